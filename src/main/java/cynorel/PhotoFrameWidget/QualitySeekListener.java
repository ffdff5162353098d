/*
 * Maps six seek bar steps to a quality multiplier, saved through this listener's own MyUtil
 * instance. It then shows whatever getQuality returns, followed by "x", in tvQuility.
 */
package cynorel.PhotoFrameWidget;

import android.widget.SeekBar;
import android.widget.TextView;

final class QualitySeekListener implements SeekBar.OnSeekBarChangeListener
{
	final SettingsPopup popup;
	/**
	 * This MyUtil instance is separate from popup.util; only saveQuality and getQuality are called
	 * on it.
	 */
	MyUtil util;

	QualitySeekListener(SettingsPopup popup)
	{
		this.popup = popup;
		this.util = new MyUtil();
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		TextView qualityTv = (TextView)this.popup.findViewById(R.id.tvQuility);

		// Steps rise by 0.1, from 0.8 at step 0 to 1.3 at step 5; step 3, for example, saves 1.1.
		// Progress outside 0 to 5 saves nothing, and the label shows the previously stored value.
		if (progress == 0)
			this.util.saveQuality(this.popup.getApplicationContext(), 0.8F);
		else if (progress == 1)
			this.util.saveQuality(this.popup.getApplicationContext(), 0.9F);
		else if (progress == 2)
			this.util.saveQuality(this.popup.getApplicationContext(), 1.0F);
		else if (progress == 3)
			this.util.saveQuality(this.popup.getApplicationContext(), 1.1F);
		else if (progress == 4)
			this.util.saveQuality(this.popup.getApplicationContext(), 1.2F);
		else if (progress == 5)
			this.util.saveQuality(this.popup.getApplicationContext(), 1.3F);

		qualityTv.setText(this.util.getQuality(this.popup.getApplicationContext()) + "x");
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
