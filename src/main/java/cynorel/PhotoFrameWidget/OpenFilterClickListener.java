/*
 * Opens FillterPopup for a result, so its reply returns to EditFrameActivity's onActivityResult
 * under request code 10.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.view.View;

final class OpenFilterClickListener implements View.OnClickListener {
	final EditFrameActivity activity;

	OpenFilterClickListener(EditFrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		
		// 필터 종류 선택 화면으로 이동
		Intent intent = new Intent(activity, FillterPopup.class);
		activity.startActivityForResult(intent, 10);
	}
}
