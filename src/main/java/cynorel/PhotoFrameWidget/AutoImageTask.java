/*
 * A one-shot timer task that picks the widget provider class matching the stored widgetType and
 * broadcasts an AutoImage action tagged with the popup's index to that provider. The task cancels
 * its own timer after the broadcast, so it does not repeat.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;

import java.util.Timer;
import java.util.TimerTask;

final class AutoImageTask extends TimerTask
{
	final SettingsPopup popup;
	private final Timer timer;
	private final FrameConfig settings;

	AutoImageTask(SettingsPopup popup, FrameConfig settings, Timer timer)
	{
		this.popup = popup;
		this.settings = settings;
		this.timer = timer;
	}

	@Override
	public final void run()
	{
		Intent intent=null;
		// widgetType codes map to providers as follows: 2 plain, 6 2x2, 1 4x3, 10 3x2, 0 4x4, 9
		// 3x3, 11 5x5, 8 1x1. The high-resolution listeners repeat the same table.
		if (this.settings.widgetType == 2)
		{
			intent = new Intent(this.popup.getApplicationContext(), WidgetProvider.class);
		}
		else if(this.settings.widgetType == 6)
		{
			intent = new Intent(this.popup.getApplicationContext(), WidgetProvider2x2.class);
		}
		else if(this.settings.widgetType == 1)
		{
			intent = new Intent(this.popup.getApplicationContext(), WidgetProvider4x3.class);
		}
        else if (this.settings.widgetType == 10)
        {
            intent = new Intent(this.popup.getApplicationContext(), WidgetProvider3x2.class);
        }
        else if(this.settings.widgetType == 0)
        {
            intent = new Intent(this.popup.getApplicationContext(), WidgetProvider4x4.class);
        }
	      else if(this.settings.widgetType == 9)
          {
              intent = new Intent(this.popup.getApplicationContext(), WidgetProvider3x3.class);
          }
	      else if(this.settings.widgetType == 11)
          {
              intent = new Intent(this.popup.getApplicationContext(), WidgetProvider5x5.class);
          }
	      else if(this.settings.widgetType == 8)
          {
              intent = new Intent(this.popup.getApplicationContext(), WidgetProvider1x1.class);
          }
		// Appending the index gives each widget its own action string; index 3, for example,
		// yields "cynorel.PhotoFrameWidget.AutoImage3".
		intent.setAction("cynorel.PhotoFrameWidget.AutoImage"+this.popup.index);
		this.popup.sendBroadcast(intent);
		// Cancelling from inside run stops the timer thread after this single broadcast.
		this.timer.cancel();
	}
}
