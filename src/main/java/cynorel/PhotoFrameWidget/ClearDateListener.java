/*
 * Clears the first-meeting date in the edit popup's text field and, at once, in the contact record
 * tied to the popup's widget, by loading the widget's options to get the contact id and saving
 * that contact with an empty firstDay.
 */
package cynorel.PhotoFrameWidget;

import android.view.View;
import android.widget.EditText;

import cynorel.PhotoFrameWidget.database.AnniversaryInfo;
import cynorel.PhotoFrameWidget.database.ContactDatabase;

// 일자 초기화
final class ClearDateListener implements View.OnClickListener
{
    public final void onClick(View view)
    {
        EditText valueEdit = (EditText) popup.findViewById(R.id.etDateOfTheFirstMeeting);
        valueEdit.setText("");       
        // 데이터는 바로 업데이트
		FrameConfig config = popup.util.loadWidgetOptions(popup.getApplicationContext(), popup.widgetId, -1);
		
		ContactDatabase db = new ContactDatabase(popup.getApplicationContext());
		
		// The database must be open before loadContact and updateContact, and it is closed only
		// after the update.
		db.open();
		
		AnniversaryInfo contact = db.loadContact(config.contactId);
		contact.firstDay = "";
		db.updateContact(contact);
				
		db.close();
    }

    ClearDateListener(ContactEditPopup contactEditPopup)
    {
        super();
        popup = contactEditPopup;
    }

    final ContactEditPopup popup;
}
