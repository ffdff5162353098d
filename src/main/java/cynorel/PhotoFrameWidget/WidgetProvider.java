/*
 * Drives a home-screen photo frame widget. It turns each widget's saved FrameConfig into a
 * RemoteViews image, wires up tap actions, and reacts to broadcasts that change, rotate or link
 * the shown photo. Custom actions carry the widget id as a numeric suffix: onReceive parses it,
 * updates the config through MyUtil and hands the redraw to background tasks. renderWidget and
 * renderWidgetToFile pick one draw method from the config's position, and each style covers three
 * variants chosen by position modulo 3. onUpdate records widget ids, schedules repeating AutoImage
 * alarms in the static alarmIntents slots, and registers for screen on/off, so photo changes that
 * arrive while the screen is off or another app is in front are deferred through the hidden flag.
 */
package cynorel.PhotoFrameWidget;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * State that has to be shared across broadcasts is kept in static fields, which last only as long
 * as the app process.
 */
public class WidgetProvider extends AppWidgetProvider {
	private static final ComponentName componentName = new ComponentName("cynorel.PhotoFrameWidget", "cynorel.PhotoFrameWidget.WidgetProvider");
	/**
	 * Start time of the most recently scheduled AutoImage alarm; onUpdate rewrites it for each
	 * qualifying widget, so it holds only the last one.
	 */
	public static Date alarmDate = null; // 자동 이미지 교체 알람 시작 시각
	/**
	 * Fetched lazily by onUpdate or cancelAlarm and reused by all later calls.
	 */
	public static AlarmManager alarmManager = null;
	/**
	 * Indexed by MyUtil.findWidgetSlot, so a slot must fall in 0 to 49. After a process restart
	 * every slot is null again, which cancelAlarm handles for this widget type.
	 */
	public static PendingIntent alarmIntents[] = new PendingIntent[50]; // 자동 이미지 교체 알람
	public static boolean busy = false;
	/**
	 * Updated by the dynamically registered SCREEN_ON and SCREEN_OFF delivery. It starts true so
	 * AutoImage can act before the first screen event arrives.
	 */
	private static boolean screenOn = true; // 화면 켜짐 여부
	public static boolean enabled = true;
	/**
	 * Also serves as a once-per-process flag: homePackages is filled only while this is still
	 * null.
	 */
	private static ActivityManager activityManager = null;
	/**
	 * Package names of every activity that answers MAIN with CATEGORY_HOME, used to tell whether
	 * the home screen is in front.
	 */
	private static ArrayList<String> homePackages = new ArrayList<String>(); // 홈 런처 패키지 목록
	/**
	 * Compared by reference in onUpdate, so the screen receiver is registered once per application
	 * context.
	 */
	private static Context screenReceiverContext = null; // the application context the screen receiver is registered on
	/**
	 * Reached from the static render helpers as provider.util, so those helpers need a live
	 * provider instance.
	 */
	MyUtil util = new MyUtil();
	private Context context = null;
	private Handler handler = new WidgetProviderDeleteFileHandler(this);
	/**
	 * Builds the tap action for the frame image from the config's linkType. Links that can act at
	 * once (a linked entry with linkData2, a full component, or types 4 and 5) become a broadcast
	 * back to this provider with a DoAction action, and the rest open a popup activity to set the
	 * link up. It returns null only for linkType 3 when either component part is empty.
	 */
	private static PendingIntent createClickIntent(Context context,FrameConfig ss){
		Intent intent;
		PendingIntent pendingIntent;
		boolean isBroadcast = false;
		// linkType 0 to 2 share one rule: a linked entry with non-empty linkData2 is handled in
		// onReceive, otherwise the matching popup is shown.
		if (ss.linkType == 0) {
			if (ss.linked == true && ss.linkData2.length() > 0) {
				intent = new Intent(context, WidgetProvider.class);
				isBroadcast = true;
			} else {
				intent = new Intent(context, MakeCallPopup.class);
			}
		} else if (ss.linkType == 1) {
			if (ss.linked == true && ss.linkData2.length() > 0) {
				intent = new Intent(context, WidgetProvider.class);
				isBroadcast = true;
			} else {
				intent = new Intent(context, SendMessagePopup.class);
			}
		} else if (ss.linkType == 2) {
			if (ss.linked == true && ss.linkData2.length() > 0) {
				intent = new Intent(context, WidgetProvider.class);
				isBroadcast = true;
			} else {
				intent = new Intent(context, MemoPopup.class);
			}
		} else if (ss.linkType == 3) {
			// onReceive uses linkData1 and linkData2 as the package and class of a ComponentName,
			// so both must be non-empty before a broadcast is wired.
			if (ss.linkData1.length() > 0 && ss.linkData2.length() > 0) {
				intent = new Intent(context, WidgetProvider.class);
				isBroadcast = true;
			} else {
				intent = null;
			}
		} else if (ss.linkType == 4) {
			intent = new Intent(context, WidgetProvider.class);
			isBroadcast = true;
		} else if (ss.linkType == 5) {
			intent = new Intent(context, WidgetProvider.class);
			isBroadcast = true;
		} else {
			intent = new Intent(context, SelectMenuPopup.class);
		}
		// With no intent the caller receives null and passes it on to setOnClickPendingIntent
		// unchanged.
		if (intent == null) return null;
		intent.putExtra("index", ss.widgetId);
		if (isBroadcast) {
			// PendingIntents with the same request code are matched by action, component and data
			// but not by extras, so the widget id goes into the action to give each widget its own
			// intent. The leading 0 marks the frame-image tap: widget 37 gives ...DoAction037, and
			// onReceive skips that one digit when parsing.
			intent.setAction("cynorel.PhotoFrameWidget.DoAction"+String.format("0%d",ss.widgetId));
			pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		} else {
			// Activity targets use the bare 0-prefixed id as action, e.g. 037, for the same
			// per-widget uniqueness. Flags 0 reuses a matching PendingIntent as it is, which keeps
			// extras in step here because the only extra repeats the id already in the action.
			intent.setAction(String.format("0%d",ss.widgetId));
			pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		}
		return pendingIntent;
	}
	/**
	 * Turns a stored path into a file Uri. A name with no slash is resolved inside the app's
	 * private files directory, and anything else is taken as a full path. For example, img1.png
	 * maps under getFilesDir, while /storage/x.jpg is used as given.
	 */
	private static Uri fileToUri(Context context, String path){
		File file = null;
		if(path.indexOf("/") <0){
			file = context.getFileStreamPath(path);
			}else{
				file = new File(path);
				}
		return Uri.fromFile(file);
		}
	/**
	 * Hands the redraw of every widget to WidgetProviderUpdateAllTask.
	 */
	private void refreshAll(Context context){
		new WidgetProviderUpdateAllTask(this, context).execute();
		}
	/**
	 * Starts a forced redraw only when id belongs to a size-2 widget known to MyUtil. An unknown
	 * id does nothing, and a duplicated entry would start one task per match.
	 */
	private void updateFrame(Context context, int id){
		ArrayList<FrameConfig> widgetList = this.util.getWidgetsBySize(context, 2);
		for (int i = 0; i < widgetList.size(); i++) {
			final FrameConfig ss = widgetList.get(i);
			if (ss.widgetId == id) {
				new WidgetProviderForcedUpdateTask(this, context, ss.widgetId).execute();
				}
			}
		}
	/**
	 * Draws the plain frame styles, positions 0 to 2. With an empty randomImagePath the renderer's
	 * returned bitmap goes on the widget directly. With a path, the renderer's own result is
	 * dropped and the file at that path is shown instead, either by Uri or by reading it back as a
	 * bitmap.
	 */
	private void drawFrame(Context context, int widgetId, String randomImagePath){
		PhotoFrameRenderer r = new PhotoFrameRenderer();
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.frame);
		FrameConfig ss = this.util.loadWidgetOptions(context, widgetId, 2);
		// widgetId -1 from loadWidgetOptions means nothing is saved yet. A config with two random
		// media paths and position 0 is created and saved first, so the click intents below carry
		// the real id.
		if (ss.widgetId == -1) {
			ss.widgetId = widgetId;
			ss.name = PhotoFrameRenderer.pickRandomMediaPath(context);
			ss.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
			ss.widgetType = 2;
			ss.position = 0;
			this.util.saveWidgetOptions(context, ss, true);
			}
		PendingIntent pendingIntent = createClickIntent(context, ss);
		views.setOnClickPendingIntent(R.id.ivFrame, pendingIntent);
		// The next-image button repeats the linkType choice with action prefix 1 instead of 0, so
		// its PendingIntent stays distinct from the frame tap of the same widget. Unlike
		// createClickIntent, linkType 4 and 5 fall through to SelectMenuPopup here.
		Intent intent;
		boolean isBroadcast = false;
		if (ss.linkType == 0) {
			if (ss.linked == true && ss.linkData2.length() > 0) {
				intent = new Intent(context, WidgetProvider.class);
				isBroadcast = true;
			} else {
				intent = new Intent(context, MakeCallPopup.class);
			}
		} else if (ss.linkType == 1) {
			if (ss.linked == true && ss.linkData2.length() > 0) {
				intent = new Intent(context, WidgetProvider.class);
				isBroadcast = true;
			} else {
				intent = new Intent(context, SendMessagePopup.class);
			}
		} else if (ss.linkType == 2) {
			if (ss.linked == true && ss.linkData2.length() > 0) {
				intent = new Intent(context, WidgetProvider.class);
				isBroadcast = true;
			} else {
				intent = new Intent(context, MemoPopup.class);
			}
		} else if (ss.linkType == 3) {
			if (ss.linkData1.length() > 0 && ss.linkData2.length() > 0) {
				intent = new Intent(context, WidgetProvider.class);
				isBroadcast = true;
			} else {
				intent = null;
			}
		} else {
			intent = new Intent(context, SelectMenuPopup.class);
		}
		// Only linkType 3 with an empty component part leaves the next-image button without a
		// click action.
		if (intent != null) {
			intent.putExtra("index", ss.widgetId);
			if (isBroadcast) {
				intent.setAction("cynorel.PhotoFrameWidget.DoAction"+String.format("1%d", ss.widgetId));
				pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
			} else {
				intent.setAction(String.format("1%d",ss.widgetId));
				pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
			}
			views.setOnClickPendingIntent(R.id.ivNextImage, pendingIntent);
		}
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		int frame = R.drawable.frame;
		// The three variants of a style sit on consecutive positions, so position modulo 3 picks
		// the artwork; position 1 gives frame2 and position 2 gives frame3.
		if (ss.position%3 == 0) {
			frame = R.drawable.frame;
		} else if ((ss.position%3) == 1) {
			frame = R.drawable.frame2;
		} else if ((ss.position%3) == 2) {
			frame = R.drawable.frame3;
			}
		// A non-empty path comes from renderWidgetToFile, which passes a freshly created file name
		// to render into.
		if (randomImagePath.length() > 0) {
			r.renderFrameWithText(context, context.getResources().getDrawable(R.drawable.wallpaper), ss, frame, randomImagePath, ss.alignment, false);
			// FrameOptions.shown chooses between handing the launcher a file Uri and loading the
			// file into a bitmap bounded by 2000 by 2000 with the config's left margin.
			if (FrameOptions.shown) {
				views.setImageViewUri(R.id.ivFrame, fileToUri(context, randomImagePath));
			} else {
				MyUtil util = new MyUtil();
				try {
					views.setImageViewBitmap(R.id.ivFrame, util.loadBitmap(context, randomImagePath, 2000, 2000, ss.marginLeft, ss));
				} catch (OutOfMemoryError oome) {
					oome.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
					}
				}
		} else {
			views.setImageViewBitmap(R.id.ivFrame, r.renderFrameWithText(context, context.getResources().getDrawable(R.drawable.wallpaper), ss, frame, randomImagePath, ss.alignment, false));
			}
		// This replaces the whole RemoteViews of the widget, so every view property has to be set
		// during this pass.
		manager.updateAppWidget(widgetId, views);
	}
	/**
	 * Cancels the AutoImage alarm stored at arrayIndex, using the alarm array of the provider
	 * class that matches widgetType. Types with no branch are left alone, and a null AlarmManager
	 * skips everything.
	 */
	private static void cancelAlarm(Context context, FrameConfig ss, int arrayIndex){
		if(alarmManager == null){
			alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			}
		if (alarmManager != null) {
			if (ss.widgetType == 2) {
				// 4x2
				if (alarmIntents[arrayIndex] == null) {
					// The static slot is empty after a process restart. Rebuilding the
					// PendingIntent through MyUtil.autoImageIntent gives cancel an intent to match
					// against the alarm that was set earlier.
					alarmIntents[arrayIndex] = MyUtil.autoImageIntent(context, WidgetProvider.class, ss.widgetId);
				}
				alarmManager.cancel(alarmIntents[arrayIndex]);
			} else if (ss.widgetType == 6) {
				// 2x2
				alarmManager.cancel(WidgetProvider2x2.alarmIntents[arrayIndex]);
			} else if (ss.widgetType == 0) {
				// 4x4
				alarmManager.cancel(WidgetProvider4x4.alarmIntents[arrayIndex]);
			} else if (ss.widgetType == 1) {
				// 4x3
				alarmManager.cancel(WidgetProvider4x3.alarmIntents[arrayIndex]);
			} else if (ss.widgetType == 10) {
				// 3x2
				alarmManager.cancel(WidgetProvider3x2.alarmIntents[arrayIndex]);
			} else if (ss.widgetType == 8) {
				// 1x1
				alarmManager.cancel(WidgetProvider1x1.alarmIntents[arrayIndex]);
			} else if (ss.widgetType == 9) {
				// 3x3
				alarmManager.cancel(WidgetProvider3x3.pendingIntents[arrayIndex]);
			} else if (ss.widgetType == 11) {
				// 5x5
				alarmManager.cancel(WidgetProvider5x5.alarmIntents[arrayIndex]);
				}
			}
		}
	/**
	 * Redraws one widget straight to a bitmap. It does nothing for a negative id or for a config
	 * whose widgetType is not 2. Positions come in groups of three per style, 998 and 999 select
	 * the store and plain layouts, and any other value leaves the widget untouched.
	 */
	static void renderWidget(WidgetProvider provider, Context context, int widgetId){
		if (widgetId < 0) {
			return;
			}
		FrameConfig ss = provider.util.loadWidgetOptions(context, widgetId, 2);
		// Set explicitly because a config with nothing saved comes back with widgetId -1.
		ss.widgetId = widgetId;
		if (ss.widgetType != 2) {
			return;
			}
		switch (ss.position) {
			case 0: provider.drawFrame(context, widgetId, ""); break;
			case 1: provider.drawFrame(context, widgetId, ""); break;
			case 2: provider.drawFrame(context, widgetId, ""); break;
			case 3: provider.drawWoodFrame(context, widgetId, ""); break;
			case 4: provider.drawWoodFrame(context, widgetId, ""); break;
			case 5: provider.drawWoodFrame(context, widgetId, ""); break;
			case 6: provider.drawSteelFrame(context, widgetId, ""); break;
			case 7: provider.drawSteelFrame(context, widgetId, ""); break;
			case 8: provider.drawSteelFrame(context, widgetId, ""); break;
			case 9: provider.drawPictureOverFrame(context, widgetId, ""); break;
			case 10: provider.drawPictureOverFrame(context, widgetId, ""); break;
			case 11: provider.drawPictureOverFrame(context, widgetId, ""); break;
			case 12: provider.drawCheckOverFrame(context, widgetId, ""); break;
			case 13: provider.drawCheckOverFrame(context, widgetId, ""); break;
			case 14: provider.drawCheckOverFrame(context, widgetId, ""); break;
			case 15: provider.drawScratchOverFrame(context, widgetId, ""); break;
			case 16: provider.drawScratchOverFrame(context, widgetId, ""); break;
			case 17: provider.drawScratchOverFrame(context, widgetId, ""); break;
			case 18: provider.drawFrame4x2Over7(context, widgetId, ""); break;
			case 19: provider.drawFrame4x2Over7(context, widgetId, ""); break;
			case 20: provider.drawFrame4x2Over7(context, widgetId, ""); break;
			case 21: provider.drawFrame4x2Back8(context, widgetId, ""); break;
			case 22: provider.drawFrame4x2Back8(context, widgetId, ""); break;
			case 23: provider.drawFrame4x2Back8(context, widgetId, ""); break;
			case 24: provider.drawFrame4x2Over9(context, widgetId, ""); break;
			case 25: provider.drawFrame4x2Over9(context, widgetId, ""); break;
			case 26: provider.drawFrame4x2Over9(context, widgetId, ""); break;
			case 998: provider.drawPhotoFromStore(context, widgetId, ""); break;
			case 999: provider.drawPlainPhoto(context, widgetId, ""); break;
			default: break;
			}
		}
	// 새 이미지 파일로 그린 뒤 이전 파일을 지운다
	static void renderWidgetToFile(WidgetProvider provider, Context context, int widgetId){
		// Works like renderWidget, but when MyUtil.hasFrameDataDir() and the config's showDate
		// flag are both true, each style renders into a newly named file whose name is kept in
		// clockFormat. Otherwise it draws straight to a bitmap.
		if (widgetId < 0) {
			return;
			}
		PhotoFrameRenderer r = new PhotoFrameRenderer();
		FrameConfig ss = provider.util.loadWidgetOptions(context, widgetId, 2);
		if (ss.widgetType != 2) {
			return;
			}
		String oldPath;
		switch (ss.position) {
			case 0:
			case 1:
			case 2:
				// The order matters. A new name is made, the widget is drawn from it, and only
				// then is the previous file deleted and the new name saved, so the next call knows
				// which file to remove. For example, at position 4 with old file A:
				// createPhotoFileName gives B, drawWoodFrame shows B, A is deleted, and B is
				// stored.
				if (MyUtil.hasFrameDataDir() && ss.showDate) {
					oldPath = ss.clockFormat;
					ss.clockFormat = r.createPhotoFileName(context);
					provider.drawFrame(context, widgetId, ss.clockFormat);
					MyUtil.deleteFile(context, oldPath);
					provider.util.saveDrawnFileName(context, widgetId, ss.clockFormat);
					break;
				}
				provider.drawFrame(context, widgetId, "");
				break;
			case 3:
			case 4:
			case 5:
				if (MyUtil.hasFrameDataDir() && ss.showDate) {
					oldPath = ss.clockFormat;
					ss.clockFormat = r.createPhotoFileName(context);
					provider.drawWoodFrame(context, widgetId, ss.clockFormat);
					MyUtil.deleteFile(context, oldPath);
					provider.util.saveDrawnFileName(context, widgetId, ss.clockFormat);
					break;
				}
				provider.drawWoodFrame(context, widgetId, "");
				break;
			case 6:
			case 7:
			case 8:
				if (MyUtil.hasFrameDataDir() && ss.showDate) {
					oldPath = ss.clockFormat;
					ss.clockFormat = r.createPhotoFileName(context);
					provider.drawSteelFrame(context, widgetId, ss.clockFormat);
					MyUtil.deleteFile(context, oldPath);
					provider.util.saveDrawnFileName(context, widgetId, ss.clockFormat);
					break;
				}
				provider.drawSteelFrame(context, widgetId, "");
				break;
			case 9:
			case 10:
			case 11:
				if (MyUtil.hasFrameDataDir() && ss.showDate) {
					oldPath = ss.clockFormat;
					ss.clockFormat = r.createPhotoFileName(context);
					provider.drawPictureOverFrame(context, widgetId, ss.clockFormat);
					MyUtil.deleteFile(context, oldPath);
					provider.util.saveDrawnFileName(context, widgetId, ss.clockFormat);
					break;
				}
				provider.drawPictureOverFrame(context, widgetId, "");
				break;
			case 12:
			case 13:
			case 14:
				if (MyUtil.hasFrameDataDir() && ss.showDate) {
					oldPath = ss.clockFormat;
					ss.clockFormat = r.createPhotoFileName(context);
					provider.drawCheckOverFrame(context, widgetId, ss.clockFormat);
					MyUtil.deleteFile(context, oldPath);
					provider.util.saveDrawnFileName(context, widgetId, ss.clockFormat);
					break;
				}
				provider.drawCheckOverFrame(context, widgetId, "");
				break;
			case 15:
			case 16:
			case 17:
				if (MyUtil.hasFrameDataDir() && ss.showDate) {
					oldPath = ss.clockFormat;
					ss.clockFormat = r.createPhotoFileName(context);
					provider.drawScratchOverFrame(context, widgetId, ss.clockFormat);
					MyUtil.deleteFile(context, oldPath);
					provider.util.saveDrawnFileName(context, widgetId, ss.clockFormat);
					break;
				}
				provider.drawScratchOverFrame(context, widgetId, "");
				break;
			case 18:
			case 19:
			case 20:
				if (MyUtil.hasFrameDataDir() && ss.showDate) {
					oldPath = ss.clockFormat;
					ss.clockFormat = r.createPhotoFileName(context);
					provider.drawFrame4x2Over7(context, widgetId, ss.clockFormat);
					MyUtil.deleteFile(context, oldPath);
					provider.util.saveDrawnFileName(context, widgetId, ss.clockFormat);
					break;
				}
				provider.drawFrame4x2Over7(context, widgetId, "");
				break;
			case 21:
			case 22:
			case 23:
				if (MyUtil.hasFrameDataDir() && ss.showDate) {
					oldPath = ss.clockFormat;
					ss.clockFormat = r.createPhotoFileName(context);
					provider.drawFrame4x2Back8(context, widgetId, ss.clockFormat);
					MyUtil.deleteFile(context, oldPath);
					provider.util.saveDrawnFileName(context, widgetId, ss.clockFormat);
					break;
				}
				provider.drawFrame4x2Back8(context, widgetId, "");
				break;
			case 24:
			case 25:
			case 26:
				if (MyUtil.hasFrameDataDir() && ss.showDate) {
					oldPath = ss.clockFormat;
					ss.clockFormat = r.createPhotoFileName(context);
					provider.drawFrame4x2Over9(context, widgetId, ss.clockFormat);
					MyUtil.deleteFile(context, oldPath);
					provider.util.saveDrawnFileName(context, widgetId, ss.clockFormat);
					break;
				}
				provider.drawFrame4x2Over9(context, widgetId, "");
				break;
			// The store layout and the plain layout follow the same file rotation as the framed
			// styles.
			case 998:
				if (MyUtil.hasFrameDataDir() && ss.showDate) {
					oldPath = ss.clockFormat;
					ss.clockFormat = r.createPhotoFileName(context);
					provider.drawPhotoFromStore(context, widgetId, ss.clockFormat);
					MyUtil.deleteFile(context, oldPath);
					provider.util.saveDrawnFileName(context, widgetId, ss.clockFormat);
					break;
				}
				provider.drawPhotoFromStore(context, widgetId, "");
				break;
			case 999:
				if (MyUtil.hasFrameDataDir() && ss.showDate) {
					oldPath = ss.clockFormat;
					ss.clockFormat = r.createPhotoFileName(context);
					provider.drawPlainPhoto(context, widgetId, ss.clockFormat);
					MyUtil.deleteFile(context, oldPath);
					provider.util.saveDrawnFileName(context, widgetId, ss.clockFormat);
					break;
				}
				provider.drawPlainPhoto(context, widgetId, "");
				break;
			// Unknown positions draw nothing and keep the old file.
			default:
				break;
			}
		}
	/**
	 * Wood styles for positions 3 to 5, rendered with renderFrame. Position 4 gives 4 % 3 = 1 and
	 * so woodframe2. It otherwise follows drawFrame but has no next-image button action.
	 */
	final void drawWoodFrame(Context context, int widgetId, String randomImagePath){
		PhotoFrameRenderer r = new PhotoFrameRenderer();
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.frame);
		FrameConfig ss = this.util.loadWidgetOptions(context, widgetId, 2);
		// An unsaved widget is seeded with two random media paths and position 3, then saved
		// before its click intent is built.
		if (ss.widgetId == -1) {
			ss.widgetId = widgetId;
			ss.name = PhotoFrameRenderer.pickRandomMediaPath(context);
			ss.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
			ss.widgetType = 2;
			ss.position = 3;
			this.util.saveWidgetOptions(context, ss, true);
			}
		PendingIntent pendingIntent = createClickIntent(context, ss);
		views.setOnClickPendingIntent(R.id.ivFrame, pendingIntent);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		int frame = R.drawable.woodframe1;
		if (ss.position%3 == 0) {
			frame = R.drawable.woodframe1;
		} else if ((ss.position%3) == 1) {
			frame = R.drawable.woodframe2;
		} else if ((ss.position%3) == 2) {
			frame = R.drawable.woodframe3;
			}
		if (randomImagePath.length() > 0) {
			r.renderFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), ss, frame, randomImagePath, ss.alignment, false);
			if (FrameOptions.shown) {
				views.setImageViewUri(R.id.ivFrame, fileToUri(context, randomImagePath));
			} else {
				MyUtil util = new MyUtil();
				try {
					views.setImageViewBitmap(R.id.ivFrame, util.loadBitmap(context, randomImagePath, 2000, 2000, ss.marginLeft, ss));
				} catch (OutOfMemoryError oome) {
					oome.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
					}
				}
		} else {
			views.setImageViewBitmap(R.id.ivFrame, r.renderFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), ss, frame, randomImagePath, ss.alignment, false));
			}
		manager.updateAppWidget(widgetId, views);
	}
	/**
	 * Steel styles for positions 6 to 8, rendered with renderAltFrame. Position 8 gives 8 % 3 = 2
	 * and so steelframe3.
	 */
	final void drawSteelFrame(Context context, int widgetId, String randomImagePath){
		PhotoFrameRenderer r = new PhotoFrameRenderer();
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.frame);
		FrameConfig ss = this.util.loadWidgetOptions(context, widgetId, 2);
		if (ss.widgetId == -1) {
			ss.widgetId = widgetId;
			ss.name = PhotoFrameRenderer.pickRandomMediaPath(context);
			ss.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
			ss.widgetType = 2;
			ss.position = 3;
			this.util.saveWidgetOptions(context, ss, true);
			}
		PendingIntent pendingIntent = createClickIntent(context, ss);
		views.setOnClickPendingIntent(R.id.ivFrame, pendingIntent);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		int frame = R.drawable.steelframe1;
		if (ss.position%3 == 0) {
		frame = R.drawable.steelframe1;
		} else if ((ss.position%3) == 1) {
		frame = R.drawable.steelframe2;
		} else if ((ss.position%3) == 2) {
		frame = R.drawable.steelframe3;
		}
		if (randomImagePath.length() > 0) {
		r.renderAltFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), ss, frame, randomImagePath, ss.alignment, false);
		if (FrameOptions.shown) {
		views.setImageViewUri(R.id.ivFrame, fileToUri(context, randomImagePath));
		} else {
		MyUtil util = new MyUtil();
		try {
		views.setImageViewBitmap(R.id.ivFrame, util.loadBitmap(context, randomImagePath, 2000, 2000, ss.marginLeft, ss));
		} catch (OutOfMemoryError oome) {
		oome.printStackTrace();
		} catch (Exception e) {
		e.printStackTrace();
		}
		}
		} else {
		views.setImageViewBitmap(R.id.ivFrame, r.renderAltFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), ss, frame, randomImagePath, ss.alignment, false));
		}
		manager.updateAppWidget(widgetId, views);
		}
	/**
	 * Picture-over styles for positions 9 to 11, rendered with renderPicture. Position 9 gives 9 %
	 * 3 = 0 and so picture_over1.
	 */
	final void drawPictureOverFrame(Context context, int widgetId, String randomImagePath){
		PhotoFrameRenderer r = new PhotoFrameRenderer();
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.frame);
		FrameConfig ss = this.util.loadWidgetOptions(context, widgetId, 2);
		if (ss.widgetId == -1) {
			ss.widgetId = widgetId;
			ss.name = PhotoFrameRenderer.pickRandomMediaPath(context);
			ss.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
			ss.widgetType = 2;
			ss.position = 3;
			this.util.saveWidgetOptions(context, ss, true);
			}
		PendingIntent pendingIntent = createClickIntent(context, ss);
		views.setOnClickPendingIntent(R.id.ivFrame, pendingIntent);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		int frame = R.drawable.picture_over1;
		if (ss.position%3 == 0) {
		frame = R.drawable.picture_over1;
		} else if ((ss.position%3) == 1) {
		frame = R.drawable.picture_over2;
		} else if ((ss.position%3) == 2) {
		frame = R.drawable.picture_over3;
		}
		if (randomImagePath.length() > 0) {
		r.renderPicture(context, context.getResources().getDrawable(R.drawable.wallpaper), ss, frame, randomImagePath, ss.alignment, false);
		if (FrameOptions.shown) {
		views.setImageViewUri(R.id.ivFrame, fileToUri(context, randomImagePath));
		} else {
		MyUtil util = new MyUtil();
		try {
		views.setImageViewBitmap(R.id.ivFrame, util.loadBitmap(context, randomImagePath, 2000, 2000, ss.marginLeft, ss));
		} catch (OutOfMemoryError oome) {
		oome.printStackTrace();
		} catch (Exception e) {
		e.printStackTrace();
		}
		}
		} else {
		views.setImageViewBitmap(R.id.ivFrame, r.renderPicture(context, context.getResources().getDrawable(R.drawable.wallpaper), ss, frame, randomImagePath, ss.alignment, false));
		}
		manager.updateAppWidget(widgetId, views);
		}
	/**
	 * Check-pattern styles for positions 12 to 14, rendered with renderCheckFrame. Position 13
	 * gives 1 and so checkframeover2.
	 */
	final void drawCheckOverFrame(Context context, int widgetId, String randomImagePath){
		PhotoFrameRenderer r = new PhotoFrameRenderer();
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.frame);
		FrameConfig ss = this.util.loadWidgetOptions(context, widgetId, 2);
		if (ss.widgetId == -1) {
			ss.widgetId = widgetId;
			ss.name = PhotoFrameRenderer.pickRandomMediaPath(context);
			ss.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
			ss.widgetType = 2;
			ss.position = 3;
			this.util.saveWidgetOptions(context, ss, true);
			}
		PendingIntent pendingIntent = createClickIntent(context, ss);
		views.setOnClickPendingIntent(R.id.ivFrame, pendingIntent);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		int frame = R.drawable.checkframeover1;
		if (ss.position%3 == 0) {
		frame = R.drawable.checkframeover1;
		} else if ((ss.position%3) == 1) {
		frame = R.drawable.checkframeover2;
		} else if ((ss.position%3) == 2) {
		frame = R.drawable.checkframeover3;
		}
		if (randomImagePath.length() > 0) {
		r.renderCheckFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), ss, frame, randomImagePath, ss.alignment, false);
		if (FrameOptions.shown) {
		views.setImageViewUri(R.id.ivFrame, fileToUri(context, randomImagePath));
		} else {
		MyUtil util = new MyUtil();
		try {
		views.setImageViewBitmap(R.id.ivFrame, util.loadBitmap(context, randomImagePath, 2000, 2000, ss.marginLeft, ss));
		} catch (OutOfMemoryError oome) {
		oome.printStackTrace();
		} catch (Exception e) {
		e.printStackTrace();
		}
		}
		} else {
		views.setImageViewBitmap(R.id.ivFrame, r.renderCheckFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), ss, frame, randomImagePath, ss.alignment, false));
		}
		manager.updateAppWidget(widgetId, views);
		}
	/**
	 * Scratch styles for positions 15 to 17, rendered with renderScratchFrame. Position 17 gives 2
	 * and so scratchframeover3.
	 */
	final void drawScratchOverFrame(Context context, int widgetId, String randomImagePath){
		PhotoFrameRenderer r = new PhotoFrameRenderer();
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.frame);
		FrameConfig ss = this.util.loadWidgetOptions(context, widgetId, 2);
		if (ss.widgetId == -1) {
			ss.widgetId = widgetId;
			ss.name = PhotoFrameRenderer.pickRandomMediaPath(context);
			ss.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
			ss.widgetType = 2;
			ss.position = 3;
			this.util.saveWidgetOptions(context, ss, true);
			}
		PendingIntent pendingIntent = createClickIntent(context, ss);
		views.setOnClickPendingIntent(R.id.ivFrame, pendingIntent);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		int frame = R.drawable.scratchframeover1;
		if (ss.position%3 == 0) {
		frame = R.drawable.scratchframeover1;
		} else if ((ss.position%3) == 1) {
		frame = R.drawable.scratchframeover2;
		} else if ((ss.position%3) == 2) {
		frame = R.drawable.scratchframeover3;
		}
		if (randomImagePath.length() > 0) {
		r.renderScratchFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), ss, frame, randomImagePath, ss.alignment, false);
		if (FrameOptions.shown) {
		views.setImageViewUri(R.id.ivFrame, fileToUri(context, randomImagePath));
		} else {
		MyUtil util = new MyUtil();
		try {
		views.setImageViewBitmap(R.id.ivFrame, util.loadBitmap(context, randomImagePath, 2000, 2000, ss.marginLeft, ss));
		} catch (OutOfMemoryError oome) {
		oome.printStackTrace();
		} catch (Exception e) {
		e.printStackTrace();
		}
		}
		} else {
		views.setImageViewBitmap(R.id.ivFrame, r.renderScratchFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), ss, frame, randomImagePath, ss.alignment, false));
		}
		manager.updateAppWidget(widgetId, views);
		}
	/**
	 * Styles for positions 18 to 20, rendered with renderBackdropFrame. Position 18 gives 0 and so
	 * frame4x2_7_over1.
	 */
	final void drawFrame4x2Over7(Context context, int widgetId, String randomImagePath){
		PhotoFrameRenderer r = new PhotoFrameRenderer();
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.frame);
		FrameConfig ss = this.util.loadWidgetOptions(context, widgetId, 2);
		if (ss.widgetId == -1) {
			ss.widgetId = widgetId;
			ss.name = PhotoFrameRenderer.pickRandomMediaPath(context);
			ss.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
			ss.widgetType = 2;
			ss.position = 3;
			this.util.saveWidgetOptions(context, ss, true);
			}
		PendingIntent pendingIntent = createClickIntent(context, ss);
		views.setOnClickPendingIntent(R.id.ivFrame, pendingIntent);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		int frame = R.drawable.frame4x2_7_over1;
		if (ss.position%3 == 0) {
		frame = R.drawable.frame4x2_7_over1;
		} else if ((ss.position%3) == 1) {
		frame = R.drawable.frame4x2_7_over2;
		} else if ((ss.position%3) == 2) {
		frame = R.drawable.frame4x2_7_over3;
		}
		if (randomImagePath.length() > 0) {
		r.renderBackdropFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), ss, frame, randomImagePath, ss.alignment, false);
		if (FrameOptions.shown) {
		views.setImageViewUri(R.id.ivFrame, fileToUri(context, randomImagePath));
		} else {
		MyUtil util = new MyUtil();
		try {
		views.setImageViewBitmap(R.id.ivFrame, util.loadBitmap(context, randomImagePath, 2000, 2000, ss.marginLeft, ss));
		} catch (OutOfMemoryError oome) {
		oome.printStackTrace();
		} catch (Exception e) {
		e.printStackTrace();
		}
		}
		} else {
		views.setImageViewBitmap(R.id.ivFrame, r.renderBackdropFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), ss, frame, randomImagePath, ss.alignment, false));
		}
		manager.updateAppWidget(widgetId, views);
		}
	/**
	 * Styles for positions 21 to 23, rendered with renderOverlayFrame. Position 22 gives 1 and so
	 * frame4x2_8_back2.
	 */
	final void drawFrame4x2Back8(Context context, int widgetId, String randomImagePath){
		PhotoFrameRenderer r = new PhotoFrameRenderer();
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.frame);
		FrameConfig ss = this.util.loadWidgetOptions(context, widgetId, 2);
		if (ss.widgetId == -1) {
			ss.widgetId = widgetId;
			ss.name = PhotoFrameRenderer.pickRandomMediaPath(context);
			ss.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
			ss.widgetType = 2;
			ss.position = 3;
			this.util.saveWidgetOptions(context, ss, true);
			}
		PendingIntent pendingIntent = createClickIntent(context, ss);
		views.setOnClickPendingIntent(R.id.ivFrame, pendingIntent);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		int frame = R.drawable.frame4x2_8_back1;
		if (ss.position%3 == 0) {
		frame = R.drawable.frame4x2_8_back1;
		} else if ((ss.position%3) == 1) {
		frame = R.drawable.frame4x2_8_back2;
		} else if ((ss.position%3) == 2) {
		frame = R.drawable.frame4x2_8_back3;
		}
		if (randomImagePath.length() > 0) {
		r.renderOverlayFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), ss, frame, randomImagePath, ss.alignment, false);
		if (FrameOptions.shown) {
		views.setImageViewUri(R.id.ivFrame, fileToUri(context, randomImagePath));
		} else {
		MyUtil util = new MyUtil();
		try {
		views.setImageViewBitmap(R.id.ivFrame, util.loadBitmap(context, randomImagePath, 2000, 2000, ss.marginLeft, ss));
		} catch (OutOfMemoryError oome) {
		oome.printStackTrace();
		} catch (Exception e) {
		e.printStackTrace();
		}
		}
		} else {
		views.setImageViewBitmap(R.id.ivFrame, r.renderOverlayFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), ss, frame, randomImagePath, ss.alignment, false));
		}
		manager.updateAppWidget(widgetId, views);
		}
	/**
	 * Styles for positions 24 to 26, rendered with renderLandscapeFrame. Position 26 gives 2 and
	 * so frame_4x2_9_over3.
	 */
	final void drawFrame4x2Over9(Context context, int widgetId, String randomImagePath){
		PhotoFrameRenderer r = new PhotoFrameRenderer();
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.frame);
		FrameConfig ss = this.util.loadWidgetOptions(context, widgetId, 2);
		if (ss.widgetId == -1) {
			ss.widgetId = widgetId;
			ss.name = PhotoFrameRenderer.pickRandomMediaPath(context);
			ss.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
			ss.widgetType = 2;
			ss.position = 3;
			this.util.saveWidgetOptions(context, ss, true);
			}
		PendingIntent pendingIntent = createClickIntent(context, ss);
		views.setOnClickPendingIntent(R.id.ivFrame, pendingIntent);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		int frame = R.drawable.frame_4x2_9_over1;
		if (ss.position%3 == 0) {
		frame = R.drawable.frame_4x2_9_over1;
		} else if ((ss.position%3) == 1) {
		frame = R.drawable.frame_4x2_9_over2;
		} else if ((ss.position%3) == 2) {
		frame = R.drawable.frame_4x2_9_over3;
		}
		if (randomImagePath.length() > 0) {
		r.renderLandscapeFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), ss, frame, randomImagePath, ss.alignment, false);
		if (FrameOptions.shown) {
		views.setImageViewUri(R.id.ivFrame, fileToUri(context, randomImagePath));
		} else {
		MyUtil util = new MyUtil();
		try {
		views.setImageViewBitmap(R.id.ivFrame, util.loadBitmap(context, randomImagePath, 2000, 2000, ss.marginLeft, ss));
		} catch (OutOfMemoryError oome) {
		oome.printStackTrace();
		} catch (Exception e) {
		e.printStackTrace();
		}
		}
		} else {
		views.setImageViewBitmap(R.id.ivFrame, r.renderLandscapeFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), ss, frame, randomImagePath, ss.alignment, false));
		}
		manager.updateAppWidget(widgetId, views);
		}
	/**
	 * Position 999 has no frame artwork, so renderScaledFrame gets the wallpaper, config and path
	 * but no frame resource.
	 */
	final void drawPlainPhoto(Context context, int widgetId, String randomImagePath){
		PhotoFrameRenderer r = new PhotoFrameRenderer();
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.frame);
		FrameConfig ss = this.util.loadWidgetOptions(context, widgetId, 2);
		if (ss.widgetId == -1) {
			ss.widgetId = widgetId;
			ss.name = PhotoFrameRenderer.pickRandomMediaPath(context);
			ss.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
			ss.widgetType = 2;
			ss.position = 3;
			this.util.saveWidgetOptions(context, ss, true);
			}
		PendingIntent pendingIntent = createClickIntent(context, ss);
		views.setOnClickPendingIntent(R.id.ivFrame, pendingIntent);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		if (randomImagePath.length() > 0) {
		r.renderScaledFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), ss, randomImagePath, ss.alignment, false);
		if (FrameOptions.shown) {
		views.setImageViewUri(R.id.ivFrame, fileToUri(context, randomImagePath));
		} else {
		MyUtil util = new MyUtil();
		try {
		views.setImageViewBitmap(R.id.ivFrame, util.loadBitmap(context, randomImagePath, 2000, 2000, ss.marginLeft, ss));
		} catch (OutOfMemoryError oome) {
		oome.printStackTrace();
		} catch (Exception e) {
		e.printStackTrace();
		}
		}
		} else {
		views.setImageViewBitmap(R.id.ivFrame, r.renderScaledFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), ss, randomImagePath, ss.alignment, false));
		}
		manager.updateAppWidget(widgetId, views);
		}
	/**
	 * Position 998 uses renderLayoutFrame, which takes only the config and the path.
	 */
	final void drawPhotoFromStore(Context context, int widgetId, String randomImagePath){
		PhotoFrameRenderer r = new PhotoFrameRenderer();
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.frame);
		FrameConfig ss = this.util.loadWidgetOptions(context, widgetId, 2);
		if (ss.widgetId == -1) {
			ss.widgetId = widgetId;
			ss.name = PhotoFrameRenderer.pickRandomMediaPath(context);
			ss.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
			ss.widgetType = 2;
			ss.position = 3;
			this.util.saveWidgetOptions(context, ss, true);
			}
		PendingIntent pendingIntent = createClickIntent(context, ss);
		views.setOnClickPendingIntent(R.id.ivFrame, pendingIntent);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		if (randomImagePath.length() > 0) {
		// The drawable fetched here is not passed on; renderLayoutFrame gets only the config and
		// the path.
		context.getResources().getDrawable(R.drawable.wallpaper);
		r.renderLayoutFrame(context, ss, randomImagePath, false);
		if (FrameOptions.shown) {
			views.setImageViewUri(R.id.ivFrame, fileToUri(context, randomImagePath));
		} else {
			MyUtil util = new MyUtil();
			try {
				views.setImageViewBitmap(R.id.ivFrame, util.loadBitmap(context, randomImagePath, 2000, 2000, ss.marginLeft, ss));
			} catch (OutOfMemoryError oome) {
				oome.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				}
			}
		} else {
		context.getResources().getDrawable(R.drawable.wallpaper);
		views.setImageViewBitmap(R.id.ivFrame, r.renderLayoutFrame(context, ss, randomImagePath, false));
		}
		manager.updateAppWidget(widgetId, views);
		}
	@Override
	public void onReceive(Context context, Intent intent) {
		// Both are dereferenced below, so a null from either ends the call before super.onReceive.
		if (intent == null || context == null) return;
		PhotoFrameRenderer r = new PhotoFrameRenderer();
		String action = intent.getAction();
		if (action != null) {
		// The screen actions arrive only through the receiver registered in onUpdate.
		if (action.equals(Intent.ACTION_SCREEN_ON)) {
		screenOn = true;
		// 화면이 꺼져 있어 미뤄 둔 이미지 교체를 다시 요청
		ArrayList<FrameConfig> widgets = this.util.getWidgetsBySize(context, 2);
		for (int i = 0; i < widgets.size(); i++) {
		final FrameConfig ss = widgets.get(i);
		// hidden marks a photo change that AutoImage deferred. The flag is cleared and saved
		// before the broadcast is re-sent, so it is not replayed twice.
		if (ss.hidden) {
		ss.hidden = false;
		this.util.saveWidgetOptions(context, ss, true);
		Intent imageIntent = new Intent(context, WidgetProvider.class);
		imageIntent.setAction("cynorel.PhotoFrameWidget.AutoImage"+ss.widgetId);
		// Re-sending as an AutoImage broadcast repeats the home-screen check. If another app is
		// still in front, hidden is simply set again.
		context.sendBroadcast(imageIntent);
		}
		}
		}
		else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
				screenOn = false;
		}
		else if (action.indexOf("cynorel.PhotoFrameWidget.Image.Pickup") == 0) {
		// The suffix after the prefix is the widget id; ...Image.Pickup37 gives 37. A suffix that
		// is not a decimal number makes parseInt throw NumberFormatException out of onReceive, and
		// the same holds for each parsed action below.
		final int s2 = Integer.parseInt(action.substring("cynorel.PhotoFrameWidget.Image.Pickup".length()));
		boolean bSmall = intent.getBooleanExtra("bSmall", false);
		String imagePath = intent.getStringExtra("imagepath");
		int selectImagePos = intent.getIntExtra("selectimagepos", -1);
		// With bSmall, positions 0 to 2 store the pick in memo and other styles store it in name.
		// Otherwise selectimagepos 1 chooses memo, and any other value, including the default -1,
		// chooses name.
		if (bSmall) {
		// A missing file or a widget with no saved options means the pick is ignored and nothing
		// is redrawn.
		if (MyUtil.fileExists(imagePath)) {
		FrameConfig ss = this.util.loadWidgetOptions(context, s2, 2);
		if (ss.widgetId != -1) {
		if (ss.position >= 0 && ss.position <= 2) {
		ss.memo = imagePath;
		} else {
		ss.name = imagePath;
		}
		this.util.saveWidgetOptions(context, ss, true);
		new WidgetProviderForcedUpdateTask(this, context, ss.widgetId).execute();
		}
		}
		} else {
		if (MyUtil.fileExists(imagePath)) {
		FrameConfig ss = this.util.loadWidgetOptions(context, s2, 2);
		if (ss.widgetId != -1) {
		if (selectImagePos == 1) {
		ss.memo = imagePath;
		} else {
		ss.name = imagePath;
		}
		this.util.saveWidgetOptions(context, ss, true);
		new WidgetProviderForcedUpdateTask(this, context, ss.widgetId).execute();
		}
		}
		}
		}
		else if (action.indexOf("cynorel.PhotoFrameWidget.NextImage") == 0) {
		int s2 = Integer.parseInt(action.substring("cynorel.PhotoFrameWidget.NextImage".length()));
		FrameConfig ss = this.util.loadWidgetOptions(context, s2, 2);
		// A widget with no saved options is seeded with position 0. Otherwise memo moves into name
		// and a fresh random media path fills memo, so each call advances the pair by one.
		if (ss.widgetId == -1) {
			ss.widgetId = s2;
			ss.name = PhotoFrameRenderer.pickRandomMediaPath(context);
			ss.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
			ss.widgetType = 2;
			ss.position = 0;
			this.util.saveWidgetOptions(context, ss, true);
			}
		else {
		ss.name = ss.memo;
		ss.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
		this.util.saveWidgetOptions(context, ss, true);
		}
		new WidgetProviderForcedUpdateTask(this, context, s2).execute();
		}else if (action.indexOf("cynorel.PhotoFrameWidget.Frame.Select") == 0) {
		// Frame.Select saves nothing here; it only forces a redraw of that widget.
		int s2 = Integer.parseInt(action.substring("cynorel.PhotoFrameWidget.Frame.Select".length()));
		new WidgetProviderForcedUpdateTask(this, context, s2).execute();
		} else if (action.equals(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_ENABLED)) {
		// 처리할 것 없음
		} else if (action.equals(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_DELETED)) {
		Bundle b = intent.getExtras();
		// Without the id extra nothing is cleaned up here, though super.onReceive still runs.
		if (b != null && b.containsKey(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
			int widgetId = b.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
			FrameConfig ss = this.util.loadWidgetOptions(context, widgetId, 2);
			// Only widgets with shadow set can own an AutoImage alarm, because onUpdate schedules
			// one only in that case.
			if (ss.shadow == true) {
			// The slot is looked up with the id from the loaded config, the same key onUpdate used
			// when it stored the alarm.
			cancelAlarm(context, ss, MyUtil.findWidgetSlot(context, ss.widgetId));
			}
		MyUtil.resetWidgetSettings(context, widgetId);
		// The saved id list is kept only when the home app count is 1, which is the same condition
		// onUpdate checks, so it is trimmed under that condition too.
		if (MyUtil.getHomeAppCount(context) == 1) {
		MyUtil.removeWidgetId(context, 2, widgetId);
		}
		}
		} else if (action.indexOf("cynorel.PhotoFrameWidget.AutoImage") == 0) {
		// Fired by the repeating alarm from onUpdate or re-sent on SCREEN_ON.
		int s2 = Integer.parseInt(action.substring("cynorel.PhotoFrameWidget.AutoImage".length()));
		FrameConfig ss = this.util.loadWidgetOptions(context, s2, 2);
		ComponentName topActivity = null;
		boolean isHomeScreen = false;
		// The first AutoImage in a process caches the ActivityManager and builds the home package
		// list. The list is not rebuilt if launchers are installed or removed later.
		if (activityManager == null) {
		activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		Intent intents = new Intent();
		intents.setAction(Intent.ACTION_MAIN);
		intents.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> resolves = context.getPackageManager().queryIntentActivities(intents, 0);
		for(ResolveInfo ri: resolves) {
		if (ri.activityInfo.packageName != null) {
		homePackages.add(ri.activityInfo.packageName);
		}
		}
		}
		if (activityManager != null) {
		// Only the frontmost task is requested, and its top activity's package decides
		// isHomeScreen. With no task information, isHomeScreen stays false and the change is
		// deferred.
		List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
		if (tasks != null && tasks.size() > 0) {
		topActivity = tasks.get(0).topActivity;
		String packageName = topActivity.getPackageName();
		if (packageName != null) {
		for (int i=0; i<homePackages.size(); i++) {
		if (packageName.equals(homePackages.get(i))) {
		isHomeScreen = true;
		break;
		}
		}
		}
		}
		}
		// The photo changes only when it can be seen. Otherwise the request is parked in hidden
		// until the screen turns on.
		if (screenOn && isHomeScreen) {
		// With shadow cleared, a repeating alarm left from earlier is cancelled when it next
		// fires.
		if (!ss.shadow) {
		cancelAlarm(context, ss, MyUtil.findWidgetSlot(context, ss.widgetId));
			}
		// Two separate random picks from browsePath fill name and memo. If the first pick is empty
		// nothing is saved or redrawn, and if only the second is empty memo keeps its old value.
		if (ss.browsePath.length() > 0 && ss.shadow) {
		String randomFile = PhotoFrameRenderer.pickRandomFileIn(ss.browsePath);
		if (randomFile != null && randomFile.length() > 0) {
		ss.name = randomFile;
		randomFile = PhotoFrameRenderer.pickRandomFileIn(ss.browsePath);
		if (randomFile != null && randomFile.length() > 0) {
		ss.memo = randomFile;
		}
		this.util.saveWidgetOptions(context, ss, true);
		new WidgetProviderForcedUpdateTask(this, context, s2).execute();
		}
		}
		} else {
			// 화면이 꺼져 있거나 홈 화면이 아니면 화면이 켜질 때 교체
			ss.hidden = true;
			// Saved so the flag survives until the SCREEN_ON branch reads it.
			this.util.saveWidgetOptions(context, ss, true);
			}
		} else if (action.indexOf("cynorel.PhotoFrameWidget.Overlay.Draw1") == 0) {
		// Draw1 is tested first, so any action beginning with the Draw1 prefix is parsed here;
		// both overlay actions start the same update task.
		int s2 = Integer.parseInt(action.substring("cynorel.PhotoFrameWidget.Overlay.Draw1".length()));
		new WidgetProviderUpdateTask(this, context, s2).execute();
		} else if (action.indexOf("cynorel.PhotoFrameWidget.Overlay.Draw2") == 0) {
		int s2 = Integer.parseInt(action.substring("cynorel.PhotoFrameWidget.Overlay.Draw2".length()));
		new WidgetProviderUpdateTask(this, context, s2).execute();
		} else if(action.equals(Intent.ACTION_MEDIA_MOUNTED)){
		// Mounting, unmounting or ejecting storage redraws every widget against the new storage
		// state.
		refreshAll(context);
		} else if(action.equals(Intent.ACTION_MEDIA_UNMOUNTED)){
		refreshAll(context);
		} else if(action.equals(Intent.ACTION_MEDIA_EJECT)){
		refreshAll(context);
		} else if (action.equals("cynorel.PhotoFrameWidget.Frame.update.all")) {
			// Matched by equals before the Update prefix test below.
			refreshAll(context);
		} else if (action.indexOf("cynorel.PhotoFrameWidget.Update") == 0) {
			// Update<id> goes through updateFrame, which redraws only if the id is among the
			// size-2 widgets.
			int s2 = Integer.parseInt(action.substring("cynorel.PhotoFrameWidget.Update".length()));
			this.updateFrame(context, s2);
			} else if (action.equals(Intent.ACTION_WALLPAPER_CHANGED)) {
		// 처리할 것 없음
		} else if (action.indexOf("cynorel.PhotoFrameWidget.DoAction") == 0) {
		// The +1 skips the single 0 or 1 digit that createClickIntent and drawFrame put before the
		// id. DoAction137 gives widget 37, whichever view was tapped.
		int s = Integer.parseInt(action.substring("cynorel.PhotoFrameWidget.DoAction".length() + 1));
		FrameConfig ss = this.util.loadWidgetOptions(context, s, -1);
		if (ss.linkType == 0) {
		// A linked call or message without a number shows a toast instead of acting.
		if (ss.linkData2.length() == 0) {
			Toast.makeText(context, context.getString(R.string.not_select_contact), Toast.LENGTH_LONG).show();
		} else {
			Intent intentz = new Intent(Intent.ACTION_CALL);
			// A receiver context is not an activity, so starting one needs FLAG_ACTIVITY_NEW_TASK.
			// ACTION_CALL places the call at once and needs the CALL_PHONE permission.
			intentz.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intentz.setData(Uri.parse("tel:"+ss.linkData2));
			context.startActivity(intentz);
		}
		} else if (ss.linkType == 1) {
		if (ss.linkData2.length() == 0) {
			Toast.makeText(context, context.getString(R.string.not_select_contact), Toast.LENGTH_LONG).show();
		} else {
			Intent intentz = new Intent(Intent.ACTION_VIEW);
			intentz.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intentz.putExtra("address", ss.linkData2);
			// Opens the SMS composer for the number stored in linkData2, passed in the address
			// extra.
			intentz.setType("vnd.android-dir/mms-sms");
			context.startActivity(intentz);
		}
		} else if (ss.linkType == 3) {
		Intent intentz = new Intent();
		// linkData1 is the package and linkData2 the class. startActivity throws
		// ActivityNotFoundException if that component cannot be resolved.
		intentz.setComponent(new ComponentName(ss.linkData1, ss.linkData2));
		intentz.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intentz);
		} else if (ss.linkType == 5) {
		PhotoFrameRenderer rr = new PhotoFrameRenderer();
		// With a browse folder the picks work as in AutoImage. Without one, memo moves into name
		// and a random media path fills memo, as in NextImage.
		if (ss.browsePath.length() > 0) {
		String randomFile = rr.pickRandomFileIn(ss.browsePath);
		if (randomFile != null && randomFile.length() > 0) {
		ss.name = randomFile;
		randomFile = rr.pickRandomFileIn(ss.browsePath);
		if (randomFile != null && randomFile.length() > 0) {
		ss.memo = randomFile;
		}
		this.util.saveWidgetOptions(context, ss, true);
		new WidgetProviderForcedUpdateTask(this, context, s).execute();
		}
		} else {
		ss.name = ss.memo;
		ss.memo = rr.pickRandomMediaPath(context);
		this.util.saveWidgetOptions(context, ss, true);
		new WidgetProviderForcedUpdateTask(this, context, s).execute();
		}
		}
		} else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)) {
			// A size change calls for a redraw of every widget.
			refreshAll(context);
		}
		}
		// Runs for every action, custom ones included, so standard widget broadcasts still reach
		// onUpdate and the other AppWidgetProvider callbacks.
		super.onReceive(context, intent);
	}
	/**
	 * Keeps the saved widget id list in step with the ids the system reports, moves settings when
	 * ids change, starts the redraw, reschedules AutoImage alarms, and registers the screen
	 * receiver once.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,int[] appWidgetIds) {
		if (alarmManager == null) {
		alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		}
		if (MyUtil.getHomeAppCount(context) == 1) {
		// The first update after the flag is set just records the ids as given.
		if(MyUtil.isFirstCheckIds(context, 2)){
			MyUtil.clearFirstCheck(context, 2);
			MyUtil.saveWidgetIds(context, 2, appWidgetIds);
			}else{
				int[] ids1 = MyUtil.getSelectedIds(context, 2);
				int[] ids2 = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetProvider.class));
// The id list is reconciled only when MyUtil.arraysEqual reports that this update covers the same
// ids the manager lists for this provider. Otherwise the list is overwritten.
if(MyUtil.arraysEqual(ids2, appWidgetIds)){
				// More ids than are saved means widgets were added, so the new list is stored as
				// it is.
				if (ids1.length < appWidgetIds.length) {
					MyUtil.saveWidgetIds(context, 2, appWidgetIds);
				} else if (ids1.length == appWidgetIds.length) {
					// 저장된 ID 목록과 다르면 설정을 새 ID로 옮긴다
					boolean bEquals = true;
					// Ids are compared in order. With saved [5, 6] and incoming [7, 8], bEquals
					// turns false, the old widgets' settings are mapped onto 7 and 8 through
					// getWidgetSizes and saveWidgetMapping, and the new list is saved. Fewer
					// incoming ids than saved ones change nothing.
					for (int i=0; i<ids1.length; i++) {
						if (ids1[i] != appWidgetIds[i]) {
							bEquals = false;
							break;
						}
					}
					if (bEquals == false) {
						int[] oldList = util.getWidgetSizes(context, ids1);
						MyUtil.saveWidgetMapping(context, oldList, appWidgetIds);
						MyUtil.saveWidgetIds(context, 2, appWidgetIds);
					}
				}
				}else{
				MyUtil.saveWidgetIds(context, 2, appWidgetIds);
				}
		}
		}
		// Drawing is left to WidgetProviderUpdateIdsTask; the loop below only schedules alarms.
		new WidgetProviderUpdateIdsTask(this, context, appWidgetIds).execute();
		// 자동 이미지 교체 알람 등록
		for (int i = 0; i < appWidgetIds.length; i++) {
		FrameConfig ss = this.util.loadWidgetOptions(context, appWidgetIds[i], 2);
		// marginTop, fontSize and textAlign act as the hours, minutes and seconds of the change
		// interval here.
		if (ss.shadow && ss.browsePath.length() > 0) {
		// The first firing is now plus the interval. Date's setters roll excess over, so adding 90
		// minutes moves into the next hour. With marginTop 1, fontSize 30 and textAlign 0, it
		// fires 1 h 30 min from now.
		alarmDate = new Date();
		int h = alarmDate.getHours();
		alarmDate.setHours(h+ss.marginTop);
		int m = alarmDate.getMinutes();
		alarmDate.setMinutes(m+ss.fontSize);
		int s = alarmDate.getSeconds();
		alarmDate.setSeconds(s+ss.textAlign);
		Intent intent = new Intent(context, WidgetProvider.class);
		// The widget id in the action makes each widget's PendingIntent distinct under request
		// code 0, e.g. ...AutoImage37.
		intent.setAction("cynorel.PhotoFrameWidget.AutoImage"+String.format("%d", appWidgetIds[i]));
		int arrayIndex = MyUtil.findWidgetSlot(context, ss.widgetId);
		// The old alarm is cancelled before its slot is overwritten, so each update leaves one
		// repeating alarm per slot.
		if (alarmIntents[arrayIndex] != null) alarmManager.cancel(alarmIntents[arrayIndex]);
		alarmIntents[arrayIndex] = PendingIntent.getBroadcast(context, 0, intent, 0);
		// The interval is in int milliseconds. For 1 h 30 min it is 3,600,000 + 1,800,000 =
		// 5,400,000, and it stays in range only below Integer.MAX_VALUE, about 596 hours. RTC
		// alarms do not wake the device; they are delivered once it is awake.
		alarmManager.setRepeating(AlarmManager.RTC, alarmDate.getTime(), (ss.marginTop * 60 * 60 * 1000) + (ss.fontSize * 60 * 1000) + (ss.textAlign*1000), alarmIntents[arrayIndex]);
		}
		}
		// Comparing the application context, not this per-call context, limits registration to one
		// per process.
		if (screenReceiverContext != context.getApplicationContext()) {
		screenReceiverContext = context.getApplicationContext();
		IntentFilter eventFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		// SCREEN_ON and SCREEN_OFF reach only receivers registered in code. The registered
		// instance stays alive for as long as the application context holds it.
		context.getApplicationContext().registerReceiver(this, eventFilter);
		eventFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		context.getApplicationContext().registerReceiver(this, eventFilter);
		}
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
}
