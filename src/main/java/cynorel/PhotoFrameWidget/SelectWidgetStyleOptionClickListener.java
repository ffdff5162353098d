package cynorel.PhotoFrameWidget;

import android.view.View;
import android.widget.Gallery;

final class SelectWidgetStyleOptionClickListener implements View.OnClickListener {
    SelectWidgetStyleOptionClickListener(SelectWidgetStylePopup selectwidgetstylepopup, Gallery gallery1)
    {
        popup = selectwidgetstylepopup;
        gallery = gallery1;
    }

    public final void onClick(View view)
    {
        // Opens the item menu for the selected position; -1 reaches confirmDelete if nothing is
        // selected.
        long l = gallery.getSelectedItemPosition();
        SelectWidgetStylePopup.confirmDelete(popup, l);
    }

    private final Gallery gallery;
    final SelectWidgetStylePopup popup;
}
