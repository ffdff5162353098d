package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.os.AsyncTask;

public final class Provider5x5SingleUpdateTask extends AsyncTask
{
  final WidgetProvider5x5 provider;
  
  private Context context;
  private int appWidgetId;
  
  public Provider5x5SingleUpdateTask(WidgetProvider5x5 provider, Context context, int appWidgetId)
  {
    this.provider = provider; this.context = context;
    this.appWidgetId = appWidgetId;
  }
  
  /**
   * Updates one widget through WidgetProvider5x5.redrawFrame on the background thread; the returned
   * value is never read.
   */
  protected final Object doInBackground(Object[] parms)
  {
    cynorel.PhotoFrameWidget.WidgetProvider5x5.redrawFrame(provider, context, appWidgetId);
    return "";
  }
  
  protected final void onPostExecute(Object obj) {}
}
