/*
 * Cancel button of the file confirmation dialog; it does nothing, so the user stays in the file
 * list.
 */
package cynorel.PhotoFrameWidget.Folder;

import android.content.DialogInterface;

final class FileCancelListener implements DialogInterface.OnClickListener
{
	final SelectButtonListener parent;

	FileCancelListener(SelectButtonListener selectButtonListener)
	{
		parent = selectButtonListener;
	}

	public final void onClick(DialogInterface dialog, int whichButton)
	{
	}
}
