/*
 * Places a phone call from the make-call popup to the number stored for the widget at
 * popup.itemId. It refuses with a toast when no contact (linkData1) or no number (linkData2) is
 * set, just like CallButtonListener but without the icon animation.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

final class CallClickListener implements View.OnClickListener
{
	final MakeCallPopup popup;
	
	CallClickListener(MakeCallPopup popup)
	{
		this.popup = popup;
	}
	
	public final void onClick(View v)
	{
		FrameConfig jsWidgetOption = popup.helper.loadWidgetOptions(popup.getApplicationContext(), popup.itemId, -1);
		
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
		
		// ACTION_CALL dials at once instead of opening the dialer, so it needs the call-phone
		// permission.
		Intent call = new Intent(Intent.ACTION_CALL);                      
		call.setData(Uri.parse("tel:"+jsWidgetOption.linkData2));
		popup.startActivity(call);
	}
}
