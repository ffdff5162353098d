/*
 * Opens the selected picture in PreviewActivity when clicked. It acts only when the list's
 * selection is a file, not a folder, and its extension in lower case is jpg or png, so "JPG"
 * matches but "jpeg" does not. The full path goes in the "FilePath" extra.
 */
package cynorel.PhotoFrameWidget.Folder;

import android.content.Intent;
import android.view.View;

final class ActivityPreviewListener implements View.OnClickListener
{
	final FileListActivity activity;

	ActivityPreviewListener(FileListActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View v)
	{
		if (activity.fileList.hasFileSelected())
		{
			String ending = activity.fileNameUtil.getExtension(activity.fileList.getSelectedPath()).toLowerCase();
			if (ending.equals("jpg") || ending.equals("png"))
			{
				Intent intent = new Intent(FileListActivity.context, PreviewActivity.class);
				intent.putExtra("FilePath", activity.fileList.getSelectedPath());
				activity.startActivity(intent);
			}
		}

	}
}
