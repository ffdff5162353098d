/*
 * Animates the contact icon, then opens ContactEditPopup for the current person with request code
 * 3, passing the person id both as the index extra and inside the action.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

final class ContactClickListener implements View.OnClickListener
{
	final MemoPopup popup;
	
	ContactClickListener(MemoPopup popup)
	{
		this.popup = popup;
	}
	
	public final void onClick(View v)
	{
		Animation anim = AnimationUtils.loadAnimation(popup.getApplicationContext(), R.anim.jumping);
		ImageView imageView = (ImageView)popup.findViewById(R.id.ivContact);
		imageView.startAnimation(anim);
		
		Intent dialIntent = new Intent(popup, ContactEditPopup.class);
		dialIntent.putExtra("index", popup.personId);
		
		if(popup.isWidgetMode)
		{
			// The action is the widget-mode digit followed by the person id, e.g. person 12 gives
			// 112 in widget mode and 012 otherwise.
			dialIntent.setAction(String.format("1%d", popup.personId));
		}
		else
		{
			dialIntent.setAction(String.format("0%d", popup.personId));
		}
		
		popup.startActivityForResult(dialIntent, 3);
	}
}
