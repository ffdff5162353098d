/*
 * Opens BackgroundPopup for this menu's widget and waits for its result under request code 3.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.view.View;

final class SelectMenuBackgroundClickListener implements View.OnClickListener {
    SelectMenuBackgroundClickListener(SelectMenuPopup selectmenupopup)
    {
        popup = selectmenupopup;
    }

    public final void onClick(View view)
    {
        Intent intent = new Intent(popup, BackgroundPopup.class);
        intent.putExtra("index", popup.widgetId);
        // The action is the widget id prefixed with 1 for a small widget or 0 otherwise, e.g.
        // widgetId 42 gives "142" or "042", so one string carries both the size flag and the id.
        if(popup.isSmall)
            intent.setAction(String.format("1%d", new Object[] {
                Integer.valueOf(popup.widgetId)
            }));
        else
            intent.setAction(String.format("0%d", new Object[] {
                Integer.valueOf(popup.widgetId)
            }));
        popup.startActivityForResult(intent, 3);
    }

    final SelectMenuPopup popup;
}
