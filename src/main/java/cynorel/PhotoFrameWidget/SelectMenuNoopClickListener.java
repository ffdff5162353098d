/*
 * A dialog button listener that does nothing, so a click is left to the dialog's own default
 * handling.
 */
package cynorel.PhotoFrameWidget;

import android.content.DialogInterface;

final class SelectMenuNoopClickListener implements android.content.DialogInterface.OnClickListener {
    SelectMenuNoopClickListener(SelectMenuPopup selectmenupopup)
    {
        popup = selectmenupopup;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }

    final SelectMenuPopup popup;
}
