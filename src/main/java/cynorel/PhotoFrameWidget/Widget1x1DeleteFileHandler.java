package cynorel.PhotoFrameWidget;

import android.os.Handler;
import android.os.Message;

import java.io.File;

final class Widget1x1DeleteFileHandler
  extends Handler
{
  final WidgetProvider1x1 provider;
  
  Widget1x1DeleteFileHandler(WidgetProvider1x1 paramWidgetProvider1x1)
  {
    this.provider = paramWidgetProvider1x1;
  }
  
  /**
   * Deletes the file named by the bundle's "delfile" entry on this handler's thread. A missing
   * file is skipped.
   */
  public final void handleMessage(Message paramMessage)
  {
    String str = paramMessage.getData().getString("delfile");
    File localFile = new File(str);
    if (localFile.exists()) {
      localFile.delete();
    }
    super.handleMessage(paramMessage);
  }
}
