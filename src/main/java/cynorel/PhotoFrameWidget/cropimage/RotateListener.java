package cynorel.PhotoFrameWidget.cropimage;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

final class RotateListener implements View.OnClickListener {
	final CropImage image;

	RotateListener(CropImage image) {
		this.image = image;
	}

	// Turns the picture a quarter turn clockwise and starts over with a new crop rectangle.
	@Override
	public final void onClick(View v) {
		Matrix matrix = new Matrix();
		matrix.postRotate(90F);
		image.sourceBitmap = Bitmap.createBitmap(image.sourceBitmap, 0, 0, image.sourceBitmap.getWidth(),
				image.sourceBitmap.getHeight(), matrix, true);
		image.cropImageView.highlights.clear();
		image.cropImageView.setDisplayBitmap(image.sourceBitmap);
		image.cropRunnable.run();
	}
}
