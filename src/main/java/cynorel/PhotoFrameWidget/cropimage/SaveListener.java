/*
 * Click handler that hands the save step to the static CropImage.saveCrop for its screen.
 */
package cynorel.PhotoFrameWidget.cropimage;

import android.view.View;

final class SaveListener implements View.OnClickListener {
	final CropImage image;

	SaveListener(CropImage image) {
		this.image = image;
	}

	@Override
	public final void onClick(View v) {
		CropImage.saveCrop(image);
	}
}
