/*
 * On any message, sends the same "update.all" broadcast to each of the eight widget provider
 * classes through the receiver's context. The message itself is not read, and the base Handler
 * gets it afterwards.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class BootCompleteUpdateHandler extends Handler
{
  final BootCompleteReceiver receiver;
  
  BootCompleteUpdateHandler(BootCompleteReceiver receiver1)
  {
    super(); receiver = receiver1;
  }
  
  public final void handleMessage(Message msg)
  {
    // Each intent names one provider class, so each broadcast is explicit and goes only to that
    // component.
    Intent intent3 = new Intent(receiver.context, WidgetProvider.class);
    Intent iix2 = new Intent(receiver.context, WidgetProvider2x2.class);
    Intent iix4 = new Intent(receiver.context, WidgetProvider4x4.class);
    Intent iix3 = new Intent(receiver.context, WidgetProvider4x3.class);
    Intent iix1 = new Intent(receiver.context, WidgetProvider1x1.class);
    Intent ixix = new Intent(receiver.context, WidgetProvider3x3.class);
    Intent ixx2 = new Intent(receiver.context, WidgetProvider3x2.class);
    Intent ix5 = new Intent(receiver.context, WidgetProvider5x5.class);
    
    // Each action is set just before its own broadcast. Adding another widget size needs a new
    // intent plus a matching setAction and sendBroadcast pair here.
    intent3.setAction("cynorel.PhotoFrameWidget.Frame.update.all");
    receiver.context.sendBroadcast(intent3);
    iix2.setAction("cynorel.PhotoFrameWidget.Frame.update.all");
    receiver.context.sendBroadcast(iix2);
    iix4.setAction("cynorel.PhotoFrameWidget.Frame.update.all");
    receiver.context.sendBroadcast(iix4);
    iix3.setAction("cynorel.PhotoFrameWidget.Frame.update.all");
    receiver.context.sendBroadcast(iix3);
    iix1.setAction("cynorel.PhotoFrameWidget.Frame.update.all");
    receiver.context.sendBroadcast(iix1);
    ixix.setAction("cynorel.PhotoFrameWidget.Frame.update.all");
    receiver.context.sendBroadcast(ixix);
    ixx2.setAction("cynorel.PhotoFrameWidget.Frame.update.all");
    receiver.context.sendBroadcast(ixx2);
    ix5.setAction("cynorel.PhotoFrameWidget.Frame.update.all");
    receiver.context.sendBroadcast(ix5);
    // Handler.handleMessage does nothing by default, so this call adds no behaviour of its own.
    super.handleMessage(msg);
  }
}
