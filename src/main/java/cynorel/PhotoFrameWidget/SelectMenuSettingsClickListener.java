/*
 * Opens SettingsPopup for this menu's widget and closes the menu at once, so no result comes back
 * here.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.view.View;

final class SelectMenuSettingsClickListener implements View.OnClickListener {
    SelectMenuSettingsClickListener(SelectMenuPopup selectmenupopup)
    {
        popup = selectmenupopup;
    }

    public final void onClick(View view)
    {
        Intent intent = new Intent(popup.getApplicationContext(), cynorel.PhotoFrameWidget.SettingsPopup.class);
        intent.putExtra("index", popup.widgetId);
        popup.startActivity(intent);
        popup.finish();
    }

    final SelectMenuPopup popup;
}
