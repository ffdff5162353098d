/*
 * Unlinks the widget at popup.itemId from its contact. It stores linkType -1 in the widget options
 * and broadcasts an update to the provider class matching the widget's size type. It then shows
 * the adjust button instead of the cut-link button, with a toast. Unlike the adjust path, it does
 * not require a contact or a number to be set.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

final class CutLinkClickListener implements View.OnClickListener
{
	final MakeCallPopup popup;
	
	CutLinkClickListener(MakeCallPopup popup)
	{
		this.popup = popup;
	}
	
	public final void onClick(View v)
	{
		FrameConfig jsWidgetOption = popup.helper.loadWidgetOptions(popup.getApplicationContext(), popup.itemId, -1);
		
		// -1 is the unlinked value; LinkClickListener treats any negative linkType as not linked.
		jsWidgetOption.linkType = -1;
		popup.helper.saveWidgetOptions(popup.getApplicationContext(), jsWidgetOption, true);
		
		Intent usersintent = null;
		
		// This widgetType-to-provider mapping is repeated in AdjustClickListener and
		// LinkClickListener, so a new size type has to be added in all three.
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
		
		// The action ends with the item id, e.g. item 3 gives cynorel.PhotoFrameWidget.Update3.
		usersintent.setAction("cynorel.PhotoFrameWidget.Update"+popup.itemId);
		popup.sendBroadcast(usersintent);
		
		((Button)popup.findViewById(R.id.btCutLink)).setVisibility(View.GONE);
		((Button)popup.findViewById(R.id.btAdjust)).setVisibility(View.VISIBLE);
		
		Toast.makeText(popup.getApplicationContext(), popup.getString(R.string.cut_done), Toast.LENGTH_LONG).show();
	}
}
