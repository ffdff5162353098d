package cynorel.PhotoFrameWidget.cropimage;

import android.app.Dialog;

/**
 * Closes the dialog; posted to the handler of the thread that shows it.
 */
final class DismissDialogTask implements Runnable {
	private final Dialog dialog;

	DismissDialogTask(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		dialog.dismiss();
	}
}
