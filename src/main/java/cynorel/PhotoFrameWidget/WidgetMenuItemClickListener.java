/*
 * Starts one activity per menu row, chosen by row id: 0 help list, 1 widget management, 2 frame
 * list, 3 main settings. Other ids do nothing, and the menu stays open since the widget is never
 * finished here.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class WidgetMenuItemClickListener implements AdapterView.OnItemClickListener {
	final PhotoFrameWidget widget;

	WidgetMenuItemClickListener(PhotoFrameWidget widget) {
		this.widget = widget;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		if (id == 0) {
			Intent intent = new Intent(widget, HelpListActivity.class);
			widget.startActivity(intent);
		} else if (id == 3) {
			Intent intent = new Intent(widget, MainSettingActivity.class);
			widget.startActivity(intent);
		} else if (id == 1) {
			Intent intent = new Intent(widget, WidgetManagePopup.class);
			widget.startActivity(intent);
		} else if (id == 2) {
			Intent intent = new Intent(widget, FrameListActivity.class);
			widget.startActivity(intent);
		}
	}
}
