package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.os.AsyncTask;

public final class WidgetProvider3x2UpdateTask
  extends AsyncTask<Object, Object, Object>
{
  final WidgetProvider3x2 provider;
  private Context context;
  private int widgetId;
  
  public WidgetProvider3x2UpdateTask(WidgetProvider3x2 provider, Context context, int widgetId)
  {
    this.provider = provider;
    this.context = context;
    this.widgetId = widgetId;
  }
  
  /**
   * Updates one 3x2 widget in the background through drawFrameDefault. The all, ids and forced paths
   * call redrawFrame directly.
   */
  protected final Object doInBackground(Object... params)
  {
    WidgetProvider3x2.drawFrameDefault(this.provider, this.context, this.widgetId);
    return "";
  }
  
  protected final void onPostExecute(Object result) {}
}
