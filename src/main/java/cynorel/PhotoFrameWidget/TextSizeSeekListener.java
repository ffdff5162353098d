/*
 * Sets the preview text size straight from the seek bar progress while the user drags; touch start
 * and stop need no handling.
 */
package cynorel.PhotoFrameWidget;

import android.widget.SeekBar;

final class TextSizeSeekListener implements SeekBar.OnSeekBarChangeListener
{
    final EditTextPopup popup;

    TextSizeSeekListener(EditTextPopup edittextpopup)
    {
        super();
        popup = edittextpopup;
    }

    @Override
	public final void onProgressChanged(SeekBar seekbar, int i1, boolean flag)
    {
        // Progress is passed unchanged, so progress 0 gives text size 0.
        popup.previewView.setTextSize(i1);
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
