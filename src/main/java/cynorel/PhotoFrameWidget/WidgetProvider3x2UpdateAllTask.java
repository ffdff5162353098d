/*
 * On AsyncTask's background thread, fetches every saved widget with size code 10, the code
 * ClearDataConfirmListener maps to WidgetProvider3x2. It passes each widget id to redrawFrame in
 * list order; an empty list does nothing.
 */
package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

public final class WidgetProvider3x2UpdateAllTask
  extends AsyncTask<Object, Object, Object>
{
  final WidgetProvider3x2 provider;
  private Context context;
  
  public WidgetProvider3x2UpdateAllTask(WidgetProvider3x2 provider, Context context)
  {
    this.provider = provider;
    this.context = context;
  }
  
  protected final Object doInBackground(Object... params)
  {
    ArrayList widgets = this.provider.util.getWidgetsBySize(this.context, 10);
    for (int i = 0; i < widgets.size(); i++)
    {
      FrameConfig settings = (FrameConfig)widgets.get(i);
      this.provider.redrawFrame(this.context, settings.widgetId);
    }
    return "";
  }
  
  protected final void onPostExecute(Object result) {}
}
