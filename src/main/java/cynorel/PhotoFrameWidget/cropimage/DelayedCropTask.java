/*
 * Builds the first crop rectangle for a CropImage and hands it to its image view as the focused
 * highlight. It reads the source bitmap, aspect numbers and circle flag from CropImage fields and
 * writes the new highlight back into image.cropHighlight.
 */
package cynorel.PhotoFrameWidget.cropimage;

import android.graphics.RectF;

final class DelayedCropTask implements Runnable {
	final CropImage image;

	DelayedCropTask(CropImage image) {
		this.image = image;
	}

	// Makes the crop rectangle: centred, four fifths of the bitmap's shorter side, in the
	// aspectX:aspectY ratio when one is given.
	@Override
	public final void run() {
		int width = image.sourceBitmap.getWidth();
		int height = image.sourceBitmap.getHeight();
		int cropWidth = Math.min(width, height) * 4 / 5;
		int cropHeight = cropWidth;
		// Example: a 300x200 bitmap with aspect 3:4 starts at 160x160; aspectX < aspectY, so
		// cropWidth = 160*3/4 = 120, giving left 90 and top 20.
		if (image.aspectX != 0 && image.aspectY != 0) {
			if (image.aspectX > image.aspectY) {
				cropHeight = cropWidth * image.aspectY / image.aspectX;
			} else {
				cropWidth = cropHeight * image.aspectX / image.aspectY;
			}
		}
		float left = (width - cropWidth) / 2F;
		float top = (height - cropHeight) / 2F;
		image.cropHighlight = new CropHighlight(image.cropImageView, image.cropImageView.getImageMatrix(),
				new RectF(0, 0, width, height), new RectF(left, top, left + cropWidth, top + cropHeight),
				image.circleCrop, image.aspectX != 0 && image.aspectY != 0);
		image.cropHighlight.focused = true;
		image.cropImageView.addHighlight(image.cropHighlight);
	}
}
