/*
 * Redraws each widget id in the array through the 3x3 provider's redrawFrame, in array order. An
 * OutOfMemoryError on one id is caught and shown as a short toast, and the loop moves on to the
 * next id.
 */
package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.widget.Toast;

final class WidgetProvider3x3UpdateIdsRunnable
  implements Runnable
{
  final WidgetProvider3x3 provider;
  private final Context context;
  private final int[] widgetIds;
  
  WidgetProvider3x3UpdateIdsRunnable(WidgetProvider3x3 provider, int[] widgetIds, Context context)
  {
    this.provider = provider;
    this.widgetIds = widgetIds;
    this.context = context;
  }
  
  public final void run()
  {
    for (int i = 0; i < this.widgetIds.length; i++) {
      try
      {
        this.provider.redrawFrame(this.context, this.widgetIds[i]);
      }
      catch (OutOfMemoryError e)
      {
        Toast.makeText(this.context, "Out of memory error", Toast.LENGTH_SHORT).show();
      }
    }
  }
}
