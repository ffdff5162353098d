/*
 * Stores the seek bar's progress in hue1 on every change and saves with the true flag. It then
 * calls SettingsPopup.updateFrameColor with the freshly saved options, so the frame colour tracks
 * the slider as it moves.
 */
package cynorel.PhotoFrameWidget;

import android.widget.SeekBar;

final class PositionSeekListener implements SeekBar.OnSeekBarChangeListener
{
	final SettingsPopup popup;

	PositionSeekListener(SettingsPopup popup)
	{
		this.popup = popup;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		FrameConfig settings = this.popup.util.loadWidgetOptions(this.popup.getApplicationContext(), this.popup.index, -1);
		settings.hue1 = progress;
		this.popup.util.saveWidgetOptions(this.popup.getApplicationContext(), settings, true);
		SettingsPopup.updateFrameColor(this.popup, settings);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar)
	{
	}
}
