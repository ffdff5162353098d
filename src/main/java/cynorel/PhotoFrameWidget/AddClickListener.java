/*
 * Saves the memo editor's text and date to the memo database, then closes the editor with
 * RESULT_OK. When popup.memoId is zero or more, the stored memo with that id is loaded and its
 * content and date are overwritten. Otherwise a new memo is inserted for the contact id read from
 * the widget options at popup.memoIndex.
 */
package cynorel.PhotoFrameWidget;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import cynorel.PhotoFrameWidget.database.Memo;
import cynorel.PhotoFrameWidget.database.MemoDatabase;

final class AddClickListener implements View.OnClickListener
{
	final MemoEditerPopup popup;
	
	AddClickListener(MemoEditerPopup popup)
	{
		this.popup = popup;
	}
	
	public final void onClick(View v)
	{
		MemoDatabase myDB = new MemoDatabase(popup.getApplicationContext());
		// A fresh MemoDatabase is built on each click, so it is reopened here and closed after the
		// single update or insert.
		myDB.reopen();
		
		if(popup.memoId >= 0)
		{
			EditText editText = (EditText)popup.findViewById(R.id.etMemo);
			TextView editDate = (TextView)popup.findViewById(R.id.tvDate);
			
			Memo memo = myDB.getMemoById(popup.memoId);
			memo.content = editText.getText().toString();
			memo.date = editDate.getText().toString();
			myDB.updateMemo(memo);
		}
		else
		{
			// Only the contact id is taken from these options, so the new memo belongs to that
			// widget's contact.
			FrameConfig config = popup.util.loadWidgetOptions(popup.getApplicationContext(), popup.memoIndex, -1);
			
			EditText editText = (EditText)popup.findViewById(R.id.etMemo);
			TextView editDate = (TextView)popup.findViewById(R.id.tvDate);
			
			Memo memo = new Memo();
			memo.nContactId = config.contactId;
			memo.content = editText.getText().toString();
			memo.id = 0;
			memo.date = editDate.getText().toString();
			myDB.insertMemo(memo);
		}
		
		myDB.close();
		
		popup.setResult(Activity.RESULT_OK);
		popup.finish();
	}
}
