/*
 * Fetches the next page of image search results and hides the load-more row until
 * ImageSearchHandler shows it again when the page finishes.
 */
package cynorel.PhotoFrameWidget;

import android.view.View;
import android.widget.LinearLayout;

final class LoadMoreClickListener implements View.OnClickListener {
	final ImageSearchPopup popup;
	
	LoadMoreClickListener(ImageSearchPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		LinearLayout lyMore = (LinearLayout) popup.findViewById(R.id.lyMore);
		lyMore.setVisibility(View.GONE);
		popup.searchHelper.nextPage();
		popup.doSearch(popup.searchHelper);
	}
	
}
