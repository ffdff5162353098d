/*
 * On a view click, sends message 0 to the popup's handler, then dismisses the dialog it was built
 * with.
 */
package cynorel.PhotoFrameWidget;

import android.app.Dialog;
import android.view.View;

final class PickupDialogClickListener implements View.OnClickListener {
	PickupDialogClickListener(PickupImagePopup popup,
			Dialog dialog) {
		this.popup = popup;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		popup.handler.sendEmptyMessage(0);
		dialog.dismiss();
	}

	final PickupImagePopup popup;
	private final Dialog dialog;
}
