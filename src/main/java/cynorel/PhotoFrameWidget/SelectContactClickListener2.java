package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

final class SelectContactClickListener2 implements View.OnClickListener
{
	final SendMessagePopup popup;
	
	SelectContactClickListener2(SendMessagePopup popup)
	{
		this.popup = popup;
	}
	
	public final void onClick(View v)
	{
		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		popup.startActivityForResult(intent, 1);
	}
}
