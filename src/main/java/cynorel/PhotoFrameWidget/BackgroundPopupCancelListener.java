/*
 * When the background dialog is cancelled, re-renders the popup's frame bitmap and sets it again
 * as the background of the frame image view.
 */
package cynorel.PhotoFrameWidget;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

final class BackgroundPopupCancelListener implements DialogInterface.OnCancelListener {
    BackgroundPopupCancelListener(BackgroundPopup backgroundpopup)
    {
        popup = backgroundpopup;
    }

    public final void onCancel(DialogInterface dialoginterface)
    {
        // The redraw runs before the BitmapDrawable is built, so the view gets the freshly
        // rendered frameBitmap.
        popup.redraw(false);
        ((ImageView)popup.findViewById(R.id.ivFrame)).setBackgroundDrawable(new BitmapDrawable(popup.frameBitmap));
    }

    final BackgroundPopup popup;
}
