/*
 * Supplies the rows of the widget list shown by WidgetManagePopup: each row shows the widget's
 * grid name with its id in brackets and a clear-data button. The same list is handed to
 * ArrayAdapter and kept in items, which getView reads by position. Every element must therefore be
 * a FrameConfig, or the cast fails.
 */
package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

final class WidgetManageAdapter extends ArrayAdapter {
	final WidgetManagePopup popup;
	ArrayList items = null;
	private LayoutInflater inflater;

	WidgetManageAdapter(WidgetManagePopup popup, Context context, ArrayList items) {
		super(context, R.layout.widgetmanageitem, items);
		this.popup = popup;
		this.items = items;
		inflater = (LayoutInflater) popup.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.widgetmanageitem, null);
		}
		FrameConfig config = (FrameConfig) items.get(position);
		((TextView) view.findViewById(R.id.tvWidgetName)).setText(MyUtil.getGridName(config.widgetType) + " (" + config.widgetId + ")");

		Button btClear = (Button) view.findViewById(R.id.btClearData);
		// A focusable button inside a list row takes focus from the row, so it is switched off
		// here.
		btClear.setFocusable(false);
		// A new listener is set on each call because a recycled row may now stand for another
		// position.
		btClear.setOnClickListener(new ClearDataClickListener(this, position));
		return view;
	}
}
