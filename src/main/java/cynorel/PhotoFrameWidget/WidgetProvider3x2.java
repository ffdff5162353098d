/*
 * Drives the 3x2 photo frame home-screen widgets: it reacts to broadcasts, composes each widget's
 * framed picture and pushes it through AppWidgetManager. onReceive reads the action string, in
 * which the widget id follows a fixed prefix, and updates the stored FrameConfig through MyUtil.
 * Redraws go either directly to redrawFrame or to task classes built with this provider. Each
 * drawing method reloads the widget's options, picks a background from its position and attaches
 * the tap PendingIntent from createClickIntent, then updates the widget from a RemoteViews cached
 * in WidgetRemoteViewsHolder3x2. onUpdate keeps the stored id list in step, schedules repeating
 * AutoImage alarms kept in the static alarmIntents array, and registers this receiver for screen
 * on/off so the static enabled flag can pause picture changes.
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
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WidgetProvider3x2 extends AppWidgetProvider {
	/**
	 * Start time of the last AutoImage alarm scheduled in onUpdate; it is overwritten for each
	 * widget that has auto change on, so it only holds the most recent one.
	 */
	public static Date nextAlarmTime = null;
	/**
	 * Filled on the first onUpdate; cancelAutoAlarm uses and fills WidgetProvider.alarmManager
	 * instead of this field.
	 */
	public static AlarmManager alarmManager = null;
	/**
	 * One repeating-alarm PendingIntent per widget, indexed by MyUtil.findWidgetSlot. onUpdate
	 * cancels the old entry in a slot before replacing it, and cancelAutoAlarm reads the same slot
	 * back. Being static, the array starts out empty again in a new process.
	 */
	public static PendingIntent[] alarmIntents = new PendingIntent[ 50 ];
	/**
	 * False between SCREEN_OFF and SCREEN_ON; while it is false, AutoImage alarms only mark the
	 * widget hidden instead of changing its picture.
	 */
	private static boolean enabled = true;
	/**
	 * It is compared by reference in onUpdate, so the two screen filters are registered once for
	 * each distinct application context.
	 */
	private static Context screenReceiverContext = null; // the application context the screen receiver is registered on
	/**
	 * Also marks whether homePackages has been filled, since both are set together on the first
	 * AutoImage broadcast.
	 */
	private static ActivityManager activityManager = null;
	/**
	 * Package names of the activities that answer ACTION_MAIN with CATEGORY_HOME, used to tell
	 * whether a launcher is in front.
	 */
	private static ArrayList homePackages = new ArrayList();
	/**
	 * Per-instance helper through which every option load and save in this class goes.
	 */
	MyUtil util = new MyUtil();
	private Handler handler = new WidgetProvider3x2DeleteFileHandler(this);
	
	/**
	 * Builds the PendingIntent fired when the frame image is tapped. For linkType 0, 1 and 2, a
	 * linked entry with a non-empty linkData2 sends a DoAction broadcast back to this provider;
	 * otherwise the matching popup activity opens. Type 3 needs both linkData1 and linkData2 and
	 * yields null without them. Types 4 and 5 always broadcast, and any other value opens
	 * SelectMenuPopup.
	 */
	private static PendingIntent createClickIntent( Context context, FrameConfig opt ) {
		Intent intent = null;
		boolean bDoAction = false;
		
		if ( opt.linkType == 0 ) {
			if ( opt.linked && opt.linkData2.length() > 0 ) {
				intent = new Intent( context, WidgetProvider3x2.class );
				bDoAction = true;
			} else {
				intent = new Intent( context, MakeCallPopup.class );
			}
		} else if ( opt.linkType == 1 ) {
			if ( opt.linked && opt.linkData2.length() > 0 ) {
				intent = new Intent( context, WidgetProvider3x2.class );
				bDoAction = true;
			} else {
				intent = new Intent( context, SendMessagePopup.class );
			}
		} else if ( opt.linkType == 2 ) {
			if ( opt.linked && opt.linkData2.length() > 0 ) {
				intent = new Intent( context, WidgetProvider3x2.class );
				bDoAction = true;
			} else {
				intent = new Intent( context, MemoPopup.class );
			}
		} else if ( opt.linkType == 3 ) {
			if ( opt.linkData1.length() > 0 && opt.linkData2.length() > 0 ) {
				intent = new Intent( context, WidgetProvider3x2.class );
				bDoAction = true;
			}
		} else if ( opt.linkType == 4 ) {
			intent = new Intent( context, WidgetProvider3x2.class );
			bDoAction = true;
		} else if ( opt.linkType == 5 ) {
			intent = new Intent( context, WidgetProvider3x2.class );
			bDoAction = true;
		} else {
			intent = new Intent( context, SelectMenuPopup.class );
		}
		
		// Only the linkType 3 branch can leave intent null here.
		if ( intent == null ) return null;
		// The widget id travels in the "index" extra, which the popup activities receive.
		intent.putExtra( "index", opt.widgetId );
		
		PendingIntent p = null;
		
		if ( bDoAction ) {
			// PendingIntents with the same request code are matched by Intent.filterEquals, which
			// ignores extras, so a per-widget action keeps one widget's intent from replacing
			// another's. For widget 42 the action ends in "042"; onReceive takes the text after
			// the 33-character DoAction prefix, and Integer.parseInt("042") yields 42.
			intent.setAction( "cynorel.PhotoFrameWidget.DoAction" + String.format( "0%d", opt.widgetId ) );
			p = PendingIntent.getBroadcast( context, 0, intent, 0 );
		} else {
			// Activities get the bare "0<id>" action, which keeps their PendingIntents distinct
			// per widget for the same filterEquals reason.
			intent.setAction( String.format( "0%d", opt.widgetId ) );
			p = PendingIntent.getActivity( context, 0, intent, 0 );
		}
		
		return p;
	}
	
	// 그림 경로를 Uri로 변환한다.
	private static Uri toImageUri( Context context, String imgPath ) {
		// A path without a slash, such as "frame.png", names a file in the app's private files
		// directory through getFileStreamPath. Anything containing a slash, such as
		// "/sdcard/a.png", is used as a file path directly. Either way the result is a file Uri
		// for setImageViewUri.
		File f = null;
		
		int nIndex = imgPath.indexOf( "/" );
		
		// 내부로컬에서 읽는 경우
		if ( nIndex < 0 ) {
			f = context.getFileStreamPath( imgPath );
		} else {
			f = new File( imgPath );
		}
		
		Uri uri = Uri.fromFile( f );
		
		return uri;
	}
	
	/**
	 * Starts WidgetProvider3x2UpdateAllTask with this provider and context; used for the
	 * update-all action and for widget option changes.
	 */
	private void updateAllFrames( Context context ) {
		WidgetProvider3x2UpdateAllTask task = new WidgetProvider3x2UpdateAllTask(this, context);
		task.execute();
	}
	
	/**
	 * Redraws only if the id is among the widgets MyUtil lists under size code 10; an id not in
	 * that list does nothing.
	 */
	private void refreshFrame( Context context, int widgetId ) {
		ArrayList widgetList = util.getWidgetsBySize( context, 10 );
		FrameConfig opt = null;
		
		for ( int i = 0 ; i < widgetList.size() ; ++i ) {
			opt = (FrameConfig) widgetList.get( i );
			
			if ( opt.widgetId == widgetId ) {
				redrawFrame( context, opt.widgetId );
			}
		}
	}
	
	/**
	 * Draws the first frame style (positions 0 to 2). An empty clockFormat renders the bitmap in
	 * memory and sets it directly. A non-empty value is a target file name: the renderer is called
	 * with it, its return value is dropped, and the image is then taken from that file, either as
	 * a Uri when FrameOptions.shown is set or as a bitmap loaded at up to 2000 by 2000.
	 */
	private void drawFrameBack1( Context context, int widgetId, String clockFormat ) {
        PhotoFrameRenderer pr = new PhotoFrameRenderer();

		// Get the layout for the App Widget and attach an on-click listener
	    // to the frame image
		RemoteViews views = WidgetRemoteViewsHolder3x2.getInstance().getRemoteViews();
		
		// The RemoteViews object is reused across calls and widgets through
		// WidgetRemoteViewsHolder3x2; a new one is inflated from frame_3x2 and stored only when
		// the holder has none.
		if ( views == null ) {
	        views = new RemoteViews(context.getPackageName(), R.layout.frame_3x2);
	        WidgetRemoteViewsHolder3x2.getInstance().setRemoteViews( views );
		}
		
        FrameConfig opt = util.loadWidgetOptions( context, widgetId, 10 );
        
        // A widgetId of -1 from loadWidgetOptions means no settings are stored yet. Defaults are
        // then filled in, with two random media paths as the shown and queued picture, size code
        // 10 and position 0, and saved before drawing.
        if ( opt.widgetId == -1 ) {
        	opt.widgetId = widgetId;
        	opt.name = PhotoFrameRenderer.pickRandomMediaPath(context);
        	opt.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
        	opt.widgetType = 10;
        	opt.position = 0;
        	util.saveWidgetOptions( context, opt, true );
        }
        
        int bgResId = R.drawable.frame_4x3_1_back1;
        
        // position % 3 picks one of three background variants within the style; for position 1
        // this is frame_4x3_1_back2. A negative position with a non-zero remainder keeps the back1
        // default.
        if ( opt.position % 3 == 0 ) {
       		bgResId = R.drawable.frame_4x3_1_back1;
        } else if ( opt.position % 3 == 1 ) {
	       	bgResId = R.drawable.frame_4x3_1_back2;
        } else if ( opt.position % 3 == 2 ) {
	       	bgResId = R.drawable.frame_4x3_1_back3;
        }
        
        // 배경그림 클릭
        views.setOnClickPendingIntent(R.id.ivFrame, createClickIntent( context, opt ));
        
        if ( clockFormat.length() > 0 ) {
	        pr.renderSquareFrame( context, context.getResources().getDrawable(R.drawable.wallpaper), opt, bgResId, clockFormat, opt.alignment, false );
	    
			// In Uri mode the widget host reads the file itself. In the other mode the decoded
			// bitmap is placed in the RemoteViews, with opt.marginLeft and opt passed on to
			// MyUtil.loadBitmap.
			if ( FrameOptions.shown ) {
				views.setImageViewUri( R.id.ivFrame, toImageUri( context, clockFormat ) );
			} else {
				new MyUtil();
				try {
					Bitmap albumArt = MyUtil.loadBitmap( context, clockFormat, 2000, 2000, opt.marginLeft, opt );
					views.setImageViewBitmap( R.id.ivFrame, albumArt );
				} catch ( OutOfMemoryError ooE ) {
					ooE.printStackTrace();
				} catch ( Exception e ) {
					e.printStackTrace();
				}
			}
        } else {
			views.setImageViewBitmap( R.id.ivFrame, pr.renderSquareFrame( context, context.getResources().getDrawable(R.drawable.wallpaper), opt, bgResId, clockFormat, opt.alignment, false ) );
        }
		
		// Push widget update to surface
		AppWidgetManager gm = AppWidgetManager.getInstance( context );
		
		// Pushes the views to this one widget id only.
		gm.updateAppWidget( widgetId, views );
	}

	/**
	 * Stops the repeating AutoImage alarm in slot idx of the alarmIntents array that belongs to
	 * the provider class chosen by widgetType. It uses WidgetProvider.alarmManager, filling it on
	 * first use, rather than this class's field. Only the type 10 branch rebuilds an empty slot
	 * before cancelling; the other branches pass whatever their slot holds.
	 */
	private static void cancelAutoAlarm( Context context, FrameConfig opt, int idx ) {
		if ( WidgetProvider.alarmManager == null ) {
			WidgetProvider.alarmManager = (AlarmManager) context.getSystemService( Context.ALARM_SERVICE );
		}
		
		if ( WidgetProvider.alarmManager != null ) {
			if ( opt.widgetType == 2 ) {
				WidgetProvider.alarmManager.cancel( WidgetProvider.alarmIntents[ idx ] );
			} else if ( opt.widgetType == 6 ) {
				WidgetProvider.alarmManager.cancel( WidgetProvider2x2.alarmIntents[ idx ] );
			} else if ( opt.widgetType == 0 ) {
				WidgetProvider.alarmManager.cancel( WidgetProvider4x4.alarmIntents[ idx ] );
			} else if ( opt.widgetType == 10 ) {
				// The static array is empty in a fresh process, so the intent is recreated with
				// MyUtil.autoImageIntent for this widget before cancel is called.
				if ( WidgetProvider3x2.alarmIntents[ idx ] == null ) {
					WidgetProvider3x2.alarmIntents[ idx ] = MyUtil.autoImageIntent( context, WidgetProvider3x2.class, opt.widgetId );
				}
				WidgetProvider.alarmManager.cancel( WidgetProvider3x2.alarmIntents[ idx ] );
			} else if ( opt.widgetType == 8 ) {
				WidgetProvider.alarmManager.cancel( WidgetProvider1x1.alarmIntents[ idx ] );
			} else if ( opt.widgetType == 9 ) {
				WidgetProvider.alarmManager.cancel( WidgetProvider3x3.pendingIntents[ idx ] );
			} else if ( opt.widgetType == 11 ) {
				WidgetProvider.alarmManager.cancel( WidgetProvider5x5.alarmIntents[ idx ] );
			} else if ( opt.widgetType == 10 ) {
				WidgetProvider.alarmManager.cancel( WidgetProvider3x2.alarmIntents[ idx ] );
			}
		}
	}
	
	// Draws the frame selected for the widget without a frame image path.
	static void drawFrameDefault( WidgetProvider3x2 provider, Context context, int appWidgetId ) {
		// Static entry point that takes the provider explicitly. It draws only when the id is
		// non-negative and the stored widgetType is 10, and it always passes an empty file name,
		// so the frame is rendered in memory. Positions map in groups of three: 0-2 back1, 3-5
		// over2, 6-8 over3, 9-11 back4, 12-14 over5, 15-17 over6, plus 998 image and 999
		// wallpaper; any other position draws nothing. For example, position 13 calls
		// drawFrameOver5, which then picks variant 13 % 3 = 1.
		if ( appWidgetId >= 0 ) {
			FrameConfig opt = provider.util.loadWidgetOptions( context, appWidgetId, 10 );
			
			opt.widgetId = appWidgetId;
			
			if ( opt.widgetType == 10 ) {
				switch ( opt.position ) {
				case 0:
				case 1:
				case 2:
					provider.drawFrameBack1( context, appWidgetId, "" );
					break;
				case 3:
				case 4:
				case 5:
					provider.drawFrameOver2( context, appWidgetId, "" );
					break;
				case 6:
				case 7:
				case 8:
					provider.drawFrameOver3( context, appWidgetId, "" );
					break;
				case 9:
				case 10:
				case 11:
					provider.drawFrameBack4( context, appWidgetId, "" );
					break;
				case 12:
				case 13:
				case 14:
					provider.drawFrameOver5( context, appWidgetId, "" );
					break;
				case 15:
				case 16:
				case 17:
					provider.drawFrameOver6( context, appWidgetId, "" );
					break;
				case 998:
					provider.drawImageFrame( context, appWidgetId, "" );
					break;
				case 999:
					provider.drawWallpaperFrame( context, appWidgetId, "" );
					break;
				}
			}
		}
	}
	
	/**
	 * Uses the same position-to-style mapping as drawFrameDefault, but without the widgetType
	 * check, and it chooses between rendering to a file and rendering in memory. When
	 * hasFrameDataDir() holds and opt.showDate is set, a new name from createPhotoFileName is
	 * drawn first. The file named in opt.clockFormat is then deleted, and the new name is saved
	 * with saveDrawnFileName so the next redraw can remove it. Otherwise an empty name makes the
	 * draw method render in memory.
	 */
	final void redrawFrame( Context context, int appWidgetId ) {
		if ( appWidgetId >= 0 ) {
	        PhotoFrameRenderer pr = new PhotoFrameRenderer();

        	FrameConfig opt = this.util.loadWidgetOptions( context, appWidgetId, 10 );
	        
	        
			switch ( opt.position ) {
			case 0:
			case 1:
			case 2:
				if ( this.util.hasFrameDataDir() && opt.showDate ) {
	    			// opt.clockFormat still holds the name saved by the previous file-mode redraw;
	    			// it is kept here so that file can be deleted once the new one has been drawn.
	    			String oldfn = opt.clockFormat;
	    			opt.clockFormat = pr.createPhotoFileName( context );
	    			drawFrameBack1( context, appWidgetId, opt.clockFormat );
	    			// Deleting only after the draw means the widget has already been pushed the
	    			// new file when the old one disappears.
	    			util.deleteFile( context, oldfn );
	    			// Only the file name is persisted here; the other fields of opt are not saved.
	    			this.util.saveDrawnFileName( context, appWidgetId, opt.clockFormat );
	    		} else {
	    			drawFrameBack1( context, appWidgetId, "" );
	    		}
				break;
			case 3:
			case 4:
			case 5:
				// Same file-mode sequence for the second style, positions 3 to 5; the cases below
				// repeat it for each style.
				if ( this.util.hasFrameDataDir() && opt.showDate ) {
	    			String oldfn = opt.clockFormat;
	    			opt.clockFormat = pr.createPhotoFileName( context );
	    			drawFrameOver2( context, appWidgetId, opt.clockFormat );
	    			util.deleteFile( context, oldfn );
	    			this.util.saveDrawnFileName( context, appWidgetId, opt.clockFormat );
	    		} else {
	    			drawFrameOver2( context, appWidgetId, "" );
	    		}
				break;
			case 6:
			case 7:
			case 8:
				if ( this.util.hasFrameDataDir() && opt.showDate ) {
	    			String oldfn = opt.clockFormat;
	    			opt.clockFormat = pr.createPhotoFileName( context );
	    			drawFrameOver3( context, appWidgetId, opt.clockFormat );
	    			util.deleteFile( context, oldfn );
	    			this.util.saveDrawnFileName( context, appWidgetId, opt.clockFormat );
	    		} else {
	    			drawFrameOver3( context, appWidgetId, "" );
	    		}
				break;
			case 9:
			case 10:
			case 11:
				if ( this.util.hasFrameDataDir() && opt.showDate ) {
	    			String oldfn = opt.clockFormat;
	    			opt.clockFormat = pr.createPhotoFileName( context );
	    			drawFrameBack4( context, appWidgetId, opt.clockFormat );
	    			util.deleteFile( context, oldfn );
	    			this.util.saveDrawnFileName( context, appWidgetId, opt.clockFormat );
	    		} else {
	    			drawFrameBack4( context, appWidgetId, "" );
	    		}
				break;
			case 12:
			case 13:
			case 14:
				if ( this.util.hasFrameDataDir() && opt.showDate ) {
	    			String oldfn = opt.clockFormat;
	    			opt.clockFormat = pr.createPhotoFileName( context );
	    			drawFrameOver5( context, appWidgetId, opt.clockFormat );
	    			util.deleteFile( context, oldfn );
	    			this.util.saveDrawnFileName( context, appWidgetId, opt.clockFormat );
	    		} else {
	    			drawFrameOver5( context, appWidgetId, "" );
	    		}
				break;
			case 15:
			case 16:
			case 17:
				if ( this.util.hasFrameDataDir() && opt.showDate ) {
	    			String oldfn = opt.clockFormat;
	    			opt.clockFormat = pr.createPhotoFileName( context );
	    			drawFrameOver6( context, appWidgetId, opt.clockFormat );
	    			util.deleteFile( context, oldfn );
	    			this.util.saveDrawnFileName( context, appWidgetId, opt.clockFormat );
	    		} else {
	    			drawFrameOver6( context, appWidgetId, "" );
	    		}
				break;
			// 999 and 998 come after the numbered styles in this switch but follow the same
			// sequence.
			case 999:
				if ( this.util.hasFrameDataDir() && opt.showDate ) {
	    			String oldfn = opt.clockFormat;
	    			opt.clockFormat = pr.createPhotoFileName( context );
	    			drawWallpaperFrame( context, appWidgetId, opt.clockFormat );
	    			util.deleteFile( context, oldfn );
	    			this.util.saveDrawnFileName( context, appWidgetId, opt.clockFormat );
	    		} else {
	    			drawWallpaperFrame( context, appWidgetId, "" );
	    		}
				break;
			case 998:
				if ( this.util.hasFrameDataDir() && opt.showDate ) {
	    			String oldfn = opt.clockFormat;
	    			opt.clockFormat = pr.createPhotoFileName( context );
	    			drawImageFrame( context, appWidgetId, opt.clockFormat );
	    			util.deleteFile( context, oldfn );
	    			this.util.saveDrawnFileName( context, appWidgetId, opt.clockFormat );
	    		} else {
	    			drawImageFrame( context, appWidgetId, "" );
	    		}
				break;
			}
		}
	}
	
	/**
	 * Same flow as drawFrameBack1, with the frame_4x3_2_over backgrounds and renderSquareFrame2 as
	 * the renderer.
	 */
	final void drawFrameOver2( Context context, int widgetId, String clockFormat ) {
        PhotoFrameRenderer pr = new PhotoFrameRenderer();

		// Get the layout for the App Widget and attach an on-click listener
	    // to the frame image
		RemoteViews views = WidgetRemoteViewsHolder3x2.getInstance().getRemoteViews();
		
		if ( views == null ) {
	        views = new RemoteViews(context.getPackageName(), R.layout.frame_3x2);
	        WidgetRemoteViewsHolder3x2.getInstance().setRemoteViews( views );
		}
		
        FrameConfig opt = util.loadWidgetOptions( context, widgetId, 10 );
        
        if ( opt.widgetId == -1 ) {
        	opt.widgetId = widgetId;
        	opt.name = PhotoFrameRenderer.pickRandomMediaPath(context);
        	opt.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
        	opt.widgetType = 10;
        	opt.position = 0;
        	util.saveWidgetOptions( context, opt, true );
        }
        
        int bgResId = R.drawable.frame_4x3_2_over1;
        
        if ( opt.position % 3 == 0 ) {
       		bgResId = R.drawable.frame_4x3_2_over1;
        } else if ( opt.position % 3 == 1 ) {
	       	bgResId = R.drawable.frame_4x3_2_over2;
        } else if ( opt.position % 3 == 2 ) {
	       	bgResId = R.drawable.frame_4x3_2_over3;
        }
        
        // 배경그림 클릭
        views.setOnClickPendingIntent(R.id.ivFrame, createClickIntent( context, opt ));
        
        if ( clockFormat.length() > 0 ) {
	        pr.renderSquareFrame2( context, context.getResources().getDrawable(R.drawable.wallpaper), opt, bgResId, clockFormat, opt.alignment, false );
	    
			if ( FrameOptions.shown ) {
				views.setImageViewUri( R.id.ivFrame, toImageUri( context, clockFormat ) );
			} else {
				new MyUtil();
				try {
					Bitmap albumArt = MyUtil.loadBitmap( context, clockFormat, 2000, 2000, opt.marginLeft, opt );
					views.setImageViewBitmap( R.id.ivFrame, albumArt );
				} catch ( OutOfMemoryError ooE ) {
					ooE.printStackTrace();
				} catch ( Exception e ) {
					e.printStackTrace();
				}
			}
        } else {
			views.setImageViewBitmap( R.id.ivFrame, pr.renderSquareFrame2( context, context.getResources().getDrawable(R.drawable.wallpaper), opt, bgResId, clockFormat, opt.alignment, false ) );
        }
		
		// Push widget update to surface
		AppWidgetManager gm = AppWidgetManager.getInstance( context );
		
		gm.updateAppWidget( widgetId, views );
	}
	
	/**
	 * Same flow as drawFrameBack1, with the frame4x3_3_over backgrounds and renderSquareFrameAlt
	 * as the renderer.
	 */
	final void drawFrameOver3( Context context, int widgetId, String clockFormat ) {
        PhotoFrameRenderer pr = new PhotoFrameRenderer();

		// Get the layout for the App Widget and attach an on-click listener
	    // to the frame image
		RemoteViews views = WidgetRemoteViewsHolder3x2.getInstance().getRemoteViews();
		
		if ( views == null ) {
	        views = new RemoteViews(context.getPackageName(), R.layout.frame_3x2);
	        WidgetRemoteViewsHolder3x2.getInstance().setRemoteViews( views );
		}
		
        FrameConfig opt = util.loadWidgetOptions( context, widgetId, 10 );
        
        if ( opt.widgetId == -1 ) {
        	opt.widgetId = widgetId;
        	opt.name = PhotoFrameRenderer.pickRandomMediaPath(context);
        	opt.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
        	opt.widgetType = 10;
        	opt.position = 0;
        	util.saveWidgetOptions( context, opt, true );
        }
        
        int bgResId = R.drawable.frame4x3_3_over1;
        
        if ( opt.position % 3 == 0 ) {
       		bgResId = R.drawable.frame4x3_3_over1;
        } else if ( opt.position % 3 == 1 ) {
	       	bgResId = R.drawable.frame4x3_3_over2;
        } else if ( opt.position % 3 == 2 ) {
	       	bgResId = R.drawable.frame4x3_3_over3;
        }
        
        // 배경그림 클릭
        views.setOnClickPendingIntent(R.id.ivFrame, createClickIntent( context, opt ));
        
        if ( clockFormat.length() > 0 ) {
	        pr.renderSquareFrameAlt( context, context.getResources().getDrawable(R.drawable.wallpaper), opt, bgResId, clockFormat, opt.alignment, false );
	    
			if ( FrameOptions.shown ) {
				views.setImageViewUri( R.id.ivFrame, toImageUri( context, clockFormat ) );
			} else {
				new MyUtil();
				try {
					Bitmap albumArt = MyUtil.loadBitmap( context, clockFormat, 2000, 2000, opt.marginLeft, opt );
					views.setImageViewBitmap( R.id.ivFrame, albumArt );
				} catch ( OutOfMemoryError ooE ) {
					ooE.printStackTrace();
				} catch ( Exception e ) {
					e.printStackTrace();
				}
			}
        } else {
			views.setImageViewBitmap( R.id.ivFrame, pr.renderSquareFrameAlt( context, context.getResources().getDrawable(R.drawable.wallpaper), opt, bgResId, clockFormat, opt.alignment, false ) );
        }
		
		// Push widget update to surface
		AppWidgetManager gm = AppWidgetManager.getInstance( context );
		
		gm.updateAppWidget( widgetId, views );
	}
	
	/**
	 * Same flow as drawFrameBack1, with the frame4x3_4_back backgrounds and buildFramedPhoto as
	 * the renderer.
	 */
	final void drawFrameBack4( Context context, int widgetId, String clockFormat ) {
        PhotoFrameRenderer pr = new PhotoFrameRenderer();

		// Get the layout for the App Widget and attach an on-click listener
	    // to the frame image
		RemoteViews views = WidgetRemoteViewsHolder3x2.getInstance().getRemoteViews();
		
		if ( views == null ) {
	        views = new RemoteViews(context.getPackageName(), R.layout.frame_3x2);
	        WidgetRemoteViewsHolder3x2.getInstance().setRemoteViews( views );
		}
		
        FrameConfig opt = util.loadWidgetOptions( context, widgetId, 10 );
        
        if ( opt.widgetId == -1 ) {
        	opt.widgetId = widgetId;
        	opt.name = PhotoFrameRenderer.pickRandomMediaPath(context);
        	opt.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
        	opt.widgetType = 10;
        	opt.position = 0;
        	util.saveWidgetOptions( context, opt, true );
        }
        
        int bgResId = R.drawable.frame4x3_4_back1;
        
        if ( opt.position % 3 == 0 ) {
       		bgResId = R.drawable.frame4x3_4_back1;
        } else if ( opt.position % 3 == 1 ) {
	       	bgResId = R.drawable.frame4x3_4_back2;
        } else if ( opt.position % 3 == 2 ) {
	       	bgResId = R.drawable.frame4x3_4_back3;
        }
        
        // 배경그림 클릭
        views.setOnClickPendingIntent(R.id.ivFrame, createClickIntent( context, opt ));
        
        if ( clockFormat.length() > 0 ) {
	        pr.buildFramedPhoto( context, context.getResources().getDrawable(R.drawable.wallpaper), opt, bgResId, clockFormat, opt.alignment, false );
	    
			if ( FrameOptions.shown ) {
				views.setImageViewUri( R.id.ivFrame, toImageUri( context, clockFormat ) );
			} else {
				new MyUtil();
				try {
					Bitmap albumArt = MyUtil.loadBitmap( context, clockFormat, 2000, 2000, opt.marginLeft, opt );
					views.setImageViewBitmap( R.id.ivFrame, albumArt );
				} catch ( OutOfMemoryError ooE ) {
					ooE.printStackTrace();
				} catch ( Exception e ) {
					e.printStackTrace();
				}
			}
        } else {
			views.setImageViewBitmap( R.id.ivFrame, pr.buildFramedPhoto( context, context.getResources().getDrawable(R.drawable.wallpaper), opt, bgResId, clockFormat, opt.alignment, false ) );
        }
		
		// Push widget update to surface
		AppWidgetManager gm = AppWidgetManager.getInstance( context );
		
		gm.updateAppWidget( widgetId, views );
	}
	
	/**
	 * Same flow as drawFrameBack1, with the frame_4x3_5_over backgrounds and buildFrameWithOverlay
	 * as the renderer.
	 */
	final void drawFrameOver5( Context context, int widgetId, String clockFormat ) {
        PhotoFrameRenderer pr = new PhotoFrameRenderer();

		// Get the layout for the App Widget and attach an on-click listener
	    // to the frame image
		RemoteViews views = WidgetRemoteViewsHolder3x2.getInstance().getRemoteViews();
		
		if ( views == null ) {
	        views = new RemoteViews(context.getPackageName(), R.layout.frame_3x2);
	        WidgetRemoteViewsHolder3x2.getInstance().setRemoteViews( views );
		}
		
        FrameConfig opt = util.loadWidgetOptions( context, widgetId, 10 );
        
        if ( opt.widgetId == -1 ) {
        	opt.widgetId = widgetId;
        	opt.name = PhotoFrameRenderer.pickRandomMediaPath(context);
        	opt.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
        	opt.widgetType = 10;
        	opt.position = 0;
        	util.saveWidgetOptions( context, opt, true );
        }
        
        int bgResId = R.drawable.frame_4x3_5_over1;
        
        if ( opt.position % 3 == 0 ) {
       		bgResId = R.drawable.frame_4x3_5_over1;
        } else if ( opt.position % 3 == 1 ) {
	       	bgResId = R.drawable.frame_4x3_5_over2;
        } else if ( opt.position % 3 == 2 ) {
	       	bgResId = R.drawable.frame_4x3_5_over3;
        }
        
        // 배경그림 클릭
        views.setOnClickPendingIntent(R.id.ivFrame, createClickIntent( context, opt ));
        
        if ( clockFormat.length() > 0 ) {
	        pr.buildFrameWithOverlay( context, context.getResources().getDrawable(R.drawable.wallpaper), opt, bgResId, clockFormat, opt.alignment, false );
	    
			if ( FrameOptions.shown ) {
				views.setImageViewUri( R.id.ivFrame, toImageUri( context, clockFormat ) );
			} else {
				new MyUtil();
				try {
					Bitmap albumArt = MyUtil.loadBitmap( context, clockFormat, 2000, 2000, opt.marginLeft, opt );
					views.setImageViewBitmap( R.id.ivFrame, albumArt );
				} catch ( OutOfMemoryError ooE ) {
					ooE.printStackTrace();
				} catch ( Exception e ) {
					e.printStackTrace();
				}
			}
        } else {
			views.setImageViewBitmap( R.id.ivFrame, pr.buildFrameWithOverlay( context, context.getResources().getDrawable(R.drawable.wallpaper), opt, bgResId, clockFormat, opt.alignment, false ) );
        }
		
		// Push widget update to surface
		AppWidgetManager gm = AppWidgetManager.getInstance( context );
		
		gm.updateAppWidget( widgetId, views );
	}
	
	/**
	 * Same flow as drawFrameBack1, with the frame_4x3_6_over backgrounds and buildCircleFrame as
	 * the renderer.
	 */
	final void drawFrameOver6( Context context, int widgetId, String clockFormat ) {
        PhotoFrameRenderer pr = new PhotoFrameRenderer();

		// Get the layout for the App Widget and attach an on-click listener
	    // to the frame image
		RemoteViews views = WidgetRemoteViewsHolder3x2.getInstance().getRemoteViews();
		
		if ( views == null ) {
	        views = new RemoteViews(context.getPackageName(), R.layout.frame_3x2);
	        WidgetRemoteViewsHolder3x2.getInstance().setRemoteViews( views );
		}
		
        FrameConfig opt = util.loadWidgetOptions( context, widgetId, 10 );
        
        if ( opt.widgetId == -1 ) {
        	opt.widgetId = widgetId;
        	opt.name = PhotoFrameRenderer.pickRandomMediaPath(context);
        	opt.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
        	opt.widgetType = 10;
        	opt.position = 0;
        	util.saveWidgetOptions( context, opt, true );
        }
        
        int bgResId = R.drawable.frame_4x3_6_over1;
        
        if ( opt.position % 3 == 0 ) {
       		bgResId = R.drawable.frame_4x3_6_over1;
        } else if ( opt.position % 3 == 1 ) {
	       	bgResId = R.drawable.frame_4x3_6_over2;
        } else if ( opt.position % 3 == 2 ) {
	       	bgResId = R.drawable.frame_4x3_6_over3;
        }
        
        // 배경그림 클릭
        views.setOnClickPendingIntent(R.id.ivFrame, createClickIntent( context, opt ));
        
        if ( clockFormat.length() > 0 ) {
	        pr.buildCircleFrame( context, context.getResources().getDrawable(R.drawable.wallpaper), opt, bgResId, clockFormat, opt.alignment, false );
	    
			if ( FrameOptions.shown ) {
				views.setImageViewUri( R.id.ivFrame, toImageUri( context, clockFormat ) );
			} else {
				new MyUtil();
				try {
					Bitmap albumArt = MyUtil.loadBitmap( context, clockFormat, 2000, 2000, opt.marginLeft, opt );
					views.setImageViewBitmap( R.id.ivFrame, albumArt );
				} catch ( OutOfMemoryError ooE ) {
					ooE.printStackTrace();
				} catch ( Exception e ) {
					e.printStackTrace();
				}
			}
        } else {
			views.setImageViewBitmap( R.id.ivFrame, pr.buildCircleFrame( context, context.getResources().getDrawable(R.drawable.wallpaper), opt, bgResId, clockFormat, opt.alignment, false ) );
        }
		
		// Push widget update to surface
		AppWidgetManager gm = AppWidgetManager.getInstance( context );
		
		gm.updateAppWidget( widgetId, views );
	}
	
	/**
	 * Same flow without a background resource: renderAltWideFrame gets only the wallpaper drawable
	 * and opt.alignment, so position picks no variant here.
	 */
	final void drawWallpaperFrame( Context context, int widgetId, String clockFormat ) {
        PhotoFrameRenderer pr = new PhotoFrameRenderer();

		// Get the layout for the App Widget and attach an on-click listener
	    // to the frame image
		RemoteViews views = WidgetRemoteViewsHolder3x2.getInstance().getRemoteViews();
		
		if ( views == null ) {
	        views = new RemoteViews(context.getPackageName(), R.layout.frame_3x2);
	        WidgetRemoteViewsHolder3x2.getInstance().setRemoteViews( views );
		}
		
        FrameConfig opt = util.loadWidgetOptions( context, widgetId, 10 );
        
        if ( opt.widgetId == -1 ) {
        	opt.widgetId = widgetId;
        	opt.name = PhotoFrameRenderer.pickRandomMediaPath(context);
        	opt.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
        	opt.widgetType = 10;
        	opt.position = 0;
        	util.saveWidgetOptions( context, opt, true );
        }
        
        // 배경그림 클릭
        views.setOnClickPendingIntent(R.id.ivFrame, createClickIntent( context, opt ));
        
        if ( clockFormat.length() > 0 ) {
	        pr.renderAltWideFrame( context, context.getResources().getDrawable(R.drawable.wallpaper), opt, clockFormat, opt.alignment, false );
	    
			if ( FrameOptions.shown ) {
				views.setImageViewUri( R.id.ivFrame, toImageUri( context, clockFormat ) );
			} else {
				new MyUtil();
				try {
					Bitmap albumArt = MyUtil.loadBitmap( context, clockFormat, 2000, 2000, opt.marginLeft, opt );
					views.setImageViewBitmap( R.id.ivFrame, albumArt );
				} catch ( OutOfMemoryError ooE ) {
					ooE.printStackTrace();
				} catch ( Exception e ) {
					e.printStackTrace();
				}
			}
        } else {
			views.setImageViewBitmap( R.id.ivFrame, pr.renderAltWideFrame( context, context.getResources().getDrawable(R.drawable.wallpaper), opt, clockFormat, opt.alignment, false ) );
        }
		
		// Push widget update to surface
		AppWidgetManager gm = AppWidgetManager.getInstance( context );
		
		gm.updateAppWidget( widgetId, views );
	}
	
	/**
	 * Same flow, but the picture comes from renderLayout, which receives only the context,
	 * options, file name and the false flag; no background drawable or variant is passed to it.
	 */
	final void drawImageFrame( Context context, int widgetId, String clockFormat ) {
        PhotoFrameRenderer pr = new PhotoFrameRenderer();

		// Get the layout for the App Widget and attach an on-click listener
	    // to the frame image
		RemoteViews views = WidgetRemoteViewsHolder3x2.getInstance().getRemoteViews();
		
		if ( views == null ) {
	        views = new RemoteViews(context.getPackageName(), R.layout.frame_3x2);
	        WidgetRemoteViewsHolder3x2.getInstance().setRemoteViews( views );
		}
		
        FrameConfig opt = util.loadWidgetOptions( context, widgetId, 10 );
        
        if ( opt.widgetId == -1 ) {
        	opt.widgetId = widgetId;
        	opt.name = PhotoFrameRenderer.pickRandomMediaPath(context);
        	opt.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
        	opt.widgetType = 10;
        	opt.position = 0;
        	util.saveWidgetOptions( context, opt, true );
        }
        
        // 배경그림 클릭
        views.setOnClickPendingIntent(R.id.ivFrame, createClickIntent( context, opt ));
        
        if ( clockFormat.length() > 0 ) {
        	Drawable bgDrawable = context.getResources().getDrawable(R.drawable.wallpaper);
        	int bgColor = opt.alignment;
	        pr.renderLayout( context, opt, clockFormat, false );
	    
			if ( FrameOptions.shown ) {
				views.setImageViewUri( R.id.ivFrame, toImageUri( context, clockFormat ) );
			} else {
				new MyUtil();
				try {
					Bitmap albumArt = MyUtil.loadBitmap( context, clockFormat, 2000, 2000, opt.marginLeft, opt );
					views.setImageViewBitmap( R.id.ivFrame, albumArt );
				} catch ( OutOfMemoryError ooE ) {
					ooE.printStackTrace();
				} catch ( Exception e ) {
					e.printStackTrace();
				}
			}
        } else {
        	Drawable bgDrawable = context.getResources().getDrawable(R.drawable.wallpaper);
        	int bgColor = opt.alignment;
			views.setImageViewBitmap( R.id.ivFrame, pr.renderLayout( context, opt, clockFormat, false ) );
        }
		
		// Push widget update to surface
		AppWidgetManager gm = AppWidgetManager.getInstance( context );
		
		gm.updateAppWidget( widgetId, views );
	}
	
    /**
     * Dispatches on the intent action. Screen on/off toggle the static enabled flag. Each custom
     * action is a fixed prefix followed by the decimal widget id, read with substring at the
     * prefix length; for example "cynorel.PhotoFrameWidget.NextImage42" gives substring(34) =
     * "42". super.onReceive runs last, so the standard widget callbacks still fire.
     */
    @Override
	public void onReceive(Context context, Intent intent) {
    	// For a null intent or context nothing runs, not even the superclass dispatch.
    	if ( intent == null || context == null ) {
    		return;
    	}
    	
    	new PhotoFrameRenderer();
		final String action = intent.getAction();
		
		if ( action != null ) {
			// Widgets that an AutoImage alarm marked hidden while the screen was off or away from
			// home are unhidden and saved. Each one is then sent an AutoImage broadcast at once,
			// so the skipped change happens now.
			if ( action.equals( Intent.ACTION_SCREEN_ON ) ) {
				enabled = true;
				
				ArrayList widgetList = this.util.getWidgetsBySize( context, 10 );
				FrameConfig opt = null;
				
				for ( int i = 0 ; i < widgetList.size() ; ++i ) {
					opt = (FrameConfig) widgetList.get( i );
					
					if ( opt.hidden ) {
						opt.hidden = false;
						this.util.saveWidgetOptions( context, opt, true );
						
						Intent _intent = new Intent( context, WidgetProvider3x2.class );
						_intent.setAction( "cynorel.PhotoFrameWidget.AutoImage" + opt.widgetId );
	                    context.sendBroadcast(_intent);
					}
				}
			}
			
			if ( action.equals( Intent.ACTION_SCREEN_OFF ) ) {
				enabled = false;
			}
			
			// The 37-character prefix is followed by the widget id. A selectimagepos of 1 replaces
			// opt.memo, the queued picture; any other value, including the -1 default, replaces
			// opt.name, the shown one. Nothing happens if the file does not exist or the widget
			// has no stored settings.
			if ( action.indexOf( "cynorel.PhotoFrameWidget.Image.Pickup" ) == 0 ) {
				int widgetId = Integer.parseInt( action.substring( 37 ) );
				String imagePath = intent.getStringExtra( "imagepath" );
				int selectImagePos = intent.getIntExtra( "selectimagepos", -1 );
				
				if ( util.fileExists( imagePath ) ) {
					FrameConfig opt = this.util.loadWidgetOptions( context, widgetId, 10 );
        		
					if ( opt.widgetId != -1 ) {
						if ( selectImagePos == 1 ) {
							opt.memo = imagePath;
						} else {
							opt.name = imagePath;
						}
						this.util.saveWidgetOptions( context, opt, true );
						
						WidgetProvider3x2ForcedUpdateTask task = new WidgetProvider3x2ForcedUpdateTask(this, context, opt.widgetId);
						task.execute();
					}
				}
			} else if ( action.indexOf( "cynorel.PhotoFrameWidget.NextImage" ) == 0 ) {
				// Advances the pair: the queued memo becomes the shown name and a new random media
				// path is queued. A widget with no settings gets fresh defaults instead, and a
				// forced update follows in both cases.
				int widgetId = Integer.parseInt( action.substring( 34 ) );
				FrameConfig opt = this.util.loadWidgetOptions( context, widgetId, 10 );
        		
				if ( opt.widgetId == -1 ) {
					opt.widgetId = widgetId;
					opt.name = PhotoFrameRenderer.pickRandomMediaPath(context);
					opt.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
					opt.widgetType = 10;
					opt.position = 0;
					this.util.saveWidgetOptions( context, opt, true );
				} else {
					opt.name = opt.memo;
					opt.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
					this.util.saveWidgetOptions( context, opt, true );
				}
				
				WidgetProvider3x2ForcedUpdateTask task = new WidgetProvider3x2ForcedUpdateTask(this, context, widgetId);
				task.execute();
			} else if ( action.indexOf( "cynorel.PhotoFrameWidget.Frame.Select" ) == 0 ) {
				// Only forces a redraw of the widget; no options change in this branch.
				int widgetId = Integer.parseInt( action.substring( 37 ) );
				
				WidgetProvider3x2ForcedUpdateTask task = new WidgetProvider3x2ForcedUpdateTask(this, context, widgetId);
				task.execute();
			} else if ( action.equals( AppWidgetManager.ACTION_APPWIDGET_ENABLED ) ) {
			} else if ( action.equals( AppWidgetManager.ACTION_APPWIDGET_DELETED ) ) {
				// If they gave us an intent without the widget id, just bail.
				Bundle extras = intent.getExtras();
				
				// A DELETED broadcast without the id extra is skipped here, but super.onReceive
				// still runs.
				if ( extras != null && extras.containsKey( AppWidgetManager.EXTRA_APPWIDGET_ID ) ) {
					final int appWidgetId = extras.getInt( AppWidgetManager.EXTRA_APPWIDGET_ID );
	   			
		        	FrameConfig opt = this.util.loadWidgetOptions( context, appWidgetId, 10 );
					
					// Cancel timer
					if ( opt.shadow ) {
						cancelAutoAlarm( context, opt, this.util.findWidgetSlot( context, opt.widgetId ) );
					}
					util.resetWidgetSettings( context, appWidgetId );
					
					// The id is removed from the stored list only when getHomeAppCount returns 1,
					// the same condition under which onUpdate maintains that list.
					if ( util.getHomeAppCount( context ) == 1 ) {
						util.removeWidgetId( context, 10, appWidgetId );
					}
				}
			} else if ( action.indexOf( "cynorel.PhotoFrameWidget.AutoImage" ) == 0 ) {
				// Alarm tick for automatic picture change; the id follows the 34-character prefix.
				int widgetId = Integer.parseInt( action.substring( 34 ) );
	   			
	        	FrameConfig opt = this.util.loadWidgetOptions( context, widgetId, 10 );
	        	
	        	int nIsHome = 0;
	        	
	        	// The home-package list is built once per process, on the first AutoImage
	        	// broadcast, together with the ActivityManager.
	        	if ( activityManager == null ) {
					activityManager = (ActivityManager) context.getSystemService( android.content.Context.ACTIVITY_SERVICE );
					
					Intent  mainIntent = new Intent( Intent.ACTION_MAIN, null );
					mainIntent.addCategory( Intent.CATEGORY_HOME );

					// With flags 0 this lists the activities that resolve the home intent; any
					// with a null package name are left out.
					List<ResolveInfo> pkgAppsList = context.getPackageManager().queryIntentActivities( mainIntent, 0 );

					for ( ResolveInfo res : pkgAppsList ) {
						if ( res.activityInfo.packageName != null ) {
							homePackages.add( res.activityInfo.packageName );
						}
					}
				}
				
				if ( activityManager != null ) {
					// Checks whether the top activity of the most recent task belongs to a
					// launcher package. nIsHome stays 0 when the list is empty or the name is
					// null.
					List <ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks( 1 );
					
					if ( list != null && list.size() > 0 ) {
						String topPackageName = list.get( 0 ).topActivity.getPackageName();
						
						if ( topPackageName != null ) {
							for ( int i = 0 ; i < homePackages.size() ; ++i ) {
								if ( topPackageName.equals( homePackages.get( i ) ) ) {
									nIsHome = 1;
									break;
								}
							}
						}
					}
				}
				
				// With the screen off or another app in front, the change is skipped and the
				// widget marked hidden; the SCREEN_ON branch replays it later.
				if ( !enabled || nIsHome == 0 ) {
					opt.hidden = true;
					this.util.saveWidgetOptions( context, opt, true );
				} else {
					// An alarm still firing after shadow was cleared is cancelled here.
					if ( !opt.shadow ) {
						cancelAutoAlarm( context, opt, this.util.findWidgetSlot( context, opt.widgetId ) );
					}
					
					// Two independent picks come from browsePath. The first becomes the shown
					// image; the second is queued in memo only if it is non-empty, otherwise memo
					// keeps its old value. Nothing is saved or redrawn when the first pick is
					// empty.
					if ( opt.browsePath.length() > 0 && opt.shadow ) {
						String imgName = PhotoFrameRenderer.pickRandomFileIn( opt.browsePath );
					
					    if ( imgName != null && imgName.length() > 0 ) {
					    	opt.name = imgName;
					    	String moreImgName = PhotoFrameRenderer.pickRandomFileIn( opt.browsePath );
					    	
					    	if ( moreImgName != null && moreImgName.length() > 0 ) {
					    		opt.memo = moreImgName;
					    	}
					    	this.util.saveWidgetOptions( context, opt, true );
					    	
							WidgetProvider3x2ForcedUpdateTask task = new WidgetProvider3x2ForcedUpdateTask(this, context, opt.widgetId);
							task.execute();
					    }
					}
				}
			} else if ( action.indexOf( "cynorel.PhotoFrameWidget.Overlay.Draw1" ) == 0 ) {
				// Both overlay actions run WidgetProvider3x2UpdateTask, not the forced-update task
				// used after option changes; the id follows a 38-character prefix.
				int widgetId = Integer.parseInt( action.substring( 38 ) );
				
				WidgetProvider3x2UpdateTask task = new WidgetProvider3x2UpdateTask(this, context, widgetId);
				task.execute();
			} else if ( action.indexOf( "cynorel.PhotoFrameWidget.Overlay.Draw2" ) == 0 ) {
				int widgetId = Integer.parseInt( action.substring( 38 ) );
				
				WidgetProvider3x2UpdateTask task = new WidgetProvider3x2UpdateTask(this, context, widgetId);
				task.execute();
			} else if ( action.equals( "cynorel.PhotoFrameWidget.Frame.update.all" ) ) {
				this.updateAllFrames( context );
			} else if ( action.indexOf( "cynorel.PhotoFrameWidget.Update" ) == 0 ) {
				// Redraws on the receiver's own thread through refreshFrame rather than on a task.
				int widgetId = Integer.parseInt( action.substring( 31 ) );
	   			
				refreshFrame( context, widgetId );
			} else if ( action.equals( Intent.ACTION_WALLPAPER_CHANGED ) ) {
			} else if ( action.indexOf( "cynorel.PhotoFrameWidget.DoAction" ) == 0 ) {
				// Sent by the PendingIntents from createClickIntent, with the id written as
				// "0<id>". Options are loaded with size code -1 instead of 10, and only linkTypes
				// 0, 1, 3 and 5 act here.
				int widgetId = Integer.parseInt( action.substring( 33 ) );
				FrameConfig opt = this.util.loadWidgetOptions( context, widgetId, -1 );
				
				// ACTION_CALL on a tel: Uri built from linkData2, or a toast when no number is
				// stored. FLAG_ACTIVITY_NEW_TASK is needed because a receiver context has no
				// activity task to start into.
				if ( opt.linkType == 0 ) {
					if ( opt.linkData2.length() == 0 ) {
						Toast.makeText( context, context.getString( R.string.not_select_contact ), Toast.LENGTH_LONG ).show();
					} else {
						Intent callIntent = new Intent( Intent.ACTION_CALL );
						callIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
						callIntent.setData( Uri.parse( "tel:" + opt.linkData2 ) );

						context.startActivity( callIntent );
					}
				} else if ( opt.linkType == 1 ) {
					if ( opt.linkData2.length() == 0 ) {
						Toast.makeText( context, context.getString( R.string.not_select_contact ), Toast.LENGTH_LONG ).show();
					} else {
						// Opens the messaging UI through the mms-sms type, with the number in the
						// "address" extra.
						Intent sendIntent = new Intent( Intent.ACTION_VIEW );
						sendIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
						sendIntent.putExtra( "address", opt.linkData2 );
						sendIntent.setType( "vnd.android-dir/mms-sms" );
						
						context.startActivity( sendIntent );
					}
				} else if ( opt.linkType == 3 ) {
					// linkData1 is used as a package name. If it has no launch intent, linkData1
					// and linkData2 become the package and class of an explicit component.
					Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage( opt.linkData1 );
					
					if ( launchIntent != null ) {
						launchIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
						context.startActivity( launchIntent );
					} else {
						Intent launchIntent2 = new Intent();
						launchIntent2.setComponent(new ComponentName( opt.linkData1, opt.linkData2 ) );
						launchIntent2.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
						context.startActivity( launchIntent2 );
					}
				} else if ( opt.linkType == 5 ) {
					new PhotoFrameRenderer();
					
					// With a browse folder, two random files are picked as in the AutoImage
					// branch. Without one, the queued memo is shown and a random media path is
					// queued, as in NextImage.
					if ( opt.browsePath.length() > 0 ) {
				    	String imgName = PhotoFrameRenderer.pickRandomFileIn( opt.browsePath );
				    	
				    	if ( imgName != null && imgName.length() > 0 ) {
				    		opt.name = imgName;
				    		String moreImgName = PhotoFrameRenderer.pickRandomFileIn( opt.browsePath );
				    		
				    		if ( moreImgName != null && moreImgName.length() > 0 ) {
				    			opt.memo = moreImgName;
				    		}
				    		this.util.saveWidgetOptions( context, opt, true );
				    		
				    		WidgetProvider3x2ForcedUpdateTask task = new WidgetProvider3x2ForcedUpdateTask(this, context, widgetId);
							task.execute();
				    	}
					} else {
						opt.name = opt.memo;
						opt.memo = PhotoFrameRenderer.pickRandomMediaPath(context);
						this.util.saveWidgetOptions( context, opt, true );
						
						WidgetProvider3x2ForcedUpdateTask task = new WidgetProvider3x2ForcedUpdateTask(this, context, widgetId);
						task.execute();
					}
				}
			} else if ( action.equals( AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED ) ) {
				// A size or option change on the home screen redraws every widget.
				updateAllFrames( context );
			}
		}
		
		// AppWidgetProvider's own dispatch then turns the standard widget actions into onUpdate,
		// onDeleted and the other callbacks.
		super.onReceive(context, intent);
	}
	
	/**
	 * Keeps the stored id list in step, stamps each widget with size code 10, schedules
	 * auto-change alarms, registers the screen receiver and runs the ids runnable.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if ( alarmManager == null ) {
        	alarmManager = (AlarmManager) context.getSystemService( Context.ALARM_SERVICE );
        }
		
		FrameConfig opt = null;
        
    	// Id bookkeeping runs only when getHomeAppCount returns 1, and the first call saves the
    	// ids outright. Later, if the passed ids equal the full set the manager reports, a list
    	// longer than the stored one is saved as an addition. An equal-length list that differs at
    	// any index counts as renumbering, so the stored sizes of the old ids are mapped onto the
    	// new ones before saving, and a shorter list changes nothing. Passed ids that are only
    	// part of the set are saved as they are.
    	if ( util.getHomeAppCount( context ) == 1 ) {
			if ( util.isFirstCheckIds( context, 10 ) ) {
				util.clearFirstCheck( context, 10 );
				util.saveWidgetIds( context, 10, appWidgetIds );
			} else {
				int[] oldWidgetIds = util.getSelectedIds( context, 10 );
				int[] curWidgetIds = AppWidgetManager.getInstance( context ).getAppWidgetIds( new ComponentName( context, WidgetProvider3x2.class ) );
				
				if ( util.arraysEqual( curWidgetIds, appWidgetIds ) ) {
					if ( oldWidgetIds.length < appWidgetIds.length ) {
						// Add widget
						util.saveWidgetIds( context, 10, appWidgetIds );
					} else {
						if ( oldWidgetIds.length == appWidgetIds.length ) {
							boolean bIsEqual = true;
							
							// Compared index by index, so the same ids in a different order count
							// as different.
							for ( int i = 0 ; i < oldWidgetIds.length ; ++i ) {
								if ( oldWidgetIds[ i ] != appWidgetIds[ i ] ) {
									bIsEqual = false;
									break;
								}
							}
							
							if ( !bIsEqual ) {
								// The sizes are read for the old ids before the new list
								// overwrites them.
								int[] oldWidgetSizes = util.getWidgetSizes( context, oldWidgetIds );
							
								util.saveWidgetMapping( context, oldWidgetSizes, appWidgetIds );
								util.saveWidgetIds( context, 10, appWidgetIds );
							}
						}
					}
				} else {
					util.saveWidgetIds( context, 10, appWidgetIds );
				}
			}
    	}
    	
        for ( int i = 0 ; i < appWidgetIds.length ; i++ ) {
            opt = this.util.loadWidgetOptions( context, appWidgetIds[ i ], 10 );
            
            // Any widget handled here that has another type is stamped with size code 10 and
            // saved.
            if ( opt.widgetType != 10 ) {
            	opt.widgetType = 10;
            	this.util.saveWidgetOptions( context, opt, true );
            }
            
            // Auto change needs both shadow and a browse folder. The interval is marginTop hours,
            // fontSize minutes and textAlign seconds: for 1, 30 and 0, the first alarm fires 1 h
            // 30 min from now and repeats every 3600000 + 1800000 = 5400000 ms. Date's setters
            // normalise overflow, so a minute total of 75 moves into the next hour.
            if ( opt.shadow && opt.browsePath.length() > 0 ) {
            	nextAlarmTime = new Date();
	            
            	int hour = nextAlarmTime.getHours();
            	nextAlarmTime.setHours( hour + opt.marginTop );

            	int min = nextAlarmTime.getMinutes();
            	nextAlarmTime.setMinutes( min + opt.fontSize );
            	
            	int sec = nextAlarmTime.getSeconds();
            	nextAlarmTime.setSeconds( sec + opt.textAlign );
            	
            	Intent _intent = new Intent( context, WidgetProvider3x2.class );
            	_intent.setAction( "cynorel.PhotoFrameWidget.AutoImage" + String.format( "%d", appWidgetIds[ i ] ) );
            	
            	// The slot index is shared with cancelAutoAlarm, which reads the same entry; any
            	// earlier alarm in the slot is cancelled before the entry is replaced.
            	int slot = util.findWidgetSlot( context, opt.widgetId );
            	
            	if ( alarmIntents[ slot ] != null ) {
			    	alarmManager.cancel( alarmIntents[ slot ] );
	    		}
	            // Request code 0 with the per-widget AutoImage action keeps each widget's alarm
	            // intent distinct; with flags 0, an existing matching PendingIntent is returned
	            // rather than a new one.
	            alarmIntents[ slot ] = PendingIntent.getBroadcast( context, 0, _intent, 0 );
	        
	            // RTC_WAKEUP fires at wall-clock time even while the device sleeps; the AutoImage
	            // branch then decides whether to change the picture or mark the widget hidden.
	            alarmManager.setRepeating( AlarmManager.RTC_WAKEUP,
	            	       				   nextAlarmTime.getTime(),
	            	       				   opt.marginTop * 60 * 60 * 1000 + opt.fontSize * 60 * 1000 + opt.textAlign * 1000,
	            	       				   alarmIntents[ slot ] );
            }
        }
        
	    // Screen on and off broadcasts reach only receivers registered at runtime, so this
	    // instance is registered on the application context for both of them.
	    if ( screenReceiverContext != context.getApplicationContext() ) {
	    	screenReceiverContext = context.getApplicationContext();
		    IntentFilter filter = new IntentFilter( Intent.ACTION_SCREEN_ON );
		    context.getApplicationContext().registerReceiver( this, filter );
		    filter = new IntentFilter( Intent.ACTION_SCREEN_OFF );
		    context.getApplicationContext().registerReceiver( this, filter );
	    }

	    // run() is called directly, so the ids runnable executes on this thread and finishes
	    // before super.onUpdate.
	    new Thread( new WidgetProvider3x2UpdateIdsRunnable(this, appWidgetIds, context) ).run();
	    
	    super.onUpdate( context, appWidgetManager, appWidgetIds );
	}

}
