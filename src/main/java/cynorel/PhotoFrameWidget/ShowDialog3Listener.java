/*
 * Click listener that asks the contact edit popup to show its managed dialog with id 3.
 */
package cynorel.PhotoFrameWidget;

import android.view.View;

final class ShowDialog3Listener implements View.OnClickListener
{

    public final void onClick(View view)
    {
        popup.showDialog(3);
    }

    ShowDialog3Listener(ContactEditPopup contactEditPopup)
    {
        super();
        popup = contactEditPopup;
    }

    final ContactEditPopup popup;
}
