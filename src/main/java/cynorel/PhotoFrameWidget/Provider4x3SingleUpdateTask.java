/*
 * Runs a single-widget update for the 4x3 provider off the main thread. It passes the provider,
 * context and widget id to the static drawFrameForPosition.
 */
package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.os.AsyncTask;

public final class Provider4x3SingleUpdateTask extends AsyncTask
{
  final WidgetProvider4x3 provider;
  
  private Context context;
  private int appWidgetId;
  
  public Provider4x3SingleUpdateTask(WidgetProvider4x3 provider, Context context, int appWidgetId)
  {
    this.provider = provider; this.context = context;
    this.appWidgetId = appWidgetId;
  }
  
  /**
   * Updates one widget through WidgetProvider4x3.drawFrameForPosition on the background thread; the returned
   * value is never read.
   */
  protected final Object doInBackground(Object[] parms)
  {
    // The static form takes the provider as its first argument instead of being called on the
    // instance.
    cynorel.PhotoFrameWidget.WidgetProvider4x3.drawFrameForPosition(provider, context, appWidgetId);
    return "";
  }
  
  /**
   * Nothing further is done once the background work ends.
   */
  protected final void onPostExecute(Object obj) {}
}
