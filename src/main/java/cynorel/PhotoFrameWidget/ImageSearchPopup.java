/*
 * Runs a keyword image search and shows the thumbnails in a grid. onCreate builds the views at
 * once when help is opted out. Otherwise it opens HelpPopup with request code 2 and builds the
 * views in onActivityResult. setupViews parses the action into frame mode and widget id, sizes the
 * grid columns from the display, and wires the search, more and item listeners. startSearchThread
 * runs a SearchRunnable on a new thread. doSearch sends the typed query through a
 * DownloadController and hides the more row when search returns false.
 */
package cynorel.PhotoFrameWidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

import cynorel.PhotoFrameWidget.web.DownloadController;
import cynorel.PhotoFrameWidget.web.ImageItem;

public class ImageSearchPopup extends Activity {

	ArrayList<ImageItem> thumbnails = new ArrayList<ImageItem>();
	ArrayList<ImageItem> moreResults = new ArrayList<ImageItem>();
	Handler handler = null;
	private Thread searchThread = null;
	ThumbnailAdapter resultAdapter = null;

	/**
	 * These defaults last only until setupViews replaces the size with a display dimension.
	 */
	int thumbnailSize = 480;
	float thumbnailRatio = 0.27F;
	boolean searchFrame = false;
	int widgetId = 0;
	private boolean loading = false;
	DownloadController searchHelper = new DownloadController(this);

	private void setupViews() {

		String szAction = this.getIntent().getAction();

		// The action must be non-null and end in digits: a null action throws NullPointerException
		// and a non-numeric tail throws NumberFormatException. A leading "1" selects frame search.
		if (szAction.subSequence(0, 1).equals("1"))
			this.searchFrame = true;
		this.widgetId = Integer.parseInt(szAction.substring(1));

		setContentView(R.layout.image_search);

		Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		// When rotated 90 or 270 degrees the height is used, so the size is the display's
		// natural-orientation width in either orientation.
		if (display.getOrientation() == Surface.ROTATION_90
				|| display.getOrientation() == Surface.ROTATION_270) {
			this.thumbnailSize = display.getHeight();
		} else {
			this.thumbnailSize = display.getWidth();
		}

		GridView gv = (GridView) findViewById(R.id.gvImageThumb);
		// Each column is 27% of that size plus 5 pixels. For 720: (int)(720 × 0.27) = 194, plus 5
		// gives 199.
		gv.setColumnWidth((int) (this.thumbnailSize * this.thumbnailRatio) + 5);
		Button btn_serarch = (Button) findViewById(R.id.btSearch);
		btn_serarch.setOnClickListener(new SearchButtonClickListener(this));
		// The handler exists only after setupViews has run. The more row starts hidden until
		// results arrive.
		this.handler = new ImageSearchHandler(this);

		((LinearLayout) findViewById(R.id.lyMore)).setVisibility(View.GONE);
		((Button) findViewById(R.id.btMore)).setOnClickListener(new LoadMoreClickListener(this));
		gv.setOnItemClickListener(new ImageItemClickListener(this));
		((EditText) findViewById(R.id.etSearch)).setOnEditorActionListener(new SearchEditorActionListener(this));
	}

	public final void startSearchThread() {

		this.searchThread = new Thread(new SearchRunnable(this));
		this.searchThread.start();
	}

	/**
	 * Each call registers a fresh SearchResultCallback on the controller. An empty query only
	 * shows a toast and never calls search.
	 */
	public final void doSearch(DownloadController param) {

		param.setListener(new SearchResultCallback(this));
		String szQuery = ((EditText) findViewById(R.id.etSearch)).getText().toString();

		if (szQuery.length() > 0) {
			// A false return from search is shown as no more results: the more row is hidden and a
			// toast says so.
			if (param.search(szQuery) == false) {
				((LinearLayout) findViewById(R.id.lyMore)).setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), getString(R.string.no_more_results), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.input_search_word), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				this.finish();
				break;
			}
		}

		// Code 2 is the help popup; views are built whatever its result, because onCreate skipped
		// setupViews while it was showing.
		if (requestCode == 2) {
			setupViews();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MyUtil util = new MyUtil();

		// The search-help opt-out decides whether the views are built now or after HelpPopup
		// returns.
		if (MyUtil.isDoNotShowSearchHelp(getApplicationContext()) == true) {
			setupViews();
		} else {
			startActivityForResult(new Intent(this, HelpPopup.class), 2);
		}
	}
}
