package cynorel.PhotoFrameWidget.cropimage;

import android.app.ProgressDialog;
import android.os.Handler;

/**
 * Runs the callback on its own thread, then closes the progress dialog on the handler's thread.
 */
final class FaceDetectTask implements Runnable {
	private final ResultCallback callback;
	private final ProgressDialog dialog;
	private final Handler handler;

	FaceDetectTask(CropImage image, ResultCallback callback, ProgressDialog dialog, Handler handler) {
		this.callback = callback;
		this.dialog = dialog;
		this.handler = handler;
	}

	@Override
	public final void run() {
		callback.run();
		handler.post(new DismissDialogTask(dialog));
	}
}
