/*
 * Drives a 4x4 photo-frame home-screen widget by answering system and app-specific broadcasts,
 * keeping per-widget settings through MyUtil, and redrawing each widget into one shared
 * RemoteViews before pushing it to AppWidgetManager. App actions carry the widget id as a numeric
 * suffix after a fixed prefix, and onReceive strips it with a substring offset equal to that
 * prefix's length. renderFrame and redrawStaticFrame pick a draw method from the configured
 * position in groups of three, and each draw method then picks a drawable variant from position
 * modulo 3. onUpdate schedules repeating AutoImage alarms and registers this provider for screen
 * on and off events. The AutoImage handler uses the screen flag and the foreground package to
 * choose between rotating images and marking the widget hidden until the screen comes back on.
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
 * The system may create a separate provider instance for each broadcast, so the static fields
 * below carry the alarm intents, the screen flag and the home-package cache across onReceive and
 * onUpdate calls within one process.
 */
public class WidgetProvider4x4 extends AppWidgetProvider {
	/**
	 * Start time of the most recent alarm scheduled in onUpdate; it is overwritten for each widget
	 * that gets an alarm.
	 */
	public static Date alarmTime = null;
	/**
	 * Fetched lazily in onUpdate; cancelAlarm reads and fills WidgetProvider's own alarmManager
	 * field instead.
	 */
	public static AlarmManager alarmManager = null;
	/**
	 * Repeating-alarm PendingIntents for this widget size, indexed by the slot
	 * MyUtil.findWidgetSlot returns for a widget id, so a slot must stay below 50.
	 */
	public static PendingIntent[] alarmIntents = new PendingIntent[50];
	
	/**
	 * Set by SCREEN_ON and SCREEN_OFF; while it is false, AutoImage marks the widget hidden
	 * instead of rotating its images.
	 */
	private static boolean screenOn = true;
	private static Context screenReceiverContext = null; // the application context the screen receiver is registered on
	/**
	 * Fetched on the first AutoImage broadcast; while it is null the home-package list has not
	 * been built, so it also marks whether that one-time lookup has run.
	 */
	private static ActivityManager activityManager = null;
	/**
	 * Package names of every activity that resolves ACTION_MAIN with CATEGORY_HOME, compared
	 * against the foreground package to detect a launcher.
	 */
	private static ArrayList homePackages = new ArrayList();
	/**
	 * Instance helper used for loading and saving settings, listing widgets and file work
	 * throughout this class.
	 */
	MyUtil util = new MyUtil();
	
	private Handler handler = new Provider4x4FileDeleteHandler(this);
	
    /**
     * Builds the tap action for the frame image. For link types 0, 1 and 2, a linked config with a
     * non-empty linkData2 broadcasts DoAction back to this provider; otherwise it opens that
     * type's popup activity. Type 3 needs both linkData1 and linkData2 or returns null. Types 4
     * and 5 always broadcast DoAction, and any other type opens SelectMenuPopup.
     */
    private static PendingIntent buildPendingIntent(Context context, FrameConfig frameConfig) {
    	Intent intent = null;
    	PendingIntent pendingIntent = null;
    	boolean subProcess = false;
    	
    	if (frameConfig.linkType == 0) {
    		if (frameConfig.linked) {
    			if (frameConfig.linkData2.length() > 0) {
        			intent = new Intent(context, WidgetProvider4x4.class);
        			subProcess = true;
    			} else {
            		intent = new Intent(context, MakeCallPopup.class);
    			}
    		} else {
        		intent = new Intent(context, MakeCallPopup.class);
    		}
    	} else if (frameConfig.linkType == 1) {
    		if (frameConfig.linked) {
    			if (frameConfig.linkData2.length() > 0) {
        			intent = new Intent(context, WidgetProvider4x4.class);
        			subProcess = true;
    			} else {
            		intent = new Intent(context, SendMessagePopup.class);
    			}
    		} else {
        		intent = new Intent(context, SendMessagePopup.class);
    		}
    	} else if (frameConfig.linkType == 2) {
    		if (frameConfig.linked) {
    			if (frameConfig.linkData2.length() > 0) {
        			intent = new Intent(context, WidgetProvider4x4.class);
        			subProcess = true;
    			} else {
            		intent = new Intent(context, MemoPopup.class);
    			}
    		} else {
        		intent = new Intent(context, MemoPopup.class);
    		}
    	} else if (frameConfig.linkType == 3) {
    		if (frameConfig.linkData1.length() > 0 && frameConfig.linkData2.length() > 0) {
    			intent = new Intent(context, WidgetProvider4x4.class);
    			subProcess = true;
    		}
    	} else if (frameConfig.linkType == 4) {
    		intent = new Intent(context, WidgetProvider4x4.class);
    		subProcess = true;
    	} else if (frameConfig.linkType == 5) {
    		intent = new Intent(context, WidgetProvider4x4.class);
    		subProcess = true;
    	} else {
    		intent = new Intent(context, SelectMenuPopup.class);
    	}
		// Only link type 3 can leave the intent unset, when either of its two link fields is
		// empty.
		if (intent == null) return null;
		// The id extra reaches the popup activities; PendingIntent matching ignores extras, so the
		// extra alone would not keep one widget's intent apart from another's.
		intent.putExtra("index", frameConfig.widgetId);
		
		if (subProcess) {
			// The action embeds the widget id so each widget gets its own PendingIntent even with
			// request code 0. For widget 12 the action ends in DoAction012; onReceive takes
			// substring(33), giving "012", which parseInt reads as 12.
			intent.setAction("cynorel.PhotoFrameWidget.DoAction" + String.format("0%d", frameConfig.widgetId));
			pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		} else {
			// Activity targets get the bare "0"-prefixed id as their action, for example "012" for
			// widget 12, which keeps their PendingIntent distinct per widget.
			intent.setAction(String.format("0%d", frameConfig.widgetId));
			pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		}
    	return pendingIntent;
    }
    
    /**
     * Any name containing a slash is used as a path exactly as given; a bare name is resolved
     * inside the app's private files directory through getFileStreamPath.
     */
    private static Uri getFileUri(Context context, String filePath) {
    	File file;
    	
    	if (filePath.indexOf("/") >= 0) {
    		file = new File(filePath);
    	} else {
    		file = context.getFileStreamPath(filePath);
    	}
    	return Uri.fromFile(file);
    }
    
	/**
	 * Starts Provider4x4AllWidgetsTask with this provider and the context; the per-widget work
	 * happens inside that task.
	 */
	private void updateAllFrames(Context context) {
		Provider4x4AllWidgetsTask allWidgetsTask = new Provider4x4AllWidgetsTask(this, context);
		allWidgetsTask.execute();
	}
	
	/**
	 * Draws the given widget only if it appears among the size-0 widgets that MyUtil lists. An
	 * unknown id draws nothing, and a repeated id would render once per match.
	 */
	private void refreshFrame(Context context, int widgetId) {
		ArrayList widgets = util.getWidgetsBySize(context, 0);
		
		for (int i = 0; i < widgets.size(); i++) {
	    	FrameConfig frameConfig = (FrameConfig) widgets.get(i);
	    	
    		if (frameConfig.widgetId == widgetId) {
    			// renderFrame creates a new output file and deletes the previous one, so each
    			// redraw here replaces the widget's file on disk.
    			renderFrame(context, frameConfig.widgetId); 
    		}
		}
	}
	
