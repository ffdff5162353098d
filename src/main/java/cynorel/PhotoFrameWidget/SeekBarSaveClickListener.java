/*
 * Writes the popup's current progress into the frame's alpha, saves the options and closes the
 * popup; the config is reloaded first so other settings keep their stored values.
 */
package cynorel.PhotoFrameWidget;

import android.view.View;

final class SeekBarSaveClickListener implements View.OnClickListener {
	final SeekBarPopup popup;

	SeekBarSaveClickListener(final SeekBarPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		FrameConfig config = popup.util.loadWidgetOptions(popup
				.getApplicationContext(), popup.frameIndex, -1);
		config.alpha = popup.progress;
		popup.util.saveWidgetOptions(popup.getApplicationContext(), config,
				true);
		popup.finish();
	}
}
