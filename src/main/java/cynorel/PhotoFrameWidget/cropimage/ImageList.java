/*
 * Hands out ImageItem readers bound to the resolver it was made with; each call makes a new item
 * for the given URI.
 */
package cynorel.PhotoFrameWidget.cropimage;

import android.content.ContentResolver;
import android.net.Uri;

final class ImageList {
	private final ContentResolver contentResolver;

	ImageList(ContentResolver contentResolver) {
		this.contentResolver = contentResolver;
	}

	ImageItem getImageItem(Uri uri) {
		return new ImageItem(contentResolver, uri);
	}

	// Nothing stays open between calls.
	void close() {
	}
}
