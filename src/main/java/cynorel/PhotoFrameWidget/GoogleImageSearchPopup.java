/*
 * Hosts a JavaScript-enabled WebView on the image search page, in English or Korean, and exposes
 * searchWith to pass a search key to a DownloadController. onCreate decodes the launching intent's
 * action and extras into the widget id, camera flag, selected position and frame-search mode. The
 * mode picks the help text and the button labels. Unless the user has opted out, a HelpPopup opens
 * over the page with request code 2. RESULT_OK for request code 1 closes the activity, and Back
 * walks the WebView history before leaving.
 */
package cynorel.PhotoFrameWidget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cynorel.PhotoFrameWidget.web.DownloadController;

public class GoogleImageSearchPopup extends Activity {

	/**
	 * Built with this activity when the field is initialised, before onCreate runs, and reused by
	 * every searchWith call.
	 */
	private DownloadController searcher = new DownloadController(this);
	WebView webView = null;
	boolean fromCamera = false;
	/**
	 * Stays -1 when the intent has no action or an empty one, because onCreate parses the id only
	 * inside that check.
	 */
	int widgetId = -1;
	int selectImagePos = 0;
	boolean searchFrame = false;
	boolean startFromEdit = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with RESULT_OK finishes the activity; the help popup's code 2 and
		// cancelled results go straight to the superclass.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				this.finish();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		new MyUtil();
		MyUtil.createDataDirectories(getApplicationContext());

		String szAction = this.getIntent().getAction();

		// action is "<flag><widget id>"
		if (szAction != null && szAction.length() > 0) {
			// Only the first character is tested: "17" sets fromCamera with widget id 7, and "05"
			// leaves it false with id 5. The tail must be digits or parseInt throws
			// NumberFormatException; a one-character action leaves "" and throws too.
			if (szAction.subSequence(0, 1).equals("1"))
				this.fromCamera = true;
			this.widgetId = Integer.parseInt(szAction.substring(1));
		}

		// Each extra falls back to position 0 or false when the launcher leaves it out.
		this.selectImagePos = this.getIntent().getIntExtra("selectimagepos", 0);
		this.searchFrame = this.getIntent().getBooleanExtra("bsearchframe", false);
		this.startFromEdit = this.getIntent().getBooleanExtra("bstartfromedit", false);

		setContentView(R.layout.google_image_search);
		TextView helpview = (TextView) findViewById(R.id.tvHelp);
		if (searchFrame) { // change message
			helpview.setText(R.string.long_tap_to_crop_image2);
		} else {
			helpview.setText(R.string.long_tap_to_crop_image);
		}

		webView = (WebView) findViewById(R.id.wvGoogleImage);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);

		// Any language other than English gets the Korean page.
		if (MyUtil.isEnglish(getApplicationContext())) {
			webView.loadUrl("http://www.google.com/webhp?hl=en&tbm=isch&tab=wi");
		} else {
			webView.loadUrl("http://www.google.com/webhp?hl=ko&tbm=isch&tab=wi");
		}
		webView.setWebViewClient(new SearchWebViewClient(this, (byte) 0));
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setOnLongClickListener(new ImageLongClickListener(this));

		Button cropBtn = (Button) findViewById(R.id.btCropImage);
		Button disableCropBtn = (Button) findViewById(R.id.btCropDisable);

		// In frame mode both buttons get the same save-as-custom-frame label; only cropBtn gets a
		// click listener here.
		if (searchFrame) {
			cropBtn.setText(getString(R.string.save_as_custom_frame));
			disableCropBtn.setText(getString(R.string.save_as_custom_frame));
		}

		cropBtn.setOnClickListener(new PageImageClickListener(this));

		if (searchFrame) {
			new MyUtil();
			// Frame mode checks its own opt-out flag and forwards bstartfromedit only when it is
			// set. Code 2 keeps the popup's result from triggering the finish in onActivityResult.
			if (MyUtil.isDoNotShowSearchFrameHelp(getApplicationContext()) == false) {
				Intent intent = new Intent(this, HelpPopup.class);
				intent.putExtra("bsearchframe", true);
				if (startFromEdit) {
					intent.putExtra("bstartfromedit", true);
				}
				startActivityForResult(intent, 2);
			}
		} else {
			new MyUtil();
			if (MyUtil.isDoNotShowSearchHelp(getApplicationContext()) == false) {
				startActivityForResult(new Intent(this, HelpPopup.class), 2);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back first steps through the WebView's page history; only when there is nothing left to
		// go back to does default handling close the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Starts a download for the key in the current frame or non-frame mode and registers an
	 * ImageDownloadCallback on the shared controller.
	 */
	public final void searchWith(String SearchKey) {

		this.searcher.download(SearchKey, this.searchFrame);
		this.searcher.setListener(new ImageDownloadCallback(this));
	}

	private static final FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
			Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

	private String initialQuery = "";

}
