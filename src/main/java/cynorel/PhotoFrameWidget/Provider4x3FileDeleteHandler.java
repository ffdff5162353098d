/*
 * Deletes the file whose path arrives under "delfile" in a message's data, if the file exists, on
 * the thread whose Looper this handler was created with.
 */
package cynorel.PhotoFrameWidget;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;

final class Provider4x3FileDeleteHandler extends Handler
{
  final WidgetProvider4x3 provider;
  
  Provider4x3FileDeleteHandler(WidgetProvider4x3 provider1) {
    super();
    provider = provider1;
  }
  
  public final void handleMessage(Message msg) {
    Bundle data = msg.getData();
    String delfile = data.getString("delfile");
    
    // A message without "delfile" gives a null path, and new File(null) throws
    // NullPointerException.
    File deleteFile = new File(delfile);
    if (deleteFile.exists()) deleteFile.delete(); 
    super.handleMessage(msg);
  }
}
