/*
 * Opens a color picker seeded with the preview's current stroke color; the picked color comes back
 * through ShadowColorPickedListener.
 */
package cynorel.PhotoFrameWidget;

import android.view.View;

final class ShadowColorClickListener implements View.OnClickListener
{
    final EditTextPopup popup;

    ShadowColorClickListener(EditTextPopup edittextpopup)
    {
        super();
        popup = edittextpopup;
    }

    @Override
	public final void onClick(View view)
    {
        (new cynorel.PhotoFrameWidget.ColorPicker.ColorPickerDialog(popup, popup.previewView.getStrokeColor(), (new ShadowColorPickedListener(this)))).showPicker();
    }
}
