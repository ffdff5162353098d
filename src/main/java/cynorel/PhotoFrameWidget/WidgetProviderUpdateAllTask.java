package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

public final class WidgetProviderUpdateAllTask
  extends AsyncTask<Object, Object, Object>
{
  final WidgetProvider provider;
  private Context context;
  
  public WidgetProviderUpdateAllTask(WidgetProvider provider, Context context)
  {
    this.provider = provider;
    this.context = context;
  }
  
  /**
   * Runs in the background over every saved widget with size code 2, the code
   * ClearDataConfirmListener maps to WidgetProvider. Each widget goes through renderWidgetToFile in list
   * order.
   */
  protected final Object doInBackground(Object... params)
  {
    ArrayList widgets = this.provider.util.getWidgetsBySize(this.context, 2);
    for (int i = 0; i < widgets.size(); i++)
    {
      FrameConfig settings = (FrameConfig)widgets.get(i);
      WidgetProvider.renderWidgetToFile(this.provider, this.context, settings.widgetId);
    }
    return "";
  }
  
  protected final void onPostExecute(Object result) {}
}
