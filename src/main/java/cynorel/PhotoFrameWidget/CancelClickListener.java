/*
 * Dialog button handler that closes the filter popup by finishing its activity, whichever button
 * index is reported.
 */
package cynorel.PhotoFrameWidget;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

    final FillterPopup popup;

    CancelClickListener(FillterPopup fillterpopup) {
        super();
        this.popup = fillterpopup;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.popup.finish();
    }
}
