/*
 * On a long press in the web view, an image under the finger whose URL begins with http or https
 * (in any case) is passed to the popup's searchWith.
 */
package cynorel.PhotoFrameWidget;

import android.view.View;
import android.webkit.WebView;

final class ImageLongClickListener implements View.OnLongClickListener {
	final GoogleImageSearchPopup popup;
	
	ImageLongClickListener(GoogleImageSearchPopup popup) {
		this.popup = popup;
	}

	@Override
	public final boolean onLongClick(View v) {
		WebView webView = (WebView) v;

		WebView.HitTestResult result = webView.getHitTestResult();
		if (result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
				result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
			String url = result.getExtra();
			
			if (url == null || url.length() < 5) return false;
			
			if(url.substring(0, 4).equalsIgnoreCase("http")) {
				popup.searchWith(result.getExtra());
			}
		}
		// Returning false leaves the long press unconsumed, so the WebView's default handling
		// still runs.
		return false;
	}

}
