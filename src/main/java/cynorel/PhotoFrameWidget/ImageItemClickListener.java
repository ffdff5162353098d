/*
 * Starts downloading the tapped search result's link and attaches a PreviewCallback, which opens
 * the preview once the download reports success.
 */
package cynorel.PhotoFrameWidget;

import android.view.View;
import android.widget.AdapterView;

final class ImageItemClickListener implements AdapterView.OnItemClickListener {
	final ImageSearchPopup popup;
	
	ImageItemClickListener(ImageSearchPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, 
			int position, long id) {
		popup.searchHelper.download(popup.moreResults.get(position).link, false);
		popup.searchHelper.setListener(new PreviewCallback(this));
	}
}
