/*
 * Renders each given widget id in turn through provider.renderFrame. An OutOfMemoryError on one id
 * shows a short toast, and the loop goes on to the next id.
 */
package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.widget.Toast;

final class Provider4x4RefreshRunnable
  implements Runnable
{
  final WidgetProvider4x4 provider;
  private final int[] widgetIds;
  private final Context context;
  
  Provider4x4RefreshRunnable(WidgetProvider4x4 provider, int[] wids, Context context)
  {
    this.provider = provider;
    widgetIds = wids;
    this.context = context;
  }
  
  public final void run()
  {
  	for (int i = 0; i < widgetIds.length; i++) {
      try {
        provider.renderFrame(context, widgetIds[i]);
      } catch (OutOfMemoryError err) {
        Toast.makeText(context, "Out of memory error", Toast.LENGTH_SHORT).show();
      }
    }
  }
}
