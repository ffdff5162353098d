/*
 * Dialog button handler that makes the popup's pending imagePath the chosen folder. It shows the
 * path, stores it as folderPath, clears imagePath, then starts loading.
 */
package cynorel.PhotoFrameWidget;

import android.content.DialogInterface;
import android.widget.TextView;

final class BackgroundPopupFolderListener
  implements DialogInterface.OnClickListener
{
  final BackgroundPopup popup;
  
  BackgroundPopupFolderListener(BackgroundPopup popup1)
  {
    popup = popup1;
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    TextView tvFolderName = (TextView)popup.findViewById(R.id.tvFolder);
    tvFolderName.setText(popup.imagePath);
    // folderPath is set before startLoading runs. imagePath is emptied afterwards, so it no longer
    // holds the folder.
    popup.folderPath = popup.imagePath;
    popup.imagePath = "";
    
    popup.startLoading();
  }
}
