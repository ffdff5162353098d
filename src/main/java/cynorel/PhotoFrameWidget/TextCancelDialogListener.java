/*
 * Dialog button that closes EditTextPopup without copying any preview values into a frame config.
 */
package cynorel.PhotoFrameWidget;

import android.content.DialogInterface;

final class TextCancelDialogListener implements
        DialogInterface.OnClickListener {
    final EditTextPopup popup;

    TextCancelDialogListener(EditTextPopup edittextpopup)
    {
        super();
        popup = edittextpopup;
    }

    @Override
	public final void onClick(DialogInterface dialoginterface, int i1)
    {
        popup.finish();
    }
}
