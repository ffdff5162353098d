package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.os.AsyncTask;

public final class WidgetProvider2x2UpdateTask
  extends AsyncTask<Object, Object, Object>
{
  final WidgetProvider2x2 provider;
  private Context context;
  private int widgetId;
  
  public WidgetProvider2x2UpdateTask(WidgetProvider2x2 paramWidgetProvider2x2, Context paramContext, int paramInt)
  {
    this.provider = paramWidgetProvider2x2;
    this.context = paramContext;
    this.widgetId = paramInt;
  }
  
  /**
   * Updates one 2x2 widget in the background through redrawFrame. The all, ids and forced paths
   * call dispatchFrame directly.
   */
  protected final Object doInBackground(Object... paramVarArgs)
  {
    WidgetProvider2x2.redrawFrame(this.provider, this.context, this.widgetId);
    return "";
  }
  
  protected final void onPostExecute(Object paramObject) {}
}
