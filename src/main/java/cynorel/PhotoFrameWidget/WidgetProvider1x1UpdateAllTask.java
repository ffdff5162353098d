/*
 * On AsyncTask's background thread, fetches every saved widget with size code 8, the code
 * ClearDataConfirmListener maps to WidgetProvider1x1. It passes each widget id to dispatchStyle in
 * list order; an empty list does nothing.
 */
package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

public final class WidgetProvider1x1UpdateAllTask
  extends AsyncTask<Object, Object, Object>
{
  final WidgetProvider1x1 provider;
  private Context context;
  
  public WidgetProvider1x1UpdateAllTask(WidgetProvider1x1 provider, Context context)
  {
    this.provider = provider;
    this.context = context;
  }
  
  protected final Object doInBackground(Object... params)
  {
    ArrayList widgets = this.provider.util.getWidgetsBySize(this.context, 8);
    for (int i = 0; i < widgets.size(); i++)
    {
      FrameConfig settings = (FrameConfig)widgets.get(i);
      this.provider.dispatchStyle(this.context, settings.widgetId);
    }
    return "";
  }
  
  protected final void onPostExecute(Object result) {}
}
