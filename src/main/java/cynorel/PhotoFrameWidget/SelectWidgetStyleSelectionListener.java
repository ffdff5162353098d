/*
 * On each gallery selection, enables the delete button only when the item's id falls in the custom
 * range, which runs from builtinCount up to but not including the last item.
 */
package cynorel.PhotoFrameWidget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;

final class SelectWidgetStyleSelectionListener implements AdapterView.OnItemSelectedListener {
    SelectWidgetStyleSelectionListener(SelectWidgetStylePopup selectwidgetstylepopup, Gallery gallery1)
    {
        popup = selectwidgetstylepopup;
        gallery = gallery1;
    }

    public final void onItemSelected(AdapterView adapterview, View view, int i, long l)
    {
        // Only custom frames (after the built-in ones, excluding the last item) can be deleted
        Button button = (Button)popup.findViewById(R.id.btDelete);
        // Example: with builtinCount 5 and 9 items, the last index is 8, so ids 5 to 7 enable the
        // button, while ids 0 to 4 and 8 disable it.
        if(l < (long)popup.builtinCount || l >= (long)(-1 + gallery.getCount()))
            button.setEnabled(false);
        else
            button.setEnabled(true);
    }

    /**
     * When nothing is selected, the button keeps its current state.
     */
    public final void onNothingSelected(AdapterView adapterview)
    {
    }

    private final Gallery gallery;
    final SelectWidgetStylePopup popup;
}
