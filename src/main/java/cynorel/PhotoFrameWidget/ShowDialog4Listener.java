/*
 * Click listener that asks the contact edit popup to show its managed dialog with id 4.
 */
package cynorel.PhotoFrameWidget;

import android.view.View;

final class ShowDialog4Listener implements View.OnClickListener
{

    public final void onClick(View view)
    {
        popup.showDialog(4);
    }

    ShowDialog4Listener(ContactEditPopup contactEditPopup)
    {
        super();
        popup = contactEditPopup;
    }

    final ContactEditPopup popup;
}
