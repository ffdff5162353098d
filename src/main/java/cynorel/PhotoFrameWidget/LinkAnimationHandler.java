/*
 * Plays the jumping animation on the memo popup's link icon for every message this handler
 * receives. The messages run on the looper of the thread that built the handler, and each one is
 * then passed to the base Handler.
 */
package cynorel.PhotoFrameWidget;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

final class LinkAnimationHandler extends Handler
{
	final MemoPopup popup;
	
	LinkAnimationHandler(MemoPopup popup)
	{
		this.popup = popup;
	}

	public final void handleMessage(Message msg)
	{
		Animation anim = AnimationUtils.loadAnimation(popup.getApplicationContext(), R.anim.jumping);
		ImageView imageView = (ImageView)popup.findViewById(R.id.ivLink);
		imageView.startAnimation(anim);
		
		super.handleMessage(msg);
	}
}
