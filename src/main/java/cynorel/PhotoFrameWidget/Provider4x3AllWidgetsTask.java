/*
 * Re-renders every 4x3 widget off the main thread. It asks util for the saved settings of size
 * code 1 and calls renderFrame with each setting's widgetId.
 */
package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

public final class Provider4x3AllWidgetsTask extends AsyncTask
{
  final WidgetProvider4x3 provider;
  
  private Context context;
  
  public Provider4x3AllWidgetsTask(WidgetProvider4x3 provider, Context context)
  {
    this.provider = provider; this.context = context;
  }
  
  protected final Object doInBackground(Object[] parms)
  {
    // Code 1 here differs from the 4x4 task's 0 and the 5x5 task's 11. An empty list renders
    // nothing.
    ArrayList setingSet = provider.util.getWidgetsBySize(context, 1);
    for (int i = 0; i < setingSet.size(); i++) {
      FrameConfig setting = (FrameConfig)setingSet.get(i);
      provider.renderFrame(context, setting.widgetId);
    }
    return "";
  }
  
  protected final void onPostExecute(Object obj) {}
}
