/*
 * Handles the OK button of the search timed-out dialog; pressing it does nothing beyond the
 * dialog's own dismissal.
 */
package cynorel.PhotoFrameWidget;

import android.content.DialogInterface;

final class TimeoutDialogListener implements
		android.content.DialogInterface.OnClickListener {
	final SearchResultCallback callback;

	TimeoutDialogListener(SearchResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
