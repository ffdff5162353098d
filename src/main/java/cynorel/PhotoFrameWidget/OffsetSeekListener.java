/*
 * Stores the seek bar's progress in saturation1 on every change and saves with the true flag. It
 * then calls SettingsPopup.updateFrameColor with the options just saved, so the frame colour
 * follows the slider. Each step of a drag causes a full load and save.
 */
package cynorel.PhotoFrameWidget;

import android.widget.SeekBar;

final class OffsetSeekListener implements SeekBar.OnSeekBarChangeListener
{
	final SettingsPopup popup;

	OffsetSeekListener(SettingsPopup popup)
	{
		this.popup = popup;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		FrameConfig settings = this.popup.util.loadWidgetOptions(this.popup.getApplicationContext(), this.popup.index, -1);
		settings.saturation1 = progress;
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
