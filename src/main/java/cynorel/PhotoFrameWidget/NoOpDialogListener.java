/*
 * Dialog button handler whose click does nothing, so pressing the button only lets the AlertDialog
 * dismiss itself as usual.
 */
package cynorel.PhotoFrameWidget;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
	final EditFrameActivity activity;

	NoOpDialogListener(EditFrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {				
	}
}
