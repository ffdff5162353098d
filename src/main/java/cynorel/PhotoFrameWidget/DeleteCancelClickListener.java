/*
 * Negative-button handler for the delete confirmation built in FrameListDeleteClickListener; it
 * only dismisses the dialog and leaves the frame list and selection untouched.
 */
package cynorel.PhotoFrameWidget;

import android.content.DialogInterface;

final class DeleteCancelClickListener implements DialogInterface.OnClickListener {

    final FrameListDeleteClickListener parent;

    DeleteCancelClickListener(FrameListDeleteClickListener deleteframeclicklistener) {
        super();
        this.parent = deleteframeclicklistener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
