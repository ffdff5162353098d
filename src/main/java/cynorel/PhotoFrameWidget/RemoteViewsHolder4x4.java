/*
 * Keeps one process-wide RemoteViews template. Setting stores the given object. Each get returns a
 * new RemoteViews with the same package and layout id, or null if nothing was set.
 */
package cynorel.PhotoFrameWidget;

import android.widget.RemoteViews;

public final class RemoteViewsHolder4x4
{
  private static RemoteViewsHolder4x4 instance = new RemoteViewsHolder4x4();
  private RemoteViews remoteViews = null;
  
  private RemoteViewsHolder4x4() {}
  
  public static RemoteViewsHolder4x4 getInstance() { return instance; }
  
  public final void setRemoteViews(RemoteViews rv) {
    remoteViews = rv;
  }
  
  /**
   * The copy carries only the package and layout id, so actions applied to the stored views are
   * not carried over.
   */
  public final RemoteViews getRemoteViews() { return remoteViews == null ? null : new RemoteViews(remoteViews.getPackage(), remoteViews.getLayoutId()); }
}
