package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.os.AsyncTask;

public final class WidgetProvider3x2ForcedUpdateTask
  extends AsyncTask<Object, Object, Object>
{
  final WidgetProvider3x2 provider;
  private Context context;
  private boolean forceRefresh;
  private int widgetId;
  
  public WidgetProvider3x2ForcedUpdateTask(WidgetProvider3x2 provider, Context context, int widgetId)
  {
    this.provider = provider;
    this.context = context;
    this.widgetId = widgetId;
    this.forceRefresh = true;
  }
  
  /**
   * Redraws one widget through redrawFrame, the same call the all-widgets task and the id-list
   * runnable make, so it bypasses drawFrameDefault.
   */
  protected final Object doInBackground(Object... params)
  {
    this.provider.redrawFrame(this.context, this.widgetId);
    return "";
  }
  
  protected final void onPostExecute(Object result) {}
}
