/*
 * Handles a pick in ShortCutMakePopup's shortcut list and supplies sendUpdate, which
 * ActivitySelectPopup also calls after saving. Positions 0 to 3 open a popup that sets up that
 * link for the same widget index. Any other position is stored as linkType straight away and the
 * widget is told to redraw. Either way, the list popup closes with RESULT_OK.
 */
package cynorel.PhotoFrameWidget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ShortcutItemClickListener implements AdapterView.OnItemClickListener {
	final ShortCutMakePopup popup;

	ShortcutItemClickListener(ShortCutMakePopup popup) {
		this.popup = popup;
	}

	// Broadcasts Update<widgetId> to the provider class of the widget's size.
	static void sendUpdate(Activity activity, FrameConfig config) {
		Intent intent = null;
		if (config.widgetType == 2)
			intent = new Intent(activity.getApplicationContext(), WidgetProvider.class);
		else if (config.widgetType == 6)
			intent = new Intent(activity.getApplicationContext(), WidgetProvider2x2.class);
		else if (config.widgetType == 1)
			intent = new Intent(activity.getApplicationContext(), WidgetProvider4x3.class);
		else if (config.widgetType == 10)
			intent = new Intent(activity.getApplicationContext(), WidgetProvider3x2.class);
		else if (config.widgetType == 0)
			intent = new Intent(activity.getApplicationContext(), WidgetProvider4x4.class);
		else if (config.widgetType == 9)
			intent = new Intent(activity.getApplicationContext(), WidgetProvider3x3.class);
		else if (config.widgetType == 11)
			intent = new Intent(activity.getApplicationContext(), WidgetProvider5x5.class);
		else if (config.widgetType == 8)
			intent = new Intent(activity.getApplicationContext(), WidgetProvider1x1.class);
		// A widgetType outside the eight handled leaves intent null, so nothing is sent.
		if (intent == null)
			return;
		// The action ends in the widget id, so widgetId 17 gives
		// "cynorel.PhotoFrameWidget.Update17".
		intent.setAction("cynorel.PhotoFrameWidget.Update" + config.widgetId);
		activity.sendBroadcast(intent);
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// 0 call, 1 message, 2 memo and 3 app link open the popup that sets up that link; 4
		// (not clickable) and 5 (next image) are stored at once.
		Intent intent = null;
		if (position == 0)
			intent = new Intent(popup, MakeCallPopup.class);
		else if (position == 1)
			intent = new Intent(popup, SendMessagePopup.class);
		else if (position == 2)
			intent = new Intent(popup, MemoPopup.class);
		else if (position == 3)
			intent = new Intent(popup, ActivitySelectPopup.class);

		if (intent != null) {
			intent.putExtra("index", popup.index);
			// The action is "0" followed by the index, so index 5 gives "05".
			intent.setAction(String.format("0%d", popup.index));
			popup.startActivity(intent);
		} else {
			FrameConfig config = popup.util.loadWidgetOptions(popup.getApplicationContext(), popup.index, -1);
			// The list position doubles as the link type, so position 5 stores linkType 5.
			config.linkType = position;
			popup.util.saveWidgetOptions(popup.getApplicationContext(), config, true);
			sendUpdate(popup, config);
		}
		// Reached in both branches, so the list closes after launching the next popup as well as
		// after a direct save.
		popup.setResult(Activity.RESULT_OK);
		popup.finish();
	}
}
