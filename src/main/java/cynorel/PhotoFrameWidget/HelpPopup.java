/*
 * Shows a title-less help screen with a Gallery backed by HelpGalleryAdapter and an opt-out
 * checkbox. The bsearchframe extra decides which opt-out setting the checkbox shows, either frame
 * search or plain search, and the notshowcheckbox extra hides it.
 */
package cynorel.PhotoFrameWidget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.Gallery;

public class HelpPopup extends Activity {

	boolean searchFrame = false;
	boolean startFromEdit = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to run before setContentView, or the platform throws when the
		// feature is requested.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.help);

		this.searchFrame = this.getIntent().getBooleanExtra("bsearchframe", false);
		this.startFromEdit = this.getIntent().getBooleanExtra("bstartfromedit", false);

		boolean notShowCheckBox = this.getIntent().getBooleanExtra("notshowcheckbox", false);
		Gallery gallery = (Gallery) findViewById(R.id.grFrame);
		HelpGalleryAdapter adapter = new HelpGalleryAdapter(this, this);

		gallery.setAdapter(adapter);

		MyUtil util = new MyUtil();
		gallery.setSelection(0);

		CheckBox checkBox = (CheckBox) findViewById(R.id.cbSetFixStartWay);

		// The listener is attached before setChecked, so restoring a stored true value also fires
		// it.
		checkBox.setOnCheckedChangeListener(new HelpCheckChangeListener(this));
		if (this.searchFrame) {
			checkBox.setChecked(MyUtil.isDoNotShowSearchFrameHelp(getApplicationContext()));
		} else {
			checkBox.setChecked(MyUtil.isDoNotShowSearchHelp(getApplicationContext()));
		}
		// With GONE the checkbox takes no layout space, but its listener and checked state are
		// still set.
		if (notShowCheckBox == true) {
			checkBox.setVisibility(View.GONE);
		}
	}
}
