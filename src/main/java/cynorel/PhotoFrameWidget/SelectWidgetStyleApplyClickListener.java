/*
 * When the apply view is clicked, passes the gallery's selected position to applySelection.
 */
package cynorel.PhotoFrameWidget;

import android.view.View;
import android.widget.Gallery;

final class SelectWidgetStyleApplyClickListener implements View.OnClickListener {
    SelectWidgetStyleApplyClickListener(SelectWidgetStylePopup selectwidgetstylepopup, Gallery gallery1)
    {
        popup = selectwidgetstylepopup;
        gallery = gallery1;
    }

    public final void onClick(View view)
    {
        // Gallery reports -1 (INVALID_POSITION) when nothing is selected, and that value is passed
        // on unchanged.
        long l = gallery.getSelectedItemPosition();
        SelectWidgetStylePopup.applySelection(popup, l);
    }

    private final Gallery gallery;
    final SelectWidgetStylePopup popup;
}
