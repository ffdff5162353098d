/*
 * An activity that lists saved frame configurations from FrameDatabase, previews the selected one
 * as a framed bitmap, and hands itself to click listeners for adding, editing, removing and
 * applying frames. The list in frames and the index in selectedIndex are shared state.
 * onActivityResult reloads both after another screen returns, then resizes and redraws the preview
 * in that order. The static setAlarm and cancelAlarm pick a widget provider class by
 * config.widgetType and replace or cancel the repeating broadcast kept in that provider's static
 * PendingIntent array at the given index. On destroy, album image files that no stored frame
 * refers to are deleted from external storage and from the cache directory.
 */
package cynorel.PhotoFrameWidget;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;

import cynorel.PhotoFrameWidget.database.FrameContext;
import cynorel.PhotoFrameWidget.database.FrameDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class FrameListActivity extends Activity {

	/**
	 * Frames loaded from the database in onCreate and replaced by a fresh list in
	 * onActivityResult, so other objects should not keep a reference to an old list.
	 */
	ArrayList<FrameContext> frames = null;
	/**
	 * Helper that builds the preview bitmap in showPreview.
	 */
	MyUtil util = new MyUtil();

	/**
	 * The last bitmap built by showPreview, kept while it is the preview background.
	 */
	Bitmap previewBitmap = null;

	FrameListAdapter adapter = null;

	/**
	 * onActivityResult only reloads frames for results that carry this code.
	 */
	private final int requestCode = 1;
	/**
	 * Position of the selected frame in frames, or -1 when none is selected.
	 */
	int selectedIndex = -1;

	LinearLayout previewLayout = null;

	ArrayList<LinearLayout> items = new ArrayList<LinearLayout>();

	/**
	 * Read from the "index" extra of the starting intent, -1 when the extra is absent.
	 */
	int startIndex = -1;
	/**
	 * True when the "startfromwidget" extra was set; only then is the select button shown.
	 */
	private boolean startFromWidget = false;

	/**
	 * Banner ad views; only the first loads an ad, and the second is hidden in onCreate.
	 */
	private com.google.android.gms.ads.AdView adViewAdmob = null;
	private net.daum.adam.publisher.AdView adViewDaum = null;

	/**
	 * Ad setup and the frame query both run before the list and buttons are wired, so frames is
	 * filled before the adapter is set on the list view.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.framelist);

		adViewAdmob = (com.google.android.gms.ads.AdView) findViewById(R.id.adViewAdmob);
		adViewDaum = (net.daum.adam.publisher.AdView) findViewById(R.id.adview);
		adViewDaum.setVisibility(View.GONE);
		// The request marks every emulator as a test device.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		    // All emulators
		    .build();
		adViewAdmob.loadAd(adRequest);

		startFromWidget = getIntent().getBooleanExtra("startfromwidget", false);
		startIndex = getIntent().getIntExtra("index", -1);

		FrameDatabase db = new FrameDatabase(getApplicationContext());
		// The database is reopened for the single query and closed right after, so no connection
		// outlives onCreate.
		db.reopen();
		frames = db.getAllFrames(true);
		db.close();

		// The adapter and every listener receive the activity itself, so they can read and change
		// its fields such as frames and selectedIndex.
		adapter = new FrameListAdapter(this, getApplicationContext());
		ListView lv = (ListView) findViewById(R.id.lvFrame);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new FrameItemClickListener(this));

		Button bt = null;

		bt = (Button) findViewById(R.id.btAdd);
		bt.setOnClickListener(new AddFrameClickListener(this));

		LinearLayout ly = (LinearLayout) findViewById(R.id.lyPreview);
		ly.setOnClickListener(new FrameListPreviewClickListener(this));

		bt = (Button) findViewById(R.id.btEdit);
		bt.setOnClickListener(new EditFrameClickListener(this));

		bt = (Button) findViewById(R.id.btRemove);
		bt.setOnClickListener(new FrameListDeleteClickListener(this));

		bt = (Button) findViewById(R.id.btSelect);
		bt.setOnClickListener(new ApplyFrameClickListener(this));
		if (startFromWidget)
			bt.setVisibility(View.VISIBLE);
		else
			bt.setVisibility(View.GONE);
	}

	/**
	 * Builds a new framed bitmap from the frame's config on every call and sets it as the preview
	 * background, replacing previewBitmap; index must be a valid position in frames.
	 */
	final void showPreview(int index) {
		ImageView iv = (ImageView) findViewById(R.id.ivPreview);
		previewBitmap = util.createFramedBitmap(getApplicationContext(),
		    ((FrameContext) frames.get(index)).config);
		iv.setBackgroundDrawable(new BitmapDrawable(previewBitmap));
	}

	// Cancels the repeating alarm of the widget provider that matches the widget type
	static void cancelAlarm(Context context, FrameConfig config, int index) {
		// The shared manager on WidgetProvider is used to cancel the alarms of every widget type,
		// and it is fetched here if setAlarm has not yet fetched it.
		if (WidgetProvider.alarmManager == null) {
			WidgetProvider.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		}
		if (WidgetProvider.alarmManager == null)
			return;

		// index must be within the chosen provider's array; a widget type with no branch here
		// cancels nothing.
		if (config.widgetType == 2) {
			WidgetProvider.alarmManager.cancel(WidgetProvider.alarmIntents[index]);
		} else if (config.widgetType == 6) {
			WidgetProvider.alarmManager.cancel(WidgetProvider2x2.alarmIntents[index]);
		} else if (config.widgetType == 0) {
			WidgetProvider.alarmManager.cancel(WidgetProvider4x4.alarmIntents[index]);
		} else if (config.widgetType == 1) {
			WidgetProvider.alarmManager.cancel(WidgetProvider4x3.alarmIntents[index]);
		} else if (config.widgetType == 10) {
			WidgetProvider.alarmManager.cancel(WidgetProvider3x2.alarmIntents[index]);
		} else if (config.widgetType == 8) {
			WidgetProvider.alarmManager.cancel(WidgetProvider1x1.alarmIntents[index]);
		} else if (config.widgetType == 9) {
			WidgetProvider.alarmManager.cancel(WidgetProvider3x3.pendingIntents[index]);
		} else if (config.widgetType == 11) {
			WidgetProvider.alarmManager.cancel(WidgetProvider5x5.alarmIntents[index]);
		}
	}

	// Schedules the repeating auto image alarm of the widget provider that matches the widget type
	static void setAlarm(FrameListActivity activity, FrameConfig config, int index) {
		// The repeat interval in milliseconds is marginTop hours plus fontSize minutes plus
		// textAlign seconds; for example 1, 30 and 0 give 3,600,000 + 1,800,000 = 5,400,000. The
		// sum is int arithmetic, so it must stay under about 596 hours.
		int interval = config.marginTop * 60 * 60 * 1000 + config.fontSize * 60 * 1000
		    + config.textAlign * 1000;
		// The widget id is appended to the action so that broadcasts for different widgets do not
		// match each other, even though each PendingIntent uses request code 0.
		String action = "cynorel.PhotoFrameWidget.AutoImage" + String.format("%d", config.widgetId);

		// Each branch follows the same steps: compute the first trigger time, build a broadcast
		// intent for that provider class, fetch its alarm manager if needed, cancel the old
		// PendingIntent at index, then store and schedule a new one.
		if (config.widgetType == 2) {
			WidgetProvider.alarmDate = new Date();
			// Date normalizes out-of-range fields, so adding hours, minutes and seconds past their
			// limits rolls into the next unit; for example 23 h plus 2 becomes 1 h on the next
			// day.
			int hours = WidgetProvider.alarmDate.getHours();
			WidgetProvider.alarmDate.setHours(hours + config.marginTop);
			int minutes = WidgetProvider.alarmDate.getMinutes();
			WidgetProvider.alarmDate.setMinutes(minutes + config.fontSize);
			int seconds = WidgetProvider.alarmDate.getSeconds();
			WidgetProvider.alarmDate.setSeconds(seconds + config.textAlign);
			Intent intent = new Intent(activity.getApplicationContext(), WidgetProvider.class);
			intent.setAction(action);
			if (WidgetProvider.alarmManager == null) {
				WidgetProvider.alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
			}
			// The old alarm is cancelled before its slot is overwritten, because once the array
			// slot holds the new PendingIntent the old one can no longer be cancelled through it.
			if (WidgetProvider.alarmIntents[index] != null && WidgetProvider.alarmManager != null) {
				WidgetProvider.alarmManager.cancel(WidgetProvider.alarmIntents[index]);
			}
			// For widget type 2 the first trigger is the current time, not alarmDate, so the first
			// broadcast fires at once; the other branches start one interval later.
			Date now = new Date();
			WidgetProvider.alarmIntents[index] = PendingIntent.getBroadcast(activity.getApplicationContext(), 0,
			    intent, 0);
			WidgetProvider.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, now.getTime(), interval,
			    WidgetProvider.alarmIntents[index]);
		} else if (config.widgetType == 6) {
			WidgetProvider2x2.alarmTime = new Date();
			int hours = WidgetProvider2x2.alarmTime.getHours();
			WidgetProvider2x2.alarmTime.setHours(hours + config.marginTop);
			int minutes = WidgetProvider2x2.alarmTime.getMinutes();
			WidgetProvider2x2.alarmTime.setMinutes(minutes + config.fontSize);
			int seconds = WidgetProvider2x2.alarmTime.getSeconds();
			WidgetProvider2x2.alarmTime.setSeconds(seconds + config.textAlign);
			Intent intent = new Intent(activity.getApplicationContext(), WidgetProvider2x2.class);
			intent.setAction(action);
			if (WidgetProvider2x2.alarmManager == null) {
				WidgetProvider2x2.alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
			}
			if (WidgetProvider2x2.alarmIntents[index] != null && WidgetProvider2x2.alarmManager != null) {
				WidgetProvider2x2.alarmManager.cancel(WidgetProvider2x2.alarmIntents[index]);
			}
			WidgetProvider2x2.alarmIntents[index] = PendingIntent.getBroadcast(activity.getApplicationContext(),
			    0, intent, 0);
			// The first trigger is the computed time, one interval from now.
			WidgetProvider2x2.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
			    WidgetProvider2x2.alarmTime.getTime(), interval, WidgetProvider2x2.alarmIntents[index]);
		} else if (config.widgetType == 1) {
			WidgetProvider4x3.alarmTime = new Date();
			int hours = WidgetProvider4x3.alarmTime.getHours();
			WidgetProvider4x3.alarmTime.setHours(hours + config.marginTop);
			int minutes = WidgetProvider4x3.alarmTime.getMinutes();
			WidgetProvider4x3.alarmTime.setMinutes(minutes + config.fontSize);
			int seconds = WidgetProvider4x3.alarmTime.getSeconds();
			WidgetProvider4x3.alarmTime.setSeconds(seconds + config.textAlign);
			Intent intent = new Intent(activity.getApplicationContext(), WidgetProvider4x3.class);
			intent.setAction(action);
			if (WidgetProvider4x3.alarmManager == null) {
				WidgetProvider4x3.alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
			}
			if (WidgetProvider4x3.alarmIntents[index] != null && WidgetProvider4x3.alarmManager != null) {
				WidgetProvider4x3.alarmManager.cancel(WidgetProvider4x3.alarmIntents[index]);
			}
			WidgetProvider4x3.alarmIntents[index] = PendingIntent.getBroadcast(activity.getApplicationContext(),
			    0, intent, 0);
			WidgetProvider4x3.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
			    WidgetProvider4x3.alarmTime.getTime(), interval, WidgetProvider4x3.alarmIntents[index]);
		} else if (config.widgetType == 10) {
			WidgetProvider3x2.nextAlarmTime = new Date();
			int hours = WidgetProvider3x2.nextAlarmTime.getHours();
			WidgetProvider3x2.nextAlarmTime.setHours(hours + config.marginTop);
			int minutes = WidgetProvider3x2.nextAlarmTime.getMinutes();
			WidgetProvider3x2.nextAlarmTime.setMinutes(minutes + config.fontSize);
			int seconds = WidgetProvider3x2.nextAlarmTime.getSeconds();
			WidgetProvider3x2.nextAlarmTime.setSeconds(seconds + config.textAlign);
			Intent intent = new Intent(activity.getApplicationContext(), WidgetProvider3x2.class);
			intent.setAction(action);
			if (WidgetProvider3x2.alarmManager == null) {
				WidgetProvider3x2.alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
			}
			if (WidgetProvider3x2.alarmIntents[index] != null && WidgetProvider3x2.alarmManager != null) {
				WidgetProvider3x2.alarmManager.cancel(WidgetProvider3x2.alarmIntents[index]);
			}
			WidgetProvider3x2.alarmIntents[index] = PendingIntent.getBroadcast(activity.getApplicationContext(),
			    0, intent, 0);
			WidgetProvider3x2.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
			    WidgetProvider3x2.nextAlarmTime.getTime(), interval, WidgetProvider3x2.alarmIntents[index]);
		} else if (config.widgetType == 0) {
			WidgetProvider4x4.alarmTime = new Date();
			int hours = WidgetProvider4x4.alarmTime.getHours();
			WidgetProvider4x4.alarmTime.setHours(hours + config.marginTop);
			int minutes = WidgetProvider4x4.alarmTime.getMinutes();
			WidgetProvider4x4.alarmTime.setMinutes(minutes + config.fontSize);
			int seconds = WidgetProvider4x4.alarmTime.getSeconds();
			WidgetProvider4x4.alarmTime.setSeconds(seconds + config.textAlign);
			Intent intent = new Intent(activity.getApplicationContext(), WidgetProvider4x4.class);
			intent.setAction(action);
			if (WidgetProvider4x4.alarmManager == null) {
				WidgetProvider4x4.alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
			}
			if (WidgetProvider4x4.alarmIntents[index] != null && WidgetProvider4x4.alarmManager != null) {
				WidgetProvider4x4.alarmManager.cancel(WidgetProvider4x4.alarmIntents[index]);
			}
			WidgetProvider4x4.alarmIntents[index] = PendingIntent.getBroadcast(activity.getApplicationContext(),
			    0, intent, 0);
			WidgetProvider4x4.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
			    WidgetProvider4x4.alarmTime.getTime(), interval, WidgetProvider4x4.alarmIntents[index]);
		} else if (config.widgetType == 9) {
			WidgetProvider3x3.nextAlarmTime = new Date();
			int hours = WidgetProvider3x3.nextAlarmTime.getHours();
			WidgetProvider3x3.nextAlarmTime.setHours(hours + config.marginTop);
			int minutes = WidgetProvider3x3.nextAlarmTime.getMinutes();
			WidgetProvider3x3.nextAlarmTime.setMinutes(minutes + config.fontSize);
			int seconds = WidgetProvider3x3.nextAlarmTime.getSeconds();
			WidgetProvider3x3.nextAlarmTime.setSeconds(seconds + config.textAlign);
			Intent intent = new Intent(activity.getApplicationContext(), WidgetProvider3x3.class);
			intent.setAction(action);
			if (WidgetProvider3x3.alarmManager == null) {
				WidgetProvider3x3.alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
			}
			if (WidgetProvider3x3.pendingIntents[index] != null && WidgetProvider3x3.alarmManager != null) {
				WidgetProvider3x3.alarmManager.cancel(WidgetProvider3x3.pendingIntents[index]);
			}
			WidgetProvider3x3.pendingIntents[index] = PendingIntent.getBroadcast(activity.getApplicationContext(),
			    0, intent, 0);
			WidgetProvider3x3.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
			    WidgetProvider3x3.nextAlarmTime.getTime(), interval, WidgetProvider3x3.pendingIntents[index]);
		} else if (config.widgetType == 11) {
			WidgetProvider5x5.alarmTime = new Date();
			int hours = WidgetProvider5x5.alarmTime.getHours();
			WidgetProvider5x5.alarmTime.setHours(hours + config.marginTop);
			int minutes = WidgetProvider5x5.alarmTime.getMinutes();
			WidgetProvider5x5.alarmTime.setMinutes(minutes + config.fontSize);
			int seconds = WidgetProvider5x5.alarmTime.getSeconds();
			WidgetProvider5x5.alarmTime.setSeconds(seconds + config.textAlign);
			Intent intent = new Intent(activity.getApplicationContext(), WidgetProvider5x5.class);
			intent.setAction(action);
			if (WidgetProvider5x5.alarmManager == null) {
				WidgetProvider5x5.alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
			}
			if (WidgetProvider5x5.alarmIntents[index] != null && WidgetProvider5x5.alarmManager != null) {
				WidgetProvider5x5.alarmManager.cancel(WidgetProvider5x5.alarmIntents[index]);
			}
			WidgetProvider5x5.alarmIntents[index] = PendingIntent.getBroadcast(activity.getApplicationContext(),
			    0, intent, 0);
			WidgetProvider5x5.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
			    WidgetProvider5x5.alarmTime.getTime(), interval, WidgetProvider5x5.alarmIntents[index]);
		} else if (config.widgetType == 8) {
			// Widget type 8 keeps its next trigger time in a local Date and schedules through the
			// manager stored on WidgetProvider instead of a manager field of its own.
			Date alarmTime = new Date();
			int hours = alarmTime.getHours();
			alarmTime.setHours(hours + config.marginTop);
			int minutes = alarmTime.getMinutes();
			alarmTime.setMinutes(minutes + config.fontSize);
			int seconds = alarmTime.getSeconds();
			alarmTime.setSeconds(seconds + config.textAlign);
			Intent intent = new Intent(activity.getApplicationContext(), WidgetProvider1x1.class);
			intent.setAction(action);
			if (WidgetProvider.alarmManager == null) {
				WidgetProvider.alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
			}
			if (WidgetProvider1x1.alarmIntents[index] != null && WidgetProvider.alarmManager != null) {
				WidgetProvider.alarmManager.cancel(WidgetProvider1x1.alarmIntents[index]);
			}
			WidgetProvider1x1.alarmIntents[index] = PendingIntent.getBroadcast(activity.getApplicationContext(),
			    0, intent, 0);
			WidgetProvider.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
			    alarmTime.getTime(), interval, WidgetProvider1x1.alarmIntents[index]);
		}
	}

	/**
	 * Sets the preview height to the current height of the preview layout and derives the width
	 * from a per-type ratio. For example, a height of 256 for widget type 0 gives 256 × 0.734375 =
	 * 188, and with position 998 this becomes 188 × 1.14 = 214.32, truncated to 214 by the
	 * compound assignment.
	 */
	final void resizePreview(int index) {
		ImageView iv = (ImageView) findViewById(R.id.ivPreview);
		LinearLayout l = (LinearLayout) findViewById(R.id.lyPreview);
		int w = l.getHeight();
		ViewGroup.LayoutParams lp = iv.getLayoutParams();
		lp.height = w;

		// Before layout has run, the height is 0, so the method returns without calling
		// setLayoutParams and the image view keeps its old size.
		if (w <= 0)
			return;

		// A widget type with no branch here keeps the width already in the layout params.
		if (((FrameContext) frames.get(index)).config.widgetType == 8) {
			lp.width = lp.height;
			if (((FrameContext) frames.get(index)).config.position == 998)
				lp.width *= 0.86f;
		} else if (((FrameContext) frames.get(index)).config.widgetType == 6) {
			lp.width = (int) (lp.height * 0.78515f);
			if (((FrameContext) frames.get(index)).config.position == 998)
				lp.width *= 1.095f;
		} else if (((FrameContext) frames.get(index)).config.widgetType == 10) {
			lp.width = lp.height;
			if (((FrameContext) frames.get(index)).config.position == 998)
				lp.width *= 1.2f;
		} else if (((FrameContext) frames.get(index)).config.widgetType == 9) {
			lp.width = (int) (lp.height * 0.734375f);
			if (((FrameContext) frames.get(index)).config.position == 998)
				lp.width *= 1.14f;
		} else if (((FrameContext) frames.get(index)).config.widgetType == 11) {
			lp.width = (int) (lp.height * 0.734375f);
			if (((FrameContext) frames.get(index)).config.position == 998)
				lp.width *= 1.14f;
		} else if (((FrameContext) frames.get(index)).config.widgetType == 2) {
			// For example, a height of 300 gives 300 × 1.46666 = 439.998, which the cast truncates
			// to 439.
			lp.width = (int) (lp.height * 1.46666f);
			if (((FrameContext) frames.get(index)).config.position == 998)
				lp.width *= 1.1f;
		} else if (((FrameContext) frames.get(index)).config.widgetType == 1) {
			lp.width = lp.height;
			if (((FrameContext) frames.get(index)).config.position == 998)
				lp.width *= 1.1f;
		} else if (((FrameContext) frames.get(index)).config.widgetType == 0) {
			lp.width = (int) (lp.height * 0.734375f);
			if (((FrameContext) frames.get(index)).config.position == 998)
				lp.width *= 1.14f;
		}

		iv.setLayoutParams(lp);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == this.requestCode) {
			// The size of the list before reloading decides below whether a frame was added,
			// removed or unchanged.
			int len = frames.size();

			FrameDatabase db = new FrameDatabase(getApplicationContext());
			db.reopen();
			frames = db.getAllFrames(true);
			db.close();

			// The adapter is notified after frames is replaced, so the list view redraws from the
			// new data.
			adapter.notifyDataSetChanged();

			ListView lv = (ListView) findViewById(R.id.lvFrame);

			// With no frames left, the selection is cleared and the preview background removed,
			// since showPreview would have no element to read.
			if (frames.size() == 0) {
				selectedIndex = -1;
				ImageView iv = (ImageView) findViewById(R.id.ivPreview);
				iv.setBackgroundResource(0);
			} else if (frames.size() > len) {
				String newFrameName = data.getStringExtra("framename");
				if (newFrameName != null && newFrameName.length() > 0) {
					for (int j = 0; j < frames.size(); j++) {
						if (((FrameContext) frames.get(j)).title.equals(newFrameName)) {
							selectedIndex = j;
							break;
						}
					}
				} else {
					selectedIndex = frames.size() - 1;
				}

				lv.setSelection(selectedIndex);
				resizePreview(selectedIndex);
				showPreview(selectedIndex);
			} else if (frames.size() == len) {
				if (selectedIndex < 0)
					return;

				lv.setSelection(selectedIndex);
				resizePreview(selectedIndex);
				showPreview(selectedIndex);
			} else {
				// When the list shrank, the selection moves back one place and is clamped at 0.
				// For example, if the frame at 0 was removed, -1 becomes 0.
				selectedIndex--;
				if (selectedIndex < 0) {
					selectedIndex = 0;
				}

				lv.setSelection(selectedIndex);
				resizePreview(selectedIndex);
				showPreview(selectedIndex);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		// Ads are paused before super.onPause and resumed after super.onResume.
		if (adViewAdmob != null)
			adViewAdmob.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adViewAdmob != null)
			adViewAdmob.resume();
	}

	protected void onDestroy() {
		// The ad is destroyed before the album cleanup, which runs on every destroy of this
		// activity.
		if (adViewAdmob != null)
			adViewAdmob.destroy();
		Context context = getApplicationContext();

		// Collect the file names of all images still used by a frame
		ArrayList<String> usedNames = new ArrayList<String>();
		FrameDatabase db = new FrameDatabase(context);
		db.reopen();
		// This query passes false, while onCreate and onActivityResult pass true.
		ArrayList allFrames = db.getAllFrames(false);
		db.close();
		for (Object item : allFrames) {
			FrameContext frame = (FrameContext) item;
			// Both config.name and config.memo can name an album image. Only the file name part is
			// kept, so files are matched by name alone, whatever directory they sit in.
			if (frame.config.name.length() > 0) {
				usedNames.add(MyUtil.getFileName(frame.config.name));
			}
			if (frame.config.memo.length() > 0) {
				usedNames.add(MyUtil.getFileName(frame.config.memo));
			}
		}

		// Delete album files no frame refers to any more
		if (MyUtil.hasFrameDataDir()) {
			File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoFrameData/Album/");
			if (dir.exists()) {
				File[] files = dir.listFiles();
				// If the external album directory cannot be listed, the method ends here after
				// super.onDestroy, and the cache directory is not cleaned on that call.
				if (files == null) {
					super.onDestroy();
					return;
				}
				for (int i = 0; i < files.length; i++) {
					// The .nomedia marker file is never deleted.
					if (".nomedia".equals(files[i].getName()))
						continue;
					boolean used = false;
					for (int j = 0; j < usedNames.size(); j++) {
						if (files[i].getName().equals(usedNames.get(j))) {
							used = true;
							break;
						}
					}
					// A file is deleted only when its name equals no used name; subdirectories are
					// kept.
					if (!used && !files[i].isDirectory())
						files[i].delete();
				}
			}
		}

		// The same cleanup is repeated for the album folder under the app cache directory, where a
		// listing failure simply skips the loop.
		File cacheDir = context.getCacheDir();
		if (cacheDir != null) {
			File dir = new File(cacheDir.getAbsolutePath() + "/PhotoFrameData/Album/");
			if (dir.exists()) {
				File[] files = dir.listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						if (".nomedia".equals(files[i].getName()))
							continue;
						boolean used = false;
						for (int j = 0; j < usedNames.size(); j++) {
							if (files[i].getName().equals(usedNames.get(j))) {
								used = true;
								break;
							}
						}
						if (!used && !files[i].isDirectory())
							files[i].delete();
					}
				}
			}
		}

		// super.onDestroy runs only after both cleanups have finished.
		super.onDestroy();
	}

}
