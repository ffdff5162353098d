/*
 * Saves the popup's link choice into the widget's options only when the static dataChanged flag is
 * set. It then sends a widget update, shows a saved toast and closes the popup. Otherwise it only
 * reports that there is nothing to save.
 */
package cynorel.PhotoFrameWidget;

import android.view.View;
import android.widget.Toast;

final class ContactEditPopupSaveListener
  implements View.OnClickListener
{
  final ContactEditPopup popup;
  
  ContactEditPopupSaveListener(ContactEditPopup popup1)
  {
    popup = popup1;
  }
  
  public final void onClick(View v) {
    if (ContactEditPopup.dataChanged) {
      FrameConfig setting = popup.util.loadWidgetOptions(popup.getApplicationContext(), popup.widgetId, -1);
      // The loaded options are changed in place, so fields not set here keep their saved values.
      setting.linkData1 = popup.linkData1;
      setting.linkData2 = popup.linkData2;
      setting.contactId = popup.contactId;
      setting.linkType = 2;
      setting.linked = false;
      
      popup.util.saveWidgetOptions(popup.getApplicationContext(), setting, true);
      ShortcutItemClickListener.sendUpdate(popup, setting);
      Toast.makeText(popup.getApplicationContext(), 
        R.string.saved, 0).show();
      popup.finish();
    } else {
      Toast.makeText(popup.getApplicationContext(), 
        R.string.no_save_data, 0).show();
    }
  }
}
