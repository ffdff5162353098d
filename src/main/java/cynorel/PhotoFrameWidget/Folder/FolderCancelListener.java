/*
 * Cancel button of the folder confirmation dialog; it does nothing, so the user stays in the file
 * list.
 */
package cynorel.PhotoFrameWidget.Folder;

import android.content.DialogInterface;

final class FolderCancelListener implements DialogInterface.OnClickListener
{
	final SelectButtonListener parent;

	FolderCancelListener(SelectButtonListener selectButtonListener)
	{
		parent = selectButtonListener;
	}

	public final void onClick(DialogInterface dialog, int whichButton)
	{
	}
}
