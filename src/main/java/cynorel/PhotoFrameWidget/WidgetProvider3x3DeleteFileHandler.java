package cynorel.PhotoFrameWidget;

import android.os.Handler;
import android.os.Message;

import java.io.File;

final class WidgetProvider3x3DeleteFileHandler
  extends Handler
{
  final WidgetProvider3x3 provider;
  
  WidgetProvider3x3DeleteFileHandler(WidgetProvider3x3 paramWidgetProvider3x3)
  {
    this.provider = paramWidgetProvider3x3;
  }
  
  /**
   * Deletes the file named by the bundle's "delfile" entry on this handler's thread. A missing
   * file is skipped and nothing else happens.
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
