/*
 * Cancel button of the dialog GalleryPickClickListener shows when
 * EditFrameActivity.hasNoCustomFrameItems is true; it only dismisses the dialog.
 */
package cynorel.PhotoFrameWidget;

import android.content.DialogInterface;

final class GalleryDialogCancelListener implements
        DialogInterface.OnClickListener {
    final GalleryPickClickListener listener;

    GalleryDialogCancelListener(GalleryPickClickListener gallerypickclicklistener)
    {
        super();
        listener = gallerypickclicklistener;
    }

    @Override
	public final void onClick(DialogInterface dialoginterface, int i1)
    {
        dialoginterface.dismiss();
    }
}
