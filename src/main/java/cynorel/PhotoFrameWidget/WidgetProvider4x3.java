/*
 * Drives the 4x3 photo-frame home-screen widgets by reacting to system and app broadcasts,
 * updating each widget's FrameConfig through MyUtil, and redrawing widgets with
 * PhotoFrameRenderer. App actions carry the widget ID as a decimal suffix after a fixed prefix.
 * onReceive strips and parses that suffix, loads that widget's options, changes image paths and
 * starts a Provider4x3 refresh or update task. renderFrame chooses one of eight draw methods from
 * cfg.position, and each draw method pushes a shared RemoteViews with AppWidgetManager. onUpdate
 * schedules repeating AutoImage alarms and registers for screen on/off, so AutoImage image changes
 * wait until the screen is on and a launcher is in front.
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
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Android makes a new receiver instance for each broadcast delivered through the manifest, so
 * state that must outlive one broadcast is kept in static fields, which last only as long as the
 * process.
 */
public class WidgetProvider4x3 extends AppWidgetProvider {

	/**
	 * First trigger time of the most recent alarm set in onUpdate; it is overwritten for each
	 * widget scheduled.
	 */
	public static Date alarmTime = null;
	public static AlarmManager alarmManager = null;
	/**
	 * AutoImage PendingIntents indexed by MyUtil.findWidgetSlot, kept so a widget's old alarm can
	 * be cancelled before a new one replaces it; the array has 50 slots.
	 */
	public static PendingIntent alarmIntents[] = new PendingIntent[50];

	/**
	 * Set by the SCREEN_ON and SCREEN_OFF broadcasts, which reach this provider only through the
	 * runtime registration in onUpdate; it starts true so AutoImage can work before any screen
	 * broadcast arrives.
	 */
	private static boolean screenOn = true;
	private static Context screenReceiverContext = null; // the application context the screen receiver is registered on
	
	/**
	 * Also acts as a "home list loaded" flag: homePackages is filled in the same step that first
	 * sets this field.
	 */
	private static ActivityManager activityManager = null;
	/**
	 * Package names of every activity answering ACTION_MAIN with CATEGORY_HOME, compared with the
	 * top task's package to decide whether a launcher is in front.
	 */
	private static ArrayList homePackages = new ArrayList();

	/**
	 * One-shot override, cleared by the next AutoImage broadcast, which then treats the launcher
	 * as in front.
	 */
	public static boolean forceForeground = false;

	MyUtil util = new MyUtil();
	
	private Handler handler = new Provider4x3FileDeleteHandler(this);
	
	/**
	 * Chooses the widget's click target from cfg.linkType. Types 0, 1 and 2 open a call, message
	 * or memo popup activity unless the link is set up (linked and linkData2 non-empty), in which
	 * case a DoAction broadcast to this provider does the action directly. Type 3 needs both
	 * linkData1 and linkData2, or it returns null. Types 4 and 5 always broadcast. Any other type
	 * opens SelectMenuPopup.
	 */
	private static PendingIntent buildActionIntent(Context context, FrameConfig cfg) {
    	Intent intent = null;
    	int action = 0;
    	if (cfg.linkType == 0) {
    		if (cfg.linked && cfg.linkData2.length() > 0) {
    			intent = new Intent(context, WidgetProvider4x3.class);
    			action = 1;
    		}
    		else {
    			intent = new Intent(context, MakeCallPopup.class);
    			action = 0;
    		}
    	}
    	else if (cfg.linkType == 1) {
    		if (cfg.linked && cfg.linkData2.length() > 0) {
    			intent = new Intent(context, WidgetProvider4x3.class);
    			action = 1;
    		}
    		else {
    			intent = new Intent(context, SendMessagePopup.class);
    			action = 0;
    		}
    	}
    	else if (cfg.linkType == 2) {
    		if (cfg.linked && cfg.linkData2.length() > 0) {
    			intent = new Intent(context, WidgetProvider4x3.class);
    			action = 1;
    		}
    		else {
    			intent = new Intent(context, MemoPopup.class);
    			action = 0;
    		}
    	}
    	else if (cfg.linkType == 3) {
    		if (cfg.linkData1.length() > 0 && cfg.linkData2.length() > 0) {
    			intent = new Intent(context, WidgetProvider4x3.class);
    			action = 1;
    		}
    	}
    	else if (cfg.linkType == 4) {
			intent = new Intent(context, WidgetProvider4x3.class);
			action = 1;
    	}
    	else if (cfg.linkType == 5) {
			intent = new Intent(context, WidgetProvider4x3.class);
			action = 1;
    	}
    	else {
    		intent = new Intent(context, SelectMenuPopup.class);
    		action = 0;
    	}
    	// Only linkType 3 with a missing package or class name reaches this, so no click intent is
    	// built.
    	if (intent == null) return null;
    	intent.putExtra("index", cfg.widgetId);
    	PendingIntent pendingIntent = null;
    	if (action != 0) {
    		// The ID is part of the action because Intent extras are ignored when the system
    		// matches PendingIntents. With request code 0 and flags 0, all widgets would otherwise
    		// share one PendingIntent and keep the first widget's extras. Example: ID 12 gives
    		// "cynorel.PhotoFrameWidget.DoAction012", and onReceive's substring(33) yields "012",
    		// which parses to 12.
    		intent.setAction("cynorel.PhotoFrameWidget.DoAction" + String.format("0%d", cfg.widgetId));
    		pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
    	}
    	else {
    		// The activity action is "0" plus the ID, which keeps each widget's popup
    		// PendingIntent separate for the same reason.
    		intent.setAction(String.format("0%d", cfg.widgetId));
    		pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
    	}
    	return pendingIntent;
	}
	
	/**
	 * A path containing "/" is used as a full path, and a bare name such as "photo.png" is
	 * resolved in the app's private files directory.
	 */
	private static Uri getFileUri(Context context, String path) {
		File file = null;
		if (path.indexOf("/") >= 0) {
			file = new File(path);
		}
		else {
			file = context.getFileStreamPath(path);
		}
		Uri uri = Uri.fromFile(file);
		return uri;
	}

    /**
     * Redraws all 4x3 widgets on a background task instead of the broadcast thread.
     */
    private void updateAllFrames(Context context) {
    	Provider4x3AllWidgetsTask task = new Provider4x3AllWidgetsTask(this, context);
    	task.execute();
    }
    
    /**
     * Loads every stored size-1 (4x3) config and redraws the one whose widgetId matches; an
     * unknown ID draws nothing.
     */
    private void refreshFrame(Context context, int manualStartupId) {
		ArrayList all = util.getWidgetsBySize(context, 1);
		for (int i = 0; i < all.size(); ++i) {
			FrameConfig cfg = (FrameConfig) all.get(i);
			if (cfg.widgetId == manualStartupId) {
				renderFrame(context, cfg.widgetId);
			}
		}
    }
    
