/*
 * Keeps SeekBarPopup.progress in step with the seek bar as a fraction.
 */
package cynorel.PhotoFrameWidget;

import android.widget.SeekBar;

final class SeekBarValueListener implements SeekBar.OnSeekBarChangeListener {
	SeekBarValueListener(SeekBarPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Adds 50 then divides by 100, e.g. progress 30 gives 0.8 and 0 gives 0.5.
		popup.progress = (50 + progress) * 1.0F / 100F;
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}

	final SeekBarPopup popup;
}
