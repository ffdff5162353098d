/*
 * Runs popup.redraw(true) off the main thread, then sends the popup's handler a message with
 * "Processcomplete" set to true.
 */
package cynorel.PhotoFrameWidget;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

final class BackgroundPopupLoadTask
  extends AsyncTask
{
  final BackgroundPopup popup;
  
  BackgroundPopupLoadTask(BackgroundPopup popup1)
  {
    popup = popup1;
  }
  
  protected final Object doInBackground(Object[] params)
  {
    popup.redraw(true);
    Message hmsg = popup.handler.obtainMessage();
    Bundle data = new Bundle();
    data.putBoolean("Processcomplete", true);
    hmsg.setData(data);
    // The views are updated by the handler, not from this worker thread.
    popup.handler.sendMessage(hmsg);
    
    return null;
  }
}
