package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

public final class WidgetProvider3x2UpdateAllTask
  extends AsyncTask<Object, Object, Object>
{
  final WidgetProvider3x2 provider;
  private Context context;
  
  public WidgetProvider3x2UpdateAllTask(WidgetProvider3x2 paramWidgetProvider3x2, Context paramContext)
  {
    this.provider = paramWidgetProvider3x2;
    this.context = paramContext;
  }
  
  /**
   * Redraws every saved widget with size code 10, the code ClearDataConfirmListener maps to
   * WidgetProvider3x2. Widgets run in list order on a background thread.
   */
  protected final Object doInBackground(Object... paramVarArgs)
  {
    ArrayList localArrayList = this.provider.util.getWidgetsBySize(this.context, 10);
    for (int i = 0; i < localArrayList.size(); i++)
    {
      FrameConfig localWidgetSettings = (FrameConfig)localArrayList.get(i);
      this.provider.redrawFrame(this.context, localWidgetSettings.widgetId);
    }
    return "";
  }
  
  protected final void onPostExecute(Object paramObject) {}
}
