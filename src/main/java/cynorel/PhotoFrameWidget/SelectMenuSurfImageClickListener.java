/*
 * Handles the image-search menu entry. A widget with a custom image opens CustomFrameEditerPopup
 * with the surfimage flag, and any other widget opens GoogleImageSearchPopup with a size-and-id
 * action. Both branches launch under request code 0, so their results come back through the same
 * code.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.view.View;

final class SelectMenuSurfImageClickListener implements View.OnClickListener {
    SelectMenuSurfImageClickListener(SelectMenuPopup selectmenupopup)
    {
        popup = selectmenupopup;
    }

    public final void onClick(View view)
    {
        FrameConfig frameconfig = popup.myUtil.loadWidgetOptions(popup.getApplicationContext(), popup.widgetId, -1);
        Intent intent;
        if(SelectMenuPopup.hasCustomImage(popup, frameconfig))
        {
            // folderPath is saved as imagePath before the editor starts, as in the camera and edit
            // entries.
            frameconfig.imagePath = frameconfig.folderPath;
            popup.myUtil.saveWidgetOptions(popup.getApplicationContext(), frameconfig, true);
            intent = new Intent(popup.getApplicationContext(), CustomFrameEditerPopup.class);
            intent.putExtra("index", popup.widgetId);
            intent.putExtra("selectimagepos", true);
            intent.putExtra("surfimage", true);
        } else
        {
            intent = new Intent(popup, GoogleImageSearchPopup.class);
            intent.putExtra("index", popup.widgetId);
            // The action is the size prefix 1 or 0 followed by the widget id, e.g. id 5 gives "15"
            // or "05".
            if(popup.isSmall)
                intent.setAction(String.format("1%d", new Object[] {
                    Integer.valueOf(popup.widgetId)
                }));
            else
                intent.setAction(String.format("0%d", new Object[] {
                    Integer.valueOf(popup.widgetId)
                }));
        }
        // A single launch point for both branches.
        popup.startActivityForResult(intent, 0);
    }

    final SelectMenuPopup popup;
}
