/*
 * Opens GoogleImageSearchPopup for a result under request code 2, after resetting the stored
 * downloaded-file value through MyUtil.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.view.View;

final class SearchImageClickListener implements View.OnClickListener {
	final EditFrameActivity activity;

	SearchImageClickListener(EditFrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		
		// 다운로드된 파일 정보를 비운다.
		MyUtil.setDownloadedFile(activity.getApplicationContext(), "");
					
		// 이미지 검색 액티비티를 띄운다.
		Intent intent = new Intent(activity, GoogleImageSearchPopup.class);
		intent.putExtra("bsearchframe", true);
		// The format puts -1 after a leading 1, so the action string is 1-1.
		intent.setAction(String.format("1%d", Integer.valueOf(-1)));
		intent.putExtra("bstartfromedit", true);
		activity.startActivityForResult(intent, 2);

	}
}
