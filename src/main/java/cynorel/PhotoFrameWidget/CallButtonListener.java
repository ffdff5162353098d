/*
 * Handles the memo popup's call button. It plays the jumping animation on the call icon and loads
 * the widget options for popup.personId. If both a contact and a phone number are set, it starts
 * an ACTION_CALL to that number; otherwise it shows a toast naming what is missing.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

final class CallButtonListener implements View.OnClickListener
{
	final MemoPopup popup;
	
	CallButtonListener(MemoPopup popup)
	{
		this.popup = popup;
	}
	
	public final void onClick(View v)
	{
		// The animation starts before the checks, so it plays even when the call is refused.
		Animation anim = AnimationUtils.loadAnimation(popup.getApplicationContext(), R.anim.jumping);
		ImageView imageView = (ImageView)popup.findViewById(R.id.ivCall);
		imageView.startAnimation(anim);
		
		FrameConfig jsWidgetOption = popup.myUtil.loadWidgetOptions(popup.getApplicationContext(), popup.personId, -1);
		
		if(jsWidgetOption.linkData1.length() == 0)
		{
			Toast.makeText(popup.getApplicationContext(), popup.getString(R.string.not_select_contact), Toast.LENGTH_LONG).show();
			return;
		}
		
		if(jsWidgetOption.linkData2.length() == 0)
		{
			Toast.makeText(popup.getApplicationContext(), popup.getString(R.string.phone_number_not_exist), Toast.LENGTH_LONG).show();
			return;
		}
		
		Intent call = new Intent(Intent.ACTION_CALL);                      
		// For the stored number 5551234 the data URI becomes tel:5551234.
		call.setData(Uri.parse("tel:"+jsWidgetOption.linkData2));
		popup.startActivity(call);
	}
}
