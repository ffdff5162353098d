package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.os.AsyncTask;

public final class WidgetProvider1x1ForcedUpdateTask
  extends AsyncTask<Object, Object, Object>
{
  final WidgetProvider1x1 provider;
  private Context context;
  private boolean forceRefresh;
  private int widgetId;
  
  public WidgetProvider1x1ForcedUpdateTask(WidgetProvider1x1 provider, Context context, int widgetId)
  {
    this.provider = provider;
    this.context = context;
    this.widgetId = widgetId;
    this.forceRefresh = true;
  }
  
  /**
   * Restyles one widget through dispatchStyle, the same call the all-widgets task and the id-list
   * runnable make, so it bypasses redrawFrame.
   */
  protected final Object doInBackground(Object... params)
  {
    this.provider.dispatchStyle(this.context, this.widgetId);
    return "";
  }
  
  protected final void onPostExecute(Object result) {}
}
