/*
 * Closes the owning EditFrameActivity when the attached dialog button is pressed; the button index
 * is never checked.
 */
package cynorel.PhotoFrameWidget;

import android.content.DialogInterface;

final class FinishOnOkListener implements DialogInterface.OnClickListener {
	final EditFrameActivity activity;

	FinishOnOkListener(EditFrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {				
		activity.finish();		
	}
}
