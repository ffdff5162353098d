/*
 * Dialog button handler that closes the owning EditFrameActivity for any button, since the which
 * argument is ignored.
 */
package cynorel.PhotoFrameWidget;

import android.content.DialogInterface;

final class CancelFinishDialogListener implements DialogInterface.OnClickListener {
	final EditFrameActivity activity;

	CancelFinishDialogListener(EditFrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
