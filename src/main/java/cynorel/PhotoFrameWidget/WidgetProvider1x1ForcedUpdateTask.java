package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.os.AsyncTask;

public final class WidgetProvider1x1ForcedUpdateTask
  extends AsyncTask<Object, Object, Object>
{
  final WidgetProvider1x1 provider;
  private Context context;
  private boolean forceRefresh;
  private int widgetId;
  
  public WidgetProvider1x1ForcedUpdateTask(WidgetProvider1x1 paramWidgetProvider1x1, Context paramContext, int paramInt)
  {
    this.provider = paramWidgetProvider1x1;
    this.context = paramContext;
    this.widgetId = paramInt;
    this.forceRefresh = true;
  }
  
  /**
   * Restyles one widget through dispatchStyle, the same call the all-widgets task and the id-list
   * runnable make, so it bypasses redrawFrame.
   */
  protected final Object doInBackground(Object... paramVarArgs)
  {
    this.provider.dispatchStyle(this.context, this.widgetId);
    return "";
  }
  
  protected final void onPostExecute(Object paramObject) {}
}
