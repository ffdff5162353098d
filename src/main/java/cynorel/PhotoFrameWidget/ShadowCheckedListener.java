/*
 * Switches the text shadow of EditTextPopup on or off; the preview stroke color and the shadow
 * color button change together.
 */
package cynorel.PhotoFrameWidget;

import android.widget.Button;
import android.widget.CompoundButton;

final class ShadowCheckedListener implements
        android.widget.CompoundButton.OnCheckedChangeListener
{
    final EditTextPopup popup;

    ShadowCheckedListener(EditTextPopup edittextpopup)
    {
        super();
        popup = edittextpopup;
    }

    @Override
	public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        if (!flag)
        {
            // Shadow off: an almost fully transparent color
            popup.previewView.setStrokeColor(301989887);
            ((Button)popup.findViewById(R.id.btShadowColor)).setEnabled(false);
        } else
        {
            // Restores popup.shadowColor, the last picked color, so switching the shadow off and
            // on again keeps the choice.
            popup.previewView.setStrokeColor(popup.shadowColor);
            ((Button)popup.findViewById(R.id.btShadowColor)).setEnabled(true);
        }
    }
}
