/*
 * Opens the file browser in file mode for BackgroundPopup. It starts in the popup's folderPath or,
 * when that is empty, in the external storage root, and the pick returns under request code 1.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import cynorel.PhotoFrameWidget.Folder.FileListActivity;

final class BackgroundBrowseListener implements View.OnClickListener {
	final BackgroundPopup popup;

	BackgroundBrowseListener(BackgroundPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(popup.getApplicationContext(), FileListActivity.class);
		intent.putExtra("isFolder", false);
		intent.putExtra("browseTo", popup.folderPath.length() > 0 ? popup.folderPath : Environment.getExternalStorageDirectory().toString());
		popup.startActivityForResult(intent, 1);
	}
}
