/*
 * On AsyncTask's background thread, fetches every saved widget with size code 6, the code
 * ClearDataConfirmListener maps to WidgetProvider2x2. It passes each widget id to dispatchFrame in
 * list order; an empty list does nothing.
 */
package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

public final class WidgetProvider2x2UpdateAllTask
  extends AsyncTask<Object, Object, Object>
{
  final WidgetProvider2x2 provider;
  private Context context;
  
  public WidgetProvider2x2UpdateAllTask(WidgetProvider2x2 provider, Context context)
  {
    this.provider = provider;
    this.context = context;
  }
  
  protected final Object doInBackground(Object... params)
  {
    ArrayList widgets = this.provider.util.getWidgetsBySize(this.context, 6);
    for (int i = 0; i < widgets.size(); i++)
    {
      FrameConfig settings = (FrameConfig)widgets.get(i);
      this.provider.dispatchFrame(this.context, settings.widgetId);
    }
    return "";
  }
  
  protected final void onPostExecute(Object result) {}
}
