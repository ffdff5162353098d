/*
 * Binds a list of WidgetUtilItem objects to row layouts, filling each row's name, description and
 * image from the item at that position. Count and rows come from the items list passed in, not
 * from the ArrayAdapter's internal list.
 */
package cynorel.PhotoFrameWidget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

final class WidgetUtilAdapter extends ArrayAdapter {
	public WidgetUtilAdapter(Activity widget2, Context context, ArrayList items2) {
		super(context, R.layout.row);
		this.widget = widget2;
		this.items = items2;
		// The inflater is taken from the activity, not from the context argument.
		inflater = (LayoutInflater) widget.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;		
		
		// Recycled rows are reused; every field is set again below so values from another position
		// do not remain.
		if (view == null) {
			view = inflater.inflate(R.layout.row, null);
		}
		
		// items must hold WidgetUtilItem objects, or the cast throws.
		TextView tv = (TextView) view.findViewById(R.id.tvUtilName);
		tv.setText(((WidgetUtilItem) items.get(position)).name);
		
		tv = (TextView) view.findViewById(R.id.tvUtilDescription);
		tv.setText(((WidgetUtilItem) items.get(position)).description);
		
		final ImageView iv = (ImageView) view.findViewById(R.id.ivUtilImage);
		iv.setImageDrawable(((WidgetUtilItem) items.get(position)).image);
		
		return view;
	}

	final Activity widget;
	ArrayList items = null;
	private LayoutInflater inflater;
}
