package cynorel.PhotoFrameWidget;

import android.view.View;

final class BackgroundPopupCloseListener
  implements View.OnClickListener
{
  final BackgroundPopup popup;
  
  BackgroundPopupCloseListener(BackgroundPopup popup1)
  {
    popup = popup1;
  }
  
  /**
   * Hands every click on its view to BackgroundPopup.shufflePhotos for the owning popup.
   */
  public final void onClick(View v) {
    BackgroundPopup.shufflePhotos(popup);
  }
}
