/*
 * OK button of the dialog from GalleryPickClickListener; it opens CustomFrameEditerPopup for a
 * result from that listener's activity.
 */
package cynorel.PhotoFrameWidget;

import android.content.DialogInterface;
import android.content.Intent;

final class GalleryDialogOkListener implements
        DialogInterface.OnClickListener {
    final GalleryPickClickListener listener;

    GalleryDialogOkListener(GalleryPickClickListener gallerypickclicklistener)
    {
        super();
        listener = gallerypickclicklistener;
    }

    @Override
	public final void onClick(DialogInterface dialoginterface, int i1)
    {
        Intent intent = new Intent(listener.activity, CustomFrameEditerPopup.class);
        // Request code 1 keeps this result apart from codes 4 and 6, which
        // GalleryPickClickListener uses for its other routes.
        listener.activity.startActivityForResult(intent, 1);
    }
}
