/*
 * Dialog button handler for the background popup: calls popup.redraw(false), then shows the
 * popup's current frameBitmap as the background of the ivFrame view.
 */
package cynorel.PhotoFrameWidget;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

final class BackgroundPopupDiscardListener
  implements DialogInterface.OnClickListener
{
  final BackgroundPopup popup;
  
  BackgroundPopupDiscardListener(BackgroundPopup popup1)
  {
    popup = popup1;
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    popup.redraw(false);
    ImageView ivFrame = (ImageView)popup.findViewById(R.id.ivFrame);
    // A new BitmapDrawable wraps frameBitmap on every click, and this runs on the UI thread as
    // dialog callbacks do.
    ivFrame.setBackgroundDrawable(new BitmapDrawable(popup.frameBitmap));
  }
}
