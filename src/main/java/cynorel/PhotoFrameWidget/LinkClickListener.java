/*
 * Toggles the memo popup's widget link. A linkType of zero or more is cleared to -1, while a
 * negative one becomes 2 with the linked flag reset to false. The options are saved and the
 * matching provider is sent an update broadcast. The link icon and the toast are then chosen from
 * the new state.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

final class LinkClickListener implements View.OnClickListener
{
	final MemoPopup popup;
	
	LinkClickListener(MemoPopup popup)
	{
		this.popup = popup;
	}
	
	public final void onClick(View v)
	{
		FrameConfig jsWidgetOption = popup.myUtil.loadWidgetOptions(popup.getApplicationContext(), popup.personId, -1);
		
		// Any non-negative type counts as linked, so type 0 set by AdjustClickListener is also
		// turned off here, becoming -1.
		if(jsWidgetOption.linkType >= 0)
		{
			jsWidgetOption.linkType = -1;
		}
		else
		{
			// Turning the link on from here stores type 2, not the 0 used by the make-call popup,
			// and clears linked.
			jsWidgetOption.linkType = 2;
			jsWidgetOption.linked = false;
		}
		
		popup.myUtil.saveWidgetOptions(popup.getApplicationContext(), jsWidgetOption, true);
		
		Intent usersintent = null;
		
		// This mapping is the same one used in AdjustClickListener and CutLinkClickListener; a new
		// widgetType must be added to each.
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
		
		// Uses personId as the widget id, e.g. 4 gives the action
		// cynorel.PhotoFrameWidget.Update4.
		usersintent.setAction("cynorel.PhotoFrameWidget.Update"+popup.personId);
		popup.sendBroadcast(usersintent);
		
		ImageView imageView = (ImageView)popup.findViewById(R.id.ivLink);
		
		// Both the icon and the toast read the value just saved: connect and connected when
		// linked, disconnect and cut_done otherwise.
		if(jsWidgetOption.linkType >= 0)
		{
			imageView.setBackgroundResource(R.drawable.connect);
		}
		else
		{
			imageView.setBackgroundResource(R.drawable.disconnect);
		}
		
		if(jsWidgetOption.linkType >= 0)
		{
			Toast.makeText(popup.getApplicationContext(), popup.getString(R.string.connected), Toast.LENGTH_LONG).show();
		}
		else
		{
			Toast.makeText(popup.getApplicationContext(), popup.getString(R.string.cut_done), Toast.LENGTH_LONG).show();
		}
		
		// the delayed empty message makes the handler play the link icon animation
		popup.handler.postDelayed(null, 1000);
	}
}
