package cynorel.PhotoFrameWidget.Folder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes an image file with a power-of-two sample size, so that the bitmap fits in the given
 * width and height.
 */
public class BitmapLoader
{
	public final Bitmap loadScaled(String path, int maxWidth, int maxHeight)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		int sampleSize = 1;
		while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight)
		{
			sampleSize *= 2;
		}

		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
