/*
 * Runs the 1x1 photo frame home-screen widgets, which are stored as widget type 8. Broadcasts
 * arrive in onReceive: screen on/off, picked images, next-image requests, timed auto-change
 * alarms, tap actions and widget deletion. Each handler loads a FrameConfig through MyUtil,
 * changes its picture paths (name is the shown picture, memo the queued next one) and saves it,
 * then starts an update task or redraws directly. dispatchStyle picks one of five draw methods
 * from fc.position, and each draws into one RemoteViews shared by all 1x1 widgets before pushing
 * it to a single widget id. onUpdate schedules the repeating auto-change alarms, keyed by widget
 * slot, and registers this provider for screen on/off broadcasts, which feed the static isScreenOn
 * flag.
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
import java.util.List;

/**
 * Every lookup here passes size 8, the type code this provider forces on its widgets in onUpdate.
 */
public class WidgetProvider1x1 extends AppWidgetProvider {

	/**
	 * Set in onUpdate to the first trigger time of the alarm being scheduled, and overwritten for
	 * each widget in turn.
	 */
	public static Date alarmTime = null;
	/**
	 * Fetched lazily in onUpdate; cancelAlarm uses WidgetProvider's field instead of this one.
	 */
	public static AlarmManager alarmManager = null;	
	/**
	 * Indexed by the slot from MyUtil.findWidgetSlot, so slots must stay below 50; the entries are
	 * the AutoImage broadcasts that the alarms fire.
	 */
	public static PendingIntent [] alarmIntents = new PendingIntent [50];

	/**
	 * Updated by the screen on/off broadcasts; an AutoImage alarm that fires while this is false
	 * only marks the widget hidden.
	 */
	private static boolean isScreenOn = true;	
	private static Context screenReceiverContext = null; // the application context the screen receiver is registered on
	/**
	 * Filled on the first AutoImage broadcast; while it is null, homePackages has not been built
	 * yet.
	 */
	private static ActivityManager activityManager = null;
	/**
	 * Package names of every activity that resolves ACTION_MAIN with CATEGORY_HOME, used to test
	 * whether a launcher is the top task.
	 */
	private static ArrayList homePackages = new ArrayList();
	
	MyUtil util = new MyUtil();
	
	private Handler handler = new Widget1x1DeleteFileHandler(this);
	
	/**
	 * Builds the tap action for a widget from fc.linkType. For types 0 to 2, a linked config with
	 * a non-empty linkData2 broadcasts DoAction back to this provider. Otherwise types 0, 1 and 2
	 * open MakeCallPopup, SendMessagePopup or MemoPopup. Type 3 broadcasts only when both
	 * linkData1 and linkData2 are set, and returns null otherwise. Types 4 and 5 always broadcast,
	 * and any other value opens SelectMenuPopup.
	 */
	private static PendingIntent buildPendingIntent (Context context, FrameConfig fc)
	{
		Intent intent = null;
		boolean isBroadcast = false;
		
		if (fc.linkType == 0 ) {
			if (fc.linked && fc.linkData2.length() > 0) {
    			intent = new Intent(context, WidgetProvider1x1.class);
    			isBroadcast = true;
    		} else {
    			intent = new Intent (context, MakeCallPopup.class);
    		}
		} else if (fc.linkType == 1 ) {
			if (fc.linked && fc.linkData2.length() > 0) {
				intent = new Intent(context, WidgetProvider1x1.class);
				isBroadcast = true;
    		} else {
    			intent = new Intent (context, SendMessagePopup.class);
    		}
		} else if (fc.linkType == 2 ) {
			if (fc.linked && fc.linkData2.length() > 0) {
				intent = new Intent(context, WidgetProvider1x1.class);
				isBroadcast = true;
    		} else {
    			intent = new Intent (context, MemoPopup.class);
    		}
		} else if (fc.linkType == 3 ) {
    		if (fc.linkData1.length() > 0 && fc.linkData2.length() > 0) {
    			intent = new Intent(context, WidgetProvider1x1.class);
    			isBroadcast = true;
    		}
		} else if (fc.linkType == 4) {
			intent = new Intent(context, WidgetProvider1x1.class);
			isBroadcast = true;
		} else if (fc.linkType == 5) {
			intent = new Intent(context, WidgetProvider1x1.class);
			isBroadcast = true;
		} else
    	{
			intent = new Intent(context, SelectMenuPopup.class);
    	}
    	
		if (intent == null) return null;
		// The popups read the widget id from the "index" extra, while onReceive reads it back from
		// the action suffix.
		intent.putExtra("index", fc.widgetId);
    	
    	// Request code 0 and flags 0 are shared by every widget, so only the per-widget action
    	// keeps their PendingIntents apart; extras play no part in PendingIntent matching.
    	PendingIntent pendingIntent;
    	if ( isBroadcast ) {
    		// Widget 12 gets "cynorel.PhotoFrameWidget.DoAction012", and onReceive turns the
    		// 33-character-prefix suffix "012" back into 12 with parseInt.
    		intent.setAction("cynorel.PhotoFrameWidget.DoAction" +  
        			String.format("0%d", fc.widgetId));
    		pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
    		    		
    	} else {    		
    		intent.setAction(String.format("0%d", fc.widgetId));
    		pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
    	}
    	
	    return pendingIntent;
	}
	
