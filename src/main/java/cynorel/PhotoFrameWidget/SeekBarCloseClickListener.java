/*
 * Closes SeekBarPopup without writing anything to the stored options.
 */
package cynorel.PhotoFrameWidget;

import android.view.View;

final class SeekBarCloseClickListener implements View.OnClickListener {
	final SeekBarPopup popup;

	SeekBarCloseClickListener(final SeekBarPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		popup.finish();
	}
}
