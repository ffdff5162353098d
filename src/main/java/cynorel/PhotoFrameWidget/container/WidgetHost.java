/*
 * AppWidgetHost with host id 1024 whose onCreateView returns a WidgetHostView, so every hosted
 * widget view gets that class's long-press handling.
 */
package cynorel.PhotoFrameWidget.container;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

public final class WidgetHost extends AppWidgetHost
{
  public WidgetHost(Context context)
  {
    super(context, 1024);
  }

  protected final AppWidgetHostView onCreateView(Context context, int i, AppWidgetProviderInfo info)
  {
	 return new WidgetHostView(context);
  }
}
