/*
 * Asks for confirmation before deleting the selected custom frame; one
 * CustomFrameDeleteConfirmListener serves both the Yes and No buttons and tells them apart by the
 * which code.
 */
package cynorel.PhotoFrameWidget;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

final class CustomFrameDeleteClickListener implements View.OnClickListener {
	final SelectCustomFramePopup popup;

	CustomFrameDeleteClickListener(SelectCustomFramePopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		DialogInterface.OnClickListener ocl = new CustomFrameDeleteConfirmListener(
				this);
		(new AlertDialog.Builder(popup))
				.setMessage(popup.getString(R.string.are_you_sure))
				.setPositiveButton(popup.getString(R.string.yes), ocl)
				.setNegativeButton(popup.getString(R.string.no), ocl).show();
	}
}
