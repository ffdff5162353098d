/*
 * Opens a color picker seeded with the preview fill color, which is the text color;
 * TextColorPickedListener applies the result.
 */
package cynorel.PhotoFrameWidget;

import android.view.View;

final class TextColorClickListener implements View.OnClickListener
{
    final EditTextPopup popup;

    TextColorClickListener(EditTextPopup edittextpopup)
    {
        super();
        popup = edittextpopup;
    }

    @Override
	public final void onClick(View view)
    {
        (new cynorel.PhotoFrameWidget.ColorPicker.ColorPickerDialog(popup, popup.previewView.getFillColor(), (new TextColorPickedListener(this)))).showPicker();
    }
}
