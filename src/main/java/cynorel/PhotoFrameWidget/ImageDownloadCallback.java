/*
 * Handles the end of a download started from the web image search popup. In frame-search mode it
 * returns the first downloaded item's link to the caller as the result and closes the popup.
 * Otherwise it saves the held bitmap to a temporary PNG and opens PreviewActivity for cropping.
 * That request is tagged with the widget and with whether the image came from the camera.
 */
package cynorel.PhotoFrameWidget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import cynorel.PhotoFrameWidget.Folder.PreviewActivity;
import cynorel.PhotoFrameWidget.cropimage.BitmapHolder;
import cynorel.PhotoFrameWidget.web.ImageItem;
import cynorel.PhotoFrameWidget.web.ResultListener;

import java.util.ArrayList;

final class ImageDownloadCallback implements ResultListener {
	final GoogleImageSearchPopup popup;
	
	ImageDownloadCallback(GoogleImageSearchPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onResult(int result, ArrayList thumbnails) {
		if(popup.searchFrame) {
			// The toast is skipped when the popup was opened from the editor, or the download failed.
			if(!popup.startFromEdit && result == 0)
				Toast.makeText(popup.getApplicationContext(), 
						popup.getString(R.string.frame_download_done), Toast.LENGTH_LONG).show();
			
			if(thumbnails != null && 
					thumbnails.size() > 0) {
				// Only the first item is used; its link is returned under the "downloadedfile"
				// extra on the popup's own intent.
				ImageItem item = (ImageItem) thumbnails.get(0);
				Intent intent = popup.getIntent();
				intent.putExtra("downloadedfile", item.link);
				popup.setResult(Activity.RESULT_OK, intent);
			}
			else {
				popup.setResult(Activity.RESULT_OK);
			}
			popup.finish();
		}
		else {
			Intent intent = new Intent(popup.getApplicationContext(), PreviewActivity.class);
			intent.putExtra("usebmp", true);
			intent.putExtra("index", popup.widgetId);
			intent.putExtra("onlycrop", true);
			intent.putExtra("selectimagepos", popup.selectImagePos);
			
			String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() +
				"/PhotoFrameData/tempdownload.png";

			new MyUtil();
			BitmapHolder holder = BitmapHolder.getInstance();
			// If the download failed or no bitmap is held, nothing happens and the popup stays open.
			if(result == 0 && holder.getBitmap() != null) {
				// The bitmap is written to one fixed file under external storage and passed on as
				// a file URI, so each download overwrites the previous one.
				MyUtil.saveBitmapAsPng(holder.getBitmap(), fileName);
	            
	            intent.putExtra("url", Uri.parse("file://" + fileName));
	            
	            // The action is a digit flag followed by the widget id, e.g. "17" for widget 7
	            // from the camera and "07" otherwise.
	            if(popup.fromCamera)
	            	intent.setAction(String.format("1%d", popup.widgetId));
	            else
	            	intent.setAction(String.format("0%d", popup.widgetId));

	            popup.startActivityForResult(intent, 1);
			}
		}
	}

}
