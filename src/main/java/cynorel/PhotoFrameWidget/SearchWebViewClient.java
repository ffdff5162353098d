/*
 * Keeps navigation inside the popup's web view. After each page loads, it shows the crop button
 * only for pages that look like images, then hands the page HTML to a JavaScript interface.
 */
package cynorel.PhotoFrameWidget;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

final class SearchWebViewClient extends WebViewClient {
	final GoogleImageSearchPopup popup;
	
	private SearchWebViewClient(GoogleImageSearchPopup popup) {
		this.popup = popup;
	}

	SearchWebViewClient(GoogleImageSearchPopup popup, byte marker) {
		this(popup);
	}
	
	public final boolean shouldOverrideUrlLoading (WebView view,
            String url){
        // Every link loads in this same WebView; returning true stops the system from opening
        // another app for it.
        view.loadUrl(url);
        return true;
    }
	
	public final void onPageFinished (WebView view, String url) {
		if(url.length() > 3) {
			Button btCropImage = (Button) popup.findViewById(R.id.btCropImage);
			Button btCropDisable = (Button) popup.findViewById(R.id.btCropDisable);
			// A URL counts as an image if it ends in jpg or png in any case, e.g. "photo.JPG", or
			// if it contains one of the listed image paths after its first character.
			boolean image = (url.length() > 3 && 
					(url.substring(url.length() - 3).equalsIgnoreCase("jpg") ||
							url.substring(url.length() - 3).equalsIgnoreCase("png") ||
							url.indexOf(".daum.net/image/") > 0 ||
							url.indexOf(".tistory.com/image/") > 0 ||
							url.indexOf(".tistory.com/upload_control/") > 0 ||
							url.indexOf(".jpg?type=w") > 0 ||
							url.indexOf(".png?type=w") > 0) ? true : false) ;
			
			if(image) {
				btCropImage.setVisibility(View.VISIBLE);
				btCropDisable.setVisibility(View.GONE);
			}
			else {
				btCropImage.setVisibility(View.GONE);
				btCropDisable.setVisibility(View.VISIBLE);
			}
        }
        // Runs on every finished page and relies on an object exposed to page scripts under the
        // name HTMLOUT.
        view.loadUrl(
        		"javascript:window.HTMLOUT.showHTML('<head>'+"
		                + "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
		super.onPageFinished(view, url);
	}

	public final void onPageStarted (WebView view, String url, 
			Bitmap favicon) {
		
		super.onPageStarted(view, url, favicon);
	}
}
