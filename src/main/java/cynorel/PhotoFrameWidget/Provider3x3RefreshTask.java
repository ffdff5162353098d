/*
 * Redraws one 3x3 widget on a background thread by calling provider.redrawFrame with the stored
 * context and widget id. onPostExecute ignores the returned empty string.
 */
package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.os.AsyncTask;

public final class Provider3x3RefreshTask extends AsyncTask
{
  final WidgetProvider3x3 provider;
  
  private Context context;
  private int appWidgetId;
  private boolean refresh;
  
  public Provider3x3RefreshTask(WidgetProvider3x3 provider, Context context, int appWidgetId)
  {
    this.provider = provider; this.context = context;
    this.appWidgetId = appWidgetId;
    refresh = true;
  }
  
  protected final Object doInBackground(Object[] parms)
  {
    // All drawing and pushing of the result happen inside redrawFrame. Nothing runs afterwards on
    // the UI thread.
    provider.redrawFrame(context, appWidgetId);
    return "";
  }
  
  protected final void onPostExecute(Object result) {}
}
