/*
 * Turns a seek bar position into a frame scale on the shared BackgroundPopup, asks the popup to
 * redraw, then sets the popup's frameBitmap as the ivFrame background.
 */
package cynorel.PhotoFrameWidget;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.SeekBar;

final class BackgroundSeekChangeListener implements SeekBar.OnSeekBarChangeListener {
	final BackgroundPopup popup;

	BackgroundSeekChangeListener(BackgroundPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Positions 0 to 10 give 0.25 plus 0.05 per step, e.g. 4 gives 0.45; any other position
		// keeps the old scale yet still redraws.
		if (progress == 5) {
			popup.scale = 0.5F;
		} else if (progress == 4) {
			popup.scale = 0.45F;
		} else if (progress == 3) {
			popup.scale = 0.4F;
		} else if (progress == 2) {
			popup.scale = 0.35F;
		} else if (progress == 1) {
			popup.scale = 0.3F;
		} else if (progress == 0) {
			popup.scale = 0.25F;
		} else if (progress == 6) {
			popup.scale = 0.55F;
		} else if (progress == 7) {
			popup.scale = 0.6F;
		} else if (progress == 8) {
			popup.scale = 0.65F;
		} else if (progress == 9) {
			popup.scale = 0.7F;
		} else if (progress == 10) {
			popup.scale = 0.75F;
		}

		// fromUser is not checked, so progress set from code redraws too.
		popup.redraw(false);

		final ImageView iv = (ImageView) popup.findViewById(R.id.ivFrame);
		iv.setBackgroundDrawable(new BitmapDrawable(popup.frameBitmap));
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
