/*
 * Launches CustomFrameEditerPopup for a result under request code 1. A RESULT_OK reply from the
 * editor returns to EditFrameActivity's onActivityResult.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.view.View;

final class OpenCustomFrameListener implements View.OnClickListener {
	final EditFrameActivity activity;

	OpenCustomFrameListener(EditFrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		
		// 커스텀 프레임 편집기 실행
		Intent intent = new Intent(activity, CustomFrameEditerPopup.class);
		activity.startActivityForResult(intent, 1);	
	}
}