	/**
	 * 4x3 프레임: 1번 타입을 그립니다.
	 */
	private void drawBackFrame1(Context context, int appWidgetId, String clockFormat) {
		// Type-1 frame with a background drawable; the other draw methods follow the same steps
		// with a different renderer call. The default drawable is variant 1, and position % 3 may
		// replace it below.
		int layoutId = R.drawable.frame_4x3_1_back1;
		PhotoFrameRenderer renderer = new PhotoFrameRenderer();
		
		// One RemoteViews object is shared by every 4x3 widget. Each call sets the click intent
		// and image again before pushing to its own appWidgetId, so no widget relies on values
		// left by another.
		RemoteViews remoteViews = RemoteViewsHolder4x3.getInstance().getRemoteViews();
		if (null == remoteViews) {
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.frame_4x3);
			RemoteViewsHolder4x3.getInstance().setRemoteViews(remoteViews);
		}
		
		FrameConfig cfg = util.loadWidgetOptions(context, appWidgetId, 1);
		// A widgetId of -1 means no options are stored yet. A default config is built with random
		// media for both name and memo at position 0 and saved, so the next load finds it.
		if (cfg.widgetId == -1) {
			cfg.widgetId = appWidgetId;
			cfg.name = PhotoFrameRenderer.pickRandomMediaPath(context);
			cfg.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
			cfg.widgetType = 1;
			cfg.position = 0;
			util.saveWidgetOptions(context, cfg, true);
		}
		
