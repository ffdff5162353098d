/*
 * Keeps one process-wide instance, built in the static initializer, storing whatever view
 * setRemoteViews was last given.
 */
package cynorel.PhotoFrameWidget;

import android.widget.RemoteViews;

// Singleton holding the last RemoteViews built for the 3x3 widget
public final class WidgetRemoteViewsHolder3x3
{
  private static WidgetRemoteViewsHolder3x3 instance;
  private RemoteViews remoteViews = null;
  
  static
  {
    WidgetRemoteViewsHolder3x3 holder = new WidgetRemoteViewsHolder3x3();
    instance = holder;
  }
  
  private WidgetRemoteViewsHolder3x3() {}
  
  public static WidgetRemoteViewsHolder3x3 getInstance()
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
