package cynorel.PhotoFrameWidget;

import android.widget.SeekBar;

/**
 * Stores seek progress in hue1 for this widget and redraws the preview on every change, including
 * while dragging.
 */
final class PositionSeekListener implements SeekBar.OnSeekBarChangeListener
{
	final SettingsPopup popup;

	PositionSeekListener(SettingsPopup paramSettingsPopup)
	{
		this.popup = paramSettingsPopup;
	}

	@Override
	public final void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean)
	{
		FrameConfig settings = this.popup.util.loadWidgetOptions(this.popup.getApplicationContext(), this.popup.index, -1);
		settings.hue1 = paramInt;
		this.popup.util.saveWidgetOptions(this.popup.getApplicationContext(), settings, true);
		// The preview is drawn from the same settings object that was just saved.
		SettingsPopup.updateFrameColor(this.popup, settings);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar paramSeekBar)
	{
	}

	@Override
	public final void onStopTrackingTouch(SeekBar paramSeekBar)
	{
	}
}
