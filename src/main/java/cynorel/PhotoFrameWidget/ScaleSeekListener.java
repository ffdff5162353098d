/*
 * Converts seek bar progress to alpha as (progress + 50) / 100 and saves with the true flag on
 * every change. Progress 0, for example, gives 0.5, and 50 gives 1.0. No broadcast or colour
 * refresh follows.
 */
package cynorel.PhotoFrameWidget;

import android.widget.SeekBar;

final class ScaleSeekListener implements SeekBar.OnSeekBarChangeListener
{
	final SettingsPopup popup;

	ScaleSeekListener(SettingsPopup popup)
	{
		this.popup = popup;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		FrameConfig options = this.popup.util.loadWidgetOptions(this.popup.getApplicationContext(), this.popup.index, -1);
		options.alpha = ((progress + 50) * 1.0F / 100.0F);
		this.popup.util.saveWidgetOptions(this.popup.getApplicationContext(), options, true);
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
