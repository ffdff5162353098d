/*
 * Holds a bitmap and its left, top, right and bottom edges, all starting as null or zero. Each
 * instance also keeps a reference to its popup.
 */
package cynorel.PhotoFrameWidget;

import android.graphics.Bitmap;

final class BackgroundPopupImageInfo
{
  final BackgroundPopup popup;
  
  public Bitmap bitmap;
  public int left;
  public int top;
  public int right;
  public int bottom;
  
  private BackgroundPopupImageInfo(BackgroundPopup popup1)
  {
    popup = popup1;
    bitmap = null;
    left = 0;
    top = 0;
    right = 0;
    bottom = 0;
  }
  
  /**
   * The byte argument is ignored. It only marks this package-visible constructor apart from the
   * private one.
   */
  BackgroundPopupImageInfo(BackgroundPopup popup1, byte unused)
  {
    this(popup1);
  }
}
