/*
 * OK-button handler of the high-resolution dialog. It reloads the widget's options, sets showDate
 * to true and saves them with the true flag. It then picks the provider class for widgetType and
 * broadcasts an Update action carrying the popup's index. It reaches the popup through its owning
 * HighResCheckListener.
 */
package cynorel.PhotoFrameWidget;

import android.content.DialogInterface;
import android.content.Intent;

final class HighResConfirmListener implements DialogInterface.OnClickListener
{
	final HighResCheckListener owner;

	HighResConfirmListener(HighResCheckListener owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		FrameConfig settings = this.owner.popup.util.loadWidgetOptions(this.owner.popup.getApplicationContext(), this.owner.popup.index, -1);
		Intent intent=null;
		// The options are loaded afresh here instead of reusing HighResCheckListener's copy, so
		// values saved while the dialog was open are kept.
		settings.showDate = true;
		this.owner.popup.util.saveWidgetOptions(this.owner.popup.getApplicationContext(), settings, true);
		// Codes 2, 6, 1, 10, 0, 9, 11 and 8 select the plain, 2x2, 4x3, 3x2, 4x4, 3x3, 5x5 and 1x1
		// providers, matching AutoImageTask.
		if (settings.widgetType == 2)
			intent = new Intent(this.owner.popup.getApplicationContext(), WidgetProvider.class);
		else if (settings.widgetType == 6)
			intent = new Intent(this.owner.popup.getApplicationContext(), WidgetProvider2x2.class);
		else if (settings.widgetType == 1)
			intent = new Intent(this.owner.popup.getApplicationContext(), WidgetProvider4x3.class);
	    else if (settings.widgetType == 10)
	        intent = new Intent(this.owner.popup.getApplicationContext(), WidgetProvider3x2.class);
	    else if (settings.widgetType == 0)
	        intent = new Intent(this.owner.popup.getApplicationContext(), WidgetProvider4x4.class);
        else if (settings.widgetType == 9)
            intent = new Intent(this.owner.popup.getApplicationContext(), WidgetProvider3x3.class);
        else if (settings.widgetType == 11)
            intent = new Intent(this.owner.popup.getApplicationContext(), WidgetProvider5x5.class);
        else if (settings.widgetType == 8)
            intent = new Intent(this.owner.popup.getApplicationContext(), WidgetProvider1x1.class);
		// The action is unique per widget; index 5, for example, yields
		// "cynorel.PhotoFrameWidget.Update5".
		intent.setAction("cynorel.PhotoFrameWidget.Update"+this.owner.popup.index);
		this.owner.popup.sendBroadcast(intent);
	}
}
