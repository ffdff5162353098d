/*
 * Opens a messaging screen addressed to the stored phone number after animating the message icon.
 * It uses the same contact and number checks, with the same toasts, as the call button.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

final class MessageButtonListener implements View.OnClickListener
{
	final MemoPopup popup;
	
	MessageButtonListener(MemoPopup popup)
	{
		this.popup = popup;
	}
	
	public final void onClick(View v)
	{
		// The animation plays before the checks, even when sending is refused.
		Animation anim = AnimationUtils.loadAnimation(popup.getApplicationContext(), R.anim.jumping);
		ImageView imageView = (ImageView)popup.findViewById(R.id.ivMessage);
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
		
		// No data URI is set: the number travels in the address extra, and the
		// vnd.android-dir/mms-sms type selects the app that handles it.
		Intent smsIntent = new Intent(Intent.ACTION_VIEW);
		smsIntent.putExtra("address", jsWidgetOption.linkData2);
		smsIntent.setType("vnd.android-dir/mms-sms");
		popup.startActivity(smsIntent);
	}
}
