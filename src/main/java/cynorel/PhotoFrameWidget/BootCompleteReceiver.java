package cynorel.PhotoFrameWidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives BOOT_COMPLETED and has BootCompleteUpdateHandler redraw the widgets of every size.
 */
public class BootCompleteReceiver extends BroadcastReceiver
{
  Context context;
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    this.context = context;
    new BootCompleteUpdateHandler(this).sendEmptyMessage(0);
  }
}
