/*
 * Cancel button of the image position dialog raised by ImageSourceClickListener; dismissing leaves
 * the edit screen unchanged, with no capture started.
 */
package cynorel.PhotoFrameWidget;

import android.content.DialogInterface;

final class PositionDialogCancelListener implements
        DialogInterface.OnClickListener {
    final ImageSourceClickListener listener;

    PositionDialogCancelListener(ImageSourceClickListener imagesourceclicklistener)
    {
        super();
        listener = imagesourceclicklistener;
    }

    @Override
	public final void onClick(DialogInterface dialoginterface, int i1)
    {
        dialoginterface.dismiss();
    }
}
