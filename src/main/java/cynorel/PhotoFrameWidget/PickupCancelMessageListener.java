/*
 * Rather than finishing, posts an empty message with what 0 to the popup's handler on cancel.
 */
package cynorel.PhotoFrameWidget;

import android.content.DialogInterface;

final class PickupCancelMessageListener implements DialogInterface.OnCancelListener {
	PickupCancelMessageListener(PickupImagePopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		popup.handler.sendEmptyMessage(0);
	}

	final PickupImagePopup popup;
}
