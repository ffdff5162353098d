/*
 * Reacts to the high-resolution toggle, whose state is stored in the showDate option. Turning it
 * on saves nothing yet: it shows a confirmation dialog, where OK saves and broadcasts, while
 * Cancel or closing the dialog uncheck the toggle. Turning it off saves at once and broadcasts an
 * Update action to the provider for the widget's size.
 */
package cynorel.PhotoFrameWidget;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CompoundButton;

final class HighResCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final SettingsPopup popup;

	HighResCheckListener(SettingsPopup popup)
	{
		this.popup = popup;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		FrameConfig settings = this.popup.util.loadWidgetOptions(this.popup.getApplicationContext(), this.popup.index, -1);
		Intent intent=null;

		// Comparing against the stored value makes programmatic resets a no-op. When
		// HighResCancelListener unchecks the toggle, showDate is still false, so nothing happens.
		if (settings.showDate != isChecked)
		{
			if (isChecked)
			{
				// The outcome is decided by the dialog: OK goes to HighResConfirmListener, Cancel
				// to HighResCancelListener, and closing without a button to
				// HighResDismissListener.
				AlertDialog.Builder builder = new AlertDialog.Builder(this.popup).setIcon(R.drawable.alert_dialog_icon).setTitle(R.string.notification).setPositiveButton(R.string.ok, new HighResConfirmListener(this)).setNegativeButton(R.string.cancel, new HighResCancelListener(this)).setOnCancelListener(new HighResDismissListener(this));
				builder.setMessage(this.popup.getString(R.string.use_high_resolution_image_noti));
				builder.create().show();
			}
			else
			{
		        settings.showDate = isChecked;
				// The options are saved before the broadcast is sent. widgetType then selects the
				// provider class using the same table as AutoImageTask.
				this.popup.util.saveWidgetOptions(this.popup.getApplicationContext(), settings, true);
				if (settings.widgetType == 2)
					intent = new Intent(this.popup.getApplicationContext(), WidgetProvider.class);
				else if (settings.widgetType == 6)
					intent = new Intent(this.popup.getApplicationContext(), WidgetProvider2x2.class);
				else if (settings.widgetType == 1)
					intent = new Intent(this.popup.getApplicationContext(), WidgetProvider4x3.class);
			    else if (settings.widgetType == 10)
			        intent = new Intent(this.popup.getApplicationContext(), WidgetProvider3x2.class);
			    else if (settings.widgetType == 0)
			        intent = new Intent(this.popup.getApplicationContext(), WidgetProvider4x4.class);
                else if (settings.widgetType == 9)
                    intent = new Intent(this.popup.getApplicationContext(), WidgetProvider3x3.class);
                else if (settings.widgetType == 11)
                    intent = new Intent(this.popup.getApplicationContext(), WidgetProvider5x5.class);
                else if (settings.widgetType == 8)
                    intent = new Intent(this.popup.getApplicationContext(), WidgetProvider1x1.class);
				// The action carries the widget index; index 2, for example, produces
				// "cynorel.PhotoFrameWidget.Update2".
				intent.setAction("cynorel.PhotoFrameWidget.Update"+this.popup.index);
				this.popup.sendBroadcast(intent);

			}
		}
	}
}
