/*
 * Handles the camera menu entry. A widget with a custom image opens CustomFrameEditerPopup with
 * picture-taking flags, and any other widget starts the camera directly through SelectMenuPopup.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.view.View;

final class SelectMenuCameraClickListener implements View.OnClickListener {
    SelectMenuCameraClickListener(SelectMenuPopup selectmenupopup)
    {
        popup = selectmenupopup;
    }

    public final void onClick(View view)
    {
        FrameConfig frameconfig = popup.myUtil.loadWidgetOptions(popup.getApplicationContext(), popup.widgetId, -1);
        if(SelectMenuPopup.hasCustomImage(popup, frameconfig))
        {
            // folderPath is copied into imagePath and saved before the editor starts, so the
            // editor loads a config that already has that path.
            frameconfig.imagePath = frameconfig.folderPath;
            popup.myUtil.saveWidgetOptions(popup.getApplicationContext(), frameconfig, true);
            Intent intent = new Intent(popup.getApplicationContext(), CustomFrameEditerPopup.class);
            intent.putExtra("index", popup.widgetId);
            intent.putExtra("selectimagepos", true);
            intent.putExtra("takepicture", true);
            // Request code 0 is shared with the filter and image-search launches.
            popup.startActivityForResult(intent, 0);
        } else
        {
            SelectMenuPopup.startCamera(popup);
        }
    }

    final SelectMenuPopup popup;
}
