package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.os.AsyncTask;

public final class WidgetProvider1x1UpdateTask
  extends AsyncTask<Object, Object, Object>
{
  final WidgetProvider1x1 provider;
  private Context context;
  private int widgetId;
  
  public WidgetProvider1x1UpdateTask(WidgetProvider1x1 provider, Context context, int widgetId)
  {
    this.provider = provider;
    this.context = context;
    this.widgetId = widgetId;
  }
  
  /**
   * Updates one 1x1 widget in the background through redrawFrame. The all, ids and forced paths
   * call dispatchStyle directly.
   */
  protected final Object doInBackground(Object... params)
  {
    WidgetProvider1x1.redrawFrame(this.provider, this.context, this.widgetId);
    return "";
  }
  
  protected final void onPostExecute(Object result) {}
}
