package cynorel.PhotoFrameWidget;

import android.os.Handler;
import android.os.Message;

import java.io.File;

final class WidgetProvider2x2DeleteFileHandler
  extends Handler
{
  final WidgetProvider2x2 provider;
  
  WidgetProvider2x2DeleteFileHandler(WidgetProvider2x2 paramWidgetProvider2x2)
  {
    this.provider = paramWidgetProvider2x2;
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
