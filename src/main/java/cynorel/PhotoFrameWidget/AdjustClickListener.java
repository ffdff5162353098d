/*
 * Links the widget at popup.itemId to its chosen contact. It first checks that a contact
 * (linkData1) and a phone number (linkData2) are set, then stores linkType 0 in the widget
 * options. It then sends an update broadcast to the provider class that matches the widget's size
 * type. Finally the popup shows the cut-link button instead of the adjust button, with a toast.
 * CutLinkClickListener reverses this with linkType -1.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

final class AdjustClickListener implements View.OnClickListener
{
	final MakeCallPopup popup;
	
	AdjustClickListener(MakeCallPopup popup)
	{
		this.popup = popup;
	}
	
	public final void onClick(View v)
	{
		FrameConfig jsWidgetOption = popup.helper.loadWidgetOptions(popup.getApplicationContext(), popup.itemId, -1);
		
		// Each missing value shows its own toast and stops before anything is saved.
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
		
		// The options are saved before the broadcast, so the new linkType is already stored when
		// the update goes out.
		jsWidgetOption.linkType = 0;
		popup.helper.saveWidgetOptions(popup.getApplicationContext(), jsWidgetOption, true);
		
		Intent usersintent = null;
		
		// widgetType picks the provider: 2 is WidgetProvider, 6 is 2x2, 1 is 4x3, 10 is 3x2, 0 is
		// 4x4, 8 is 1x1, 9 is 3x3 and 11 is 5x5.
		if(jsWidgetOption.widgetType == 2)
		{
			usersintent = new Intent(popup.getApplicationContext(), WidgetProvider.class);
		}
		else if(jsWidgetOption.widgetType == 6)
		{
			usersintent = new Intent(popup.getApplicationContext(), WidgetProvider2x2.class);
		}
		else if(jsWidgetOption.widgetType == 1)
		{
			usersintent = new Intent(popup.getApplicationContext(), WidgetProvider4x3.class);
		}
		else if(jsWidgetOption.widgetType == 10)
		{
			usersintent = new Intent(popup.getApplicationContext(), WidgetProvider3x2.class);
		}
		else if(jsWidgetOption.widgetType == 0)
		{
			usersintent = new Intent(popup.getApplicationContext(), WidgetProvider4x4.class);
		}
		else if(jsWidgetOption.widgetType == 8)
		{
			usersintent = new Intent(popup.getApplicationContext(), WidgetProvider1x1.class);
		}
		else if(jsWidgetOption.widgetType == 9)
		{
			usersintent = new Intent(popup.getApplicationContext(), WidgetProvider3x3.class);
		}
		else if(jsWidgetOption.widgetType == 11)
		{
			usersintent = new Intent(popup.getApplicationContext(), WidgetProvider5x5.class);
		}
		
		// The action ends with the item id, e.g. item 7 gives cynorel.PhotoFrameWidget.Update7.
		usersintent.setAction("cynorel.PhotoFrameWidget.Update"+popup.itemId);
		popup.sendBroadcast(usersintent);
		
		((Button)popup.findViewById(R.id.btCutLink)).setVisibility(View.VISIBLE);
		((Button)popup.findViewById(R.id.btAdjust)).setVisibility(View.GONE);
		
		Toast.makeText(popup.getApplicationContext(), popup.getString(R.string.connected), Toast.LENGTH_LONG).show();
	}
}
