/*
 * Opens FileListActivity in file mode (isFolder false), starting at the root of external storage.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import cynorel.PhotoFrameWidget.Folder.FileListActivity;

final class BrowseFileClickListener implements View.OnClickListener {
	final EditFrameActivity activity;

	BrowseFileClickListener(EditFrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// 파일 탐색기 역할을 하는 액티비티 실행
		Intent intent = new Intent(activity.getApplicationContext(),
				FileListActivity.class);
		intent.putExtra("isFolder", false);
		intent.putExtra("browseTo", Environment.getExternalStorageDirectory().toString());
		// The picked file comes back to the activity's onActivityResult under request code 11.
		activity.startActivityForResult(intent, 11);
	}
}