	/**
	 * A bare name such as "f.png" becomes a file in the app's private files directory; anything
	 * containing '/' is taken as a full path.
	 */
	private static Uri toUri(Context context, String name) {
		File file = null;
		if (name.indexOf("/") < 0) {
			file = context.getFileStreamPath(name);
		} else {
			file = new File(name);
		}
		
		return Uri.fromFile(file);
	}
	
	private void refreshAll (Context context) {
				
		// Redraws all 1x1 widgets on a background task.
		new WidgetProvider1x1UpdateAllTask(this, context).execute();
	}
	
	/**
	 * Redraws only the stored 1x1 widget whose id equals wdi; if none matches, nothing is drawn.
	 */
	private void refreshWidgets (Context context, int wdi) {
		
		ArrayList list = util.getWidgetsBySize(context, 8);
    	FrameConfig fc = null;
    	for (int i = 0; i < list.size(); i++) {
    		fc = (FrameConfig)list.get(i);
    		if (fc.widgetId == wdi) {
    			dispatchStyle (context, fc.widgetId);
    		}
    	}
	}
		
	/**
	 * Draws style 1, whose overlay comes from position % 3 (position 1 gives over2). A non-empty
	 * filePath is the fresh file name from dispatchStyle: the renderer is called with it, and the
	 * view then shows that file, either by Uri when FrameOptions.shown is set or as a bitmap
	 * loaded at up to 2000x2000. If loading fails, including OutOfMemoryError, the error is
	 * printed and the view keeps its previous image. An empty path puts the rendered bitmap
	 * straight into the view.
	 */
	private void drawFrameStyle1 (Context context, int wdi, String filePath) {
		PhotoFrameRenderer ir = new PhotoFrameRenderer();
		
		// One RemoteViews is shared by all 1x1 widgets through the holder, so each call replaces
		// the click intent and image set for the previous widget before pushing to wdi.
		RemoteViews rv = WidgetRemoteViewsHolder1x1.getInstance().getRemoteViews();    					
		if (rv == null) {
			rv = new RemoteViews(context.getPackageName(), R.layout.frame_1x1);
			WidgetRemoteViewsHolder1x1.getInstance().setRemoteViews(rv);								
		}
    	
		FrameConfig fc = util.loadWidgetOptions(context, wdi, 8);
    	
    	// A widgetId of -1 means no stored options: the widget is seeded with two random media
    	// paths, style position 0 and type 8, and saved at once so later handlers find it.
    	if (fc.widgetId == -1) {
    		fc.widgetId = wdi;
    		fc.name = PhotoFrameRenderer.pickRandomMediaPath(context);
    		fc.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
    		fc.widgetType = 8;
    		fc.position = 0;    		
    		util.saveWidgetOptions(context, fc, true);
    	} 
    	
    	int ovLayId = R.drawable.frame_1x1_1_over1;
    	
    	if (fc.position%3 == 0) ovLayId = R.drawable.frame_1x1_1_over1;
    	else if (fc.position%3 == 1) ovLayId = R.drawable.frame_1x1_1_over2;
    	else if (fc.position%3 == 2) ovLayId = R.drawable.frame_1x1_1_over3;
    	
		rv.setOnClickPendingIntent(R.id.ivFrame, buildPendingIntent (context, fc));

		if (filePath.length() > 0) {			
			ir.drawSquareFrameA(context, context.getResources().getDrawable(R.drawable.wallpaper), fc,
				ovLayId, filePath, fc.alignment, false);
			
    		if (FrameOptions.shown) {
    			rv.setImageViewUri(R.id.ivFrame, toUri(context, filePath));
    		} else {    			
    			Bitmap bitmap = null;    		
        		new MyUtil();
        		try {    			
        			bitmap = MyUtil.loadBitmap(context, filePath, 2000, 
        					2000, fc.marginLeft, fc);
        			rv.setImageViewBitmap(R.id.ivFrame, bitmap);
        		} catch (OutOfMemoryError e1) {
        			e1.printStackTrace();
        		} catch (Exception e1) {
        			e1.printStackTrace();
        		}
        	}
		} else { 
			rv.setImageViewBitmap(R.id.ivFrame, 
					ir.drawSquareFrameA(context, context.getResources().getDrawable(R.drawable.wallpaper), 
    						fc, ovLayId, filePath, fc.alignment, false)); 
		}
		
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);        
        widgetManager.updateAppWidget(wdi, rv);		
	}
	
	/**
	 * Cancels the alarm PendingIntent kept by the provider class that matches fc.widgetType (2, 6,
	 * 0, 1, 10, 8, 9 or 11); other types cancel nothing.
	 */
	private static void cancelAlarm (Context context, FrameConfig fc, int idx) {
		
		if (WidgetProvider.alarmManager == null) {
			WidgetProvider.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		}	
		
		if (WidgetProvider.alarmManager != null) {  			
			if (fc.widgetType == 2) {
				WidgetProvider.alarmManager.cancel(WidgetProvider.alarmIntents[idx]);
			} else if (fc.widgetType == 6) {
				WidgetProvider.alarmManager.cancel(WidgetProvider2x2.alarmIntents[idx]);
			} else if (fc.widgetType == 0) {
				WidgetProvider.alarmManager.cancel(WidgetProvider4x4.alarmIntents[idx]);	   	
			} else if (fc.widgetType == 1) {
				WidgetProvider.alarmManager.cancel(WidgetProvider4x3.alarmIntents[idx]);
			} else if (fc.widgetType == 10) {
				WidgetProvider.alarmManager.cancel(WidgetProvider3x2.alarmIntents[idx]);
			} else if (fc.widgetType == 8) {
				// The static array is empty in a fresh process, so an intent is rebuilt for the
				// widget to give AlarmManager something to match against the registered alarm.
				if (WidgetProvider1x1.alarmIntents[idx] == null) {
					WidgetProvider1x1.alarmIntents[idx] = MyUtil.autoImageIntent(context, WidgetProvider1x1.class, fc.widgetId);
				}
				WidgetProvider.alarmManager.cancel(WidgetProvider1x1.alarmIntents[idx]);
			} else if (fc.widgetType == 9) {
				WidgetProvider.alarmManager.cancel(WidgetProvider3x3.pendingIntents[idx]);
			} else if (fc.widgetType == 11) {
				WidgetProvider.alarmManager.cancel(WidgetProvider5x5.alarmIntents[idx]);
			}
		} 
	}
	
	// Redraws the widget in its current style without creating a new frame file.
	static void redrawFrame (WidgetProvider1x1 provider, Context context, int wdi) {
		// Negative ids are ignored, and so are configs not stored as type 8.
		if (wdi < 0) return;
		
		FrameConfig fc = provider.util.loadWidgetOptions(context, wdi, 8);
		fc.widgetId = wdi;
		
		if (fc.widgetType != 8) return;
		
		// Positions 0-2, 3-5 and 6-8 select styles 1, 2 and 3; 998 selects style 5 and 999 style
		// 4. Any other value draws nothing, and the empty path makes each style render straight to
		// a bitmap.
		switch (fc.position) {
		case 0:
		case 1:
		case 2:
			provider.drawFrameStyle1(context, wdi, "");
			break;
		case 3:
		case 4:
		case 5:
			provider.drawFrameStyle2(context, wdi, "");
			break;
		case 6:
		case 7:
		case 8:
			provider.drawFrameStyle3(context, wdi, "");
			break;
		case 998:
			provider.drawFrameStyle5(context, wdi, "");
			break;
		case 999:
			provider.drawFrameStyle4(context, wdi, "");
			break;
		}
	}
	
	/**
	 * Redraws widget wdi in the style given by fc.position. When MyUtil.hasFrameDataDir() is true
	 * and fc.showDate is set, each branch renders into a newly named file, deletes the previous
	 * file named by fc.clockFormat and saves the new name. The old file is deleted only after the
	 * draw, and the fresh name gives the view a different Uri each time. Otherwise the style is
	 * drawn to a bitmap with an empty path. Unknown positions draw nothing.
	 */
	final void dispatchStyle (Context context, int wdi) {
    	if (wdi < 0 ) return;
    	
    	PhotoFrameRenderer pr = new PhotoFrameRenderer();
    	FrameConfig fc = util.loadWidgetOptions(context, wdi, 8);
 		
    	String filePath;
    	
    	switch (fc.position) {
    	case 998:
    		if (MyUtil.hasFrameDataDir() && fc.showDate) {
    			// The draw methods reload their own config, so the new name reaches them only
    			// through the parameter and reaches storage only through saveDrawnFileName.
    			filePath = fc.clockFormat;
    			fc.clockFormat = pr.createPhotoFileName(context);     			
     			
     			drawFrameStyle5(context, wdi, fc.clockFormat);
     			MyUtil.deleteFile(context, filePath);
     			util.saveDrawnFileName(context, wdi, fc.clockFormat);
     			
     		} else 
     			drawFrameStyle5 (context, wdi, "");
     		
    		break;
    	case 999:
    		if (MyUtil.hasFrameDataDir() && fc.showDate) {
    			filePath = fc.clockFormat;
    			fc.clockFormat = pr.createPhotoFileName(context); 
     			
     			drawFrameStyle4(context, wdi, fc.clockFormat);
     			MyUtil.deleteFile(context, filePath);
     			util.saveDrawnFileName(context, wdi, fc.clockFormat);
     			
     		} else 
     			drawFrameStyle4 (context, wdi, "");
     		        			
    		break;
    	case 0:
    	case 1:
    	case 2:
    		if (MyUtil.hasFrameDataDir() && fc.showDate) {
    			filePath = fc.clockFormat;
    			fc.clockFormat = pr.createPhotoFileName(context);    			
     			
     			drawFrameStyle1(context, wdi, fc.clockFormat);
     			MyUtil.deleteFile(context, filePath);
     			util.saveDrawnFileName(context, wdi, fc.clockFormat);
     			
     		} else 
     			drawFrameStyle1 (context, wdi, "");
     		
    		break;
    	case 3:
    	case 4:
    	case 5:
    		if (MyUtil.hasFrameDataDir() && fc.showDate) {
    			filePath = fc.clockFormat;
    			fc.clockFormat = pr.createPhotoFileName(context);    			
     			
     			drawFrameStyle2(context, wdi, fc.clockFormat);
     			MyUtil.deleteFile(context, filePath);
     			util.saveDrawnFileName(context, wdi, fc.clockFormat);
     			
     		} else 
     			drawFrameStyle2 (context, wdi, "");
     		
    		break;
    	case 6:
    	case 7: 
    	case 8:
    		if (MyUtil.hasFrameDataDir() && fc.showDate) {
    			filePath = fc.clockFormat;
    			fc.clockFormat = pr.createPhotoFileName(context);    			
     			
     			drawFrameStyle3(context, wdi, fc.clockFormat);
     			MyUtil.deleteFile(context, filePath);
     			util.saveDrawnFileName(context, wdi, fc.clockFormat);
     			
     		} else 
     			drawFrameStyle3 (context, wdi, "");     		
    		
        	break;
		}
    }
	    
    /**
     * Same flow as drawFrameStyle1, using drawSquareFrameB and the frame_1x1_2 overlays chosen by
     * position % 3.
     */
    final void drawFrameStyle2 (Context context, int wdi, String filePath) {
		PhotoFrameRenderer ir = new PhotoFrameRenderer();
		
		RemoteViews rv = WidgetRemoteViewsHolder1x1.getInstance().getRemoteViews();    					
		if (rv == null) {
			rv = new RemoteViews(context.getPackageName(), R.layout.frame_1x1);
			WidgetRemoteViewsHolder1x1.getInstance().setRemoteViews(rv);								
		}
    	
		FrameConfig fc = util.loadWidgetOptions(context, wdi, 8);    	
    	
    	if (fc.widgetId == -1) {
    		fc.widgetId = wdi;
    		fc.name = PhotoFrameRenderer.pickRandomMediaPath(context);
    		fc.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
    		fc.widgetType = 8;    		
    		fc.position = 0;
    		util.saveWidgetOptions(context, fc, true);
    	} 
    	
    	int ovLayId = R.drawable.frame_1x1_2_over1;
    	
    	if (fc.position%3 == 0) ovLayId = R.drawable.frame_1x1_2_over1;
    	else if (fc.position%3 == 1) ovLayId = R.drawable.frame_1x1_2_over2;
    	else if (fc.position%3 == 2) ovLayId = R.drawable.frame_1x1_2_over3;
    	
		rv.setOnClickPendingIntent(R.id.ivFrame, buildPendingIntent (context, fc));

		if (filePath.length() > 0) {			
			ir.drawSquareFrameB(context, context.getResources().getDrawable(R.drawable.wallpaper), fc,
				ovLayId, filePath, fc.alignment, false);			
			
			if (FrameOptions.shown) {
    			rv.setImageViewUri(R.id.ivFrame, toUri(context, filePath));
    		} else {    			
    			Bitmap bitmap = null;    		
        		new MyUtil();
        		try {    			
        			bitmap = MyUtil.loadBitmap(context, filePath, 2000, 
        					2000, fc.marginLeft, fc);
        			rv.setImageViewBitmap(R.id.ivFrame, bitmap);
        		} catch (OutOfMemoryError e1) {
        			e1.printStackTrace();
        		} catch (Exception e1) {
        			e1.printStackTrace();
        		}
        	}
		} else { 
			rv.setImageViewBitmap(R.id.ivFrame, 
					ir.drawSquareFrameB(context, context.getResources().getDrawable(R.drawable.wallpaper), 
    						fc, ovLayId, filePath, fc.alignment, false)); 
		}
		
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);        
        widgetManager.updateAppWidget(wdi, rv);		
	}
    
    /**
     * Same flow as drawFrameStyle1, using drawSquareFrameC and the frame_1x1_3 overlays chosen by
     * position % 3.
     */
    final void drawFrameStyle3 (Context context, int wdi, String filePath) {
		PhotoFrameRenderer ir = new PhotoFrameRenderer();
		
		RemoteViews rv = WidgetRemoteViewsHolder1x1.getInstance().getRemoteViews();    					
		if (rv == null) {
			rv = new RemoteViews(context.getPackageName(), R.layout.frame_1x1);
			WidgetRemoteViewsHolder1x1.getInstance().setRemoteViews(rv);								
		}
    	
		FrameConfig fc = util.loadWidgetOptions(context, wdi, 8);    	
    	
    	if (fc.widgetId == -1) {
    		fc.widgetId = wdi;
    		fc.name = PhotoFrameRenderer.pickRandomMediaPath(context);
    		fc.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
    		fc.widgetType = 8;
    		fc.position = 0;
    		util.saveWidgetOptions(context, fc, true);
    	} 
    	
    	int ovLayId = R.drawable.frame_1x1_3_over1;
    	
    	if (fc.position%3 == 0) ovLayId = R.drawable.frame_1x1_3_over1;
    	else if (fc.position%3 == 1) ovLayId = R.drawable.frame_1x1_3_over2;
    	else if (fc.position%3 == 2) ovLayId = R.drawable.frame_1x1_3_over3;
    	
		rv.setOnClickPendingIntent(R.id.ivFrame, buildPendingIntent (context, fc));

		if (filePath.length() > 0) {			
			ir.drawSquareFrameC(context, context.getResources().getDrawable(R.drawable.wallpaper), fc,
				ovLayId, filePath, fc.alignment, false);			
			
			if (FrameOptions.shown) {
    			rv.setImageViewUri(R.id.ivFrame, toUri(context, filePath));
    		} else {
    			Bitmap bitmap = null;    		
        		new MyUtil();
        		try {
        			bitmap = MyUtil.loadBitmap(context, filePath, 2000, 
        					2000, fc.marginLeft, fc);
        			rv.setImageViewBitmap(R.id.ivFrame, bitmap);
        		} catch (OutOfMemoryError e1) {
        			e1.printStackTrace();
        		} catch (Exception e1) {
        			e1.printStackTrace();
        		}
        	}
		} else { 
			rv.setImageViewBitmap(R.id.ivFrame, 
					ir.drawSquareFrameC(context, context.getResources().getDrawable(R.drawable.wallpaper), 
    						fc, ovLayId, filePath, fc.alignment, false)); 
		}
		
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);        
        widgetManager.updateAppWidget(wdi, rv);		
	}
    
    /**
     * Same flow as drawFrameStyle1 but without an overlay; renderPhotoCard draws the picture and
     * uses alignment.
     */
    final void drawFrameStyle4 (Context context, int wdi, String filePath) {
		PhotoFrameRenderer ir = new PhotoFrameRenderer();
		
		RemoteViews rv = WidgetRemoteViewsHolder1x1.getInstance().getRemoteViews();    					
		if (rv == null) {
			rv = new RemoteViews(context.getPackageName(), R.layout.frame_1x1);
			WidgetRemoteViewsHolder1x1.getInstance().setRemoteViews(rv);								
		}
    	
		FrameConfig fc = util.loadWidgetOptions(context, wdi, 8);    	
    	
    	if (fc.widgetId == -1) {
    		fc.widgetId = wdi;
    		fc.name = PhotoFrameRenderer.pickRandomMediaPath(context);
    		fc.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
    		fc.widgetType = 8;
    		fc.position = 0;
    		util.saveWidgetOptions(context, fc, true);
    	} 
    	
		rv.setOnClickPendingIntent(R.id.ivFrame, buildPendingIntent (context, fc));

		if (filePath.length() > 0) {			
			ir.renderPhotoCard(context, context.getResources().getDrawable(R.drawable.wallpaper), fc,
				filePath, fc.alignment, false);
			
    		if (FrameOptions.shown) {
    			rv.setImageViewUri(R.id.ivFrame, toUri(context, filePath));
    		} else {
    			Bitmap bitmap = null;    		
        		new MyUtil();
        		try {
        			bitmap = MyUtil.loadBitmap(context, filePath, 2000, 
        					2000, fc.marginLeft, fc);
        			rv.setImageViewBitmap(R.id.ivFrame, bitmap);
        		} catch (OutOfMemoryError e1) {
        			e1.printStackTrace();
        		} catch (Exception e1) {
        			e1.printStackTrace();
        		}
        	}
		} else { 
			rv.setImageViewBitmap(R.id.ivFrame, 
					ir.renderPhotoCard(context, 
    						context.getResources().getDrawable(R.drawable.wallpaper), 
    						fc, filePath, fc.alignment, false)); 
		}
		
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);        
        widgetManager.updateAppWidget(wdi, rv);		
	}
    
    /**
     * Same flow as drawFrameStyle1, with renderLayoutFrame2 taking only the config and path.
     */
    final void drawFrameStyle5 (Context context, int wdi, String filePath) {
		PhotoFrameRenderer ir = new PhotoFrameRenderer();
		
		RemoteViews rv = WidgetRemoteViewsHolder1x1.getInstance().getRemoteViews();    					
		if (rv == null) {
			rv = new RemoteViews(context.getPackageName(), R.layout.frame_1x1);
			WidgetRemoteViewsHolder1x1.getInstance().setRemoteViews(rv);								
		}
    	
		FrameConfig fc = util.loadWidgetOptions(context, wdi, 8);    	
    	
    	if (fc.widgetId == -1) {
    		fc.widgetId = wdi;
    		fc.name = PhotoFrameRenderer.pickRandomMediaPath(context);
    		fc.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
    		fc.widgetType = 8;
    		fc.position = 0;
    		util.saveWidgetOptions(context, fc, true);
    	} 
    	
		rv.setOnClickPendingIntent(R.id.ivFrame, buildPendingIntent (context, fc));

		if (filePath.length() > 0) {			
			context.getResources().getDrawable(R.drawable.wallpaper);
			int alignment = fc.alignment;
			ir.renderLayoutFrame2(context, fc, filePath, false);
			
    		if (FrameOptions.shown) {
    			rv.setImageViewUri(R.id.ivFrame, toUri(context, filePath));
    		} else {
    			Bitmap bitmap = null;    		
        		new MyUtil();
        		try {
        			bitmap = MyUtil.loadBitmap(context, filePath, 2000, 
        					2000, fc.marginLeft, fc);
        			rv.setImageViewBitmap(R.id.ivFrame, bitmap);
        		} catch (OutOfMemoryError e1) {
        			e1.printStackTrace();
        		} catch (Exception e1) {
        			e1.printStackTrace();
        		}
        	}
		} else { 
			context.getResources().getDrawable(R.drawable.wallpaper);
			int alignment = fc.alignment;
			rv.setImageViewBitmap(R.id.ivFrame, 
					ir.renderLayoutFrame2(context, fc, filePath, false)); 
		}
		
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);        
        widgetManager.updateAppWidget(wdi, rv);		
	}
    
    @Override
    public void onReceive(Context context, Intent intent) {   
    	
    	// The handlers below parse the widget id from the end of the action, so a suffix that is
    	// not a number throws NumberFormatException.
    	if (intent == null || context == null) return;
    	
    	new PhotoFrameRenderer();    	
    	
    	String action = intent.getAction();
    	if (action != null) {
    		
    		// Any widget whose auto-change was skipped while the screen was off or a launcher was
    		// not in front is unhidden, and gets a fresh AutoImage broadcast so the skipped change
    		// runs now.
    		if (action.equals(Intent.ACTION_SCREEN_ON)) {
    			isScreenOn = true;
    			
    			ArrayList list = util.getWidgetsBySize(context, 8);
    			
    			FrameConfig fc = null;
    			for (int i = 0; i < list.size(); i++) {
    				fc = (FrameConfig)list.get(i);
    				if (fc.hidden) {
    					fc.hidden = false;
        				util.saveWidgetOptions(context, fc, true);
        				
        				Intent intent1 = new Intent(context, WidgetProvider1x1.class);
        				intent1.setAction("cynorel.PhotoFrameWidget.AutoImage" + fc.widgetId);
        				context.sendBroadcast(intent1);
    				}
    			}
			        				
    		} else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
    			isScreenOn = false;
    			
    		} else if (action.indexOf("cynorel.PhotoFrameWidget.Image.Pickup") == 0) { 
    			// The prefix "cynorel.PhotoFrameWidget.Image.Pickup" is 37 characters, so
    			// "...Pickup7" yields widget 7.
    			int wdi = Integer.parseInt(action.substring(37));
    			
    			String filePath = intent.getStringExtra("imagepath");
    			int position = intent.getIntExtra("selectimagepos", -1);
    			    			
    			if (MyUtil.fileExists(filePath)) {			
    				FrameConfig fc = util.loadWidgetOptions(context, wdi, 8);
    				if (fc.widgetId != -1) {
    					// A picked image at position 1 replaces the queued next picture (memo);
    					// any other position replaces the shown one (name).
    					if (position == 1) fc.memo = filePath;
    					else fc.name = filePath;
    					util.saveWidgetOptions(context, fc, true);
    					    				
    					new WidgetProvider1x1ForcedUpdateTask(this, context, fc.widgetId).execute();
    				}
    			}

    			
    		} else if (action.indexOf("cynorel.PhotoFrameWidget.NextImage") == 0 ) {
    			// The 34-character NextImage prefix is followed by the id. The queued memo becomes
    			// the shown picture and a new random one is queued, so the image seen next was
    			// chosen one step earlier.
    			int wdi = Integer.parseInt(action.substring(34));
    			    			
    			FrameConfig fc = util.loadWidgetOptions(context, wdi, 8);
    			
    			if (fc.widgetId == -1) {
    				fc.widgetId = wdi;
    				fc.name = PhotoFrameRenderer.pickRandomMediaPath(context);
            		fc.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
    				fc.widgetType = 8;    				
    				fc.position = 0;
    				util.saveWidgetOptions(context, fc, true);    				
    			} else {
    				fc.name = fc.memo;
    				fc.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
    				util.saveWidgetOptions(context, fc, true);
    			}    			
    			    			
				new WidgetProvider1x1ForcedUpdateTask(this, context, wdi).execute();
    			
    		} else if (action.indexOf("cynorel.PhotoFrameWidget.Frame.Select") == 0 ) {
    			// The 37-character Frame.Select prefix is followed by the id; only a forced redraw
    			// follows.
    			int wdi = Integer.parseInt(action.substring(37));
    			
				new WidgetProvider1x1ForcedUpdateTask(this, context, wdi).execute();
    		} else if (action.equals (AppWidgetManager.ACTION_APPWIDGET_ENABLED)) {
    			
    		} else if (action.equals (AppWidgetManager.ACTION_APPWIDGET_DELETED)) {
    			Bundle bundle = intent.getExtras();
    	        if (bundle != null && bundle.containsKey(AppWidgetManager.EXTRA_APPWIDGET_ID)) {    	        	
    	        	int wdi = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
        			
        			FrameConfig fc = util.loadWidgetOptions(context, wdi, 8);            			
        			
        			// Only widgets with shadow set had an auto-change alarm scheduled, so only
        			// those are cancelled.
        			if (fc.shadow)
        				cancelAlarm (context, fc, MyUtil.findWidgetSlot(context, fc.widgetId) ); 		
            			
        	        MyUtil.resetWidgetSettings(context, wdi);    	                		
    	        	// The widget id is dropped from the stored type-8 list only when
    	        	// MyUtil.getHomeAppCount returns 1, the same condition under which onUpdate
    	        	// maintains that list.
    	        	if (MyUtil.getHomeAppCount(context) == 1) {
    	        		MyUtil.removeWidgetId(context, 8, wdi);    	        		
    	        	}
    	        }
    		} else if (action.indexOf("cynorel.PhotoFrameWidget.AutoImage") == 0) { 
    			// Handles the repeating alarm set in onUpdate; the 34-character AutoImage prefix
    			// is followed by the id.
    			int wdi = Integer.parseInt(action.substring(34));
    			
    			FrameConfig fc = util.loadWidgetOptions(context, wdi, 8);
    			
    			boolean isTopActivity = false;
    			
    			// Runs once per process and caches both the ActivityManager and the launcher
    			// package list.
    			if (activityManager == null) {
    				activityManager = (ActivityManager)
    						context.getSystemService(Context.ACTIVITY_SERVICE);
    				Intent homeActivities = new Intent(); 
					homeActivities.setAction(Intent.ACTION_MAIN); 
					homeActivities.addCategory(Intent.CATEGORY_HOME); 
					
					List<ResolveInfo> ril = context.getPackageManager().queryIntentActivities(homeActivities, 0);			        
					for (ResolveInfo ri:ril) 					
					{
						if (ri.activityInfo.packageName != null) {
							homePackages.add(ri.activityInfo.packageName);
						}
					}
				}
    			
				if (activityManager != null) {
					// The change counts as visible only when the top task's package is one of the
					// launcher packages.
					List <ActivityManager.RunningTaskInfo> tp = activityManager.getRunningTasks(1);
					if (tp != null && tp.size()>0) {
						Object obj = tp.get(0).topActivity;
						String pName = ((ComponentName)obj).getPackageName();
						if (pName != null) {
							for (int i = 0; i < homePackages.size(); i++) {
								if (pName.equals(homePackages.get(i))) {
									isTopActivity = true;
									break;
								}
							}
						}
					}
					
				}
				
				// A change that nobody would see is deferred: the widget is marked hidden, and the
				// screen-on handler re-sends AutoImage for it.
				if (!isScreenOn || !isTopActivity) {
		    			fc.hidden = true;
	    				util.saveWidgetOptions(context, fc, true);
	    			} else {    			    				
	    				// shadow may have been cleared since the alarm was set, so the alarm is
	    				// cancelled and no picture is changed.
	    				if (!fc.shadow)
	    					cancelAlarm (context, fc, MyUtil.findWidgetSlot(context, fc.widgetId) );
				    		
				    	if (fc.browsePath.length() > 0 && fc.shadow) {			    		
				    		String filePath = PhotoFrameRenderer.pickRandomFileIn(fc.browsePath);
				    		if (filePath != null && filePath.length() > 0) {
				    			fc.name = filePath;
				    			// A second random pick from the folder becomes the queued picture;
				    			// if it comes back empty, the old memo is kept.
				    			filePath = PhotoFrameRenderer.pickRandomFileIn(fc.browsePath);
				    			if (filePath != null && filePath.length() > 0) {
				    				fc.memo = filePath;
				    			}
								util.saveWidgetOptions(context, fc, true);			    		
					    		new WidgetProvider1x1ForcedUpdateTask(this, context, wdi).execute();
				    		}
				    	}
	    			}
				    
    		} else if (action.indexOf("cynorel.PhotoFrameWidget.Overlay.Draw1") == 0) { 
    			// The 38-character Overlay.Draw1 and Overlay.Draw2 prefixes both start a normal
    			// update task for the id.
    			int wdi = Integer.parseInt(action.substring(38));
    			new WidgetProvider1x1UpdateTask(this, context, wdi).execute();
    			
    		} else if (action.indexOf("cynorel.PhotoFrameWidget.Overlay.Draw2") == 0) { 
    			int wdi = Integer.parseInt(action.substring(38));
    			new WidgetProvider1x1UpdateTask(this, context, wdi).execute();
    			    			
    		} else if ( action.equals("cynorel.PhotoFrameWidget.Frame.update.all")) {
					
    			refreshAll (context);
    		} else if ( action.indexOf("cynorel.PhotoFrameWidget.Update") == 0) {
    			// The 31-character Update prefix is followed by the id, which is redrawn on this
    			// thread through refreshWidgets.
    			int wdi = Integer.parseInt(action.substring(31));
    			    			
    			refreshWidgets (context, wdi);
    			
    		} else if (action.equals(Intent.ACTION_WALLPAPER_CHANGED)) {    			
    			
    		} else if (action.indexOf("cynorel.PhotoFrameWidget.DoAction") == 0) {
        		// Runs the tap action whose broadcast buildPendingIntent created. The id suffix
        		// keeps its leading 0, which parseInt ignores. Link types 2 and 4 do nothing here.
        		int wdi = Integer.parseInt(action.substring(33));
        		FrameConfig fc = util.loadWidgetOptions(context, wdi, -1);
        		        		
        		if (fc.linkType == 0) {
        			
        			// An empty linkData2 means no contact was chosen, so a toast is shown instead
        			// of dialing.
        			if (fc.linkData2.length() == 0) {
        				Toast.makeText(context, context.getString(R.string.not_select_contact), 
        						Toast.LENGTH_LONG).show();
        			} else {
        				// NEW_TASK is needed because a receiver's context is not an activity.
        				Intent myIntent = new Intent(Intent.ACTION_CALL);
        				myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
        				myIntent.setData(Uri.parse("tel:" + fc.linkData2));
        				context.startActivity(myIntent); 
        			}
        			
        		} else if (fc.linkType == 1) {
        			if (fc.linkData2.length() == 0) {
        				Toast.makeText(context, context.getString(R.string.not_select_contact), 
        						Toast.LENGTH_LONG).show();
        			} else {
        				Intent it = new Intent(Intent.ACTION_VIEW);
        				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
        				it.putExtra("address", fc.linkData2);
    		            it.setType("vnd.android-dir/mms-sms");
    		            context.startActivity(it);
        			}
        			
        		} else if (fc.linkType == 3) {
        			// linkData1 is a package name; if it has no launch intent, the explicit
        			// component linkData1/linkData2 is started instead.
        			Intent intent1 = context.getPackageManager()
        				.getLaunchIntentForPackage(fc.linkData1);
        			if (intent1 != null) {
        				intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
        				context.startActivity(intent1);
        			} else {
        				Intent intent2 = new Intent();
                        intent2.setComponent (new ComponentName(fc.linkData1, fc.linkData2) );
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
                        context.startActivity(intent2);
        			}
        			
        		} else if (fc.linkType == 5) {
        			new PhotoFrameRenderer();
        			// With a browse folder, both pictures are drawn from it, as in AutoImage;
        			// without one, the widget advances like NextImage.
        			if (fc.browsePath.length() > 0) {
        				String filePath = PhotoFrameRenderer.pickRandomFileIn(fc.browsePath);
        				if (filePath != null && filePath.length() > 0) {
        					fc.name = filePath;
        					filePath = PhotoFrameRenderer.pickRandomFileIn(fc.browsePath);
        					if (filePath != null && filePath.length() > 0) {
        						fc.memo = filePath;
        					}
        					util.saveWidgetOptions(context, fc, true);			    		
        					new WidgetProvider1x1ForcedUpdateTask(this, context, wdi).execute();
        				}
        			} else {
        				fc.name = fc.memo;
        				fc.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
        				util.saveWidgetOptions(context, fc, true);
        				
        				new WidgetProvider1x1ForcedUpdateTask(this, context, wdi).execute();
        			}
        		}
        		
        	} else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)) {
        		refreshAll (context); 	
        	}
    	}
    		
    	// The base class still handles the standard widget broadcasts, including the DELETED one
    	// handled above.
    	super.onReceive(context, intent);    	
    }
    
    @Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, 
			int[] appWidgetIds) {
		
    	FrameConfig fc;
		
    	// Filled here so the repeating alarms below have a manager to use.
    	if (alarmManager == null) {
			alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		}
    	
    	// When MyUtil.getHomeAppCount returns 1, the stored type-8 id list is kept in step with
    	// the ids passed in. The first call just saves them. A shorter stored list is overwritten.
    	// A list of equal length whose ids differ position by position has the old sizes mapped
    	// onto the new ids before it is saved. If the live ids differ from the passed ones, the
    	// passed ids are saved.
    	if (MyUtil.getHomeAppCount(context) == 1) {
    		if (MyUtil.isFirstCheckIds (context, 8)) {
    			MyUtil.clearFirstCheck(context, 8);
    			MyUtil.saveWidgetIds (context, 8, appWidgetIds);
    			
    		} else {
    			int [] selectedIds = MyUtil.getSelectedIds (context, 8);        	    	
    			int [] curIds = AppWidgetManager.getInstance(context).
        					getAppWidgetIds(new ComponentName(context, WidgetProvider1x1.class));
    			
        		if (MyUtil.arraysEqual (curIds, appWidgetIds)) {        			
	    			if (selectedIds.length < appWidgetIds.length) {
	    				MyUtil.saveWidgetIds (context, 8, appWidgetIds);
	    				
	    			} else if (selectedIds.length == appWidgetIds.length) {
	    				boolean isSame = true;
	    				for (int i = 0; i < selectedIds.length; i++) {
	        				if (selectedIds[i] != appWidgetIds[i]) {
	        					isSame = false;
	        					break;
	        				}
	        			}
	    				
	    				if (!isSame) {
	    					int [] sizes = MyUtil.getWidgetSizes (context, selectedIds);    					
	    					MyUtil.saveWidgetMapping (context, sizes, appWidgetIds);
	    					MyUtil.saveWidgetIds (context, 8, appWidgetIds);
	    				}
	    			} 
				} else
					MyUtil.saveWidgetIds (context, 8, appWidgetIds);
    		}
    	}
    	    	
        for (int i = 0; i < appWidgetIds.length; i++) {    	
        	
        	fc = util.loadWidgetOptions(context, appWidgetIds[i], 8);    		
    		
        	// Configs loaded under another type are re-tagged as type 8 so later lookups find
        	// them.
        	if (fc.widgetType != 8) {
        		fc.widgetType = 8;
        		util.saveWidgetOptions(context, fc, true);
        	}
        	
        	// Only widgets with shadow set and a browse folder get an auto-change alarm.
        	if (!fc.shadow || fc.browsePath.length() <= 0) continue;
        	    		
        	// Date normalises overflowing fields. With marginTop 1, fontSize 30 and textAlign 0,
        	// the first run is 90 minutes from now and repeats every 3,600,000 + 1,800,000 =
        	// 5,400,000 ms.
        	alarmTime = new Date (); 
    		alarmTime.setHours(alarmTime.getHours() + fc.marginTop); 
    		alarmTime.setMinutes(alarmTime.getMinutes() + fc.fontSize);  
    		alarmTime.setSeconds(alarmTime.getSeconds() + fc.textAlign);
    		
    		Intent intent = new Intent(context, WidgetProvider1x1.class);
    		intent.setAction("cynorel.PhotoFrameWidget.AutoImage" + 
    			String.format("%d", appWidgetIds[i]));    		
    		
    		int idx = MyUtil.findWidgetSlot (context, fc.widgetId);
    		
    		// The earlier alarm for this slot is cancelled first so that each widget keeps a
    		// single repeating alarm.
    		if (alarmIntents[idx] != null)
    			alarmManager.cancel(alarmIntents[idx]);
    		
    		alarmIntents[idx] = PendingIntent.getBroadcast(context, 0, intent, 0);
    		
    		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmTime.getTime(), 
    				60*60*1000*fc.marginTop + 60*1000*fc.fontSize + 1000 * fc.textAlign, 
    				alarmIntents[idx]);
        }
        
        // Screen on/off broadcasts are only delivered to receivers registered at runtime, so this
        // provider instance registers itself once for each application context object.
        if (screenReceiverContext != context.getApplicationContext()) {
        	screenReceiverContext = context.getApplicationContext();
        	IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        	context.getApplicationContext().registerReceiver(this, intentFilter);
        
        	intentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        	context.getApplicationContext().registerReceiver(this, intentFilter);
        }
        
        // run() rather than start(), so the runnable finishes on this thread before super.onUpdate
        // is called.
        new Thread(new Widget1x1UpdateIdsRunnable(this, appWidgetIds, context)).run();        
            
        super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
}
