/*
 * Closes the select-menu activity when the dialog this listener is attached to is cancelled.
 */
package cynorel.PhotoFrameWidget;

import android.content.DialogInterface;

final class SelectMenuCancelExitListener implements DialogInterface.OnCancelListener {
    SelectMenuCancelExitListener(SelectMenuPopup selectmenupopup)
    {
        popup = selectmenupopup;
    }

    public final void onCancel(DialogInterface dialoginterface)
    {
        popup.finish();
    }

    final SelectMenuPopup popup;
}
