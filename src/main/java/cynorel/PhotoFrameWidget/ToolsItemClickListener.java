/*
 * Routes a pick in ToolsActivity's list to the matching popup. It passes the widget index as the
 * "index" extra and as a "0"-prefixed action, then closes the tools list. Other positions return
 * early and leave the list open.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ToolsItemClickListener implements AdapterView.OnItemClickListener {
	final ToolsActivity activity;

	ToolsItemClickListener(ToolsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// 0 sets the widget's frame as the wallpaper, 1 picks an app to launch from the widget.
		Intent intent = null;
		if (position == 0)
			intent = new Intent(activity, BackgroundPopup.class);
		else if (position == 1)
			intent = new Intent(activity, ActivitySelectPopup.class);
		if (intent == null)
			return;
		intent.putExtra("index", activity.index);
		intent.setAction(String.format("0%d", activity.index));
		activity.startActivity(intent);
		activity.finish();
	}
}
