/*
 * Redraws one 4x4 widget in the background through provider.redrawStaticFrame, not renderFrame as
 * the refresh task uses. onPostExecute does nothing with the returned empty string.
 */
package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.os.AsyncTask;

public final class Provider4x4SingleUpdateTask extends AsyncTask
{
  final WidgetProvider4x4 provider;
  
  private Context context;
  private int appWidgetId;
  
  public Provider4x4SingleUpdateTask(WidgetProvider4x4 provider, Context context, int appWidgetId)
  {
    this.provider = provider; this.context = context;
    this.appWidgetId = appWidgetId;
  }
  
  protected final Object doInBackground(Object[] parms)
  {
    provider.redrawStaticFrame(context, appWidgetId);
    return "";
  }
  
  protected final void onPostExecute(Object result) {}
}
