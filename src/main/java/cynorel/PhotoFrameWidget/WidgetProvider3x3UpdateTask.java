package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.os.AsyncTask;

public final class WidgetProvider3x3UpdateTask
  extends AsyncTask<Object, Object, Object>
{
  final WidgetProvider3x3 provider;
  private Context context;
  private int widgetId;
  
  public WidgetProvider3x3UpdateTask(WidgetProvider3x3 paramWidgetProvider3x3, Context paramContext, int paramInt)
  {
    this.provider = paramWidgetProvider3x3;
    this.context = paramContext;
    this.widgetId = paramInt;
  }
  
  /**
   * Updates one 3x3 widget in the background through drawFrame. The all-widgets and id-list paths
   * call redrawFrame directly.
   */
  protected final Object doInBackground(Object... paramVarArgs)
  {
    WidgetProvider3x3.drawFrame(this.provider, this.context, this.widgetId);
    return "";
  }
  
  protected final void onPostExecute(Object paramObject) {}
}
