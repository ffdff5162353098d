/*
 * Finishes PickupImagePopup when the watched dialog is cancelled; the dialog argument is not used.
 */
package cynorel.PhotoFrameWidget;

import android.content.DialogInterface;

final class PickupCancelListener implements DialogInterface.OnCancelListener {
	PickupCancelListener(PickupImagePopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		popup.finish();
	}

	final PickupImagePopup popup;
}
