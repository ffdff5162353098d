/*
 * Shows the help pages in a JavaScript-enabled WebView, loading the English index when
 * MyUtil.isEnglish reports English and the default index otherwise. The language is checked on
 * each onCreate.
 */
package cynorel.PhotoFrameWidget;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class HelpListActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.helplist);
		WebView webView = (WebView) findViewById(R.id.wvHelp);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);

		new MyUtil();
		if (MyUtil.isEnglish(getApplicationContext())) {
			webView.loadUrl("http://photowidget.example/photowidgethelp/demos/test/indexeng.html");
		} else {
			webView.loadUrl("http://photowidget.example/photowidgethelp/demos/test/index.html");
		}
	}
}
