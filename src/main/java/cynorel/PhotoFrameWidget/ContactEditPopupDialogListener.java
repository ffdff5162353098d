/*
 * On click, opens the popup's dialog with id 2. The popup's onCreateDialog decides which dialog
 * that id builds.
 */
package cynorel.PhotoFrameWidget;

import android.view.View;

final class ContactEditPopupDialogListener
  implements View.OnClickListener
{
  final ContactEditPopup popup;
  
  ContactEditPopupDialogListener(ContactEditPopup popup1)
  {
    popup = popup1;
  }
  
  public final void onClick(View v) {
    popup.showDialog(2);
  }
}
