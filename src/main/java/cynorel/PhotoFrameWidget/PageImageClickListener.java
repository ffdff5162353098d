/*
 * Runs the popup's searchWith on the URL of the page currently shown in its web view.
 */
package cynorel.PhotoFrameWidget;

import android.view.View;

final class PageImageClickListener implements View.OnClickListener {
	final GoogleImageSearchPopup popup;
	
	PageImageClickListener(GoogleImageSearchPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		popup.searchWith(
				popup.webView.getUrl());
	}
}
