/*
 * Handles the edit menu entry. A widget with a custom image opens CustomFrameEditerPopup in
 * image-position mode, and any other widget opens PickupImagePopup with its size flag. Both
 * branches close the menu right after launching, so no result comes back here.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.view.View;

final class SelectMenuEditClickListener implements View.OnClickListener {
    SelectMenuEditClickListener(SelectMenuPopup selectmenupopup)
    {
        popup = selectmenupopup;
    }

    public final void onClick(View view)
    {
        FrameConfig frameconfig = popup.myUtil.loadWidgetOptions(popup.getApplicationContext(), popup.widgetId, -1);
        if(SelectMenuPopup.hasCustomImage(popup, frameconfig))
        {
            // imagePath takes folderPath and is saved before the editor launches, so the editor
            // reads the updated config.
            frameconfig.imagePath = frameconfig.folderPath;
            popup.myUtil.saveWidgetOptions(popup.getApplicationContext(), frameconfig, true);
            Intent intent1 = new Intent(popup.getApplicationContext(), CustomFrameEditerPopup.class);
            intent1.putExtra("index", popup.widgetId);
            intent1.putExtra("selectimagepos", true);
            popup.startActivity(intent1);
            popup.finish();
        } else
        {
            Intent intent = new Intent(popup.getApplicationContext(), PickupImagePopup.class);
            intent.putExtra("index", popup.widgetId);
            // The picker gets the menu's size flag as well as the widget index.
            intent.putExtra("bSmall", popup.isSmall);
            // busy is set before the picker starts; the picker clears it.
            WidgetProvider.busy = true;
            popup.startActivity(intent);
            popup.finish();
        }
    }

    final SelectMenuPopup popup;
}
