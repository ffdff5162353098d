package cynorel.PhotoFrameWidget;

import android.app.ActivityManager;
import android.graphics.Color;
import java.lang.reflect.Array;
import java.util.ArrayList;

/**
 * Holds one table of default text entries per instance, built in the constructor, plus static
 * fields that all instances share. Each new MyUtil allocates and fills the whole table again, so
 * the constructor cost is paid on every construction.
 */
public final class MyUtil {       
       
	/**
	 * A string literal is interned, so this is the same object as every other "sync" literal in
	 * the process. Anything that synchronizes on it shares one monitor with all of them. Because
	 * the field is not final, reassigning it would leave earlier and later callers on different
	 * monitors.
	 */
	private static String syncLock = "sync";  
   
    /**
     * Static, so one value is shared by every instance. It starts at -1, and the constructor does
     * not change it.
     */
    private static float cachedScale = -1;
    /**
     * Static and raw-typed, so one list is shared by every instance and accepts any object.
     * Element types are checked only where items are cast on the way out.
     */
    private static ArrayList cachedBitmaps = new ArrayList();
    
    private boolean enabled = false;
	private boolean fontsLoaded = false;
	private boolean cacheReady = false;
	
    private final int maxSize = 50;
    /**
     * The constructor leaves this null, so it must be assigned before anything is called through
     * it.
     */
    private ActivityManager activityManager = null;      
    /**
     * 12 rows of 1000 slots means 12,000 references per instance, all null until filled. Only rows
     * 0, 1, 2, 6, 8, 9, 10 and 11 get entries, and within those rows only indices up to 26 plus
     * 998 and 999 are set. Every other slot stays null, so a lookup must handle null. A first
     * index of 12 or more, or a second index of 1000 or more, throws
     * ArrayIndexOutOfBoundsException.
     */
    private DefaultTextData defaultTextData[][] = new DefaultTextData[12][1000];
    
    // Fills the table of default text settings; indices 998 and 999 hold extra entries per row.
    public MyUtil() {	    		 
	    // Entries come in runs of three consecutive indices (0-2, 3-5, and so on) with the same
	    // arguments. Each entry is a separate object, so editing one of a run leaves the other two
	    // unchanged. Read as an Android ARGB color int, 0x11ffffff is white with alpha 0x11, which
	    // is 17/255, about 7% opaque.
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
		// In rows 0, 1, 2, 6, 9, 10 and 11 the 998 entry passes 100 and 100 as its fourth and
		// fifth arguments. Row 8 is the only row that differs.
		defaultTextData[2][999] = new DefaultTextData("", Color.BLACK, Color.BLACK, 626, 560, 0, 15, "fonts/nanumbrush.ttf");
		defaultTextData[2][998] = new DefaultTextData("", Color.BLACK, Color.BLACK, 100, 100, 0, 15, "fonts/nanumbrush.ttf");
				
		// In this row most runs pass a negative sixth argument, from -4 to -15. Rows 0, 9 and 11
		// use 0 or positive values there, and the remaining rows use only 0.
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
		// Unlike every other entry, this run passes 1000 and 1000 as the fourth and fifth
		// arguments and 0 as the seventh. Elsewhere the seventh argument ranges from 11 to 20.
		defaultTextData[6][18]= new DefaultTextData("", Color.BLACK, Color.BLACK, 1000, 1000, 0, 0, "fonts/nanumbrush.ttf");
		defaultTextData[6][19]= new DefaultTextData("", Color.BLACK, Color.BLACK, 1000, 1000, 0, 0, "fonts/nanumbrush.ttf");
		defaultTextData[6][20]= new DefaultTextData("", Color.BLACK, Color.BLACK, 1000, 1000, 0, 0, "fonts/nanumbrush.ttf");		
		// Index 999 is assigned three times with identical arguments. Only the object from the
		// last of these lines is kept, so a change to the 999 entry takes effect only if made
		// there. This row has no entries between 21 and 997.
		defaultTextData[6][999]= new DefaultTextData("", Color.BLACK, Color.BLACK, 196, 523, 0, 15, "fonts/nanumbrush.ttf");
		defaultTextData[6][999]= new DefaultTextData("", Color.BLACK, Color.BLACK, 196, 523, 0, 15, "fonts/nanumbrush.ttf");
		defaultTextData[6][999]= new DefaultTextData("", Color.BLACK, Color.BLACK, 196, 523, 0, 15, "fonts/nanumbrush.ttf");
		defaultTextData[6][998]= new DefaultTextData("", Color.BLACK, Color.BLACK, 100, 100, 0, 15, "fonts/nanumbrush.ttf");
		
		// Row 1 fills runs only up to index 17, so indices 18 to 997 stay null.
		defaultTextData[1][0] = new DefaultTextData("", Color.BLACK, Color.BLACK, 349, 495, 0, 12, "fonts/nanumbrush.ttf");
		defaultTextData[1][1] = new DefaultTextData("", Color.BLACK, Color.BLACK, 349, 495, 0, 12, "fonts/nanumbrush.ttf");
		defaultTextData[1][2] = new DefaultTextData("", Color.BLACK, Color.BLACK, 349, 495, 0, 12, "fonts/nanumbrush.ttf");		
		defaultTextData[1][3] = new DefaultTextData("", Color.BLACK, Color.BLACK, 302, 461, 0, 13, "fonts/nanumbrush.ttf");
		defaultTextData[1][4] = new DefaultTextData("", Color.BLACK, Color.BLACK, 302, 461, 0, 13, "fonts/nanumbrush.ttf");
		defaultTextData[1][5] = new DefaultTextData("", Color.BLACK, Color.BLACK, 302, 461, 0, 13, "fonts/nanumbrush.ttf");		
		defaultTextData[1][6] = new DefaultTextData("", Color.BLACK, Color.BLACK, 307, 505, 0, 15, "fonts/nanumbrush.ttf");
		defaultTextData[1][7] = new DefaultTextData("", Color.BLACK, Color.BLACK, 307, 505, 0, 15, "fonts/nanumbrush.ttf");
		defaultTextData[1][8] = new DefaultTextData("", Color.BLACK, Color.BLACK, 307, 505, 0, 15, "fonts/nanumbrush.ttf");		
		// This breaks the run pattern. Index 9 passes Color.BLACK as the second argument, while 10
		// and 11 pass 0xffffffff, which equals Color.WHITE. Row 10 repeats this difference.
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
				
		// Row 10 repeats row 1 argument for argument, including the black entry at index 9. The
		// two rows hold separate objects, so a change to one must be copied to the other to keep
		// them equal.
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
								
		// Rows 0, 9 and 11 hold identical arguments at every index, as separate objects. An edit
		// to one row is not reflected in the other two.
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
		// Rows 0, 9 and 11 are the only rows with a positive sixth argument: 13 for this run and 4
		// for indices 15-17.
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
		// Here the third argument is 0x11000000, which is black at alpha 0x11 (17/255). The 999
		// entry above uses 0x11ffffff, which is white at the same alpha.
		defaultTextData[0][998]= new DefaultTextData("", Color.BLACK, 0x11000000, 100, 100, 0, 15, "fonts/nanumbrush.ttf");
						
		// Row 8 fills only indices 0-8, so lookups from 9 to 997 in this row return null. Its 998
		// and 999 entries pass 50, 50 and 50, 200 as the fourth and fifth arguments, unlike the
		// 100, 100 that 998 uses in the other rows.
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
		
		// Row 9 is an exact copy of row 0. Keep the two in step by hand.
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
		
		// Row 11 is also an exact copy of row 0. Keep it in step with rows 0 and 9 by hand.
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
	
}
