/*
 * Runs EditFrameActivity.saveFrame alone, ignoring its boolean result and leaving the screen open.
 */
package cynorel.PhotoFrameWidget;

import android.view.View;

final class ValidateFrameClickListener implements View.OnClickListener {
	final EditFrameActivity activity;

	ValidateFrameClickListener(EditFrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		
		EditFrameActivity.saveFrame(activity);
	}
}
