/*
 * On each ACTION_USER_PRESENT broadcast, collects the file names of every image referenced by
 * configured widget slots in the saveoptiondata preferences. It then deletes unreferenced files
 * from the PhotoFrameData folders on external storage and in the cache directory. Finally it asks
 * each widget provider class to refresh its widgets. The name list is complete before any
 * deletion, so both cleanup passes compare against the same set. Any other action is ignored.
 */
package cynorel.PhotoFrameWidget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

public class LockScreenBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent receivedIntent) {

		// The null check comes first because an intent may carry no action.
		if (receivedIntent.getAction() != null && receivedIntent.getAction().equals(Intent.ACTION_USER_PRESENT)) {

			MyUtil util = new MyUtil();
			SharedPreferences settings = context.getSharedPreferences("saveoptiondata", 0);
			ArrayList usedList = new ArrayList();

			// Slots 0 to 49 are scanned. A slot counts only when nWidgetID<i> is not -1, and it
			// has up to four paths, szImagePath1_<i> to szImagePath4_<i>.
			for (int i = 0; i < 50; ++i) {

				if (settings.getInt("nWidgetID" + i, -1) == -1)
					continue;

				// Empty paths are skipped, so an empty name never enters the list. Names from
				// MyUtil.getFileName are later compared with each file's getName(), so a listed
				// name protects the file in both folders.
				String szImagePath = settings.getString("szImagePath1_" + i, "");
				if (szImagePath.length() != 0) {
					String fileOnly = MyUtil.getFileName(szImagePath);
					usedList.add(fileOnly);
				}
				szImagePath = settings.getString("szImagePath2_" + i, "");
				if (szImagePath.length() != 0) {
					String fileOnly = MyUtil.getFileName(szImagePath);
					usedList.add(fileOnly);
				}
				szImagePath = settings.getString("szImagePath3_" + i, "");
				if (szImagePath.length() != 0) {
					String fileOnly = MyUtil.getFileName(szImagePath);
					usedList.add(fileOnly);
				}
				szImagePath = settings.getString("szImagePath4_" + i, "");
				if (szImagePath.length() != 0) {
					String fileOnly = MyUtil.getFileName(szImagePath);
					usedList.add(fileOnly);
				}
			}

			// delete image files no longer used by any widget
			cleanup: {
				// The external pass runs only when MyUtil.hasFrameDataDir() is true; the cache
				// pass below does not depend on it.
				if (MyUtil.hasFrameDataDir()) {
					File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
							+ "/PhotoFrameData" + "/");

					if (dir.exists()) {
						File[] files = dir.listFiles();

						// break cleanup leaves the whole labelled block, so a null listing here
						// also skips the cache-folder pass. The update broadcasts after the block
						// still go out.
						if (files == null) {
							break cleanup;
						}

						for (int i = 0; i < files.length; ++i) {

							boolean bFound = false;

							// .nomedia and subdirectories are kept, and so is any file whose name
							// is in usedList; every other file is deleted. Matching is exact and
							// case-sensitive. Example: with usedList [a.jpg], files a.jpg, b.jpg
							// and .nomedia leave only a.jpg and .nomedia.
							if (".nomedia".equals(files[i].getName()) == false) {

								for (int j = 0; j < usedList.size(); ++j) {
									if (files[i].getName().equals(usedList.get(j))) {
										bFound = true;
										break;
									}
								}

								if (bFound == false && files[i].isDirectory() == false) {
									// The result of delete() is ignored, so a file that cannot be
									// removed is tried again on the next unlock.
									files[i].delete();
								}
							}
						}
					}
				}

				// The same matching rules apply here, but a null listing only skips this loop.
				File dir = context.getCacheDir();

				if (dir != null) {
					dir = new File(dir.getAbsolutePath() + "/PhotoFrameData" + "/");
					if (dir.exists()) {
						File[] files = dir.listFiles();

						if (files != null) {

							for (int i = 0; i < files.length; ++i) {

								boolean bFound = false;

								if (".nomedia".equals(files[i].getName()) == false) {
									for (int j = 0; j < usedList.size(); ++j) {
										if (files[i].getName().equals(usedList.get(j))) {
											bFound = true;
											break;
										}
									}

									if (bFound == false && files[i].isDirectory() == false) {
										files[i].delete();
									}
								}
							}
						}
					}
				}
			}

			// Sends one update broadcast per provider class, eight in all. Each carries only that
			// class's ids, which may be an empty array.
			AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
			// The action and EXTRA_APPWIDGET_IDS extra are those of a platform widget update, and
			// each intent is addressed to its provider class explicitly.
			int[] ids = widgetManager
					.getAppWidgetIds(new ComponentName(context, WidgetProvider.class));
			Intent intent = new Intent(context, cynorel.PhotoFrameWidget.WidgetProvider.class);
			intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
			context.sendBroadcast(intent);

			int[] ids1x1 = widgetManager.getAppWidgetIds(new ComponentName(context,
					WidgetProvider1x1.class));
			Intent intent1x1 = new Intent(context, cynorel.PhotoFrameWidget.WidgetProvider1x1.class);
			intent1x1.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			intent1x1.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids1x1);
			context.sendBroadcast(intent1x1);

			int[] ids2x2 = widgetManager.getAppWidgetIds(new ComponentName(context,
					WidgetProvider2x2.class));
			Intent intent2x2 = new Intent(context, cynorel.PhotoFrameWidget.WidgetProvider2x2.class);
			intent2x2.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			intent2x2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids2x2);
			context.sendBroadcast(intent2x2);

			int[] ids4x3 = widgetManager.getAppWidgetIds(new ComponentName(context,
					WidgetProvider4x3.class));
			Intent intent4x3 = new Intent(context, cynorel.PhotoFrameWidget.WidgetProvider4x3.class);
			intent4x3.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			intent4x3.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids4x3);
			context.sendBroadcast(intent4x3);

			int[] ids4x4 = widgetManager.getAppWidgetIds(new ComponentName(context,
					WidgetProvider4x4.class));
			Intent intent4x4 = new Intent(context, cynorel.PhotoFrameWidget.WidgetProvider4x4.class);
			intent4x4.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			intent4x4.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids4x4);
			context.sendBroadcast(intent4x4);

			int[] ids3x3 = widgetManager.getAppWidgetIds(new ComponentName(context,
					WidgetProvider3x3.class));
			Intent intent3x3 = new Intent(context, cynorel.PhotoFrameWidget.WidgetProvider3x3.class);
			intent3x3.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			intent3x3.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids3x3);
			context.sendBroadcast(intent3x3);

			int[] ids3x2 = widgetManager.getAppWidgetIds(new ComponentName(context,
					WidgetProvider3x2.class));
			Intent intent3x2 = new Intent(context, cynorel.PhotoFrameWidget.WidgetProvider3x2.class);
			intent3x2.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			intent3x2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids3x2);
			context.sendBroadcast(intent3x2);

			// This is the last of the provider classes; each widget size needs its own block like
			// these.
			int[] ids5x5 = widgetManager.getAppWidgetIds(new ComponentName(context,
					WidgetProvider5x5.class));
			Intent intent5x5 = new Intent(context, cynorel.PhotoFrameWidget.WidgetProvider5x5.class);
			intent5x5.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			intent5x5.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids5x5);
			context.sendBroadcast(intent5x5);
		}
	}
}
