package cynorel.PhotoFrameWidget;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import cynorel.PhotoFrameWidget.database.AnniversaryInfo;
import cynorel.PhotoFrameWidget.database.ContactDatabase;

import java.sql.Date;
import java.util.Calendar;

final class ContactEditPopupMeetingDateListener
  implements DatePickerDialog.OnDateSetListener
{
  final ContactEditPopup popup;
  
  ContactEditPopupMeetingDateListener(ContactEditPopup popup1)
  {
    popup = popup1;
  }
  
  public final void onDateSet(DatePicker picker, int year, int month, int day) {
    // Starts from the current time, on the 1st so that no month overflows into the next, and
    // overwrites year, month and day. Date stores the year minus
    // 1900 and a zero-based month, the same as the picker. toString gives yyyy-mm-dd.
    Date date = new Date(Calendar.getInstance().getTimeInMillis());
    date.setDate(1);
    date.setYear(year - 1900);
    date.setMonth(month);
    date.setDate(day);
    
    EditText etDateOfTheFirstMeeting = (EditText)popup.findViewById(R.id.etDateOfTheFirstMeeting);
    etDateOfTheFirstMeeting.setText(date.toString());
    
    ContactDatabase db = new ContactDatabase(popup.getApplicationContext());
    db.open();
    FrameConfig setting = 
      popup.util.loadWidgetOptions(popup.getApplicationContext(), 
      popup.widgetId, -1);
    AnniversaryInfo ai = db.loadContact(setting.contactId);
    // A contactId of -1 from loadContact leads to an insert; any other value updates the existing
    // record. Either way the setting's contactId is written first.
    if (ai.contactId == -1L) {
      ai.contactId = setting.contactId;
      ai.firstDay = date.toString();
      db.insertContact(ai);
    } else {
      ai.contactId = setting.contactId;
      ai.firstDay = date.toString();
      db.updateContact(ai);
    }
    db.close();
  }
}
