/*
 * Handles the cancel button of the preview dialog with an empty body, so pressing it only lets the
 * dialog close.
 */
package cynorel.PhotoFrameWidget.Folder;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener
{
	final PreviewActivity activity;

	DialogCancelListener(PreviewActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int whichButton)
	{
	}
}
