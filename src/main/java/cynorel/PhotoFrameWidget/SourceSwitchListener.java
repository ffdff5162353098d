/*
 * Switches EditFrameActivity between its image and folder source panels. A checked button shows
 * lyFolderSelect and hides lyImageSelect, and unchecked does the reverse. GONE is used rather than
 * INVISIBLE, so the hidden panel takes no layout space.
 */
package cynorel.PhotoFrameWidget;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

final class SourceSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final EditFrameActivity activity;

	SourceSwitchListener(EditFrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if(isChecked) {
			((LinearLayout)activity.findViewById(R.id.lyImageSelect)).setVisibility(View.GONE);
			((LinearLayout)activity.findViewById(R.id.lyFolderSelect)).setVisibility(View.VISIBLE);
		} else {
			((LinearLayout)activity.findViewById(R.id.lyImageSelect)).setVisibility(View.VISIBLE);
			((LinearLayout)activity.findViewById(R.id.lyFolderSelect)).setVisibility(View.GONE);
		}
	}
}
