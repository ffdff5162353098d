/*
 * Finishes PickupImagePopup for any button of the dialog, ignoring both arguments.
 */
package cynorel.PhotoFrameWidget;

import android.content.DialogInterface;

final class PickupDismissClickListener implements DialogInterface.OnClickListener {
	PickupDismissClickListener(PickupImagePopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		popup.finish();
	}

	final PickupImagePopup popup;
}
