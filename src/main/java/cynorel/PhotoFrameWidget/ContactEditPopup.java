/*
 * Edits the contact a widget is linked to and that contact's anniversary dates. onCreate loads the
 * widget's stored FrameConfig, with the widget id taken from the "index" extra. It shows the name
 * and the dates read from ContactDatabase, and wires each button to its listener. A contact picked
 * in the system picker comes back through onActivityResult under request code 1 and is stored
 * right away. onCreateDialog builds the date pickers for ids 2, 3 and 4.
 */
package cynorel.PhotoFrameWidget;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cynorel.PhotoFrameWidget.database.AnniversaryInfo;
import cynorel.PhotoFrameWidget.database.ContactDatabase;

import java.util.Calendar;

public class ContactEditPopup extends Activity {
	/**
	 * Static, so every instance shares it. It is reset in onCreate and set when a contact is
	 * picked.
	 */
	static boolean dataChanged = false;
	MyUtil util = new MyUtil();
	int widgetId = -1;
	/**
	 * Holds the contact's display name, while linkData2 holds a phone number or "" when the
	 * contact has none.
	 */
	String linkData1 = "";
	String linkData2 = "";
	/**
	 * Stays -1 until a stored or picked contact id replaces it.
	 */
	int contactId = -1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// managedQuery leaves closing this cursor to the activity, unlike the phone cursor
			// below, which is closed explicitly.
			Cursor cursor = managedQuery(data.getData(), null, null, null, null);
			while (cursor.moveToNext()) {
				String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
				linkData1 = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
				linkData2 = "";
				// HAS_PHONE_NUMBER is read as a string and compared with "1". Any other value
				// skips the phone lookup and leaves linkData2 empty.
				if (cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)).equalsIgnoreCase("1")) {
					Cursor phones = getContentResolver().query(Phone.CONTENT_URI, null,
							Phone.CONTACT_ID + " = ?", new String[] { id }, null);
					// Each row overwrites linkData2, so when a contact has several numbers, the
					// last one the query returns is kept.
					while (phones.moveToNext()) {
						linkData2 = phones.getString(phones.getColumnIndex(Phone.NUMBER));
					}
					phones.close();
				}
				contactId = Integer.parseInt(id);
				dataChanged = true;
				((TextView) findViewById(R.id.tvName)).setText(linkData1);
				// Stored at once, because the date listeners write the anniversaries of the stored
				// contact.
				FrameConfig setting = util.loadWidgetOptions(getApplicationContext(), widgetId, -1);
				setting.linkData1 = linkData1;
				setting.linkData2 = linkData2;
				setting.contactId = contactId;
				util.saveWidgetOptions(getApplicationContext(), setting, true);
				// Refreshes the three date fields for the newly picked contact id.
				showDates();
			}
		}
		// Runs for every request code, after any handling above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Reads the anniversary row for contactId and fills the three date fields. The database is
	 * opened just for this one read and closed before the views change.
	 */
	private void showDates() {
		ContactDatabase db = new ContactDatabase(getApplicationContext());
		db.open();
		AnniversaryInfo ai = db.loadContact(contactId);
		db.close();
		((EditText) findViewById(R.id.etBirthday)).setText(ai.birthday);
		((EditText) findViewById(R.id.etDateOfTheFirstMeeting)).setText(ai.firstDay);
		((EditText) findViewById(R.id.etWeddingAniversary)).setText(ai.weddingDay);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactedit);

		widgetId = getIntent().getIntExtra("index", -1);
		dataChanged = false;

		FrameConfig setting = util.loadWidgetOptions(getApplicationContext(), widgetId, -1);
		linkData1 = setting.linkData1;
		linkData2 = setting.linkData2;
		contactId = setting.contactId;
		((TextView) findViewById(R.id.tvName)).setText(linkData1);
		// Shows the dates of the stored contact before any button can change them.
		showDates();

		((Button) findViewById(R.id.btSelectContact)).setOnClickListener(new SelectContactClickListener(this));
		((Button) findViewById(R.id.btBirthday)).setOnClickListener(new ContactEditPopupDialogListener(this));
		((Button) findViewById(R.id.btFirstMeeting)).setOnClickListener(new ShowDialog3Listener(this));
		((Button) findViewById(R.id.btWeddingAniversary)).setOnClickListener(new ShowDialog4Listener(this));
		((Button) findViewById(R.id.btClearBirthday)).setOnClickListener(new ContactEditPopupBirthdayClearListener(this));
		((Button) findViewById(R.id.btClearFirstMeeting)).setOnClickListener(new ClearDateListener(this));
		((Button) findViewById(R.id.btClearWeddingAniversary)).setOnClickListener(new ContactEditPopupWeddingClearListener(this));
		((Button) findViewById(R.id.btSave)).setOnClickListener(new ContactEditPopupSaveListener(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// All three pickers open at today's date, not at the date already stored.
		Calendar c = Calendar.getInstance();
		switch (id) {
		case 2:
			return new DatePickerDialog(this, new ContactEditPopupBirthdayListener(this), c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		case 3:
			return new DatePickerDialog(this, new ContactEditPopupMeetingDateListener(this), c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		case 4:
			return new DatePickerDialog(this, new ContactEditPopupWeddingDateListener(this), c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		}
		// Any id other than 2, 3 or 4 gets no dialog.
		return null;
	}
}
