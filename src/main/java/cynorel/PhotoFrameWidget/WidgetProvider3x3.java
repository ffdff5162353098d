/*
 * Drives a home-screen photo frame widget whose stored configuration has type 9, turning
 * broadcasts into redraws, picture changes, repeating alarms and tap actions. onReceive and
 * onUpdate are the entry points: they load each widget's FrameConfig through MyUtil, change and
 * save it, then either hand this provider to a background task or call redrawFrame directly.
 * redrawFrame picks one of eleven drawing methods from settings.position, and may first give the
 * picture a fresh file name. Each drawing method renders through PhotoFrameRenderer, fills the
 * shared RemoteViews, attaches the tap PendingIntent from buildPendingIntent and pushes the result
 * with AppWidgetManager. Static fields hold what must outlive one receiver instance: the
 * AlarmManager, one alarm intent per widget slot, the screen state and the home-screen package
 * list.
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
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WidgetProvider3x3 extends AppWidgetProvider {
    /**
     * Scratch value for the first trigger time of the alarm that onUpdate is scheduling. It is
     * overwritten for each widget that has auto change on, so after the loop it holds the last
     * time that was set.
     */
    public static Date nextAlarmTime = null;
    /**
     * Filled lazily in onUpdate from the system service and reused for every widget. It is static
     * so a later receiver instance finds it already set.
     */
    public static AlarmManager alarmManager = null;
    /**
     * One repeating-alarm PendingIntent per widget, indexed by MyUtil.findWidgetSlot, so a slot
     * index must stay below 50.
     */
    public static PendingIntent[] pendingIntents = new PendingIntent[50];
    private Handler mHandler;
    /**
     * Per-instance helper that every settings load and save, file deletion and widget-id
     * bookkeeping in this class goes through.
     */
    MyUtil util;
    /**
     * Last screen state seen from SCREEN_ON and SCREEN_OFF, read by AutoImage to decide whether to
     * defer a picture change. It starts true, so alarms that fire before the first screen
     * broadcast are not deferred for this reason.
     */
    private static boolean screenOn = true;
    /**
     * Fetched on the first AutoImage broadcast in the process. While it is still null,
     * homePackages has not been filled either, so it also works as the "list built" marker.
     */
    private static ActivityManager activityManager = null;
    /**
     * Package names of every activity that answers MAIN with CATEGORY_HOME, gathered once.
     * AutoImage changes pictures only while one of these packages owns the top task.
     */
    private static ArrayList homePackages = new ArrayList();
    /**
     * The application context this provider is registered on for screen on and off broadcasts.
     */
    private static Context screenReceiverContext = null;

	/**
	 * Chooses what tapping the frame does from settings.linkType. Types 0, 1 and 2 open their
	 * popup activity until the widget is linked with a non-empty linkData2; after that they
	 * broadcast DoAction back to this provider. Type 3 broadcasts only when both linkData1 and
	 * linkData2 are set, and otherwise returns null. Types 4 and 5 always broadcast, and any other
	 * value opens SelectMenuPopup. The widget id goes into the index extra and is also built into
	 * the action.
	 */
	private static PendingIntent buildPendingIntent(Context context, FrameConfig settings) {
		PendingIntent pendingIntent;
		Intent intent = null;
		boolean sendbroadcast = false;
		
		if (settings.linkType == 0) {
			if (!settings.linked || settings.linkData2.length() <= 0) {
        		intent = new Intent(context,MakeCallPopup.class);
        		sendbroadcast = false;
			}
    		else {
    	        intent = new Intent(context,WidgetProvider3x3.class);
    			sendbroadcast = true;
    		}
		}
		else if (settings.linkType == 1) {
			if (!settings.linked || settings.linkData2.length() <= 0) {
        		intent = new Intent(context,SendMessagePopup.class);
    			sendbroadcast = false;
			}
    		else {
    	        intent = new Intent(context,WidgetProvider3x3.class);
    			sendbroadcast = true;
    		}
		}
		else if (settings.linkType ==2) {	//memo
			if (!settings.linked || settings.linkData2.length() <= 0) {
		        intent = new Intent(context,MemoPopup.class); 
    	        sendbroadcast = false;
			}
    		else {
    	        intent = new Intent(context,WidgetProvider3x3.class);
    			sendbroadcast = true;
    		}
		}
		else if (settings.linkType == 3) {
	        	// Both values are required because DoAction may fall back to an explicit component
	        	// built from package linkData1 and class linkData2.
	        	if (settings.linkData1.length() <= 0 || settings.linkData2.length() <= 0) {
	        		// 실행파일 지정안되어 있당
	    	        intent = null; 
	    			sendbroadcast = false;
	        	}
	        	else {
	    	        intent = new Intent(context,WidgetProvider3x3.class);
	    			sendbroadcast = true;
	        	}
		}
		else if (settings.linkType == 4) {
    	    intent = new Intent(context,WidgetProvider3x3.class);
    		sendbroadcast = true;
		}
		else if (settings.linkType == 5) {	// 그림파일 넘기기
    	    intent = new Intent(context,WidgetProvider3x3.class);
    		sendbroadcast = true;
		}
		else {	// 사용안함
			intent = new Intent(context, SelectMenuPopup.class); 
			sendbroadcast = false;
		}
		// With no intent there is nothing to wrap, so the caller receives null and passes it
		// straight on to setOnClickPendingIntent.
		if (intent == null)
			return null;
		intent.putExtra("index", settings.widgetId);
    	if (sendbroadcast) {
    		// The id is formatted with a leading zero, so widget 12 gets the action
    		// cynorel.PhotoFrameWidget.DoAction012; onReceive strips the prefix and
    		// Integer.parseInt("012") gives 12 back. Intent matching ignores extras, so with
    		// request code 0 and flags 0 it is the per-widget action that keeps each widget's
    		// PendingIntent from being reused for another widget.
    		intent.setAction("cynorel.PhotoFrameWidget.DoAction" + String.format("0%d", settings.widgetId));
    		pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
    	}
    	else {
    		// The activity intents carry only the zero-prefixed id as their action, for example
    		// "012", which again keeps each widget's PendingIntent separate under request code 0.
    		intent.setAction(String.format("0%d", settings.widgetId));
    		pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
    	}
		return pendingIntent;
	}
    
    /**
     * Turns a stored picture location into a file Uri for setImageViewUri. A bare name with no
     * slash is resolved in the app's private files directory through getFileStreamPath; anything
     * containing a slash is used as a filesystem path as it stands.
     */
    private static Uri toImageUri(Context context, String url){
		File f;
		if (url.indexOf("/") < 0) {
			f = context.getFileStreamPath(url);
		}
		else {
			f = new File(url); 
		}
 		return Uri.fromFile(f);
 	}
 
    /**
     * Builds the per-instance helper and handler. A fresh receiver instance can be made for each
     * broadcast, so state that must survive between broadcasts lives in the static fields instead.
     */
    public WidgetProvider3x3() {
        util = new MyUtil();
        mHandler = new WidgetProvider3x3DeleteFileHandler(this);
    }

    private void updateAllFrames(Context context) {
    	WidgetProvider3x3UpdateAllTask task = new WidgetProvider3x3UpdateAllTask(this, context);
    	task.execute();
    }
    
    /**
     * Walks every stored configuration of type 9 and redraws only those whose widgetId matches. An
     * id with no stored configuration draws nothing, and an id stored twice would be redrawn once
     * for each copy. The redraw runs on the calling thread.
     */
    private void refreshFrame(Context context, int widgetId) {
    	int i;
    	ArrayList widgetlist = util.getWidgetsBySize(context, 9);
        for (i = 0; i < widgetlist.size(); i++) {
        	FrameConfig settings = (FrameConfig)widgetlist.get(i);
            if (settings.widgetId == widgetId) {
                redrawFrame(context, settings.widgetId);
            }
        }
    }
    
    /**
     * Draws positions 0 to 2. With a non-empty photoFile, the renderer is called with that path
     * and its return value is dropped; the picture is then read back from that path, as a Uri when
     * FrameOptions.shown is set and otherwise as a bitmap. With an empty photoFile, the bitmap the
     * renderer returns is put on ivFrame directly.
     */
    private void drawFrameStyle1(Context context, int appWidgetId, String photoFile) {
        PhotoFrameRenderer renderer = new PhotoFrameRenderer();
        
        // This default stays in effect for a negative position, because there position % 3 gives
        // 0, -1 or -2 (for example -1 % 3 is -1) and no branch below matches.
        int frameImage = R.drawable.frame4x4_1_1;
        
        // The holder gives each draw a fresh RemoteViews once the first one is built, so each draw
        // sets ivFrame's click intent and image before updateAppWidget.
        RemoteViews remoteViews = WidgetRemoteViewsHolder3x3.getInstance().getRemoteViews();
        // Only the first draw in the process inflates layout frame_3x3. That instance is stored in
        // the holder, which supplies the views for later draws.
        if (remoteViews==null) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.frame_3x3);
            WidgetRemoteViewsHolder3x3.getInstance().setRemoteViews(remoteViews);
        }
        
    	// The configuration is loaded fresh on every draw, so values saved by onReceive just
    	// before a refresh are already visible here.
    	FrameConfig settings = util.loadWidgetOptions(context, appWidgetId, 9);
        // A widgetId of -1 means nothing has been saved for this widget yet. It is given defaults
        // (its own id, two random media paths, type 9, position 0) and saved, so the next load
        // finds a real entry.
        if (settings.widgetId==-1) {
        	settings.widgetId = appWidgetId;
            settings.name = PhotoFrameRenderer.pickRandomMediaPath(context);
            settings.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
        	settings.widgetType = 9;
            settings.position = 0;
    		util.saveWidgetOptions(context, settings, true);
        }
        // The remainder selects the overlay variant: position 2 gives 2 % 3 = 2 and frame4x4_1_3,
        // and position 0 gives frame4x4_1_1.
        if (settings.position%3==0)
        	frameImage = R.drawable.frame4x4_1_1;
        else if (settings.position%3==1)
        	frameImage = R.drawable.frame4x4_1_2;
        else if (settings.position%3==2)
        	frameImage = R.drawable.frame4x4_1_3;

        // The tap intent is rebuilt on every draw, so a changed linkType or changed link data
        // takes effect at the next redraw without any separate step.
        remoteViews.setOnClickPendingIntent(R.id.ivFrame, buildPendingIntent(context, settings)); 
        // A non-empty photoFile comes from redrawFrame's file mode; drawFrame and the plain redraw
        // path pass an empty string.
        if (photoFile.length() > 0) {
            // The composed frame is rendered with photoFile as the target; the bitmap this call
            // returns is not used in this branch.
            renderer.buildBackgroundFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), settings, frameImage, photoFile, settings.alignment, false);	// returns bitmap
            // With FrameOptions.shown set, the widget is pointed at the file by Uri and the bitmap
            // is not copied into the RemoteViews.
            if (FrameOptions.shown)
            	remoteViews.setImageViewUri(R.id.ivFrame, toImageUri(context, photoFile));
            else {
                MyUtil util = new MyUtil();
                try {
    				// Loads photoFile at no more than 2000 by 2000. If loading fails, the error is
    				// printed and the RemoteViews, without an image, is still pushed below.
    				Bitmap srcBitmap = MyUtil.loadBitmap(context, photoFile, 2000, 2000, settings.marginLeft, settings);
    	            remoteViews.setImageViewBitmap(R.id.ivFrame, srcBitmap);
    			} catch (OutOfMemoryError e) {
    				e.printStackTrace();
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
            }
        }
        else
            remoteViews.setImageViewBitmap(R.id.ivFrame, renderer.buildBackgroundFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), settings, frameImage, photoFile, settings.alignment, false));	// returns bitmap

        // Pushes the complete RemoteViews for this one widget id, replacing everything it showed
        // before.
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(appWidgetId, remoteViews);
	}
    
    /**
     * Cancels the repeating alarm in slot alarm_index, choosing the PendingIntent array by
     * settings.widgetType. It uses the AlarmManager stored on WidgetProvider and creates it here
     * if it is still null. A widgetType with no branch cancels nothing, and alarm_index must be a
     * valid index into the chosen array.
     */
    private static void cancelAutoAlarm(Context context, FrameConfig settings, int alarm_index) {
        if (WidgetProvider.alarmManager==null)
            WidgetProvider.alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        if (WidgetProvider.alarmManager!=null) {
            if (settings.widgetType == 2) 
            	WidgetProvider.alarmManager.cancel(WidgetProvider.alarmIntents[alarm_index]);
            else if (settings.widgetType == 6) 
            	WidgetProvider.alarmManager.cancel(WidgetProvider2x2.alarmIntents[alarm_index]);
            else if (settings.widgetType == 0) 
            	WidgetProvider.alarmManager.cancel(WidgetProvider4x4.alarmIntents[alarm_index]);
            else if (settings.widgetType == 1) 
            	WidgetProvider.alarmManager.cancel(WidgetProvider4x3.alarmIntents[alarm_index]);
            else if (settings.widgetType == 10) 
            	WidgetProvider.alarmManager.cancel(WidgetProvider3x2.alarmIntents[alarm_index]);
            else if (settings.widgetType == 8) 
            	WidgetProvider.alarmManager.cancel(WidgetProvider1x1.alarmIntents[alarm_index]);
            else if (settings.widgetType == 9) {
            	// When this slot is empty, for example after the static array has started over in
            	// a new process, a PendingIntent for the widget id is built with
            	// MyUtil.autoImageIntent. Storing it in the slot gives cancel an intent to match
            	// against.
            	if (WidgetProvider3x3.pendingIntents[alarm_index] == null) {
            		WidgetProvider3x3.pendingIntents[alarm_index] = MyUtil.autoImageIntent(context, WidgetProvider3x3.class, settings.widgetId);
            	}
            	WidgetProvider.alarmManager.cancel(WidgetProvider3x3.pendingIntents[alarm_index]);
            }
            else if (settings.widgetType == 11) 
            	WidgetProvider.alarmManager.cancel(WidgetProvider5x5.alarmIntents[alarm_index]);
        }
    }
    
    // 저장된 사진 파일 없이 현재 프레임을 다시 그린다.
    static void drawFrame(WidgetProvider3x3 provider, Context context, int appWidgetId) {
    	if (appWidgetId < 0)
    		return;
    	FrameConfig settings = provider.util.loadWidgetOptions(context, appWidgetId, 9);
    	// The requested id overwrites the loaded one, so an entry loaded as unsaved (-1) still
    	// carries the right id past the type check.
    	settings.widgetId = appWidgetId;
    	// Only configurations already stored as type 9 are drawn; any other stored type returns
    	// without drawing.
    	if (settings.widgetType != 9)
    		return;
        // Positions come in groups of three per style. For example, position 13 falls in 12 to 14
        // and goes to drawFrameStyle5, which then uses 13 % 3 = 1 to pick its second overlay. 998
        // and 999 select the two plain layouts, and any other value draws nothing. Every call
        // passes an empty photoFile, so each style sets the rendered bitmap directly and writes no
        // file.
        switch (settings.position) {
	        case 0:
	        case 1:
	        case 2:
	        	provider.drawFrameStyle1(context, appWidgetId, "");
	        	break;
	        case 3:
	        case 4:
	        case 5:
	        	provider.drawFrameStyle2(context, appWidgetId, "");
	        	break;
	        case 6:
	        case 7:
	        case 8:
	        	provider.drawFrameStyle3(context, appWidgetId, "");
	        	break;
	        case 9:
	        case 10:
	        case 11:
	        	provider.drawFrameStyle4(context, appWidgetId, "");
	        	break;
	        case 12:
	        case 13:
	        case 14:
	        	provider.drawFrameStyle5(context, appWidgetId, "");
	        	break;
	        case 15:
	        case 16:
	        case 17:
	        	provider.drawFrameStyle6(context, appWidgetId, "");
	        	break;
	        case 18:
	        case 19:
	        case 20:
	        	provider.drawFrameStyle7(context, appWidgetId, "");
	        	break;
	        case 21:
	        case 22:
	        case 23:
	        	provider.drawFrameStyle8(context, appWidgetId, "");
	        	break;
	        case 24:
	        case 25:
	        case 26:
	        	provider.drawFrameStyle9(context, appWidgetId, "");
	        	break;
	        case 998:
	        	provider.drawPlainFrameDirect(context, appWidgetId, "");
	        	break;
	        case 999:
	        	provider.drawPlainFrame(context, appWidgetId, "");
	        	break;
        }
    }
    
    /**
     * Uses the same position-to-style mapping as drawFrame, but without its type check. It adds a
     * file mode: when MyUtil.hasFrameDataDir() and settings.showDate are both true, the renderer's
     * new file name is stored in clockFormat, the frame is drawn into it, the previously saved
     * file is deleted and the new name is saved. Otherwise the style draws with an empty
     * photoFile. Positions outside the listed cases draw nothing.
     */
    final void redrawFrame(Context context, int appWidgetId) {
    	if (appWidgetId < 0)
    		return;
        PhotoFrameRenderer renderer = new PhotoFrameRenderer();
    	FrameConfig settings = util.loadWidgetOptions(context, appWidgetId, 9);
        switch (settings.position) {
	        case 0:
	        case 2:
	        case 1:
	            // In this mode clockFormat holds the last drawn file's name. Reading it before
	            // overwriting is what allows the old file to be removed after the new one exists,
	            // so files do not pile up across redraws.
	            if (MyUtil.hasFrameDataDir() && settings.showDate) {
	                String old_photo_file = settings.clockFormat;
	                settings.clockFormat = renderer.createPhotoFileName(context);
	                // The new file is drawn and pushed before the old one is deleted, so the
	                // widget is never updated to point at a file that is already gone.
	                this.drawFrameStyle1(context, appWidgetId, settings.clockFormat);
	                util.deleteFile(context, old_photo_file);
	                // The drawing method does not store the new name itself. Saving it here is
	                // what lets the next redraw find this file and delete it in turn.
	                util.saveDrawnFileName(context, appWidgetId, settings.clockFormat);
	            }
	            else
	            	this.drawFrameStyle1(context, appWidgetId, "");
	            break;
	        case 3:
	        case 4:
	        case 5:
	            if (MyUtil.hasFrameDataDir() && settings.showDate) {
	                String old_photo_file = settings.clockFormat;
	                settings.clockFormat = renderer.createPhotoFileName(context);
	                this.drawFrameStyle2(context, appWidgetId, settings.clockFormat);
	                util.deleteFile(context, old_photo_file);
	                util.saveDrawnFileName(context, appWidgetId, settings.clockFormat);
	            }
	            else
	                this.drawFrameStyle2(context, appWidgetId, "");
	            break;
	        case 6:
	        case 7:
	        case 8:
	            if (MyUtil.hasFrameDataDir() && settings.showDate) {
	                String old_photo_file = settings.clockFormat;
	                settings.clockFormat = renderer.createPhotoFileName(context);
	                this.drawFrameStyle3(context, appWidgetId, settings.clockFormat);
	                util.deleteFile(context, old_photo_file);
	                util.saveDrawnFileName(context, appWidgetId, settings.clockFormat);
	            }
	            else
	                this.drawFrameStyle3(context, appWidgetId, "");
	            break;
	        case 9:
	        case 10:
	        case 11:
	            if (MyUtil.hasFrameDataDir() && settings.showDate) {
	                String old_photo_file = settings.clockFormat;
	                settings.clockFormat = renderer.createPhotoFileName(context);
	                this.drawFrameStyle4(context, appWidgetId, settings.clockFormat);
	                util.deleteFile(context, old_photo_file);
	                util.saveDrawnFileName(context, appWidgetId, settings.clockFormat);
	            }
	            else
	                this.drawFrameStyle4(context, appWidgetId, "");
	            break;
	        case 12:
	        case 13:
	        case 14:
	            if (MyUtil.hasFrameDataDir() && settings.showDate) {
	                String old_photo_file = settings.clockFormat;
	                settings.clockFormat = renderer.createPhotoFileName(context);
	                this.drawFrameStyle5(context, appWidgetId, settings.clockFormat);
	                util.deleteFile(context, old_photo_file);
	                util.saveDrawnFileName(context, appWidgetId, settings.clockFormat);
	            }
	            else
	                this.drawFrameStyle5(context, appWidgetId, "");
	            break;
	        case 15:
	        case 16:
	        case 17:
	            if (MyUtil.hasFrameDataDir() && settings.showDate) {
	                String old_photo_file = settings.clockFormat;
	                settings.clockFormat = renderer.createPhotoFileName(context);
	                this.drawFrameStyle6(context, appWidgetId, settings.clockFormat);
	                util.deleteFile(context, old_photo_file);
	                util.saveDrawnFileName(context, appWidgetId, settings.clockFormat);
	            }
	            else
	                this.drawFrameStyle6(context, appWidgetId, "");
	            break;
	        case 18:
	        case 19:
	        case 20:
	            if (MyUtil.hasFrameDataDir() && settings.showDate) {
	                String old_photo_file = settings.clockFormat;
	                settings.clockFormat = renderer.createPhotoFileName(context);
	                this.drawFrameStyle7(context, appWidgetId, settings.clockFormat);
	                util.deleteFile(context, old_photo_file);
	                util.saveDrawnFileName(context, appWidgetId, settings.clockFormat);
	            }
	            else
	                this.drawFrameStyle7(context, appWidgetId, "");
	            break;
	        case 21:
	        case 22:
	        case 23:
	            if (MyUtil.hasFrameDataDir() && settings.showDate) {
	                String old_photo_file = settings.clockFormat;
	                settings.clockFormat = renderer.createPhotoFileName(context);
	                this.drawFrameStyle8(context, appWidgetId, settings.clockFormat);
	                util.deleteFile(context, old_photo_file);
	                util.saveDrawnFileName(context, appWidgetId, settings.clockFormat);
	            }
	            else
	                this.drawFrameStyle8(context, appWidgetId, "");
	            break;
	        case 24:
	        case 25:
	        case 26:
	            if (MyUtil.hasFrameDataDir() && settings.showDate) {
	                String old_photo_file = settings.clockFormat;
	                settings.clockFormat = renderer.createPhotoFileName(context);
	                this.drawFrameStyle9(context, appWidgetId, settings.clockFormat);
	                util.deleteFile(context, old_photo_file);
	                util.saveDrawnFileName(context, appWidgetId, settings.clockFormat);
	            }
	            else
	                this.drawFrameStyle9(context, appWidgetId, "");
	            break;
	        // 999 goes to drawPlainFrame, which renders the photo without any overlay drawable.
	        case 999:
	            if (MyUtil.hasFrameDataDir() && settings.showDate) {
	                String old_photo_file = settings.clockFormat;
	                settings.clockFormat = renderer.createPhotoFileName(context);
	                this.drawPlainFrame(context, appWidgetId, settings.clockFormat);
	                util.deleteFile(context, old_photo_file);
	                util.saveDrawnFileName(context, appWidgetId, settings.clockFormat);
	            }
	            else
	                this.drawPlainFrame(context, appWidgetId, "");
	            break;
	        // 998 goes to drawPlainFrameDirect, which renders through renderLayoutWide instead of
	        // the wallpaper-based renderers.
	        case 998:
	            if (MyUtil.hasFrameDataDir() && settings.showDate) {
	                String old_photo_file = settings.clockFormat;
	                settings.clockFormat = renderer.createPhotoFileName(context);
	                this.drawPlainFrameDirect(context, appWidgetId, settings.clockFormat);
	                util.deleteFile(context, old_photo_file);
	                util.saveDrawnFileName(context, appWidgetId, settings.clockFormat);
	            }
	            else
	                this.drawPlainFrameDirect(context, appWidgetId, "");
	            break;
        }
    }
    
    /**
     * Draws positions 3 to 5, choosing overlay frame4x4_2_1, _2_2 or _2_3 by position % 3 and
     * rendering with renderFrame2. For example, position 4 gives 4 % 3 = 1 and frame4x4_2_2. The
     * loading, defaults, tap intent, file versus bitmap handling and update steps match
     * drawFrameStyle1.
     */
    final void drawFrameStyle2(Context context, int appWidgetId, String photoFile) {
        PhotoFrameRenderer renderer = new PhotoFrameRenderer();
        
        RemoteViews remoteViews = WidgetRemoteViewsHolder3x3.getInstance().getRemoteViews();
        if (remoteViews==null) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.frame_3x3);
            WidgetRemoteViewsHolder3x3.getInstance().setRemoteViews(remoteViews);
        }
        
    	FrameConfig settings = util.loadWidgetOptions(context, appWidgetId, 9);
        if (settings.widgetId==-1) {
        	settings.widgetId = appWidgetId;
            settings.name = PhotoFrameRenderer.pickRandomMediaPath(context);
            settings.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
        	settings.widgetType = 9;
            settings.position = 0;
    		util.saveWidgetOptions(context, settings, true);
        }
        int frameImage = R.drawable.frame4x4_2_1;
        if (settings.position%3==0)
        	frameImage = R.drawable.frame4x4_2_1;
        else if (settings.position%3==1)
        	frameImage = R.drawable.frame4x4_2_2;
        else if (settings.position%3==2)
        	frameImage = R.drawable.frame4x4_2_3;

        remoteViews.setOnClickPendingIntent(R.id.ivFrame, buildPendingIntent(context, settings)); 
        if (photoFile.length() > 0) {
            renderer.renderFrame2(context, context.getResources().getDrawable(R.drawable.wallpaper), settings, frameImage, photoFile, settings.alignment, false);	// returns bitmap
            if (FrameOptions.shown)
            	remoteViews.setImageViewUri(R.id.ivFrame, toImageUri(context, photoFile));
            else {
                MyUtil util = new MyUtil();
                try {
    				Bitmap srcBitmap = MyUtil.loadBitmap(context, photoFile, 2000, 2000, settings.marginLeft, settings);
    	            remoteViews.setImageViewBitmap(R.id.ivFrame, srcBitmap);
    			} catch (OutOfMemoryError e) {
    				e.printStackTrace();
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
            }
        }
        else
            remoteViews.setImageViewBitmap(R.id.ivFrame, renderer.renderFrame2(context, context.getResources().getDrawable(R.drawable.wallpaper), settings, frameImage, photoFile, settings.alignment, false));	// returns bitmap

        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(appWidgetId, remoteViews);
	}
    
    /**
     * Draws positions 6 to 8 with overlays frame4x4_3_over1 to over3 and renderFrame3. Position 8
     * gives 8 % 3 = 2 and frame4x4_3_over3. The remaining steps match drawFrameStyle1.
     */
    final void drawFrameStyle3(Context context, int appWidgetId, String photoFile) {
        PhotoFrameRenderer renderer = new PhotoFrameRenderer();
        
        RemoteViews remoteViews = WidgetRemoteViewsHolder3x3.getInstance().getRemoteViews();
        if (remoteViews==null) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.frame_3x3);
            WidgetRemoteViewsHolder3x3.getInstance().setRemoteViews(remoteViews);
        }
        
    	FrameConfig settings = util.loadWidgetOptions(context, appWidgetId, 9);
        if (settings.widgetId==-1) {
        	settings.widgetId = appWidgetId;
            settings.name = PhotoFrameRenderer.pickRandomMediaPath(context);
            settings.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
        	settings.widgetType = 9;
            settings.position = 0;
    		util.saveWidgetOptions(context, settings, true);
        }
        int frameImage = R.drawable.frame4x4_3_over1;
        if (settings.position%3==0)
        	frameImage = R.drawable.frame4x4_3_over1;
        else if (settings.position%3==1)
        	frameImage = R.drawable.frame4x4_3_over2;
        else if (settings.position%3==2)
        	frameImage = R.drawable.frame4x4_3_over3;

        remoteViews.setOnClickPendingIntent(R.id.ivFrame, buildPendingIntent(context, settings)); 
        if (photoFile.length() > 0) {
            renderer.renderFrame3(context, context.getResources().getDrawable(R.drawable.wallpaper), settings, frameImage, photoFile, settings.alignment, false);	// returns bitmap
            if (FrameOptions.shown)
            	remoteViews.setImageViewUri(R.id.ivFrame, toImageUri(context, photoFile));
            else {
                MyUtil util = new MyUtil();
                try {
    				Bitmap srcBitmap = MyUtil.loadBitmap(context, photoFile, 2000, 2000, settings.marginLeft, settings);
    	            remoteViews.setImageViewBitmap(R.id.ivFrame, srcBitmap);
    			} catch (OutOfMemoryError e) {
    				e.printStackTrace();
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
            }
        }
        else
            remoteViews.setImageViewBitmap(R.id.ivFrame, renderer.renderFrame3(context, context.getResources().getDrawable(R.drawable.wallpaper), settings, frameImage, photoFile, settings.alignment, false));	// returns bitmap

        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(appWidgetId, remoteViews);
	}
    
    /**
     * Draws positions 9 to 11 with two drawables, a back and an over layer, both chosen by the
     * same remainder and passed to renderDoubleBorderFrame. Position 10 gives 10 % 3 = 1, so
     * frame4x4_4_back2 and frame4x4_4_over2 are used together. The remaining steps match
     * drawFrameStyle1.
     */
    final void drawFrameStyle4(Context context, int appWidgetId, String photoFile) {
        PhotoFrameRenderer renderer = new PhotoFrameRenderer();
        
        RemoteViews remoteViews = WidgetRemoteViewsHolder3x3.getInstance().getRemoteViews();
        if (remoteViews==null) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.frame_3x3);
            WidgetRemoteViewsHolder3x3.getInstance().setRemoteViews(remoteViews);
        }
        
    	FrameConfig settings = util.loadWidgetOptions(context, appWidgetId, 9);
        if (settings.widgetId==-1) {
        	settings.widgetId = appWidgetId;
            settings.name = PhotoFrameRenderer.pickRandomMediaPath(context);
            settings.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
        	settings.widgetType = 9;
            settings.position = 0;
    		util.saveWidgetOptions(context, settings, true);
        }
        int frameImageBack = R.drawable.frame4x4_4_back1, frameImage = R.drawable.frame4x4_4_over1;
        if (settings.position%3==0) {
        	frameImageBack = R.drawable.frame4x4_4_back1;
        	frameImage = R.drawable.frame4x4_4_over1;
        }
        else if (settings.position%3==1) {
        	frameImageBack = R.drawable.frame4x4_4_back2;
        	frameImage = R.drawable.frame4x4_4_over2;
        }
        else if (settings.position%3==2) {
        	frameImageBack = R.drawable.frame4x4_4_back3;
        	frameImage = R.drawable.frame4x4_4_over3;
        }

        remoteViews.setOnClickPendingIntent(R.id.ivFrame, buildPendingIntent(context, settings)); 
        if (photoFile.length() > 0) {
            renderer.renderDoubleBorderFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), settings, frameImageBack, frameImage, photoFile, settings.alignment, false);	// returns bitmap
            if (FrameOptions.shown)
            	remoteViews.setImageViewUri(R.id.ivFrame, toImageUri(context, photoFile));
            else {
                MyUtil util = new MyUtil();
                try {
    				Bitmap srcBitmap = MyUtil.loadBitmap(context, photoFile, 2000, 2000, settings.marginLeft, settings);
    	            remoteViews.setImageViewBitmap(R.id.ivFrame, srcBitmap);
    			} catch (OutOfMemoryError e) {
    				e.printStackTrace();
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
            }
        } 
        else
            remoteViews.setImageViewBitmap(R.id.ivFrame, renderer.renderDoubleBorderFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), settings, frameImageBack, frameImage, photoFile, settings.alignment, false));	// returns bitmap

        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(appWidgetId, remoteViews);
    }
    
    /**
     * Draws positions 12 to 14 with overlays frame4x4_5_over1 to over3 and renderFrame5. For
     * example, position 14 gives 14 % 3 = 2 and over3. The remaining steps match drawFrameStyle1.
     */
    final void drawFrameStyle5(Context context, int appWidgetId, String photoFile) {
        PhotoFrameRenderer renderer = new PhotoFrameRenderer();
        
        RemoteViews remoteViews = WidgetRemoteViewsHolder3x3.getInstance().getRemoteViews();
        if (remoteViews==null) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.frame_3x3);
            WidgetRemoteViewsHolder3x3.getInstance().setRemoteViews(remoteViews);
        }
        
    	FrameConfig settings = util.loadWidgetOptions(context, appWidgetId, 9);
        if (settings.widgetId==-1) {
        	settings.widgetId = appWidgetId;
            settings.name = PhotoFrameRenderer.pickRandomMediaPath(context);
            settings.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
        	settings.widgetType = 9;
            settings.position = 0;
    		util.saveWidgetOptions(context, settings, true);
        }
        int frameImage = R.drawable.frame4x4_5_over1;
        if (settings.position%3==0)
        	frameImage = R.drawable.frame4x4_5_over1;
        else if (settings.position%3==1)
        	frameImage = R.drawable.frame4x4_5_over2;
        else if (settings.position%3==2)
        	frameImage = R.drawable.frame4x4_5_over3;

        remoteViews.setOnClickPendingIntent(R.id.ivFrame, buildPendingIntent(context, settings)); 
        if (photoFile.length() > 0) {
            renderer.renderFrame5(context, context.getResources().getDrawable(R.drawable.wallpaper), settings, frameImage, photoFile, settings.alignment, false);	// returns bitmap
            if (FrameOptions.shown)
            	remoteViews.setImageViewUri(R.id.ivFrame, toImageUri(context, photoFile));
            else {
                MyUtil util = new MyUtil();
                try {
    				Bitmap srcBitmap = MyUtil.loadBitmap(context, photoFile, 2000, 2000, settings.marginLeft, settings);
    	            remoteViews.setImageViewBitmap(R.id.ivFrame, srcBitmap);
    			} catch (OutOfMemoryError e) {
    				e.printStackTrace();
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
            }
        } 
        else
            remoteViews.setImageViewBitmap(R.id.ivFrame, renderer.renderFrame5(context, context.getResources().getDrawable(R.drawable.wallpaper), settings, frameImage, photoFile, settings.alignment, false));	// returns bitmap

        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(appWidgetId, remoteViews);
    }
    
    /**
     * Draws positions 15 to 17 with overlays frame4x4_6_over1 to over3 and renderFrame6. Position
     * 15 gives 15 % 3 = 0 and over1. The remaining steps match drawFrameStyle1.
     */
    final void drawFrameStyle6(Context context, int appWidgetId, String photoFile) {
        PhotoFrameRenderer renderer = new PhotoFrameRenderer();
        
        RemoteViews remoteViews = WidgetRemoteViewsHolder3x3.getInstance().getRemoteViews();
        if (remoteViews==null) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.frame_3x3);
            WidgetRemoteViewsHolder3x3.getInstance().setRemoteViews(remoteViews);
        }
        
    	FrameConfig settings = util.loadWidgetOptions(context, appWidgetId, 9);
        if (settings.widgetId==-1) {
        	settings.widgetId = appWidgetId;
            settings.name = PhotoFrameRenderer.pickRandomMediaPath(context);
            settings.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
        	settings.widgetType = 9;
            settings.position = 0;
    		util.saveWidgetOptions(context, settings, true);
        }
        int frameImage = R.drawable.frame4x4_6_over1;
        if (settings.position%3==0)
        	frameImage = R.drawable.frame4x4_6_over1;
        else if (settings.position%3==1)
        	frameImage = R.drawable.frame4x4_6_over2;
        else if (settings.position%3==2)
        	frameImage = R.drawable.frame4x4_6_over3;

        remoteViews.setOnClickPendingIntent(R.id.ivFrame, buildPendingIntent(context, settings)); 
        if (photoFile.length() > 0) {
            renderer.renderFrame6(context, context.getResources().getDrawable(R.drawable.wallpaper), settings, frameImage, photoFile, settings.alignment, false);	// returns bitmap
            if (FrameOptions.shown)
            	remoteViews.setImageViewUri(R.id.ivFrame, toImageUri(context, photoFile));
            else {
                MyUtil util = new MyUtil();
                try {
    				Bitmap srcBitmap = MyUtil.loadBitmap(context, photoFile, 2000, 2000, settings.marginLeft, settings);
    	            remoteViews.setImageViewBitmap(R.id.ivFrame, srcBitmap);
    			} catch (OutOfMemoryError e) {
    				e.printStackTrace();
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
            }
        } 
        else
            remoteViews.setImageViewBitmap(R.id.ivFrame, renderer.renderFrame6(context, context.getResources().getDrawable(R.drawable.wallpaper), settings, frameImage, photoFile, settings.alignment, false));	// returns bitmap

        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(appWidgetId, remoteViews);
    }
    
    /**
     * Draws positions 18 to 20 with overlays frame4x4_7_over1 to over3 and the renderer's
     * drawFrameStyle7. Position 19 gives 19 % 3 = 1 and over2. The remaining steps match
     * drawFrameStyle1.
     */
    final void drawFrameStyle7(Context context, int appWidgetId, String photoFile) {
        PhotoFrameRenderer renderer = new PhotoFrameRenderer();
        
        RemoteViews remoteViews = WidgetRemoteViewsHolder3x3.getInstance().getRemoteViews();
        if (remoteViews==null) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.frame_3x3);
            WidgetRemoteViewsHolder3x3.getInstance().setRemoteViews(remoteViews);
        }
        
    	FrameConfig settings = util.loadWidgetOptions(context, appWidgetId, 9);
        if (settings.widgetId==-1) {
        	settings.widgetId = appWidgetId;
            settings.name = PhotoFrameRenderer.pickRandomMediaPath(context);
            settings.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
        	settings.widgetType = 9;
            settings.position = 0;
    		util.saveWidgetOptions(context, settings, true);
        }
        int frameImage = R.drawable.frame4x4_7_over1;
        if (settings.position%3==0)
        	frameImage = R.drawable.frame4x4_7_over1;
        else if (settings.position%3==1)
        	frameImage = R.drawable.frame4x4_7_over2;
        else if (settings.position%3==2)
        	frameImage = R.drawable.frame4x4_7_over3;

        remoteViews.setOnClickPendingIntent(R.id.ivFrame, buildPendingIntent(context, settings)); 
        if (photoFile.length() > 0) {
            renderer.drawFrameStyle7(context, context.getResources().getDrawable(R.drawable.wallpaper), settings, frameImage, photoFile, settings.alignment, false);	// returns bitmap
            if (FrameOptions.shown)
            	remoteViews.setImageViewUri(R.id.ivFrame, toImageUri(context, photoFile));
            else {
                MyUtil util = new MyUtil();
                try {
    				Bitmap srcBitmap = MyUtil.loadBitmap(context, photoFile, 2000, 2000, settings.marginLeft, settings);
    	            remoteViews.setImageViewBitmap(R.id.ivFrame, srcBitmap);
    			} catch (OutOfMemoryError e) {
    				e.printStackTrace();
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
            }
        } 
        else
            remoteViews.setImageViewBitmap(R.id.ivFrame, renderer.drawFrameStyle7(context, context.getResources().getDrawable(R.drawable.wallpaper), settings, frameImage, photoFile, settings.alignment, false));	// returns bitmap

        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(appWidgetId, remoteViews);
    }
    
    /**
     * Draws positions 21 to 23 with overlays frame4x4_8_over1 to over3 and the renderer's
     * drawFrameStyle8. Position 23 gives 23 % 3 = 2 and over3. The remaining steps match
     * drawFrameStyle1.
     */
    final void drawFrameStyle8(Context context, int appWidgetId, String photoFile) {
        PhotoFrameRenderer renderer = new PhotoFrameRenderer();
        
        RemoteViews remoteViews = WidgetRemoteViewsHolder3x3.getInstance().getRemoteViews();
        if (remoteViews==null) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.frame_3x3);
            WidgetRemoteViewsHolder3x3.getInstance().setRemoteViews(remoteViews);
        }
        
    	FrameConfig settings = util.loadWidgetOptions(context, appWidgetId, 9);
        if (settings.widgetId==-1) {
        	settings.widgetId = appWidgetId;
            settings.name = PhotoFrameRenderer.pickRandomMediaPath(context);
            settings.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
        	settings.widgetType = 9;
            settings.position = 0;
    		util.saveWidgetOptions(context, settings, true);
        }
        int frameImage = R.drawable.frame4x4_8_over1;
        if (settings.position%3==0)
        	frameImage = R.drawable.frame4x4_8_over1;
        else if (settings.position%3==1)
        	frameImage = R.drawable.frame4x4_8_over2;
        else if (settings.position%3==2)
        	frameImage = R.drawable.frame4x4_8_over3;

        remoteViews.setOnClickPendingIntent(R.id.ivFrame, buildPendingIntent(context, settings)); 
        if (photoFile.length() > 0) {
            renderer.drawFrameStyle8(context, context.getResources().getDrawable(R.drawable.wallpaper), settings, frameImage, photoFile, settings.alignment, false);	// returns bitmap
            if (FrameOptions.shown)
            	remoteViews.setImageViewUri(R.id.ivFrame, toImageUri(context, photoFile));
            else {
                MyUtil util = new MyUtil();
                try {
    				Bitmap srcBitmap = MyUtil.loadBitmap(context, photoFile, 2000, 2000, settings.marginLeft, settings);
    	            remoteViews.setImageViewBitmap(R.id.ivFrame, srcBitmap);
    			} catch (OutOfMemoryError e) {
    				e.printStackTrace();
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
            }
        } 
        else
            remoteViews.setImageViewBitmap(R.id.ivFrame, renderer.drawFrameStyle8(context, context.getResources().getDrawable(R.drawable.wallpaper), settings, frameImage, photoFile, settings.alignment, false));	// returns bitmap

        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(appWidgetId, remoteViews);
    }
    
    /**
     * Draws positions 24 to 26 with overlays frame4x4_9_over1 to over3 and the renderer's
     * drawFrameStyle9. Position 24 gives 24 % 3 = 0 and over1. The remaining steps match
     * drawFrameStyle1.
     */
    final void drawFrameStyle9(Context context, int appWidgetId, String photoFile) {
        PhotoFrameRenderer renderer = new PhotoFrameRenderer();
        
        RemoteViews remoteViews = WidgetRemoteViewsHolder3x3.getInstance().getRemoteViews();
        if (remoteViews==null) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.frame_3x3);
            WidgetRemoteViewsHolder3x3.getInstance().setRemoteViews(remoteViews);
        }
        
    	FrameConfig settings = util.loadWidgetOptions(context, appWidgetId, 9);
        if (settings.widgetId==-1) {
        	settings.widgetId = appWidgetId;
            settings.name = PhotoFrameRenderer.pickRandomMediaPath(context);
            settings.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
        	settings.widgetType = 9;
            settings.position = 0;
    		util.saveWidgetOptions(context, settings, true);
        }
        int frameImage = R.drawable.frame4x4_9_over1;
        if (settings.position%3==0)
        	frameImage = R.drawable.frame4x4_9_over1;
        else if (settings.position%3==1)
        	frameImage = R.drawable.frame4x4_9_over2;
        else if (settings.position%3==2)
        	frameImage = R.drawable.frame4x4_9_over3;

        remoteViews.setOnClickPendingIntent(R.id.ivFrame, buildPendingIntent(context, settings)); 
        if (photoFile.length() > 0) {
            renderer.drawFrameStyle9(context, context.getResources().getDrawable(R.drawable.wallpaper), settings, frameImage, photoFile, settings.alignment, false);	// returns bitmap
            if (FrameOptions.shown)
            	remoteViews.setImageViewUri(R.id.ivFrame, toImageUri(context, photoFile));
            else {
                MyUtil util = new MyUtil();
                try {
    				Bitmap srcBitmap = MyUtil.loadBitmap(context, photoFile, 2000, 2000, settings.marginLeft, settings);
    	            remoteViews.setImageViewBitmap(R.id.ivFrame, srcBitmap);
    			} catch (OutOfMemoryError e) {
    				e.printStackTrace();
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
            }
        } 
        else
            remoteViews.setImageViewBitmap(R.id.ivFrame, renderer.drawFrameStyle9(context, context.getResources().getDrawable(R.drawable.wallpaper), settings, frameImage, photoFile, settings.alignment, false));	// returns bitmap

        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(appWidgetId, remoteViews);
    }
    
    /**
     * Draws position 999 with no overlay resource: renderDrawable receives only the wallpaper, the
     * settings, photoFile and settings.alignment. The tap intent, file versus bitmap handling and
     * update steps match drawFrameStyle1.
     */
    final void drawPlainFrame(Context context, int appWidgetId, String photoFile) {
        PhotoFrameRenderer renderer = new PhotoFrameRenderer();
        
        RemoteViews remoteViews = WidgetRemoteViewsHolder3x3.getInstance().getRemoteViews();
        if (remoteViews==null) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.frame_3x3);
            WidgetRemoteViewsHolder3x3.getInstance().setRemoteViews(remoteViews);
        }
        
    	FrameConfig settings = util.loadWidgetOptions(context, appWidgetId, 9);
        if (settings.widgetId==-1) {
        	settings.widgetId = appWidgetId;
            settings.name = PhotoFrameRenderer.pickRandomMediaPath(context);
            settings.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
        	settings.widgetType = 9;
            settings.position = 0;
    		util.saveWidgetOptions(context, settings, true);
        }

        remoteViews.setOnClickPendingIntent(R.id.ivFrame, buildPendingIntent(context, settings)); 
        if (photoFile.length() > 0) {
            renderer.renderDrawable(context, context.getResources().getDrawable(R.drawable.wallpaper), settings, photoFile, settings.alignment, false);	// returns bitmap
            if (FrameOptions.shown)
            	remoteViews.setImageViewUri(R.id.ivFrame, toImageUri(context, photoFile));
            else {
                MyUtil util = new MyUtil();
                try {
    				Bitmap srcBitmap = MyUtil.loadBitmap(context, photoFile, 2000, 2000, settings.marginLeft, settings);
    	            remoteViews.setImageViewBitmap(R.id.ivFrame, srcBitmap);
    			} catch (OutOfMemoryError e) {
    				e.printStackTrace();
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
            }
        } 
        else
            remoteViews.setImageViewBitmap(R.id.ivFrame, renderer.renderDrawable(context, context.getResources().getDrawable(R.drawable.wallpaper), settings, photoFile, settings.alignment, false));	// returns bitmap

        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(appWidgetId, remoteViews);
    }
    
    /**
     * Draws position 998 through renderLayoutWide, which receives only the settings, photoFile and
     * false, with no wallpaper, overlay or alignment argument. The remaining steps match
     * drawFrameStyle1.
     */
    final void drawPlainFrameDirect(Context context, int appWidgetId, String photoFile) {
        PhotoFrameRenderer renderer = new PhotoFrameRenderer();
        
        RemoteViews remoteViews = WidgetRemoteViewsHolder3x3.getInstance().getRemoteViews();
        if (remoteViews==null) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.frame_3x3);
            WidgetRemoteViewsHolder3x3.getInstance().setRemoteViews(remoteViews);
        }
        
    	FrameConfig settings = util.loadWidgetOptions(context, appWidgetId, 9);
        if (settings.widgetId==-1) {
        	settings.widgetId = appWidgetId;
            settings.name = PhotoFrameRenderer.pickRandomMediaPath(context);
            settings.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
        	settings.widgetType = 9;
            settings.position = 0;
    		util.saveWidgetOptions(context, settings, true);
        }

        remoteViews.setOnClickPendingIntent(R.id.ivFrame, buildPendingIntent(context, settings)); 
        if (photoFile.length() > 0) {
            context.getResources().getDrawable(R.drawable.wallpaper);
            int selectedImageNo = settings.alignment;
            renderer.renderLayoutWide(context, settings, photoFile, false);	// returns bitmap
            if (FrameOptions.shown)
            	remoteViews.setImageViewUri(R.id.ivFrame, toImageUri(context, photoFile));
            else {
                MyUtil util = new MyUtil();
                try {
    				Bitmap srcBitmap = MyUtil.loadBitmap(context, photoFile, 2000, 2000, settings.marginLeft, settings);
    	            remoteViews.setImageViewBitmap(R.id.ivFrame, srcBitmap);
    			} catch (OutOfMemoryError e) {
    				e.printStackTrace();
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
            }
        } 
        else {
            context.getResources().getDrawable(R.drawable.wallpaper);
            int selectedImageNo = settings.alignment;
            remoteViews.setImageViewBitmap(R.id.ivFrame, renderer.renderLayoutWide(context, settings, photoFile, false));	// returns bitmap
        }

        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(appWidgetId, remoteViews);
    }
    
    /**
     * Handles every broadcast this provider receives, dispatching on the action string. Most
     * custom actions end in a widget id that is cut off after the prefix and parsed with
     * Integer.parseInt, so a suffix that is not an integer throws NumberFormatException out of
     * this method. Prefixes are tested with indexOf(...) == 0 in the order written, and the first
     * match wins.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    	// A null context or intent returns before super.onReceive as well, so no standard callback
    	// runs for it.
    	if (intent==null || context==null)
    		return;
        PhotoFrameRenderer renderer = new PhotoFrameRenderer();
        String action = intent.getAction();
        if (action != null) {
            // On screen on, every frame marked hidden by a deferred AutoImage is un-hidden and
            // saved, then sent its own AutoImage broadcast. A picture change skipped while the
            // screen was off or another app was in front therefore runs now.
            if (action.equals(Intent.ACTION_SCREEN_ON)) {
                screenOn = true;
                ArrayList widgetlist = util.getWidgetsBySize(context, 9);
                for (int i = 0; i < widgetlist.size(); i++) {
                	FrameConfig settings = (FrameConfig)widgetlist.get(i);
		            if (settings.hidden) {
		            	settings.hidden = false;
		        		util.saveWidgetOptions(context, settings, true);
		        		Intent intent1 = new Intent(context,WidgetProvider3x3.class);
		        		intent1.setAction("cynorel.PhotoFrameWidget.AutoImage" + settings.widgetId);
		        		context.sendBroadcast(intent1);
		            }
                }
            }
            else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                // Only the flag changes; alarms keep firing, and AutoImage turns each of them into
                // a hidden mark.
                screenOn = false;
            }
            else if (action.indexOf("cynorel.PhotoFrameWidget.Image.Pickup") == 0) {
                // The picked path arrives in the imagepath extra and the target in selectimagepos:
                // 1 replaces memo, and any other value, including the default -1, replaces name.
                // Nothing changes when the file does not exist or the widget has no saved
                // configuration (widgetId -1).
                int widgetId = Integer.parseInt(action.substring("cynorel.PhotoFrameWidget.Image.Pickup".length()));
                String photoFile = intent.getStringExtra("imagepath");
                int imageno = intent.getIntExtra("selectimagepos", -1);
                if (util.fileExists(photoFile)) {
		        	FrameConfig settings = util.loadWidgetOptions(context, widgetId, 9);
                    if (settings.widgetId!=-1) {
		                if (imageno==1) {
		                	settings.memo = photoFile;
		            	}
		            	else {
		                	settings.name = photoFile;
		            	}
		        		util.saveWidgetOptions(context, settings, true);
		                Provider3x3RefreshTask task = new Provider3x3RefreshTask(this, context, settings.widgetId);
		            	task.execute();
                    }
                }
            }
            else if (action.indexOf("cynorel.PhotoFrameWidget.NextImage") == 0) {
                // For a saved widget, name takes memo's old value and memo gets a new random media
                // path, so the picture held in memo moves into name. A widget with no saved
                // configuration is instead given defaults with two random paths. In both cases a
                // refresh task is started for the id.
                int widgetId = Integer.parseInt(action.substring("cynorel.PhotoFrameWidget.NextImage".length()));
		        FrameConfig settings = util.loadWidgetOptions(context, widgetId, 9);
                if (settings.widgetId==-1) {
        	        settings.widgetId = widgetId;
                    settings.name = PhotoFrameRenderer.pickRandomMediaPath(context);
                    settings.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
                	settings.widgetType = 9;
                    settings.position = 0;
            		util.saveWidgetOptions(context, settings, true);
                }
                else {
                	settings.name = settings.memo;
	                settings.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
	        		util.saveWidgetOptions(context, settings, true);
                }
                Provider3x3RefreshTask task = new Provider3x3RefreshTask(this, context, widgetId);
            	task.execute();
            }
            else if (action.indexOf("cynorel.PhotoFrameWidget.Frame.Select") == 0) {
                // Frame.Select only redraws, using whatever position is already saved in the
                // configuration.
                int widgetId = Integer.parseInt(action.substring("cynorel.PhotoFrameWidget.Frame.Select".length()));
                Provider3x3RefreshTask task = new Provider3x3RefreshTask(this, context, widgetId);
            	task.execute();
            }
            else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_ENABLED))
            {}
            else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)) {
                Bundle extra = intent.getExtras();
                if (extra != null) {
                    if (extra.containsKey(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
                    	int removedWidgetId;
                        removedWidgetId = extra.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
		            	FrameConfig settings = util.loadWidgetOptions(context, removedWidgetId, 9);
		                if (settings.shadow)
		                    cancelAutoAlarm(context, settings, MyUtil.findWidgetSlot(context, settings.widgetId));
		                util.resetWidgetSettings(context, removedWidgetId);
		                if (util.getHomeAppCount(context) == 1) {
		                	util.removeWidgetId(context, 9, removedWidgetId);
		                }
                    }
                }
            }
            else if (action.indexOf("cynorel.PhotoFrameWidget.AutoImage") == 0) {
                int widgetId = Integer.parseInt(action.substring("cynorel.PhotoFrameWidget.AutoImage".length()));
		        FrameConfig settings = util.loadWidgetOptions(context, widgetId, 9);
		        boolean home_app = false;
		        // The home package list is built once, on the first AutoImage in the process,
		        // together with the ActivityManager; later AutoImage broadcasts reuse both.
		        if (activityManager==null) {
		        	activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		        	Intent i = new Intent();
		        	i.setAction(Intent.ACTION_MAIN);
		        	i.addCategory(Intent.CATEGORY_HOME);
		        	List<ResolveInfo> appList = context.getPackageManager().queryIntentActivities(i, 0);
		        	for (ResolveInfo ri : appList) {
	                	if (ri.activityInfo.packageName != null) 
	                		homePackages.add(ri.activityInfo.packageName);
		        	}
		        }
		        if (activityManager!=null) {
		    		// Only the topmost running task is fetched. If its package matches one of the
		    		// home packages, the launcher is in front and the picture may change.
		    		List<ActivityManager.RunningTaskInfo> tasklist = activityManager.getRunningTasks(1);
		    		if (tasklist!=null && tasklist.size()>0) {
	    				String packagename = tasklist.get(0).topActivity.getPackageName();
	    				if (packagename != null) {
	    					for (int i = 0; i < homePackages.size(); i++)
	    						if (packagename.equals(homePackages.get(i))) {
	    							home_app = true;
	    							break;
	    						}
	    				}
		    		}
		        }
		        if (!screenOn || !home_app) {	// 화면이 꺼졌거나 홈이 아닌 다른 앱 실행 중!!!
			        // The picture is not changed now; the widget is marked hidden instead, and the
			        // next SCREEN_ON sends AutoImage for it again.
			        settings.hidden = true;
					util.saveWidgetOptions(context, settings, true);
		        }
		        else {
			        // An AutoImage that arrives while auto change is off cancels that widget's
			        // alarm so it stops repeating.
			        if (!settings.shadow)
			            cancelAutoAlarm(context, settings, MyUtil.findWidgetSlot(context, settings.widgetId));
		            // New pictures come only from browsePath. name gets a random file from it, and
		            // memo gets a second random file only if that pick also succeeds. An empty
		            // first pick leaves the settings unchanged and starts no refresh.
		            if (settings.browsePath.length() > 0) {
		            	if (settings.shadow) {
				            String new_name = PhotoFrameRenderer.pickRandomFileIn(settings.browsePath);
				            if (new_name!=null && new_name.length() > 0) {						
				            	settings.name = new_name;
				                new_name = PhotoFrameRenderer.pickRandomFileIn(settings.browsePath);
				                if (new_name!=null && new_name.length() > 0)
				                	settings.memo = new_name;
				        		util.saveWidgetOptions(context, settings, true);
				                Provider3x3RefreshTask task = new Provider3x3RefreshTask(this, context, widgetId);
			                	task.execute();
				            }
		            	}
		            }
		    	}
            }
            else if (action.indexOf("cynorel.PhotoFrameWidget.Overlay.Draw1") == 0) {
                // Both overlay actions, Draw1 here and Draw2 below, start the same update task for
                // the parsed widget id.
                int widgetId = Integer.parseInt(action.substring("cynorel.PhotoFrameWidget.Overlay.Draw1".length()));
            	WidgetProvider3x3UpdateTask task = new WidgetProvider3x3UpdateTask(this, context, widgetId);
            	task.execute();
            }
            else if (action.indexOf("cynorel.PhotoFrameWidget.Overlay.Draw2") == 0) {
                int widgetId = Integer.parseInt(action.substring("cynorel.PhotoFrameWidget.Overlay.Draw2".length()));
            	WidgetProvider3x3UpdateTask task = new WidgetProvider3x3UpdateTask(this, context, widgetId);
            	task.execute();
            }
            else if (action.equals("cynorel.PhotoFrameWidget.Frame.update.all"))
            {
                // Redraws every frame, which is also what an options change does below.
                updateAllFrames(context);
            }
            else if (action.indexOf("cynorel.PhotoFrameWidget.Update") == 0)
            {
                // This action redraws on the receiving thread through refreshFrame, unlike the
                // task-based actions above.
                int appWidgetId = Integer.parseInt(action.substring("cynorel.PhotoFrameWidget.Update".length()));
                refreshFrame(context, appWidgetId);
            }
            else if (action.equals(Intent.ACTION_WALLPAPER_CHANGED))
            {}
            else if (action.indexOf("cynorel.PhotoFrameWidget.DoAction") == 0) {
                // Loads the configuration with -1 in place of 9 and acts on linkType. linkType 2
                // and 4 have no branch here, so their broadcast does nothing.
                int widgetId = Integer.parseInt(action.substring("cynorel.PhotoFrameWidget.DoAction".length()));
            	FrameConfig settings = util.loadWidgetOptions(context, widgetId, -1);
                if (settings.linkType==0) {
                	// An empty linkData2 shows the not_select_contact message and does not dial.
                	// Otherwise ACTION_CALL with a tel: URI is started from this receiver, which
                	// needs FLAG_ACTIVITY_NEW_TASK because the context is not an activity.
                	if (settings.linkData2.length() == 0) {
            			// Toast를 띄운다. 
            			Resources res = context.getResources();
            			String str = res.getString(R.string.not_select_contact);
            			Toast.makeText(context, str, Toast.LENGTH_LONG).show();
                	}
                	else {
                        Intent intent1 = new Intent(Intent.ACTION_CALL);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent1.setData(Uri.parse("tel:" + settings.linkData2));
                        context.startActivity(intent1);
                    }
                }
                else if (settings.linkType==1) {
                	if (settings.linkData2.length() == 0) {
            			// Toast를 띄운다. 
            			Resources res = context.getResources();
            			String str = res.getString(R.string.not_select_contact);
            			Toast.makeText(context, str, Toast.LENGTH_LONG).show();
                	}
                	else {
                		// Opens the messaging view addressed to linkData2 through the address
                		// extra and the mms-sms MIME type.
                		Intent intent1 = new Intent(Intent.ACTION_VIEW);
                		intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                		intent1.putExtra("address", settings.linkData2);
                		intent1.setType("vnd.android-dir/mms-sms");
                		context.startActivity(intent1);
                	}
                }
                else if (settings.linkType==3) {
                	// The package's own launch intent is preferred; when the package has none, an
                	// explicit component made from package linkData1 and class linkData2 is
                	// started instead.
                	Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(settings.linkData1);
                	if (launchIntent != null) {
    					launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                		context.startActivity(launchIntent);
                	}
                	else {
                        launchIntent = new Intent();
                		launchIntent.setComponent(new ComponentName(settings.linkData1, settings.linkData2));
                	    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                		context.startActivity(launchIntent);
                	}
                }
                else if (settings.linkType==5) {
                    PhotoFrameRenderer pictureFrame = new PhotoFrameRenderer();
		            // With browsePath set, this follows the same two-pick refresh as AutoImage.
		            // Without it, name takes memo and memo gets a random media path, as in
		            // NextImage.
		            if (settings.browsePath.length() > 0) {
				        String new_name = PhotoFrameRenderer.pickRandomFileIn(settings.browsePath);
				        if (new_name!=null && new_name.length() > 0) {						
				        	settings.name = new_name;
				            new_name = PhotoFrameRenderer.pickRandomFileIn(settings.browsePath);
				            if (new_name!=null && new_name.length() > 0)
				            	settings.memo = new_name;
			        		util.saveWidgetOptions(context, settings, true);
				            Provider3x3RefreshTask task = new Provider3x3RefreshTask(this, context, widgetId);
			            	task.execute();
				        }
		            }
		            else {
	                	settings.name = settings.memo;
		                settings.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
		        		util.saveWidgetOptions(context, settings, true);
                        Provider3x3RefreshTask task = new Provider3x3RefreshTask(this, context, widgetId);
		            	task.execute();
		            }
                }
            }
            else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)) {
            	// A size or options change redraws all frames, not only the widget whose options
            	// changed.
            	updateAllFrames(context);
            }
        }
        // Called after the custom handling so that standard actions such as APPWIDGET_UPDATE and
        // APPWIDGET_DELETED still reach AppWidgetProvider's onUpdate and onDeleted dispatch.
        super.onReceive(context, intent);
    }

    /**
     * Keeps the saved id list in step with the ids the system reports and stamps each
     * configuration as type 9. It also reschedules auto-change alarms, registers for screen
     * broadcasts once per application context, and finally runs the id-update runnable.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    	if (WidgetProvider3x3.alarmManager == null) {
            WidgetProvider3x3.alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    	}
    	// The saved-id bookkeeping runs only when getHomeAppCount returns 1. The first call after
    	// the first-check flag is set only clears the flag and records the ids.
    	if (util.getHomeAppCount(context) == 1) {
    		if (util.isFirstCheckIds(context, 9)) {
				util.clearFirstCheck(context, 9);
				util.saveWidgetIds(context, 9, appWidgetIds);
			}
			else {
	            int[] selectedIds = util.getSelectedIds(context, 9);
	            ComponentName widgetComponent;
	            int[] widgetIds;
	        	AppWidgetManager appWidgetManager1 = AppWidgetManager.getInstance(context);
	        	widgetComponent = new ComponentName(context, WidgetProvider3x3.class);
	            widgetIds = appWidgetManager1.getAppWidgetIds(widgetComponent);
	            // When the given ids are the full set the manager reports, fewer saved ids means
	            // widgets were added, so the list is replaced. The same count with different
	            // values or a different order means the ids changed, so the sizes of the old ids
	            // are mapped onto the new ids before the list is saved. More saved ids than given
	            // changes nothing.
	            if (util.arraysEqual(widgetIds, appWidgetIds)) {
	            	if (selectedIds.length < appWidgetIds.length)
	            		util.saveWidgetIds(context, 9, appWidgetIds);
	            	else if (selectedIds.length == appWidgetIds.length) {
	            		boolean equal = true;
	                	// 같은지 비교한다.
		            	for (int i = 0; i < selectedIds.length; i++) {
		            		if (selectedIds[i] != appWidgetIds[i]) {
		            			equal = false;
		            			break;
		            		}
		            	}
		            	if (!equal) {
		                	int[] selectedIdSizes = util.getWidgetSizes(context, selectedIds);
		                	util.saveWidgetMapping(context, selectedIdSizes, appWidgetIds);
	        				util.saveWidgetIds(context, 9, appWidgetIds);
		            	}
	            	}
	            }
	            else {
    				// When the given ids are only part of the reported set, the saved list is
    				// overwritten with just those ids.
    				util.saveWidgetIds(context, 9, appWidgetIds);
	            }
			}
    	}
    	
        for (int i = 0; i < appWidgetIds.length; i++) {
            int appWidgetId = appWidgetIds[i];
            FrameConfig settings = util.loadWidgetOptions(context, appWidgetId, 9);
            // Any configuration not yet stamped as type 9 is rewritten, because drawFrame draws
            // nothing for another type.
            if (settings.widgetType != 9) {
            	settings.widgetType = 9;
        		util.saveWidgetOptions(context, settings, true);
            }
            // Alarms are scheduled only for widgets that have auto change (shadow) on and a folder
            // to browse.
            if (settings.shadow && settings.browsePath.length() > 0) {
	            Intent intent1;
	            // The first trigger is now plus marginTop hours, fontSize minutes and textAlign
	            // seconds. Date's setters carry overflow into the next unit, so 14:50 plus 30
	            // minutes becomes 15:20.
	            WidgetProvider3x3.nextAlarmTime = new Date();
                int nHour = WidgetProvider3x3.nextAlarmTime.getHours();
                WidgetProvider3x3.nextAlarmTime.setHours(nHour + settings.marginTop);
                int nMinute = WidgetProvider3x3.nextAlarmTime.getMinutes();
                WidgetProvider3x3.nextAlarmTime.setMinutes(nMinute + settings.fontSize);
                int nSecond = WidgetProvider3x3.nextAlarmTime.getSeconds();
                WidgetProvider3x3.nextAlarmTime.setSeconds(nSecond + settings.textAlign);
                intent1 = new Intent(context,WidgetProvider3x3.class);
                // Unlike the tap action, this id has no leading zero, so widget 12 gives
                // cynorel.PhotoFrameWidget.AutoImage12.
                intent1.setAction("cynorel.PhotoFrameWidget.AutoImage" + String.format("%d",
                        new Object[] {Integer.valueOf(appWidgetIds[i])}));
	    		// The slot from findWidgetSlot indexes the 50-entry pendingIntents array, and the
	    		// alarm for this widget is kept at that slot.
	    		int alarm_index = util.findWidgetSlot(context, settings.widgetId);
	            if (WidgetProvider3x3.pendingIntents[alarm_index]!=null)
	            	WidgetProvider3x3.alarmManager.cancel(WidgetProvider3x3.pendingIntents[alarm_index]);	// 기존의 pending intent도 취소한다!!!
	            // Request code 0 and flags 0 are used, so the per-widget action is what keeps the
	            // PendingIntents in different slots apart.
	            WidgetProvider3x3.pendingIntents[alarm_index] = PendingIntent.getBroadcast(context, 0, intent1, 0);
	            // Type 0 is AlarmManager.RTC_WAKEUP, measured against wall-clock time as getTime()
	            // is. The interval is marginTop hours plus fontSize minutes plus textAlign seconds
	            // in milliseconds: marginTop 1, fontSize 30 and textAlign 0 give 3,600,000 +
	            // 1,800,000 = 5,400,000 ms, or ninety minutes. The sum is computed in int, so it
	            // stays correct only below about 24.8 days.
	            WidgetProvider3x3.alarmManager.setRepeating(0, WidgetProvider3x3.nextAlarmTime.getTime(), settings.fontSize * 60 * 1000 + settings.marginTop * 60 * 60 * 1000 + settings.textAlign * 1000, WidgetProvider3x3.pendingIntents[alarm_index]);
            }
        }
        
        // Screen on and off broadcasts are only delivered to receivers registered at runtime, so
        // this provider registers itself once on the application context.
        if (screenReceiverContext != context.getApplicationContext()) {
            // The context is recorded before registering, so a later onUpdate with the same
            // application context skips registration instead of adding the receiver twice.
            screenReceiverContext = context.getApplicationContext();
            IntentFilter filter_on = new IntentFilter(Intent.ACTION_SCREEN_ON);
            context.getApplicationContext().registerReceiver(this, filter_on);
            filter_on = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            context.getApplicationContext().registerReceiver(this, filter_on);
        }
        // run() is called directly, so the runnable executes on this thread and finishes before
        // super.onUpdate is called.
        new Thread(new WidgetProvider3x3UpdateIdsRunnable(this, appWidgetIds, context)).run();
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
