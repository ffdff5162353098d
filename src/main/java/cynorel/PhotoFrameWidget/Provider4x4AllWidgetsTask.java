/*
 * Re-renders every 4x4 widget off the main thread. It asks util for the saved settings of size
 * code 0 and calls renderFrame with each setting's widgetId.
 */
package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

public final class Provider4x4AllWidgetsTask extends AsyncTask
{
  final WidgetProvider4x4 provider;
  
  private Context context;
  
  public Provider4x4AllWidgetsTask(WidgetProvider4x4 provider, Context context)
  {
    this.provider = provider; this.context = context;
  }
  
  protected final Object doInBackground(Object[] parms)
  {
    // Code 0 here differs from the 4x3 task's 1 and the 5x5 task's 11. An empty list renders
    // nothing.
    ArrayList setingSet = provider.util.getWidgetsBySize(context, 0);
    for (int i = 0; i < setingSet.size(); i++) {
      FrameConfig setting = (FrameConfig)setingSet.get(i);
      provider.renderFrame(context, setting.widgetId);
    }
    return "";
  }
  
  protected final void onPostExecute(Object result) {}
}
