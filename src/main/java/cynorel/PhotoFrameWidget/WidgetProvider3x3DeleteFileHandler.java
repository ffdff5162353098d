/*
 * Deletes the file named by a message's "delfile" string, if it exists, on the handler's thread.
 */
package cynorel.PhotoFrameWidget;

import android.os.Handler;
import android.os.Message;

import java.io.File;

final class WidgetProvider3x3DeleteFileHandler
  extends Handler
{
  final WidgetProvider3x3 provider;
  
  WidgetProvider3x3DeleteFileHandler(WidgetProvider3x3 provider)
  {
    this.provider = provider;
  }
  
  public final void handleMessage(Message msg)
  {
    // A message without "delfile" yields null, and new File(null) throws.
    String str = msg.getData().getString("delfile");
    File file = new File(str);
    if (file.exists()) {
      file.delete();
    }
    super.handleMessage(msg);
  }
}