	/**
	 * Draws frame style 1 for positions 0 to 2. With a file name, the renderer writes the composed
	 * picture to that file and the view shows the file. With an empty name, the renderer's
	 * returned bitmap is set directly and no file is involved.
	 */
	private void drawBackFrame1(Context context, int widgetId, String renderedFileName) {
		PhotoFrameRenderer renderer = new PhotoFrameRenderer();
		
		// Every draw method shares one RemoteViews from RemoteViewsHolder4x4, built from frame_4x4
		// on first use, so actions set here are added to the ones already set for earlier updates.
		RemoteViews views = RemoteViewsHolder4x4.getInstance().getRemoteViews();
		if (views == null) {
			views = new RemoteViews(context.getPackageName(), R.layout.frame_4x4);
			RemoteViewsHolder4x4.getInstance().setRemoteViews(views);
		}
		FrameConfig frameConfig = util.loadWidgetOptions(context, widgetId, 0);
		// A widget id of -1 marks settings that were never saved. Defaults are then filled in,
		// with random media paths for both name and memo, type 0 and position 0, and persisted
		// before drawing.
		if (frameConfig.widgetId == -1) {
			frameConfig.widgetId = widgetId;
			frameConfig.name = PhotoFrameRenderer.pickRandomMediaPath(context);
			frameConfig.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
			frameConfig.widgetType = 0;
			frameConfig.position = 0;
			util.saveWidgetOptions(context, frameConfig, true);
		}
		
		// position modulo 3 picks one of three border variants; for example position 2 gives 2%3 =
		// 2 and frame4x4_1_3. The initial value covers a remainder none of the tests match, such
		// as -1 from a negative position.
		int borderId = R.drawable.frame4x4_1_1;
		if (0 == frameConfig.position%3)
			borderId = R.drawable.frame4x4_1_1;
		else if (1 == frameConfig.position%3)
			borderId = R.drawable.frame4x4_1_2;
		else if (2 == frameConfig.position%3)
			borderId = R.drawable.frame4x4_1_3;
		// The click action is reset on every draw because it depends on the current link settings.
		views.setOnClickPendingIntent(R.id.ivFrame, buildPendingIntent(context, frameConfig));
		
		// A non-empty name comes from renderFrame, which deletes the widget's previous file after
		// this draw returns.
		if (renderedFileName.length() > 0) {
	        renderer.buildBackgroundFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), frameConfig, borderId, renderedFileName, frameConfig.alignment, false);
	        // When FrameOptions.shown is set, the view points at the file URI. Otherwise the file
	        // is decoded here into a bitmap bounded by 2000 by 2000, with marginLeft and the
	        // config also passed to loadBitmap.
	        if (FrameOptions.shown) {
		        views.setImageViewUri(R.id.ivFrame, getFileUri(context, renderedFileName));
	        } else {
		        MyUtil util = new MyUtil();
				
				// Decode failures, including running out of memory, are only logged; the update
				// below still goes out with whatever image the shared views last held.
				try {
			        views.setImageViewBitmap(R.id.ivFrame, util.loadBitmap(context, renderedFileName, 2000, 2000, frameConfig.marginLeft, frameConfig));
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
	        }
		} else {
			// With an empty name, the renderer's return value is the bitmap itself.
			views.setImageViewBitmap(R.id.ivFrame, renderer.buildBackgroundFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), frameConfig, borderId, renderedFileName, frameConfig.alignment, false));
		}
        // Instruct the widget manager to update the widget
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views);
	}
	
    /**
     * Cancels a widget's repeating alarm using the PendingIntent array of the provider class that
     * matches frameConfig.widgetType (2, 6, 0, 1, 10, 8, 9 or 11); any other type cancels nothing.
     * The appWidgetId parameter is the slot index from findWidgetSlot, not the widget id.
     */
    private static void cancelAlarm(Context context, FrameConfig frameConfig, int appWidgetId) {
        if (WidgetProvider.alarmManager == null)
        	WidgetProvider.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (WidgetProvider.alarmManager != null) {
        	if (frameConfig.widgetType == 2) {
        		WidgetProvider.alarmManager.cancel(WidgetProvider.alarmIntents[appWidgetId]);
        	} else if (frameConfig.widgetType == 6) {
        		WidgetProvider.alarmManager.cancel(WidgetProvider2x2.alarmIntents[appWidgetId]);
        	} else if (frameConfig.widgetType == 0) {
        		// For this size a missing entry is rebuilt with MyUtil.autoImageIntent so cancel
        		// has an intent to match. AlarmManager cancels by intent equality, not by object
        		// identity.
        		if (alarmIntents[appWidgetId] == null) {
        			alarmIntents[appWidgetId] = MyUtil.autoImageIntent(context, WidgetProvider4x4.class, frameConfig.widgetId);
        		}
        		WidgetProvider.alarmManager.cancel(alarmIntents[appWidgetId]);
        	} else if (frameConfig.widgetType == 1) {
        		WidgetProvider.alarmManager.cancel(WidgetProvider4x3.alarmIntents[appWidgetId]);
        	} else if (frameConfig.widgetType == 10) {
        		WidgetProvider.alarmManager.cancel(WidgetProvider3x2.alarmIntents[appWidgetId]);
        	} else if (frameConfig.widgetType == 8) {
        		WidgetProvider.alarmManager.cancel(WidgetProvider1x1.alarmIntents[appWidgetId]);
        	} else if (frameConfig.widgetType == 9) {
        		WidgetProvider.alarmManager.cancel(WidgetProvider3x3.pendingIntents[appWidgetId]);
        	} else if (frameConfig.widgetType == 11) {
        		WidgetProvider.alarmManager.cancel(WidgetProvider5x5.alarmIntents[appWidgetId]);
        	}
        }
    }
    
	/**
	 * Re-renders one widget into a fresh file. When the frame data directory exists and showDate
	 * is set, each position group remembers the old file name stored in clockFormat and generates
	 * a new name. The group's draw method then writes and shows the new file, and only afterwards
	 * is the old file deleted and the new name stored. Otherwise the draw method renders straight
	 * to a bitmap. Positions outside 0 to 26, 998 and 999 draw nothing.
	 */
	final void renderFrame(Context context, int widgetId) {
		if (widgetId >= 0) {
			PhotoFrameRenderer renderer = new PhotoFrameRenderer();
	    	// This copy is read only for position, showDate and the old file name; each draw
	    	// method loads its own copy of the settings again.
	    	FrameConfig frameConfig = util.loadWidgetOptions(context, widgetId, 0);
	    	String oldFileName;
	    	String renderedFileName;
	    	
			// each group of three positions shares one frame style; the old rendered file is replaced
			switch (frameConfig.position) {
			case 0:
			case 1:
			case 2:
		    	if(util.hasFrameDataDir() && frameConfig.showDate) {
		    		// In this path clockFormat holds the last rendered file name, not a clock
		    		// pattern.
		    		oldFileName = frameConfig.clockFormat;		//fileName
		    		renderedFileName = renderer.createPhotoFileName(context);
		    		frameConfig.clockFormat = renderedFileName;
		    		
			    	// Drawing before deleting keeps the old file on disk until the new one has
			    	// been rendered and handed to the widget.
			    	drawBackFrame1(context, widgetId, renderedFileName);
			    	
			    	util.deleteFile(context, oldFileName);
		        	// The changed clockFormat on this local config is never passed to
		        	// saveWidgetOptions; saveDrawnFileName is what persists the new name for the
		        	// next swap.
		        	util.saveDrawnFileName(context, widgetId, frameConfig.clockFormat);
		    	} else {
			    	drawBackFrame1(context, widgetId, "");
		    	}
				break;
			case 3:
			case 4:
			case 5:
		    	if(util.hasFrameDataDir() && frameConfig.showDate) {
		    		oldFileName = frameConfig.clockFormat;
		    		renderedFileName = renderer.createPhotoFileName(context);
		    		frameConfig.clockFormat = renderedFileName;
		    		
		        	drawOverlayFrame2(context, widgetId, renderedFileName);
		        	
		        	util.deleteFile(context, oldFileName);
		        	util.saveDrawnFileName(context, widgetId, frameConfig.clockFormat);
		    	} else {
		        	drawOverlayFrame2(context, widgetId, "");
		    	}
				break;
			// Positions 6, 7 and 8 all use style 3; within it, position 7 gives 7%3 = 1 and
			// overlay frame4x4_3_over2.
			case 6:
			case 7:
			case 8:
				if(util.hasFrameDataDir() && frameConfig.showDate) {
					oldFileName = frameConfig.clockFormat;
					renderedFileName = renderer.createPhotoFileName(context);
					frameConfig.clockFormat = renderedFileName;
					
		        	drawOverlayFrame3(context, widgetId, renderedFileName);
		        	
		        	util.deleteFile(context, oldFileName);
		        	util.saveDrawnFileName(context, widgetId, frameConfig.clockFormat);
				} else {
		        	drawOverlayFrame3(context, widgetId, "");
				}
				break;
			case 9:
			case 10:
			case 11:
		    	if(util.hasFrameDataDir() && frameConfig.showDate) {
		    		oldFileName = frameConfig.clockFormat;
		    		renderedFileName = renderer.createPhotoFileName(context);
		    		frameConfig.clockFormat = renderedFileName;
					
		        	drawBackFrame4(context, widgetId, renderedFileName);
		        	
		        	util.deleteFile(context, oldFileName);
		        	util.saveDrawnFileName(context, widgetId, frameConfig.clockFormat);
		    	} else {
		        	drawBackFrame4(context, widgetId, "");
		    	}
				break;	
			case 12:
			case 13:
			case 14:
		    	if(util.hasFrameDataDir() && frameConfig.showDate) {
		    		oldFileName = frameConfig.clockFormat;		//fileName
		    		renderedFileName = renderer.createPhotoFileName(context);
		    		frameConfig.clockFormat = renderedFileName;
		    		
		        	drawOverlayFrame5(context, widgetId, renderedFileName);
		        	
		        	util.deleteFile(context, oldFileName);
		        	util.saveDrawnFileName(context, widgetId, frameConfig.clockFormat);
		    	} else {
		        	drawOverlayFrame5(context, widgetId, "");
		    	}
				break;	
			case 15:
			case 16:
			case 17:
		    	if(util.hasFrameDataDir() && frameConfig.showDate) {
		    		oldFileName = frameConfig.clockFormat;		//fileName
		    		renderedFileName = renderer.createPhotoFileName(context);
		    		frameConfig.clockFormat = renderedFileName;
		    		
		        	drawOverlayFrame6(context, widgetId, renderedFileName);
		        	
		        	util.deleteFile(context, oldFileName);
		        	util.saveDrawnFileName(context, widgetId, frameConfig.clockFormat);
		    	} else {
		        	drawOverlayFrame6(context, widgetId, "");
		    	}
				break;	
			case 18:
			case 19:
			case 20:
		    	if(util.hasFrameDataDir() && frameConfig.showDate) {
		    		oldFileName = frameConfig.clockFormat;		//fileName
		    		renderedFileName = renderer.createPhotoFileName(context);
		    		frameConfig.clockFormat = renderedFileName;
		    		
		        	drawPlainFrame(context, widgetId, renderedFileName);
		        	
		        	util.deleteFile(context, oldFileName);
		        	util.saveDrawnFileName(context, widgetId, frameConfig.clockFormat);
		    	} else {
		        	drawPlainFrame(context, widgetId, "");
		    	}
				break;	
			case 21:
			case 22:
			case 23:
		    	if(util.hasFrameDataDir() && frameConfig.showDate) {
		    		oldFileName = frameConfig.clockFormat;		//fileName
		    		renderedFileName = renderer.createPhotoFileName(context);
		    		frameConfig.clockFormat = renderedFileName;
		    		
		        	drawPlainFrameAlt(context, widgetId, renderedFileName);
		        	
		        	util.deleteFile(context, oldFileName);
		        	util.saveDrawnFileName(context, widgetId, frameConfig.clockFormat);
		    	} else {
		        	drawPlainFrameAlt(context, widgetId, "");
		    	}
				break;	
			case 24:
			case 25:
			case 26:
		    	if(util.hasFrameDataDir() && frameConfig.showDate) {
		    		oldFileName = frameConfig.clockFormat;		//fileName
		    		renderedFileName = renderer.createPhotoFileName(context);
		    		frameConfig.clockFormat = renderedFileName;
		    		
		        	drawFrameStyle9(context, widgetId, renderedFileName);
		        	
		        	util.deleteFile(context, oldFileName);
		        	util.saveDrawnFileName(context, widgetId, frameConfig.clockFormat);
		    	} else {
		        	drawFrameStyle9(context, widgetId, "");
		    	}
				break;				
			// Positions 998 and 999 are single values outside the grouped range; their draw
			// methods choose no position-based variant.
			case 998:
		    	if(util.hasFrameDataDir() && frameConfig.showDate) {
		    		oldFileName = frameConfig.clockFormat;		//fileName
		    		renderedFileName = renderer.createPhotoFileName(context);
		    		frameConfig.clockFormat = renderedFileName;
		    		
		        	drawSpecialFrame(context, widgetId, renderedFileName);
		        	
		        	util.deleteFile(context, oldFileName);
		        	util.saveDrawnFileName(context, widgetId, frameConfig.clockFormat);
		    	} else {
		        	drawSpecialFrame(context, widgetId, "");
		    	}
				break;
			case 999:
		    	if(util.hasFrameDataDir() && frameConfig.showDate) {
		    		oldFileName = frameConfig.clockFormat;		//fileName
		    		renderedFileName = renderer.createPhotoFileName(context);
		    		frameConfig.clockFormat = renderedFileName;
		    		
		        	drawPlainFrameDirect(context, widgetId, renderedFileName);
		        	
		        	util.deleteFile(context, oldFileName);
		        	util.saveDrawnFileName(context, widgetId, frameConfig.clockFormat);
		    	} else {
		        	drawPlainFrameDirect(context, widgetId, "");
		    	}
				break;
			}
		}
	}
	
	/**
	 * Same flow as drawBackFrame1 for positions 3 to 5, passing a frame4x4_2 border chosen by
	 * position%3 to renderFrame2; for example position 4 gives 4%3 = 1 and frame4x4_2_2.
	 */
	private void drawOverlayFrame2(Context context, int widgetId, String renderedFileName) {
		PhotoFrameRenderer renderer = new PhotoFrameRenderer();
		
		RemoteViews views = RemoteViewsHolder4x4.getInstance().getRemoteViews();
		if (views == null) {
			views = new RemoteViews(context.getPackageName(), R.layout.frame_4x4);
			RemoteViewsHolder4x4.getInstance().setRemoteViews(views);
		}
		FrameConfig frameConfig = util.loadWidgetOptions(context, widgetId, 0);
		if (frameConfig.widgetId == -1) {
			frameConfig.widgetId = widgetId;
			frameConfig.name = PhotoFrameRenderer.pickRandomMediaPath(context);
			frameConfig.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
			frameConfig.widgetType = 0;
			frameConfig.position = 0;
			util.saveWidgetOptions(context, frameConfig, true);
		}
		
		int borderId = R.drawable.frame4x4_2_1;
		if (0 == frameConfig.position%3)
			borderId = R.drawable.frame4x4_2_1;
		else if (1 == frameConfig.position%3)
			borderId = R.drawable.frame4x4_2_2;
		else if (2 == frameConfig.position%3)
			borderId = R.drawable.frame4x4_2_3;
			
		views.setOnClickPendingIntent(R.id.ivFrame, buildPendingIntent(context, frameConfig));
		if (renderedFileName.length() > 0) {
	        renderer.renderFrame2(context, context.getResources().getDrawable(R.drawable.wallpaper), frameConfig, borderId, renderedFileName, frameConfig.alignment, false);
	        if (FrameOptions.shown) {
		        views.setImageViewUri(R.id.ivFrame, getFileUri(context, renderedFileName));
	        } else {
		        MyUtil util = new MyUtil();
		        
		        try {
			        views.setImageViewBitmap(R.id.ivFrame, util.loadBitmap(context, renderedFileName, 2000, 2000, frameConfig.marginLeft, frameConfig));
		        } catch (OutOfMemoryError e) {
		        	e.printStackTrace();
		        } catch (Exception e) {
		        	e.printStackTrace();
		        }
	        }
		} else {
			views.setImageViewBitmap(R.id.ivFrame, renderer.renderFrame2(context, context.getResources().getDrawable(R.drawable.wallpaper), frameConfig, borderId, renderedFileName, frameConfig.alignment, false));
		}
        // Instruct the widget manager to update the widget
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views);
	}
	
	/**
	 * Redraws a widget without touching any files: every draw call gets an empty name, so the
	 * renderer's bitmap is used directly. Only widgets whose stored type is 0 are drawn, and the
	 * position switch uses the same grouping as renderFrame.
	 */
	final void redrawStaticFrame(Context context, int widgetId) {
		if (widgetId >= 0) {
	    	FrameConfig frameConfig = util.loadWidgetOptions(context, widgetId, 0);
	    	// Setting the id affects only this local copy used for the type and position checks;
	    	// the draw methods reload the settings themselves.
	    	frameConfig.widgetId = widgetId;
	    	
	    	if (frameConfig.widgetType == 0) {
				switch (frameConfig.position) {
				case 0:
				case 1:
				case 2:
			    	drawBackFrame1(context, widgetId, "");
					break;
				case 3:
				case 4:
				case 5:
		        	drawOverlayFrame2(context, widgetId, "");
					break;
				case 6:
				case 7:
				case 8:
		        	drawOverlayFrame3(context, widgetId, "");
					break;
				case 9:
				case 10:
				case 11:
		        	drawBackFrame4(context, widgetId, "");
					break;	
				case 12:
				case 13:
				case 14:
		        	drawOverlayFrame5(context, widgetId, "");
					break;	
				case 15:
				case 16:
				case 17:
		        	drawOverlayFrame6(context, widgetId, "");
					break;	
				case 18:
				case 19:
				case 20:
		        	drawPlainFrame(context, widgetId, "");
					break;	
				case 21:
				case 22:
				case 23:
		        	drawPlainFrameAlt(context, widgetId, "");
					break;	
				case 24:
				case 25:
				case 26:
		        	drawFrameStyle9(context, widgetId, "");
					break;	
				case 998:
		        	drawSpecialFrame(context, widgetId, "");
					break;
				case 999:
		        	drawPlainFrameDirect(context, widgetId, "");
					break;
	    		}
	    	}
		}
	}
	
	/**
	 * Style 3 covers positions 6 to 8. The drawable picked by position%3 goes to renderFrame3 as
	 * an overlay id, and the rest of the flow matches drawBackFrame1.
	 */
	private void drawOverlayFrame3(Context context, int widgetId, String renderedFileName) {
		PhotoFrameRenderer renderer = new PhotoFrameRenderer();
		
		RemoteViews views = RemoteViewsHolder4x4.getInstance().getRemoteViews();
		if (views == null) {
			views = new RemoteViews(context.getPackageName(), R.layout.frame_4x4);
			RemoteViewsHolder4x4.getInstance().setRemoteViews(views);
		}
		FrameConfig frameConfig = util.loadWidgetOptions(context, widgetId, 0);
		if (frameConfig.widgetId == -1) {
			frameConfig.widgetId = widgetId;
			frameConfig.name = PhotoFrameRenderer.pickRandomMediaPath(context);
			frameConfig.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
			frameConfig.widgetType = 0;
			frameConfig.position = 0;
			util.saveWidgetOptions(context, frameConfig, true);
		}
		
		int overlayId = R.drawable.frame4x4_3_over1;
		if (0 == frameConfig.position%3)
			overlayId = R.drawable.frame4x4_3_over1;
		else if (1 == frameConfig.position%3)
			overlayId = R.drawable.frame4x4_3_over2;
		else if (2 == frameConfig.position%3)
			overlayId = R.drawable.frame4x4_3_over3;
			
		views.setOnClickPendingIntent(R.id.ivFrame, buildPendingIntent(context, frameConfig));
		if (renderedFileName.length() > 0) {
	        renderer.renderFrame3(context, context.getResources().getDrawable(R.drawable.wallpaper), frameConfig, overlayId, renderedFileName, frameConfig.alignment, false);
	        if (FrameOptions.shown) {
		        views.setImageViewUri(R.id.ivFrame, getFileUri(context, renderedFileName));
	        } else {
		        MyUtil util = new MyUtil();
		        
		        try {
			        views.setImageViewBitmap(R.id.ivFrame, util.loadBitmap(context, renderedFileName, 2000, 2000, frameConfig.marginLeft, frameConfig));
		        } catch (OutOfMemoryError e) {
		        	e.printStackTrace();
		        } catch (Exception e) {
		        	e.printStackTrace();
		        }
	        }
		} else {
			views.setImageViewBitmap(R.id.ivFrame, renderer.renderFrame3(context, context.getResources().getDrawable(R.drawable.wallpaper), frameConfig, overlayId, renderedFileName, frameConfig.alignment, false));
		}
        // Instruct the widget manager to update the widget
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views);
	}
	
	/**
	 * Style 4 covers positions 9 to 11 and takes two drawables from the same remainder, a back and
	 * an overlay, both passed to renderDoubleBorderFrame. Position 11 gives 11%3 = 2, pairing
	 * back3 with over3.
	 */
	private void drawBackFrame4(Context context, int widgetId, String renderedFileName) {
		PhotoFrameRenderer renderer = new PhotoFrameRenderer();
		
		RemoteViews views = RemoteViewsHolder4x4.getInstance().getRemoteViews();
		if (views == null) {
			views = new RemoteViews(context.getPackageName(), R.layout.frame_4x4);
			RemoteViewsHolder4x4.getInstance().setRemoteViews(views);
		}
		FrameConfig frameConfig = util.loadWidgetOptions(context, widgetId, 0);
		if (frameConfig.widgetId == -1) {
			frameConfig.widgetId = widgetId;
			frameConfig.name = PhotoFrameRenderer.pickRandomMediaPath(context);
			frameConfig.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
			frameConfig.widgetType = 0;
			frameConfig.position = 0;
			util.saveWidgetOptions(context, frameConfig, true);
		}
		
		int backId = R.drawable.frame4x4_4_back1;
		if (0 == frameConfig.position%3)
			backId = R.drawable.frame4x4_4_back1;
		else if (1 == frameConfig.position%3)
			backId = R.drawable.frame4x4_4_back2;
		else if (2 == frameConfig.position%3)
			backId = R.drawable.frame4x4_4_back3;
			
		int overlayId = R.drawable.frame4x4_4_over1;
		if (0 == frameConfig.position%3)
			overlayId = R.drawable.frame4x4_4_over1;
		else if (1 == frameConfig.position%3)
			overlayId = R.drawable.frame4x4_4_over2;
		else if (2 == frameConfig.position%3)
			overlayId = R.drawable.frame4x4_4_over3;

		views.setOnClickPendingIntent(R.id.ivFrame, buildPendingIntent(context, frameConfig));
		if (renderedFileName.length() > 0) {
	        renderer.renderDoubleBorderFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), frameConfig, backId, overlayId, renderedFileName, frameConfig.alignment, false);
	        if (FrameOptions.shown) {
		        views.setImageViewUri(R.id.ivFrame, getFileUri(context, renderedFileName));
	        } else {
		        MyUtil util = new MyUtil();
		        
		        try {
			        views.setImageViewBitmap(R.id.ivFrame, util.loadBitmap(context, renderedFileName, 2000, 2000, frameConfig.marginLeft, frameConfig));
		        } catch (OutOfMemoryError e) {
		        	e.printStackTrace();
		        } catch (Exception e) {
		        	e.printStackTrace();
		        }
	        }
		} else {
			views.setImageViewBitmap(R.id.ivFrame, renderer.renderDoubleBorderFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), 
					frameConfig, backId, overlayId, renderedFileName, frameConfig.alignment, false));
		}
        // Instruct the widget manager to update the widget
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views);
	}
	
	/**
	 * Style 5 covers positions 12 to 14, with a frame4x4_5 overlay passed to renderFrame5;
	 * position 12 gives 12%3 = 0 and over1.
	 */
	private void drawOverlayFrame5(Context context, int widgetId, String renderedFileName) {
		PhotoFrameRenderer renderer = new PhotoFrameRenderer();
		
		RemoteViews views = RemoteViewsHolder4x4.getInstance().getRemoteViews();
		if (views == null) {
			views = new RemoteViews(context.getPackageName(), R.layout.frame_4x4);
			RemoteViewsHolder4x4.getInstance().setRemoteViews(views);
		}
		FrameConfig frameConfig = util.loadWidgetOptions(context, widgetId, 0);
		if (frameConfig.widgetId == -1) {
			frameConfig.widgetId = widgetId;
			frameConfig.name = PhotoFrameRenderer.pickRandomMediaPath(context);
			frameConfig.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
			frameConfig.widgetType = 0;
			frameConfig.position = 0;
			util.saveWidgetOptions(context, frameConfig, true);
		}
		
		int overlayId = R.drawable.frame4x4_5_over1;
		if (0 == frameConfig.position%3)
			overlayId = R.drawable.frame4x4_5_over1;
		else if (1 == frameConfig.position%3)
			overlayId = R.drawable.frame4x4_5_over2;
		else if (2 == frameConfig.position%3)
			overlayId = R.drawable.frame4x4_5_over3;
			
		views.setOnClickPendingIntent(R.id.ivFrame, buildPendingIntent(context, frameConfig));
		if (renderedFileName.length() > 0) {
	        renderer.renderFrame5(context, context.getResources().getDrawable(R.drawable.wallpaper), frameConfig, overlayId, renderedFileName, frameConfig.alignment, false);
	        if (FrameOptions.shown) {
		        views.setImageViewUri(R.id.ivFrame, getFileUri(context, renderedFileName));
	        } else {
		        MyUtil util = new MyUtil();
		        
		        try {
			        views.setImageViewBitmap(R.id.ivFrame, util.loadBitmap(context, renderedFileName, 2000, 2000, frameConfig.marginLeft, frameConfig));
		        } catch (OutOfMemoryError e) {
		        	e.printStackTrace();
		        } catch (Exception e) {
		        	e.printStackTrace();
		        }
	        }
		} else {
			views.setImageViewBitmap(R.id.ivFrame, renderer.renderFrame5(context, context.getResources().getDrawable(R.drawable.wallpaper), frameConfig, overlayId, renderedFileName, frameConfig.alignment, false));
		}
        // Instruct the widget manager to update the widget
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views);
	}
	
	/**
	 * Style 6 covers positions 15 to 17, with a frame4x4_6 overlay picked by position%3 and passed
	 * to renderFrame6.
	 */
	private void drawOverlayFrame6(Context context, int widgetId, String renderedFileName) {
		PhotoFrameRenderer renderer = new PhotoFrameRenderer();
		
		RemoteViews views = RemoteViewsHolder4x4.getInstance().getRemoteViews();
		if (views == null) {
			views = new RemoteViews(context.getPackageName(), R.layout.frame_4x4);
			RemoteViewsHolder4x4.getInstance().setRemoteViews(views);
		}
		FrameConfig frameConfig = util.loadWidgetOptions(context, widgetId, 0);
		if (frameConfig.widgetId == -1) {
			frameConfig.widgetId = widgetId;
			frameConfig.name = PhotoFrameRenderer.pickRandomMediaPath(context);
			frameConfig.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
			frameConfig.widgetType = 0;
			frameConfig.position = 0;
			util.saveWidgetOptions(context, frameConfig, true);
		}
		
		int overlayId = R.drawable.frame4x4_6_over1;
		if (0 == frameConfig.position%3)
			overlayId = R.drawable.frame4x4_6_over1;
		else if (1 == frameConfig.position%3)
			overlayId = R.drawable.frame4x4_6_over2;
		else if (2 == frameConfig.position%3)
			overlayId = R.drawable.frame4x4_6_over3;
			
		views.setOnClickPendingIntent(R.id.ivFrame, buildPendingIntent(context, frameConfig));
		if (renderedFileName.length() > 0) {
	        renderer.renderFrame6(context, context.getResources().getDrawable(R.drawable.wallpaper), frameConfig, overlayId, renderedFileName, frameConfig.alignment, false);
	        if (FrameOptions.shown) {
		        views.setImageViewUri(R.id.ivFrame, getFileUri(context, renderedFileName));
	        } else {
		        MyUtil util = new MyUtil();
		        
		        try {
			        views.setImageViewBitmap(R.id.ivFrame, util.loadBitmap(context, renderedFileName, 2000, 2000, frameConfig.marginLeft, frameConfig));
		        } catch (OutOfMemoryError e) {
		        	e.printStackTrace();
		        } catch (Exception e) {
		        	e.printStackTrace();
		        }
	        }
		} else {
			views.setImageViewBitmap(R.id.ivFrame, renderer.renderFrame6(context, context.getResources().getDrawable(R.drawable.wallpaper), frameConfig, overlayId, renderedFileName, frameConfig.alignment, false));
		}
        // Instruct the widget manager to update the widget
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views);
	}
	
	/**
	 * Style 7 covers positions 18 to 20 and is rendered by drawFrameStyle7 with a frame4x4_7
	 * overlay; position 19 gives 19%3 = 1 and over2.
	 */
	private void drawPlainFrame(Context context, int widgetId, String renderedFileName) {
		PhotoFrameRenderer renderer = new PhotoFrameRenderer();
		
		RemoteViews views = RemoteViewsHolder4x4.getInstance().getRemoteViews();
		if (views == null) {
			views = new RemoteViews(context.getPackageName(), R.layout.frame_4x4);
			RemoteViewsHolder4x4.getInstance().setRemoteViews(views);
		}
		FrameConfig frameConfig = util.loadWidgetOptions(context, widgetId, 0);
		if (frameConfig.widgetId == -1) {
			frameConfig.widgetId = widgetId;
			frameConfig.name = PhotoFrameRenderer.pickRandomMediaPath(context);
			frameConfig.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
			frameConfig.widgetType = 0;
			frameConfig.position = 0;
			util.saveWidgetOptions(context, frameConfig, true);
		}
		
		int overlayId = R.drawable.frame4x4_7_over1;
		if (0 == frameConfig.position%3)
			overlayId = R.drawable.frame4x4_7_over1;
		else if (1 == frameConfig.position%3)
			overlayId = R.drawable.frame4x4_7_over2;
		else if (2 == frameConfig.position%3)
			overlayId = R.drawable.frame4x4_7_over3;
			
		views.setOnClickPendingIntent(R.id.ivFrame, buildPendingIntent(context, frameConfig));
		if (renderedFileName.length() > 0) {
	        renderer.drawFrameStyle7(context, context.getResources().getDrawable(R.drawable.wallpaper), frameConfig, overlayId, renderedFileName, frameConfig.alignment, false);
	        if (FrameOptions.shown) {
		        views.setImageViewUri(R.id.ivFrame, getFileUri(context, renderedFileName));
	        } else {
		        MyUtil util = new MyUtil();
		        
		        try {
			        views.setImageViewBitmap(R.id.ivFrame, util.loadBitmap(context, renderedFileName, 2000, 2000, frameConfig.marginLeft, frameConfig));
		        } catch (OutOfMemoryError e) {
		        	e.printStackTrace();
		        } catch (Exception e) {
		        	e.printStackTrace();
		        }
	        }
		} else {
			views.setImageViewBitmap(R.id.ivFrame, renderer.drawFrameStyle7(context, context.getResources().getDrawable(R.drawable.wallpaper), frameConfig, overlayId, renderedFileName, frameConfig.alignment, false));
		}
        // Instruct the widget manager to update the widget
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views);
	}
	
	/**
	 * Style 8 covers positions 21 to 23 and is rendered by drawFrameStyle8 with a frame4x4_8
	 * overlay picked by position%3.
	 */
	private void drawPlainFrameAlt(Context context, int widgetId, String renderedFileName) {
		PhotoFrameRenderer renderer = new PhotoFrameRenderer();
		
		RemoteViews views = RemoteViewsHolder4x4.getInstance().getRemoteViews();
		if (views == null) {
			views = new RemoteViews(context.getPackageName(), R.layout.frame_4x4);
			RemoteViewsHolder4x4.getInstance().setRemoteViews(views);
		}
		FrameConfig frameConfig = util.loadWidgetOptions(context, widgetId, 0);
		if (frameConfig.widgetId == -1) {
			frameConfig.widgetId = widgetId;
			frameConfig.name = PhotoFrameRenderer.pickRandomMediaPath(context);
			frameConfig.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
			frameConfig.widgetType = 0;
			frameConfig.position = 0;
			util.saveWidgetOptions(context, frameConfig, true);
		}
		
		int overlayId = R.drawable.frame4x4_8_over1;
		if (0 == frameConfig.position%3)
			overlayId = R.drawable.frame4x4_8_over1;
		else if (1 == frameConfig.position%3)
			overlayId = R.drawable.frame4x4_8_over2;
		else if (2 == frameConfig.position%3)
			overlayId = R.drawable.frame4x4_8_over3;
			
		views.setOnClickPendingIntent(R.id.ivFrame, buildPendingIntent(context, frameConfig));
		if (renderedFileName.length() > 0) {
	        renderer.drawFrameStyle8(context, context.getResources().getDrawable(R.drawable.wallpaper), frameConfig, overlayId, renderedFileName, frameConfig.alignment, false);
	        if (FrameOptions.shown) {
		        views.setImageViewUri(R.id.ivFrame, getFileUri(context, renderedFileName));
	        } else {
		        MyUtil util = new MyUtil();
		        
		        try {
			        views.setImageViewBitmap(R.id.ivFrame, util.loadBitmap(context, renderedFileName, 2000, 2000, frameConfig.marginLeft, frameConfig));
		        } catch (OutOfMemoryError e) {
		        	e.printStackTrace();
		        } catch (Exception e) {
		        	e.printStackTrace();
		        }
	        }
		} else {
			views.setImageViewBitmap(R.id.ivFrame, renderer.drawFrameStyle8(context, context.getResources().getDrawable(R.drawable.wallpaper), frameConfig, overlayId, renderedFileName, frameConfig.alignment, false));
		}
        // Instruct the widget manager to update the widget
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views);
	}
	
	/**
	 * Style 9 covers positions 24 to 26 and is rendered by the renderer's drawFrameStyle9 with a
	 * frame4x4_9 overlay picked by position%3.
	 */
	private void drawFrameStyle9(Context context, int widgetId, String renderedFileName) {
		PhotoFrameRenderer renderer = new PhotoFrameRenderer();
		
		RemoteViews views = RemoteViewsHolder4x4.getInstance().getRemoteViews();
		if (views == null) {
			views = new RemoteViews(context.getPackageName(), R.layout.frame_4x4);
			RemoteViewsHolder4x4.getInstance().setRemoteViews(views);
		}
		FrameConfig frameConfig = util.loadWidgetOptions(context, widgetId, 0);
		if (frameConfig.widgetId == -1) {
			frameConfig.widgetId = widgetId;
			frameConfig.name = PhotoFrameRenderer.pickRandomMediaPath(context);
			frameConfig.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
			frameConfig.widgetType = 0;
			frameConfig.position = 0;
			util.saveWidgetOptions(context, frameConfig, true);
		}
		
		int overlayId = R.drawable.frame4x4_9_over1;
		if (0 == frameConfig.position%3)
			overlayId = R.drawable.frame4x4_9_over1;
		else if (1 == frameConfig.position%3)
			overlayId = R.drawable.frame4x4_9_over2;
		else if (2 == frameConfig.position%3)
			overlayId = R.drawable.frame4x4_9_over3;
			
		views.setOnClickPendingIntent(R.id.ivFrame, buildPendingIntent(context, frameConfig));
		if (renderedFileName.length() > 0) {
	        renderer.drawFrameStyle9(context, context.getResources().getDrawable(R.drawable.wallpaper), frameConfig, overlayId, renderedFileName, frameConfig.alignment, false);
	        if (FrameOptions.shown) {
		        views.setImageViewUri(R.id.ivFrame, getFileUri(context, renderedFileName));
	        } else {
		        MyUtil util = new MyUtil();
		        
		        try {
			        views.setImageViewBitmap(R.id.ivFrame, util.loadBitmap(context, renderedFileName, 2000, 2000, frameConfig.marginLeft, frameConfig));
		        } catch (OutOfMemoryError e) {
		        	e.printStackTrace();
		        } catch (Exception e) {
		        	e.printStackTrace();
		        }
	        }
		} else {
			views.setImageViewBitmap(R.id.ivFrame, renderer.drawFrameStyle9(context, context.getResources().getDrawable(R.drawable.wallpaper), frameConfig, overlayId, renderedFileName, frameConfig.alignment, false));
		}
        // Instruct the widget manager to update the widget
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views);
	}
	
	/**
	 * Position 999: no border or overlay drawable is chosen, and renderDrawable receives only the
	 * wallpaper, config, file name and alignment.
	 */
	private void drawPlainFrameDirect(Context context, int widgetId, String renderedFileName) {
		PhotoFrameRenderer renderer = new PhotoFrameRenderer();
		
		RemoteViews views = RemoteViewsHolder4x4.getInstance().getRemoteViews();
		if (views == null) {
			views = new RemoteViews(context.getPackageName(), R.layout.frame_4x4);
			RemoteViewsHolder4x4.getInstance().setRemoteViews(views);
		}
		FrameConfig frameConfig = util.loadWidgetOptions(context, widgetId, 0);
		if (frameConfig.widgetId == -1) {
			frameConfig.widgetId = widgetId;
			frameConfig.name = PhotoFrameRenderer.pickRandomMediaPath(context);
			frameConfig.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
			frameConfig.widgetType = 0;
			frameConfig.position = 0;
			util.saveWidgetOptions(context, frameConfig, true);
		}
		
		views.setOnClickPendingIntent(R.id.ivFrame, buildPendingIntent(context, frameConfig));
		if (renderedFileName.length() > 0) {
	        renderer.renderDrawable(context, context.getResources().getDrawable(R.drawable.wallpaper), frameConfig, renderedFileName, frameConfig.alignment, false);
	        if (FrameOptions.shown) {
		        views.setImageViewUri(R.id.ivFrame, getFileUri(context, renderedFileName));
	        } else {
		        MyUtil util = new MyUtil();
		        
		        try {
			        views.setImageViewBitmap(R.id.ivFrame, util.loadBitmap(context, renderedFileName, 2000, 2000, frameConfig.marginLeft, frameConfig));
		        } catch (OutOfMemoryError e) {
		        	e.printStackTrace();
		        } catch (Exception e) {
		        	e.printStackTrace();
		        }
	        }
		} else {
			views.setImageViewBitmap(R.id.ivFrame, renderer.renderDrawable(context, context.getResources().getDrawable(R.drawable.wallpaper), frameConfig, renderedFileName, frameConfig.alignment, false));
		}
        // Instruct the widget manager to update the widget
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views);
	}
	
	/**
	 * Position 998: renderLayoutWide receives only the config and file name, so neither a drawable
	 * id nor the wallpaper reaches the renderer.
	 */
	private void drawSpecialFrame(Context context, int widgetId, String renderedFileName) {
		PhotoFrameRenderer renderer = new PhotoFrameRenderer();
		
		RemoteViews views = RemoteViewsHolder4x4.getInstance().getRemoteViews();
		if (views == null) {
			views = new RemoteViews(context.getPackageName(), R.layout.frame_4x4);
			RemoteViewsHolder4x4.getInstance().setRemoteViews(views);
		}
		FrameConfig frameConfig = util.loadWidgetOptions(context, widgetId, 0);
		if (frameConfig.widgetId == -1) {
			frameConfig.widgetId = widgetId;
			frameConfig.name = PhotoFrameRenderer.pickRandomMediaPath(context);
			frameConfig.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
			frameConfig.widgetType = 0;
			frameConfig.position = 0;
			util.saveWidgetOptions(context, frameConfig, true);
		}
		
		views.setOnClickPendingIntent(R.id.ivFrame, buildPendingIntent(context, frameConfig));
		if (renderedFileName.length() > 0) {
			context.getResources().getDrawable(R.drawable.wallpaper);
			int alignment = frameConfig.alignment;
			
	        renderer.renderLayoutWide(context, frameConfig, renderedFileName, false);
	        if (FrameOptions.shown) {
		        views.setImageViewUri(R.id.ivFrame, getFileUri(context, renderedFileName));
	        } else {
		        MyUtil util = new MyUtil();
		        
		        try {
			        views.setImageViewBitmap(R.id.ivFrame, util.loadBitmap(context, renderedFileName, 2000, 2000, frameConfig.marginLeft, frameConfig));
		        } catch (OutOfMemoryError e) {
		        	e.printStackTrace();
		        } catch (Exception e) {
		        	e.printStackTrace();
		        }
	        }
		} else {
			context.getResources().getDrawable(R.drawable.wallpaper);
			int alignment = frameConfig.alignment;
			
			views.setImageViewBitmap(R.id.ivFrame, renderer.renderLayoutWide(context, frameConfig, renderedFileName, false));
		}
        // Instruct the widget manager to update the widget
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views);
	}
	
    /**
     * Dispatches on the intent action. System actions are compared whole; app actions are matched
     * as a prefix at index 0, and the rest of the string is parsed as the widget id. The matched
     * work starts before super.onReceive, which then passes the standard widget broadcasts to
     * onUpdate and the other AppWidgetProvider callbacks.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    	// A null intent or context also skips super.onReceive.
    	if (intent == null || context == null)
    		return;
    	
    	PhotoFrameRenderer renderer = new PhotoFrameRenderer();
        String action = intent.getAction();
        if (action != null) {
        	int widgetId;
        	
	        // Screen on: each widget that AutoImage marked hidden is unhidden, saved, and sent an
	        // AutoImage broadcast at once, so it rotates without waiting for the next alarm.
	        if (action.equals(Intent.ACTION_SCREEN_ON)) {	        	
	        	screenOn = true;
		    	ArrayList widgets = util.getWidgetsBySize(context, 0);
		    	for (int i = 0; i < widgets.size(); i++) {
		        	FrameConfig frameConfig = (FrameConfig) widgets.get(i);
		        	if (frameConfig.hidden) {
		        		frameConfig.hidden = false;
			        	// The save happens before the broadcast so the AutoImage handler, which
			        	// reloads the settings, sees hidden cleared.
			        	util.saveWidgetOptions(context, frameConfig, true);
		
			        	Intent myIntent = new Intent(context, WidgetProvider4x4.class);
			        	myIntent.setAction("cynorel.PhotoFrameWidget.AutoImage" + frameConfig.widgetId);
		                context.sendBroadcast(myIntent);
		        	}
		    	}
			} else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
				// Only the flag changes; alarms keep firing, and AutoImage turns each tick into a
				// hidden mark until the screen comes back on.
				screenOn = false;
			} else if (action.indexOf("cynorel.PhotoFrameWidget.Image.Pickup") == 0) {
	            // The prefix is 37 characters, so "cynorel.PhotoFrameWidget.Image.Pickup5" yields
	            // widget 5; a non-numeric suffix throws NumberFormatException.
	            widgetId = Integer.parseInt(action.substring(37));
	            String selectedImage = intent.getStringExtra("imagepath");
	            // A selectimagepos of 1 replaces the memo image; any other value, including the -1
	            // default, replaces the name image.
	            int selectImagePos = intent.getIntExtra("selectimagepos", -1);
		        // The pick is ignored when the file does not exist or the widget has no saved
		        // settings.
		        if (util.fileExists(selectedImage)) {
			    	FrameConfig frameConfig = util.loadWidgetOptions(context, widgetId, 0);
					if (frameConfig.widgetId != -1) {
						if (selectImagePos == 1) {
							frameConfig.memo = selectedImage;
						} else {
							frameConfig.name = selectedImage;
						}
			        	util.saveWidgetOptions(context, frameConfig, true);
			        	
						Provider4x4RefreshTask refreshTask = new Provider4x4RefreshTask(this, context, frameConfig.widgetId);
						refreshTask.execute();
					}
		        }
			} else if (action.indexOf("cynorel.PhotoFrameWidget.NextImage") == 0) {
	            // The prefix is 34 characters. An unsaved widget gets fresh random paths for both
	            // images. Otherwise memo moves into name and a new random path becomes memo, so
	            // memo holds the image shown on the following step.
	            widgetId = Integer.parseInt(action.substring(34));
		    	FrameConfig frameConfig = util.loadWidgetOptions(context, widgetId, 0);
	        	if (frameConfig.widgetId == -1) {
	        		frameConfig.widgetId = widgetId;
	        		frameConfig.name = PhotoFrameRenderer.pickRandomMediaPath(context);
	        		frameConfig.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
	            	frameConfig.widgetType = 0;
	            	frameConfig.position = 0;
	            	util.saveWidgetOptions(context, frameConfig, true);
	        	} else {
	        		frameConfig.name = frameConfig.memo;
		        	frameConfig.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
		        	util.saveWidgetOptions(context, frameConfig, true);
	        	}
	        	Provider4x4RefreshTask refreshTask = new Provider4x4RefreshTask(this, context, widgetId);
				refreshTask.execute();
			} else if (action.indexOf("cynorel.PhotoFrameWidget.Frame.Select") == 0) {
	            // The frame choice is stored elsewhere; this branch only starts a refresh of the
	            // widget whose id follows the 37-character prefix.
	            widgetId = Integer.parseInt(action.substring(37));
	        	Provider4x4RefreshTask refreshTask = new Provider4x4RefreshTask(this, context, widgetId);
				refreshTask.execute();
			} else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_ENABLED)) {
			} else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)) {
	        	// Deletion: the alarm is cancelled only for widgets with shadow set, the flag
	        	// onUpdate checks before scheduling one; the widget's settings are then reset.
	        	Bundle bundle = intent.getExtras();
	            if (bundle != null && bundle.containsKey(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
	            	widgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
	            	FrameConfig frameConfig = util.loadWidgetOptions(context, widgetId, 0);
	            	if (frameConfig.shadow)
	            		cancelAlarm(context, frameConfig, util.findWidgetSlot(context, frameConfig.widgetId));
	            	util.resetWidgetSettings(context, widgetId);
	            	
	        		// The stored id list is trimmed only when getHomeAppCount returns 1, the same
	        		// condition onUpdate checks before maintaining that list.
	        		int numWidgetsInt = util.getHomeAppCount(context);
	        		if (1 == numWidgetsInt) {
	        			util.removeWidgetId(context, 0, widgetId);
	        		}
	            }
			} else if (action.indexOf("cynorel.PhotoFrameWidget.AutoImage") == 0) {
	            // Alarm tick for one widget; the id follows the 34-character prefix.
	            widgetId = Integer.parseInt(action.substring(34));
		    	FrameConfig frameConfig = util.loadWidgetOptions(context, widgetId, 0);
		    	boolean homeScreen = false;
		    	
				// The home-package list is built once per process, on the first tick, from every
				// activity that answers the home intent.
				if (activityManager == null) {
					activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
					
					Intent myIntent = new Intent();
					myIntent.setAction(Intent.ACTION_MAIN);
					myIntent.addCategory(Intent.CATEGORY_HOME);
					
					List list2 = context.getPackageManager().queryIntentActivities(myIntent, 0);
					for (Iterator iterator = list2.iterator(); iterator.hasNext(); ) {
						ResolveInfo resolveInfo = (ResolveInfo) iterator.next();		
						if (resolveInfo.activityInfo.packageName != null)
							homePackages.add(resolveInfo.activityInfo.packageName);
					}
				}
				if (activityManager != null) {
					// getRunningTasks(1) returns at most the top task, whose top activity's
					// package is compared with the home packages. If the call yields no task,
					// homeScreen stays false and the widget is marked hidden.
					List<ActivityManager.RunningTaskInfo> appProcesses = activityManager.getRunningTasks(1);
					if (appProcesses != null && appProcesses.size() > 0) {
						String packagePath = appProcesses.get(0).topActivity.getPackageName();
						if (packagePath != null) {
							for (int i = 0; i < homePackages.size(); i++) {
								if (packagePath.equals(homePackages.get(i))) {
									homeScreen = true;
									break;
								}
							}
						}
					}
				}

				// With the screen off or another app in front, the widget is only flagged hidden
				// and saved; the SCREEN_ON handler later clears the flag and replays this
				// broadcast.
				if (!screenOn || !homeScreen) {
		        	frameConfig.hidden = true;
		        	util.saveWidgetOptions(context, frameConfig, true);
				} else {
		        	// A widget whose shadow flag has been cleared has its alarm cancelled on the
		        	// next tick.
		        	if (!frameConfig.shadow) {
		            	cancelAlarm(context, frameConfig, util.findWidgetSlot(context, frameConfig.widgetId));
		        	}
		    		// With a browse folder set, two random files from it become the name and memo
		    		// images. If the first pick is empty nothing changes; an empty second pick
		    		// keeps the old memo but still saves and refreshes.
		    		if (frameConfig.browsePath.length() > 0 && frameConfig.shadow) {
		    			String selectedImage = PhotoFrameRenderer.pickRandomFileIn(frameConfig.browsePath);
		    			if (selectedImage != null && selectedImage.length() > 0) {
		    				frameConfig.name = selectedImage;
		    				selectedImage = PhotoFrameRenderer.pickRandomFileIn(frameConfig.browsePath);
		    				if (selectedImage != null && selectedImage.length() > 0) {
		    					frameConfig.memo = selectedImage;
		    				}
		    				util.saveWidgetOptions(context, frameConfig, true);

		    				Provider4x4RefreshTask refreshTask = new Provider4x4RefreshTask(this, context, widgetId);
		    				refreshTask.execute();
		    			}
		    		}
				}
			} else if (action.indexOf("cynorel.PhotoFrameWidget.Overlay.Draw1") == 0) {
	            // Draw1 only starts the single-update task for the widget whose id follows the
	            // 38-character prefix.
	            widgetId = Integer.parseInt(action.substring(38));
	            Provider4x4SingleUpdateTask singleUpdateTask = new Provider4x4SingleUpdateTask(this, context, widgetId);
	            singleUpdateTask.execute();
			} else if (action.indexOf("cynorel.PhotoFrameWidget.Overlay.Draw2") == 0) {
	            // Draw2 starts the same task and then immediately redraws the file-free frame on
	            // this thread.
	            widgetId = Integer.parseInt(action.substring(38));
	            Provider4x4SingleUpdateTask singleUpdateTask = new Provider4x4SingleUpdateTask(this, context, widgetId);
	            singleUpdateTask.execute();
	            redrawStaticFrame(context, widgetId);
			} else if (action.equals("cynorel.PhotoFrameWidget.Frame.update.all")) {											// REDRAW ALL
		    	// Redraws every widget through the all-widgets task.
		    	updateAllFrames(context);
			} else if (action.indexOf("cynorel.PhotoFrameWidget.Update") == 0) {				// REDRAW ONE
				// Redraw of one widget, with the id after the 31-character prefix. The update-all
				// action tested just above begins "Frame." and so never matches this prefix.
				widgetId = Integer.parseInt(action.substring(31));
		    	refreshFrame(context, widgetId);
			} else if (action.equals(Intent.ACTION_WALLPAPER_CHANGED)) {
			} else if (action.indexOf("cynorel.PhotoFrameWidget.DoAction") == 0) {
	            // Tap broadcast built by buildPendingIntent. The suffix carries a leading 0, for
	            // example "012", which parseInt still reads as 12. Settings are loaded with -1 as
	            // the third argument, where the other loads pass 0.
	            widgetId = Integer.parseInt(action.substring(33));
		    	FrameConfig frameConfig = util.loadWidgetOptions(context, widgetId, -1);
		    	// Link type 0 dials linkData2 as a tel: URI, and type 1 opens a messaging view
		    	// addressed to it; when linkData2 is empty, either type shows a toast instead.
		    	if (frameConfig.linkType == 0) {
		    		if (frameConfig.linkData2.length() == 0) {
			            Toast.makeText(context, context.getString(R.string.not_select_contact), Toast.LENGTH_LONG).show();
		    		} else {
				        Intent callIntent = new Intent(Intent.ACTION_CALL);
				        // An activity started from a receiver context needs FLAG_ACTIVITY_NEW_TASK
				        // because there is no calling task to join.
				        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				        callIntent.setData(Uri.parse("tel:" + frameConfig.linkData2));
					    context.startActivity(callIntent);
		    		}
		    	} else if (frameConfig.linkType == 1) {
		    		if (frameConfig.linkData2.length() == 0) {
			            Toast.makeText(context, context.getString(R.string.not_select_contact), Toast.LENGTH_LONG).show();
		    		} else {
				        Intent intent2 = new Intent(Intent.ACTION_VIEW);
				        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				        intent2.putExtra("address", frameConfig.linkData2);
				        // The mms-sms directory type with an address extra opens the messaging app
				        // addressed to linkData2.
				        intent2.setType("vnd.android-dir/mms-sms");
					    context.startActivity(intent2);
		    		}
		    	} else if (frameConfig.linkType == 3) {
		    		PackageManager packageMgr = context.getPackageManager();
					// Type 3 launches the package in linkData1 through its launcher intent. When
					// that package has no launch intent, it falls back to an explicit component
					// built from package linkData1 and class linkData2.
					Intent i = packageMgr.getLaunchIntentForPackage(frameConfig.linkData1);
					if (i != null) {
				        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);
					} else {
				    	ComponentName componentName = new ComponentName(frameConfig.linkData1, frameConfig.linkData2);
				        Intent intent2 = new Intent();
				        intent2.setComponent(componentName);
				        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					    context.startActivity(intent2);
					}
		    	} else if (frameConfig.linkType == 5) {
					// Type 5 rotates images on tap: from the browse folder in the same way as
					// AutoImage when a folder is set, otherwise by the same memo-to-name shift as
					// NextImage.
					PhotoFrameRenderer photoFrameRenderer = new PhotoFrameRenderer();
					if (frameConfig.browsePath.length() > 0) {
		    			String selectedImage = PhotoFrameRenderer.pickRandomFileIn(frameConfig.browsePath);
		    			if (selectedImage != null && selectedImage.length() > 0) {
		    				frameConfig.name = selectedImage;
		    				selectedImage = PhotoFrameRenderer.pickRandomFileIn(frameConfig.browsePath);
		    				if (selectedImage != null && selectedImage.length() > 0) {
		    					frameConfig.memo = selectedImage;
		    				}
		    				util.saveWidgetOptions(context, frameConfig, true);

		    				Provider4x4RefreshTask refreshTask = new Provider4x4RefreshTask(this, context, widgetId);
		    				refreshTask.execute();
		    			}
		    		} else {
		    			frameConfig.name = frameConfig.memo;
			        	frameConfig.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
			        	util.saveWidgetOptions(context, frameConfig, true);
			        	
						Provider4x4RefreshTask refreshTask = new Provider4x4RefreshTask(this, context, widgetId);
						refreshTask.execute();
		    		}
		    	}
	        } else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)) {
	        	// A widget resize or options change redraws every widget of this size.
	        	updateAllFrames(context);
	        }
        }
        super.onReceive(context, intent);
    }

	/**
	 * Called for the standard update broadcast with the ids being updated. It keeps the stored
	 * size-0 id list in line with those ids, forces each widget's type to 0 and schedules
	 * repeating AutoImage alarms for widgets with shadow and a browse folder. It then registers
	 * for screen events and finally renders the widgets through Provider4x4RefreshRunnable.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if (alarmManager == null)
        	alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		int numWidgets = util.getHomeAppCount(context);
		if (1 == numWidgets) {
			// The first update after the first-check flag is set only records the ids and clears
			// the flag.
			if (util.isFirstCheckIds(context, 0)) {
				util.clearFirstCheck(context, 0);
				util.saveWidgetIds(context, 0, appWidgetIds);
			} else { 
				int[] prevWidgetIds = util.getSelectedIds(context, 0);
				
				AppWidgetManager mgr = AppWidgetManager.getInstance(context);
				// Ids currently bound to this provider; when they differ from the ids in this
				// update, the update's ids are stored as given.
				int[] appWidgetIds2 = mgr.getAppWidgetIds(new ComponentName(context, WidgetProvider4x4.class));
				if (!util.arraysEqual(appWidgetIds2, appWidgetIds)) {
					util.saveWidgetIds(context, 0, appWidgetIds);
				} else if (prevWidgetIds.length < appWidgetIds.length) {
					util.saveWidgetIds(context, 0, appWidgetIds);
				} else if (prevWidgetIds.length == appWidgetIds.length) {
					// Same count but a different id at some index, as when ids are reassigned: the
					// sizes recorded for the old ids carry over to the new ids by position before
					// the list is replaced. Fewer ids than were stored changes nothing.
					boolean matched = true;
					
					for (int i = 0; i < prevWidgetIds.length; i++) {
						if (prevWidgetIds[i] != appWidgetIds[i]) {
							matched = false;
							break;
						}
					}
					if (!matched) {
						int[] oldSizes = util.getWidgetSizes(context, prevWidgetIds);
						util.saveWidgetMapping(context, oldSizes, appWidgetIds);
						util.saveWidgetIds(context, 0, appWidgetIds);
					}
				}
			}
		}

		for (int i = 0; i < appWidgetIds.length; i++) {
	    	FrameConfig frameConfig = util.loadWidgetOptions(context, appWidgetIds[i], 0);
	    	// Every widget updated here is forced to type 0, the type that redrawStaticFrame draws
	    	// and that cancelAlarm maps to this class's alarm array.
	    	if (frameConfig.widgetType != 0) {
	    		frameConfig.widgetType = 0;
	    		util.saveWidgetOptions(context, frameConfig, true);
	    	}
	    	if (frameConfig.shadow) {
	    		if (frameConfig.browsePath.length() > 0) {
			    	// The first alarm fires one interval from now. marginTop hours, fontSize
			    	// minutes and textAlign seconds are added to the current time, and Date rolls
			    	// any overflow of a field into the next unit.
			    	alarmTime = new Date();
					alarmTime.setHours(alarmTime.getHours() + frameConfig.marginTop);
					alarmTime.setMinutes(alarmTime.getMinutes() + frameConfig.fontSize);
					alarmTime.setSeconds(alarmTime.getSeconds() + frameConfig.textAlign);
					
		        	Intent myIntent = new Intent(context, WidgetProvider4x4.class);
		        	myIntent.setAction("cynorel.PhotoFrameWidget.AutoImage" + String.format("%d", appWidgetIds[i]));
		        	
		        	// The widget's slot indexes alarmIntents; an older intent in that slot is
		        	// cancelled before it is replaced.
		        	int slot = util.findWidgetSlot(context, frameConfig.widgetId);
		        	if (alarmIntents[slot] != null) {
		        		alarmManager.cancel(alarmIntents[slot]);
		        	}
					// Request code 0 and flags 0 still give one PendingIntent per widget because
					// the action string ends in the widget id.
					alarmIntents[slot] = PendingIntent.getBroadcast(context, 0, myIntent, 0);
					// Same interval in milliseconds: marginTop 1, fontSize 30 and textAlign 15
					// give 3,600,000 + 1,800,000 + 15,000 = 5,415,000 ms. The sum uses int
					// arithmetic.
					int intervalInMilliseconds = frameConfig.marginTop * 60 * 60 * 1000 + frameConfig.fontSize * 60 * 1000;			// hours, minutes, seconds
					intervalInMilliseconds = intervalInMilliseconds + frameConfig.textAlign * 1000;
					// RTC_WAKEUP schedules against the wall-clock time taken from alarmTime and
					// wakes the device to deliver the broadcast.
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmTime.getTime(), intervalInMilliseconds, alarmIntents[slot]); // Millisecond
	    		}
	    	}
		}
		
        // Screen on and off broadcasts reach only receivers registered at runtime, so this
        // provider instance registers itself on the application context. The stored context limits
        // this to one registration per application context.
        if (screenReceiverContext != context.getApplicationContext()) {
            screenReceiverContext = context.getApplicationContext();
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            // Two separate registrations, one per filter, each deliver to this same instance's
            // onReceive.
            context.getApplicationContext().registerReceiver(this, filter);
            filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            context.getApplicationContext().registerReceiver(this, filter);
        }
        
		// Calling run() rather than start() runs the refresh on the current thread, so rendering
		// finishes before super.onUpdate is called.
		new Thread(new Provider4x4RefreshRunnable(this, appWidgetIds, context)).run();
        
 		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}    
}
