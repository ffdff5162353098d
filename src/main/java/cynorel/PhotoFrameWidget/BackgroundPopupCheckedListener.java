/*
 * Toggling the checkbox stores the new grayscale choice on the popup, re-renders its frame bitmap
 * and shows that bitmap as the frame view's background.
 */
package cynorel.PhotoFrameWidget;

import android.graphics.drawable.BitmapDrawable;
import android.widget.CompoundButton;
import android.widget.ImageView;

final class BackgroundPopupCheckedListener implements CompoundButton.OnCheckedChangeListener {
    BackgroundPopupCheckedListener(BackgroundPopup backgroundpopup)
    {
        popup = backgroundpopup;
    }

    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        // Stored before redraw, so the steps run in order: record the flag, render, then display.
        popup.grayscale = flag;
        popup.redraw(false);
        ((ImageView)popup.findViewById(R.id.ivFrame)).setBackgroundDrawable(new BitmapDrawable(popup.frameBitmap));
    }

    final BackgroundPopup popup;
}
