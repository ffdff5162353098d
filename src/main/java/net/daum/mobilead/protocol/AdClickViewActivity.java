/*
 * Shows a full-screen WebView that loads the URL given in the launching intent's "webview_url"
 * extra, with page loads handled by AdClickWebViewClient.
 */
package net.daum.mobilead.protocol;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public final class AdClickViewActivity extends Activity {
	private WebView webView;

	@Override
	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		Bundle localBundle = getIntent().getExtras();

		this.webView = new WebView(getApplication()
				.getApplicationContext());
		this.webView.setWebViewClient(new AdClickWebViewClient(this, (byte) 0));

		// The intent must carry extras, because getExtras() otherwise returns null and this call
		// throws.
		this.webView.loadUrl(localBundle.getString("webview_url"));
		setContentView(this.webView);
	}
}
