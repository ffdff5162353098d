/*
 * Closes PickupImagePopup whichever dialog button is pressed, since the which argument is ignored.
 */
package cynorel.PhotoFrameWidget;

import android.content.DialogInterface;

final class PickupButtonClickListener implements DialogInterface.OnClickListener {
	PickupButtonClickListener(PickupImagePopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		popup.finish();
	}

	final PickupImagePopup popup;
}
