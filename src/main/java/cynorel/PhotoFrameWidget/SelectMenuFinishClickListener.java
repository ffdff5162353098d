/*
 * Closes the select-menu activity when the view this listener is attached to is clicked.
 */
package cynorel.PhotoFrameWidget;

import android.view.View;

final class SelectMenuFinishClickListener implements View.OnClickListener {
    SelectMenuFinishClickListener(SelectMenuPopup selectmenupopup)
    {
        popup = selectmenupopup;
    }

    public final void onClick(View view)
    {
        popup.finish();
    }

    final SelectMenuPopup popup;
}
