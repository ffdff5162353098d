package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.os.AsyncTask;

public final class WidgetProviderForcedUpdateTask
  extends AsyncTask<Object, Object, Object>
{
  final WidgetProvider provider;
  private Context context;
  private boolean forceRefresh;
  private int widgetId;
  
  public WidgetProviderForcedUpdateTask(WidgetProvider provider, Context context, int widgetId)
  {
    this.provider = provider;
    this.context = context;
    this.widgetId = widgetId;
    this.forceRefresh = true;
  }
  
  /**
   * Updates one widget in the background through renderWidgetToFile, the same call the all-widgets and
   * id-list tasks make.
   */
  protected final Object doInBackground(Object... params)
  {
    WidgetProvider.renderWidgetToFile(this.provider, this.context, this.widgetId);
    return "";
  }
  
  protected final void onPostExecute(Object result) {}
}
