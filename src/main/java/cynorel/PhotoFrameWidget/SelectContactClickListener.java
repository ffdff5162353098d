/*
 * Opens the system contact picker for any activity. The result comes back to that activity's
 * onActivityResult under request code 1, which ContactEditPopup handles.
 */
package cynorel.PhotoFrameWidget;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

final class SelectContactClickListener implements View.OnClickListener
{
	final Activity popup;
	
	SelectContactClickListener(Activity popup)
	{
		this.popup = popup;
	}
	
	public final void onClick(View v)
	{
		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		popup.startActivityForResult(intent, 1);
	}
}
