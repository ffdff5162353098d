package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.os.AsyncTask;

public final class WidgetProviderUpdateTask
  extends AsyncTask<Object, Object, Object>
{
  final WidgetProvider provider;
  private Context context;
  private int widgetId;
  
  public WidgetProviderUpdateTask(WidgetProvider paramWidgetProvider, Context paramContext, int paramInt)
  {
    this.provider = paramWidgetProvider;
    this.context = paramContext;
    this.widgetId = paramInt;
  }
  
  /**
   * Updates one widget in the background through renderWidget. The all, ids and forced tasks use
   * renderWidgetToFile instead.
   */
  protected final Object doInBackground(Object... paramVarArgs)
  {
    WidgetProvider.renderWidget(this.provider, this.context, this.widgetId);
    return "";
  }
  
  protected final void onPostExecute(Object paramObject) {}
}
