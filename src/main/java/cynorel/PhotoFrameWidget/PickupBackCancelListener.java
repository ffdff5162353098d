/*
 * Closes the PickupImagePopup activity when the dialog it watches is cancelled, such as by the
 * back key.
 */
package cynorel.PhotoFrameWidget;

import android.content.DialogInterface;

final class PickupBackCancelListener implements DialogInterface.OnCancelListener {
	PickupBackCancelListener(PickupImagePopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		popup.finish();
	}

	final PickupImagePopup popup;
}
