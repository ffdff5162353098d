/*
 * Opens FillterPopup for this menu's widget, with the size flag and widget id encoded in the
 * action, and waits on request code 0.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.view.View;

final class SelectMenuFilterClickListener implements View.OnClickListener {
    SelectMenuFilterClickListener(SelectMenuPopup selectmenupopup)
    {
        popup = selectmenupopup;
    }

    public final void onClick(View view)
    {
        Intent intent = new Intent(popup, FillterPopup.class);
        intent.putExtra("index", popup.widgetId);
        // Uses the same scheme as the other menu entries: "1" plus the id for a small widget and
        // "0" plus the id otherwise, e.g. id 7 gives "17" or "07".
        if(popup.isSmall)
            intent.setAction(String.format("1%d", new Object[] {
                Integer.valueOf(popup.widgetId)
            }));
        else
            intent.setAction(String.format("0%d", new Object[] {
                Integer.valueOf(popup.widgetId)
            }));
        popup.startActivityForResult(intent, 0);
    }

    final SelectMenuPopup popup;
}
