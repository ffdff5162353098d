/*
 * Makes an ImageList around the given content resolver, from which ImageItem readers are then
 * made.
 */
package cynorel.PhotoFrameWidget.cropimage;

import android.content.ContentResolver;
import android.net.Uri;

final class ImageManager {
	static ImageList makeImageList(ContentResolver contentResolver, Uri uri) {
		return new ImageList(contentResolver);
	}
}
