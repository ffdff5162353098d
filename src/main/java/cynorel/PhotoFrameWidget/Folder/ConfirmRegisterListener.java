package cynorel.PhotoFrameWidget.Folder;

import android.content.DialogInterface;

import cynorel.PhotoFrameWidget.FrameConfig;

/**
 * Loads this widget's options, turns shadow off and saves them. It then finds the widget's slot
 * and cancels that slot's auto image change alarm.
 */
final class ConfirmRegisterListener implements DialogInterface.OnClickListener
{
	final PreviewActivity activity;

	ConfirmRegisterListener(PreviewActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int whichButton)
	{
		FrameConfig frameConfig = activity.util
				.loadWidgetOptions(activity.getApplicationContext(), activity.widgetId, -1);

		frameConfig.shadow = false;
		activity.util.saveWidgetOptions(activity.getApplicationContext(), frameConfig, true);
		int widgetSlot = activity.util.findWidgetSlot(activity.getApplicationContext(), frameConfig.widgetId);

		PreviewActivity.cancelWidgetAlarm(activity, frameConfig, widgetSlot);
	}
}
