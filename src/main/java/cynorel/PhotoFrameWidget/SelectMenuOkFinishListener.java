/*
 * Finishes the select-menu activity when a button of its dialog is clicked, whatever button index
 * i arrives.
 */
package cynorel.PhotoFrameWidget;

import android.content.DialogInterface;

final class SelectMenuOkFinishListener implements android.content.DialogInterface.OnClickListener {
    SelectMenuOkFinishListener(SelectMenuPopup selectmenupopup)
    {
        popup = selectmenupopup;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        popup.finish();
    }

    final SelectMenuPopup popup;
}
