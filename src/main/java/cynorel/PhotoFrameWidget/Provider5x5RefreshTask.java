/*
 * Updates one 5x5 widget on a background thread with provider.updateFrame. onPostExecute ignores
 * the returned empty string.
 */
package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.os.AsyncTask;

public final class Provider5x5RefreshTask extends AsyncTask
{
  final WidgetProvider5x5 provider;
  
  private Context context;
  private int appWidgetId;
  private boolean refresh;
  
  public Provider5x5RefreshTask(WidgetProvider5x5 provider, Context context, int appWidgetId)
  {
    this.provider = provider; this.context = context;
    this.appWidgetId = appWidgetId;
    refresh = true;
  }
  
  protected final Object doInBackground(Object[] parms)
  {
    // Unlike the refresh runnable, this does not catch OutOfMemoryError, so such an error leaves
    // the task.
    provider.updateFrame(context, appWidgetId);
    return "";
  }
  
  protected final void onPostExecute(Object result) {}
}
