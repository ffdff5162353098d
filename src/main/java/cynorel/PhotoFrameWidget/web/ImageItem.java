/*
 * One result. Search items carry a link URL and a thumbnail URL; after a download, link holds the
 * saved file path.
 */
package cynorel.PhotoFrameWidget.web;

import android.graphics.Bitmap;

public final class ImageItem {
    public String thumbnail = "";
    public String link = "";
    public Bitmap bitmap = null;
}
