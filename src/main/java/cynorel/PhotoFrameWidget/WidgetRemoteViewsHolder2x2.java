/*
 * Keeps one process-wide instance, built in the static initializer, storing whatever view
 * setRemoteViews was last given.
 */
package cynorel.PhotoFrameWidget;

import android.widget.RemoteViews;

// Singleton holding the last RemoteViews built for the 2x2 widget
public final class WidgetRemoteViewsHolder2x2
{
  private static WidgetRemoteViewsHolder2x2 instance;
  private RemoteViews remoteViews = null;
  
  static
  {
    WidgetRemoteViewsHolder2x2 holder = new WidgetRemoteViewsHolder2x2();
    instance = holder;
  }
  
  private WidgetRemoteViewsHolder2x2() {}
  
  public static WidgetRemoteViewsHolder2x2 getInstance()
  {
    return instance;
  }
  
  public final RemoteViews getRemoteViews()
  {
    // Returns null until a view is set. Otherwise it returns a new RemoteViews with the stored
    // package and layout id, without the stored view's actions.
    return this.remoteViews == null ? null : new RemoteViews(this.remoteViews.getPackage(), this.remoteViews.getLayoutId());
  }
  
  public final void setRemoteViews(RemoteViews remoteViews)
  {
    this.remoteViews = remoteViews;
  }
}
