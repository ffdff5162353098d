/*
 * Handles a choice in the pickup list: dismisses any open dialog, starts the chosen entry's intent
 * for result with request code 0, and clears items.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class PickupItemClickListener implements AdapterView.OnItemClickListener {
	PickupItemClickListener(PickupImagePopup popup) {
		this.popup = popup;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		if (popup.dialog != null) {
			popup.dialog.dismiss();
		}
		// The row id, not the position, indexes items; ids outside 0 to size minus 1 start
		// nothing.
		if (id >= 0 && id < popup.items.size()) {
			Intent intent = ((PickupEntry) popup.items.get((int) id)).intent;
			popup.startActivityForResult(intent, 0);
		}

		if (popup.items != null) {
			popup.items.clear();
		}
	}

	final PickupImagePopup popup;
}
