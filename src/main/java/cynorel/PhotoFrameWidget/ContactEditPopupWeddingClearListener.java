/*
 * Empties the wedding anniversary field and blanks the stored weddingDay for the contact linked to
 * this widget. That contact is found through the widget's saved options.
 */
package cynorel.PhotoFrameWidget;

import android.view.View;
import android.widget.EditText;

import cynorel.PhotoFrameWidget.database.AnniversaryInfo;
import cynorel.PhotoFrameWidget.database.ContactDatabase;

final class ContactEditPopupWeddingClearListener
  implements View.OnClickListener
{
  final ContactEditPopup popup;
  
  ContactEditPopupWeddingClearListener(ContactEditPopup popup1)
  {
    popup = popup1;
  }
  
  public final void onClick(View v) {
    EditText etWeddingAnniversary = (EditText)popup.findViewById(R.id.etWeddingAniversary);
    etWeddingAnniversary.setText("");
    
    FrameConfig setting = popup.util.loadWidgetOptions(popup.getApplicationContext(), popup.widgetId, -1);
    ContactDatabase db = new ContactDatabase(popup.getApplicationContext());
    db.open();
    // There is no check for contactId -1L here, unlike the date listeners that insert a new record
    // in that case. This path always calls updateContact.
    AnniversaryInfo ai = db.loadContact(setting.contactId);
    ai.weddingDay = "";
    db.updateContact(ai);
    db.close();
  }
}
