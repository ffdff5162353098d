package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.os.AsyncTask;

public final class WidgetProviderUpdateTask
  extends AsyncTask<Object, Object, Object>
{
  final WidgetProvider provider;
  private Context context;
  private int widgetId;
  
  public WidgetProviderUpdateTask(WidgetProvider provider, Context context, int widgetId)
  {
    this.provider = provider;
    this.context = context;
    this.widgetId = widgetId;
  }
  
  /**
   * Updates one widget in the background through renderWidget. The all, ids and forced tasks use
   * renderWidgetToFile instead.
   */
  protected final Object doInBackground(Object... params)
  {
    WidgetProvider.renderWidget(this.provider, this.context, this.widgetId);
    return "";
  }
  
  protected final void onPostExecute(Object result) {}
}
