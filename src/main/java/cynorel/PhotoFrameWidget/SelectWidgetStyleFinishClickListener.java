/*
 * Closes the widget-style activity when the view this listener is attached to is clicked.
 */
package cynorel.PhotoFrameWidget;

import android.view.View;

final class SelectWidgetStyleFinishClickListener implements View.OnClickListener {
    SelectWidgetStyleFinishClickListener(SelectWidgetStylePopup selectwidgetstylepopup)
    {
        popup = selectwidgetstylepopup;
    }

    public final void onClick(View view)
    {
        popup.finish();
    }

    final SelectWidgetStylePopup popup;
}
