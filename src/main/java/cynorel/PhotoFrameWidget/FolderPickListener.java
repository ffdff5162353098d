/*
 * Launches FileListActivity with isFolder false, opening it at the browsePath saved for the
 * popup's widget index. The result comes back to the popup under request code 1.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.view.View;

import cynorel.PhotoFrameWidget.Folder.FileListActivity;

final class FolderPickListener implements View.OnClickListener
{
	final SettingsPopup popup;

	FolderPickListener(SettingsPopup popup)
	{
		this.popup = popup;
	}

	@Override
	public final void onClick(View v)
	{
		Intent intent = new Intent(this.popup.getApplicationContext(), FileListActivity.class);
		intent.putExtra("isFolder", false);
		// The options are reloaded on each click, so the browser opens at the latest saved path.
		String str = this.popup.util.loadWidgetOptions(this.popup.getApplicationContext(), this.popup.index, -1).browsePath;
		intent.putExtra("browseTo", str);
		this.popup.startActivityForResult(intent, 1);
	}
}
