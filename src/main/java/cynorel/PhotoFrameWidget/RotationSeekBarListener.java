/*
 * Turns the seek bar value into the preview text rotation as the user drags.
 */
package cynorel.PhotoFrameWidget;

import android.widget.SeekBar;

final class RotationSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    final EditTextPopup popup;

    RotationSeekBarListener(EditTextPopup edittextpopup)
    {
        super();
        popup = edittextpopup;
    }

    @Override
	public final void onProgressChanged(SeekBar seekbar, int i1, boolean flag)
    {
        // Progress is shifted down by 90, so progress 0 gives -90 and progress 90 gives 0.
        popup.previewView.setTextRotation(i1 - 90);
    }

    @Override
	public final void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    @Override
	public final void onStopTrackingTouch(SeekBar seekbar)
    {
    }
}
