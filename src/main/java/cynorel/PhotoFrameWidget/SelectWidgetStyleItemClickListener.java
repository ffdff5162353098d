package cynorel.PhotoFrameWidget;

import android.view.View;
import android.widget.AdapterView;

final class SelectWidgetStyleItemClickListener implements AdapterView.OnItemClickListener {
    SelectWidgetStyleItemClickListener(SelectWidgetStylePopup selectwidgetstylepopup)
    {
        popup = selectwidgetstylepopup;
    }

    /**
     * Tapping an item applies it at once, passing its row id l to applySelection.
     */
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        SelectWidgetStylePopup.applySelection(popup, l);
    }

    final SelectWidgetStylePopup popup;
}
