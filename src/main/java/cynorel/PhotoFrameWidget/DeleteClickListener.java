/*
 * Asks for confirmation before deleting a memo. It parses the memo id from the clicked view's tag
 * and hands it to one ConfirmDeleteListener, which handles both the yes and the no button.
 */
package cynorel.PhotoFrameWidget;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

final class DeleteClickListener implements View.OnClickListener
{
	final MemoPopup popup;
	
	DeleteClickListener(MemoPopup popup)
	{
		this.popup = popup;
	}
	
	public final void onClick(View v)
	{
		// The tag must be a String holding an integer, e.g. "42"; any other tag fails the cast or
		// the parse.
		final int memoId = Integer.parseInt((String)v.getTag());
		
		DialogInterface.OnClickListener dialogClickListener = new ConfirmDeleteListener(this, memoId);

		AlertDialog.Builder builder = new AlertDialog.Builder(popup);
		builder.setMessage(popup.getString(R.string.are_you_sure)).setPositiveButton(popup.getString(R.string.yes), dialogClickListener)
		        .setNegativeButton(popup.getString(R.string.no), dialogClickListener).show();
	}
}