		// 배경프레임 타입은 0,1,2 중, 위치번호로부터 결정한다.
		if (cfg.position % 3 == 1) {
			// Example: position 10 gives 10 % 3 = 1, so back2 is used; positions 0, 3, 6 and so on
			// keep back1.
			layoutId = R.drawable.frame_4x3_1_back2;
		}
		else if (cfg.position % 3 == 2) {
			layoutId = R.drawable.frame_4x3_1_back3;
		}
		remoteViews.setOnClickPendingIntent(R.id.ivFrame, buildActionIntent(context, cfg));
		// A non-empty clockFormat is a file path. The renderer's returned bitmap is discarded, and
		// the widget gets its image from that path instead.
		if (clockFormat.length() > 0) {
			renderer.renderSquareFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), cfg, layoutId, clockFormat, cfg.alignment, false);
			// When FrameOptions.shown is set, the launcher is given a file URI to read rather than
			// a bitmap carried inside the RemoteViews.
			if (FrameOptions.shown) {
		        remoteViews.setImageViewUri(R.id.ivFrame, getFileUri(context, clockFormat));
			}
			else {
				MyUtil util = new MyUtil();
				try {
					// The file is decoded within 2000x2000 bounds. If decoding throws, including
					// OutOfMemoryError, the error is printed, the ImageView keeps its earlier
					// image, and the update below still runs.
					Bitmap bm = util.loadBitmap(context, clockFormat, 2000, 2000, cfg.marginLeft, cfg);
					remoteViews.setImageViewBitmap(R.id.ivFrame, bm);
				}
				catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		else {
			// An empty clockFormat means no file: the rendered bitmap is placed in the RemoteViews
			// directly.
			remoteViews.setImageViewBitmap(R.id.ivFrame, renderer.renderSquareFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), cfg, layoutId, clockFormat, cfg.alignment, false));
		}
        // Pushes the shared views, with the new click intent and image, to this widget only.
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, remoteViews);
	}
	
	/**
	 * Cancels a widget's AutoImage alarm using the PendingIntent array of the provider that
	 * matches cfg.widgetType. Unlisted types cancel nothing. It uses WidgetProvider's AlarmManager
	 * and fetches it first if needed.
	 */
	private static void cancelAlarm(Context context, FrameConfig cfg, int alarmIndex) {
		if (WidgetProvider.alarmManager == null) {
			WidgetProvider.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		}
		if (WidgetProvider.alarmManager != null) {
			if (cfg.widgetType == 2) {
				WidgetProvider.alarmManager.cancel(WidgetProvider.alarmIntents[alarmIndex]);
			}
			else if (cfg.widgetType == 6) {
				WidgetProvider.alarmManager.cancel(WidgetProvider2x2.alarmIntents[alarmIndex]);
			}
			else if (cfg.widgetType == 0) {
				WidgetProvider.alarmManager.cancel(WidgetProvider4x4.alarmIntents[alarmIndex]);
			}
			else if (cfg.widgetType == 1) {
				PendingIntent pi = WidgetProvider4x3.alarmIntents[alarmIndex];
				// The static slot is empty when the process has restarted since the alarm was set.
				// The PendingIntent is then rebuilt from the widget ID so the system can match and
				// cancel the alarm already registered.
				if (pi == null) {
					pi = MyUtil.autoImageIntent(context, WidgetProvider4x3.class, cfg.widgetId);
				}
				WidgetProvider.alarmManager.cancel(pi);
			}
			else if (cfg.widgetType == 10) {
				WidgetProvider.alarmManager.cancel(WidgetProvider3x2.alarmIntents[alarmIndex]);
			}
			else if (cfg.widgetType == 8) {
				WidgetProvider.alarmManager.cancel(WidgetProvider1x1.alarmIntents[alarmIndex]);
			}
			else if (cfg.widgetType == 9) {
				WidgetProvider.alarmManager.cancel(WidgetProvider3x3.pendingIntents[alarmIndex]);
			}
			else if (cfg.widgetType == 11) {
				WidgetProvider.alarmManager.cancel(WidgetProvider5x5.alarmIntents[alarmIndex]);
			}
		}
	}

	// 설정을 저장하지 않고, 현재 위치번호에 맞는 프레임만 다시 그린다.
	static void drawFrameForPosition(WidgetProvider4x3 provider, Context context, int appWidgetId) {
		// Negative IDs are ignored; no options are loaded and nothing is drawn.
		if (appWidgetId < 0) {
			return;
		}
		FrameConfig cfg = provider.util.loadWidgetOptions(context, appWidgetId, 1);
		cfg.widgetId = appWidgetId;
		// Options stored for another widget type are not drawn by this 4x3 provider.
		if (cfg.widgetType != 1) {
			return;
		}
		// Each group of three positions shares one draw method, and the method picks its variant
		// from position % 3. Example: 7 goes to drawOverlayFrame3 and uses its second drawable;
		// 998 and 999 use the plain frames. Other values draw nothing.
		switch (cfg.position) {
		case 0:
		case 1:
		case 2:
			// An empty clockFormat makes every draw method use the rendered bitmap directly, so
			// this path creates no file and saves no options.
			provider.drawBackFrame1(context, appWidgetId, "");
			break;
		case 3:
		case 4:
		case 5:
			provider.drawOverlayFrame2(context, appWidgetId, "");
			break;
		case 6:
		case 7:
		case 8:
			provider.drawOverlayFrame3(context, appWidgetId, "");
			break;
		case 9:
		case 10:
		case 11:
			provider.drawBackFrame4(context, appWidgetId, "");
			break;
		case 12:
		case 13:
		case 14:
			provider.drawOverlayFrame5(context, appWidgetId, "");
			break;
		case 15:
		case 16:
		case 17:
			provider.drawOverlayFrame6(context, appWidgetId, "");
			break;
		case 998:
			provider.drawPlainFrameAlt(context, appWidgetId, "");
			break;
		case 999:
			provider.drawPlainFrame(context, appWidgetId, "");
			break;
		default:
			break;
		}
	}
	
	final void renderFrame(Context context, int appWidgetId) {
		// Same position-to-method mapping as drawFrameForPosition. In addition, when the frame
		// data directory exists and showDate is set, each redraw goes through a new image file.
		if (appWidgetId < 0) {
			return;
		}

		PhotoFrameRenderer renderer = new PhotoFrameRenderer();
		FrameConfig cfg = util.loadWidgetOptions(context, appWidgetId, 1);

		switch (cfg.position) {
		case 999:
			// cfg.clockFormat holds the file drawn last time. A new name is created, the frame is
			// drawn into it, and only after the widget points at the new file is the old one
			// deleted. The new name is then saved so the next redraw can delete it in turn.
			if (MyUtil.hasFrameDataDir() && cfg.showDate) {
				String memoBackup = cfg.clockFormat;
				cfg.clockFormat = renderer.createPhotoFileName(context);
				drawPlainFrame(context, appWidgetId, cfg.clockFormat);
				MyUtil.deleteFile(context, memoBackup);
				util.saveDrawnFileName(context, appWidgetId, cfg.clockFormat);
			}
			else {
				// Without the data directory or showDate, the frame is drawn straight into the
				// RemoteViews and the stored file name is left unchanged.
				drawPlainFrame(context, appWidgetId, "");
			}
			break;
		// Position 998 takes the same file-or-bitmap choice with drawPlainFrameAlt.
		case 998:
			if (MyUtil.hasFrameDataDir() && cfg.showDate) {
				String memoBackup = cfg.clockFormat;
				cfg.clockFormat = renderer.createPhotoFileName(context);
				drawPlainFrameAlt(context, appWidgetId, cfg.clockFormat);
				MyUtil.deleteFile(context, memoBackup);
				util.saveDrawnFileName(context, appWidgetId, cfg.clockFormat);
			}
			else {
				drawPlainFrameAlt(context, appWidgetId, "");
			}
			break;
		case 0:
		case 1:
		case 2:
			if (MyUtil.hasFrameDataDir() && cfg.showDate) {
				String memoBackup = cfg.clockFormat;
				cfg.clockFormat = renderer.createPhotoFileName(context);
				drawBackFrame1(context, appWidgetId, cfg.clockFormat);
				MyUtil.deleteFile(context, memoBackup);
				util.saveDrawnFileName(context, appWidgetId, cfg.clockFormat);
			}
			else {
				drawBackFrame1(context, appWidgetId, "");
			}
			break;
		case 3:
		case 4:
		case 5:
			if (MyUtil.hasFrameDataDir() && cfg.showDate) {
				String memoBackup = cfg.clockFormat;
				cfg.clockFormat = renderer.createPhotoFileName(context);
				drawOverlayFrame2(context, appWidgetId, cfg.clockFormat);
				MyUtil.deleteFile(context, memoBackup);
				util.saveDrawnFileName(context, appWidgetId, cfg.clockFormat);
			}
			else {
				drawOverlayFrame2(context, appWidgetId, "");
			}
			break;
		case 6:
		case 7:
		case 8:
			if (MyUtil.hasFrameDataDir() && cfg.showDate) {
				String memoBackup = cfg.clockFormat;
				cfg.clockFormat = renderer.createPhotoFileName(context);
				drawOverlayFrame3(context, appWidgetId, cfg.clockFormat);
				MyUtil.deleteFile(context, memoBackup);
				util.saveDrawnFileName(context, appWidgetId, cfg.clockFormat);
			}
			else {
				drawOverlayFrame3(context, appWidgetId, "");
			}
			break;
		case 9:
		case 10:
		case 11:
			if (MyUtil.hasFrameDataDir() && cfg.showDate) {
				String memoBackup = cfg.clockFormat;
				cfg.clockFormat = renderer.createPhotoFileName(context);
				drawBackFrame4(context, appWidgetId, cfg.clockFormat);
				MyUtil.deleteFile(context, memoBackup);
				util.saveDrawnFileName(context, appWidgetId, cfg.clockFormat);
			}
			else {
				drawBackFrame4(context, appWidgetId, "");
			}
			break;
		case 12:
		case 13:
		case 14:
			if (MyUtil.hasFrameDataDir() && cfg.showDate) {
				String memoBackup = cfg.clockFormat;
				cfg.clockFormat = renderer.createPhotoFileName(context);
				drawOverlayFrame5(context, appWidgetId, cfg.clockFormat);
				MyUtil.deleteFile(context, memoBackup);
				util.saveDrawnFileName(context, appWidgetId, cfg.clockFormat);
			}
			else {
				drawOverlayFrame5(context, appWidgetId, "");
			}
			break;
		case 15:
		case 16:
		case 17:
			if (MyUtil.hasFrameDataDir() && cfg.showDate) {
				String memoBackup = cfg.clockFormat;
				cfg.clockFormat = renderer.createPhotoFileName(context);
				drawOverlayFrame6(context, appWidgetId, cfg.clockFormat);
				MyUtil.deleteFile(context, memoBackup);
				util.saveDrawnFileName(context, appWidgetId, cfg.clockFormat);
			}
			else {
				drawOverlayFrame6(context, appWidgetId, "");
			}
			break;
		// Positions outside 0-17, 998 and 999 leave the widget's current image in place.
		default:
			break;
		}
	}

	/**
	 * 4x3 프레임: 2번 타입을 그립니다.
	 */
	final void drawOverlayFrame2(Context context, int appWidgetId, String clockFormat) {
		// Type-2 frame: default over1 drawable, with position % 3 picking over2 or over3, drawn by
		// renderSquareFrame2. The shared views, default config, click intent and file-or-bitmap
		// steps match drawBackFrame1.
		int layoutId = R.drawable.frame_4x3_2_over1;
		PhotoFrameRenderer renderer = new PhotoFrameRenderer();

		RemoteViews remoteViews = RemoteViewsHolder4x3.getInstance().getRemoteViews();
		if (null == remoteViews) {
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.frame_4x3);
			RemoteViewsHolder4x3.getInstance().setRemoteViews(remoteViews);
		}

		FrameConfig cfg = util.loadWidgetOptions(context, appWidgetId, 1);
		// The same default config as in drawBackFrame1 is saved when none is stored, so whichever
		// draw runs first creates it.
		if (cfg.widgetId == -1) {
			cfg.widgetId = appWidgetId;
			cfg.name = PhotoFrameRenderer.pickRandomMediaPath(context);
			cfg.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
			cfg.widgetType = 1;
			cfg.position = 0;
			util.saveWidgetOptions(context, cfg, true);
		}

		// 배경프레임 타입은 0,1,2 중, 위치번호로부터 결정한다.
		if (cfg.position % 3 == 1) {
			layoutId = R.drawable.frame_4x3_2_over2;
		}
		else if (cfg.position % 3 == 2) {
			layoutId = R.drawable.frame_4x3_2_over3;
		}
		remoteViews.setOnClickPendingIntent(R.id.ivFrame, buildActionIntent(context, cfg));
		if (clockFormat.length() > 0) {
			renderer.renderSquareFrame2(context, context.getResources().getDrawable(R.drawable.wallpaper), cfg, layoutId, clockFormat, cfg.alignment, false);
			if (FrameOptions.shown) {
				remoteViews.setImageViewUri(R.id.ivFrame, getFileUri(context, clockFormat));
			}
			else {
				MyUtil util = new MyUtil();
				try {
					Bitmap bm = util.loadBitmap(context, clockFormat, 2000, 2000, cfg.marginLeft, cfg);
					remoteViews.setImageViewBitmap(R.id.ivFrame, bm);
				}
				catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		else {
			remoteViews.setImageViewBitmap(R.id.ivFrame, renderer.renderSquareFrame2(context, context.getResources().getDrawable(R.drawable.wallpaper), cfg, layoutId, clockFormat, cfg.alignment, false));
		}
		AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, remoteViews);
	}
	
	/**
	 * 4x3 프레임: 3번 타입을 그립니다.
	 */
	final void drawOverlayFrame3(Context context, int appWidgetId, String clockFormat ) {
		// Type-3 frame, drawn by renderSquareFrameAlt with the frame4x3_3 overlay drawables picked
		// by position % 3.
		int layoutId = R.drawable.frame4x3_3_over1;
		PhotoFrameRenderer renderer = new PhotoFrameRenderer();

		RemoteViews remoteViews = RemoteViewsHolder4x3.getInstance().getRemoteViews();
		if (null == remoteViews) {
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.frame_4x3);
			RemoteViewsHolder4x3.getInstance().setRemoteViews(remoteViews);
		}

		FrameConfig cfg = util.loadWidgetOptions(context, appWidgetId, 1);
		if (cfg.widgetId == -1) {
			cfg.widgetId = appWidgetId;
			cfg.name = PhotoFrameRenderer.pickRandomMediaPath(context);
			cfg.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
			cfg.widgetType = 1;
			cfg.position = 0;
			util.saveWidgetOptions(context, cfg, true);
		}

		// 배경프레임 타입은 0,1,2 중, 위치번호로부터 결정한다.
		if (cfg.position % 3 == 1) {
			layoutId = R.drawable.frame4x3_3_over2;
		}
		else if (cfg.position % 3 == 2) {
			layoutId = R.drawable.frame4x3_3_over3;
		}
		remoteViews.setOnClickPendingIntent(R.id.ivFrame, buildActionIntent(context, cfg));
		if (clockFormat.length() > 0) {
			renderer.renderSquareFrameAlt(context, context.getResources().getDrawable(R.drawable.wallpaper), cfg, layoutId, clockFormat, cfg.alignment, false);
			if (FrameOptions.shown) {
				remoteViews.setImageViewUri(R.id.ivFrame, getFileUri(context, clockFormat));
			}
			else {
				MyUtil util = new MyUtil();
				try {
					// Decoding failures are printed and the earlier image stays in place.
					Bitmap bm = util.loadBitmap(context, clockFormat, 2000, 2000, cfg.marginLeft, cfg);
					remoteViews.setImageViewBitmap(R.id.ivFrame, bm);
				}
				catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		else {
			remoteViews.setImageViewBitmap(R.id.ivFrame, renderer.renderSquareFrameAlt(context, context.getResources().getDrawable(R.drawable.wallpaper), cfg, layoutId, clockFormat, cfg.alignment, false));
		}
		AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, remoteViews);
	}

	/**
	 * Type-4 frame for positions 9-11. Example: position 11 gives 11 % 3 = 2 and back3. It is
	 * drawn by buildFramedPhoto, with the same steps as drawBackFrame1.
	 */
	final void drawBackFrame4(Context context, int appWidgetId, String clockFormat) {
		int layoutId = R.drawable.frame4x3_4_back1;
		PhotoFrameRenderer renderer = new PhotoFrameRenderer();

		RemoteViews remoteViews = RemoteViewsHolder4x3.getInstance().getRemoteViews();
		if (null == remoteViews) {
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.frame_4x3);
			RemoteViewsHolder4x3.getInstance().setRemoteViews(remoteViews);
		}

		FrameConfig cfg = util.loadWidgetOptions(context, appWidgetId, 1);
		if (cfg.widgetId == -1) {
			cfg.widgetId = appWidgetId;
			cfg.name = PhotoFrameRenderer.pickRandomMediaPath(context);
			cfg.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
			cfg.widgetType = 1;
			cfg.position = 0;
			util.saveWidgetOptions(context, cfg, true);
		}
		
		// 배경프레임 타입은 0,1,2 중, 위치번호로부터 결정한다.
		if (cfg.position % 3 == 1) {
			layoutId = R.drawable.frame4x3_4_back2;
		}
		else if (cfg.position % 3 == 2) {
			layoutId = R.drawable.frame4x3_4_back3;
		}
		remoteViews.setOnClickPendingIntent(R.id.ivFrame, buildActionIntent(context, cfg));
		if (clockFormat.length() > 0) {
			renderer.buildFramedPhoto(context, context.getResources().getDrawable(R.drawable.wallpaper), cfg, layoutId, clockFormat, cfg.alignment, false);
			if (FrameOptions.shown) {
				remoteViews.setImageViewUri(R.id.ivFrame, getFileUri(context, clockFormat));
			}
			else {
				MyUtil util = new MyUtil();
				try {
					Bitmap bm = util.loadBitmap(context, clockFormat, 2000, 2000, cfg.marginLeft, cfg);
					remoteViews.setImageViewBitmap(R.id.ivFrame, bm);
				}
				catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		else {
			remoteViews.setImageViewBitmap(R.id.ivFrame, renderer.buildFramedPhoto(context, context.getResources().getDrawable(R.drawable.wallpaper), cfg, layoutId, clockFormat, cfg.alignment, false));
		}
		AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, remoteViews);
	}

	/**
	 * Type-5 frame for positions 12-14, drawn by buildFrameWithOverlay with the frame_4x3_5
	 * overlay drawables.
	 */
	final void drawOverlayFrame5(Context context, int appWidgetId, String clockFormat) {
		int layoutId = R.drawable.frame_4x3_5_over1;
		PhotoFrameRenderer renderer = new PhotoFrameRenderer();

		RemoteViews remoteViews = RemoteViewsHolder4x3.getInstance().getRemoteViews();
		if (null == remoteViews) {
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.frame_4x3);
			RemoteViewsHolder4x3.getInstance().setRemoteViews(remoteViews);
		}

		FrameConfig cfg = util.loadWidgetOptions(context, appWidgetId, 1);
		if (cfg.widgetId == -1) {
			cfg.widgetId = appWidgetId;
			cfg.name = PhotoFrameRenderer.pickRandomMediaPath(context);
			cfg.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
			cfg.widgetType = 1;
			cfg.position = 0;
			util.saveWidgetOptions(context, cfg, true);
		}

		
		// 배경프레임 타입은 0,1,2 중, 위치번호로부터 결정한다.
		if (cfg.position % 3 == 1) {
			layoutId = R.drawable.frame_4x3_5_over2;
		}
		else if (cfg.position % 3 == 2) {
			layoutId = R.drawable.frame_4x3_5_over3;
		}
		remoteViews.setOnClickPendingIntent(R.id.ivFrame, buildActionIntent(context, cfg));
		if (clockFormat.length() > 0) {
			renderer.buildFrameWithOverlay(context, context.getResources().getDrawable(R.drawable.wallpaper), cfg, layoutId, clockFormat, cfg.alignment, false);
			if (FrameOptions.shown) {
				remoteViews.setImageViewUri(R.id.ivFrame, getFileUri(context, clockFormat));
			}
			else {
				MyUtil util = new MyUtil();
				try {
					Bitmap bm = util.loadBitmap(context, clockFormat, 2000, 2000, cfg.marginLeft, cfg);
					remoteViews.setImageViewBitmap(R.id.ivFrame, bm);
				}
				catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		else {
			remoteViews.setImageViewBitmap(R.id.ivFrame, renderer.buildFrameWithOverlay(context, context.getResources().getDrawable(R.drawable.wallpaper), cfg, layoutId, clockFormat, cfg.alignment, false));
		}
		AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, remoteViews);
	}

	/**
	 * Type-6 frame for positions 15-17, drawn by buildCircleFrame with the frame_4x3_6 overlay
	 * drawables.
	 */
	final void drawOverlayFrame6(Context context, int appWidgetId, String clockFormat) {
		int layoutId = R.drawable.frame_4x3_6_over1;
		PhotoFrameRenderer renderer = new PhotoFrameRenderer();

		RemoteViews remoteViews = RemoteViewsHolder4x3.getInstance().getRemoteViews();
		if (null == remoteViews) {
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.frame_4x3);
			RemoteViewsHolder4x3.getInstance().setRemoteViews(remoteViews);
		}

		FrameConfig cfg = util.loadWidgetOptions(context, appWidgetId, 1);
		if (cfg.widgetId == -1) {
			cfg.widgetId = appWidgetId;
			cfg.name = PhotoFrameRenderer.pickRandomMediaPath(context);
			cfg.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
			cfg.widgetType = 1;
			cfg.position = 0;
			util.saveWidgetOptions(context, cfg, true);
		}

		
		// 배경프레임 타입은 0,1,2 중, 위치번호로부터 결정한다.
		if (cfg.position % 3 == 1) {
			layoutId = R.drawable.frame_4x3_6_over2;
		}
		else if (cfg.position % 3 == 2) {
			layoutId = R.drawable.frame_4x3_6_over3;
		}
		remoteViews.setOnClickPendingIntent(R.id.ivFrame, buildActionIntent(context, cfg));
		if (clockFormat.length() > 0) {
			renderer.buildCircleFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), cfg, layoutId, clockFormat, cfg.alignment, false);
			if (FrameOptions.shown) {
				remoteViews.setImageViewUri(R.id.ivFrame, getFileUri(context, clockFormat));
			}
			else {
				MyUtil util = new MyUtil();
				try {
					Bitmap bm = util.loadBitmap(context, clockFormat, 2000, 2000, cfg.marginLeft, cfg);
					remoteViews.setImageViewBitmap(R.id.ivFrame, bm);
				}
				catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		else {
			remoteViews.setImageViewBitmap(R.id.ivFrame, renderer.buildCircleFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), cfg, layoutId, clockFormat, cfg.alignment, false));
		}
		AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, remoteViews);
	}

	/**
	 * Frame for position 999. There is no drawable variant, so renderAltWideFrame gets only the
	 * wallpaper, the config, the file name and the alignment.
	 */
	final void drawPlainFrame(Context context, int appWidgetId, String clockFormat ) {
		PhotoFrameRenderer renderer = new PhotoFrameRenderer();

		RemoteViews remoteViews = RemoteViewsHolder4x3.getInstance().getRemoteViews();
		if (null == remoteViews) {
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.frame_4x3);
			RemoteViewsHolder4x3.getInstance().setRemoteViews(remoteViews);
		}

		FrameConfig cfg = util.loadWidgetOptions(context, appWidgetId, 1);
		if (cfg.widgetId == -1) {
			cfg.widgetId = appWidgetId;
			cfg.name = PhotoFrameRenderer.pickRandomMediaPath(context);
			cfg.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
			cfg.widgetType = 1;
			cfg.position = 0;
			util.saveWidgetOptions(context, cfg, true);
		}

		remoteViews.setOnClickPendingIntent(R.id.ivFrame, buildActionIntent(context, cfg));
		if (clockFormat.length() > 0) {
			// The renderer is passed no layout drawable here, unlike the numbered frame types.
			renderer.renderAltWideFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), cfg, clockFormat, cfg.alignment, false);
			if (FrameOptions.shown) {
				remoteViews.setImageViewUri(R.id.ivFrame, getFileUri(context, clockFormat));
			}
			else {
				MyUtil util = new MyUtil();
				try {
					Bitmap bm = util.loadBitmap(context, clockFormat, 2000, 2000, cfg.marginLeft, cfg);
					remoteViews.setImageViewBitmap(R.id.ivFrame, bm);
				}
				catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		else {
			remoteViews.setImageViewBitmap(R.id.ivFrame, renderer.renderAltWideFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), cfg, clockFormat, cfg.alignment, false));
		}
		AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, remoteViews);
	}

	/**
	 * Frame for position 998, drawn by renderLayout from the config and file name alone; the
	 * wallpaper drawable and alignment fetched here are not passed to it.
	 */
	final void drawPlainFrameAlt(Context context, int appWidgetId, String clockFormat ) {
		PhotoFrameRenderer renderer = new PhotoFrameRenderer();

		RemoteViews remoteViews = RemoteViewsHolder4x3.getInstance().getRemoteViews();
		if (null == remoteViews) {
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.frame_4x3);
			RemoteViewsHolder4x3.getInstance().setRemoteViews(remoteViews);
		}

		FrameConfig cfg = util.loadWidgetOptions(context, appWidgetId, 1);
		if (cfg.widgetId == -1) {
			cfg.widgetId = appWidgetId;
			cfg.name = PhotoFrameRenderer.pickRandomMediaPath(context);
			cfg.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
			cfg.widgetType = 1;
			cfg.position = 0;
			util.saveWidgetOptions(context, cfg, true);
		}

		remoteViews.setOnClickPendingIntent(R.id.ivFrame, buildActionIntent(context, cfg));
		if (clockFormat.length() > 0) {
			context.getResources().getDrawable(R.drawable.wallpaper);
			int alignment = cfg.alignment;
			// As in the other methods, a non-empty clockFormat makes the widget read its image
			// back from that path rather than use the returned bitmap.
			renderer.renderLayout(context, cfg, clockFormat, false);
			if (FrameOptions.shown) {
				remoteViews.setImageViewUri(R.id.ivFrame, getFileUri(context, clockFormat));
			}
			else {
				MyUtil util = new MyUtil();
				try {
					Bitmap bm = util.loadBitmap(context, clockFormat, 2000, 2000, cfg.marginLeft, cfg);
					remoteViews.setImageViewBitmap(R.id.ivFrame, bm);
				}
				catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		else {
			context.getResources().getDrawable(R.drawable.wallpaper);
			int alignment = cfg.alignment;
			remoteViews.setImageViewBitmap(R.id.ivFrame, renderer.renderLayout(context, cfg, clockFormat, false));
		}
		AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, remoteViews);
	}

	
	
	/**
	 * Handles screen state, app-defined actions that end in a widget ID, widget deletion and
	 * option changes, then passes every intent to the superclass. App actions are matched by
	 * prefix with indexOf(...) == 0, and the text after the prefix must be a plain integer, or
	 * Integer.parseInt throws.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// A null intent or context stops all handling, including the superclass dispatch.
		if (intent == null) {
			return;
		}
		if (context == null) {
			return;
		}
		PhotoFrameRenderer photoFrameRenderer = new PhotoFrameRenderer();
		
		String action = intent.getAction();
     	if (action != null ) {
     		// Widgets marked hidden missed an AutoImage change while the screen was off or the
     		// launcher was not in front. They are unmarked and sent the AutoImage broadcast again,
     		// so the missed change is retried now.
     		if (action.equals("android.intent.action.SCREEN_ON")) {
     			screenOn = true;
				ArrayList all = util.getWidgetsBySize(context, 1);
				for (int i = 0; i < all.size(); ++i) {
					FrameConfig cfg = (FrameConfig) all.get(i);
					if (cfg.hidden) {
						cfg.hidden = false;
						util.saveWidgetOptions(context, cfg, true);
						Intent alarmIntent = new Intent(context, WidgetProvider4x3.class);
						alarmIntent.setAction("cynorel.PhotoFrameWidget.AutoImage" + cfg.widgetId);
						context.sendBroadcast(alarmIntent);
					}
				}

     		}
     		else if (action.equals("android.intent.action.SCREEN_OFF")) {
     			// Only the flag changes; AutoImage broadcasts that arrive while it is false mark
     			// their widget hidden.
     			screenOn = false;
     		}
     		else if (action.indexOf("cynorel.PhotoFrameWidget.Image.Pickup") == 0) {
     			// "cynorel.PhotoFrameWidget.Image.Pickup" is 37 characters, so
     			// "cynorel.PhotoFrameWidget.Image.Pickup5" gives widget 5.
     			int appWidgetId = Integer.parseInt(action.substring(37));
     			
    			String oldImage = intent.getStringExtra("imagepath");
    			int selectPart = intent.getIntExtra("selectimagepos", -1);
    			
    			
    			// The picked path must exist, and the widget must have stored options; otherwise
    			// the pick is dropped.
    			if (MyUtil.fileExists(oldImage)) {
    				FrameConfig cfg = util.loadWidgetOptions(context, appWidgetId, 1);
    				if (cfg.widgetId != -1) {
    	    			// selectimagepos 1 replaces memo, the second image; any other value,
    	    			// including the default -1, replaces name.
    	    			if (selectPart == 1) {
    	    				cfg.memo = oldImage;
    	    			}
    	    			else {
    	    				cfg.name = oldImage;
    	    			}
    	    			util.saveWidgetOptions(context, cfg, true);
    	    			
    	    			Provider4x3RefreshTask task = new Provider4x3RefreshTask(this, context, cfg.widgetId);
    	    			task.execute();
    				}
    			}
    			
     		}
     		else if (action.indexOf("cynorel.PhotoFrameWidget.NextImage") == 0) {
     			// The 34-character NextImage prefix is removed to get the ID.
     			int appWidgetId = Integer.parseInt(action.substring(34));
     			FrameConfig cfg = util.loadWidgetOptions(context, appWidgetId, 1);
     			if (cfg.widgetId == -1) {
     				cfg.widgetId = appWidgetId;
     				cfg.name = PhotoFrameRenderer.pickRandomMediaPath(context);
     				cfg.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
     				cfg.widgetType = 1;
     				cfg.position = 0;
     				util.saveWidgetOptions(context, cfg, true);
     			}
     			else {
     				// memo acts as the queued next image: it moves into name and a new random memo
     				// is picked. Example: name A, memo B becomes name B, memo C.
     				cfg.name = cfg.memo;
     				cfg.memo = photoFrameRenderer.pickRandomMediaPath(context);
     				util.saveWidgetOptions(context, cfg, true);
     			}
     			Provider4x3RefreshTask task = new Provider4x3RefreshTask(this, context, appWidgetId);
     			task.execute();
     		}
     		else if (action.indexOf("cynorel.PhotoFrameWidget.Frame.Select") == 0) {
     			// Frame.Select changes no options here; it only starts a redraw with the refresh
     			// task.
     			int appWidgetId = Integer.parseInt(action.substring(37));
     			Provider4x3RefreshTask task = new Provider4x3RefreshTask(this, context, appWidgetId);
     			task.execute();
     		}
     		else if (action.equals("android.appwidget.action.APPWIDGET_ENABLED")) {
     		}
     		else if (action.equals("android.appwidget.action.APPWIDGET_DELETED")) {
     			// The deleted widget's ID is read from the extras; without it nothing is cleaned
     			// up.
     			Bundle extras = intent.getExtras();
     			if (extras != null) {
     				if (extras.containsKey(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
     					int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
     					
     					FrameConfig cfg = util.loadWidgetOptions(context, appWidgetId, 1);
     					// Only widgets with shadow set have an AutoImage alarm to cancel.
     					if (cfg.shadow) {
     						cancelAlarm(context, cfg, MyUtil.findWidgetSlot(context, cfg.widgetId));
     					}
     					MyUtil.resetWidgetSettings(context, appWidgetId);
     					
 						// The saved ID list is kept only when MyUtil.getHomeAppCount returns 1,
 						// matching the bookkeeping in onUpdate.
 						if (MyUtil.getHomeAppCount(context) == 1) {
     						MyUtil.removeWidgetId(context, 1, appWidgetId);
 						}
     				}
     			}
     		}
     		else if (action.indexOf("cynorel.PhotoFrameWidget.AutoImage") == 0) {
     			// The 34-character AutoImage prefix is removed, as in the action built in
     			// onUpdate.
     			int appWidgetId = Integer.parseInt(action.substring(34));

     			FrameConfig cfg = util.loadWidgetOptions(context, appWidgetId, 1);
     			
     			// Runs once per process: it caches the ActivityManager and collects every launcher
     			// package for the foreground check below.
     			if (activityManager == null) {
     				activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
     				
     				Intent homeIntent = new Intent();
     				homeIntent.setAction(Intent.ACTION_MAIN);
     				homeIntent.addCategory(Intent.CATEGORY_HOME);

     				List list = context.getPackageManager().queryIntentActivities(homeIntent, 0);
     				Iterator it = list.iterator();
     				while (it.hasNext()) {
     					ResolveInfo next = (ResolveInfo) it.next();
     					if (next.activityInfo.packageName != null) {
     						homePackages.add(next.activityInfo.packageName);
     					}
     				}
     			}
     			
     			boolean isHomeForeground = false;
     			if (activityManager != null) {
     				// Looks only at the most recent task; its top activity's package is compared
     				// with each launcher package.
     				List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
     				if (tasks != null && tasks.size() > 0) {
     					String topPackage = tasks.get(0).topActivity.getPackageName();
     					if (topPackage != null) {
     	     				for (int i = 0; i < homePackages.size(); ++i) {
     	     					if (topPackage.equals(homePackages.get(i))) {
     	     						isHomeForeground = true;
     	     						break;
     	     					}
     	     				}
     					}
     				}
     			}
     			
     			if (forceForeground) {
     				forceForeground = false;
     				isHomeForeground = true;
     			}
     			
 				// Images change only while the screen is on and a launcher is in front, so the
 				// change is seen on the home screen. Otherwise the widget is marked hidden, and
 				// SCREEN_ON retries it later.
 				if (screenOn && isHomeForeground) {
 					// An alarm still firing for a widget whose shadow option is off cancels itself
 					// here.
 					if (!cfg.shadow) {
 						cancelAlarm(context, cfg, MyUtil.findWidgetSlot(context, cfg.widgetId));
 					}
 					
 					if (cfg.browsePath.length() > 0 && cfg.shadow) {
 						// name takes the first random file from browsePath. memo takes a second
 						// pick only if one is found, or keeps its old value. If the first pick is
 						// empty, nothing is saved or redrawn.
 						String newImage = photoFrameRenderer.pickRandomFileIn(cfg.browsePath);
         				if (newImage != null && newImage.length() > 0) {
         					cfg.name = newImage;
         					newImage = photoFrameRenderer.pickRandomFileIn(cfg.browsePath);
         					if (newImage != null && newImage.length() > 0) {
         						cfg.memo = newImage;
         					}
         					util.saveWidgetOptions(context, cfg, true);
         					
    	    				Provider4x3RefreshTask task = new Provider4x3RefreshTask(this, context, appWidgetId);
    	    				task.execute();
         				}
 					}
 				}
 				else {
 					cfg.hidden = true;
 					util.saveWidgetOptions(context, cfg, true);
 				}
 				
    	    }
     		else if (action.indexOf("cynorel.PhotoFrameWidget.Overlay.Draw1") == 0) {
     			// The 38-character Overlay.Draw1 prefix is removed; the redraw runs on a
     			// single-update task.
     			int appWidgetId = Integer.parseInt(action.substring(38));
    			Provider4x3SingleUpdateTask task = new Provider4x3SingleUpdateTask(this, context, appWidgetId);
    			task.execute();
    	    }
     		else if (action.indexOf("cynorel.PhotoFrameWidget.Overlay.Draw2") == 0) {
     			// Overlay.Draw2 is handled the same way as Draw1.
     			int appWidgetId = Integer.parseInt(action.substring(38));
    			Provider4x3SingleUpdateTask task = new Provider4x3SingleUpdateTask(this, context, appWidgetId);
    			task.execute();
    		}
     		else if (action.equals("cynorel.PhotoFrameWidget.Frame.update.all")) {
     			// Broadcast to redraw every 4x3 widget at once.
     			updateAllFrames(context);
     		}
     		else if (action.indexOf("cynorel.PhotoFrameWidget.Update") == 0) {
     			// "cynorel.PhotoFrameWidget.Update" is 31 characters, so
     			// "cynorel.PhotoFrameWidget.Update7" redraws widget 7 on the receiving thread.
     			refreshFrame(context, Integer.parseInt(action.substring(31)));
     		}
     		else if (action.equals("android.intent.action.WALLPAPER_CHANGED")) {
     		}
     		else if (action.indexOf("cynorel.PhotoFrameWidget.DoAction") == 0) {
     			// The ID was encoded by buildActionIntent as "0" plus the widget ID, and a leading
     			// zero still parses to the same number.
     			int appWidgetId = Integer.parseInt(action.substring(33));
     			
     			// Options are loaded with size -1 here, where the other branches pass 1.
     			FrameConfig cfg = util.loadWidgetOptions(context, appWidgetId, -1);
     			if (cfg.linkType == 0) {
     				if (cfg.linkData2.length() == 0) {
     					Toast.makeText(context, context.getString(R.string.not_select_contact), Toast.LENGTH_LONG).show();
     				}
     				else {
     					// Places the call directly to the stored number; FLAG_ACTIVITY_NEW_TASK is
     					// required because a receiver context has no activity task.
     					Intent intent2 = new Intent(Intent.ACTION_CALL);
     					intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
     					intent2.setData(Uri.parse("tel:" + cfg.linkData2));
     					context.startActivity(intent2);
     				}
     			}
     			else if (cfg.linkType == 1) {
     				if (cfg.linkData2.length() == 0) {
     					Toast.makeText(context, context.getString(R.string.not_select_contact), Toast.LENGTH_LONG).show();
     				}
     				else {
     					// Opens the messaging app addressed to linkData2 through the "address"
     					// extra and the SMS/MMS MIME type.
     					Intent intent2 = new Intent(Intent.ACTION_VIEW);
     					intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
     					intent2.putExtra("address", cfg.linkData2);
     					intent2.setType("vnd.android-dir/mms-sms");
     					context.startActivity(intent2);
     				}
     			}
     			else if (cfg.linkType == 3) {
     				// linkData1 is a package name. Its launch intent is used when it has one;
     				// otherwise linkData1 and linkData2 are started as an explicit package and
     				// class name.
     				Intent intent2 = context.getPackageManager().getLaunchIntentForPackage(cfg.linkData1);
     				if (intent2 != null) {
     					intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
     					context.startActivity(intent2);
     				}
     				else {
     		    		intent2 = new Intent();
     		    		intent2.setComponent(new ComponentName(cfg.linkData1, cfg.linkData2));
     		    		intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
     		    		context.startActivity(intent2);
     				}
     			}
     			else if (cfg.linkType == 5) {
 					// Tapping a type-5 frame advances the image. With a browsePath it picks two
 					// random files, as AutoImage does; otherwise memo moves into name and a new
 					// random memo is picked, as NextImage does.
 					PhotoFrameRenderer renderer = new PhotoFrameRenderer();
 					if (cfg.browsePath.length() > 0) {
 						String newImage = renderer.pickRandomFileIn(cfg.browsePath);
         				if (newImage != null && newImage.length() > 0) {
         					cfg.name = newImage;
         					newImage = renderer.pickRandomFileIn(cfg.browsePath);
         					if (newImage != null && newImage.length() > 0) {
         						cfg.memo = newImage;
         					}
         					util.saveWidgetOptions(context, cfg, true);
         					
         					Provider4x3RefreshTask task = new Provider4x3RefreshTask(this, context, appWidgetId);
        	    			task.execute();
         				}
 					}
 					else {
     					cfg.name = cfg.memo;
     					cfg.memo = renderer.pickRandomMediaPath(context);
     					util.saveWidgetOptions(context, cfg, true);
     					
     					Provider4x3RefreshTask task = new Provider4x3RefreshTask(this, context, appWidgetId);
    	    			task.execute();
     				}
     			}
     		}
     		else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)) {
     			// A size change from the launcher redraws every 4x3 widget.
     			updateAllFrames(context);
     		}
    	}
     	// The superclass turns the standard widget actions into onUpdate, onDeleted and similar
     	// callbacks, so APPWIDGET_UPDATE reaches onUpdate only through this call.
     	super.onReceive(context, intent);
	}
	
	/**
	 * Keeps the saved widget-ID list in step with the system, forces each config to type 1,
	 * schedules AutoImage alarms, registers for screen broadcasts and then redraws the given
	 * widgets.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		if(alarmManager == null) {
			alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		}
		// ID bookkeeping runs only when MyUtil.getHomeAppCount returns 1.
		if (MyUtil.getHomeAppCount(context) == 1) {
			// On the first update after the check flag is set, the given IDs are saved as the
			// baseline.
			if (MyUtil.isFirstCheckIds(context, 1)) {
				MyUtil.clearFirstCheck(context, 1);
				MyUtil.saveWidgetIds(context, 1, appWidgetIds);
			}
			else {
				int prevWidgetIds[] = MyUtil.getSelectedIds(context, 1);
				ComponentName widget = new ComponentName(context, WidgetProvider4x3.class);
				int sysWidgetIds[] = AppWidgetManager.getInstance(context).getAppWidgetIds(widget);

				// If the system's full ID list equals the given IDs, the list is saved when it
				// grew. When the length is the same but some IDs differ in order or value, the old
				// IDs are remapped to the new ones through MyUtil before saving. A shorter list
				// leaves the saved list unchanged.
				if (MyUtil.arraysEqual(sysWidgetIds, appWidgetIds)) {
					if (prevWidgetIds.length < appWidgetIds.length) {
						MyUtil.saveWidgetIds(context, 1, appWidgetIds);
					}
					else if (prevWidgetIds.length == appWidgetIds.length) {
						boolean allMatch = true;
						for (int i = 0; i < prevWidgetIds.length; ++i) {
							if (prevWidgetIds[i] != appWidgetIds[i]) {
								allMatch = false;
								break;
							} 
						}
						if (!allMatch) {
							int remappedIds[] = MyUtil.getWidgetSizes(context, prevWidgetIds);
							MyUtil.saveWidgetMapping(context, remappedIds, appWidgetIds);
							MyUtil.saveWidgetIds(context, 1, appWidgetIds);
						}
					}
				}
				else {
					// Any other update, including one that covers only part of the system's IDs,
					// overwrites the saved list with the given IDs.
					MyUtil.saveWidgetIds(context, 1, appWidgetIds);
				}
			}
		}

		for (int i = 0; i < appWidgetIds.length; ++i) {
			FrameConfig cfg = util.loadWidgetOptions(context, appWidgetIds[i], 1);
			// Forces the stored type to 1 so the type checks in drawFrameForPosition and
			// cancelAlarm treat this widget as 4x3.
			if (cfg.widgetType != 1) {
				cfg.widgetType = 1;
				util.saveWidgetOptions(context, cfg, true);
			}
			// Only widgets with shadow set and a browsePath get a repeating AutoImage alarm.
			if (cfg.shadow) {
				if (cfg.browsePath.length() > 0) {
					// marginTop is used as hours, fontSize as minutes and textAlign as seconds.
					// Date normalises overflow, so 23:50 plus 0 h 20 min becomes 00:10 the next
					// day.
					alarmTime = new Date();
					alarmTime.setHours(alarmTime.getHours() + cfg.marginTop);
					alarmTime.setMinutes(alarmTime.getMinutes() + cfg.fontSize);
					alarmTime.setSeconds(alarmTime.getSeconds() + cfg.textAlign);
					
					Intent intent = new Intent(context, WidgetProvider4x3.class);
					intent.setAction("cynorel.PhotoFrameWidget.AutoImage" + String.format("%d", appWidgetIds[i]));

					// The slot comes from MyUtil.findWidgetSlot and must fall within the 50-entry
					// array.
					int alarmIndex = MyUtil.findWidgetSlot(context, cfg.widgetId);
					
	    			// Any earlier alarm in this slot is cancelled first so repeated updates do not
	    			// stack alarms.
	    			if (alarmIntents[alarmIndex] != null) {
						alarmManager.cancel(alarmIntents[alarmIndex]);
	    			}
					// The AutoImage action contains the ID, so each widget gets its own
					// PendingIntent even though every one uses request code 0.
					alarmIntents[alarmIndex] = PendingIntent.getBroadcast(context, 0, intent, 0);
					
					// The first trigger is now plus the interval, which then repeats. Example: 1
					// h, 30 min, 0 s gives 3,600,000 + 1,800,000 = 5,400,000 ms. The sum uses int
					// arithmetic, so totals above Integer.MAX_VALUE milliseconds (about 24.8 days)
					// wrap.
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmTime.getTime(), 
							(cfg.marginTop*60*60*1000 + cfg.fontSize*60*1000 + cfg.textAlign*1000), alarmIntents[alarmIndex]);
				}
			}
		}
		
		// Screen on/off broadcasts reach only receivers registered at runtime. Registration
		// happens again only when the application context object changes, which avoids duplicate
		// receivers within one process.
		if (screenReceiverContext != context.getApplicationContext()) {
			screenReceiverContext = context.getApplicationContext();
			IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
			context.getApplicationContext().registerReceiver(this, filter);
			
			filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
			context.getApplicationContext().registerReceiver(this, filter);
		}
		
		// run() is called rather than start(), so the redraw runnable runs on this thread before
		// the superclass call.
		Thread t = new Thread(new Provider4x3RefreshRunnable(this, appWidgetIds, context));
		t.run();
		
		// Lets the AppWidgetProvider base class finish its own update handling.
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
}
