package cynorel.PhotoFrameWidget;

import android.content.Intent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One-shot timer task. It sends the AutoImage broadcast to this widget type's provider, then
 * cancels its own timer so it does not repeat.
 */
final class AutoImageTask extends TimerTask
{
	final SettingsPopup popup;
	private final Timer timer;
	/**
	 * Uses the settings passed in at construction rather than a fresh load. The widget type is the
	 * one known when the task was created.
	 */
	private final FrameConfig settings;

	AutoImageTask(SettingsPopup paramSettingsPopup, FrameConfig paramSettings, Timer paramTimer)
	{
		this.popup = paramSettingsPopup;
		this.settings = paramSettings;
		this.timer = paramTimer;
	}

	@Override
	public final void run()
	{
		Intent localIntent=null;
		if (this.settings.widgetType == 2)
		{
			localIntent = new Intent(this.popup.getApplicationContext(), WidgetProvider.class);
		}
		else if(this.settings.widgetType == 6)
		{
			localIntent = new Intent(this.popup.getApplicationContext(), WidgetProvider2x2.class);
		}
		else if(this.settings.widgetType == 1)
		{
			localIntent = new Intent(this.popup.getApplicationContext(), WidgetProvider4x3.class);
		}
        else if (this.settings.widgetType == 10)
        {
            localIntent = new Intent(this.popup.getApplicationContext(), WidgetProvider3x2.class);
        }
        else if(this.settings.widgetType == 0)
        {
            localIntent = new Intent(this.popup.getApplicationContext(), WidgetProvider4x4.class);
        }
	      else if(this.settings.widgetType == 9)
          {
              localIntent = new Intent(this.popup.getApplicationContext(), WidgetProvider3x3.class);
          }
	      else if(this.settings.widgetType == 11)
          {
              localIntent = new Intent(this.popup.getApplicationContext(), WidgetProvider5x5.class);
          }
	      else if(this.settings.widgetType == 8)
          {
              localIntent = new Intent(this.popup.getApplicationContext(), WidgetProvider1x1.class);
          }
		// Sends the AutoImage action, not the Update action sent by the high-resolution listeners.
		// Both are suffixed with the widget index.
		localIntent.setAction("cynorel.PhotoFrameWidget.AutoImage"+this.popup.index);
		this.popup.sendBroadcast(localIntent);
		// Cancelling inside run lets this run finish and stops any later runs.
		this.timer.cancel();
	}
}
