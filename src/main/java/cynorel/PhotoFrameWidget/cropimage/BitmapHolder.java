package cynorel.PhotoFrameWidget.cropimage;

import android.graphics.Bitmap;

/**
 * Holds the one bitmap that is handed from one activity to the next, such as a crop result.
 */
public final class BitmapHolder {
	private static final BitmapHolder instance = new BitmapHolder();
	private Bitmap bitmap = null;

	public static BitmapHolder getInstance() {
		return instance;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
