/*
 * Closes the file list activity on click, without setting any result here.
 */
package cynorel.PhotoFrameWidget.Folder;

import android.view.View;

final class CloseClickListener implements View.OnClickListener
{
	final FileListActivity activity;

	CloseClickListener(FileListActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View v)
	{
		activity.finish();
	}
}
