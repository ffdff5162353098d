/*
 * Reads the widget index from the "index" extra and starts AppListTask with the title-bar progress
 * indicator. A tap loads that widget's FrameConfig, stores the chosen app and broadcasts a redraw
 * through ShortcutItemClickListener.sendUpdate, then closes with RESULT_OK.
 */
package cynorel.PhotoFrameWidget;

import android.app.ListActivity;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

/**
 * Lists the launchable apps; the one picked becomes the widget's app link (linkType 3, package in
 * linkData1, activity class in linkData2).
 */
public class ActivitySelectPopup extends ListActivity {
	PackageManager packageManager = null;
	MyUtil util = new MyUtil();
	int index = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before the window's content is set, so this stays
		// ahead of anything that fills the list.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		index = getIntent().getIntExtra("index", -1);
		packageManager = getPackageManager();
		new AppListTask(this, (byte) 0).execute();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		ResolveInfo info = ((AppEntry) getListAdapter().getItem(position)).getResolveInfo();
		// The config is read fresh at tap time, so the settings it already holds are kept and only
		// the link fields change.
		FrameConfig config = util.loadWidgetOptions(getApplicationContext(), index, -1);
		config.linkType = 3;
		config.linkData1 = info.activityInfo.packageName;
		config.linkData2 = info.activityInfo.name;
		util.saveWidgetOptions(getApplicationContext(), config, true);
		ShortcutItemClickListener.sendUpdate(this, config);
		setResult(RESULT_OK);
		finish();
	}
}
