/*
 * Shrinks the ivFrame image view to 70% of its measured width and height when a message arrives on
 * this Handler's thread. After that it cancels the timer it was given, so the resize happens once.
 */
package cynorel.PhotoFrameWidget;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Timer;

final class FrameResizeHandler extends Handler
{
	final SettingsPopup popup;
	private final Timer timer;

	FrameResizeHandler(SettingsPopup popup, Timer timer)
	{
		this.popup = popup;
		this.timer = timer;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		ImageView iv = (ImageView)this.popup.findViewById(R.id.ivFrame);
		ViewGroup.LayoutParams vl = iv.getLayoutParams();

			// An unmeasured view reports width 0, so nothing changes until layout has run. A
			// measured 400x300 view, for example, becomes 280x210.
			if (iv.getWidth() > 0)
			{
				vl.width = (int)(iv.getWidth() * 1.0F * 0.7F);
				vl.height = (int)(iv.getHeight() * 0.7F);
				iv.setLayoutParams(vl);
				timer.cancel();
			}

		super.handleMessage(msg);
	}
}
