/*
 * Receives the response to an image search request. On success it stores the thumbnails, binds a
 * ThumbnailAdapter to the grid on first use and starts the popup's search thread. On failure it
 * shows a timed-out dialog.
 */
package cynorel.PhotoFrameWidget;

import android.app.AlertDialog;
import android.widget.GridView;

import cynorel.PhotoFrameWidget.web.ResultListener;

import java.util.ArrayList;

final class SearchResultCallback implements ResultListener {
	final ImageSearchPopup popup;
	
	SearchResultCallback(ImageSearchPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onResult(final int result, 
			final ArrayList thumbnails) {
		if (result == 0) {
			popup.thumbnails = thumbnails;

			// The adapter is created once and reused by later searches.
			if (popup.resultAdapter == null) {
				GridView gv = (GridView) popup.findViewById(R.id.gvImageThumb);
				popup.resultAdapter = new ThumbnailAdapter(popup, popup);
				gv.setAdapter(popup.resultAdapter);
			}
			
			popup.startSearchThread();
		} else {
			new AlertDialog.Builder(popup)
			.setIcon(R.drawable.alert_dialog_icon)
			.setTitle(R.string.timed_out)
			.setMessage(R.string.timed_out_msg)
			.setPositiveButton(R.string.ok, new TimeoutDialogListener(this))
			.create().show();
		}
	}

}
