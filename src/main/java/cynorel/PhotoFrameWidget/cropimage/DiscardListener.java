/*
 * Click handler that leaves the crop screen, reporting RESULT_CANCELED to the caller before the
 * activity finishes.
 */
package cynorel.PhotoFrameWidget.cropimage;

import android.app.Activity;
import android.view.View;

final class DiscardListener implements View.OnClickListener {
	final CropImage image;

	DiscardListener(CropImage image) {
		this.image = image;
	}

	@Override
	public final void onClick(View v) {
		image.setResult(Activity.RESULT_CANCELED);
		image.finish();
	}
}
