package cynorel.PhotoFrameWidget;

import android.os.Handler;
import android.os.Message;

import java.io.File;

final class WidgetProviderDeleteFileHandler
  extends Handler
{
  final WidgetProvider provider;
  
  WidgetProviderDeleteFileHandler(WidgetProvider paramWidgetProvider)
  {
    this.provider = paramWidgetProvider;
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
