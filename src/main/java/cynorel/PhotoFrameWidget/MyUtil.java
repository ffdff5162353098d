/*
 * Gathers the app's shared helpers: per-widget settings kept in the "saveoptiondata" preferences,
 * dispatch from a widget's type and position to PhotoFrameRenderer routines and frame drawables,
 * photo decoding and fitting, and file and folder chores under PhotoFrameData. Each widget owns
 * one of 50 slots. findWidgetSlot maps a widget id to its slot, and saveWidgetOptions,
 * loadWidgetOptions, getWidgetsBySize and resetWidgetSettings read or write the same slot-suffixed
 * keys, so they must change together. The decoders lock on syncLock and size their output with
 * computeFrameScale or getScaleFactor, each multiplied by the stored quality. Only the settings
 * methods need an instance, because they read the defaultTextData table that the constructor
 * fills.
 */
package cynorel.PhotoFrameWidget;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.nio.channels.FileChannel;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cynorel.PhotoFrameWidget.database.CustomFrame;
import cynorel.PhotoFrameWidget.database.CustomFrameDatabase;
import cynorel.PhotoFrameWidget.database.FrameContext;
import cynorel.PhotoFrameWidget.database.FrameDatabase;

public final class MyUtil {       
       
	/**
	 * Monitor for the decode paths: decodeFitBitmap, decodeScaled, the decodeType 0 branch of
	 * loadBitmap, and isOversized. Only one thread at a time decodes through these. The string
	 * literal is interned, so any other code that locks on the same literal shares this lock.
	 */
	private static String syncLock = "sync";  
   
    /**
     * Memo for getScreenScale, where -1 means not yet computed. Being static, the first computed
     * value is kept for the life of the process, even if the orientation or the display size
     * changes later.
     */
    private static float cachedScale = -1;
    private static ArrayList cachedBitmaps = new ArrayList();
    
    private boolean enabled = false;
	private boolean fontsLoaded = false;
	private boolean cacheReady = false;
	
    private final int maxSize = 50;
    private ActivityManager activityManager = null;      
    /**
     * Default text settings indexed as [widgetType][position]. Only rows 0, 1, 2, 6, 8, 9, 10 and
     * 11 get entries; rows 3, 4, 5 and 7 and every unset position stay null. Lookups index the
     * array directly, so widgetType must be 0–11 and position 0–999, or the access throws
     * ArrayIndexOutOfBoundsException.
     */
    private DefaultTextData defaultTextData[][] = new DefaultTextData[12][1000];
	 private boolean updating = false;
    private boolean cacheFontsReady = false;
    
    // Fills the table of default text settings; indices 998 and 999 hold extra entries per row.
    public MyUtil() {	    		 
	    // Row 2 fills positions 0–26 plus the two extras. Positions mostly come in runs of three
	    // with equal values, which matches createBitmap, where each three positions share one
	    // renderer.
	    defaultTextData[2][0] = new DefaultTextData("", Color.WHITE, 0x11ffffff, 142, 436, 0, 15, "fonts/nanumpen.ttf");
		defaultTextData[2][1] = new DefaultTextData("", Color.WHITE, 0x11ffffff, 142, 436, 0, 15, "fonts/nanumpen.ttf");
		defaultTextData[2][2] = new DefaultTextData("", Color.WHITE, 0x11ffffff, 142, 436, 0, 15, "fonts/nanumpen.ttf");		
		defaultTextData[2][3] = new DefaultTextData("", Color.BLACK, Color.BLACK, 582, 555, 0, 15, "fonts/nanumbrush.ttf");
		defaultTextData[2][4] = new DefaultTextData("", Color.BLACK, Color.BLACK, 582, 555, 0, 15, "fonts/nanumbrush.ttf");
		defaultTextData[2][5] = new DefaultTextData("", Color.BLACK, Color.BLACK, 582, 555, 0, 15, "fonts/nanumbrush.ttf");
		defaultTextData[2][6] = new DefaultTextData("", Color.BLACK, 0x11ffffff, 571, 543, 0, 15, "fonts/nanumbrush.ttf");
		defaultTextData[2][7] = new DefaultTextData("", Color.BLACK, 0x11ffffff, 571, 543, 0, 15, "fonts/nanumbrush.ttf");
		defaultTextData[2][8] = new DefaultTextData("", Color.BLACK, 0x11ffffff, 571, 543, 0, 15, "fonts/nanumbrush.ttf");		
		defaultTextData[2][9]= new DefaultTextData("", Color.BLACK, Color.BLACK, 134, 487, 0, 13, "fonts/nanumbrush.ttf");
		defaultTextData[2][10]= new DefaultTextData("", Color.BLACK, Color.BLACK, 134, 487, 0, 13, "fonts/nanumbrush.ttf");
		defaultTextData[2][11]= new DefaultTextData("", Color.BLACK, Color.BLACK, 134, 487, 0, 13, "fonts/nanumbrush.ttf");
		defaultTextData[2][12] = new DefaultTextData("", 0xfffefefe, 0xff767676, 510, 511, 0, 15, "fonts/nanumbrush.ttf");
		defaultTextData[2][13] = new DefaultTextData("", 0xfffefefe, 0xff767676, 510, 511, 0, 15, "fonts/nanumbrush.ttf");
		defaultTextData[2][14] = new DefaultTextData("", 0xfffefefe, 0xff767676, 510, 511, 0, 15, "fonts/nanumbrush.ttf");		
		defaultTextData[2][15]= new DefaultTextData("", Color.BLACK, 0x11ffffff, 625, 554, 0, 13, "fonts/nanumbrush.ttf");
		defaultTextData[2][16]= new DefaultTextData("", Color.BLACK, 0x11ffffff, 625, 554, 0, 13, "fonts/nanumbrush.ttf");
		defaultTextData[2][17]= new DefaultTextData("", Color.BLACK, 0x11ffffff, 625, 554, 0, 13, "fonts/nanumbrush.ttf");
		defaultTextData[2][18] = new DefaultTextData("Photo Frame Widget", 0xff6c79b2, Color.BLACK, 151, 494, 0, 18, "fonts/nanumbrush.ttf");
		defaultTextData[2][19] = new DefaultTextData("Photo Frame Widget", 0xff6c79b2, Color.BLACK, 151, 494, 0, 18, "fonts/nanumbrush.ttf");
		defaultTextData[2][20] = new DefaultTextData("Photo Frame Widget", 0xff6c79b2, Color.BLACK, 151, 494, 0, 18, "fonts/nanumbrush.ttf");		
		defaultTextData[2][21]= new DefaultTextData("", Color.BLACK, 0x11ffffff, 503, 43, 0, 13, "fonts/nanumbrush.ttf");
		defaultTextData[2][22]= new DefaultTextData("", Color.BLACK, 0x11ffffff, 503, 43, 0, 13, "fonts/nanumbrush.ttf");
		defaultTextData[2][23]= new DefaultTextData("", Color.BLACK, 0x11ffffff, 503, 43, 0, 13, "fonts/nanumbrush.ttf");		
		defaultTextData[2][24] = new DefaultTextData("", Color.WHITE, Color.BLACK, 439, 445, 0, 14, "fonts/nanumgothic.ttf");
		defaultTextData[2][25] = new DefaultTextData("", Color.WHITE, Color.BLACK, 439, 445, 0, 14, "fonts/nanumgothic.ttf");
		defaultTextData[2][26] = new DefaultTextData("", Color.WHITE, Color.BLACK, 439, 445, 0, 14, "fonts/nanumgothic.ttf");
		defaultTextData[2][999] = new DefaultTextData("", Color.BLACK, Color.BLACK, 626, 560, 0, 15, "fonts/nanumbrush.ttf");
		defaultTextData[2][998] = new DefaultTextData("", Color.BLACK, Color.BLACK, 100, 100, 0, 15, "fonts/nanumbrush.ttf");
				
		// Row 6 fills positions 0–20 plus 998 and 999. The row 6 branches in createBitmap and
		// createFramedBitmap also stop at position 20.
		defaultTextData[6][0] = new DefaultTextData("Photo Frame", 0xff222738, 0xffc69475, 167, 408, -8, 19, "fonts/nanumpen.ttf");
		defaultTextData[6][1] = new DefaultTextData("Photo Frame", 0xff222738, 0xffc69475, 167, 408, -8, 19, "fonts/nanumpen.ttf");
		defaultTextData[6][2] = new DefaultTextData("Photo Frame", 0xff222738, 0xffc69475, 167, 408, -8, 19, "fonts/nanumpen.ttf");		
		defaultTextData[6][3] = new DefaultTextData("Photo Frame", Color.BLACK, 0xff15bd03, 199, 450, -4, 19, "fonts/nanumpen.ttf");
		defaultTextData[6][4] = new DefaultTextData("Photo Frame", Color.BLACK, 0xff15bd03, 199, 450, -4, 19, "fonts/nanumpen.ttf");
		defaultTextData[6][5] = new DefaultTextData("Photo Frame", Color.BLACK, 0xff15bd03, 199, 450, -4, 19, "fonts/nanumpen.ttf");														
		defaultTextData[6][6] = new DefaultTextData("", Color.BLACK, 0x11ffffff, 195, 415, 0, 12, "fonts/nanumbrush.ttf");
		defaultTextData[6][7] = new DefaultTextData("", Color.BLACK, 0x11ffffff, 195, 415, 0, 12, "fonts/nanumbrush.ttf");
		defaultTextData[6][8] = new DefaultTextData("", Color.BLACK, 0x11ffffff, 195, 415, 0, 12, "fonts/nanumbrush.ttf");		
		defaultTextData[6][9] = new DefaultTextData("", Color.WHITE, 0x11ffffff, 154, 390, -12, 14, "fonts/nanumbrush.ttf");
		defaultTextData[6][10] = new DefaultTextData("", Color.WHITE, 0x11ffffff, 154, 390, -12, 14, "fonts/nanumbrush.ttf");
		defaultTextData[6][11] = new DefaultTextData("", Color.WHITE, 0x11ffffff, 154, 390, -12, 14, "fonts/nanumbrush.ttf");		
		defaultTextData[6][12] = new DefaultTextData("Photo Frame Widget", 0xff162418, 0x11ffffff, 101, 452, -10, 20, "fonts/nanumpen.ttf");
		defaultTextData[6][13] = new DefaultTextData("Photo Frame Widget", 0xff162418, 0x11ffffff, 101, 452, -10, 20, "fonts/nanumpen.ttf");
		defaultTextData[6][14] = new DefaultTextData("Photo Frame Widget", 0xff162418, 0x11ffffff, 101, 452, -10, 20, "fonts/nanumpen.ttf");		
		defaultTextData[6][15]= new DefaultTextData("", Color.BLACK, Color.BLACK, 216, 403, -15, 11, "fonts/nanumbrush.ttf");
		defaultTextData[6][16]= new DefaultTextData("", Color.BLACK, Color.BLACK, 216, 403, -15, 11, "fonts/nanumbrush.ttf");
		defaultTextData[6][17]= new DefaultTextData("", Color.BLACK, Color.BLACK, 216, 403, -15, 11, "fonts/nanumbrush.ttf");		
		defaultTextData[6][18]= new DefaultTextData("", Color.BLACK, Color.BLACK, 1000, 1000, 0, 0, "fonts/nanumbrush.ttf");
		defaultTextData[6][19]= new DefaultTextData("", Color.BLACK, Color.BLACK, 1000, 1000, 0, 0, "fonts/nanumbrush.ttf");
		defaultTextData[6][20]= new DefaultTextData("", Color.BLACK, Color.BLACK, 1000, 1000, 0, 0, "fonts/nanumbrush.ttf");		
		defaultTextData[6][999]= new DefaultTextData("", Color.BLACK, Color.BLACK, 196, 523, 0, 15, "fonts/nanumbrush.ttf");
		defaultTextData[6][999]= new DefaultTextData("", Color.BLACK, Color.BLACK, 196, 523, 0, 15, "fonts/nanumbrush.ttf");
		defaultTextData[6][999]= new DefaultTextData("", Color.BLACK, Color.BLACK, 196, 523, 0, 15, "fonts/nanumbrush.ttf");
		defaultTextData[6][998]= new DefaultTextData("", Color.BLACK, Color.BLACK, 100, 100, 0, 15, "fonts/nanumbrush.ttf");
		
		// Row 1 fills positions 0–17, the same range createBitmap handles for types 1 and 10.
		defaultTextData[1][0] = new DefaultTextData("", Color.BLACK, Color.BLACK, 349, 495, 0, 12, "fonts/nanumbrush.ttf");
		defaultTextData[1][1] = new DefaultTextData("", Color.BLACK, Color.BLACK, 349, 495, 0, 12, "fonts/nanumbrush.ttf");
		defaultTextData[1][2] = new DefaultTextData("", Color.BLACK, Color.BLACK, 349, 495, 0, 12, "fonts/nanumbrush.ttf");		
		defaultTextData[1][3] = new DefaultTextData("", Color.BLACK, Color.BLACK, 302, 461, 0, 13, "fonts/nanumbrush.ttf");
		defaultTextData[1][4] = new DefaultTextData("", Color.BLACK, Color.BLACK, 302, 461, 0, 13, "fonts/nanumbrush.ttf");
		defaultTextData[1][5] = new DefaultTextData("", Color.BLACK, Color.BLACK, 302, 461, 0, 13, "fonts/nanumbrush.ttf");		
		defaultTextData[1][6] = new DefaultTextData("", Color.BLACK, Color.BLACK, 307, 505, 0, 15, "fonts/nanumbrush.ttf");
		defaultTextData[1][7] = new DefaultTextData("", Color.BLACK, Color.BLACK, 307, 505, 0, 15, "fonts/nanumbrush.ttf");
		defaultTextData[1][8] = new DefaultTextData("", Color.BLACK, Color.BLACK, 307, 505, 0, 15, "fonts/nanumbrush.ttf");		
		defaultTextData[1][9] = new DefaultTextData("Photo Frame Widget", Color.BLACK, 0x11ffffff, 116, 495, 0, 13, "fonts/nanumgothic.ttf");
		defaultTextData[1][10] = new DefaultTextData("Photo Frame Widget", 0xffffffff, 0x11ffffff, 116, 495, 0, 13, "fonts/nanumgothic.ttf");
		defaultTextData[1][11] = new DefaultTextData("Photo Frame Widget", 0xffffffff, 0x11ffffff, 116, 495, 0, 13, "fonts/nanumgothic.ttf");
		defaultTextData[1][12] = new DefaultTextData("", 0xffabd0a4, Color.BLACK, 304, 545, 0, 13, "fonts/nanumgothic.ttf");
		defaultTextData[1][13] = new DefaultTextData("", 0xffabd0a4, Color.BLACK, 304, 545, 0, 13, "fonts/nanumgothic.ttf");
		defaultTextData[1][14] = new DefaultTextData("", 0xffabd0a4, Color.BLACK, 304, 545, 0, 13, "fonts/nanumgothic.ttf");
		defaultTextData[1][15]= new DefaultTextData("", Color.BLACK, 0x11ffffff, 189, 497, 0, 13, "fonts/nanumgothic.ttf");
		defaultTextData[1][16]= new DefaultTextData("", Color.BLACK, 0x11ffffff, 189, 497, 0, 13, "fonts/nanumgothic.ttf");
		defaultTextData[1][17]= new DefaultTextData("", Color.BLACK, 0x11ffffff, 189, 497, 0, 13, "fonts/nanumgothic.ttf");
		defaultTextData[1][999] = new DefaultTextData("", Color.BLACK, Color.BLACK, 329, 581, 0, 17, "fonts/nanumbrush.ttf");
		defaultTextData[1][998] = new DefaultTextData("", Color.BLACK, Color.BLACK, 100, 100, 0, 17, "fonts/nanumbrush.ttf");
				
		// Row 10 repeats row 1 value for value. Types 1 and 10 already share renderers in
		// createBitmap, and this gives them the same default text too.
		defaultTextData[10][0] = new DefaultTextData("", Color.BLACK, Color.BLACK, 349, 495, 0, 12, "fonts/nanumbrush.ttf");
		defaultTextData[10][1] = new DefaultTextData("", Color.BLACK, Color.BLACK, 349, 495, 0, 12, "fonts/nanumbrush.ttf");
		defaultTextData[10][2] = new DefaultTextData("", Color.BLACK, Color.BLACK, 349, 495, 0, 12, "fonts/nanumbrush.ttf");
		defaultTextData[10][3] = new DefaultTextData("", Color.BLACK, Color.BLACK, 302, 461, 0, 13, "fonts/nanumbrush.ttf");
		defaultTextData[10][4] = new DefaultTextData("", Color.BLACK, Color.BLACK, 302, 461, 0, 13, "fonts/nanumbrush.ttf");
		defaultTextData[10][5] = new DefaultTextData("", Color.BLACK, Color.BLACK, 302, 461, 0, 13, "fonts/nanumbrush.ttf");
		defaultTextData[10][6] = new DefaultTextData("", Color.BLACK, Color.BLACK, 307, 505, 0, 15, "fonts/nanumbrush.ttf");
		defaultTextData[10][7] = new DefaultTextData("", Color.BLACK, Color.BLACK, 307, 505, 0, 15, "fonts/nanumbrush.ttf");
		defaultTextData[10][8] = new DefaultTextData("", Color.BLACK, Color.BLACK, 307, 505, 0, 15, "fonts/nanumbrush.ttf");
		defaultTextData[10][9] = new DefaultTextData("Photo Frame Widget", Color.BLACK, 0x11ffffff, 116, 495, 0, 13, "fonts/nanumgothic.ttf");
		defaultTextData[10][10] = new DefaultTextData("Photo Frame Widget", 0xffffffff, 0x11ffffff, 116, 495, 0, 13, "fonts/nanumgothic.ttf");
		defaultTextData[10][11] = new DefaultTextData("Photo Frame Widget", 0xffffffff, 0x11ffffff, 116, 495, 0, 13, "fonts/nanumgothic.ttf");
		defaultTextData[10][12] = new DefaultTextData("", 0xffabd0a4, Color.BLACK, 304, 545, 0, 13, "fonts/nanumgothic.ttf");
		defaultTextData[10][13] = new DefaultTextData("", 0xffabd0a4, Color.BLACK, 304, 545, 0, 13, "fonts/nanumgothic.ttf");
		defaultTextData[10][14] = new DefaultTextData("", 0xffabd0a4, Color.BLACK, 304, 545, 0, 13, "fonts/nanumgothic.ttf");
		defaultTextData[10][15] = new DefaultTextData("", Color.BLACK, 0x11ffffff, 189, 497, 0, 13, "fonts/nanumgothic.ttf");
		defaultTextData[10][16] = new DefaultTextData("", Color.BLACK, 0x11ffffff, 189, 497, 0, 13, "fonts/nanumgothic.ttf");
		defaultTextData[10][17] = new DefaultTextData("", Color.BLACK, 0x11ffffff, 189, 497, 0, 13, "fonts/nanumgothic.ttf");
		defaultTextData[10][999] = new DefaultTextData("", Color.BLACK, Color.BLACK, 329, 581, 0, 17, "fonts/nanumbrush.ttf");
		defaultTextData[10][998] = new DefaultTextData("", Color.BLACK, Color.BLACK, 100, 100, 0, 17, "fonts/nanumbrush.ttf");
								
		// Row 0 fills positions 0–26, mirroring the 27 positions that createBitmap handles for
		// types 0, 9 and 11.
		defaultTextData[0][0]= new DefaultTextData("", Color.BLACK, Color.BLACK, 264, 610, 0, 11, "fonts/nanumbrush.ttf");
		defaultTextData[0][1]= new DefaultTextData("", Color.BLACK, Color.BLACK, 264, 610, 0, 11, "fonts/nanumbrush.ttf");
		defaultTextData[0][2]= new DefaultTextData("", Color.BLACK, Color.BLACK, 264, 610, 0, 11, "fonts/nanumbrush.ttf");					
		defaultTextData[0][3]= new DefaultTextData("", Color.BLACK, Color.BLACK, 207, 589,  0, 14, "fonts/nanumbrush.ttf");
		defaultTextData[0][4]= new DefaultTextData("", Color.BLACK, Color.BLACK, 207, 589,  0, 14, "fonts/nanumbrush.ttf");
		defaultTextData[0][5]= new DefaultTextData("", Color.BLACK, Color.BLACK, 207, 589,  0, 14, "fonts/nanumbrush.ttf");		
		defaultTextData[0][6]= new DefaultTextData("", Color.BLACK, Color.BLACK, 211, 527,  0, 14, "fonts/nanumbrush.ttf");
		defaultTextData[0][7]= new DefaultTextData("", Color.BLACK, Color.BLACK, 211, 527,  0, 14, "fonts/nanumbrush.ttf");
		defaultTextData[0][8]= new DefaultTextData("", Color.BLACK, Color.BLACK, 211, 527,  0, 14, "fonts/nanumbrush.ttf");
		defaultTextData[0][9]=  new DefaultTextData("", Color.BLACK, 0x11ffffff, 71, 594,  0, 14, "fonts/nanumbrush.ttf");
		defaultTextData[0][10]= new DefaultTextData("", Color.BLACK, 0x11ffffff, 71, 594,  0, 14, "fonts/nanumbrush.ttf");
		defaultTextData[0][11]= new DefaultTextData("", Color.BLACK, 0x11ffffff, 71, 594,  0, 14, "fonts/nanumbrush.ttf");		
		defaultTextData[0][12]= new DefaultTextData("", Color.BLACK, Color.BLACK, 171, 475, 13, 14, "fonts/nanumbrush.ttf");
		defaultTextData[0][13]= new DefaultTextData("", Color.BLACK, Color.BLACK, 171, 475, 13, 14, "fonts/nanumbrush.ttf");
		defaultTextData[0][14]= new DefaultTextData("", Color.BLACK, Color.BLACK, 171, 475, 13, 14, "fonts/nanumbrush.ttf");		
		defaultTextData[0][15] = new DefaultTextData("", Color.BLACK, 0x11ffffff, 203, 529, 4, 14, "fonts/nanumbrush.ttf");
		defaultTextData[0][16] = new DefaultTextData("", Color.BLACK, 0x11ffffff, 203, 529, 4, 14, "fonts/nanumbrush.ttf");
		defaultTextData[0][17] = new DefaultTextData("", Color.BLACK, 0x11ffffff, 203, 529, 4, 14, "fonts/nanumbrush.ttf");
		defaultTextData[0][18] = new DefaultTextData("", Color.BLACK, 0x11ffffff, 225, 611, 0, 14, "fonts/nanumbrush.ttf");
		defaultTextData[0][19] = new DefaultTextData("", Color.BLACK, 0x11ffffff, 225, 611, 0, 14, "fonts/nanumbrush.ttf");
		defaultTextData[0][20] = new DefaultTextData("", Color.BLACK, 0x11ffffff, 225, 611, 0, 14, "fonts/nanumbrush.ttf");
		defaultTextData[0][21] = new DefaultTextData("", Color.BLACK, Color.BLACK, 241, 613, 0, 15, "fonts/nanumbrush.ttf");
		defaultTextData[0][22] = new DefaultTextData("", Color.BLACK, Color.BLACK, 241, 613, 0, 15, "fonts/nanumbrush.ttf");
		defaultTextData[0][23] = new DefaultTextData("", Color.BLACK, Color.BLACK, 241, 613, 0, 15, "fonts/nanumbrush.ttf");
		defaultTextData[0][24] = new DefaultTextData("", Color.BLACK, 0x11ffffff, 183, 507,  0, 14, "fonts/nanumbrush.ttf");
		defaultTextData[0][25] = new DefaultTextData("", Color.BLACK, 0x11ffffff, 183, 507,  0, 14, "fonts/nanumbrush.ttf");
		defaultTextData[0][26] = new DefaultTextData("", Color.BLACK, 0x11ffffff, 183, 507,  0, 14, "fonts/nanumbrush.ttf");		
		defaultTextData[0][999]= new DefaultTextData("", Color.BLACK, 0x11ffffff, 265, 633, 0, 15, "fonts/nanumbrush.ttf");
		defaultTextData[0][998]= new DefaultTextData("", Color.BLACK, 0x11000000, 100, 100, 0, 15, "fonts/nanumbrush.ttf");
						
		// Row 8 has only positions 0–8 plus the extras, matching the nine frame positions handled
		// for type 8.
		defaultTextData[8][0] = new DefaultTextData("Photo Frame Widget", 0xff715530, 0xffffffff, 102, 46, 0, 20, "fonts/nanumbrush.ttf");
		defaultTextData[8][1] = new DefaultTextData("Photo Frame Widget", 0xff715530, 0xffffffff, 102, 46, 0, 20, "fonts/nanumbrush.ttf");
		defaultTextData[8][2] = new DefaultTextData("Photo Frame Widget", 0xff715530, 0xffffffff, 102, 46, 0, 20, "fonts/nanumbrush.ttf");		
		defaultTextData[8][3] = new DefaultTextData("Photo Frame Widget", 0xffc6a16f, Color.BLACK, 92, 48, 0, 20, "fonts/nanumbrush.ttf");
		defaultTextData[8][4] = new DefaultTextData("Photo Frame Widget", 0xffc6a16f, Color.BLACK, 92, 48, 0, 20, "fonts/nanumbrush.ttf");
		defaultTextData[8][5] = new DefaultTextData("Photo Frame Widget", 0xffc6a16f, Color.BLACK, 92, 48, 0, 20, "fonts/nanumbrush.ttf");		
		defaultTextData[8][6] = new DefaultTextData("Photo Frame", 0xffc6a16f, Color.BLACK, 153, 363, 0, 20, "fonts/nanumbrush.ttf");
		defaultTextData[8][7] = new DefaultTextData("Photo Frame", 0xffc6a16f, Color.BLACK, 153, 363, 0, 20, "fonts/nanumbrush.ttf");
		defaultTextData[8][8] = new DefaultTextData("Photo Frame", 0xffc6a16f, Color.BLACK, 153, 363, 0, 20, "fonts/nanumbrush.ttf");
		defaultTextData[8][999] = new DefaultTextData("", Color.BLACK, 0x11ffffff, 50, 200, 0, 20, "fonts/nanumbrush.ttf");
		defaultTextData[8][998] = new DefaultTextData("", Color.BLACK, 0x11000000, 50, 50, 0, 20, "fonts/nanumbrush.ttf");
		
		// Row 9 copies row 0 exactly, since types 0, 9 and 11 go through one rendering branch.
		defaultTextData[9][0] = new DefaultTextData("", Color.BLACK, Color.BLACK, 264, 610, 0, 11, "fonts/nanumbrush.ttf");
		defaultTextData[9][1] = new DefaultTextData("", Color.BLACK, Color.BLACK, 264, 610, 0, 11, "fonts/nanumbrush.ttf");
		defaultTextData[9][2] = new DefaultTextData("", Color.BLACK, Color.BLACK, 264, 610, 0, 11, "fonts/nanumbrush.ttf");
		defaultTextData[9][3] = new DefaultTextData("", Color.BLACK, Color.BLACK, 207, 589, 0, 14, "fonts/nanumbrush.ttf");
		defaultTextData[9][4] = new DefaultTextData("", Color.BLACK, Color.BLACK, 207, 589, 0, 14, "fonts/nanumbrush.ttf");
		defaultTextData[9][5] = new DefaultTextData("", Color.BLACK, Color.BLACK, 207, 589, 0, 14, "fonts/nanumbrush.ttf");
		defaultTextData[9][6] = new DefaultTextData("", Color.BLACK, Color.BLACK, 211, 527, 0, 14, "fonts/nanumbrush.ttf");
		defaultTextData[9][7] = new DefaultTextData("", Color.BLACK, Color.BLACK, 211, 527, 0, 14, "fonts/nanumbrush.ttf");
		defaultTextData[9][8] = new DefaultTextData("", Color.BLACK, Color.BLACK, 211, 527, 0, 14, "fonts/nanumbrush.ttf");
		defaultTextData[9][9] = new DefaultTextData("", Color.BLACK, 0x11ffffff, 71, 594, 0, 14, "fonts/nanumbrush.ttf");
		defaultTextData[9][10] = new DefaultTextData("", Color.BLACK, 0x11ffffff, 71, 594, 0, 14, "fonts/nanumbrush.ttf");
		defaultTextData[9][11] = new DefaultTextData("", Color.BLACK, 0x11ffffff, 71, 594, 0, 14, "fonts/nanumbrush.ttf");
		defaultTextData[9][12] = new DefaultTextData("", Color.BLACK, Color.BLACK, 171, 475, 13, 14, "fonts/nanumbrush.ttf");
		defaultTextData[9][13] = new DefaultTextData("", Color.BLACK, Color.BLACK, 171, 475, 13, 14, "fonts/nanumbrush.ttf");
		defaultTextData[9][14] = new DefaultTextData("", Color.BLACK, Color.BLACK, 171, 475, 13, 14, "fonts/nanumbrush.ttf");
		defaultTextData[9][15] = new DefaultTextData("", Color.BLACK, 0x11ffffff, 203, 529, 4, 14, "fonts/nanumbrush.ttf");
		defaultTextData[9][16] = new DefaultTextData("", Color.BLACK, 0x11ffffff, 203, 529, 4, 14, "fonts/nanumbrush.ttf");
		defaultTextData[9][17] = new DefaultTextData("", Color.BLACK, 0x11ffffff, 203, 529, 4, 14, "fonts/nanumbrush.ttf");
		defaultTextData[9][18] = new DefaultTextData("", Color.BLACK, 0x11ffffff, 225, 611, 0, 14, "fonts/nanumbrush.ttf");
		defaultTextData[9][19] = new DefaultTextData("", Color.BLACK, 0x11ffffff, 225, 611, 0, 14, "fonts/nanumbrush.ttf");
		defaultTextData[9][20] = new DefaultTextData("", Color.BLACK, 0x11ffffff, 225, 611, 0, 14, "fonts/nanumbrush.ttf");
		defaultTextData[9][21] = new DefaultTextData("", Color.BLACK, Color.BLACK, 241, 613, 0, 15, "fonts/nanumbrush.ttf");
		defaultTextData[9][22] = new DefaultTextData("", Color.BLACK, Color.BLACK, 241, 613, 0, 15, "fonts/nanumbrush.ttf");
		defaultTextData[9][23] = new DefaultTextData("", Color.BLACK, Color.BLACK, 241, 613, 0, 15, "fonts/nanumbrush.ttf");
		defaultTextData[9][24] = new DefaultTextData("", Color.BLACK, 0x11ffffff, 183, 507, 0, 14, "fonts/nanumbrush.ttf");
		defaultTextData[9][25] = new DefaultTextData("", Color.BLACK, 0x11ffffff, 183, 507, 0, 14, "fonts/nanumbrush.ttf");
		defaultTextData[9][26] = new DefaultTextData("", Color.BLACK, 0x11ffffff, 183, 507, 0, 14, "fonts/nanumbrush.ttf");
		defaultTextData[9][999] = new DefaultTextData("", Color.BLACK, 0x11ffffff, 265, 633, 0, 15, "fonts/nanumbrush.ttf");
		defaultTextData[9][998] = new DefaultTextData("", Color.BLACK, 0x11000000, 100, 100, 0, 15, "fonts/nanumbrush.ttf");
		
		// Row 11 is another copy of row 0, for the same reason as row 9.
		defaultTextData[11][0] = new DefaultTextData("", Color.BLACK, Color.BLACK, 264, 610, 0, 11, "fonts/nanumbrush.ttf");
		defaultTextData[11][1] = new DefaultTextData("", Color.BLACK, Color.BLACK, 264, 610, 0, 11, "fonts/nanumbrush.ttf");
		defaultTextData[11][2] = new DefaultTextData("", Color.BLACK, Color.BLACK, 264, 610, 0, 11, "fonts/nanumbrush.ttf");
		defaultTextData[11][3] = new DefaultTextData("", Color.BLACK, Color.BLACK, 207, 589, 0, 14, "fonts/nanumbrush.ttf");
		defaultTextData[11][4] = new DefaultTextData("", Color.BLACK, Color.BLACK, 207, 589, 0, 14, "fonts/nanumbrush.ttf");
		defaultTextData[11][5] = new DefaultTextData("", Color.BLACK, Color.BLACK, 207, 589, 0, 14, "fonts/nanumbrush.ttf");
		defaultTextData[11][6] = new DefaultTextData("", Color.BLACK, Color.BLACK, 211, 527, 0, 14, "fonts/nanumbrush.ttf");
		defaultTextData[11][7] = new DefaultTextData("", Color.BLACK, Color.BLACK, 211, 527, 0, 14, "fonts/nanumbrush.ttf");
		defaultTextData[11][8] = new DefaultTextData("", Color.BLACK, Color.BLACK, 211, 527, 0, 14, "fonts/nanumbrush.ttf");
		defaultTextData[11][9] = new DefaultTextData("", Color.BLACK, 0x11ffffff, 71, 594, 0, 14, "fonts/nanumbrush.ttf");
		defaultTextData[11][10] = new DefaultTextData("", Color.BLACK, 0x11ffffff, 71, 594, 0, 14, "fonts/nanumbrush.ttf");
		defaultTextData[11][11] = new DefaultTextData("", Color.BLACK, 0x11ffffff, 71, 594, 0, 14, "fonts/nanumbrush.ttf");
		defaultTextData[11][12] = new DefaultTextData("", Color.BLACK, Color.BLACK, 171, 475, 13, 14, "fonts/nanumbrush.ttf");
		defaultTextData[11][13] = new DefaultTextData("", Color.BLACK, Color.BLACK, 171, 475, 13, 14, "fonts/nanumbrush.ttf");
		defaultTextData[11][14] = new DefaultTextData("", Color.BLACK, Color.BLACK, 171, 475, 13, 14, "fonts/nanumbrush.ttf");
		defaultTextData[11][15] = new DefaultTextData("", Color.BLACK, 0x11ffffff, 203, 529, 4, 14, "fonts/nanumbrush.ttf");
		defaultTextData[11][16] = new DefaultTextData("", Color.BLACK, 0x11ffffff, 203, 529, 4, 14, "fonts/nanumbrush.ttf");
		defaultTextData[11][17] = new DefaultTextData("", Color.BLACK, 0x11ffffff, 203, 529, 4, 14, "fonts/nanumbrush.ttf");
		defaultTextData[11][18] = new DefaultTextData("", Color.BLACK, 0x11ffffff, 225, 611, 0, 14, "fonts/nanumbrush.ttf");
		defaultTextData[11][19] = new DefaultTextData("", Color.BLACK, 0x11ffffff, 225, 611, 0, 14, "fonts/nanumbrush.ttf");
		defaultTextData[11][20] = new DefaultTextData("", Color.BLACK, 0x11ffffff, 225, 611, 0, 14, "fonts/nanumbrush.ttf");
		defaultTextData[11][21] = new DefaultTextData("", Color.BLACK, Color.BLACK, 241, 613, 0, 15, "fonts/nanumbrush.ttf");
		defaultTextData[11][22] = new DefaultTextData("", Color.BLACK, Color.BLACK, 241, 613, 0, 15, "fonts/nanumbrush.ttf");
		defaultTextData[11][23] = new DefaultTextData("", Color.BLACK, Color.BLACK, 241, 613, 0, 15, "fonts/nanumbrush.ttf");
		defaultTextData[11][24] = new DefaultTextData("", Color.BLACK, 0x11ffffff, 183, 507, 0, 14, "fonts/nanumbrush.ttf");
		defaultTextData[11][25] = new DefaultTextData("", Color.BLACK, 0x11ffffff, 183, 507, 0, 14, "fonts/nanumbrush.ttf");
		defaultTextData[11][26] = new DefaultTextData("", Color.BLACK, 0x11ffffff, 183, 507, 0, 14, "fonts/nanumbrush.ttf");
		defaultTextData[11][999] = new DefaultTextData("", Color.BLACK, 0x11ffffff, 265, 633, 0, 15, "fonts/nanumbrush.ttf");
		defaultTextData[11][998] = new DefaultTextData("", Color.BLACK, 0x11000000, 100, 100, 0, 15, "fonts/nanumbrush.ttf");
	}


