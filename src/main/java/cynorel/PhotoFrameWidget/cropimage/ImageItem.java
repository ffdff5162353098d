/*
 * Reads one image, named by a content URI, into a bitmap through the resolver on each getBitmap
 * call; nothing is kept between calls.
 */
package cynorel.PhotoFrameWidget.cropimage;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

final class ImageItem {
	private final ContentResolver contentResolver;
	private final Uri uri;

	ImageItem(ContentResolver contentResolver, Uri uri) {
		this.contentResolver = contentResolver;
		this.uri = uri;
	}

	// null when the image cannot be read
	Bitmap getBitmap() {
		try {
			InputStream in = contentResolver.openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
