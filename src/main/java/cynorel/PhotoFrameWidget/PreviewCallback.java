/*
 * Completes the flow started by ImageItemClickListener: once a download succeeds, it opens
 * PreviewActivity for the popup's widget. The intent action records whether the search was for
 * frames.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;

import cynorel.PhotoFrameWidget.Folder.PreviewActivity;
import cynorel.PhotoFrameWidget.web.ResultListener;

import java.util.ArrayList;

/**
 * Opens PreviewActivity for the loaded bitmap when the download succeeded (result code 0).
 */
final class PreviewCallback implements ResultListener {
	final ImageItemClickListener itemClickListener;
	
	PreviewCallback(ImageItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public final void onResult(int result, ArrayList thumbnails) {
		if(result != 0)
			return;

		Intent intent = new Intent(
				itemClickListener.popup.getApplicationContext(), 
				PreviewActivity.class);
		intent.putExtra("usebmp", true);
		intent.putExtra("index", itemClickListener.popup.widgetId);
		
		// The action is "1" for frame search or "0" otherwise, followed by the widget id, e.g.
		// "14" for widget 4 in frame search. Request code 1 returns the result to the popup.
		if(itemClickListener.popup.searchFrame)
			intent.setAction(String.format("1%d", itemClickListener.popup.widgetId));
		else
			intent.setAction(String.format("0%d", itemClickListener.popup.widgetId));

        itemClickListener.popup.startActivityForResult(intent, 1);
	}
	
}
