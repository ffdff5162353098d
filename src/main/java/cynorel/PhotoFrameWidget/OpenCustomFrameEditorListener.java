/*
 * Dialog button for EditPositionClickListener that opens CustomFrameEditerPopup from that
 * listener's activity.
 */
package cynorel.PhotoFrameWidget;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenCustomFrameEditorListener implements
        DialogInterface.OnClickListener {
    final EditPositionClickListener listener;

    OpenCustomFrameEditorListener(EditPositionClickListener editpositionclicklistener)
    {
        super();
        listener = editpositionclicklistener;
    }

    @Override
	public final void onClick(DialogInterface dialoginterface, int i1)
    {
        Intent intent = new Intent(listener.activity, CustomFrameEditerPopup.class);
        // Request code 1 is the same one the other two image position dialogs use, so results from
        // here cannot be told apart from theirs by code.
        listener.activity.startActivityForResult(intent, 1);
    }
}
