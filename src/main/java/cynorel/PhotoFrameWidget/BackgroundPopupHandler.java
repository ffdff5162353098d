/*
 * Receives the completion message sent by the background load. It then shows the popup's new
 * frameBitmap in ivFrame and closes any progress dialog.
 */
package cynorel.PhotoFrameWidget;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class BackgroundPopupHandler
  extends Handler
{
  final BackgroundPopup popup;
  
  BackgroundPopupHandler(BackgroundPopup popup1)
  {
    popup = popup1;
  }
  
  public final void handleMessage(Message msg)
  {
    Bundle data = msg.getData();
    // A message with "Processcomplete" missing or false is ignored. The key must match the
    // sender's spelling exactly.
    if (data.getBoolean("Processcomplete", false)) {
      ImageView ivFrame = (ImageView)popup.findViewById(R.id.ivFrame);
      ivFrame.setBackgroundDrawable(new BitmapDrawable(popup.frameBitmap));
      
      // progressDialog may be null, so it is checked before cancel.
      if (popup.progressDialog != null) popup.progressDialog.cancel();
    }
  }
}
