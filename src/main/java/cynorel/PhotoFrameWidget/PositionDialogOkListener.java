/*
 * OK button of the image position dialog from ImageSourceClickListener, opening
 * CustomFrameEditerPopup from that listener's activity.
 */
package cynorel.PhotoFrameWidget;

import android.content.DialogInterface;
import android.content.Intent;

final class PositionDialogOkListener implements
        DialogInterface.OnClickListener {
    final ImageSourceClickListener listener;

    PositionDialogOkListener(ImageSourceClickListener imagesourceclicklistener)
    {
        super();
        listener = imagesourceclicklistener;
    }

    @Override
	public final void onClick(DialogInterface dialoginterface, int i1)
    {
        Intent intent = new Intent(listener.activity, CustomFrameEditerPopup.class);
        // Uses request code 1 rather than the capture code 4, so this result stays distinct from a
        // capture result.
        listener.activity.startActivityForResult(intent, 1);
    }
}
