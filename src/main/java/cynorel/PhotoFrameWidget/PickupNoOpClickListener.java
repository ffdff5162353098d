/*
 * Ignores every button press; it keeps the popup reference but never reads it.
 */
package cynorel.PhotoFrameWidget;

import android.content.DialogInterface;

final class PickupNoOpClickListener implements DialogInterface.OnClickListener {
	PickupNoOpClickListener(PickupImagePopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}

	final PickupImagePopup popup;
}
