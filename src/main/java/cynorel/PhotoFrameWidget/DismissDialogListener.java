/*
 * Button handler for dialogs raised from an EditPositionClickListener; pressing the button only
 * closes the dialog.
 */
package cynorel.PhotoFrameWidget;

import android.content.DialogInterface;

final class DismissDialogListener implements
        DialogInterface.OnClickListener {
    final EditPositionClickListener listener;

    DismissDialogListener(EditPositionClickListener editpositionclicklistener)
    {
        super();
        listener = editpositionclicklistener;
    }

    @Override
	public final void onClick(DialogInterface dialoginterface, int i1)
    {
        // Dismissing is the whole action, so this button works as a cancel and changes no
        // settings.
        dialoginterface.dismiss();
    }
}
