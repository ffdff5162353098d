package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.os.AsyncTask;

public final class WidgetProvider3x3UpdateTask
  extends AsyncTask<Object, Object, Object>
{
  final WidgetProvider3x3 provider;
  private Context context;
  private int widgetId;
  
  public WidgetProvider3x3UpdateTask(WidgetProvider3x3 provider, Context context, int widgetId)
  {
    this.provider = provider;
    this.context = context;
    this.widgetId = widgetId;
  }
  
  /**
   * Updates one 3x3 widget in the background through drawFrame. The all-widgets and id-list paths
   * call redrawFrame directly.
   */
  protected final Object doInBackground(Object... params)
  {
    WidgetProvider3x3.drawFrame(this.provider, this.context, this.widgetId);
    return "";
  }
  
  protected final void onPostExecute(Object result) {}
}
