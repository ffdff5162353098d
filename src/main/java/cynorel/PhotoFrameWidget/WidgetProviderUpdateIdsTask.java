/*
 * On AsyncTask's background thread, passes each widget id in the array to
 * WidgetProvider.renderWidgetToFile in array order. Nothing is caught, so an error on one id ends
 * the run for the ids after it; an empty array does nothing.
 */
package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.os.AsyncTask;

public final class WidgetProviderUpdateIdsTask
  extends AsyncTask<Object, Object, Object>
{
  final WidgetProvider provider;
  private Context context;
  private int[] widgetIds;
  
  public WidgetProviderUpdateIdsTask(WidgetProvider provider, Context context, int[] widgetIds)
  {
    this.provider = provider;
    this.context = context;
    this.widgetIds = widgetIds;
  }
  
  protected final Object doInBackground(Object... params)
  {
    for (int i = 0; i < this.widgetIds.length; i++)
    {
      WidgetProvider.renderWidgetToFile(this.provider, this.context, this.widgetIds[i]);
    }
    return "";
  }
  
  protected final void onPostExecute(Object result) {}
}
