/*
 * Renders one 4x4 widget on a background thread with provider.renderFrame. onPostExecute ignores
 * the returned empty string.
 */
package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.os.AsyncTask;

public final class Provider4x4RefreshTask extends AsyncTask
{
  final WidgetProvider4x4 provider;
  
  private Context context;
  private int appWidgetId;
  private boolean refresh;
  
  public Provider4x4RefreshTask(WidgetProvider4x4 provider, Context context, int appWidgetId)
  {
    this.provider = provider; this.context = context;
    this.appWidgetId = appWidgetId;
    refresh = true;
  }
  
  protected final Object doInBackground(Object[] parms)
  {
    // Unlike the refresh runnable, this does not catch OutOfMemoryError, so such an error leaves
    // the task.
    provider.renderFrame(context, appWidgetId);
    return "";
  }
  
  protected final void onPostExecute(Object result) {}
}
