/*
 * Downloads one image in the background through ImageLoader and hands the bitmap to BitmapHolder.
 * It can also save the image to external storage, then posts a single outcome message to the
 * controller's handler. The custom-folder flag must be set before execute(), since downloadImage
 * reads it on the worker thread.
 */
package cynorel.PhotoFrameWidget.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;

import cynorel.PhotoFrameWidget.MyUtil;
import cynorel.PhotoFrameWidget.cropimage.BitmapHolder;

final class ImageDownloadTask extends AsyncTask {
    final DownloadController controller;
    private boolean useCustomFolder = false;

    ImageDownloadTask(DownloadController controller) {
        this.controller = controller;
    }

    private Void downloadImage(String... urls) {
        ImageLoader loader = new ImageLoader(this.controller.context);
        // The loader is new for each download, so clearing it only turns its in-memory map off.
        // The on-disk ResponseCache is not touched.
        loader.clearCache();
        // A download that throws or gives no bitmap is reported as canceldlg, as a timeout is.
        String outcome = "canceldlg";

        try {
            Bitmap bitmap = loader.load(urls[0]);
            // The bitmap may be null when decoding failed; then nothing is saved.
            BitmapHolder.getInstance().setBitmap(bitmap);
            new MyUtil();
            // Saving needs a bitmap, then either the custom-folder flag or the user's save
            // setting, and MyUtil.hasFrameDataDir() must also hold.
            if(bitmap != null && (this.useCustomFolder || MyUtil.isSaveDownloadImage(this.controller.context)) && MyUtil.hasFrameDataDir()) {
                if(this.useCustomFolder) {
                    // savedPath is set only here, so for other downloads the listener receives the
                    // path stored earlier, which starts empty. The file name is the current time
                    // in milliseconds.
                    this.controller.savedPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoFrameData/CustomFrame/" + System.currentTimeMillis() + ".jpg";
                    MyUtil.saveBitmapAsPng(bitmap, this.controller.savedPath);
                } else {
                    String downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/" + System.currentTimeMillis() + ".jpg";
                    MyUtil.saveBitmapAsPng(bitmap, downloadPath);
                    // The broadcast asks the media scanner to scan the new file.
                    Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + downloadPath));
                    this.controller.context.sendBroadcast(scanIntent);
                }
            }
            if(bitmap != null) {
                outcome = "downcomplete";
            }
        } catch (Exception e) {
        }

        // Sent on every path, so the dialog always closes; the listener gets code 0 only for a bitmap.
        Message message = this.controller.handler.obtainMessage();
        Bundle data = new Bundle();
        data.putBoolean(outcome, true);
        message.setData(data);
        this.controller.handler.sendMessage(message);
        return null;
    }

    public final void setCustomFolder(boolean useCustomFolder) {
        this.useCustomFolder = useCustomFolder;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // The first element of params is the URL; any others are ignored.
        return this.downloadImage((String[])params);
    }
}
