/*
 * Answers the delete-confirmation dialog. The positive button deletes the memo with the id given
 * at construction and refreshes the popup's memo list. The negative button does nothing.
 */
package cynorel.PhotoFrameWidget;

import android.content.DialogInterface;
import cynorel.PhotoFrameWidget.database.MemoDatabase;

final class ConfirmDeleteListener implements DialogInterface.OnClickListener
{
	final DeleteClickListener deleteListener;
	/**
	 * Captured when the dialog is built, from the tag of the clicked delete button.
	 */
	private final int memoId;

	ConfirmDeleteListener(DeleteClickListener deleteListener, int memoId)
	{
		this.deleteListener = deleteListener;
		this.memoId = memoId;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		switch(which)
		{
			case DialogInterface.BUTTON_POSITIVE:
				MemoDatabase myDB = new MemoDatabase(deleteListener.popup.getApplicationContext());
				myDB.reopen();
	
				myDB.deleteMemo(memoId);
	
				myDB.close();
	
				// Runs only after the delete has finished and the database is closed.
				deleteListener.popup.refreshMemos();
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				break;
		}
	}
}
