/*
 * Opens ShortCutMakePopup for this menu's widget and waits for its result under request code 4.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.view.View;

final class SelectMenuShortcutClickListener implements View.OnClickListener {
    SelectMenuShortcutClickListener(SelectMenuPopup selectmenupopup)
    {
        popup = selectmenupopup;
    }

    public final void onClick(View view)
    {
        Intent intent = new Intent(popup, ShortCutMakePopup.class);
        intent.putExtra("index", popup.widgetId);
        // The action is "1" plus the widget id for a small widget and "0" plus the id otherwise,
        // e.g. id 42 gives "142" or "042".
        if(popup.isSmall)
            intent.setAction(String.format("1%d", new Object[] {
                Integer.valueOf(popup.widgetId)
            }));
        else
            intent.setAction(String.format("0%d", new Object[] {
                Integer.valueOf(popup.widgetId)
            }));
        popup.startActivityForResult(intent, 4);
    }

    final SelectMenuPopup popup;
}
