/*
 * Builds a list adapter of launcher activities for ActivitySelectPopup. onPreExecute shows the
 * indeterminate progress indicator. doInBackground queries the package manager, sorts the matches
 * by display name and wraps each one in an AppEntry. onPostExecute hides the indicator and
 * installs the adapter. The adapter reaches onPostExecute only as the Object that doInBackground
 * returns.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class AppListTask extends BackgroundTask {
	final ActivitySelectPopup activity;

	// 백그라운드에서 실행 가능한 앱 목록을 구성한다.
	private AppListTask(ActivitySelectPopup activity) {
		this.activity = activity;
	}

	AppListTask(ActivitySelectPopup activity, byte unused) {
		this(activity);
	}

	@Override
	public final void onPreExecute() {
		// 불확정형 프로그레스 바를 표시
		activity.setProgressBarIndeterminateVisibility(true);
	}

	@Override
	public final void onPostExecute(Object result) {
		// The cast holds because doInBackground always returns an AppListAdapter.
		AppListAdapter adapter = (AppListAdapter)result;
		
		// 불확정형 프로그레스 바를 중지
		activity.setProgressBarIndeterminateVisibility(false);
		
		activity.setListAdapter(adapter);
	}

	@Override
	public final Object doInBackground() {
		final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		// With flags 0, this matches every activity that declares both ACTION_MAIN and
		// CATEGORY_LAUNCHER, which are the entries a home launcher lists.
		List<ResolveInfo> appList = activity.packageManager.queryIntentActivities(mainIntent, 0);

		// 표시 이름 순서로 정렬한다.
		Collections.sort(appList, new ResolveInfo.DisplayNameComparator(activity.packageManager));
		ArrayList<AppEntry> entries = new ArrayList<AppEntry>();

		// 상세 정보를 구하여 목록 구성
		for (ResolveInfo resolveInfo : appList) {
			entries.add(new AppEntry(activity, resolveInfo));
		}
		
		AppListAdapter adapter = new AppListAdapter(activity, activity, entries);
		return adapter;
	}
}
