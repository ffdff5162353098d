/*
 * Accepts gallery selection events and ignores them, both on selection and when nothing is
 * selected; the stored popup is never read.
 */
package cynorel.PhotoFrameWidget;

import android.view.View;
import android.widget.AdapterView;

final class SelectCustomFrameNoOpListener implements AdapterView.OnItemSelectedListener {
	SelectCustomFrameNoOpListener(SelectCustomFramePopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View v,
			int position, long id) {
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}

	final SelectCustomFramePopup popup;
}
