/*
 * Polls EditFrameActivity.updatePreviewSize on the looper of the thread that created this handler.
 * It re-posts an empty message every 50 ms until that method returns true.
 */
package cynorel.PhotoFrameWidget;

import android.os.Handler;
import android.os.Message;

final class PollingHandler extends Handler {
	final EditFrameActivity activity;

	PollingHandler(EditFrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		
		
		if(!activity.updatePreviewSize())
			sendEmptyMessageDelayed(0, 50);	
		super.handleMessage(msg);
	}
}
