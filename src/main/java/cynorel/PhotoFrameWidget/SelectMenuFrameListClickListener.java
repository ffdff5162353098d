/*
 * Opens FrameListActivity for this menu's widget, marked as started from the widget, and closes
 * the menu at once without waiting for a result.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.view.View;

final class SelectMenuFrameListClickListener implements View.OnClickListener {
    SelectMenuFrameListClickListener(SelectMenuPopup selectmenupopup)
    {
        popup = selectmenupopup;
    }

    public final void onClick(View view)
    {
        Intent intent = new Intent(popup, FrameListActivity.class);
        intent.putExtra("startfromwidget", true);
        intent.putExtra("index", popup.widgetId);
        popup.startActivity(intent);
        popup.finish();
    }

    final SelectMenuPopup popup;
}
