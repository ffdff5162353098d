/*
 * Updates every 5x5 widget off the main thread. It asks util for the saved settings of size code
 * 11 and calls updateFrame with each setting's widgetId.
 */
package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

public final class Provider5x5AllWidgetsTask extends AsyncTask
{
  final WidgetProvider5x5 provider;
  
  private Context context;
  
  public Provider5x5AllWidgetsTask(WidgetProvider5x5 provider, Context context)
  {
    this.provider = provider; this.context = context;
  }
  
  protected final Object doInBackground(Object[] parms)
  {
    // Code 11 here differs from the 4x4 task's 0 and the 4x3 task's 1. An empty list updates
    // nothing.
    ArrayList setingSet = provider.util.getWidgetsBySize(context, 11);
    for (int i = 0; i < setingSet.size(); i++) {
      FrameConfig setting = (FrameConfig)setingSet.get(i);
      provider.updateFrame(context, setting.widgetId);
    }
    return "";
  }
  
  protected final void onPostExecute(Object obj) {}
}