	/**
	 * TypedValue.applyDimension with COMPLEX_UNIT_DIP multiplies by the display density. On a
	 * density of 2.0, 10 dp returns 20.0 px. The result is a float and is not rounded.
	 */
	public static float dpToPx(Context context, float dp) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
	}
	
	/**
	 * Computes a render scale from the widget type, the screen size and the stored quality. The
	 * type picks a base factor. The screen adds a factor only past 800 px, and then also a 1.1
	 * boost. Example: type 6 on a display 1080 px wide at rotation 0 gives screenFactor 1.35, then
	 * 1.1 × 1.35 × 1.3 = 1.9305, times the quality. At 720 px wide the result is just 1.3 ×
	 * quality.
	 */
	public static float getScaleFactor(Context context, FrameConfig config) {
		float factor = 1.0f;
		
		// A null config takes the same base of 1.0 as type 8, so a caller can pass null to get
		// only the screen and quality factors.
		if (config == null || config.widgetType == 8) {
			factor = 1.0f;
		} else if (config.widgetType == 6) {
			factor = 1.3f;
		} else if (config.widgetType == 10) {
			factor = 0.8f;
		} else if (config.widgetType == 9) {
			factor = 0.7f;
		} else if (config.widgetType == 2 && (config.position >= 0 && config.position <= 2)) {
			// these layouts are never scaled by screen size or quality
			return 1.0f;
		} else {
		    factor = 1.0f;
		}
		
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		
		float screenFactor;
		
		// At rotation 90 or 270 the height is measured, otherwise the width. Only the part of that
		// dimension beyond 800 px counts: 1280 gives 1.6, and 800 or less gives 1.0.
		if (display.getOrientation() == Surface.ROTATION_90 || display.getOrientation() == Surface.ROTATION_270) {
			screenFactor = (display.getHeight() > 800) ? (float) (display.getHeight() * 1.0 / 800) : 1.0f;
		} else {
			screenFactor = (display.getWidth() > 800) ? (float) (display.getWidth() * 1.0 / 800) : 1.0f;
		}
		
		// getQuality returns 1.0 when no "Quility" value was ever stored, so by default the last
		// multiplication changes nothing.
		factor = ((screenFactor > 1.0f) ? 1.1f * (screenFactor * factor) : factor) * getQuality(context);
		
		return factor;
	}
	
	/**
	 * Renders a widget image by dispatching on widgetType, then on position, to one
	 * PhotoFrameRenderer method. Positions are grouped in threes that share a routine; for
	 * example, 3, 4 and 5 of type 2 all call renderCompactFrame with the same arguments, and the
	 * config passed along still carries the exact position. Positions 999 and 998 select two
	 * special routines per type. config must not be null, since its fields are read at once.
	 */
	public static Bitmap createBitmap(Context context, FrameConfig config, int appWidgetId) {
        Bitmap bitmap = null;
        
        // A new renderer is built on every call, so no renderer state survives from one call to
        // the next.
        PhotoFrameRenderer rb = new PhotoFrameRenderer();
        
        // Type 2 routines get no drawable argument. The other types all pass R.drawable.wallpaper.
        if (config.widgetType == 2) {
        	if (config.position == 0) {
            	bitmap = rb.renderPairFrame(context, config, appWidgetId);
        	} else if (config.position == 1) {
            	bitmap = rb.renderPairFrame(context, config, appWidgetId);
        	} else if (config.position == 2) {
            	bitmap = rb.renderPairFrame(context, config, appWidgetId);
        	} else if (config.position == 3) {
            	bitmap = rb.renderCompactFrame(context, config, config.clockFormat, appWidgetId);
        	} else if (config.position == 4) {
            	bitmap = rb.renderCompactFrame(context, config, config.clockFormat, appWidgetId);
        	} else if (config.position == 5) {
            	bitmap = rb.renderCompactFrame(context, config, config.clockFormat, appWidgetId);
        	} else if (config.position == 6) {
            	bitmap = rb.renderCardFrame(context, config, config.clockFormat, appWidgetId);
        	} else if (config.position == 7) {
            	bitmap = rb.renderCardFrame(context, config, config.clockFormat, appWidgetId);
        	} else if (config.position == 8) {
            	bitmap = rb.renderCardFrame(context, config, config.clockFormat, appWidgetId);
        	} else if (config.position == 9) {
            	bitmap = rb.renderPhoto(context, config, config.clockFormat, appWidgetId);
        	} else if (config.position == 10) {
            	bitmap = rb.renderPhoto(context, config, config.clockFormat, appWidgetId);
        	} else if (config.position == 11) {
            	bitmap = rb.renderPhoto(context, config, config.clockFormat, appWidgetId);
        	} else if (config.position == 12) {
            	bitmap = rb.renderPhotoSmall(context, config, config.clockFormat, appWidgetId);
        	} else if (config.position == 13) {
            	bitmap = rb.renderPhotoSmall(context, config, config.clockFormat, appWidgetId);
        	} else if (config.position == 14) {
            	bitmap = rb.renderPhotoSmall(context, config, config.clockFormat, appWidgetId);
        	} else if (config.position == 15) {
            	bitmap = rb.renderPhotoFrame(context, config, config.clockFormat, appWidgetId);
        	} else if (config.position == 16) {
            	bitmap = rb.renderPhotoFrame(context, config, config.clockFormat, appWidgetId);
        	} else if (config.position == 17) {
            	bitmap = rb.renderPhotoFrame(context, config, config.clockFormat, appWidgetId);
        	} else if (config.position == 18) {
            	bitmap = rb.renderWideFrame(context, config, config.clockFormat, appWidgetId);
        	} else if (config.position == 19) {
            	bitmap = rb.renderWideFrame(context, config, config.clockFormat, appWidgetId);
        	} else if (config.position == 20) {
            	bitmap = rb.renderWideFrame(context, config, config.clockFormat, appWidgetId);
        	} else if (config.position == 21) {
            	bitmap = rb.renderPhotoFrame2(context, config, config.clockFormat, appWidgetId);
        	} else if (config.position == 22) {
            	bitmap = rb.renderPhotoFrame2(context, config, config.clockFormat, appWidgetId);
        	} else if (config.position == 23) {
            	bitmap = rb.renderPhotoFrame2(context, config, config.clockFormat, appWidgetId);
        	} else if (config.position == 24) {
            	bitmap = rb.renderFrame(context, config, config.clockFormat, appWidgetId);
        	} else if (config.position == 25) {
            	bitmap = rb.renderFrame(context, config, config.clockFormat, appWidgetId);
        	} else if (config.position == 26) {
            	bitmap = rb.renderFrame(context, config, config.clockFormat, appWidgetId);
        	} else if (config.position == 999) { 
            	bitmap = rb.renderLayoutFrame(context, config, config.clockFormat, appWidgetId);
        	} else if (config.position == 998) { 
        		bitmap = rb.renderLayoutItems(context, config, config.clockFormat, appWidgetId);
        	}
        }else  if (config.widgetType == 6) {
        	if (config.position == 0) {
            	bitmap = rb.renderSmallFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 1) {
        		bitmap = rb.renderSmallFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 2) {
            	bitmap = rb.renderSmallFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 3) {
            	bitmap = rb.renderSmallFrame2(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 4) {
        		bitmap = rb.renderSmallFrame2(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 5) {
        		bitmap = rb.renderSmallFrame2(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 6) {
            	bitmap = rb.renderAltSmallFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 7) {
            	bitmap = rb.renderAltSmallFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 8) {
            	bitmap = rb.renderAltSmallFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 9) {
            	bitmap = rb.renderWarped(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 10) {
            	bitmap = rb.renderWarped(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 11) {
            	bitmap = rb.renderWarped(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 12) {
            	bitmap = rb.renderSmallPhoto(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 13) {
            	bitmap = rb.renderSmallPhoto(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 14) {
            	bitmap = rb.renderSmallPhoto(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 15) {
            	bitmap = rb.renderPolyFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 16) {
            	bitmap = rb.renderPolyFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 17) {
            	bitmap = rb.renderPolyFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 18) {
            	bitmap = rb.renderCircleFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 19) {
        		bitmap = rb.renderCircleFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 20) {
            	bitmap = rb.renderCircleFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 999) { 
            	bitmap = rb.createPhotoFrame(context, config, config.clockFormat, appWidgetId);
        	} else if (config.position == 998) { 
        		bitmap = rb.createTemplateFrame(context, config, config.clockFormat, appWidgetId);
        	}	
        }else  if (config.widgetType == 1 || config.widgetType == 10) {
        	if (config.position == 0) {
            	bitmap = rb.renderSquareFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 1) {
            	bitmap = rb.renderSquareFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 2) {
            	bitmap = rb.renderSquareFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 3) {
            	bitmap = rb.renderSquareFrame2(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 4) {
            	bitmap = rb.renderSquareFrame2(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 5) {
            	bitmap = rb.renderSquareFrame2(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 6) {
            	bitmap = rb.renderLargeSquareFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 7) {
            	bitmap = rb.renderLargeSquareFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 8) {
            	bitmap = rb.renderLargeSquareFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 9) {
            	bitmap = rb.renderTallFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 10) {
            	bitmap = rb.renderTallFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 11) {
            	bitmap = rb.renderTallFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 12) {
            	bitmap = rb.createSquareFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 13) {
            	bitmap = rb.createSquareFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 14) {
            	bitmap = rb.createSquareFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 15) {
            	bitmap = rb.createOvalFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 16) {
            	bitmap = rb.createOvalFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 17) {
            	bitmap = rb.createOvalFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 999) { 
            	bitmap = rb.createPlainFrame(context, config, config.clockFormat, appWidgetId);
        	} else if (config.position == 998) { 
        		bitmap = rb.renderSlotFrame(context, config, config.clockFormat, appWidgetId);
        	}
        }else  if (config.widgetType == 0 || config.widgetType == 9 || config.widgetType == 11) {
        	if (config.position == 0) {
            	bitmap = rb.renderTallFrame2(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 1) {
            	bitmap = rb.renderTallFrame2(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 2) {
            	bitmap = rb.renderTallFrame2(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 3) {
            	bitmap = rb.renderTallPhotoFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 4) {
        		bitmap = rb.renderTallPhotoFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 5) {
        		bitmap = rb.renderTallPhotoFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 6) {
            	bitmap = rb.renderPortrait(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 7) {
            	bitmap = rb.renderPortrait(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 8) {
            	bitmap = rb.renderPortrait(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 9) {
            	bitmap = rb.renderLargePortrait(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 10) {
            	bitmap = rb.renderLargePortrait(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 11) {
            	bitmap = rb.renderLargePortrait(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 12) {
            	bitmap = rb.renderWarpedPortrait(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 13) {
            	bitmap = rb.renderWarpedPortrait(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 14) {
            	bitmap = rb.renderWarpedPortrait(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 15) {
            	bitmap = rb.buildTallFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 16) {
            	bitmap = rb.buildTallFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 17) {
            	bitmap = rb.buildTallFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 18) {
            	bitmap = rb.buildSimpleFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 19) {
        		bitmap = rb.buildSimpleFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 20) {
            	bitmap = rb.buildSimpleFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 21) {
            	bitmap = rb.buildInsetFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 22) {
            	bitmap = rb.buildInsetFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 23) {
            	bitmap = rb.buildInsetFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 24) {
            	bitmap = rb.buildCompactFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 25) {
            	bitmap = rb.buildCompactFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 26) {
            	bitmap = rb.buildCompactFrame(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 999) { 
            	bitmap = rb.renderPhotoOnly(context, config, config.clockFormat, appWidgetId);
        	} else if (config.position == 998) { 
        		bitmap = rb.renderPortraitLayout(context, config, config.clockFormat, appWidgetId);
        	}	
        }else  if (config.widgetType == 8) {
        	if (config.position == 0) {
            	bitmap = rb.renderPreview2(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 1) {
            	bitmap = rb.renderPreview2(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 2) {
            	bitmap = rb.renderPreview2(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 3) {
            	bitmap = rb.renderPreview3(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 4) {
            	bitmap = rb.renderPreview3(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 5) {
        		bitmap = rb.renderPreview3(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 6) {
            	bitmap = rb.renderPreview5(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 7) {
            	bitmap = rb.renderPreview5(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 8) {
            	bitmap = rb.renderPreview5(context, context.getResources().getDrawable(R.drawable.wallpaper), config, config.clockFormat, appWidgetId);
        	} else if (config.position == 999) { 
            	bitmap = rb.renderImageOnly(context, config, config.clockFormat, appWidgetId);
        	} else if (config.position == 998) { 
        		bitmap = rb.renderLayoutImage(context, config, config.clockFormat, appWidgetId);
        	}	
        }
		
		// Null when no branch matched, for example type 8 with position 12, or a type such as 3,
		// 4, 5 or 7 that has no branch. Callers must handle a null bitmap.
		return bitmap;
	}

	/**
	 * Decodes an image file into a bitmap of exactly width by height. A bounds-only pass reads the
	 * size, and a sampled decode keeps memory low. The EXIF rotation is undone, then the result is
	 * drawn to fill the target: a source too wide is cropped equally on both sides, and one too
	 * tall keeps its top rows. Returns null when the file cannot be decoded; reading EXIF can
	 * throw IOException.
	 */
	public static Bitmap decodeFitBitmap(Context context, String filepath,
			int width, int height) throws IOException {
		Bitmap bmpBigPhotos = null;

		synchronized (syncLock) 	// 안전하게 비트맵을 생성하기 위해
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// With inJustDecodeBounds set, the first decode allocates no pixels and only fills
			// outWidth and outHeight. For an unreadable file these stay -1, both ratios turn
			// negative and sampling falls back to 1. The second decode then returns null.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filepath, options);

			int intNewSize = width;
			float fScale1 = (float) options.outWidth / intNewSize;
			float fScale2 = (float) options.outHeight / height;

			// The larger ratio wins, so the decoded image is at least as large as the target along
			// the side with that ratio. Example: a 4000×3000 file for a 480×300 target gives 8.33
			// and 10.0. That picks 10.0 and inSampleSize 8, which decodes to 500×375.
			float fSampleSize = fScale1;
			if (!(fSampleSize > fScale2))
				fSampleSize = fScale2;

			// Sample steps are capped at 8. A value of 6 is not a power of two, and BitmapFactory
			// rounds such values down, so it decodes like 4.
			if (fSampleSize >= 8)
				options.inSampleSize = 8;
			else if (fSampleSize >= 6)
				options.inSampleSize = 6;
			else if (fSampleSize >= 4)
				options.inSampleSize = 4;
			else if (fSampleSize >= 2)
				options.inSampleSize = 2;
			else
				options.inSampleSize = 1;

			options.inJustDecodeBounds = false;

			Bitmap bitmap = BitmapFactory.decodeFile(filepath, options);
			if (bitmap == null)
				return null;

			// Only the three plain rotations are handled. Mirrored and absent orientation values
			// leave angle at 0, and the image is used as decoded.
			int orientation = new ExifInterface(filepath).getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			int angle = 0;
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				angle = 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {

				angle = 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {

				angle = 270;
			}

			if (angle != 0) {
				Matrix mat = new Matrix();
				mat.setRotate(angle);
				// Rotating by 90 or 270 swaps width and height, so the fitting below works on the
				// upright dimensions.
				Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap
						.getWidth(), bitmap.getHeight(), mat, true);
				// Bitmap.createBitmap may return its source unchanged. The unrotated bitmap is
				// recycled only when a new one was made; recycling the returned bitmap would leave
				// nothing to draw.
				if (newBitmap != bitmap)
					bitmap.recycle();
				bitmap = newBitmap;
			}
			// A new ARGB_8888 bitmap starts fully transparent, so any part of the target that the
			// source does not cover stays transparent.
			bmpBigPhotos = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);

			Canvas bitmapCanvas = new Canvas(bmpBigPhotos);
			Paint etPaint = new Paint();
			etPaint.setAntiAlias(true);
			etPaint.setFilterBitmap(true);

			// Both ratios are height over width. A source with a smaller ratio than the target is
			// relatively wider and takes chk 1. A larger ratio is relatively taller and takes chk
			// 0. Equal ratios take chk 3 and are scaled straight across.
			float objrate = (float) (height * 1.0f) / (float) (width * 1.0f);
			float imagerate = (float) (bitmap.getHeight() * 1.0f)
					/ (float) (bitmap.getWidth() * 1.0f);

			int chk = 0;
			/* 0 : fix_by_imagey 1 : fix_by_imagex 3: equal */

			if (imagerate < objrate)
				chk = 1; // fix_by_imagex
			else if (imagerate > objrate)
				chk = 0; // fix_by_imagey
			else
				chk = 3; // equal

			if (chk == 2) {
				objrate = (float) (height * 1.0f) / (float) (width * 1.0f);
				imagerate = (float) (bitmap.getHeight() * 1.0f)
						/ (float) (bitmap.getWidth() * 1.0f);

				if (imagerate < objrate)
					chk = 0;
				else if (imagerate > objrate)
					chk = 1;
				else
					chk = 3;
			}

			if (chk == 0) 	// fix_by_imagey
			{
				// thresholdy is the source height whose ratio matches the target. Example: target
				// 480×300 and source 500×375 give 0.625 × 500 = 312.5. The source is taller, so
				// rows 0–312 are scaled into the whole target and the bottom rows are dropped; the
				// crop is anchored at the top, not centered.
				float thresholdy = height * 1.0f
						/ (width * 1.0f) * (bitmap.getWidth() * 1.0f);

				// clipy is the target-to-source width scale. It converts a source-height gap into
				// target pixels for the shorter-source case below.
				float clipy = width * 1.0f
						/ (bitmap.getWidth() * 1.0f);

				if (bitmap.getHeight() > thresholdy) {
					Rect src = new Rect(0, 0, bitmap.getWidth(),
							(int) (thresholdy));
					Rect dest = new Rect(0, 0, width, height);
					bitmapCanvas.drawBitmap(bitmap, src, dest, etPaint);
				} else if (bitmap.getHeight() < thresholdy) {
					Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap
							.getHeight());
					// A shorter source is centered vertically. Half the missing height, converted
					// by clipy, becomes equal top and bottom margins that stay transparent.
					Rect dest = new Rect(0, (int) ((thresholdy - bitmap
							.getHeight()) / 2.0f * clipy), width, height
							- (int) ((thresholdy - bitmap.getHeight()) / 2.0f * clipy));
					bitmapCanvas.drawBitmap(bitmap, src, dest, etPaint);
				} else {
					Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap
							.getHeight());
					Rect dest = new Rect(0, 0, width, height);
					bitmapCanvas.drawBitmap(bitmap, src, dest, etPaint);
				}
			} else if (chk == 1) 	// fix_by_imagex
			{
				// thresholdx is the source width that matches the target ratio. Example: source
				// 500×250 for target 480×300 gives 250 × 1.6 = 400. The source is cropped to
				// columns 50..450, which drops half of the 100 surplus on each side, and stretched
				// over the whole target.
				float thresholdx = bitmap.getHeight() * 1.0f
						* (width * 1.0f / (height * 1.0f));
				// clipx is the target-to-source height scale. It converts a source-width gap into
				// target pixels for the narrower-source case.
				float clipx = height * 1.0f
						/ (bitmap.getHeight() * 1.0f);

				if (bitmap.getWidth() > thresholdx) {
					Display mdisp = ((WindowManager) context
							.getSystemService(Context.WINDOW_SERVICE))
							.getDefaultDisplay();

					mdisp.getHeight();
					mdisp.getWidth();

					Rect src = new Rect(
							(int) ((bitmap.getWidth() - thresholdx) / 2.0f),
							0,
							(int) (bitmap.getWidth() - (int) ((bitmap.getWidth() - thresholdx) / 2.0f)),
							bitmap.getHeight());

					Rect dest = new Rect(0, 0, (int) (width + 0.0f), height);
					bitmapCanvas.drawBitmap(bitmap, src, dest, etPaint);
				} else if (bitmap.getWidth() < thresholdx) {
					Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap
							.getHeight());
					// A narrower source is drawn centered with equal side margins. The gap is
					// converted to target pixels by clipx, and the margins stay transparent.
					Rect dest = new Rect(
							(int) ((thresholdx - bitmap.getWidth()) / 2.0f * clipx),
							0, width
									- (int) (clipx * ((thresholdx - bitmap
											.getWidth()) / 2.0f)), height);
					bitmapCanvas.drawBitmap(bitmap, src, dest, etPaint);
				} else {
					Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap
							.getHeight());
					Rect dest = new Rect(0, 0, width, height);
					bitmapCanvas.drawBitmap(bitmap, src, dest, etPaint);
				}
			} 
			else if (chk == 2) { }
			else if (chk == 3)
			{
				// Equal ratios need no crop, so the whole source is scaled into the target
				// rectangle.
				Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
				Rect dest = new Rect(0, 0, width, height);
				bitmapCanvas.drawBitmap(bitmap, src, dest, etPaint);
			}
		}

		return bmpBigPhotos;
	}

	/**
	 * Decodes the whole file at full resolution in RGB_565, which uses two bytes per pixel and has
	 * no alpha channel. There is no sampling, no rotation and no syncLock. Returns null if the
	 * file cannot be decoded.
	 */
	public static Bitmap decodeRgb565(String filepath) {
		Bitmap bmp = null;

		BitmapFactory.Options options = new BitmapFactory.Options();

		options.inPreferredConfig = Bitmap.Config.RGB_565;

		bmp = BitmapFactory.decodeFile(filepath, options);

		return bmp;
	}

	/**
	 * Maps a widget type code to its grid label, for example 8 to "1x1" and 0 to "4x4". Any other
	 * code, including 3, 4, 5 and 7, gives an empty string.
	 */
	public static String getGridName(int nSize) {
		if (nSize == 8)
			return "1x1";
		else if (nSize == 6)
			return "2x2";
		else if (nSize == 10)
			return "3x2";
		else if (nSize == 9)
			return "3x3";
		else if (nSize == 11)
			return "5x5";
		else if (nSize == 2)
			return "4x2";
		else if (nSize == 1)
			return "4x3";
		else if (nSize == 0)
			return "4x4";

		return "";
	}

	/**
	 * Every preference helper in this class uses the same "saveoptiondata" file, and mode 0 is
	 * MODE_PRIVATE. Returns an empty string until setDownloadedFile stores a value.
	 */
	public static String getDownloadedFile(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"saveoptiondata", 0);

		return prefs.getString("DownloadedFile", "");
	}

	/**
	 * Resolves a content URI to a file path through the "_data" column of the first result row.
	 * context must be an Activity, because managedQuery is called on the cast. The query must
	 * return a row, or getString fails on the empty cursor. The Activity manages the cursor, so it
	 * is not closed here.
	 */
	public static String getPathFromUri(Context context, Uri contentUri) {
		String[] proj = { "_data" };
		Cursor cursor = ((Activity) context).managedQuery(contentUri, proj,
				null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow("_data");
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * Lists the image file names, without their folder, in PhotoFrameData/CustomFrame on external
	 * storage. A folder that is absent or unreadable gives an empty list rather than null.
	 */
	public static ArrayList listCustomFrames() {
		File f = null;
		f = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/PhotoFrameData/CustomFrame/");

		ArrayList list = new ArrayList();
		File[] files = f.listFiles();
		if (files == null) 	// 폴더가 없거나 읽을 수 없으면 null이 된다.
			return list;

		// Subfolders are skipped, and so are names starting with "._". The rest are kept only if
		// isImageFile accepts their extension, so only .jpg and .png pass, in any letter case.
		for (File dir : files) {
			if (dir.isDirectory())
				continue;

			String fileName = dir.getName();
			if (fileName.indexOf("._") == 0) {
				continue;
			}

			if (isImageFile(fileName)) {
				list.add(fileName);
			}
		}

		// Downloads are named by their time, so in name order the newest comes last.
		Collections.sort(list);
		return list;
	}

	/**
	 * commit writes synchronously and returns once the value is stored. getCustomViewWidth reads
	 * this key back, with 480 as the default.
	 */
	public static void setCustomViewWidthSize(Context context, int value) {
		SharedPreferences prefs = context.getSharedPreferences(
				"saveoptiondata", 0);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("CustomViewWidthSize", value);
		editor.commit();
	}

	/**
	 * Removes one widget id from the list stored under "ids" plus nSize. The list is rebuilt from
	 * getSelectedIds, so every copy of the id is dropped and the rest keep their order. Removing
	 * the last id stores an empty string, which getSelectedIds reads as a zero-length array.
	 */
	public static void removeWidgetId(Context context, int nSize,int nWidgetID) {
		SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);

		SharedPreferences.Editor editor = prefs.edit();

		int nWidgetIDs[] = getSelectedIds(context, nSize);

		String str = "";
		for (int i = 0; i < nWidgetIDs.length; i++) {
			if (nWidgetIDs[i] != nWidgetID)
				str += nWidgetIDs[i] + ";";
		}

		editor.putString("ids" + nSize, str);
		editor.commit();
	}

	/**
	 * Stores the ids as a semicolon-terminated string under "ids" plus nSize; for example, {5, 9}
	 * becomes "5;9;". getSelectedIds parses the same format. An empty array stores an empty
	 * string.
	 */
	public static void saveWidgetIds(Context context, int nSize, int[] nWidgetIDs) {
		SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);

		SharedPreferences.Editor editor = prefs.edit();

		String str = "";
		for (int i = 0; i < nWidgetIDs.length; i++) {
			str += nWidgetIDs[i] + ";";
		}

		editor.putString("ids" + nSize, str);
		editor.commit();
	}

	/**
	 * Paired with getDownloadedFile through the "DownloadedFile" key.
	 */
	public static void setDownloadedFile(Context context, String value) {
		SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("DownloadedFile", value);
		editor.commit();
	}

	/**
	 * isSaveCameraImage reads this flag back and defaults to true when it was never written.
	 */
	public static void setSaveCameraImage(Context context, boolean value) {
		SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("SaveCameraImage", value);
		editor.commit();
	}

	/**
	 * Writes the bitmap as a PNG to filepath, replacing any file already there. The quality 100
	 * has no effect for PNG, which is lossless. Failures such as a missing parent folder are only
	 * printed, and the method returns normally either way, so callers cannot tell whether the file
	 * was written.
	 */
	public static void saveBitmapAsPng(Bitmap bitmap, String filepath) {
		File file = new File(filepath);

		OutputStream outStream = null;
		try {
			// createNewFile returns false for an existing file without failing. The
			// FileOutputStream then truncates and overwrites it.
			file.createNewFile();

			outStream = new FileOutputStream(file);

			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Copies each listed FrameConfig field from src to dest, including widgetId and position, so
	 * dest ends up describing the same widget. Strings are shared, which is harmless since they
	 * are immutable. A field added to FrameConfig is copied only if it is added to this list.
	 */
	public static void copyWidgetSettings(FrameConfig destWidgetSettings,
			FrameConfig srcWidgetSettings) {
		destWidgetSettings.name = srcWidgetSettings.name;
		destWidgetSettings.memo = srcWidgetSettings.memo;
		destWidgetSettings.imagePath = srcWidgetSettings.imagePath;
		destWidgetSettings.folderPath = srcWidgetSettings.folderPath;
		destWidgetSettings.clockFormat = srcWidgetSettings.clockFormat;
		destWidgetSettings.widgetType = srcWidgetSettings.widgetType;
		destWidgetSettings.widgetId = srcWidgetSettings.widgetId;
		destWidgetSettings.position = srcWidgetSettings.position;
		destWidgetSettings.browsePath = srcWidgetSettings.browsePath;
		destWidgetSettings.marginLeft = srcWidgetSettings.marginLeft;
		destWidgetSettings.marginTop = srcWidgetSettings.marginTop;
		destWidgetSettings.fontSize = srcWidgetSettings.fontSize;
		destWidgetSettings.textAlign = srcWidgetSettings.textAlign;
		destWidgetSettings.hidden = srcWidgetSettings.hidden;
		destWidgetSettings.shadow = srcWidgetSettings.shadow;
		destWidgetSettings.showDate = srcWidgetSettings.showDate;
		destWidgetSettings.alpha = srcWidgetSettings.alpha;
		destWidgetSettings.showTime = srcWidgetSettings.showTime;
		destWidgetSettings.showWeekday = srcWidgetSettings.showWeekday;
		destWidgetSettings.hue1 = srcWidgetSettings.hue1;
		destWidgetSettings.saturation1 = srcWidgetSettings.saturation1;
		destWidgetSettings.underline = srcWidgetSettings.underline;
		destWidgetSettings.outline = srcWidgetSettings.outline;
		destWidgetSettings.hue2 = srcWidgetSettings.hue2;
		destWidgetSettings.saturation2 = srcWidgetSettings.saturation2;
		destWidgetSettings.bold = srcWidgetSettings.bold;
		destWidgetSettings.italic = srcWidgetSettings.italic;
		destWidgetSettings.hue3 = srcWidgetSettings.hue3;
		destWidgetSettings.saturation3 = srcWidgetSettings.saturation3;
		destWidgetSettings.alignment = srcWidgetSettings.alignment;
		destWidgetSettings.caption = srcWidgetSettings.caption;
		destWidgetSettings.textColor = srcWidgetSettings.textColor;
		destWidgetSettings.shadowColor = srcWidgetSettings.shadowColor;
		destWidgetSettings.backgroundColor = srcWidgetSettings.backgroundColor;
		destWidgetSettings.borderColor = srcWidgetSettings.borderColor;
		destWidgetSettings.borderWidth = srcWidgetSettings.borderWidth;
		destWidgetSettings.spacing = srcWidgetSettings.spacing;
		destWidgetSettings.shown = srcWidgetSettings.shown;
		destWidgetSettings.muted = srcWidgetSettings.muted;
		destWidgetSettings.linkType = srcWidgetSettings.linkType;
		destWidgetSettings.contactId = srcWidgetSettings.contactId;
		destWidgetSettings.linkData1 = srcWidgetSettings.linkData1;
		destWidgetSettings.linkData2 = srcWidgetSettings.linkData2;
		destWidgetSettings.linked = srcWidgetSettings.linked;
		destWidgetSettings.enabled = srcWidgetSettings.enabled;
		destWidgetSettings.fontPath = srcWidgetSettings.fontPath;
	}

	/**
	 * Copies the whole file with one FileChannel.transferTo call, creating or truncating destPath.
	 * Errors propagate as IOException. The nested finally closes the destination first, and still
	 * closes the source if that close throws.
	 */
	public static void copyFile(String sourcePath, String destPath) throws IOException {
		File sourceFile = new File(sourcePath);
		File destFile = new File(destPath);

		FileChannel source = null;
		FileChannel destination = null;
		try {
			source = new FileInputStream(sourceFile).getChannel();
			destination = new FileOutputStream(destFile).getChannel();

			source.transferTo(0, source.size(), destination);
		} finally {
			try {
				if (destination != null)
					destination.close();
			} finally {
				if (source != null)
					source.close();
			}
		}
	}

	/**
	 * Stores each old-to-new id pair as an int under "nWidgetID" plus the old id. That key has the
	 * same form as the slot keys that findWidgetSlot scans, with an id where a slot index would
	 * go. Returns false, and writes nothing, when the arrays differ in length or are empty.
	 */
	public static boolean saveWidgetMapping(Context context, int[] nOldIDs, int[] nNewIDs) {
		if (nOldIDs.length != nNewIDs.length)
			return false;

		if (nOldIDs.length == 0)
			return false;

		SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
		SharedPreferences.Editor editor = prefs.edit();
		for (int i = 0; i < nOldIDs.length; i++)
			editor.putInt("nWidgetID" + nOldIDs[i], nNewIDs[i]);
		editor.commit();

		return true;
	}

	/**
	 * Copies in 1 KB chunks. Returns false when source does not exist or the copy fails.
	 */
	public static boolean copyFileTo(File source, String dest) {
		// A missing source returns false before any stream is opened, so dest is not created.
		if (source.exists()) {
			FileInputStream fis = null;
			FileOutputStream newfos = null;
			try {
				fis = new FileInputStream(source);
				newfos = new FileOutputStream(dest);

				// Copies in 1024-byte chunks. read returns -1 at end of file, which ends the loop,
				// and a short read writes only readcount bytes.
				byte[] b = new byte[1024];
				int readcount = 0;
				while (true) {
					readcount = fis.read(b, 0, 1024);
					if (readcount == -1) {
						break;
					}

					newfos.write(b, 0, readcount);
				}

				// Closing before returning true lets a failure on flush or close throw, which the
				// catch turns into false. The finally block closes both streams again through
				// closeQuietly; closing an already closed stream has no effect.
				newfos.close();
				fis.close();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				closeQuietly(newfos);
				closeQuietly(fis);
			}
		}

		return false;
	}

	/**
	 * Closes c and only prints an IOException. A null argument is ignored, so callers can pass
	 * streams that were never opened.
	 */
	static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The PendingIntent of a widget's auto image alarm, equal to the one the provider's onUpdate
	 * schedules, so that it can be cancelled after the static slot was lost.
	 */
	static PendingIntent autoImageIntent(Context context, Class<?> provider, int widgetId) {
		Intent intent = new Intent(context, provider);
		// The action ends with the widget id in decimal, for example
		// "cynorel.PhotoFrameWidget.AutoImage42" for widget 42. PendingIntent matching compares
		// the action, so each widget gets its own intent even though all use request code 0. Flags
		// 0 return the existing PendingIntent when one matches, which is what a later cancel
		// needs.
		intent.setAction("cynorel.PhotoFrameWidget.AutoImage" + String.format("%d", widgetId));
		return PendingIntent.getBroadcast(context, 0, intent, 0);
	}

	/**
	 * True only when both arrays have the same length and equal values at every index; two empty
	 * arrays count as equal. Neither argument may be null.
	 */
	public static boolean arraysEqual(int[] lastWidgetSizes, int[] nCurWidgetSizes) {
		if (lastWidgetSizes.length == nCurWidgetSizes.length) {
			for (int i = 0; i < lastWidgetSizes.length; i++) {
				if (lastWidgetSizes[i] != nCurWidgetSizes[i])
					return false;
			}
		} else
			return false;

		return true;
	}

	/**
	 * Returns, for each widget id, the preference slot findWidgetSlot finds for it, or -1 when the
	 * id has no slot. The result has the same length and order as nWidgetIDs.
	 */
	public static int[] getWidgetSizes(Context context, int[] nWidgetIDs) {
		int[] nSizes = new int[nWidgetIDs.length];
		for (int i = 0; i < nWidgetIDs.length; i++) {
			nSizes[i] = MyUtil.findWidgetSlot(context, nWidgetIDs[i]);
		}
		return nSizes;
	}


   /**
    * Decodes a file like decodeFitBitmap, with sampling, EXIF rotation and a crop or centering,
    * but caps the output width at 1000 px. The sample step is chosen from the requested size
    * before that cap applies. Returns null when the file cannot be decoded.
    */
   private static Bitmap decodeScaled(Context context, String path, int reqWidth, int reqHeight) throws IOException {
      synchronized(syncLock) {
         android.graphics.BitmapFactory.Options opt = new android.graphics.BitmapFactory.Options();
         opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
         opt.inJustDecodeBounds = true;
         BitmapFactory.decodeFile(path, opt);
         float ratio = 1.0F;
         float rw = (float)opt.outWidth / (float)reqWidth;
         float rh = (float)opt.outHeight / (float)reqHeight;
         // The larger of the two ratios picks the sample step, with the same thresholds as
         // decodeFitBitmap: 8, 6, 4, 2 or 1.
         if (rw > rh) {
            ratio = rw;
         } else {
            ratio = rh;
         }

         if (ratio >= 8.0F) {
            opt.inSampleSize = 8;
         } else if (ratio >= 6.0F) {
            opt.inSampleSize = 6;
         } else if (ratio >= 4.0F) {
            opt.inSampleSize = 4;
         } else if (ratio >= 2.0F) {
            opt.inSampleSize = 2;
         } else {
            opt.inSampleSize = 1;
         }

         opt.inJustDecodeBounds = false;
         Bitmap original = BitmapFactory.decodeFile(path, opt);
         if (original == null) {
            return null;
         } else {
            ExifInterface exif = new ExifInterface(path);
            // Reads the tag by its raw name, with 1 (normal) as the default. 6, 3 and 8 are the
            // EXIF codes for rotations of 90, 180 and 270 degrees.
            int orientation = exif.getAttributeInt("Orientation", 1);
            int angle = 0;
            if (orientation == 6) {
               angle = 90;
            } else if (orientation == 3) {
               angle = 180;
            } else if (orientation == 8) {
               angle = 270;
            }

            Bitmap bitmap;
            if (angle != 0) {
               Matrix matrix = new Matrix();
               matrix.setRotate((float)angle);
               // Rotation swaps the sides for 90 and 270. The unrotated bitmap is recycled only
               // when createBitmap returned a different object.
               bitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
               if (bitmap != original) {
                  original.recycle();
               }
            } else {
               bitmap = original;
            }

            float resizeRatio = 0.0F;
            new MyUtil();
            // Caps the target width at 1000 and keeps its shape. Example: a 2000×1000 request
            // gives resizeRatio 0.5 and a 1000×500 target. A request 1000 px wide or less is left
            // as it is.
            if (reqWidth > 1000) {
               resizeRatio = 1000.0F / (float)reqWidth;
               reqWidth = (int)((float)reqWidth * resizeRatio);
               reqHeight = (int)((float)reqHeight * resizeRatio);
            }

            // The target is allocated at the capped size, so a request wider than 1000 px returns
            // a smaller bitmap of the same shape.
            Bitmap target = Bitmap.createBitmap(reqWidth, reqHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(target);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            float pieces = 2.0F;
            float w = (float)bitmap.getWidth();
            float h = (float)bitmap.getHeight();
            float tw = (float)reqWidth;
            float th = (float)reqHeight;
            float x = 0.0F;
            float y = 0.0F;
            float picr = 0.0F;
            float bitr = 0.0F;
            // 1: bitmap is wider than the target, 0: bitmap is taller, 3: same aspect ratio
            if (h / w < th / tw) {
               pieces = 1.0F;
            } else if (h / w > th / tw) {
               pieces = 0.0F;
            } else {
               pieces = 3.0F;
            }

            if (pieces == 2.0F) {
               picr = th / tw;
               bitr = h / w;
               if (bitr < picr) {
                  pieces = 0.0F;
               } else if (bitr > picr) {
                  pieces = 1.0F;
               } else {
                  pieces = 3.0F;
               }
            }

            // From here tw holds the source height that matches the target ratio, and resizeRatio
            // the target-to-source width scale; tw no longer means the target width. Example:
            // target 600×600 and source 500×1000 give tw = 500, so source rows 0..500 fill the
            // target and the bottom half is dropped.
            if (pieces == 0.0F) {
               tw = th / tw * w;
               resizeRatio = (float)reqWidth * 1.0F / w;
               if (bitmap.getHeight() > tw) {
                  x = 0.0F;
                  y = 0.0F;
                  canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), (int)tw), new Rect(0, 0, reqWidth, reqHeight), paint);
               } else if (bitmap.getHeight() < tw) {
                  x = 0.0F;
                  // A shorter source is centered, with equal top and bottom margins measured in
                  // target pixels.
                  y = (tw - (float)bitmap.getHeight()) / 2.0F * resizeRatio;
                  canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, (int)y, reqWidth, reqHeight - (int)y), paint);
               } else {
                  x = 0.0F;
                  y = 0.0F;
                  canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, reqWidth, reqHeight), paint);
               }
            } else if (pieces == 1.0F) {
               // From here th holds the source width that matches the target ratio. Example:
               // source 800×400 for target 600×400 gives th = 400 × 1.5 = 600 and x = 100, so
               // source columns 100..700 fill the target.
               th = h * 1.0F * (tw / th);
               resizeRatio = (float)reqHeight * 1.0F / h;
               if (bitmap.getWidth() > th) {
                  x = (w - th) / 2.0F;
                  y = 0.0F;
                  Display display = ((WindowManager)context.getSystemService("window")).getDefaultDisplay();
                  display.getHeight();
                  display.getWidth();
                  canvas.drawBitmap(bitmap, new Rect((int)x, 0, bitmap.getWidth() - (int)x, bitmap.getHeight()), new Rect(0, 0, (int)((float)reqWidth + 0.0F), reqHeight), paint);
               } else if (bitmap.getWidth() < th) {
                  // A narrower source is centered; resizeRatio converts the side gap into target
                  // pixels, and the sides stay transparent.
                  x = (th - (float)bitmap.getWidth()) / 2.0F * resizeRatio;
                  y = 0.0F;
                  canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect((int)x, 0, reqWidth - (int)x, reqHeight), paint);
               } else {
                  x = 0.0F;
                  y = 0.0F;
                  canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, reqWidth, reqHeight), paint);
               }
            } else if (pieces == 3.0F) {
               x = 0.0F;
               y = 0.0F;
               // Matching ratios are scaled straight into the capped target.
               Rect dstRect = new Rect(0, 0, reqWidth, reqHeight);
               canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), dstRect, paint);
            }

            return target;
         }
      }
   }

   /**
    * Decodes a frame or photo image at a size derived from width and height. The size is first
    * multiplied by computeFrameScale, then raised so the width is at least 400, keeping the shape:
    * 200×300 at scale 1.0 becomes 400×600. decodeType 0 returns the sampled source as is, in its
    * own shape and unrotated. Any other value goes through decodeScaled, which fits the image to
    * exactly that size, capped at 1000 px wide.
    */
   public static Bitmap loadBitmap(Context context, String filename, int width, int height, int decodeType, FrameConfig mWidgetConfig) throws IOException {
      Bitmap result = null;
      new MyUtil();
      float ratio = computeFrameScale(context, mWidgetConfig);
      width = (int)((float)width * ratio);
      height = (int)((float)height * ratio);
      if (width < 400) {
         ratio = 400.0F / (float)width;
         width = (int)((float)width * ratio);
         height = (int)((float)height * ratio);
      }

      if (decodeType == 0) {
         synchronized(syncLock) {
            android.graphics.BitmapFactory.Options opt = new android.graphics.BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opt.inJustDecodeBounds = true;
            // A name without a slash is taken as a file in the app's private files folder and
            // turned into an absolute path. Only this branch does that mapping.
            if (filename.indexOf("/") < 0) {
               filename = context.getFileStreamPath(filename).getAbsolutePath();
            }

            BitmapFactory.decodeFile(filename, opt);
            ratio = 1.0F;
            float rw = (float)opt.outWidth / (float)width;
            float rh = (float)opt.outHeight / (float)height;
            if (rw > rh) {
               ratio = rw;
            } else {
               ratio = rh;
            }

            // The sampled bitmap is returned uncropped and unrotated, so its size is the source
            // size divided by the effective sample step, not width by height.
            if (ratio >= 8.0F) {
               opt.inSampleSize = 8;
            } else if (ratio >= 6.0F) {
               opt.inSampleSize = 6;
            } else if (ratio >= 4.0F) {
               opt.inSampleSize = 4;
            } else if (ratio >= 2.0F) {
               opt.inSampleSize = 2;
            } else {
               opt.inSampleSize = 1;
            }

            opt.inJustDecodeBounds = false;
            result = BitmapFactory.decodeFile(filename, opt);
         }
      } else {
         result = decodeScaled(context, filename, width, height);
      }

      return result;
   }

   /**
    * Returns the frame background drawable for a widget's type and position. It returns null for
    * styles without a background, for every type 8 position, for unmatched positions such as 998
    * and 999, and for types without a branch. Each call fetches a fresh drawable from resources.
    */
   public static Drawable getFrameDrawable(Context context, FrameConfig mConfig) {
      Drawable backDrawable = null;
      int position;
      // In type 2, some runs of three positions share one drawable while others use one per
      // position.
      if (mConfig.widgetType == 2) {
         position = mConfig.position;
         if (position == 0) {
            backDrawable = context.getResources().getDrawable(R.drawable.frame);
            return backDrawable;
         }

         if (position == 1) {
            backDrawable = context.getResources().getDrawable(R.drawable.frame2);
            return backDrawable;
         }

         if (position == 2) {
            backDrawable = context.getResources().getDrawable(R.drawable.frame3);
            return backDrawable;
         }

         if (position == 3) {
            backDrawable = context.getResources().getDrawable(R.drawable.woodframe1);
            return backDrawable;
         }

         if (position == 4) {
            backDrawable = context.getResources().getDrawable(R.drawable.woodframe2);
            return backDrawable;
         }

         if (position == 5) {
            backDrawable = context.getResources().getDrawable(R.drawable.woodframe3);
            return backDrawable;
         }

         if (position == 6) {
            backDrawable = context.getResources().getDrawable(R.drawable.steelframe1);
            return backDrawable;
         }

         if (position == 7) {
            backDrawable = context.getResources().getDrawable(R.drawable.steelframe2);
            return backDrawable;
         }

         if (position == 8) {
            backDrawable = context.getResources().getDrawable(R.drawable.steelframe3);
            return backDrawable;
         }

         if (position == 9) {
            backDrawable = context.getResources().getDrawable(R.drawable.picture);
            return backDrawable;
         }

         if (position == 10) {
            backDrawable = context.getResources().getDrawable(R.drawable.picture);
            return backDrawable;
         }

         if (position == 11) {
            backDrawable = context.getResources().getDrawable(R.drawable.picture);
            return backDrawable;
         }

         if (position == 12) {
            backDrawable = context.getResources().getDrawable(R.drawable.checkframeover1);
            return backDrawable;
         }

         if (position == 13) {
            backDrawable = context.getResources().getDrawable(R.drawable.checkframeover2);
            return backDrawable;
         }

         if (position == 14) {
            backDrawable = context.getResources().getDrawable(R.drawable.checkframeover3);
            return backDrawable;
         }

         if (position == 15) {
            backDrawable = context.getResources().getDrawable(R.drawable.scratchframe);
            return backDrawable;
         }

         if (position == 16) {
            backDrawable = context.getResources().getDrawable(R.drawable.scratchframe);
            return backDrawable;
         }

         if (position == 17) {
            backDrawable = context.getResources().getDrawable(R.drawable.scratchframe);
            return backDrawable;
         }

         if (position == 18) {
            backDrawable = context.getResources().getDrawable(R.drawable.frame4x2_7_back);
            return backDrawable;
         }

         if (position == 19) {
            backDrawable = context.getResources().getDrawable(R.drawable.frame4x2_7_back);
            return backDrawable;
         }

         if (position == 20) {
            backDrawable = context.getResources().getDrawable(R.drawable.frame4x2_7_back);
            return backDrawable;
         }

         if (position == 21) {
            backDrawable = context.getResources().getDrawable(R.drawable.frame4x2_8_back1);
            return backDrawable;
         }

         if (position == 22) {
            backDrawable = context.getResources().getDrawable(R.drawable.frame4x2_8_back2);
            return backDrawable;
         }

         if (position == 23) {
            backDrawable = context.getResources().getDrawable(R.drawable.frame4x2_8_back3);
            return backDrawable;
         }

         // Positions 24–26 of type 2 have no background here; getFrameOverlay returns an overlay
         // for them instead.
         if (position == 24) {
            backDrawable = null;
            return backDrawable;
         }

         if (position == 25) {
            backDrawable = null;
            return backDrawable;
         }

         if (position == 26) {
            backDrawable = null;
            return backDrawable;
         }
      } else if (mConfig.widgetType == 6) {
         position = mConfig.position;
         if (position == 0) {
            backDrawable = context.getResources().getDrawable(R.drawable.polaroid1);
            return backDrawable;
         }

         if (position == 1) {
            backDrawable = context.getResources().getDrawable(R.drawable.polaroid2);
            return backDrawable;
         }

         if (position == 2) {
            backDrawable = context.getResources().getDrawable(R.drawable.polaroid3);
            return backDrawable;
         }

         if (position == 3) {
            backDrawable = context.getResources().getDrawable(R.drawable.stampback);
            return backDrawable;
         }

         if (position == 4) {
            backDrawable = context.getResources().getDrawable(R.drawable.stampback);
            return backDrawable;
         }

         if (position == 5) {
            backDrawable = context.getResources().getDrawable(R.drawable.stampback);
            return backDrawable;
         }

         if (position == 6) {
            backDrawable = context.getResources().getDrawable(R.drawable.simple2x2over1);
            return backDrawable;
         }

         if (position == 7) {
            backDrawable = context.getResources().getDrawable(R.drawable.simple2x2over2);
            return backDrawable;
         }

         if (position == 8) {
            backDrawable = context.getResources().getDrawable(R.drawable.simple2x2over3);
            return backDrawable;
         }

         if (position == 9) {
            backDrawable = context.getResources().getDrawable(R.drawable.frame2x2_3_back);
            return backDrawable;
         }

         if (position == 10) {
            backDrawable = context.getResources().getDrawable(R.drawable.frame2x2_3_back);
            return backDrawable;
         }

         if (position == 11) {
            backDrawable = context.getResources().getDrawable(R.drawable.frame2x2_3_back);
            return backDrawable;
         }

         if (position == 12) {
            backDrawable = context.getResources().getDrawable(R.drawable.frame2x2_5_over1);
            return backDrawable;
         }

         if (position == 13) {
            backDrawable = context.getResources().getDrawable(R.drawable.frame2x2_5_over2);
            return backDrawable;
         }

         if (position == 14) {
            backDrawable = context.getResources().getDrawable(R.drawable.frame2x2_5_over3);
            return backDrawable;
         }

         if (position == 15) {
            backDrawable = context.getResources().getDrawable(R.drawable.frame2x2_6_over1);
            return backDrawable;
         }

         if (position == 16) {
            backDrawable = context.getResources().getDrawable(R.drawable.frame2x2_6_over2);
            return backDrawable;
         }

         if (position == 17) {
            backDrawable = context.getResources().getDrawable(R.drawable.frame2x2_6_over3);
            return backDrawable;
         }

         if (position == 18) {
            backDrawable = null;
            return backDrawable;
         }

         if (position == 19) {
            backDrawable = null;
            return backDrawable;
         }

         if (position == 20) {
            backDrawable = null;
            return backDrawable;
         }
      } else if (mConfig.widgetType != 1 && mConfig.widgetType != 10) {
         if (mConfig.widgetType == 0 || mConfig.widgetType == 9 || mConfig.widgetType == 11) {
            position = mConfig.position;
            if (position == 0) {
               backDrawable = context.getResources().getDrawable(R.drawable.frame4x4_1_1);
               return backDrawable;
            }

            if (position == 1) {
               backDrawable = context.getResources().getDrawable(R.drawable.frame4x4_1_2);
               return backDrawable;
            }

            if (position == 2) {
               backDrawable = context.getResources().getDrawable(R.drawable.frame4x4_1_3);
               return backDrawable;
            }

            if (position == 3) {
               backDrawable = context.getResources().getDrawable(R.drawable.frame4x4_2_1);
               return backDrawable;
            }

            if (position == 4) {
               backDrawable = context.getResources().getDrawable(R.drawable.frame4x4_2_2);
               return backDrawable;
            }

            if (position == 5) {
               backDrawable = context.getResources().getDrawable(R.drawable.frame4x4_2_3);
               return backDrawable;
            }

            if (position == 6) {
               backDrawable = context.getResources().getDrawable(R.drawable.frame4x4_3_back);
               return backDrawable;
            }

            if (position == 7) {
               backDrawable = context.getResources().getDrawable(R.drawable.frame4x4_3_back);
               return backDrawable;
            }

            if (position == 8) {
               backDrawable = context.getResources().getDrawable(R.drawable.frame4x4_3_back);
               return backDrawable;
            }

            if (position == 9) {
               backDrawable = context.getResources().getDrawable(R.drawable.frame4x4_4_back1);
               return backDrawable;
            }

            if (position == 10) {
               backDrawable = context.getResources().getDrawable(R.drawable.frame4x4_4_back2);
               return backDrawable;
            }

            if (position == 11) {
               backDrawable = context.getResources().getDrawable(R.drawable.frame4x4_4_back3);
               return backDrawable;
            }

            if (position == 12) {
               backDrawable = context.getResources().getDrawable(R.drawable.frame4x4_5_back);
               return backDrawable;
            }

            if (position == 13) {
               backDrawable = context.getResources().getDrawable(R.drawable.frame4x4_5_back);
               return backDrawable;
            }

            if (position == 14) {
               backDrawable = context.getResources().getDrawable(R.drawable.frame4x4_5_back);
               return backDrawable;
            }

            if (position == 15) {
               backDrawable = context.getResources().getDrawable(R.drawable.frame4x4_6_over1);
               return backDrawable;
            }

            if (position == 16) {
               backDrawable = context.getResources().getDrawable(R.drawable.frame4x4_6_over2);
               return backDrawable;
            }

            if (position == 17) {
               backDrawable = context.getResources().getDrawable(R.drawable.frame4x4_6_over3);
               return backDrawable;
            }

            if (position == 18) {
               backDrawable = context.getResources().getDrawable(R.drawable.frame4x4_7_over1);
               return backDrawable;
            }

            if (position == 19) {
               backDrawable = context.getResources().getDrawable(R.drawable.frame4x4_7_over2);
               return backDrawable;
            }

            if (position == 20) {
               backDrawable = context.getResources().getDrawable(R.drawable.frame4x4_7_over3);
               return backDrawable;
            }

            if (position == 21) {
               backDrawable = context.getResources().getDrawable(R.drawable.frame4x4_8_over1);
               return backDrawable;
            }

            if (position == 22) {
               backDrawable = context.getResources().getDrawable(R.drawable.frame4x4_8_over2);
               return backDrawable;
            }

            if (position == 23) {
               backDrawable = context.getResources().getDrawable(R.drawable.frame4x4_8_over3);
               return backDrawable;
            }

            if (position == 24) {
               backDrawable = null;
               return backDrawable;
            }

            if (position == 25) {
               backDrawable = null;
               return backDrawable;
            }

            if (position == 26) {
               backDrawable = null;
               return backDrawable;
            }
         } else if (mConfig.widgetType == 8) {
            position = mConfig.position;
            if (position == 0) {
               backDrawable = null;
               return backDrawable;
            }

            if (position == 1) {
               backDrawable = null;
               return backDrawable;
            }

            if (position == 2) {
               backDrawable = null;
               return backDrawable;
            }

            if (position == 3) {
               backDrawable = null;
               return backDrawable;
            }

            if (position == 4) {
               backDrawable = null;
               return backDrawable;
            }

            if (position == 5) {
               backDrawable = null;
               return backDrawable;
            }

            if (position == 6) {
               backDrawable = null;
               return backDrawable;
            }

            if (position == 7) {
               backDrawable = null;
               return backDrawable;
            }

            if (position == 8) {
               backDrawable = null;
               return backDrawable;
            }
         }
      } else {
         position = mConfig.position;
         if (position == 0) {
            backDrawable = context.getResources().getDrawable(R.drawable.frame_4x3_1_back1);
            return backDrawable;
         }

         if (position == 1) {
            backDrawable = context.getResources().getDrawable(R.drawable.frame_4x3_1_back2);
            return backDrawable;
         }

         if (position == 2) {
            backDrawable = context.getResources().getDrawable(R.drawable.frame_4x3_1_back3);
            return backDrawable;
         }

         if (position == 3) {
            backDrawable = context.getResources().getDrawable(R.drawable.frame_4x3_2_back);
            return backDrawable;
         }

         if (position == 4) {
            backDrawable = context.getResources().getDrawable(R.drawable.frame_4x3_2_back);
            return backDrawable;
         }

         if (position == 5) {
            backDrawable = context.getResources().getDrawable(R.drawable.frame_4x3_2_back);
            return backDrawable;
         }

         if (position == 6) {
            backDrawable = context.getResources().getDrawable(R.drawable.frame4x3_3_back);
            return backDrawable;
         }

         if (position == 7) {
            backDrawable = context.getResources().getDrawable(R.drawable.frame4x3_3_back);
            return backDrawable;
         }

         if (position == 8) {
            backDrawable = context.getResources().getDrawable(R.drawable.frame4x3_3_back);
            return backDrawable;
         }

         if (position == 9) {
            backDrawable = context.getResources().getDrawable(R.drawable.frame4x3_4_back1);
            return backDrawable;
         }

         if (position == 10) {
            backDrawable = context.getResources().getDrawable(R.drawable.frame4x3_4_back2);
            return backDrawable;
         }

         if (position == 11) {
            backDrawable = context.getResources().getDrawable(R.drawable.frame4x3_4_back3);
            return backDrawable;
         }

         // Positions 12–17 of types 1 and 10 have no background; getFrameOverlay supplies their
         // overlay drawables.
         if (position == 12) {
            backDrawable = null;
            return backDrawable;
         }

         if (position == 13) {
            backDrawable = null;
            return backDrawable;
         }

         if (position == 14) {
            backDrawable = null;
            return backDrawable;
         }

         if (position == 15) {
            backDrawable = null;
            return backDrawable;
         }

         if (position == 16) {
            backDrawable = null;
            return backDrawable;
         }

         if (position == 17) {
            backDrawable = null;
            return backDrawable;
         }
      }

      // Reached when the position had no branch, for example type 2 position 998, and the result
      // is null then too.
      return backDrawable;
   }

   /**
    * Stored under the key "Quility", which getQuality reads with 1.0 as the default. The value
    * multiplies every result of getScaleFactor and computeFrameScale; for example, 0.5 halves the
    * size loadBitmap works with before its 400 px floor applies.
    */
   public static void saveQuality(Context context, float quility) {
      SharedPreferences.Editor edit = context.getSharedPreferences("saveoptiondata", 0).edit();
      edit.putFloat("Quility", quility);
      edit.commit();
   }

   /**
    * getCustomViewHeight reads this back, with 573 as the default.
    */
   public static void saveCustomViewHeight(Context context, int height) {
      SharedPreferences.Editor edit = context.getSharedPreferences("saveoptiondata", 0).edit();
      edit.putInt("CustomViewHeightSize", height);
      edit.commit();
   }

   /**
    * isSaveDownloadImage reads this flag back and defaults to true.
    */
   public static void saveDownloadImage(Context context, boolean saveDownload) {
      SharedPreferences.Editor edit = context.getSharedPreferences("saveoptiondata", 0).edit();
      edit.putBoolean("SaveDownloadImage", saveDownload);
      edit.commit();
   }

   /**
    * getDataRootPath uses this test to choose between external storage and the cache folder as its
    * root.
    */
   public static boolean hasFrameDataDir() {
      File dir = new File(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath()) + "/PhotoFrameData/");
      return dir.exists();
   }

   public static boolean isSaveCameraImage(Context context) {
      return context.getSharedPreferences("saveoptiondata", 0).getBoolean("SaveCameraImage", true);
   }

   /**
    * Deletes a bare file name from the app's files folder, or a path containing a slash as given.
    * Returns true only when the file existed and File.delete succeeded. A missing file or any
    * exception gives false.
    */
   public static boolean deleteFile(Context context, String filename) {
      try {
         File file;
         if (filename.indexOf("/") < 0) {
            file = context.getFileStreamPath(filename);
            if (file.exists()) {
               return file.delete();
            }
         } else {
            file = new File(filename);
            if (file.exists()) {
               return file.delete();
            }
         }
      } catch (Exception ignored) {
         return false;
      }

      return false;
   }


	/**
	 * True only when the width or height, after integer division by 2600, gives more than 1, which
	 * means at least 5200 px. Example: 5000 px gives 1, so false, and 5200 px gives 2, so true. An
	 * undecodable file leaves both sizes at -1, which divide to 0, so false.
	 */
	public static boolean isOversized(String imagepath) {
		boolean oversized = true;
		synchronized(syncLock) {
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inPreferredConfig = Bitmap.Config.ARGB_8888;
			option.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagepath, option);

			int maxSizeLimit = 2600;
			
			int nWidthTimes = option.outWidth / maxSizeLimit;
			int nHeightTimes = option.outHeight / maxSizeLimit;
			int nTimes = nWidthTimes > nHeightTimes ? nWidthTimes : nHeightTimes;
			
			if (nTimes > 1)
				oversized = true;
			else
				oversized = false;
		}
		return oversized;
	}
	
	/**
	 * Scans slots 0 to 49 for the one whose "nWidgetID" equals widgetID and returns the first
	 * match, or -1. Unset and cleared slots read as -1, so passing -1 returns the first free slot
	 * instead of -1.
	 */
	public static int findWidgetSlot(Context context, int widgetID) {
		SharedPreferences pref = context.getSharedPreferences("saveoptiondata", Context.MODE_PRIVATE);
		int slot = -1;
		for(int i=0; i<50; i++) {
			if(pref.getInt("nWidgetID" + i, -1) == widgetID) {
				slot = i;
				break;
			}
		}
		return slot;
	}
	
	/**
	 * Returns the overlay drawn above the photo for a type and position, or null for styles
	 * without one and for unmatched types or positions. Position 998 builds the overlay at runtime
	 * from the custom frame record named by config.folderPath.
	 */
	public static Drawable getFrameOverlay(Context context, FrameConfig config) {
			if (config.widgetType == 2) {
				if (config.position == 0) {
					return null;
				}
				else if (config.position == 1) {
					return null;
				}
				else if (config.position == 2) {
					return null;
				}
				else if (config.position == 3) {
					// Positions 3–5 share a single wood overlay, while 9–11 each have their own.
					return context.getResources().getDrawable(R.drawable.woodframe_over);
				}
				else if (config.position == 4) {
					return context.getResources().getDrawable(R.drawable.woodframe_over);
				}
				else if (config.position == 5) {
					return context.getResources().getDrawable(R.drawable.woodframe_over);
				}
				else if (config.position == 6) {
					return null;
				}
				else if (config.position == 7) {
					return null;
				}
				else if (config.position == 8) {
					return null;
				}
				else if (config.position == 9) {
					return context.getResources().getDrawable(R.drawable.picture_over1);
				}
				else if (config.position == 10) {
					return context.getResources().getDrawable(R.drawable.picture_over2);
				}
				else if (config.position == 11) {
					return context.getResources().getDrawable(R.drawable.picture_over3);
				}
				else if (config.position == 12) {
					return null;
				}
				else if (config.position == 13) {
					return null;
				}
				else if (config.position == 14) {
					return null;
				}
				else if (config.position == 15) {
					return context.getResources().getDrawable(R.drawable.scratchframeover1);
				}
				else if (config.position == 16) {
					return context.getResources().getDrawable(R.drawable.scratchframeover2);
				}
				else if (config.position == 17) {
					return context.getResources().getDrawable(R.drawable.scratchframeover3);
				}
				else if (config.position == 18) {
					return context.getResources().getDrawable(R.drawable.frame4x2_7_over1);
				}
				else if (config.position == 19) {
					return context.getResources().getDrawable(R.drawable.frame4x2_7_over2);
				}
				else if (config.position == 20) {
					return context.getResources().getDrawable(R.drawable.frame4x2_7_over3);
				}
				else if (config.position == 21) {
					return context.getResources().getDrawable(R.drawable.frame4x2_8_over);
				}
				else if (config.position == 22) {
					return context.getResources().getDrawable(R.drawable.frame4x2_8_over);
				}
				else if (config.position == 23) {
					return context.getResources().getDrawable(R.drawable.frame4x2_8_over);
				}
				else if (config.position == 24) {
					return context.getResources().getDrawable(R.drawable.frame_4x2_9_over1);
				}
				else if (config.position == 25) {
					return context.getResources().getDrawable(R.drawable.frame_4x2_9_over2);
				}
				else if (config.position == 26) {
					return context.getResources().getDrawable(R.drawable.frame_4x2_9_over3);
				}
				else if (config.position == 998) {
					// custom frame: draw the stored frame image centered on a frame-sized canvas
					CustomFrameDatabase dbCustom = new CustomFrameDatabase(context);
					// The database stays open for this one load only. If loadFrame returns null,
					// the NullPointerException at the bitmap allocation is caught below, and the
					// method ends by returning null.
					dbCustom.open();
					CustomFrame obj = dbCustom.loadFrame(config.folderPath, config.widgetType);
					dbCustom.close();
					
					try {
						// The canvas has the frame size, and the image is drawn centered at its
						// own size. Example: frame 300×400 and image 240×320 give a destination
						// from 30, 40 to 270, 360.
						Bitmap bitmap = Bitmap.createBitmap((int)obj.frameWidth, (int)obj.frameHeight, Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas(bitmap);
						
						// config.marginLeft becomes loadBitmap's decodeType. A value of 0 decodes
						// the sampled source, and any other value fits it to the scaled size;
						// either way, the drawBitmap below scales it into the image rectangle.
						Bitmap framebitmap = MyUtil.loadBitmap(context, config.folderPath, (int)obj.imageWidth, (int)obj.imageHeight, config.marginLeft, config);
						int imageW = framebitmap.getWidth();
						int imageH = framebitmap.getHeight();
						Rect src = new Rect(0, 0, imageW, imageH);
						
						RectF dst = new RectF((obj.frameWidth-obj.imageWidth) / 2,
								(obj.frameHeight-obj.imageHeight) / 2,
								(obj.frameWidth-obj.imageWidth) / 2 + obj.imageWidth,
								(obj.frameHeight-obj.imageHeight) / 2 + obj.imageHeight);
						
						canvas.drawBitmap(framebitmap, src, dst, null);
						// The loaded image is recycled once drawn. Only the composed bitmap
						// remains, held by the returned BitmapDrawable.
						framebitmap.recycle();
						BitmapDrawable drawable = new BitmapDrawable(bitmap);
						return drawable;
					}
					catch (OutOfMemoryError e) {
						// An out-of-memory error, like any exception here, is only printed, and
						// control falls through to the final return of null.
						e.printStackTrace();
					}
					catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
			else if (config.widgetType == 1 || config.widgetType == 10) {
				if (config.position == 0) {
					return null;
				}
				else if (config.position == 1) {
					return null;
				}
				else if (config.position == 2) {
					return null;
				}
				else if (config.position == 3) {
					return context.getResources().getDrawable(R.drawable.frame_4x3_2_over1);
				}
				else if (config.position == 4) {
					return context.getResources().getDrawable(R.drawable.frame_4x3_2_over2);
				}
				else if (config.position == 5) {
					return context.getResources().getDrawable(R.drawable.frame_4x3_2_over3);
				}
				else if (config.position == 6) {
					return context.getResources().getDrawable(R.drawable.frame4x3_3_over1);
				}
				else if (config.position == 7) {
					return context.getResources().getDrawable(R.drawable.frame4x3_3_over2);
				}
				else if (config.position == 8) {
					return context.getResources().getDrawable(R.drawable.frame4x3_3_over3);
				}
				else if (config.position == 9) {
					return null;
				}
				else if (config.position == 10) {
					return null;
				}
				else if (config.position == 11) {
					return null;
				}
				else if (config.position == 12) {
					return context.getResources().getDrawable(R.drawable.frame_4x3_5_over1);
				}
				else if (config.position == 13) {
					return context.getResources().getDrawable(R.drawable.frame_4x3_5_over2);
				}
				else if (config.position == 14) {
					return context.getResources().getDrawable(R.drawable.frame_4x3_5_over3);
				}
				else if (config.position == 15) {
					return context.getResources().getDrawable(R.drawable.frame_4x3_6_over1);
				}
				else if (config.position == 16) {
					return context.getResources().getDrawable(R.drawable.frame_4x3_6_over2);
				}
				else if (config.position == 17) {
					return context.getResources().getDrawable(R.drawable.frame_4x3_6_over3);
				}
				else if (config.position == 998) {
					// Same custom-frame composition as for type 2; the record is looked up with
					// this widget's type.
					CustomFrameDatabase dbCustom = new CustomFrameDatabase(context);
					dbCustom.open();
					CustomFrame obj = dbCustom.loadFrame(config.folderPath, config.widgetType);
					dbCustom.close();
					
					try {
						Bitmap bitmap = Bitmap.createBitmap((int)obj.frameWidth, (int)obj.frameHeight, Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas(bitmap);
						
						Bitmap framebitmap = MyUtil.loadBitmap(context, config.folderPath, (int)obj.imageWidth, (int)obj.imageHeight, config.marginLeft, config);
						int imageW = framebitmap.getWidth();
						int imageH = framebitmap.getHeight();
						Rect src = new Rect(0, 0, imageW, imageH);
						
						RectF dst = new RectF((obj.frameWidth-obj.imageWidth) / 2,
								(obj.frameHeight-obj.imageHeight) / 2,
								(obj.frameWidth-obj.imageWidth) / 2 + obj.imageWidth,
								(obj.frameHeight-obj.imageHeight) / 2 + obj.imageHeight);
						
						canvas.drawBitmap(framebitmap, src, dst, null);
						framebitmap.recycle();
						BitmapDrawable drawable = new BitmapDrawable(bitmap);
						return drawable;
					}
					catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
					catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
			else if(config.widgetType == 6) {
				// Type 6 positions 0–5 each return an overlay, and getFrameDrawable gives the same
				// positions a background.
				if (config.position == 0) {
					return context.getResources().getDrawable(R.drawable.polaroid1over);
				}
				else if (config.position == 1) {
					return context.getResources().getDrawable(R.drawable.polaroid2over);
				}
				else if (config.position == 2) {
					return context.getResources().getDrawable(R.drawable.polaroid3over);
				}
				else if (config.position == 3) {
					return context.getResources().getDrawable(R.drawable.stampover1);
				}
				else if (config.position == 4) {
					return context.getResources().getDrawable(R.drawable.stampover2);
				}
				else if (config.position == 5) {
					return context.getResources().getDrawable(R.drawable.stampover3);
				}
				else if (config.position == 6) {
					return null;
				}
				else if (config.position == 7) {
					return null;
				}
				else if (config.position == 8) {
					return null;
				}
				else if (config.position == 9) {
					return context.getResources().getDrawable(R.drawable.frame2x2_3_over1);
				}
				else if (config.position == 10) {
					return context.getResources().getDrawable(R.drawable.frame2x2_3_over2);
				}
				else if (config.position == 11) {
					return context.getResources().getDrawable(R.drawable.frame2x2_3_over3);
				}
				else if (config.position == 12) {
					return null;
				}
				else if (config.position == 13) {
					return null;
				}
				else if (config.position == 14) {
					return null;
				}
				else if (config.position == 15) {
					return null;
				}
				else if (config.position == 16) {
					return null;
				}
				else if (config.position == 17) {
					return null;
				}
				else if (config.position == 18) {
					return context.getResources().getDrawable(R.drawable.frame2x2_7_over);
				}
				else if (config.position == 19) {
					return context.getResources().getDrawable(R.drawable.frame2x2_7_over);
				}
				else if (config.position == 20) {
					return context.getResources().getDrawable(R.drawable.frame2x2_7_over);
				}
				else if (config.position == 998) {
					// Same custom-frame composition, looked up with type 6.
					CustomFrameDatabase dbCustom = new CustomFrameDatabase(context);
					dbCustom.open();
					CustomFrame obj = dbCustom.loadFrame(config.folderPath, config.widgetType);
					dbCustom.close();
					
					try {
						Bitmap bitmap = Bitmap.createBitmap((int)obj.frameWidth, (int)obj.frameHeight, Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas(bitmap);
						
						Bitmap framebitmap = MyUtil.loadBitmap(context, config.folderPath, (int)obj.imageWidth, (int)obj.imageHeight, config.marginLeft, config);
						int imageW = framebitmap.getWidth();
						int imageH = framebitmap.getHeight();
						Rect src = new Rect(0, 0, imageW, imageH);
						
						RectF dst = new RectF((obj.frameWidth-obj.imageWidth) / 2,
								(obj.frameHeight-obj.imageHeight) / 2,
								(obj.frameWidth-obj.imageWidth) / 2 + obj.imageWidth,
								(obj.frameHeight-obj.imageHeight) / 2 + obj.imageHeight);
						
						canvas.drawBitmap(framebitmap, src, dst, null);
						framebitmap.recycle();
						BitmapDrawable drawable = new BitmapDrawable(bitmap);
						return drawable;
					}
					catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
					catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
			else if (config.widgetType == 0 || config.widgetType == 9 || config.widgetType == 11) {
				// Positions 0–5 and 15–23 of types 0, 9 and 11 have no overlay; for those,
				// getFrameDrawable alone returns a drawable.
				if (config.position == 0) {
					return null;
				}
				else if (config.position == 1) {
					return null;
				}
				else if (config.position == 2) {
					return null;
				}
				else if (config.position == 3) {
					return null;
				}
				else if (config.position == 4) {
					return null;
				}
				else if (config.position == 5) {
					return null;
				}
				else if (config.position == 6) {
					return context.getResources().getDrawable(R.drawable.frame4x4_3_over1);
				}
				else if (config.position == 7) {
					return context.getResources().getDrawable(R.drawable.frame4x4_3_over2);
				}
				else if (config.position == 8) {
					return context.getResources().getDrawable(R.drawable.frame4x4_3_over3);
				}
				else if (config.position == 9) {
					return context.getResources().getDrawable(R.drawable.frame4x4_4_over1);
				}
				else if (config.position == 10) {
					return context.getResources().getDrawable(R.drawable.frame4x4_4_over2);
				}
				else if (config.position == 11) {
					return context.getResources().getDrawable(R.drawable.frame4x4_4_over3);
				}
				else if (config.position == 12) {
					return context.getResources().getDrawable(R.drawable.frame4x4_5_over1);
				}
				else if (config.position == 13) {
					return context.getResources().getDrawable(R.drawable.frame4x4_5_over2);
				}
				else if (config.position == 14) {
					return context.getResources().getDrawable(R.drawable.frame4x4_5_over3);
				}
				else if (config.position == 15) {
					return null;
				}
				else if (config.position == 16) {
					return null;
				}
				else if (config.position == 17) {
					return null;
				}
				else if (config.position == 18) {
					return null;
				}
				else if (config.position == 19) {
					return null;
				}
				else if (config.position == 20) {
					return null;
				}
				else if (config.position == 21) {
					return null;
				}
				else if (config.position == 22) {
					return null;
				}
				else if (config.position == 23) {
					return null;
				}
				else if (config.position == 24) {
					return context.getResources().getDrawable(R.drawable.frame4x4_9_over1);
				}
				else if (config.position == 25) {
					return context.getResources().getDrawable(R.drawable.frame4x4_9_over2);
				}
				else if (config.position == 26) {
					return context.getResources().getDrawable(R.drawable.frame4x4_9_over3);
				}
				else if (config.position == 998) {
					// Same custom-frame composition, looked up with the type 0, 9 or 11 value the
					// config holds.
					CustomFrameDatabase dbCustom = new CustomFrameDatabase(context);
					dbCustom.open();
					CustomFrame obj = dbCustom.loadFrame(config.folderPath, config.widgetType);
					dbCustom.close();
					
					try {
						Bitmap bitmap = Bitmap.createBitmap((int)obj.frameWidth, (int)obj.frameHeight, Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas(bitmap);
						
						Bitmap framebitmap = MyUtil.loadBitmap(context, config.folderPath, (int)obj.imageWidth, (int)obj.imageHeight, config.marginLeft, config);
						int imageW = framebitmap.getWidth();
						int imageH = framebitmap.getHeight();
						Rect src = new Rect(0, 0, imageW, imageH);
						
						RectF dst = new RectF((obj.frameWidth-obj.imageWidth) / 2,
								(obj.frameHeight-obj.imageHeight) / 2,
								(obj.frameWidth-obj.imageWidth) / 2 + obj.imageWidth,
								(obj.frameHeight-obj.imageHeight) / 2 + obj.imageHeight);
						
						canvas.drawBitmap(framebitmap, src, dst, null);
						framebitmap.recycle();
						BitmapDrawable drawable = new BitmapDrawable(bitmap);
						return drawable;
					}
					catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
					catch(Exception e) {
						e.printStackTrace();
					}
				}
			}	
		
			else if (config.widgetType == 8) {
				// Every type 8 position 0–8 has an overlay here, while getFrameDrawable returns
				// null for all of them.
				if (config.position == 0) {
					return context.getResources().getDrawable(R.drawable.frame_1x1_1_over1);
				}
				else if (config.position == 1) {
					return context.getResources().getDrawable(R.drawable.frame_1x1_1_over2);
				}
				else if (config.position == 2) {
					return context.getResources().getDrawable(R.drawable.frame_1x1_1_over3);
				}
				else if (config.position == 3) {
					return context.getResources().getDrawable(R.drawable.frame_1x1_2_over1);
				}
				else if (config.position == 4) {
					return context.getResources().getDrawable(R.drawable.frame_1x1_2_over2);
				}
				else if (config.position == 5) {
					return context.getResources().getDrawable(R.drawable.frame_1x1_2_over3);
				}
				else if (config.position == 6) {
					return context.getResources().getDrawable(R.drawable.frame_1x1_3_over1);
				}
				else if (config.position == 7) {
					return context.getResources().getDrawable(R.drawable.frame_1x1_3_over2);
				}
				else if (config.position == 8) {
					return context.getResources().getDrawable(R.drawable.frame_1x1_3_over3);
				}
				else if (config.position == 998) {
					// Same custom-frame composition, looked up with type 8.
					CustomFrameDatabase dbCustom = new CustomFrameDatabase(context);
					dbCustom.open();
					CustomFrame obj = dbCustom.loadFrame(config.folderPath, config.widgetType);
					dbCustom.close();
					
					try {
						Bitmap bitmap = Bitmap.createBitmap((int)obj.frameWidth, (int)obj.frameHeight, Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas(bitmap);
						
						Bitmap framebitmap = MyUtil.loadBitmap(context, config.folderPath, (int)obj.imageWidth, (int)obj.imageHeight, config.marginLeft, config);
						int imageW = framebitmap.getWidth();
						int imageH = framebitmap.getHeight();
						Rect src = new Rect(0, 0, imageW, imageH);
						
						RectF dst = new RectF((obj.frameWidth-obj.imageWidth) / 2,
								(obj.frameHeight-obj.imageHeight) / 2,
								(obj.frameWidth-obj.imageWidth) / 2 + obj.imageWidth,
								(obj.frameHeight-obj.imageHeight) / 2 + obj.imageHeight);
						
						canvas.drawBitmap(framebitmap, src, dst, null);
						framebitmap.recycle();
						BitmapDrawable drawable = new BitmapDrawable(bitmap);
						return drawable;
					}
					catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
					catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
		
		
		// Reached for unmatched types and positions, and after a custom-frame build that failed.
		return null;
	}
	
	/**
	 * isDoNotShowSearchHelp reads this flag back and defaults to false.
	 */
	public static void setDoNotShowSearchHelp(Context context, boolean bDoNotShow) {
		SharedPreferences pref = context.getSharedPreferences("saveoptiondata", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("DoNotShowSearchHelp", bDoNotShow);
		editor.commit();
	}
	
	/**
	 * True only on API level 14 or later when the upper-cased Build.MANUFACTURER equals the one
	 * name tested. Below level 14 it is always false.
	 */
	public static boolean isPantechDevice() {
		if (android.os.Build.VERSION.SDK_INT >= 14) {
			if ("PANTECH".equals(android.os.Build.MANUFACTURER.toUpperCase())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Defaults to true until saveDownloadImage stores false.
	 */
	public static boolean isSaveDownloadImage(Context context) {
		SharedPreferences pref = context.getSharedPreferences("saveoptiondata", Context.MODE_PRIVATE);
		return pref.getBoolean("SaveDownloadImage", true);
	}
	
	/**
	 * Tells whether a custom frame image is still referenced. It first scans the 50 preference
	 * slots for a live widget of kind 998 whose "szImagePath4_" equals filePath. It then checks
	 * every frame FrameDatabase returns, comparing config.folderPath. saveWidgetOptions stores
	 * folderPath under that same key, so both checks compare the same field.
	 */
	public static boolean isImageInUse(Context context, String filePath) {
		SharedPreferences pref = context.getSharedPreferences("saveoptiondata", Context.MODE_PRIVATE);
		for(int i=0; i<50; i++) {
			if(pref.getInt("nWidgetID" + i, -1) != -1) {
				if(pref.getInt("nWidgetKind" + i, -1) == 998 &&
						pref.getString("szImagePath4_" + i, "").equals(filePath)) {
					return true;
				}
			}
		}
		
		// reopen and close bracket one getAllFrames read, and the returned list is used after the
		// database is closed.
		FrameDatabase dbFrame = new FrameDatabase(context);
		dbFrame.reopen();
		ArrayList<FrameContext> arrAllFrames = dbFrame.getAllFrames(false);
		dbFrame.close();
		for(FrameContext obj:arrAllFrames) {
			if(obj.config.folderPath.equals(filePath))
				return true;
		}
		
		return false;
	}
	
	public static boolean fileExists(String filePath) {
		File file = new File(filePath);
		return file.exists();
	}

	// Frame selection: picks the rendering routine and frame resource for a widget's type and position and produces the framed bitmap.

	public static Bitmap createFramedBitmap(Context context, FrameConfig config) {


		// Builds the framed bitmap from frame resources chosen here. Unlike createBitmap, most
		// branches hand the renderer an explicit drawable resource id, usually one per position,
		// along with config.clockFormat, config.alignment and true. 999 and 998 pass no resource
		// id.
		Bitmap resultBitmap = null;
		
			// A new renderer per call, as in createBitmap.
			PhotoFrameRenderer frameRenderer = new PhotoFrameRenderer();
		
			// Type 2 routines come in runs of three, each member passing its own resource; for
			// example, positions 12–14 pass checkframeover1 to checkframeover3 to
			// renderCheckFrame.
			if(config.widgetType == 2) {
				if (config.position == 0)
	    			resultBitmap = frameRenderer.renderFrameWithText(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame, config.clockFormat, config.alignment, true);
				else if (config.position == 1)
	    			resultBitmap = frameRenderer.renderFrameWithText(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame2, config.clockFormat, config.alignment, true);
				else if (config.position == 2)
	    			resultBitmap = frameRenderer.renderFrameWithText(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame3, config.clockFormat, config.alignment, true);
				else if (config.position == 3)
	    			resultBitmap = frameRenderer.renderFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.woodframe1, config.clockFormat, config.alignment, true);
				else if (config.position == 4)
	    			resultBitmap = frameRenderer.renderFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.woodframe2, config.clockFormat, config.alignment, true);
				else if (config.position == 5)
	    			resultBitmap = frameRenderer.renderFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.woodframe3, config.clockFormat, config.alignment, true);
				else if (config.position == 6)
	    			resultBitmap = frameRenderer.renderAltFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.steelframe1, config.clockFormat, config.alignment, true);
				else if (config.position == 7)
	    			resultBitmap = frameRenderer.renderAltFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.steelframe2, config.clockFormat, config.alignment, true);
				else if (config.position == 8)
	    			resultBitmap = frameRenderer.renderAltFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.steelframe3, config.clockFormat, config.alignment, true);
				else if (config.position == 9)
	    			resultBitmap = frameRenderer.renderPicture(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.picture_over1, config.clockFormat, config.alignment, true);
				else if (config.position == 10)
	    			resultBitmap = frameRenderer.renderPicture(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.picture_over2, config.clockFormat, config.alignment, true);
				else if (config.position == 11)
	    			resultBitmap = frameRenderer.renderPicture(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.picture_over3, config.clockFormat, config.alignment, true);
				else if (config.position == 12)
	    			resultBitmap = frameRenderer.renderCheckFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.checkframeover1, config.clockFormat, config.alignment, true);
				else if (config.position == 13)
	    			resultBitmap = frameRenderer.renderCheckFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.checkframeover2, config.clockFormat, config.alignment, true);
				else if (config.position == 14)
	    			resultBitmap = frameRenderer.renderCheckFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.checkframeover3, config.clockFormat, config.alignment, true);
				else if (config.position == 15)
	    			resultBitmap = frameRenderer.renderScratchFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.scratchframeover1, config.clockFormat, config.alignment, true);
				else if (config.position == 16)
	    			resultBitmap = frameRenderer.renderScratchFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.scratchframeover2, config.clockFormat, config.alignment, true);
				else if (config.position == 17)
	    			resultBitmap = frameRenderer.renderScratchFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.scratchframeover3, config.clockFormat, config.alignment, true);
				else if (config.position == 18)
	    			resultBitmap = frameRenderer.renderBackdropFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x2_7_over1, config.clockFormat, config.alignment, true);
				else if (config.position == 19)
	    			resultBitmap = frameRenderer.renderBackdropFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x2_7_over2, config.clockFormat, config.alignment, true);
				else if (config.position == 20)
	    			resultBitmap = frameRenderer.renderBackdropFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x2_7_over3, config.clockFormat, config.alignment, true);
				else if (config.position == 21)
	    			resultBitmap = frameRenderer.renderOverlayFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x2_8_back1, config.clockFormat, config.alignment, true);
				else if (config.position == 22)
	    			resultBitmap = frameRenderer.renderOverlayFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x2_8_back2, config.clockFormat, config.alignment, true);
				else if (config.position == 23)
	    			resultBitmap = frameRenderer.renderOverlayFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x2_8_back3, config.clockFormat, config.alignment, true);
				else if (config.position == 24)
	    			resultBitmap = frameRenderer.renderLandscapeFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_4x2_9_over1, config.clockFormat, config.alignment, true);
				else if (config.position == 25)
	    			resultBitmap = frameRenderer.renderLandscapeFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_4x2_9_over2, config.clockFormat, config.alignment, true);
				else if (config.position == 26)
	    			resultBitmap = frameRenderer.renderLandscapeFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_4x2_9_over3, config.clockFormat, config.alignment, true);
				else if(config.position == 999)
	    			resultBitmap = frameRenderer.renderScaledFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					config.clockFormat, config.alignment, true);
				else if(config.position == 998) {
					context.getResources().getDrawable(R.drawable.wallpaper);
		    		resultBitmap = frameRenderer.renderLayoutFrame(context,
		    					config, config.clockFormat, true);
				}
			}
			else if(config.widgetType == 6) {
				// Positions 0–2 are the only type 6 styles that pass two resources, a background
				// and an overlay.
				if(config.position == 0)
	    			resultBitmap = frameRenderer.drawPortraitFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.polaroid1, R.drawable.polaroid1over, config.clockFormat, config.alignment, true);
				else if(config.position == 1)
	    			resultBitmap = frameRenderer.drawPortraitFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.polaroid2, R.drawable.polaroid2over, config.clockFormat, config.alignment, true);
				else if(config.position == 2)
	    			resultBitmap = frameRenderer.drawPortraitFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.polaroid3, R.drawable.polaroid3over, config.clockFormat, config.alignment, true);
				else if(config.position == 3)
	    			resultBitmap = frameRenderer.renderStampFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.stampover1, config.clockFormat, config.alignment, true);
				else if(config.position == 4)
	    			resultBitmap = frameRenderer.renderStampFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.stampover2, config.clockFormat, config.alignment, true);
				else if(config.position == 5)
	    			resultBitmap = frameRenderer.renderStampFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.stampover3, config.clockFormat, config.alignment, true);
				else if(config.position == 6)
	    			resultBitmap = frameRenderer.renderSimpleFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.simple2x2over1, config.clockFormat, config.alignment, true);
				else if(config.position == 7)
	    			resultBitmap = frameRenderer.renderSimpleFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.simple2x2over2, config.clockFormat, config.alignment, true);
				else if(config.position == 8)
	    			resultBitmap = frameRenderer.renderSimpleFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.simple2x2over3, config.clockFormat, config.alignment, true);
				else if(config.position == 9)
	    			resultBitmap = frameRenderer.createFrame2x2Bordered(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame2x2_3_over1, config.clockFormat, config.alignment, true);
				else if(config.position == 10)
	    			resultBitmap = frameRenderer.createFrame2x2Bordered(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame2x2_3_over2, config.clockFormat, config.alignment, true);
				else if(config.position == 11)
	    			resultBitmap = frameRenderer.createFrame2x2Bordered(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame2x2_3_over3, config.clockFormat, config.alignment, true);
				else if(config.position == 12)
	    			resultBitmap = frameRenderer.createFrame2x2Alt(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame2x2_5_over1, config.clockFormat, config.alignment, true);
				else if(config.position == 13)
	    			resultBitmap = frameRenderer.createFrame2x2Alt(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame2x2_5_over2, config.clockFormat, config.alignment, true);
				else if(config.position == 14)
	    			resultBitmap = frameRenderer.createFrame2x2Alt(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame2x2_5_over3, config.clockFormat, config.alignment, true);
				else if(config.position == 15)
	    			resultBitmap = frameRenderer.renderSmallFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config, R.drawable.frame2x2_6_over1, config.clockFormat, config.alignment,true);
				else if(config.position == 16)
	    			resultBitmap = frameRenderer.renderSmallFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config, R.drawable.frame2x2_6_over2, config.clockFormat, config.alignment,true);
				else if(config.position == 17)
	    			resultBitmap = frameRenderer.renderSmallFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config, R.drawable.frame2x2_6_over3, config.clockFormat, config.alignment,true);
				else if(config.position == 18)
	    			resultBitmap = frameRenderer.renderCircleFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame2x2_7_back1, config.clockFormat, config.alignment, true);
				else if(config.position == 19)
	    			resultBitmap = frameRenderer.renderCircleFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame2x2_7_back2, config.clockFormat, config.alignment, true);
				else if(config.position == 20)
	    			resultBitmap = frameRenderer.renderCircleFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame2x2_7_back3, config.clockFormat, config.alignment, true);
				else if(config.position == 999)
	    			resultBitmap = frameRenderer.renderWideFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					config.clockFormat, config.alignment, true);
				else if(config.position == 998) {
					context.getResources().getDrawable(R.drawable.wallpaper);
		    		resultBitmap = frameRenderer.renderShapedFrame(context, config,
		    				config.clockFormat, true);
				}
			}
			else if(config.widgetType == 1 || config.widgetType == 10) {
				// Types 1 and 10 share these resources, as they share routines in createBitmap.
				if (config.position == 0)
	    			resultBitmap = frameRenderer.renderSquareFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_4x3_1_back1, config.clockFormat, config.alignment, true);
				else if (config.position == 1)
	    			resultBitmap = frameRenderer.renderSquareFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_4x3_1_back2, config.clockFormat, config.alignment, true);
				else if (config.position == 2)
	    			resultBitmap = frameRenderer.renderSquareFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_4x3_1_back3, config.clockFormat, config.alignment, true);
				else if (config.position == 3)
	    			resultBitmap = frameRenderer.renderSquareFrame2(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_4x3_2_over1, config.clockFormat, config.alignment, true);
				else if (config.position == 4)
	    			resultBitmap = frameRenderer.renderSquareFrame2(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_4x3_2_over2, config.clockFormat, config.alignment, true);
				else if (config.position == 5)
	    			resultBitmap = frameRenderer.renderSquareFrame2(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_4x3_2_over3, config.clockFormat, config.alignment, true);
				else if (config.position == 6)
	    			resultBitmap = frameRenderer.renderSquareFrameAlt(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x3_3_over1, config.clockFormat, config.alignment, true);
				else if (config.position == 7)
	    			resultBitmap = frameRenderer.renderSquareFrameAlt(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x3_3_over2, config.clockFormat, config.alignment, true);
				else if (config.position == 8)
	    			resultBitmap = frameRenderer.renderSquareFrameAlt(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x3_3_over3, config.clockFormat, config.alignment, true);
				else if (config.position == 9)
	    			resultBitmap = frameRenderer.buildFramedPhoto(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x3_4_back1, config.clockFormat, config.alignment, true);
				else if (config.position == 10)
	    			resultBitmap = frameRenderer.buildFramedPhoto(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x3_4_back2, config.clockFormat, config.alignment, true);
				else if (config.position == 11)
	    			resultBitmap = frameRenderer.buildFramedPhoto(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x3_4_back3, config.clockFormat, config.alignment, true);
				else if (config.position == 12)
	    			resultBitmap = frameRenderer.buildFrameWithOverlay(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_4x3_5_over1, config.clockFormat, config.alignment, true);
				else if (config.position == 13)
	    			resultBitmap = frameRenderer.buildFrameWithOverlay(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_4x3_5_over2, config.clockFormat, config.alignment, true);
				else if (config.position == 14)
	    			resultBitmap = frameRenderer.buildFrameWithOverlay(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_4x3_5_over3, config.clockFormat, config.alignment, true);
				else if (config.position == 15)
	    			resultBitmap = frameRenderer.buildCircleFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_4x3_6_over1, config.clockFormat, config.alignment, true);
				else if (config.position == 16)
	    			resultBitmap = frameRenderer.buildCircleFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_4x3_6_over2, config.clockFormat, config.alignment, true);
				else if (config.position == 17)
	    			resultBitmap = frameRenderer.buildCircleFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_4x3_6_over3, config.clockFormat, config.alignment, true);
				else if(config.position == 999)
	    			resultBitmap = frameRenderer.renderAltWideFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					config.clockFormat, config.alignment, true);
				else if(config.position == 998) {
					context.getResources().getDrawable(R.drawable.wallpaper);
		    		resultBitmap = frameRenderer.renderLayout(context,
		    					config, config.clockFormat, true);
				}
			}
			else if(config.widgetType == 0 || config.widgetType == 9 || config.widgetType == 11) {
				// Positions 9–11 pass both a back and an over resource to renderDoubleBorderFrame;
				// the other positions pass one.
				if (config.position == 0)
	    			resultBitmap = frameRenderer.buildBackgroundFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_1_1, config.clockFormat, config.alignment, true);
				else if (config.position == 1)
	    			resultBitmap = frameRenderer.buildBackgroundFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_1_2, config.clockFormat, config.alignment, true);
				else if (config.position == 2)
	    			resultBitmap = frameRenderer.buildBackgroundFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_1_3, config.clockFormat, config.alignment, true);
				else if (config.position == 3)
	    			resultBitmap = frameRenderer.renderFrame2(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_2_1, config.clockFormat, config.alignment, true);
				else if (config.position == 4)
	    			resultBitmap = frameRenderer.renderFrame2(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_2_2, config.clockFormat, config.alignment, true);
				else if (config.position == 5)
	    			resultBitmap = frameRenderer.renderFrame2(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_2_3, config.clockFormat, config.alignment, true);
				else if (config.position == 6)
	    			resultBitmap = frameRenderer.renderFrame3(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_3_over1, config.clockFormat, config.alignment, true);
				else if (config.position == 7)
	    			resultBitmap = frameRenderer.renderFrame3(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_3_over2, config.clockFormat, config.alignment, true);
				else if (config.position == 8)
	    			resultBitmap = frameRenderer.renderFrame3(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_3_over3, config.clockFormat, config.alignment, true);
				else if (config.position == 9)
	    			resultBitmap = frameRenderer.renderDoubleBorderFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_4_back1, R.drawable.frame4x4_4_over1,
	    					config.clockFormat, config.alignment, true);
				else if (config.position == 10)
	    			resultBitmap = frameRenderer.renderDoubleBorderFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_4_back2, R.drawable.frame4x4_4_over2,
	    					config.clockFormat, config.alignment, true);
				else if (config.position == 11)
	    			resultBitmap = frameRenderer.renderDoubleBorderFrame(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_4_back3, R.drawable.frame4x4_4_over3,
	    					config.clockFormat, config.alignment, true);
				else if (config.position == 12)
	    			resultBitmap = frameRenderer.renderFrame5(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_5_over1, config.clockFormat, config.alignment, true);
				else if (config.position == 13)
	    			resultBitmap = frameRenderer.renderFrame5(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_5_over2, config.clockFormat, config.alignment, true);
				else if (config.position == 14)
	    			resultBitmap = frameRenderer.renderFrame5(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_5_over3, config.clockFormat, config.alignment, true);
				else if (config.position == 15)
	    			resultBitmap = frameRenderer.renderFrame6(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_6_over1, config.clockFormat, config.alignment, true);
				else if (config.position == 16)
	    			resultBitmap = frameRenderer.renderFrame6(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_6_over2, config.clockFormat, config.alignment, true);
				else if (config.position == 17)
	    			resultBitmap = frameRenderer.renderFrame6(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_6_over3, config.clockFormat, config.alignment, true);
				else if (config.position == 18)
	    			resultBitmap = frameRenderer.drawFrameStyle7(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_7_over1, config.clockFormat, config.alignment, true);
				else if (config.position == 19)
	    			resultBitmap = frameRenderer.drawFrameStyle7(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_7_over2, config.clockFormat, config.alignment, true);
				else if (config.position == 20)
	    			resultBitmap = frameRenderer.drawFrameStyle7(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_7_over3, config.clockFormat, config.alignment, true);
				else if (config.position == 21)
	    			resultBitmap = frameRenderer.drawFrameStyle8(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_8_over1, config.clockFormat, config.alignment, true);
				else if (config.position == 22)
	    			resultBitmap = frameRenderer.drawFrameStyle8(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_8_over2, config.clockFormat, config.alignment, true);
				else if (config.position == 23)
	    			resultBitmap = frameRenderer.drawFrameStyle8(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_8_over3, config.clockFormat, config.alignment, true);
				else if (config.position == 24)
	    			resultBitmap = frameRenderer.drawFrameStyle9(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_9_over1, config.clockFormat, config.alignment, true);
				else if (config.position == 25)
	    			resultBitmap = frameRenderer.drawFrameStyle9(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_9_over2, config.clockFormat, config.alignment, true);
				else if (config.position == 26)
	    			resultBitmap = frameRenderer.drawFrameStyle9(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame4x4_9_over3, config.clockFormat, config.alignment, true);
				else if(config.position == 999)
	    			resultBitmap = frameRenderer.renderDrawable(context,
	                        context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					config.clockFormat, config.alignment, true);
				else if(config.position == 998) {
					context.getResources().getDrawable(R.drawable.wallpaper);
		    		resultBitmap = frameRenderer.renderLayoutWide(context,
		    					config, config.clockFormat, true);
				}
			}
			else if(config.widgetType == 8) {
				// Type 8 uses three routines, each called with three overlay resources.
				if (config.position == 0)
	    			resultBitmap = frameRenderer.drawSquareFrameA(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_1x1_1_over1, config.clockFormat, config.alignment, true);
				else if (config.position == 1)
	    			resultBitmap = frameRenderer.drawSquareFrameA(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_1x1_1_over2, config.clockFormat, config.alignment, true);
				else if (config.position == 2)
	    			resultBitmap = frameRenderer.drawSquareFrameA(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_1x1_1_over3, config.clockFormat, config.alignment, true);
				else if (config.position == 3)
	    			resultBitmap = frameRenderer.drawSquareFrameB(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_1x1_2_over1, config.clockFormat, config.alignment, true);
				else if (config.position == 4)
	    			resultBitmap = frameRenderer.drawSquareFrameB(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_1x1_2_over2, config.clockFormat, config.alignment, true);
				else if (config.position == 5)
	    			resultBitmap = frameRenderer.drawSquareFrameB(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_1x1_2_over3, config.clockFormat, config.alignment, true);
				else if (config.position == 6)
	    			resultBitmap = frameRenderer.drawSquareFrameC(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_1x1_3_over1, config.clockFormat, config.alignment, true);
				else if (config.position == 7)
	    			resultBitmap = frameRenderer.drawSquareFrameC(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_1x1_3_over2, config.clockFormat, config.alignment, true);
				else if (config.position == 8)
	    			resultBitmap = frameRenderer.drawSquareFrameC(context,
	    					context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					R.drawable.frame_1x1_3_over3, config.clockFormat, config.alignment, true);
				else if(config.position == 999)
	    			resultBitmap = frameRenderer.renderPhotoCard(context,
	                        context.getResources().getDrawable(R.drawable.wallpaper), config,
	    					config.clockFormat, config.alignment, true);
				else if(config.position == 998) {
					context.getResources().getDrawable(R.drawable.wallpaper);
		    		resultBitmap = frameRenderer.renderLayoutFrame2(context,
		    					config, config.clockFormat, true);
				}
			}
			
			// Null when no branch matched, for example type 3, or type 8 position 12.
			return resultBitmap;
	}


    /**
     * Scale used by loadBitmap. Its base factors differ from getScaleFactor: every type 2 position
     * gets 1.5, types 0 and 11 get 1.6, and type 1 gets 1.0. Example: type 0 on a display 1080 px
     * wide at rotation 0 gives 1.35, then 1.1 × 1.35 × 1.6 = 2.376, times the quality. At 720 px
     * wide the result is just 1.6 × quality.
     */
    private static float computeFrameScale(Context context, FrameConfig config) {
        float scale = 1.0F; // 默认缩放比例
        // 根据配置和屏幕旋转方向调整缩放比例
        Display display;
        float rotationScale;
        if (config == null || config.widgetType == 8) {
            rotationScale = scale; // 默认1x1框架
        } else if (config.widgetType == 6) {
            rotationScale = 1.3F; // 2x2框架
        } else if (config.widgetType == 10) {
            rotationScale = 0.8F; // 3x2框架
        } else if (config.widgetType == 9) {
            rotationScale = 0.7F; // 3x3框架
        } else if (config.widgetType == 2 && config.position >= 0 && config.position <= 2) {
            rotationScale = 1.5F; // 特定条件下的4x2框架
        } else if (config.widgetType == 2) {
            rotationScale = 1.5F; // 其他4x2框架
        } else if (config.widgetType == 1) {
            rotationScale = scale; // 4x3框架
        } else if (config.widgetType == 0) {
            rotationScale = 1.6F; // 4x4框架
        } else if (config.widgetType == 11) {
            rotationScale = 1.6F; // 5x5框架
        } else {
            rotationScale = scale; // 默认基础缩放
        }
        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // 根据屏幕方向调整缩放比例（1、3 为旋转90度/270度）
        if (display.getOrientation() != 1 && display.getOrientation() != 3) {
            if (display.getWidth() > 800) {
                scale = (float) (display.getWidth() * 1.0 / 800); // 宽度缩放
            }
        } else {
            if (display.getHeight() > 800) {
                scale = (float) (display.getHeight() * 1.0 / 800); // 高度缩放
            }
        }
        // 进一步根据缩放比例调整
        if (scale > 1.0) {
            scale = 1.1F * (scale * rotationScale);
        } else {
            scale = rotationScale;
        }
        return scale * getQuality(context);
    }

    // 返回路径中最后一个"/"之前（含"/"）的目录部分
    public static String getParentPath(String path) {
        // Null, empty input or a path with no slash gives an empty string. Otherwise the scan from
        // the end returns everything up to the last slash; for example, "a/b/c.jpg" gives "a/b/".
        if (path == null || path.length() == 0)
            return "";
        if (path.indexOf("/") < 0)
            return "";
        for (int i = path.length() - 1; i >= 0; i--) {
            if (path.subSequence(i, i + 1).equals("/")) {
                return path.substring(0, i + 1);
            }
        }
        return "";
    }

    /**
     * Returns the part after the last slash by repeatedly cutting after the next slash:
     * "/sdcard/x.jpg" becomes "sdcard/x.jpg", then "x.jpg". A path with no slash comes back
     * unchanged.
     */
    public static String getFileName(String path) {
        int x;
        x = path.indexOf("/");
        if (x >= 0) {
            path = path.substring(x + 1);
            x = path.indexOf("/");
            while (x > 0) {
                path = path.substring(x + 1);
                x = path.indexOf("/");
            }
        }
        return path;
    }

    /**
     * isDoNotShowSearchFrameHelp reads this flag back and defaults to false.
     */
    public static void setDoNotShowSearchFrameHelp(Context context, boolean value) {
        SharedPreferences saveData = context.getSharedPreferences("saveoptiondata", 0);
        SharedPreferences.Editor editor = saveData.edit();
        editor.putBoolean("DoNotShowSearchFrameHelp", value);
        editor.commit();
    }

    /**
     * Defaults to false until setDoNotShowSearchHelp stores true.
     */
    public static boolean isDoNotShowSearchHelp(Context context) {
        SharedPreferences saveData = context.getSharedPreferences("saveoptiondata", 0);
        return saveData.getBoolean("DoNotShowSearchHelp", false);
    }

    /**
     * Frees a widget's slot and deletes its copied images. Returns false and changes nothing when
     * the id has no slot. Image paths 1 and 2 are deleted only if they lie under getDataRootPath
     * plus "/PhotoFrameData/"; the files of paths 3 and 4 stay on disk.
     */
    public static boolean resetWidgetSettings(Context context, int mwid) {
        SharedPreferences saveData;
        SharedPreferences.Editor editor;
        String szImagePath;
        int i;
        boolean success;

        success = false;
        i = findWidgetSlot(context, mwid);
        if (i != -1) {
            saveData = context.getSharedPreferences("saveoptiondata", 0);
            editor = saveData.edit();
            szImagePath = saveData.getString("szImagePath1_" + i, "");
            // The prefix follows getDataRootPath, which depends on whether the external
            // PhotoFrameData folder exists at this moment. A file stored under the other root does
            // not match and is kept.
            if (szImagePath.indexOf(getDataRootPath(context) + "/PhotoFrameData/") == 0) {
                new File(szImagePath).delete();
            }
            szImagePath = saveData.getString("szImagePath2_" + i, "");
            if (szImagePath.indexOf(getDataRootPath(context) + "/PhotoFrameData/") == 0) {
                new File(szImagePath).delete();
            }
            szImagePath = saveData.getString("szTempFrameImagePath_" + i, "");
            // The drawn picture is stored by its bare name in the app's files folder.
            deleteFile(context, szImagePath);
            // The defaults written here match the ones loadWidgetOptions falls back to, such as
            // interval 30, hue 135, brightness 127 and text size 15. The "nAutofix",
            // "nIntervalHour" and "szFontPath" keys are not reset; saveWidgetOptions overwrites
            // them when a widget next takes the slot.
            editor.putString("szImagePath1_" + i, "");
            editor.putString("szImagePath2_" + i, "");
            editor.putString("szImagePath3_" + i, "");
            editor.putString("szImagePath4_" + i, "");
            editor.putString("szTempFrameImagePath_" + i, "");
            editor.putInt("nWidgetSize" + i, -1);
            // Setting the id to -1 is what frees the slot: findWidgetSlot no longer finds this
            // widget, and saveWidgetOptions can claim the slot again.
            editor.putInt("nWidgetID" + i, -1);
            editor.putInt("nWidgetKind" + i, -1);
            editor.putString("szDirectoryPath" + i, "");
            editor.putInt("nInterval" + i, 30); // Minute
            editor.putInt("nIntervalSec" + i, 0);
            editor.putBoolean("bNeedToDrawWhenScreenOn" + i, false);
            editor.putBoolean("bAutoImage" + i, false);
            editor.putBoolean("bUsingTempImage" + i, true);
            editor.putFloat("fCropRate" + i, 1.0F);
            editor.putBoolean("bFrameOverHue" + i, false);
            editor.putBoolean("bFrameOverBrightness" + i, false);
            editor.putInt("nFrameOverHue" + i, 135);
            editor.putInt("nFrameOverBrightness" + i, 127);
            editor.putBoolean("bImageHue" + i, false);
            editor.putBoolean("bImageBrightness" + i, false);
            editor.putInt("nImageHue" + i, 135);
            editor.putInt("nImageBrightness" + i, 127);
            editor.putBoolean("bFrameBackHue" + i, false);
            editor.putBoolean("bFrameBackBrightness" + i, false);
            editor.putInt("nFrameBackHue" + i, 135);
            editor.putInt("nFrameBackBrightness" + i, 127);
            editor.putInt("nFilterPos" + i, 0);
            editor.putString("szText" + i, "");
            editor.putInt("nTextColor" + i, 0xFF000000);
            editor.putInt("nShadowColor" + i, 0xFF000000);
            editor.putInt("nTextPosX" + i, -1);
            editor.putInt("nTextPosY" + i, -1);
            editor.putInt("nTextAngle" + i, 0);
            editor.putInt("nTextSize" + i, 15);
            editor.putBoolean("bDrawOnFrame" + i, true);
            editor.putBoolean("bSwitch" + i, false);
            editor.putInt("nLinkPos" + i, -1);
            editor.putString("szLinkData1" + i, "");
            editor.putString("szLinkData2" + i, "");
            editor.putInt("nLinkData" + i, -1);
            editor.putBoolean("bDirectConnect" + i, false);
            editor.putBoolean("bShowLinkIcon" + i, true);
            editor.commit();
            success = true;
        }
        return success;
    }

    /**
     * isAppCropEnabled reads "UseAppCrop3" back and defaults to false.
     */
    public static void setUseAppCrop3(Context context, boolean value) {
        SharedPreferences saveData = context.getSharedPreferences("saveoptiondata", 0);
        SharedPreferences.Editor editor = saveData.edit();
        editor.putBoolean("UseAppCrop3", value);
        editor.commit();
    }

    public static boolean isAppCropEnabled(Context context) {
        SharedPreferences saveData = context.getSharedPreferences("saveoptiondata", 0);
        return saveData.getBoolean("UseAppCrop3", false);
    }

    public static boolean isDoNotShowSearchFrameHelp(Context context) {
        SharedPreferences saveData = context.getSharedPreferences("saveoptiondata", 0);
        return saveData.getBoolean("DoNotShowSearchFrameHelp", false);
    }

    /**
     * True for a widget until clearFirstCheck stores false under "firstcheckids" plus its id; this
     * key uses the widget id, not a slot index.
     */
    public static boolean isFirstCheckIds(Context context, int widgetId) {
        SharedPreferences saveData = context.getSharedPreferences("saveoptiondata", 0);
        return saveData.getBoolean("firstcheckids" + widgetId, true);
    }

    /**
     * Parses a "year-month-day" string with numeric parts. The deprecated java.sql.Date
     * constructor takes the year minus 1900 and a zero-based month, hence the two subtractions.
     * Fewer than three parts throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
     * NumberFormatException.
     */
    public static Date parseDate(String date) {
        String dates[] = date.split("-");
        return new Date(Integer.parseInt(dates[0]) - 1900, Integer.parseInt(dates[1]) - 1, Integer.parseInt(dates[2]));
    }

    public static void clearFirstCheck(Context context, int widgetId) {
        SharedPreferences saveData = context.getSharedPreferences("saveoptiondata", 0);
        SharedPreferences.Editor editor = saveData.edit();
        editor.putBoolean("firstcheckids" + widgetId, false);
        editor.commit();
    }

    /**
     * Returns false in every case; the stored "UseAppGallery" value is never read.
     */
    public static boolean isGalleryEnabled(Context context) {
        context.getSharedPreferences("saveoptiondata", 0);
        return false;
    }

    /**
     * Writes false to "UseAppGallery", which isGalleryEnabled does not consult.
     */
    public static void disableAppGallery(Context context) {
        SharedPreferences saveData = context.getSharedPreferences("saveoptiondata", 0);
        SharedPreferences.Editor editor = saveData.edit();
        editor.putBoolean("UseAppGallery", false);
        editor.commit();
    }

    /**
     * Takes the text after the last dot by repeatedly cutting after the next dot: "a.b.PNG"
     * becomes "b.PNG", then "PNG", which lower-cases to "png" and passes. Only "jpg" and "png" are
     * accepted, so "jpeg" and "gif" are rejected. A name without a dot is compared whole.
     */
    private static boolean isImageFile(String filepath) {
        boolean isImage = false;
        String extension;
        int x;
        extension = filepath;
        x = 1;
        while (x > 0) {
            x = extension.indexOf(".");
            if (x >= 0) {
                extension = extension.substring(x + 1);
            } else
                break;
        }
        if (extension.toLowerCase().equals("jpg") || extension.toLowerCase().equals("png"))
            isImage = true;
        return isImage;
    }

    /**
     * Parses the list that saveWidgetIds and removeWidgetId write under "ids" plus a number, which
     * must be the same nSize they used. "5;9;" splits into "5" and "9", because String.split drops
     * the trailing empty piece, giving {5, 9}. An empty or absent value gives a zero-length array,
     * and a non-numeric entry throws NumberFormatException.
     */
    public static int[] getSelectedIds(Context context, int widgetId) {
        SharedPreferences saveData;
        String ids;

        saveData = context.getSharedPreferences("saveoptiondata", 0);
        ids = saveData.getString("ids" + widgetId, "");

        if (ids.length() != 0) {
            int i;
            String array[] = ids.split(";");
            int todayGalleryFiles[] = new int[array.length];
            for (i = 0; i < array.length; i++)
                todayGalleryFiles[i] = Integer.parseInt(array[i]);
            return todayGalleryFiles;
        } else {
            int todayGalleryFiles[] = new int[0];
            return todayGalleryFiles;
        }
    }

    /**
     * Returns 480 until setCustomViewWidthSize stores a value.
     */
    public static int getCustomViewWidth(Context context) {
        SharedPreferences saveData;
        saveData = context.getSharedPreferences("saveoptiondata", 0);
        return saveData.getInt("CustomViewWidthSize", 480);
    }

    /**
     * Returns the stored frame width for a type under its grid-label key; for example, type 6
     * reads "FrameWidth2x2" with 240 as the default. A type without a branch, such as 3, 4, 5 or
     * 7, returns 1.
     */
    public static float getFrameWidth(Context context, int widgetType) {
        SharedPreferences saveData;
        saveData = context.getSharedPreferences("saveoptiondata", 0);

        if (widgetType == 8)
            return saveData.getFloat("FrameWidth1x1", 120);
        else if (widgetType == 6)
            return saveData.getFloat("FrameWidth2x2", 240);
        else if (widgetType == 9)
            return saveData.getFloat("FrameWidth3x3", 360);
        else if (widgetType == 11)
            return saveData.getFloat("FrameWidth5x5", 600);
        else if (widgetType == 10)
            return saveData.getFloat("FrameWidth3x2", 360);
        else if (widgetType == 2)
            return saveData.getFloat("FrameWidth4x2", 480);
        else if (widgetType == 1)
            return saveData.getFloat("FrameWidth4x3", 480);
        else if (widgetType == 0)
            return saveData.getFloat("FrameWidth4x4", 480);
        else
            return 1;
    }

    public static int getCustomViewHeight(Context context) {
        SharedPreferences saveData;
        saveData = context.getSharedPreferences("saveoptiondata", 0);
        return saveData.getInt("CustomViewHeightSize", 573);
    }

    /**
     * Returns the measured screen side divided by 480, but never less than 1.0; for example, 1080
     * px gives 2.25. The width is measured at rotations 0 and 180, the height at 90 and 270. After
     * the first call the cached value is returned unchanged.
     */
    public static float getScreenScale(Context context) {
        if (cachedScale == -1) {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
            int densityDpi = dm.densityDpi;
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            if (display.getOrientation() != 1 && display.getOrientation() != 3) {
                if (display.getWidth() > 480) {
                    cachedScale = (float) (display.getWidth() * 1.0 / 480);
                } else {
                    cachedScale = 1F;
                }
            } else {
                if (display.getHeight() > 480) {
                    cachedScale = (float) (display.getHeight() * 1.0 / 480);
                } else {
                    cachedScale = 1F;
                }
            }
        }
        return cachedScale;
    }

    /**
     * Returns the stored frame height for a type, with defaults that depend on the device. When
     * the manufacturer test passes (it also requires API level 14 or later), the defaults are
     * smaller, for example 266 instead of 300 for type 6. Both chains read the same keys, so a
     * stored value wins either way. A type without a branch returns 480, falling through to the
     * second chain on the matched device too.
     */
    public static float getFrameHeight(Context context, int widgetType) {
        SharedPreferences saveData;
        saveData = context.getSharedPreferences("saveoptiondata", 0);
        // The manufacturer is compared here and again inside isPantechDevice, which adds the API
        // level test.
        if (Build.MANUFACTURER != null && ("PANTECH".equals(Build.MANUFACTURER.toUpperCase())) && isPantechDevice()) {
            if (widgetType == 8)
                return saveData.getFloat("FrameHeight1x1", 133);
            else if (widgetType == 6)
                return saveData.getFloat("FrameHeight2x2", 266);
            else if (widgetType == 9)
                return saveData.getFloat("FrameHeight3x3", 399);
            else if (widgetType == 11)
                return saveData.getFloat("FrameHeight5x5", 665);
            else if (widgetType == 10)
                return saveData.getFloat("FrameHeight3x2", 266);
            else if (widgetType == 2)
                return saveData.getFloat("FrameHeight4x2", 266);
            else if (widgetType == 1)
                return saveData.getFloat("FrameHeight4x3", 399);
            else if (widgetType == 0)
                return saveData.getFloat("FrameHeight4x4", 532);
        }
        if (widgetType == 8)
            return saveData.getFloat("FrameHeight1x1", 150);
        else if (widgetType == 6)
            return saveData.getFloat("FrameHeight2x2", 300);
        else if (widgetType == 9)
            return saveData.getFloat("FrameHeight3x3", 450);
        else if (widgetType == 11)
            return saveData.getFloat("FrameHeight5x5", 750);
        else if (widgetType == 10)
            return saveData.getFloat("FrameHeight3x2", 300);
        else if (widgetType == 2)
            return saveData.getFloat("FrameHeight4x2", 300);
        else if (widgetType == 1)
            return saveData.getFloat("FrameHeight4x3", 450);
        else if (widgetType == 0)
            return saveData.getFloat("FrameHeight4x4", 600);
        else
            return 480;
    }

    /**
     * True when the lng string resource equals "eng". The value comes from whichever resource set
     * the system selects for the current configuration.
     */
    public static boolean isEnglish(Context context) {
        String lng = context.getString(R.string.lng);
        if (lng.equals("eng"))
            return true;
        else
            return false;
    }

    /**
     * Creates the app's folders, each with mkdir, which needs its parent to exist; that is why
     * PhotoFrameData is made before Album and CustomFrame. Failures are silent, since mkdir only
     * returns false.
     */
    public static void createDataDirectories(Context context) {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoFrameData/");
        if (!dir.exists())
            dir.mkdir();
        // A PhotoFrameData folder is also made in the cache folder, or at the external root when
        // getCacheDir returns null. That is the fallback root getDataRootPath uses when the
        // external folder is absent.
        String cacheDir;
        cacheDir = "";
        File fileDir = context.getCacheDir();
        if (fileDir == null) {
            cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else
            cacheDir = fileDir.getAbsolutePath();
        if (cacheDir.length() > 0) {
            dir = new File(cacheDir + "/PhotoFrameData/");
            if (!dir.exists()) {
                dir.mkdir();
            }
        }
        dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoFrameData/Album/");
        if (!dir.exists())
            dir.mkdir();
        dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoFrameData/CustomFrame/");
        if (!dir.exists())
            dir.mkdir();
        dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/");
        if (!dir.exists())
            dir.mkdir();
        // The .nomedia file goes into whichever root getDataRootPath reports now; the Android
        // media scanner skips folders that contain one. createNewFile does nothing if the file
        // already exists.
        String nomediadir = getDataRootPath(context) + "/PhotoFrameData/";
        File nomediafile = new File(nomediadir + ".nomedia");
        try {
            nomediafile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the activities that answer a MAIN intent with the HOME category, which are the
     * installed launchers. The result may be 0.
     */
    public static int getHomeAppCount(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_HOME);
        List launchers = context.getPackageManager().queryIntentActivities(intent, 0);
        return launchers.size();
    }

    /**
     * Returns the external storage root when its PhotoFrameData folder exists. Otherwise it
     * returns the app cache folder, or the external root again if getCacheDir returns null. The
     * answer can change during a run as that folder is created or removed.
     */
    public static String getDataRootPath(Context context) {
        String releaseToast = "";
        if (MyUtil.hasFrameDataDir()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            File fileDir = context.getCacheDir();
            if (fileDir == null) {
                releaseToast = Environment.getExternalStorageDirectory().getAbsolutePath();
            } else
                releaseToast = fileDir.getAbsolutePath();
            return releaseToast;
        }
    }

    /**
     * Returns the float saveQuality stored under "Quility", or 1.0 when it was never saved.
     */
    public static float getQuality(Context context) {
        SharedPreferences saveData;
        saveData = context.getSharedPreferences("saveoptiondata", 0);
        return saveData.getFloat("Quility", 1f);
    }

	// Saves and loads per-widget settings in shared preferences and builds lists of widget settings.

	/**
	 * Stores the settings of one widget in the slot that holds its id, or in the first free slot.
	 * When resetText is set and the widget kind changed, the text colors and layout are reset.
	 * Returns false if the settings have no id or kind, or if no slot is free.
	 */
	public boolean saveWidgetOptions(Context context, FrameConfig config, boolean resetText) {
	    boolean saved = false;
	    // An id or kind of -1 means the settings are not yet tied to a widget, so nothing is
	    // written and false is returned.
	    if(config.widgetId == -1 || config.position == -1) {
	        
	    }
	    else {
	        // An existing slot is overwritten in place. Otherwise the first slot whose id reads -1
	        // is claimed, the same slot findWidgetSlot(-1) would return.
	        int slot = findWidgetSlot(context, config.widgetId);
	        
	        if (slot == -1) {
	            SharedPreferences pref = context.getSharedPreferences("saveoptiondata", Context.MODE_PRIVATE);
	            boolean spaceNotFound = true;
	            for(int i = 0; i < 50; ++i) {
	                if(pref.getInt("nWidgetID" + i, -1) == -1) {
	                    slot = i;
	                    spaceNotFound = false;
	                    break;
	                }
	            }

	            if (spaceNotFound) {
	                // No free slot for a new widget.
	                return false;
	            }
	        }
	        
	        SharedPreferences pref = context.getSharedPreferences("saveoptiondata", Context.MODE_PRIVATE);
	        
	        SharedPreferences.Editor ed = pref.edit();

	        {

	            /*
	             * Delete previously copied images that are no longer used.
	             */
	            String szImagePath1 = pref.getString("szImagePath1_" + slot, "");
	            // Only files under the app's PhotoFrameData folder are removed, and only when
	            // neither photo of the new settings uses them. An empty stored path never starts with that
	            // prefix, so a fresh slot deletes nothing. The old path must be read before the
	            // commit below overwrites the key.
	            if(szImagePath1.indexOf(getDataRootPath(context) + "/PhotoFrameData/") == 0 && !szImagePath1.equals(config.name) && !szImagePath1.equals(config.memo)) {
	                File fileDelete = new File(szImagePath1);
	                fileDelete.delete();
	            }

	            // Same rule for the second stored path: it is deleted only under the
	            // PhotoFrameData prefix, and only when neither new path still uses it.
	            String szImagePath2 = pref.getString("szImagePath2_" + slot, "");
	            if(szImagePath2.indexOf(getDataRootPath(context) + "/PhotoFrameData/") == 0 && !szImagePath2.equals(config.memo) && !szImagePath2.equals(config.name)) {
	                File fileDelete = new File(szImagePath2);
	                fileDelete.delete();
	            }

	            // With resetText set, the text settings follow a style change. Kinds are compared
	            // in groups of three by integer division. Stored 4 and new 5 both give 1, so only
	            // the colors take the new position's defaults. Stored 4 and new 7 give 1 and 2, so
	            // the whole text layout is reset. A slot with no stored kind keeps the text as
	            // given.
	            if(resetText) {
	                int savedWidgetKind = pref.getInt("nWidgetKind" + slot, -1);
	                if(savedWidgetKind == -1) 
	                {
	                }
	                else 
	                {        
	                    if(savedWidgetKind/3 != config.position / 3) 
	                    {
	                        // 0xffffffff is -1 as an int. backgroundColor and borderColor are
	                        // stored below as the text X and Y, so they become the -1 marker that
	                        // makes the next load refill the text from defaultTextData, provided
	                        // the table has an entry for that type and position.
	                        config.textColor = 0xff000000;
	                        config.shadowColor = 0xff000000;
	                        config.backgroundColor = 0xffffffff;
	                        config.borderColor = 0xffffffff;
	                        config.borderWidth = 0;
	                        config.spacing = 15;
	                        config.shown = true;
	                    }
	                    else if(pref.getInt("nWidgetKind" + slot, -1) != config.position) 
	                    {
	                        // Same group but a different kind: only the two colors come from the
	                        // table, which must hold an entry for this type and position. The rest
	                        // of the layout stays as given.
	                        config.textColor = this.defaultTextData[config.widgetType][config.position].textColor;
	                        config.shadowColor = this.defaultTextData[config.widgetType][config.position].shadowColor;
	                    }
	                }
	            }

	            // Each field is written under a key whose name differs from the field's; for
	            // example, name goes under "szImagePath1_" and position under "nWidgetKind".
	            // loadWidgetOptions, getWidgetsBySize and resetWidgetSettings use the same keys,
	            // so any change must be made in all four methods.
	            ed.putString("szImagePath1_" + slot, config.name);
	            ed.putString("szImagePath2_" + slot, config.memo);
	            ed.putString("szImagePath3_" + slot, config.imagePath);
	            ed.putString("szImagePath4_" + slot, config.folderPath);
	            ed.putString("szTempFrameImagePath_" + slot, config.clockFormat);
	            ed.putInt("nWidgetSize" + slot, config.widgetType);
	            // Writing the id claims the slot; after the commit, findWidgetSlot finds this
	            // widget here.
	            ed.putInt("nWidgetID" + slot, config.widgetId);
	            ed.putInt("nWidgetKind" + slot, config.position);

	            /*
	             * Set directory path.
	             */
	            ed.putString("szDirectoryPath" + slot, config.browsePath);

	            /*
	             * Set Auto-fix.
	             */
	            ed.putInt("nAutofix" + slot, config.marginLeft);

	            /*
	             * Set Interval-Hour time.
	             */
	            ed.putInt("nIntervalHour" + slot, config.marginTop);

	            /*
	             * Set Interval-Sec time
	             */
	            ed.putInt("nInterval" + slot, config.fontSize);
	            ed.putInt("nIntervalSec" + slot, config.textAlign);

	            /*
	             * Set bNeedToDrawWhenScreenOn
	             */
	            ed.putBoolean("bNeedToDrawWhenScreenOn" + slot, config.hidden);
	            
	            /*
	             * Set auto-image mode.
	             */
	            ed.putBoolean("bAutoImage" + slot, config.shadow);
	            ed.putBoolean("bUsingTempImage" + slot, config.showDate);
	            ed.putFloat("fCropRate" + slot, config.alpha);
	            
	            /*
	             * Set auto-image over hue
	             */
	            ed.putBoolean("bFrameOverHue" + slot, config.showTime);
	            ed.putBoolean("bFrameOverBrightness" + slot, config.showWeekday);
	            ed.putInt("nFrameOverHue" + slot, config.hue1);
	            ed.putInt("nFrameOverBrightness" + slot, config.saturation1);

	            /*
	             * Set image filter.
	             */
	            ed.putBoolean("bImageHue" + slot, config.underline);
	            ed.putBoolean("bImageBrightness" + slot, config.outline);
	            ed.putInt("nImageHue" + slot, config.hue2);
	            ed.putInt("nImageBrightness" + slot, config.saturation2);
	            ed.putBoolean("bFrameBackHue" + slot, config.bold);
	            ed.putBoolean("bFrameBackBrightness" + slot, config.italic);
	            ed.putInt("nFrameBackHue" + slot, config.hue3);
	            ed.putInt("nFrameBackBrightness" + slot, config.saturation3);
	            ed.putInt("nFilterPos" + slot, config.alignment);

	            /*
	             * Set Text position and color.
	             */
	            ed.putString("szText" + slot, config.caption);
	            ed.putInt("nTextColor" + slot, config.textColor);
	            ed.putInt("nShadowColor" + slot, config.shadowColor);

	            // backgroundColor and borderColor are stored as the text X and Y position; -1 in
	            // both marks a text layout that is not set.
	            ed.putInt("nTextPosX" + slot, config.backgroundColor);
	            ed.putInt("nTextPosY" + slot, config.borderColor);
	            ed.putInt("nTextAngle" + slot, config.borderWidth);
	            ed.putInt("nTextSize" + slot, config.spacing);
	            
	            ed.putBoolean("bDrawOnFrame" + slot, config.shown);

	            /*
	             * Set Switch.
	             */
	            ed.putBoolean("bSwitch" + slot, config.muted);
	            
	            // Read back with "fonts/nanumbrush.ttf" as the default when the key is absent.
	            ed.putString("szFontPath" + slot, config.fontPath);

	            ed.putInt("nLinkPos" + slot, config.linkType);
	            ed.putString("szLinkData1" + slot, config.linkData1);
	            ed.putString("szLinkData2" + slot, config.linkData2);
	            ed.putInt("nLinkData" + slot, config.contactId);
	            ed.putBoolean("bDirectConnect" + slot, config.linked);
	            ed.putBoolean("bShowLinkIcon" + slot, config.enabled);

	            // One commit writes all the keys together and synchronously.
	            ed.commit();

	            saved = true;
	        }

	        // Debug log of the value stored as "bAutoImage" and of the widget id.
	        Log.d("jsptest100", "autoimage = " + config.shadow + ", id = " + config.widgetId);
	    }
	    
	    // True only when the settings were committed to a slot.
	    return saved;
		
	}

	/**
	 * Records the file a widget was just drawn to on its settings as the draw left them, so a new
	 * widget's seeded photos stay and the next redraw deletes this file.
	 */
	public void saveDrawnFileName(Context context, int widgetId, String fileName) {
		// Passing -1 as the kind means a widget without a slot gets a config of type -1, which
		// matches no default text branch, and saveWidgetOptions stores nothing while the id or
		// position is -1.
		FrameConfig config = loadWidgetOptions(context, widgetId, -1);
		config.clockFormat = fileName;
		// The stored kind equals the position here, so resetText changes no colors; of the loaded
		// values, only the file name differs.
		saveWidgetOptions(context, config, true);
	}
	
	/**
	 * Loads the settings of the widget with the given id. A widget without saved settings
	 * gets the default text data of the given size and keeps id -1, so nothing is saved.
	 */
	public FrameConfig loadWidgetOptions(Context context, int id, int nCalendarKind) {

		FrameConfig config;
			
		int slot = findWidgetSlot(context, id);
		
		if(slot == -1) {
			// No saved settings yet: create defaults of the caller's size. The id stays -1, so
			// saveWidgetOptions below stores nothing and the draw code seeds the new widget with
			// photos and saves it.
			
			config = new FrameConfig();
			// The caller's kind becomes the widget type. A kind with no branch below, such as -1,
			// leaves the text fields as FrameConfig initializes them.
			config.widgetType = nCalendarKind;
			
			isGalleryEnabled(context);
			// On devices whose manufacturer matches the name tested, alpha, which is stored as
			// "fCropRate", is set to 0.75.
			if(Build.MANUFACTURER != null && "SAMSUNG".equals(Build.MANUFACTURER.toUpperCase()))
				config.alpha = 0.75f;

			if (nCalendarKind == 2)
			{
                // Position 0 of the kind's row supplies the defaults. The branches below differ
                // only in the row they read.
                config.caption = this.defaultTextData[2][0].text;
                config.backgroundColor = this.defaultTextData[2][0].textPosX;
                config.borderColor = this.defaultTextData[2][0].textPosY;
                config.spacing = this.defaultTextData[2][0].textSize;
                config.borderWidth = this.defaultTextData[2][0].textAngle;
                config.textColor = this.defaultTextData[2][0].textColor;
                config.shadowColor = this.defaultTextData[2][0].shadowColor;
			}
			else if (nCalendarKind == 6)
			{
                config.caption = this.defaultTextData[6][0].text;
                config.backgroundColor = this.defaultTextData[6][0].textPosX;
                config.borderColor = this.defaultTextData[6][0].textPosY;
                config.spacing = this.defaultTextData[6][0].textSize;
                config.borderWidth = this.defaultTextData[6][0].textAngle;
                config.textColor = this.defaultTextData[6][0].textColor;
                config.shadowColor = this.defaultTextData[6][0].shadowColor;
			}
			else if (nCalendarKind == 1)
			{
                config.caption = this.defaultTextData[1][0].text;
                config.backgroundColor = this.defaultTextData[1][0].textPosX;
                config.borderColor = this.defaultTextData[1][0].textPosY;
                config.spacing = this.defaultTextData[1][0].textSize;
                config.borderWidth = this.defaultTextData[1][0].textAngle;
                config.textColor = this.defaultTextData[1][0].textColor;
                config.shadowColor = this.defaultTextData[1][0].shadowColor;
			}
			else if (nCalendarKind == 10)
			{
                config.caption = this.defaultTextData[10][0].text;
                config.backgroundColor = this.defaultTextData[10][0].textPosX;
                config.borderColor = this.defaultTextData[10][0].textPosY;
                config.spacing = this.defaultTextData[10][0].textSize;
                config.borderWidth = this.defaultTextData[10][0].textAngle;
                config.textColor = this.defaultTextData[10][0].textColor;
                config.shadowColor = this.defaultTextData[10][0].shadowColor;
			}
			else if (nCalendarKind == 0)
			{
                config.caption = this.defaultTextData[0][0].text;
                config.backgroundColor = this.defaultTextData[0][0].textPosX;
                config.borderColor = this.defaultTextData[0][0].textPosY;
                config.spacing = this.defaultTextData[0][0].textSize;
                config.borderWidth = this.defaultTextData[0][0].textAngle;
                config.textColor = this.defaultTextData[0][0].textColor;
                config.shadowColor = this.defaultTextData[0][0].shadowColor;
			}
			else if (nCalendarKind == 8)
			{
                config.caption = this.defaultTextData[8][0].text;
                config.backgroundColor = this.defaultTextData[8][0].textPosX;
                config.borderColor = this.defaultTextData[8][0].textPosY;
                config.spacing = this.defaultTextData[8][0].textSize;
                config.borderWidth = this.defaultTextData[8][0].textAngle;
                config.textColor = this.defaultTextData[8][0].textColor;
                config.shadowColor = this.defaultTextData[8][0].shadowColor;
			}
			else if (nCalendarKind == 9)
			{
                config.caption = this.defaultTextData[9][0].text;
                config.backgroundColor = this.defaultTextData[9][0].textPosX;
                config.borderColor = this.defaultTextData[9][0].textPosY;
                config.spacing = this.defaultTextData[9][0].textSize;
                config.borderWidth = this.defaultTextData[9][0].textAngle;
                config.textColor = this.defaultTextData[9][0].textColor;
                config.shadowColor = this.defaultTextData[9][0].shadowColor;
			}
			else if (nCalendarKind == 11)
			{
	            config.caption = this.defaultTextData[11][0].text;
	            config.backgroundColor = this.defaultTextData[11][0].textPosX;
	            config.borderColor = this.defaultTextData[11][0].textPosY;
	            config.spacing = this.defaultTextData[11][0].textSize;
	            config.borderWidth = this.defaultTextData[11][0].textAngle;
	            config.textColor = this.defaultTextData[11][0].textColor;
	            config.shadowColor = this.defaultTextData[11][0].shadowColor;
			}
			saveWidgetOptions(context, config, true);
		}
		else {
			// Reads every field back from the slot, with the same fallbacks resetWidgetSettings
			// writes, such as 30 for "nInterval" and 135 for the hue keys.
			SharedPreferences pref = context.getSharedPreferences("saveoptiondata", Context.MODE_PRIVATE);
			config = new FrameConfig();

			{
			    
    			/*
    			 * Get paths of each Frame Image.
    			 */
    			config.name = pref.getString("szImagePath1_" + slot, "");
    			config.memo = pref.getString("szImagePath2_" + slot, "");
    			config.imagePath = pref.getString("szImagePath3_" + slot, "");
    			config.folderPath = pref.getString("szImagePath4_" + slot, "");
    			config.clockFormat = pref.getString("szTempFrameImagePath_" + slot, "");
    			
    			// A slot found by its id also holds a size and kind; if either read -1, the table
    			// lookup below would throw.
    			config.widgetType = pref.getInt("nWidgetSize" + slot, -1);
    			config.widgetId = pref.getInt("nWidgetID" + slot, -1);
    			config.position = pref.getInt("nWidgetKind" + slot, -1);
    			
    			/*
    			 * Get Directory path.
    			 */
    			config.browsePath = pref.getString("szDirectoryPath" + slot, "");

    			/*
    			 * Get Auto-fix.
    			 */
    			config.marginLeft = pref.getInt("nAutofix" + slot, 0);
    			
    			/*
    			 * Get Interval-Hour time.
    			 */
    			config.marginTop = pref.getInt("nIntervalHour" + slot, 0);
    			
    			/*
    			 * Get Interval-Sec time
    			 */
    			config.fontSize = pref.getInt("nInterval" + slot, 30);
    			config.textAlign = pref.getInt("nIntervalSec" + slot, 0);
    			
    			/*
    			 * Get bNeedToDrawWhenScreenOn
    			 */
    			config.hidden = pref.getBoolean("bNeedToDrawWhenScreenOn" + slot, false);

    			/*
    			 * Get auto-image mode.
    			 */
    			config.shadow = pref.getBoolean("bAutoImage" + slot, false);
    			config.showDate = pref.getBoolean("bUsingTempImage" + slot, true);
    			config.alpha = pref.getFloat("fCropRate" + slot, 1.0f);
    			
    			/*
    			 * Get auto-image over hue
    			 */
    			config.showTime = pref.getBoolean("bFrameOverHue" + slot, false);
    			config.showWeekday = pref.getBoolean("bFrameOverBrightness" + slot, false);
    			config.hue1 = pref.getInt("nFrameOverHue" + slot, 135);
    			config.saturation1 = pref.getInt("nFrameOverBrightness" + slot, 127);

    			/*
    			 * Get image filter.
    			 */
    			config.underline = pref.getBoolean("bImageHue" + slot, false);
    			config.outline = pref.getBoolean("bImageBrightness" + slot, false);
    			config.hue2 = pref.getInt("nImageHue" + slot, 135);
    			config.saturation2 = pref.getInt("nImageBrightness" + slot, 127);
    			config.bold = pref.getBoolean("bFrameBackHue" + slot, false);
    			config.italic = pref.getBoolean("bFrameBackBrightness" + slot, false);
    			config.hue3 = pref.getInt("nFrameBackHue" + slot, 135);
    			config.saturation3 = pref.getInt("nFrameBackBrightness" + slot, 127);
    			config.alignment = pref.getInt("nFilterPos" + slot, 0);
    			
    			/*
    			 * Get Text position and color.
    			 */
    			config.caption = pref.getString("szText" + slot, "");
    			config.textColor = pref.getInt("nTextColor" + slot, 0xFF000000);
    			config.shadowColor = pref.getInt("nShadowColor" + slot, 0xFF000000);
    			
    			// -1 in both text position keys marks a layout that was never set or was reset,
    			// which triggers the table fill below.
    			config.backgroundColor = pref.getInt("nTextPosX" + slot, -1);
    			config.borderColor = pref.getInt("nTextPosY" + slot, -1);
    			config.borderWidth = pref.getInt("nTextAngle" + slot, 0);
    			config.spacing = pref.getInt("nTextSize" + slot, 15);
    			
    			config.shown = pref.getBoolean("bDrawOnFrame" + slot, true);

    			/*
    			 * Get Switch.
    			 */
    			config.muted = pref.getBoolean("bSwitch" + slot, false);
    			
    			config.fontPath = pref.getString("szFontPath" + slot, "fonts/nanumbrush.ttf");

    			config.linkType = pref.getInt("nLinkPos" + slot, -1);
    			config.linkData1 = pref.getString("szLinkData1" + slot, "");
    			config.linkData2 = pref.getString("szLinkData2" + slot, "");
    			config.contactId = pref.getInt("nLinkData" + slot, -1);
    			config.linked = pref.getBoolean("bDirectConnect" + slot, false);
    			config.enabled = pref.getBoolean("bShowLinkIcon" + slot, true);

                // Fills in text defaults from the table when both positions are -1 and the table
                // has an entry. The caption is replaced only when it is empty or one of the two
                // built-in captions, so a stored caption "Photo Frame" is replaced but "Hello" is
                // kept. Colors, position, angle, size, the draw-on-frame flag and font are always
                // replaced.
                if(this.defaultTextData[config.widgetType][config.position] != null
                        && config.backgroundColor == -1
                        && config.borderColor == -1) 
                {
                    if(config.caption.length() == 0 || "Photo Frame".equals(config.caption) || "Photo Frame Widget".equals(config.caption))
                        config.caption = this.defaultTextData[config.widgetType][config.position].text;
                    config.textColor = this.defaultTextData[config.widgetType][config.position].textColor;
                    config.shadowColor = this.defaultTextData[config.widgetType][config.position].shadowColor;
                    config.backgroundColor = this.defaultTextData[config.widgetType][config.position].textPosX;
                    config.borderColor = this.defaultTextData[config.widgetType][config.position].textPosY;
                    config.borderWidth = this.defaultTextData[config.widgetType][config.position].textAngle;
                    config.spacing = this.defaultTextData[config.widgetType][config.position].textSize;
                    config.shown = this.defaultTextData[config.widgetType][config.position].drawOnFrame;
                    config.fontPath = this.defaultTextData[config.widgetType][config.position].fontPath;
                }				
			}
			// Same debug log as in saveWidgetOptions.
			Log.d("jsptest100", "autoimage = " + config.shadow + ", id = " + config.widgetId);
		}
		
		// Always returns a config, holding either new defaults or stored values.
		return config;
	}
	
	/**
	 * Returns the settings of all saved widgets of the given size.
	 */
	public ArrayList getWidgetsBySize(Context context, int widgetSize) {
		// Collects a FrameConfig for each of the 50 slots whose id is set and whose stored size
		// equals widgetSize, in slot order. The list is empty when none match.
		ArrayList configList = new ArrayList();
		
		FrameConfig config;
		
		
		{
			SharedPreferences pref = context.getSharedPreferences("saveoptiondata", Context.MODE_PRIVATE);
			
			for(int slot = 0;slot < 50;slot++) {
			    // A slot counts only if both its id and its size match; a freed slot has id -1 and
			    // is skipped.
			    if(pref.getInt("nWidgetID" + slot, -1) != -1 && pref.getInt("nWidgetSize" + slot, -1) == widgetSize) {
        			config = new FrameConfig();

        			{

            			/*
            			 * Get paths of each Frame Image.
            			 */
            			config.name = pref.getString("szImagePath1_" + slot, "");
            			config.memo = pref.getString("szImagePath2_" + slot, "");
            			config.imagePath = pref.getString("szImagePath3_" + slot, "");
            			config.folderPath = pref.getString("szImagePath4_" + slot, "");
            			config.clockFormat = pref.getString("szTempFrameImagePath_" + slot, "");
            			
            			config.widgetType = pref.getInt("nWidgetSize" + slot, -1);
            			config.widgetId = pref.getInt("nWidgetID" + slot, -1);
            			config.position = pref.getInt("nWidgetKind" + slot, -1);
            			
            			/*
            			 * Get Directory path.
            			 */
            			config.browsePath = pref.getString("szDirectoryPath" + slot, "");
	
            			/*
            			 * Get Auto-fix.
            			 */
            			config.marginLeft = pref.getInt("nAutofix" + slot, 0);
            			
            			/*
            			 * Get Interval-Hour time.
            			 */
            			config.marginTop = pref.getInt("nIntervalHour" + slot, 0);
            			
            			/*
            			 * Get Interval-Sec time
            			 */
            			config.fontSize = pref.getInt("nInterval" + slot, 30);
            			config.textAlign = pref.getInt("nIntervalSec" + slot, 0);
            			
            			/*
            			 * Get bNeedToDrawWhenScreenOn
            			 */
            			config.hidden = pref.getBoolean("bNeedToDrawWhenScreenOn" + slot, false);
	
            			/*
            			 * Get auto-image mode.
            			 */
            			config.shadow = pref.getBoolean("bAutoImage" + slot, false);
            			config.showDate = pref.getBoolean("bUsingTempImage" + slot, true);
            			config.alpha = pref.getFloat("fCropRate" + slot, 1.0f);
            			
            			/*
            			 * Get auto-image over hue
            			 */
            			config.showTime = pref.getBoolean("bFrameOverHue" + slot, false);
            			config.showWeekday = pref.getBoolean("bFrameOverBrightness" + slot, false);
            			config.hue1 = pref.getInt("nFrameOverHue" + slot, 135);
            			config.saturation1 = pref.getInt("nFrameOverBrightness" + slot, 127);
	
            			/*
            			 * Get image filter.
            			 */
            			config.underline = pref.getBoolean("bImageHue" + slot, false);
            			config.outline = pref.getBoolean("bImageBrightness" + slot, false);
            			config.hue2 = pref.getInt("nImageHue" + slot, 135);
            			config.saturation2 = pref.getInt("nImageBrightness" + slot, 127);
            			config.bold = pref.getBoolean("bFrameBackHue" + slot, false);
            			config.italic = pref.getBoolean("bFrameBackBrightness" + slot, false);
            			config.hue3 = pref.getInt("nFrameBackHue" + slot, 135);
            			config.saturation3 = pref.getInt("nFrameBackBrightness" + slot, 127);
            			config.alignment = pref.getInt("nFilterPos" + slot, 0);
	
            			/*
            			 * Get Text position and color.
            			 */
            			config.caption = pref.getString("szText" + slot, "");
            			config.textColor = pref.getInt("nTextColor" + slot, 0xFF000000);
            			config.shadowColor = pref.getInt("nShadowColor" + slot, 0xFF000000);
            			
            			config.backgroundColor = pref.getInt("nTextPosX" + slot, -1);
            			config.borderColor = pref.getInt("nTextPosY" + slot, -1);
            			config.borderWidth = pref.getInt("nTextAngle" + slot, 0);
            			config.spacing = pref.getInt("nTextSize" + slot, 15);
            			
            			config.shown = pref.getBoolean("bDrawOnFrame" + slot, true);

            			/*
            			 * Get Switch.
            			 */
            			config.muted = pref.getBoolean("bSwitch" + slot, false);

            			config.fontPath = pref.getString("szFontPath" + slot, "fonts/nanumbrush.ttf");
            			
            			config.linkType = pref.getInt("nLinkPos" + slot, -1);
            			config.linkData1 = pref.getString("szLinkData1" + slot, "");
            			config.linkData2 = pref.getString("szLinkData2" + slot, "");
            			config.contactId = pref.getInt("nLinkData" + slot, -1);
            			config.linked = pref.getBoolean("bDirectConnect" + slot, false);
            			config.enabled = pref.getBoolean("bShowLinkIcon" + slot, true);
            			
	                    // Same table fill as in loadWidgetOptions, except that here the caption is
	                    // replaced whatever it holds.
	                    if(this.defaultTextData[config.widgetType][config.position] != null
	                            && config.backgroundColor == -1
	                            && config.borderColor == -1) 
	                    {
	                        config.caption = this.defaultTextData[config.widgetType][config.position].text;
	                        config.textColor = this.defaultTextData[config.widgetType][config.position].textColor;
	                        config.shadowColor = this.defaultTextData[config.widgetType][config.position].shadowColor;
	                        config.backgroundColor = this.defaultTextData[config.widgetType][config.position].textPosX;
	                        config.borderColor = this.defaultTextData[config.widgetType][config.position].textPosY;
	                        config.borderWidth = this.defaultTextData[config.widgetType][config.position].textAngle;
	                        config.spacing = this.defaultTextData[config.widgetType][config.position].textSize;
	                        config.shown = this.defaultTextData[config.widgetType][config.position].drawOnFrame;
	                        config.fontPath = this.defaultTextData[config.widgetType][config.position].fontPath;
	                    }
        			}
        			
        			// The raw list holds FrameConfig objects, so callers cast each element they
        			// take out.
        			configList.add(config);
			    }
			}
		}
		return configList;
	}

}
