/*
 * Keeps one process-wide RemoteViews template. Setting stores the given object. Each get returns a
 * new RemoteViews with the same package and layout id, or null if nothing was set.
 */
package cynorel.PhotoFrameWidget;

import android.widget.RemoteViews;

public final class RemoteViewsHolder5x5
{
  private static RemoteViewsHolder5x5 instance = new RemoteViewsHolder5x5();
  private RemoteViews remoteViews = null;
  
  private RemoteViewsHolder5x5() {}
  
  public static RemoteViewsHolder5x5 getInstance() { return instance; }
  
  public final void setRemoteViews(RemoteViews rv) {
    remoteViews = rv;
  }
  
  /**
   * The copy carries only the package and layout id, so actions applied to the stored views are
   * not carried over.
   */
  public final RemoteViews getRemoteViews() { return remoteViews == null ? null : new RemoteViews(remoteViews.getPackage(), remoteViews.getLayoutId()); }
}
