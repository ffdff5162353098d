/*
 * Drives the size-11 photo frame home-screen widget. It draws each widget into one shared
 * RemoteViews using one of eleven frame styles, chosen by the stored position, and sets a tap
 * action on the image. It also handles broadcasts that pick, advance or randomly rotate the
 * photos. Per-widget settings travel as FrameConfig records loaded and saved through MyUtil under
 * size 11; most handlers change the name or memo path, save, and hand the redraw to task classes
 * built with this provider. onUpdate schedules repeating alarms that send AutoImage broadcasts
 * back into onReceive, keeping their PendingIntents in a static array indexed by widget slot. A
 * static screen flag and a foreground home-app check decide whether an alarm changes the photo at
 * once or marks the widget hidden until the next screen-on.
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
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WidgetProvider5x5 extends AppWidgetProvider
{
	/**
	 * Start time of the most recently scheduled auto-change alarm; onUpdate overwrites it for each
	 * widget it schedules, so only the last one is kept.
	 */
	public static Date alarmTime = null;
	/**
	 * Fetched lazily from ALARM_SERVICE in onUpdate and kept static, so an alarm scheduled in one
	 * callback can be cancelled or replaced in a later callback within the same process.
	 */
	public static AlarmManager alarmManager = null;
	/**
	 * Repeating AutoImage PendingIntents indexed by the slot that MyUtil.findWidgetSlot returns
	 * for a widget, giving 50 slots; a slot stays null until onUpdate or cancelAlarm fills it.
	 */
	public static PendingIntent[] alarmIntents = new PendingIntent[50];

	/**
	 * Starts true and is changed only by the screen-on and screen-off branches of onReceive; the
	 * AutoImage handler changes photos only while it is true.
	 */
	private static boolean screenOn = true;
	private static Context screenReceiverContext = null; // the application context the screen receiver is registered on
	/**
	 * Doubles as the "already initialised" marker for homePackages: the AutoImage handler fills
	 * that list only while this field is still null.
	 */
	private static ActivityManager activityManager = null;
	/**
	 * Package names of the activities that answer ACTION_MAIN with CATEGORY_HOME, collected once
	 * per process and compared against the package of the foreground task.
	 */
	private static ArrayList homePackages = new ArrayList();

	/**
	 * Per-instance helper for loading and saving FrameConfig records; the static redrawFrame
	 * reaches it through its provider argument.
	 */
	MyUtil util = new MyUtil();
	private Handler handler = new Provider5x5FileDeleteHandler(this);
	
	/**
	 * Builds the tap action from info.linkType. Types 0 to 2 broadcast a DoAction back to this
	 * provider when linked is set and linkData2 is non-empty; otherwise they open a popup
	 * activity. Type 3 broadcasts only when both linkData fields are filled, and types 4 and 5
	 * always broadcast. Any other type opens SelectMenuPopup. For example, linkType 1 with linked
	 * false opens SendMessagePopup, and linkType 7 opens SelectMenuPopup.
	 */
	private static PendingIntent createActionIntent(Context context, FrameConfig info)
	{
		Intent actIntent = null;
		boolean isBroadcastActive = false;
		if (info.linkType == 0)
		{
			if (info.linked && info.linkData2.length() > 0)
			{
				actIntent = new Intent(context, WidgetProvider5x5.class);
				isBroadcastActive = true;
			}
			else
			{
				actIntent = new Intent(context, MakeCallPopup.class);
			}
		}
		else if (info.linkType == 1)
		{
			if (info.linked && info.linkData2.length() > 0)
			{
				actIntent = new Intent(context, WidgetProvider5x5.class);
				isBroadcastActive = true;
			}
			else
			{
				actIntent = new Intent(context, SendMessagePopup.class);
			}
		}
		else if (info.linkType == 2)
		{
			if (info.linked && info.linkData2.length() > 0)
			{
				actIntent = new Intent(context, WidgetProvider5x5.class);
				isBroadcastActive = true;
			}
			else
			{
				actIntent = new Intent(context, MemoPopup.class);
			}
		}
		else if (info.linkType == 3)
		{
			// A type-3 link needs both fields because the DoAction handler uses linkData1 as a
			// package name and linkData2 as a class name; with either field empty, no intent is
			// built.
			if (info.linkData1.length() > 0 && info.linkData2.length() > 0)
			{
				actIntent = new Intent(context, WidgetProvider5x5.class);
				isBroadcastActive = true;
			}
		}
		else if (info.linkType == 4)
		{
			actIntent = new Intent(context, WidgetProvider5x5.class);
			isBroadcastActive = true;
		}
		else if (info.linkType == 5)
		{
			actIntent = new Intent(context, WidgetProvider5x5.class);
			isBroadcastActive = true;
		}
		else
		{
			actIntent = new Intent(context, SelectMenuPopup.class);
		}
        // Only the type-3 branch can leave actIntent null, so this early return happens only for
        // an incomplete app link.
        if (actIntent == null) return null;
        // The widget id travels both as the "index" extra and inside the action string set below.
        actIntent.putExtra("index", info.widgetId);
        
		PendingIntent actPendingIntent = null;
        if (isBroadcastActive)
        {
            // Each widget gets its own action; for example, id 42 gives
            // "cynorel.PhotoFrameWidget.DoAction042", which onReceive cuts back with substring(33)
            // to "042" and parses as 42. PendingIntent matching compares actions, so this keeps
            // the widgets apart even though all of them use request code 0.
            actIntent.setAction("cynorel.PhotoFrameWidget.DoAction" + String.format("0%d", info.widgetId));
        	actPendingIntent = PendingIntent.getBroadcast(context, 0, actIntent, 0);
        }
        else 
        {
            // The activity intent also carries a per-widget action, such as "042" for id 42. With
            // request code 0 and flags 0, two widgets sharing an action would receive the same
            // existing PendingIntent, along with its old "index" extra.
            actIntent.setAction(String.format("0%d", info.widgetId));
            actPendingIntent = PendingIntent.getActivity(context, 0, actIntent, 0);
        }
        return actPendingIntent;
	}

	/**
	 * Turns a stored photo path into a file Uri. A bare name containing no slash is resolved
	 * inside the app's private files directory through getFileStreamPath; anything with a slash is
	 * used as given. So "frame1.png" lands under the files directory, while "/a/b.jpg" stays
	 * unchanged.
	 */
	private static Uri toFileUri(Context context, String path)
	{
        File destFile = null;
        if (path.indexOf("/") < 0)
        {
        	destFile = context.getFileStreamPath(path);
        }
        else
        {
        	destFile = new File(path);
        }
    	return Uri.fromFile(destFile);
	}

	/**
	 * Hands the refresh of every widget to Provider5x5AllWidgetsTask, giving it this provider and
	 * the context; used for the update-all broadcast and for widget option changes.
	 */
	private void updateAllWidgets(Context context)
	{
		Provider5x5AllWidgetsTask task = new Provider5x5AllWidgetsTask(this, context);
		task.execute();
	}
	
	/**
	 * Scans the stored size-11 widget records and calls updateFrame for each entry whose id
	 * matches; an id with no stored record is ignored, and a duplicate entry would be redrawn once
	 * per entry.
	 */
	private void updateWidgetById(Context context, int appWidgetId)
	{
        ArrayList widgetIdList = util.getWidgetsBySize(context, 11);
        for (int i = 0; i < widgetIdList.size(); i++)
        {
        	FrameConfig linfo = (FrameConfig)widgetIdList.get(i);
        	if (linfo.widgetId == appWidgetId)
        	{
	            updateFrame(context, linfo.widgetId);
        	}
        }
	}
	
	/**
	 * Draws style 1 (positions 0 to 2) and pushes it to one widget. With a non-empty photoPath,
	 * the frame is rendered for that path and the image view is then filled from the file at that
	 * path. With an empty path, as redrawFrame passes, the rendered bitmap is set on the view
	 * directly. renderStyle2 to renderStyle11 repeat these steps with their own templates and
	 * renderer call.
	 */
	private void renderStyle1(Context context, int appWidgetId, String photoPath)
	{
		PhotoFrameRenderer renderer = new PhotoFrameRenderer();
		// One RemoteViews object is shared by every widget and style through RemoteViewsHolder5x5;
		// it is built with the frame_4x4 layout on first use and reused afterwards, so each call
		// adds its actions to the same object.
		RemoteViews views = RemoteViewsHolder5x5.getInstance().getRemoteViews();
		if (views == null)
		{
			views = new RemoteViews(context.getPackageName(), R.layout.frame_4x4);
			RemoteViewsHolder5x5.getInstance().setRemoteViews(views);
		}
        
		FrameConfig info = util.loadWidgetOptions(context, appWidgetId, 11);
        // A widgetId of -1 from loadWidgetOptions means nothing is stored for this widget yet. A
        // default record is created with two random media paths, type 11 and position 0, and saved
        // before drawing, so later handlers find a record.
        if (info.widgetId == -1)
        {
			info.widgetId = appWidgetId;
			info.name = PhotoFrameRenderer.pickRandomMediaPath(context);
			info.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
			info.widgetType = 11;
			info.position = 0;
			util.saveWidgetOptions(context, info, true);
        }

        int templateId = R.drawable.frame4x4_1_1;
        // The group of three a position falls in fixes the style, and position % 3 picks one of
        // that style's three templates; for example, position 1 gives frame4x4_1_2 and position 2
        // gives frame4x4_1_3.
        if ((info.position % 3) == 0)
        {
        	templateId = R.drawable.frame4x4_1_1;
        }
        else if ((info.position % 3) == 1)
        {
        	templateId = R.drawable.frame4x4_1_2;
        }
        else if ((info.position % 3) == 2)
        {
        	templateId = R.drawable.frame4x4_1_3;
        }

        // The tap action is set again on every draw because the shared views may last have been
        // prepared for a different widget or link type.
        views.setOnClickPendingIntent(R.id.ivFrame, createActionIntent(context, info));
		if (photoPath.length() > 0)
		{
			// The renderer receives photoPath before anything in this method reads that file, so
			// this call must stay ahead of the Uri or bitmap load below.
			Bitmap background = renderer.buildBackgroundFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), info, templateId, photoPath, info.alignment, false);
        	// FrameOptions.shown chooses between handing the launcher a file Uri to load and
        	// decoding the image here into a bitmap that travels inside the RemoteViews.
        	if (FrameOptions.shown)
        	{
        		views.setImageViewUri(R.id.ivFrame, toFileUri(context, photoPath));
        	}
        	else
        	{
        		try
        		{
       				MyUtil util = new MyUtil();
        			// The file is decoded with 2000 by 2000 as the size arguments, plus
        			// info.marginLeft. If decoding throws OutOfMemoryError or any exception, no
        			// image action is added, and the widget is still updated below with whatever
        			// the shared views already held.
        			background = MyUtil.loadBitmap(context, photoPath, 2000, 2000, info.marginLeft, info);
        			views.setImageViewBitmap(R.id.ivFrame, background);
        		}
        		catch (OutOfMemoryError err)
        		{
        			err.printStackTrace();
        		}
        		catch (Exception ex)
        		{
        			ex.printStackTrace();
        		}
        	}
        }
        else
        {
	        // With no path, no file is read; the bitmap returned by the renderer is shown as it
	        // is.
	        Bitmap background = renderer.buildBackgroundFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), info, templateId, photoPath, info.alignment, false);
	        views.setImageViewBitmap(R.id.ivFrame, background);
        }
        
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        // The shared views are sent only to this widget id; other widgets keep what they last
        // received.
        widgetManager.updateAppWidget(appWidgetId, views);
	}

	/**
	 * Cancels a widget's repeating auto-change alarm. It picks the PendingIntent array of the
	 * provider that matches info.widgetType and indexes it with slotId. The AlarmManager is kept
	 * in WidgetProvider's static field and fetched into it if still null. A widgetType outside the
	 * listed values cancels nothing.
	 */
	private static void cancelAlarm(Context context, FrameConfig info, int slotId)
	{
		if (WidgetProvider.alarmManager == null)
			WidgetProvider.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (WidgetProvider.alarmManager != null)
		{
			if (info.widgetType == 2)
				WidgetProvider.alarmManager.cancel(WidgetProvider.alarmIntents[slotId]);
			else if (info.widgetType == 6)
				WidgetProvider.alarmManager.cancel(WidgetProvider2x2.alarmIntents[slotId]);
			else if (info.widgetType == 0)
				WidgetProvider.alarmManager.cancel(WidgetProvider5x5.alarmIntents[slotId]);
			else if (info.widgetType == 1)
				WidgetProvider.alarmManager.cancel(WidgetProvider4x3.alarmIntents[slotId]);
			else if (info.widgetType == 10)
				WidgetProvider.alarmManager.cancel(WidgetProvider3x2.alarmIntents[slotId]);
			else if (info.widgetType == 8)
				WidgetProvider.alarmManager.cancel(WidgetProvider1x1.alarmIntents[slotId]);
			else if (info.widgetType == 9)
				WidgetProvider.alarmManager.cancel(WidgetProvider3x3.pendingIntents[slotId]);
			else if (info.widgetType == 11)
			{
				// After a process restart, the static slot can be empty. It is first filled from
				// MyUtil.autoImageIntent so that cancel receives a PendingIntent rather than null;
				// AlarmManager.cancel matches alarms by intent equality, not by object identity.
				if (WidgetProvider5x5.alarmIntents[slotId] == null)
				{
					WidgetProvider5x5.alarmIntents[slotId] = MyUtil.autoImageIntent(context, WidgetProvider5x5.class, info.widgetId);
				}
				WidgetProvider.alarmManager.cancel(WidgetProvider5x5.alarmIntents[slotId]);
			}
		}
	}

	// Redraws the widget in its current style without writing a new frame file.
	static void redrawFrame(WidgetProvider5x5 provider, Context context, int appWidgetId)
	{
		// Negative ids draw nothing; so does a record whose widgetType is not 11, or a position
		// outside the listed groups.
		if (appWidgetId >= 0)
		{
			FrameConfig info = provider.util.loadWidgetOptions(context, appWidgetId, 11);
			// The id is written onto the loaded record here, but each render method loads its own
			// copy again.
			info.widgetId = appWidgetId;
			if (info.widgetType == 11)
			{
				// Positions come in groups of three per style, from 0–2 for style 1 through 24–26
				// for style 9, plus 998 for style 11 and 999 for style 10. The empty path makes
				// the render methods draw the bitmap directly instead of reading a frame file.
				switch (info.position)
				{
				case 0:
				case 1:
				case 2:
					provider.renderStyle1(context, appWidgetId, "");
					break;
				case 3:
				case 4:
				case 5:
					provider.renderStyle2(context, appWidgetId, "");
					break;
				case 6:
				case 7:
				case 8:
					provider.renderStyle3(context, appWidgetId, "");
					break;
				case 9:
				case 10:
				case 11:
					provider.renderStyle4(context, appWidgetId, "");
					break;
				case 12:
				case 13:
				case 14:
					provider.renderStyle5(context, appWidgetId, "");
					break;
				case 15:
				case 16:
				case 17:
					provider.renderStyle6(context, appWidgetId, "");
					break;
				case 18:
				case 19:
				case 20:
					provider.renderStyle7(context, appWidgetId, "");
					break;
				case 21:
				case 22:
				case 23:
					provider.renderStyle8(context, appWidgetId, "");
					break;
				case 24:
				case 25:
				case 26:
					provider.renderStyle9(context, appWidgetId, "");
					break;
				case 998:
					provider.renderStyle11(context, appWidgetId, "");
					break;
				case 999:
					provider.renderStyle10(context, appWidgetId, "");
					break;
				// Any other position, for example 27, leaves the widget showing what it had
				// before.
				default:
					break;
				}
			}
		}
	}

	/**
	 * Redraws one widget in the style matching its stored position. When MyUtil.hasFrameDataDir()
	 * and info.showDate both hold, the frame goes into a freshly named file: clockFormat holds the
	 * previous file name, createPhotoFileName supplies a new one, and the style draws with it. The
	 * old file is then deleted and the new name saved with saveDrawnFileName. Otherwise the style
	 * is drawn with an empty path and no file is written.
	 */
	final void updateFrame(Context context, int appWidgetId)
	{
		if (appWidgetId >= 0)
		{
			PhotoFrameRenderer renderer = new PhotoFrameRenderer();
			FrameConfig info = util.loadWidgetOptions(context, appWidgetId, 11);

			// Holds the previous drawn-file name taken from clockFormat, which each branch
			// overwrites with the new name before drawing.
			String saveFile = "";
			switch (info.position)
			{
			case 0:
			case 1:
			case 2:
				if (MyUtil.hasFrameDataDir() && info.showDate)
				{
					MyUtil util = this.util;
					// The old name must be read before clockFormat is reassigned on the next line;
					// otherwise the previous file could no longer be found for deletion.
					saveFile = info.clockFormat;
					info.clockFormat = renderer.createPhotoFileName(context);
					// The render method reloads the options itself and does not see this in-memory
					// change, so the new name reaches storage only through saveDrawnFileName
					// below.
					renderStyle1(context, appWidgetId, info.clockFormat);
					// Deletion comes after the draw, so the widget has already been updated from
					// the new file before the old file is removed.
					util.deleteFile(context, saveFile);
					this.util.saveDrawnFileName(context, appWidgetId, info.clockFormat);
				}
				else
				{
					renderStyle1(context, appWidgetId, "");
				}
				break;
			// Positions 3 to 5 use style 2 with the same rotation of the drawn file as above.
			case 3:
			case 4:
			case 5:
				if (MyUtil.hasFrameDataDir() && info.showDate)
				{
					MyUtil util = this.util;
					saveFile = info.clockFormat;
					info.clockFormat = renderer.createPhotoFileName(context);
					renderStyle2(context, appWidgetId, info.clockFormat);
					util.deleteFile(context, saveFile);
					this.util.saveDrawnFileName(context, appWidgetId, info.clockFormat);
				}
				else
				{
					renderStyle2(context, appWidgetId, "");
				}
				break;
			// Positions 6 to 8 use style 3; the same old-name, new-name, delete and save order
			// applies.
			case 6:
			case 7:
			case 8:
				if (MyUtil.hasFrameDataDir() && info.showDate)
				{
					MyUtil util = this.util;
					saveFile = info.clockFormat;
					info.clockFormat = renderer.createPhotoFileName(context);
					renderStyle3(context, appWidgetId, info.clockFormat);
					util.deleteFile(context, saveFile);
					this.util.saveDrawnFileName(context, appWidgetId, info.clockFormat);
				}
				else
				{
					renderStyle3(context, appWidgetId, "");
				}
				break;
			// Positions 9 to 11 use the double-border style 4.
			case 9:
			case 10:
			case 11:
				if (MyUtil.hasFrameDataDir() && info.showDate)
				{
					MyUtil util = this.util;
					saveFile = info.clockFormat;
					info.clockFormat = renderer.createPhotoFileName(context);
					renderStyle4(context, appWidgetId, info.clockFormat);
					util.deleteFile(context, saveFile);
					this.util.saveDrawnFileName(context, appWidgetId, info.clockFormat);
				}
				else
				{
					renderStyle4(context, appWidgetId, "");
				}
				break;
			// Positions 12 to 14 use style 5.
			case 12:
			case 13:
			case 14:
				if (MyUtil.hasFrameDataDir() && info.showDate)
				{
					MyUtil util = this.util;
					saveFile = info.clockFormat;
					info.clockFormat = renderer.createPhotoFileName(context);
					renderStyle5(context, appWidgetId, info.clockFormat);
					util.deleteFile(context, saveFile);
					this.util.saveDrawnFileName(context, appWidgetId, info.clockFormat);
				}
				else
				{
					renderStyle5(context, appWidgetId, "");
				}
				break;
			// Positions 15 to 17 use style 6.
			case 15:
			case 16:
			case 17:
				if (MyUtil.hasFrameDataDir() && info.showDate)
				{
					MyUtil util = this.util;
					saveFile = info.clockFormat;
					info.clockFormat = renderer.createPhotoFileName(context);
					renderStyle6(context, appWidgetId, info.clockFormat);
					util.deleteFile(context, saveFile);
					this.util.saveDrawnFileName(context, appWidgetId, info.clockFormat);
				}
				else
				{
					renderStyle6(context, appWidgetId, "");
				}
				break;
			// Positions 18 to 20 use style 7.
			case 18:
			case 19:
			case 20:
				if (MyUtil.hasFrameDataDir() && info.showDate)
				{
					MyUtil util = this.util;
					saveFile = info.clockFormat;
					info.clockFormat = renderer.createPhotoFileName(context);
					renderStyle7(context, appWidgetId, info.clockFormat);
					util.deleteFile(context, saveFile);
					this.util.saveDrawnFileName(context, appWidgetId, info.clockFormat);
				}
				else
				{
					renderStyle7(context, appWidgetId, "");
				}
				break;
			// Positions 21 to 23 use style 8.
			case 21:
			case 22:
			case 23:
				if (MyUtil.hasFrameDataDir() && info.showDate)
				{
					MyUtil util = this.util;
					saveFile = info.clockFormat;
					info.clockFormat = renderer.createPhotoFileName(context);
					renderStyle8(context, appWidgetId, info.clockFormat);
					util.deleteFile(context, saveFile);
					this.util.saveDrawnFileName(context, appWidgetId, info.clockFormat);
				}
				else
				{
					renderStyle8(context, appWidgetId, "");
				}
				break;
			// Positions 24 to 26 use style 9, the last of the three-position groups.
			case 24:
			case 25:
			case 26:
				if (MyUtil.hasFrameDataDir() && info.showDate)
				{
					MyUtil util = this.util;
					saveFile = info.clockFormat;
					info.clockFormat = renderer.createPhotoFileName(context);
					renderStyle9(context, appWidgetId, info.clockFormat);
					util.deleteFile(context, saveFile);
					this.util.saveDrawnFileName(context, appWidgetId, info.clockFormat);
				}
				else
				{
					renderStyle9(context, appWidgetId, "");
				}
				break;
			// 998 draws style 11 and 999 draws style 10; any other position falls through the
			// switch without drawing or touching files.
			case 998:
				if (MyUtil.hasFrameDataDir() && info.showDate)
				{
					MyUtil util = this.util;
					saveFile = info.clockFormat;
					info.clockFormat = renderer.createPhotoFileName(context);
					renderStyle11(context, appWidgetId, info.clockFormat);
					util.deleteFile(context, saveFile);
					this.util.saveDrawnFileName(context, appWidgetId, info.clockFormat);
				}
				else
				{
					renderStyle11(context, appWidgetId, "");
				}
				break;
			case 999:
				if (MyUtil.hasFrameDataDir() && info.showDate)
				{
					MyUtil util = this.util;
					saveFile = info.clockFormat;
					info.clockFormat = renderer.createPhotoFileName(context);
					renderStyle10(context, appWidgetId, info.clockFormat);
					util.deleteFile(context, saveFile);
					this.util.saveDrawnFileName(context, appWidgetId, info.clockFormat);
				}
				else
				{
					renderStyle10(context, appWidgetId, "");
				}
				break;
			}
		}
	}

	/**
	 * Same steps as renderStyle1 for positions 3 to 5, drawing with renderFrame2 and the
	 * frame4x4_2 templates; position 4 gives 4 % 3 = 1 and so frame4x4_2_2.
	 */
	final void renderStyle2(Context context, int appWidgetId, String photoPath)
	{
		PhotoFrameRenderer renderer = new PhotoFrameRenderer();
		RemoteViews views = RemoteViewsHolder5x5.getInstance().getRemoteViews();
		if (views == null)
		{
			views = new RemoteViews(context.getPackageName(), R.layout.frame_4x4);
			RemoteViewsHolder5x5.getInstance().setRemoteViews(views);
		}
        
		FrameConfig info = util.loadWidgetOptions(context, appWidgetId, 11);
        if (info.widgetId == -1)
        {
			info.widgetId = appWidgetId;
			info.name = PhotoFrameRenderer.pickRandomMediaPath(context);
			info.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
			info.widgetType = 11;
			info.position = 0;
			util.saveWidgetOptions(context, info, true);
        }

        // Initialised to the first variant so the value is set before the remainder checks;
        // position % 3 is never negative for the non-negative positions used here.
        int templateId = R.drawable.frame4x4_2_1;
        if ((info.position % 3) == 0)
        {
        	templateId = R.drawable.frame4x4_2_1;
        }
        else if ((info.position % 3) == 1)
        {
        	templateId = R.drawable.frame4x4_2_2;
        }
        else if ((info.position % 3) == 2)
        {
        	templateId = R.drawable.frame4x4_2_3;
        }

        views.setOnClickPendingIntent(R.id.ivFrame, createActionIntent(context, info));
		if (photoPath.length() > 0)
		{
			Bitmap background = renderer.renderFrame2(context, context.getResources().getDrawable(R.drawable.wallpaper), info, templateId, photoPath, info.alignment, false);
        	if (FrameOptions.shown)
        	{
        		views.setImageViewUri(R.id.ivFrame, toFileUri(context, photoPath));
        	}
        	else
        	{
        		try
        		{
       				MyUtil util = new MyUtil();
        			background = MyUtil.loadBitmap(context, photoPath, 2000, 2000, info.marginLeft, info);
        			views.setImageViewBitmap(R.id.ivFrame, background);
        		}
        		catch (OutOfMemoryError err)
        		{
        			err.printStackTrace();
        		}
        		catch (Exception ex)
        		{
        			ex.printStackTrace();
        		}
        	}
        }
        else
        {
	        Bitmap background = renderer.renderFrame2(context, context.getResources().getDrawable(R.drawable.wallpaper), info, templateId, photoPath, info.alignment, false);
	        views.setImageViewBitmap(R.id.ivFrame, background);
        }
        
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        widgetManager.updateAppWidget(appWidgetId, views);
	}

	/**
	 * Same steps for positions 6 to 8, drawing with renderFrame3 and the frame4x4_3_over
	 * templates; position 8 gives 8 % 3 = 2 and so frame4x4_3_over3.
	 */
	final void renderStyle3(Context context, int appWidgetId, String photoPath)
	{
		PhotoFrameRenderer renderer = new PhotoFrameRenderer();
		RemoteViews views = RemoteViewsHolder5x5.getInstance().getRemoteViews();
		if (views == null)
		{
			views = new RemoteViews(context.getPackageName(), R.layout.frame_4x4);
			RemoteViewsHolder5x5.getInstance().setRemoteViews(views);
		}
        
		FrameConfig info = util.loadWidgetOptions(context, appWidgetId, 11);
        if (info.widgetId == -1)
        {
			info.widgetId = appWidgetId;
			info.name = PhotoFrameRenderer.pickRandomMediaPath(context);
			info.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
			info.widgetType = 11;
			info.position = 0;
			util.saveWidgetOptions(context, info, true);
        }

        int templateId = R.drawable.frame4x4_3_over1;
        if ((info.position % 3) == 0)
        {
        	templateId = R.drawable.frame4x4_3_over1;
        }
        else if ((info.position % 3) == 1)
        {
        	templateId = R.drawable.frame4x4_3_over2;
        }
        else if ((info.position % 3) == 2)
        {
        	templateId = R.drawable.frame4x4_3_over3;
        }

        views.setOnClickPendingIntent(R.id.ivFrame, createActionIntent(context, info));
		if (photoPath.length() > 0)
		{
	        Bitmap background = renderer.renderFrame3(context, context.getResources().getDrawable(R.drawable.wallpaper), info, templateId, photoPath, info.alignment, false);
        	if (FrameOptions.shown)
        	{
        		views.setImageViewUri(R.id.ivFrame, toFileUri(context, photoPath));
        	}
        	else
        	{
        		try
        		{
       				MyUtil util = new MyUtil();
        			background = MyUtil.loadBitmap(context, photoPath, 2000, 2000, info.marginLeft, info);
        			views.setImageViewBitmap(R.id.ivFrame, background);
        		}
        		catch (OutOfMemoryError err)
        		{
        			err.printStackTrace();
        		}
        		catch (Exception ex)
        		{
        			ex.printStackTrace();
        		}
        	}
        }
        else
        {
	        Bitmap background = renderer.renderFrame3(context, context.getResources().getDrawable(R.drawable.wallpaper), info, templateId, photoPath, info.alignment, false);
	        views.setImageViewBitmap(R.id.ivFrame, background);
        }
        
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        widgetManager.updateAppWidget(appWidgetId, views);
	}

	/**
	 * Positions 9 to 11 draw a double border: renderDoubleBorderFrame takes both a back template
	 * and an over template, each picked by position % 3. Position 10, for example, uses
	 * frame4x4_4_back2 with frame4x4_4_over2.
	 */
	final void renderStyle4(Context context, int appWidgetId, String photoPath)
	{
		PhotoFrameRenderer renderer = new PhotoFrameRenderer();
		RemoteViews views = RemoteViewsHolder5x5.getInstance().getRemoteViews();
		if (views == null)
		{
			views = new RemoteViews(context.getPackageName(), R.layout.frame_4x4);
			RemoteViewsHolder5x5.getInstance().setRemoteViews(views);
		}
        
		FrameConfig info = util.loadWidgetOptions(context, appWidgetId, 11);
        if (info.widgetId == -1)
        {
			info.widgetId = appWidgetId;
			info.name = PhotoFrameRenderer.pickRandomMediaPath(context);
			info.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
			info.widgetType = 11;
			info.position = 0;
			util.saveWidgetOptions(context, info, true);
        }

        int templateId = R.drawable.frame4x4_4_back1;
        if ((info.position % 3) == 0)
        {
        	templateId = R.drawable.frame4x4_4_back1;
        }
        else if ((info.position % 3) == 1)
        {
        	templateId = R.drawable.frame4x4_4_back2;
        }
        else if ((info.position % 3) == 2)
        {
        	templateId = R.drawable.frame4x4_4_back3;
        }

        // The second template uses the same remainder, so the back and over images always come
        // from the same variant.
        int templateId2 = R.drawable.frame4x4_4_over1;
        if ((info.position % 3) == 0)
        {
        	templateId2 = R.drawable.frame4x4_4_over1;
        }
        else if ((info.position % 3) == 1)
        {
        	templateId2 = R.drawable.frame4x4_4_over2;
        }
        else if ((info.position % 3) == 2)
        {
        	templateId2 = R.drawable.frame4x4_4_over3;
        }

        views.setOnClickPendingIntent(R.id.ivFrame, createActionIntent(context, info));
		if (photoPath.length() > 0)
		{
	        Bitmap background = renderer.renderDoubleBorderFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), info, templateId, templateId2, photoPath, info.alignment, false);
        	if (FrameOptions.shown)
        	{
        		views.setImageViewUri(R.id.ivFrame, toFileUri(context, photoPath));
        	}
        	else
        	{
        		try
        		{
       				MyUtil util = new MyUtil();
        			background = MyUtil.loadBitmap(context, photoPath, 2000, 2000, info.marginLeft, info);
        			views.setImageViewBitmap(R.id.ivFrame, background);
        		}
        		catch (OutOfMemoryError err)
        		{
        			err.printStackTrace();
        		}
        		catch (Exception ex)
        		{
        			ex.printStackTrace();
        		}
        	}
        }
        else
        {
	        Bitmap background = renderer.renderDoubleBorderFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), info, templateId, templateId2, photoPath, info.alignment, false);
	        views.setImageViewBitmap(R.id.ivFrame, background);
        }

        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        widgetManager.updateAppWidget(appWidgetId, views);
	}

	/**
	 * Same steps for positions 12 to 14, drawing with renderFrame5; position 13 gives 13 % 3 = 1
	 * and so frame4x4_5_over2.
	 */
	final void renderStyle5(Context context, int appWidgetId, String photoPath)
	{
		PhotoFrameRenderer renderer = new PhotoFrameRenderer();
		RemoteViews views = RemoteViewsHolder5x5.getInstance().getRemoteViews();
		if (views == null)
		{
			views = new RemoteViews(context.getPackageName(), R.layout.frame_4x4);
			RemoteViewsHolder5x5.getInstance().setRemoteViews(views);
		}
        
		FrameConfig info = util.loadWidgetOptions(context, appWidgetId, 11);
        if (info.widgetId == -1)
        {
			info.widgetId = appWidgetId;
			info.name = PhotoFrameRenderer.pickRandomMediaPath(context);
			info.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
			info.widgetType = 11;
			info.position = 0;
			util.saveWidgetOptions(context, info, true);
        }

        int templateId = R.drawable.frame4x4_5_over1;
        if ((info.position % 3) == 0)
        {
        	templateId = R.drawable.frame4x4_5_over1;
        }
        else if ((info.position % 3) == 1)
        {
        	templateId = R.drawable.frame4x4_5_over2;
        }
        else if ((info.position % 3) == 2)
        {
        	templateId = R.drawable.frame4x4_5_over3;
        }

        views.setOnClickPendingIntent(R.id.ivFrame, createActionIntent(context, info));
		if (photoPath.length() > 0)
		{
	        Bitmap background = renderer.renderFrame5(context, context.getResources().getDrawable(R.drawable.wallpaper), info, templateId, photoPath, info.alignment, false);
        	if (FrameOptions.shown)
        	{
        		views.setImageViewUri(R.id.ivFrame, toFileUri(context, photoPath));
        	}
        	else
        	{
        		try
        		{
       				MyUtil util = new MyUtil();
        			background = MyUtil.loadBitmap(context, photoPath, 2000, 2000, info.marginLeft, info);
        			views.setImageViewBitmap(R.id.ivFrame, background);
        		}
        		catch (OutOfMemoryError err)
        		{
        			err.printStackTrace();
        		}
        		catch (Exception ex)
        		{
        			ex.printStackTrace();
        		}
        	}
        }
        else
        {
	        Bitmap background = renderer.renderFrame5(context, context.getResources().getDrawable(R.drawable.wallpaper), info, templateId, photoPath, info.alignment, false);
	        views.setImageViewBitmap(R.id.ivFrame, background);
        }
        
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        widgetManager.updateAppWidget(appWidgetId, views);
	}

	/**
	 * Same steps for positions 15 to 17, drawing with renderFrame6; position 17 gives 17 % 3 = 2
	 * and so frame4x4_6_over3.
	 */
	final void renderStyle6(Context context, int appWidgetId, String photoPath)
	{
		PhotoFrameRenderer renderer = new PhotoFrameRenderer();
		RemoteViews views = RemoteViewsHolder5x5.getInstance().getRemoteViews();
		if (views == null)
		{
			views = new RemoteViews(context.getPackageName(), R.layout.frame_4x4);
			RemoteViewsHolder5x5.getInstance().setRemoteViews(views);
		}
        
		FrameConfig info = util.loadWidgetOptions(context, appWidgetId, 11);
        if (info.widgetId == -1)
        {
			info.widgetId = appWidgetId;
			info.name = PhotoFrameRenderer.pickRandomMediaPath(context);
			info.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
			info.widgetType = 11;
			info.position = 0;
			util.saveWidgetOptions(context, info, true);
        }

        int templateId = R.drawable.frame4x4_6_over1;
        if ((info.position % 3) == 0)
        {
        	templateId = R.drawable.frame4x4_6_over1;
        }
        else if ((info.position % 3) == 1)
        {
        	templateId = R.drawable.frame4x4_6_over2;
        }
        else if ((info.position % 3) == 2)
        {
        	templateId = R.drawable.frame4x4_6_over3;
        }

        views.setOnClickPendingIntent(R.id.ivFrame, createActionIntent(context, info));
		if (photoPath.length() > 0)
		{
	        Bitmap background = renderer.renderFrame6(context, context.getResources().getDrawable(R.drawable.wallpaper), info, templateId, photoPath, info.alignment, false);
        	if (FrameOptions.shown)
        	{
        		views.setImageViewUri(R.id.ivFrame, toFileUri(context, photoPath));
        	}
        	else
        	{
        		try
        		{
       				MyUtil util = new MyUtil();
        			background = MyUtil.loadBitmap(context, photoPath, 2000, 2000, info.marginLeft, info);
        			views.setImageViewBitmap(R.id.ivFrame, background);
        		}
        		catch (OutOfMemoryError err)
        		{
        			err.printStackTrace();
        		}
        		catch (Exception ex)
        		{
        			ex.printStackTrace();
        		}
        	}
        }
        else
        {
	        Bitmap background = renderer.renderFrame6(context, context.getResources().getDrawable(R.drawable.wallpaper), info, templateId, photoPath, info.alignment, false);
	        views.setImageViewBitmap(R.id.ivFrame, background);
        }
        
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        widgetManager.updateAppWidget(appWidgetId, views);
	}

	/**
	 * Same steps for positions 18 to 20, drawing with drawFrameStyle7; position 18 gives 18 % 3 =
	 * 0 and so frame4x4_7_over1.
	 */
	final void renderStyle7(Context context, int appWidgetId, String photoPath)
	{
		PhotoFrameRenderer renderer = new PhotoFrameRenderer();
		RemoteViews views = RemoteViewsHolder5x5.getInstance().getRemoteViews();
		if (views == null)
		{
			views = new RemoteViews(context.getPackageName(), R.layout.frame_4x4);
			RemoteViewsHolder5x5.getInstance().setRemoteViews(views);
		}
        
		FrameConfig info = util.loadWidgetOptions(context, appWidgetId, 11);
        if (info.widgetId == -1)
        {
			info.widgetId = appWidgetId;
			info.name = PhotoFrameRenderer.pickRandomMediaPath(context);
			info.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
			info.widgetType = 11;
			info.position = 0;
			util.saveWidgetOptions(context, info, true);
        }

        int templateId = R.drawable.frame4x4_7_over1;
        if ((info.position % 3) == 0)
        {
        	templateId = R.drawable.frame4x4_7_over1;
        }
        else if ((info.position % 3) == 1)
        {
        	templateId = R.drawable.frame4x4_7_over2;
        }
        else if ((info.position % 3) == 2)
        {
        	templateId = R.drawable.frame4x4_7_over3;
        }

        views.setOnClickPendingIntent(R.id.ivFrame, createActionIntent(context, info));
		if (photoPath.length() > 0)
		{
	        Bitmap background = renderer.drawFrameStyle7(context, context.getResources().getDrawable(R.drawable.wallpaper), info, templateId, photoPath, info.alignment, false);
        	if (FrameOptions.shown)
        	{
        		views.setImageViewUri(R.id.ivFrame, toFileUri(context, photoPath));
        	}
        	else
        	{
        		try
        		{
       				MyUtil util = new MyUtil();
        			background = MyUtil.loadBitmap(context, photoPath, 2000, 2000, info.marginLeft, info);
        			views.setImageViewBitmap(R.id.ivFrame, background);
        		}
        		catch (OutOfMemoryError err)
        		{
        			err.printStackTrace();
        		}
        		catch (Exception ex)
        		{
        			ex.printStackTrace();
        		}
        	}
        }
        else
        {
	        Bitmap background = renderer.drawFrameStyle7(context, context.getResources().getDrawable(R.drawable.wallpaper), info, templateId, photoPath, info.alignment, false);
	        views.setImageViewBitmap(R.id.ivFrame, background);
        }
        
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        widgetManager.updateAppWidget(appWidgetId, views);
	}

	/**
	 * Same steps for positions 21 to 23, drawing with drawFrameStyle8; position 22 gives 22 % 3 =
	 * 1 and so frame4x4_8_over2.
	 */
	final void renderStyle8(Context context, int appWidgetId, String photoPath)
	{
		PhotoFrameRenderer renderer = new PhotoFrameRenderer();
		RemoteViews views = RemoteViewsHolder5x5.getInstance().getRemoteViews();
		if (views == null)
		{
			views = new RemoteViews(context.getPackageName(), R.layout.frame_4x4);
			RemoteViewsHolder5x5.getInstance().setRemoteViews(views);
		}
        
		FrameConfig info = util.loadWidgetOptions(context, appWidgetId, 11);
        if (info.widgetId == -1)
        {
			info.widgetId = appWidgetId;
			info.name = PhotoFrameRenderer.pickRandomMediaPath(context);
			info.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
			info.widgetType = 11;
			info.position = 0;
			util.saveWidgetOptions(context, info, true);
        }

        int templateId = R.drawable.frame4x4_8_over1;
        if ((info.position % 3) == 0)
        {
        	templateId = R.drawable.frame4x4_8_over1;
        }
        else if ((info.position % 3) == 1)
        {
        	templateId = R.drawable.frame4x4_8_over2;
        }
        else if ((info.position % 3) == 2)
        {
        	templateId = R.drawable.frame4x4_8_over3;
        }

        views.setOnClickPendingIntent(R.id.ivFrame, createActionIntent(context, info));
		if (photoPath.length() > 0)
		{
	        Bitmap background = renderer.drawFrameStyle8(context, context.getResources().getDrawable(R.drawable.wallpaper), info, templateId, photoPath, info.alignment, false);
        	if (FrameOptions.shown)
        	{
        		views.setImageViewUri(R.id.ivFrame, toFileUri(context, photoPath));
        	}
        	else
        	{
        		try
        		{
       				MyUtil util = new MyUtil();
        			background = MyUtil.loadBitmap(context, photoPath, 2000, 2000, info.marginLeft, info);
        			views.setImageViewBitmap(R.id.ivFrame, background);
        		}
        		catch (OutOfMemoryError err)
        		{
        			err.printStackTrace();
        		}
        		catch (Exception ex)
        		{
        			ex.printStackTrace();
        		}
        	}
        }
        else
        {
	        Bitmap background = renderer.drawFrameStyle8(context, context.getResources().getDrawable(R.drawable.wallpaper), info, templateId, photoPath, info.alignment, false);
	        views.setImageViewBitmap(R.id.ivFrame, background);
        }
        
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        widgetManager.updateAppWidget(appWidgetId, views);
	}

	/**
	 * Same steps for positions 24 to 26, drawing with drawFrameStyle9; position 26 gives 26 % 3 =
	 * 2 and so frame4x4_9_over3.
	 */
	final void renderStyle9(Context context, int appWidgetId, String photoPath)
	{
		PhotoFrameRenderer renderer = new PhotoFrameRenderer();
		RemoteViews views = RemoteViewsHolder5x5.getInstance().getRemoteViews();
		if (views == null)
		{
			views = new RemoteViews(context.getPackageName(), R.layout.frame_4x4);
			RemoteViewsHolder5x5.getInstance().setRemoteViews(views);
		}
        
		FrameConfig info = util.loadWidgetOptions(context, appWidgetId, 11);
        if (info.widgetId == -1)
        {
			info.widgetId = appWidgetId;
			info.name = PhotoFrameRenderer.pickRandomMediaPath(context);
			info.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
			info.widgetType = 11;
			info.position = 0;
			util.saveWidgetOptions(context, info, true);
        }

        int templateId = R.drawable.frame4x4_9_over1;
        if ((info.position % 3) == 0)
        {
        	templateId = R.drawable.frame4x4_9_over1;
        }
        else if ((info.position % 3) == 1)
        {
        	templateId = R.drawable.frame4x4_9_over2;
        }
        else if ((info.position % 3) == 2)
        {
        	templateId = R.drawable.frame4x4_9_over3;
        }

        views.setOnClickPendingIntent(R.id.ivFrame, createActionIntent(context, info));
		if (photoPath.length() > 0)
		{
	        Bitmap background = renderer.drawFrameStyle9(context, context.getResources().getDrawable(R.drawable.wallpaper), info, templateId, photoPath, info.alignment, false);
        	if (FrameOptions.shown)
        	{
        		views.setImageViewUri(R.id.ivFrame, toFileUri(context, photoPath));
        	}
        	else
        	{
        		try
        		{
       				MyUtil util = new MyUtil();
        			background = MyUtil.loadBitmap(context, photoPath, 2000, 2000, info.marginLeft, info);
        			views.setImageViewBitmap(R.id.ivFrame, background);
        		}
        		catch (OutOfMemoryError err)
        		{
        			err.printStackTrace();
        		}
        		catch (Exception ex)
        		{
        			ex.printStackTrace();
        		}
        	}
        }
        else
        {
	        Bitmap background = renderer.drawFrameStyle9(context, context.getResources().getDrawable(R.drawable.wallpaper), info, templateId, photoPath, info.alignment, false);
	        views.setImageViewBitmap(R.id.ivFrame, background);
        }
        
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        widgetManager.updateAppWidget(appWidgetId, views);
	}

	/**
	 * Drawn for position 999. No template is chosen; renderDrawable works from the wallpaper
	 * drawable, the record and its alignment alone.
	 */
	final void renderStyle10(Context context, int appWidgetId, String photoPath)
	{
		PhotoFrameRenderer renderer = new PhotoFrameRenderer();
		RemoteViews views = RemoteViewsHolder5x5.getInstance().getRemoteViews();
		if (views == null)
		{
			views = new RemoteViews(context.getPackageName(), R.layout.frame_4x4);
			RemoteViewsHolder5x5.getInstance().setRemoteViews(views);
		}
        
		FrameConfig info = util.loadWidgetOptions(context, appWidgetId, 11);
        // A default record saved here gets position 0, so later redraws of this widget use style 1
        // rather than this style.
        if (info.widgetId == -1)
        {
			info.widgetId = appWidgetId;
			info.name = PhotoFrameRenderer.pickRandomMediaPath(context);
			info.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
			info.widgetType = 11;
			info.position = 0;
			util.saveWidgetOptions(context, info, true);
        }

        views.setOnClickPendingIntent(R.id.ivFrame, createActionIntent(context, info));
		if (photoPath.length() > 0)
		{
	        Bitmap background = renderer.renderDrawable(context, context.getResources().getDrawable(R.drawable.wallpaper), info, photoPath, info.alignment, false);
        	if (FrameOptions.shown)
        	{
        		views.setImageViewUri(R.id.ivFrame, toFileUri(context, photoPath));
        	}
        	else
        	{
        		try
        		{
       				MyUtil util = new MyUtil();
        			background = MyUtil.loadBitmap(context, photoPath, 2000, 2000, info.marginLeft, info);
        			views.setImageViewBitmap(R.id.ivFrame, background);
        		}
        		catch (OutOfMemoryError err)
        		{
        			err.printStackTrace();
        		}
        		catch (Exception ex)
        		{
        			ex.printStackTrace();
        		}
        	}
        }
        else
        {
	        Bitmap background = renderer.renderDrawable(context, context.getResources().getDrawable(R.drawable.wallpaper), info, photoPath, info.alignment, false);
	        views.setImageViewBitmap(R.id.ivFrame, background);
        }
        
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        widgetManager.updateAppWidget(appWidgetId, views);
	}

	/**
	 * Drawn for position 998. renderLayoutWide receives only the context, the record, the path and
	 * the false flag.
	 */
	final void renderStyle11(Context context, int appWidgetId, String photoPath)
	{
		PhotoFrameRenderer renderer = new PhotoFrameRenderer();
		RemoteViews views = RemoteViewsHolder5x5.getInstance().getRemoteViews();
		if (views == null)
		{
			views = new RemoteViews(context.getPackageName(), R.layout.frame_4x4);
			RemoteViewsHolder5x5.getInstance().setRemoteViews(views);
		}

		FrameConfig info = util.loadWidgetOptions(context, appWidgetId, 11);
        if (info.widgetId == -1)
        {
			info.widgetId = appWidgetId;
			info.name = PhotoFrameRenderer.pickRandomMediaPath(context);
			info.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
			info.widgetType = 11;
			info.position = 0;
			util.saveWidgetOptions(context, info, true);
        }

        views.setOnClickPendingIntent(R.id.ivFrame, createActionIntent(context, info));
		if (photoPath.length() > 0)
		{
	        Drawable wallpaper = context.getResources().getDrawable(R.drawable.wallpaper);
	        int offset = info.alignment;
	        // As in the other styles, the render call that receives photoPath comes before the
	        // file is read back from that path.
	        Bitmap background = renderer.renderLayoutWide(context, info, photoPath, false);
        	if (FrameOptions.shown)
        	{
        		views.setImageViewUri(R.id.ivFrame, toFileUri(context, photoPath));
        	}
        	else
        	{
        		try
        		{
       				MyUtil util = new MyUtil();
        			background = MyUtil.loadBitmap(context, photoPath, 2000, 2000, info.marginLeft, info);
        			views.setImageViewBitmap(R.id.ivFrame, background);
        		}
        		catch (OutOfMemoryError err)
        		{
        			err.printStackTrace();
        		}
        		catch (Exception ex)
        		{
        			ex.printStackTrace();
        		}
        	}
        }
        else
        {
	        Drawable wallpaper = context.getResources().getDrawable(R.drawable.wallpaper);
	        int offset = info.alignment;
	        Bitmap background = renderer.renderLayoutWide(context, info, photoPath, false);
	        views.setImageViewBitmap(R.id.ivFrame, background);
        }
        
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        widgetManager.updateAppWidget(appWidgetId, views);
	}

	/**
	 * Handles the provider's own broadcasts, whose actions carry the widget id after a fixed
	 * prefix, as well as the runtime-registered screen broadcasts and some standard widget
	 * actions. Each id is cut out with substring at the prefix length, so non-numeric text after a
	 * prefix makes parseInt throw. After the custom branches, super.onReceive still runs.
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// A null intent or context ends the call before super.onReceive.
		if (intent == null || context == null)
			return;

		PhotoFrameRenderer renderer = new PhotoFrameRenderer();
        String action = intent.getAction();
        if (action != null)
        {
	        // On screen-on, every widget that was marked hidden is unmarked and saved. Each one is
	        // then sent an AutoImage broadcast so that a photo change skipped while the screen was
	        // off happens now.
	        if (action.equals(Intent.ACTION_SCREEN_ON))
	        {
		        screenOn = true;
		        ArrayList widgetIdList = util.getWidgetsBySize(context, 11);
		        for (int i = 0; i < widgetIdList.size(); i++)
		        {
		        	FrameConfig linfo = (FrameConfig)widgetIdList.get(i);
		        	if (linfo.hidden)
		        	{
		        		linfo.hidden = false;
		    			util.saveWidgetOptions(context, linfo, true);
						Intent actionIntent = null;
						actionIntent = new Intent(context, WidgetProvider5x5.class);
						// Builds the same action the alarms use, for example
						// "cynorel.PhotoFrameWidget.AutoImage42" for id 42, so it lands in the
						// AutoImage branch below.
						actionIntent.setAction("cynorel.PhotoFrameWidget.AutoImage" + linfo.widgetId);
						context.sendBroadcast(actionIntent);
		        	}
		        }
	        }
	        else if (action.equals(Intent.ACTION_SCREEN_OFF))
	        {
				// While false, firing AutoImage alarms only mark widgets hidden.
				screenOn = false;
	        }
	        else if (action.indexOf("cynorel.PhotoFrameWidget.Image.Pickup") == 0)
	        {
	        	// Cuts off the 37-character prefix; "cynorel.PhotoFrameWidget.Image.Pickup42"
	        	// gives 42.
	        	int appWidgetId = Integer.parseInt(action.substring(37));
	        	String imagePath = intent.getStringExtra("imagepath");
		        // A selectimagepos of 1 replaces memo, the queued next photo; any other value,
		        // including the default -1, replaces name, the photo shown now.
		        int SelectImagePos = intent.getIntExtra("selectimagepos", -1);

		        // A path that does not exist, or a widget with no stored record, leaves everything
		        // unchanged and starts no redraw.
		        if (MyUtil.fileExists(imagePath))
		        {
					FrameConfig info = util.loadWidgetOptions(context, appWidgetId, 11);
			        if (info.widgetId != -1)
			        {
			        	if (SelectImagePos == 1)
			        		info.memo = imagePath;
			        	else
			        		info.name = imagePath;
	        			util.saveWidgetOptions(context, info, true);
		        		new Provider5x5RefreshTask(this, context, info.widgetId).execute();
			        }
		        }
	        }
	        else if (action.indexOf("cynorel.PhotoFrameWidget.NextImage") == 0)
	        {
	        	// 34-character prefix; "cynorel.PhotoFrameWidget.NextImage7" gives 7.
	        	int appWidgetId = Integer.parseInt(action.substring(34));
				FrameConfig info = util.loadWidgetOptions(context, appWidgetId, 11);
		        if (info.widgetId == -1)
		        {
					info.widgetId = appWidgetId;
					info.name = PhotoFrameRenderer.pickRandomMediaPath(context);
					info.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
					info.widgetType = 11;
					info.position = 0;
	    			util.saveWidgetOptions(context, info, true);
		        }
		        else
		        {
		        	// memo works as a queued next photo: it moves into name, and a new random path
		        	// is queued in its place. Each press therefore shows the image queued by the
		        	// previous one.
		        	info.name = info.memo;
					info.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
				    util.saveWidgetOptions(context, info, true);
		        }
		        new Provider5x5RefreshTask(this, context, appWidgetId).execute();
	        }
	        else if (action.indexOf("cynorel.PhotoFrameWidget.Frame.Select") == 0)
	        {
	        	// 37-character prefix; this branch saves nothing and only starts a redraw from the
	        	// stored record.
	        	int appWidgetId = Integer.parseInt(action.substring(37));
	        	new Provider5x5RefreshTask(this, context, appWidgetId).execute();
	        }
	        else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_ENABLED))
	        {
	        }
	        else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_DELETED))
	        {
    			// Only a widget whose shadow flag marks auto-change as on has an alarm to cancel;
    			// its settings are then reset.
    			Bundle extras = intent.getExtras();
        		if (extras != null && extras.containsKey(AppWidgetManager.EXTRA_APPWIDGET_ID))
        		{
        			int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);

        			FrameConfig info = util.loadWidgetOptions(context, appWidgetId, 11);
        			if (info.shadow)
        			{
        				int slotId = MyUtil.findWidgetSlot(context, info.widgetId);
        				cancelAlarm(context, info, slotId);
        			}
        			MyUtil.resetWidgetSettings(context, appWidgetId);

        			// The stored id list is edited only when getHomeAppCount reports one, the same
        			// condition under which onUpdate maintains it.
        			if (MyUtil.getHomeAppCount(context) == 1)
        			{
        				MyUtil.removeWidgetId(context, 11, appWidgetId);
        			}
        		}
	        }
	        else if (action.indexOf("cynorel.PhotoFrameWidget.AutoImage") == 0)
	        {
	        	// Same 34-character prefix length as NextImage;
	        	// "cynorel.PhotoFrameWidget.AutoImage42" gives 42.
	        	int appWidgetId = Integer.parseInt(action.substring(34));
				FrameConfig info = util.loadWidgetOptions(context, appWidgetId, 11);
				// The home package list is built once per process, on the first AutoImage, and
				// reused for every later one.
				if (WidgetProvider5x5.activityManager == null)
				{
					WidgetProvider5x5.activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);

					Intent intent2 = new Intent();
					intent2.setAction(Intent.ACTION_MAIN);
					intent2.addCategory(Intent.CATEGORY_HOME);
					PackageManager pm = context.getPackageManager();
					List<ResolveInfo> activities = pm.queryIntentActivities(intent2, 0);
					for (int k = 0; k < activities.size(); k++)
					{
						if (activities.get(k).activityInfo.packageName != null)
						{
							WidgetProvider5x5.homePackages.add(activities.get(k).activityInfo.packageName);
						}
					}
				}
				// Only change the picture while a home screen is in front
				boolean findPackageFlag = false;
				if (WidgetProvider5x5.activityManager != null)
				{
					// getRunningTasks(1) returns at most the most recent task; the package of its
					// top activity is compared against every collected home package.
					List listTask = WidgetProvider5x5.activityManager.getRunningTasks(1);
					if (listTask != null && listTask.size() > 0)
					{
						ActivityManager.RunningTaskInfo runningTaskInfo = (ActivityManager.RunningTaskInfo)listTask.get(0);
						String packageName = runningTaskInfo.topActivity.getPackageName();
						if (packageName != null)
						{
							for (int k = 0; k < WidgetProvider5x5.homePackages.size(); k++)
							{
								String packageString = (String)WidgetProvider5x5.homePackages.get(k);
								if (packageName.equals(packageString))
								{
									findPackageFlag = true;
									break;
								}
							}
						}
					}
				}
				if (screenOn && findPackageFlag)
				{
					// If the shadow flag is now off, auto-change is no longer wanted, so the alarm
					// that just fired is cancelled.
					if (!info.shadow)
					{
						int slotId = MyUtil.findWidgetSlot(context, info.widgetId);
						cancelAlarm(context, info, slotId);
					}
					// Two random files from browsePath become name and memo. If the first pick
					// comes back null or empty, nothing is saved or redrawn; if only the second
					// does, memo keeps its old value.
					if (info.browsePath.length() > 0 && info.shadow)
					{
						String filePath = PhotoFrameRenderer.pickRandomFileIn(info.browsePath);
						if (filePath != null && filePath.length() > 0)
						{
							info.name = filePath;
							filePath = PhotoFrameRenderer.pickRandomFileIn(info.browsePath);
							if (filePath != null && filePath.length() > 0)
							{
								info.memo = filePath;
							}
					        util.saveWidgetOptions(context, info, true);
							new Provider5x5RefreshTask(this, context, appWidgetId).execute();
						}
					}
				}
				else
				{
					// Otherwise the change is skipped and the widget marked hidden, so the next
					// SCREEN_ON sends it a fresh AutoImage broadcast.
					info.hidden = true;
					util.saveWidgetOptions(context, info, true);
				}
	        }
	        else if (action.indexOf("cynorel.PhotoFrameWidget.Overlay.Draw1") == 0)
	        {
	        	// Both Overlay.Draw actions share a 38-character prefix and start the same
	        	// single-widget update task.
	        	int appWidgetId = Integer.parseInt(action.substring(38));
            	new Provider5x5SingleUpdateTask(this, context, appWidgetId).execute();
	        }
	        else if (action.indexOf("cynorel.PhotoFrameWidget.Overlay.Draw2") == 0)
	        {
	        	int appWidgetId = Integer.parseInt(action.substring(38));
            	new Provider5x5SingleUpdateTask(this, context, appWidgetId).execute();
	        }
	        else if (action.equals("cynorel.PhotoFrameWidget.Frame.update.all"))
	        {
	        	// Matched with equals as an exact action, unlike the prefix-matched actions around
	        	// it.
	        	updateAllWidgets(context);
			}
	        else if (action.indexOf("cynorel.PhotoFrameWidget.Update") == 0)
	        {
	        	// 31-character prefix; "cynorel.PhotoFrameWidget.Update5" gives 5, which is then
	        	// redrawn only if it is a stored size-11 widget.
	        	updateWidgetById(context, Integer.parseInt(action.substring(31)));
			}
	        else if (action.equals(Intent.ACTION_WALLPAPER_CHANGED))
	        {
	        }
	        else if (action.indexOf("cynorel.PhotoFrameWidget.DoAction") == 0)
	        {
	        	// 33-character prefix; the leading zero that createActionIntent puts before the
	        	// id, as in "042", parses to 42.
	        	int appWidgetId = Integer.parseInt(action.substring(33));
				FrameConfig info = util.loadWidgetOptions(context, appWidgetId, -1);
	 			if (info.linkType == 0)
				{
					// linkType 0 calls linkData2 as a tel: number through ACTION_CALL; an empty
					// number shows the not_select_contact toast instead.
					if (info.linkData2.length() == 0)
					{
						Toast.makeText(context, context.getString(R.string.not_select_contact), Toast.LENGTH_LONG).show();
					}
					else
					{
						Intent actintent = new Intent(Intent.ACTION_CALL);
						actintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						actintent.setData(Uri.parse("tel:" + info.linkData2));
						context.startActivity(actintent);
					}
				}
	 			else if (info.linkType == 1)
				{
					if (info.linkData2.length() == 0)
					{
						Toast.makeText(context, context.getString(R.string.not_select_contact), Toast.LENGTH_LONG).show();
					}
					else
					{
						// linkType 1 opens a messaging compose view with linkData2 as the
						// "address" extra, using the same empty-number toast.
						Intent actintent = new Intent(Intent.ACTION_VIEW);
						actintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						actintent.putExtra("address", info.linkData2);
						actintent.setType("vnd.android-dir/mms-sms");
						context.startActivity(actintent);
					}
				}
				else if (info.linkType == 3)
				{
					// linkType 3 first tries the launch intent of the package in linkData1; if
					// there is none, it starts the explicit component made of linkData1 and
					// linkData2.
					Intent actintent = context.getPackageManager().getLaunchIntentForPackage(info.linkData1);
					if (actintent != null)
					{
						actintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(actintent);
					}
					else
					{
						actintent = new Intent();
						actintent.setComponent(new ComponentName(info.linkData1, info.linkData2));
						actintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(actintent);
					}
				}
	 			else if (info.linkType == 5)
				{
					PhotoFrameRenderer render = new PhotoFrameRenderer();
			        // linkType 5 picks new photos from browsePath the same way the AutoImage
			        // handler does when a folder is set; otherwise it advances memo into name like
			        // NextImage.
			        if (info.browsePath.length() > 0)
			        {
						String filePath = PhotoFrameRenderer.pickRandomFileIn(info.browsePath);
						if (filePath != null && filePath.length() > 0)
						{
							info.name = filePath;
							filePath = PhotoFrameRenderer.pickRandomFileIn(info.browsePath);
							if (filePath != null && filePath.length() > 0)
							{
								info.memo = filePath;
							}
				            util.saveWidgetOptions(context, info, true);
				            new Provider5x5RefreshTask(this, context, appWidgetId).execute();
						}
			        }
			        else
			        {
			        	info.name = info.memo;
						info.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
			        	util.saveWidgetOptions(context, info, true);
				        new Provider5x5RefreshTask(this, context, appWidgetId).execute();
			        }
				}
	        }
	        else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED))
	        {
	        	// A size or option change on any widget re-renders all of them, not only the one
	        	// that changed.
	        	updateAllWidgets(context);
	        }
        }
		// super.onReceive routes APPWIDGET_UPDATE to onUpdate and the other standard widget
		// actions to their callbacks, so it runs after every branch above.
		super.onReceive(context, intent);
	}

	/**
	 * Maintains the stored widget ids and makes sure each given widget's record is typed 11. It
	 * also schedules an auto-change alarm for each widget that needs one and registers the screen
	 * receiver once per application context. Finally it redraws the given widgets through
	 * Provider5x5RefreshRunnable before calling super.onUpdate.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		if (alarmManager == null)
			alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		// The stored id list is maintained only when getHomeAppCount is 1. On the first check the
		// ids are stored outright. Later they are replaced when the manager's current ids differ
		// from those passed in, or when more ids arrive than were stored. For the same count in a
		// different order, they are replaced after saveWidgetMapping moves the old sizes onto the
		// new ids.
		if (MyUtil.getHomeAppCount(context) == 1)
		{
			if (MyUtil.isFirstCheckIds(context, 11))
			{
	        	MyUtil.clearFirstCheck(context, 11);
	        	MyUtil.saveWidgetIds(context, 11, appWidgetIds);
			}
			else
			{
				int[] oldWidgetIds = MyUtil.getSelectedIds(context, 11);
				int[] newWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetProvider5x5.class));
				if (!MyUtil.arraysEqual(newWidgetIds, appWidgetIds))
				{
					MyUtil.saveWidgetIds(context, 11, appWidgetIds);
				}
				else
				{
					if (oldWidgetIds.length < appWidgetIds.length)
					{
						MyUtil.saveWidgetIds(context, 11, appWidgetIds);
					}
					else if (oldWidgetIds.length == appWidgetIds.length)
					{
						boolean areEqual = true;
						// Compared index by index, so the same ids in another order also count as
						// a change.
						for (int i=0; i<oldWidgetIds.length; i++)
						{
							if (oldWidgetIds[i] != appWidgetIds[i])
							{
								areEqual = false;
								break;
							}
						}
						if (!areEqual)
						{
							// Sizes are read for the old ids and saved against the new ids
							// position by position; with old [3, 4] and new [5, 6], the size of 3
							// goes to 5 and the size of 4 goes to 6.
							int[] sizes = MyUtil.getWidgetSizes(context, oldWidgetIds);

							MyUtil.saveWidgetMapping(context, sizes, appWidgetIds);
							MyUtil.saveWidgetIds(context, 11, appWidgetIds);
						}
					}
				}
			}
		}

		for (int i = 0; i < appWidgetIds.length; i++)
        {
			FrameConfig info = util.loadWidgetOptions(context, appWidgetIds[i], 11);
			// A record not yet typed 11, such as a fresh default, is corrected and saved before
			// the alarm check.
			if (info.widgetType != 11)
			{
				info.widgetType = 11;
    			util.saveWidgetOptions(context, info, true);
			}
        	// Auto-change needs both the shadow flag and a folder in browsePath; without a folder,
        	// no alarm is scheduled.
        	if (info.shadow && info.browsePath.length() > 0)
        	{
        		// The first trigger is now plus marginTop hours, fontSize minutes and textAlign
        		// seconds; Date's setters carry overflow into the next unit, so 10:50 plus 30
        		// minutes gives 11:20.
        		alarmTime = new Date();
        		alarmTime.setHours(alarmTime.getHours() + info.marginTop);
        		alarmTime.setMinutes(alarmTime.getMinutes() + info.fontSize);
        		alarmTime.setSeconds(alarmTime.getSeconds() + info.textAlign);
        		
        		Intent intent = new Intent(context, WidgetProvider5x5.class);
                intent.setAction("cynorel.PhotoFrameWidget.AutoImage" + String.format("%d", appWidgetIds[i]));
        		// The repeat interval is the same span in milliseconds: marginTop 1, fontSize 30
        		// and textAlign 0 give 3,600,000 + 1,800,000 = 5,400,000 ms.
        		int intervalMills = (info.marginTop * 60 * 60 * 1000) + (info.fontSize * 60 * 1000) + (info.textAlign * 1000);

        		int slotId = MyUtil.findWidgetSlot(context, info.widgetId);
	        	// An alarm already held in this slot is cancelled before its PendingIntent is
	        	// replaced, so each slot drives one repeating alarm at a time.
	        	if (alarmIntents[slotId] != null)
	        		alarmManager.cancel(alarmIntents[slotId]);
	        	// The per-widget action keeps these PendingIntents apart even though every one
	        	// uses request code 0.
	        	alarmIntents[slotId] = PendingIntent.getBroadcast(context, 0, intent, 0);
	            // RTC_WAKEUP fires on wall-clock time and wakes the device, so the AutoImage
	            // handler also runs while the screen is off, where it marks the widget hidden.
	            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmTime.getTime(), intervalMills, alarmIntents[slotId]);
        	}
        }

        // SCREEN_ON and SCREEN_OFF are delivered only to receivers registered at runtime, so this
        // provider registers itself on the application context; comparing with the stored context
        // limits that to once per application context.
        if (screenReceiverContext != context.getApplicationContext())
        {
            screenReceiverContext = context.getApplicationContext();
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);  
            context.getApplicationContext().registerReceiver(this, filter);
            filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);  
            context.getApplicationContext().registerReceiver(this, filter);
        }

        // Thread.run() executes the runnable on the calling thread, so the redraw completes before
        // super.onUpdate is called.
        new Thread(new Provider5x5RefreshRunnable(this, appWidgetIds, context)).run();
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
}
