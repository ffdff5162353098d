/*
 * Supplies the images of a fixed album to an AlbumView by pairing a path table with a bitmap
 * loader. The constructor builds nine file paths under the external storage directory, getCount
 * reports the table length, and getBitmap loads one entry on demand through MyUtil.loadBitmap
 * using the popup's application context.
 */
package cynorel.PhotoFrameWidget;

import android.graphics.Bitmap;
import android.os.Environment;

import cynorel.PhotoFrameWidget.AlbumView.AlbumImageSource;

final class AlbumPathsImageSource implements AlbumImageSource {

    final AlbumViewPopup popup;
    private String[] paths;

    private AlbumPathsImageSource(AlbumViewPopup albumviewpopup) {
        super();
        this.popup = albumviewpopup;
        // The table is fixed at nine entries, so getCount is always 9 and valid indexes run from 0
        // to 8.
        String[] albumPaths = new String[9];
        albumPaths[0] = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoFrameData/Album/01/0001.png";
        albumPaths[1] = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoFrameData/Album/01/0001.png";
        albumPaths[2] = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoFrameData/Album/01/0002.png";
        albumPaths[3] = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoFrameData/Album/01/0003.png";
        albumPaths[4] = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoFrameData/Album/01/0004.png";
        albumPaths[5] = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoFrameData/Album/01/0005.png";
        albumPaths[6] = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoFrameData/Album/01/0006.png";
        albumPaths[7] = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoFrameData/Album/01/0007.png";
        albumPaths[8] = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoFrameData/Album/01/0008.png";
        this.paths = albumPaths;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    AlbumPathsImageSource(AlbumViewPopup albumviewpopup, byte b) {
        this(albumviewpopup);
    }

    @Override
    public final int getCount() {
        return this.paths.length;
    }

    @Override
    public final Bitmap getBitmap(int index) {
        new MyUtil();
        Bitmap bitmap = null;
        try {
            // An index outside 0 to 8 throws ArrayIndexOutOfBoundsException here, which the
            // generic catch turns into a null result.
            bitmap = MyUtil.loadBitmap(this.popup.getApplicationContext(), this.paths[index], 300, 560, 1, null);
        }
        catch(OutOfMemoryError e) {
            e.printStackTrace();
            return bitmap;
        }
        catch(Exception e) {
            e.printStackTrace();
            return bitmap;
        }

        return bitmap;
    }
}
