package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.os.AsyncTask;

public final class WidgetProvider2x2UpdateTask
  extends AsyncTask<Object, Object, Object>
{
  final WidgetProvider2x2 provider;
  private Context context;
  private int widgetId;
  
  public WidgetProvider2x2UpdateTask(WidgetProvider2x2 provider, Context context, int widgetId)
  {
    this.provider = provider;
    this.context = context;
    this.widgetId = widgetId;
  }
  
  /**
   * Updates one 2x2 widget in the background through redrawFrame. The all, ids and forced paths
   * call dispatchFrame directly.
   */
  protected final Object doInBackground(Object... params)
  {
    WidgetProvider2x2.redrawFrame(this.provider, this.context, this.widgetId);
    return "";
  }
  
  protected final void onPostExecute(Object result) {}
}
