package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

// Saves and loads per-widget settings in shared preferences and builds lists of widget settings.
public final class MyUtil {
	
	private boolean fontsLoaded = false;
	private boolean enabled = false;
	
	private static float cachedScale = -1f;
	private static String syncLock = "sync";
	
	private static ArrayList cachedBitmaps = new ArrayList();
	
	/**
	 * Stores the settings of one widget in the slot that holds its id, or in the first free slot.
	 * When resetText is set and the widget kind changed, the text colors and layout are reset.
	 * Returns false if the settings have no id or kind, or if no slot is free.
	 */
	public boolean saveWidgetOptions(Context context, FrameConfig config, boolean resetText) {
	    boolean saved = false;
	    // A config without an id or a kind is refused: false is returned, nothing is written and
	    // the caller's config is left as it was. This also means a stored kind is never -1.
	    if(config.widgetId == -1 || config.widgetKind == -1) {
	        
	    }
	    else {
	        int slot = findWidgetSlot(context, config.widgetId);
	        
	        if (slot == -1) {
	            SharedPreferences pref = context.getSharedPreferences("saveoptiondata", Context.MODE_PRIVATE);
	            boolean spaceNotFound = true;
	            // The count of 50 must match the scan in getWidgetsBySize. A slot is free while
	            // its nWidgetID key holds -1. With all 50 taken the method returns before the
	            // editor is opened, so nothing is deleted or written.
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
	        
	        // Same preferences file as the slot search. Every key is the field name followed by
	        // the slot index, e.g. nWidgetID7 for slot 7, or szImagePath1_7 for the image paths,
	        // which add an underscore.
	        SharedPreferences pref = context.getSharedPreferences("saveoptiondata", Context.MODE_PRIVATE);
	        
	        SharedPreferences.Editor ed = pref.edit();

	        {

	            /*
	             * Delete previously copied images that are no longer used.
	             */
	            String szImagePath1 = pref.getString("szImagePath1_" + slot, "");
	            // Only files under the app's PhotoFrameData folder are removed, and only when the
	            // new settings point elsewhere. An empty stored path never starts with that
	            // prefix, so a fresh slot deletes nothing. The old path must be read before the
	            // commit below overwrites the key.
	            if(szImagePath1.indexOf(getDataRootPath(context) + "/PhotoFrameData/") == 0 && !szImagePath1.equals(config.imagePath1)) {
	                File fileDelete = new File(szImagePath1);
	                fileDelete.delete();
	            }

	            String szImagePath2 = pref.getString("szImagePath2_" + slot, "");
	            if(szImagePath2.indexOf(getDataRootPath(context) + "/PhotoFrameData/") == 0 && !szImagePath2.equals(config.imagePath2)) {
	                File fileDelete = new File(szImagePath2);
	                fileDelete.delete();
	            }

	            if(resetText) {
	                int savedWidgetKind = pref.getInt("nWidgetKind" + slot, -1);
	                // A slot with no stored kind has nothing to compare against, so the text
	                // settings pass through unchanged.
	                if(savedWidgetKind == -1) 
	                {
	                }
	                else 
	                {        
	                    // Kinds are compared in groups of three, for example 3, 4 and 5 all give
	                    // 1. A change from 4 to 5 stays in the group and only takes the default
	                    // colors. A change from 2 to 3 crosses groups and resets all text
	                    // settings. These changes land in the caller's config as well as in
	                    // preferences.
	                    if(savedWidgetKind/3 != config.widgetKind / 3) 
	                    {
	                        config.textColor = 0xff000000;
	                        config.shadowColor = 0xff000000;
	                        // 0xffffffff is -1 as an int, the same value the loaders treat as "no
	                        // text position". After this reset, the next load fills position,
	                        // angle, size, font and text from defaultTextData. Any other value
	                        // here would leave the reset widget without those defaults.
	                        config.textPosX = 0xffffffff;
	                        config.textPosY = 0xffffffff;
	                        config.textAngle = 0;
	                        config.textSize = 15;
	                        config.drawOnFrame = true;
	                    }
	                    else if(pref.getInt("nWidgetKind" + slot, -1) != config.widgetKind) 
	                    {
	                        // Same group but a different kind: only the colors change. This needs
	                        // a non-null defaultTextData entry at [widgetSize][widgetKind].
	                        config.textColor = this.defaultTextData[config.widgetSize][config.widgetKind].textColor;
	                        config.shadowColor = this.defaultTextData[config.widgetSize][config.widgetKind].shadowColor;
	                    }
	                }
	            }

	            ed.putString("szImagePath1_" + slot, config.imagePath1);
	            ed.putString("szImagePath2_" + slot, config.imagePath2);
	            ed.putString("szImagePath3_" + slot, config.imagePath3);
	            ed.putString("szImagePath4_" + slot, config.imagePath4);
	            ed.putString("szTempFrameImagePath_" + slot, config.tempFrameImagePath);
	            ed.putInt("nWidgetSize" + slot, config.widgetSize);
	            ed.putInt("nWidgetID" + slot, config.widgetId);
	            ed.putInt("nWidgetKind" + slot, config.widgetKind);

	            /*
	             * Set directory path.
	             */
	            ed.putString("szDirectoryPath" + slot, config.directoryPath);

	            /*
	             * Set Auto-fix.
	             */
	            ed.putInt("nAutofix" + slot, config.autofix);

	            /*
	             * Set Interval-Hour time.
	             */
	            ed.putInt("nIntervalHour" + slot, config.intervalHour);

	            /*
	             * Set Interval-Sec time
	             */
	            ed.putInt("nInterval" + slot, config.interval);
	            ed.putInt("nIntervalSec" + slot, config.intervalSec);

	            /*
	             * Set bNeedToDrawWhenScreenOn
	             */
	            ed.putBoolean("bNeedToDrawWhenScreenOn" + slot, config.needToDrawWhenScreenOn);
	            
	            /*
	             * Set auto-image mode.
	             */
	            ed.putBoolean("bAutoImage" + slot, config.autoImage);
	            ed.putBoolean("bUsingTempImage" + slot, config.usingTempImage);
	            ed.putFloat("fCropRate" + slot, config.cropRate);
	            
	            /*
	             * Set auto-image over hue
	             */
	            ed.putBoolean("bFrameOverHue" + slot, config.useFrameOverHue);
	            ed.putBoolean("bFrameOverBrightness" + slot, config.useFrameOverBrightness);
	            ed.putInt("nFrameOverHue" + slot, config.frameOverHue);
	            ed.putInt("nFrameOverBrightness" + slot, config.frameOverBrightness);

	            /*
	             * Set image filter.
	             */
	            ed.putBoolean("bImageHue" + slot, config.useImageHue);
	            ed.putBoolean("bImageBrightness" + slot, config.useImageBrightness);
	            ed.putInt("nImageHue" + slot, config.imageHue);
	            ed.putInt("nImageBrightness" + slot, config.imageBrightness);
	            ed.putBoolean("bFrameBackHue" + slot, config.useFrameBackHue);
	            ed.putBoolean("bFrameBackBrightness" + slot, config.useFrameBackBrightness);
	            ed.putInt("nFrameBackHue" + slot, config.frameBackHue);
	            ed.putInt("nFrameBackBrightness" + slot, config.frameBackBrightness);
	            ed.putInt("nFilterPos" + slot, config.filterPos);

	            /*
	             * Set Text position and color.
	             */
	            ed.putString("szText" + slot, config.text);
	            ed.putInt("nTextColor" + slot, config.textColor);
	            ed.putInt("nShadowColor" + slot, config.shadowColor);

	            ed.putInt("nTextPosX" + slot, config.textPosX);
	            ed.putInt("nTextPosY" + slot, config.textPosY);
	            ed.putInt("nTextAngle" + slot, config.textAngle);
	            ed.putInt("nTextSize" + slot, config.textSize);
	            
	            ed.putBoolean("bDrawOnFrame" + slot, config.drawOnFrame);

	            /*
	             * Set Switch.
	             */
	            ed.putBoolean("bSwitch" + slot, config.switchEnabled);
	            
	            ed.putString("szFontPath" + slot, config.fontPath);

	            ed.putInt("nLinkPos" + slot, config.linkPos);
	            ed.putString("szLinkData1" + slot, config.linkData1);
	            ed.putString("szLinkData2" + slot, config.linkData2);
	            ed.putInt("nLinkData" + slot, config.linkData);
	            ed.putBoolean("bDirectConnect" + slot, config.directConnect);
	            ed.putBoolean("bShowLinkIcon" + slot, config.showLinkIcon);

	            // commit writes synchronously, so a load right after sees these values. Its result
	            // is not checked and true is returned either way.
	            ed.commit();

	            saved = true;
	        }

	        Log.d("jsptest100", "autoimage = " + config.autoImage + ", id = " + config.widgetId);
	    }
	    
	    return saved;
		
	}
	
	/**
	 * Loads the settings of the widget with the given id. A widget without saved settings
	 * gets the default text data of the given size and is saved right away.
	 */
	public FrameConfig loadWidgetOptions(Context context, int id, int nCalendarKind) {

		FrameConfig config;
			
		int slot = findWidgetSlot(context, id);
		
		if(slot == -1) {
			// No saved settings yet: create defaults and save them.
			
			config = new FrameConfig();
			config.widgetId = id;
			
			isGalleryEnabled(context);
			// Only a new widget on a Samsung device starts with a crop rate of 0.75. A stored
			// widget without the key reads back 1.0.
			if(Build.MANUFACTURER != null && "SAMSUNG".equals(Build.MANUFACTURER.toUpperCase()))
				config.cropRate = 0.75f;

			// nCalendarKind picks the first index of defaultTextData, always with second index 0.
			// Values other than those listed leave the text fields at FrameConfig's own defaults.
			if (nCalendarKind == 2)
			{
                config.text = this.defaultTextData[2][0].text;
                config.textPosX = this.defaultTextData[2][0].textPosX;
                config.textPosY = this.defaultTextData[2][0].textPosY;
                config.textSize = this.defaultTextData[2][0].textSize;
                config.textAngle = this.defaultTextData[2][0].textAngle;
                config.textColor = this.defaultTextData[2][0].textColor;
                config.shadowColor = this.defaultTextData[2][0].shadowColor;
			}
			else if (nCalendarKind == 6)
			{
                config.text = this.defaultTextData[6][0].text;
                config.textPosX = this.defaultTextData[6][0].textPosX;
                config.textPosY = this.defaultTextData[6][0].textPosY;
                config.textSize = this.defaultTextData[6][0].textSize;
                config.textAngle = this.defaultTextData[6][0].textAngle;
                config.textColor = this.defaultTextData[6][0].textColor;
                config.shadowColor = this.defaultTextData[6][0].shadowColor;
			}
			else if (nCalendarKind == 1)
			{
                config.text = this.defaultTextData[1][0].text;
                config.textPosX = this.defaultTextData[1][0].textPosX;
                config.textPosY = this.defaultTextData[1][0].textPosY;
                config.textSize = this.defaultTextData[1][0].textSize;
                config.textAngle = this.defaultTextData[1][0].textAngle;
                config.textColor = this.defaultTextData[1][0].textColor;
                config.shadowColor = this.defaultTextData[1][0].shadowColor;
			}
			else if (nCalendarKind == 10)
			{
                config.text = this.defaultTextData[10][0].text;
                config.textPosX = this.defaultTextData[10][0].textPosX;
                config.textPosY = this.defaultTextData[10][0].textPosY;
                config.textSize = this.defaultTextData[10][0].textSize;
                config.textAngle = this.defaultTextData[10][0].textAngle;
                config.textColor = this.defaultTextData[10][0].textColor;
                config.shadowColor = this.defaultTextData[10][0].shadowColor;
			}
			else if (nCalendarKind == 0)
			{
                config.text = this.defaultTextData[0][0].text;
                config.textPosX = this.defaultTextData[0][0].textPosX;
                config.textPosY = this.defaultTextData[0][0].textPosY;
                config.textSize = this.defaultTextData[0][0].textSize;
                config.textAngle = this.defaultTextData[0][0].textAngle;
                config.textColor = this.defaultTextData[0][0].textColor;
                config.shadowColor = this.defaultTextData[0][0].shadowColor;
			}
			else if (nCalendarKind == 8)
			{
                config.text = this.defaultTextData[8][0].text;
                config.textPosX = this.defaultTextData[8][0].textPosX;
                config.textPosY = this.defaultTextData[8][0].textPosY;
                config.textSize = this.defaultTextData[8][0].textSize;
                config.textAngle = this.defaultTextData[8][0].textAngle;
                config.textColor = this.defaultTextData[8][0].textColor;
                config.shadowColor = this.defaultTextData[8][0].shadowColor;
			}
			else if (nCalendarKind == 9)
			{
                config.text = this.defaultTextData[9][0].text;
                config.textPosX = this.defaultTextData[9][0].textPosX;
                config.textPosY = this.defaultTextData[9][0].textPosY;
                config.textSize = this.defaultTextData[9][0].textSize;
                config.textAngle = this.defaultTextData[9][0].textAngle;
                config.textColor = this.defaultTextData[9][0].textColor;
                config.shadowColor = this.defaultTextData[9][0].shadowColor;
			}
			else if (nCalendarKind == 11)
			{
	            config.text = this.defaultTextData[11][0].text;
	            config.textPosX = this.defaultTextData[11][0].textPosX;
	            config.textPosY = this.defaultTextData[11][0].textPosY;
	            config.textSize = this.defaultTextData[11][0].textSize;
	            config.textAngle = this.defaultTextData[11][0].textAngle;
	            config.textColor = this.defaultTextData[11][0].textColor;
	            config.shadowColor = this.defaultTextData[11][0].shadowColor;
			}
			// The result is not checked. The returned config holds the defaults even when all 50
			// slots are taken and nothing was stored.
			saveWidgetOptions(context, config, true);
		}
		else {
			SharedPreferences pref = context.getSharedPreferences("saveoptiondata", Context.MODE_PRIVATE);
			config = new FrameConfig();

			{
			    
    			/*
    			 * Get paths of each Frame Image.
    			 */
    			config.imagePath1 = pref.getString("szImagePath1_" + slot, "");
    			config.imagePath2 = pref.getString("szImagePath2_" + slot, "");
    			config.imagePath3 = pref.getString("szImagePath3_" + slot, "");
    			config.imagePath4 = pref.getString("szImagePath4_" + slot, "");
    			config.tempFrameImagePath = pref.getString("szTempFrameImagePath_" + slot, "");
    			
    			// The size is stored exactly as the caller gave it. A -1 here would make the
    			// defaultTextData lookup below fail.
    			config.widgetSize = pref.getInt("nWidgetSize" + slot, -1);
    			config.widgetId = pref.getInt("nWidgetID" + slot, -1);
    			config.widgetKind = pref.getInt("nWidgetKind" + slot, -1);
    			
    			/*
    			 * Get Directory path.
    			 */
    			config.directoryPath = pref.getString("szDirectoryPath" + slot, "");

    			/*
    			 * Get Auto-fix.
    			 */
    			config.autofix = pref.getInt("nAutofix" + slot, 0);
    			
    			/*
    			 * Get Interval-Hour time.
    			 */
    			config.intervalHour = pref.getInt("nIntervalHour" + slot, 0);
    			
    			/*
    			 * Get Interval-Sec time
    			 */
    			config.interval = pref.getInt("nInterval" + slot, 30);
    			config.intervalSec = pref.getInt("nIntervalSec" + slot, 0);
    			
    			/*
    			 * Get bNeedToDrawWhenScreenOn
    			 */
    			config.needToDrawWhenScreenOn = pref.getBoolean("bNeedToDrawWhenScreenOn" + slot, false);

    			/*
    			 * Get auto-image mode.
    			 */
    			config.autoImage = pref.getBoolean("bAutoImage" + slot, false);
    			// A missing key reads as true, so temporary images count as in use unless a save
    			// stored false.
    			config.usingTempImage = pref.getBoolean("bUsingTempImage" + slot, true);
    			config.cropRate = pref.getFloat("fCropRate" + slot, 1.0f);
    			
    			/*
    			 * Get auto-image over hue
    			 */
    			config.useFrameOverHue = pref.getBoolean("bFrameOverHue" + slot, false);
    			config.useFrameOverBrightness = pref.getBoolean("bFrameOverBrightness" + slot, false);
    			// Hue and brightness read back as 135 and 127 when never stored. The image and
    			// frame-back filters below use the same pair.
    			config.frameOverHue = pref.getInt("nFrameOverHue" + slot, 135);
    			config.frameOverBrightness = pref.getInt("nFrameOverBrightness" + slot, 127);

    			/*
    			 * Get image filter.
    			 */
    			config.useImageHue = pref.getBoolean("bImageHue" + slot, false);
    			config.useImageBrightness = pref.getBoolean("bImageBrightness" + slot, false);
    			config.imageHue = pref.getInt("nImageHue" + slot, 135);
    			config.imageBrightness = pref.getInt("nImageBrightness" + slot, 127);
    			config.useFrameBackHue = pref.getBoolean("bFrameBackHue" + slot, false);
    			config.useFrameBackBrightness = pref.getBoolean("bFrameBackBrightness" + slot, false);
    			config.frameBackHue = pref.getInt("nFrameBackHue" + slot, 135);
    			config.frameBackBrightness = pref.getInt("nFrameBackBrightness" + slot, 127);
    			config.filterPos = pref.getInt("nFilterPos" + slot, 0);
    			
    			/*
    			 * Get Text position and color.
    			 */
    			config.text = pref.getString("szText" + slot, "");
    			config.textColor = pref.getInt("nTextColor" + slot, 0xFF000000);
    			config.shadowColor = pref.getInt("nShadowColor" + slot, 0xFF000000);
    			
    			// -1 is the "no position" marker checked below. It is also the value a reset on a
    			// kind change stores.
    			config.textPosX = pref.getInt("nTextPosX" + slot, -1);
    			config.textPosY = pref.getInt("nTextPosY" + slot, -1);
    			config.textAngle = pref.getInt("nTextAngle" + slot, 0);
    			config.textSize = pref.getInt("nTextSize" + slot, 15);
    			
    			config.drawOnFrame = pref.getBoolean("bDrawOnFrame" + slot, true);

    			/*
    			 * Get Switch.
    			 */
    			config.switchEnabled = pref.getBoolean("bSwitch" + slot, false);
    			
    			// A slot saved without a font path reads back this bundled font.
    			config.fontPath = pref.getString("szFontPath" + slot, "fonts/nanumbrush.ttf");

    			config.linkPos = pref.getInt("nLinkPos" + slot, -1);
    			config.linkData1 = pref.getString("szLinkData1" + slot, "");
    			config.linkData2 = pref.getString("szLinkData2" + slot, "");
    			config.linkData = pref.getInt("nLinkData" + slot, -1);
    			config.directConnect = pref.getBoolean("bDirectConnect" + slot, false);
    			config.showLinkIcon = pref.getBoolean("bShowLinkIcon" + slot, true);

                // Both positions at -1 mean no position was ever stored, or it was reset by a kind
                // change. The filled-in values exist only in the returned config and are not
                // written back, so every load repeats this until a save stores real positions. The
                // array is indexed before the null check, so widgetSize and widgetKind must be
                // valid indexes.
                if(this.defaultTextData[config.widgetSize][config.widgetKind] != null
                        && config.textPosX == -1
                        && config.textPosY == -1) 
                {
                    // Text the user typed is kept. Only empty text or one of the two stock titles
                    // is replaced by the default text.
                    if(config.text.length() == 0 || "Photo Frame".equals(config.text) || "Photo Frame Widget".equals(config.text))
                        config.text = this.defaultTextData[config.widgetSize][config.widgetKind].text;
                    config.textColor = this.defaultTextData[config.widgetSize][config.widgetKind].textColor;
                    config.shadowColor = this.defaultTextData[config.widgetSize][config.widgetKind].shadowColor;
                    config.textPosX = this.defaultTextData[config.widgetSize][config.widgetKind].textPosX;
                    config.textPosY = this.defaultTextData[config.widgetSize][config.widgetKind].textPosY;
                    config.textAngle = this.defaultTextData[config.widgetSize][config.widgetKind].textAngle;
                    config.textSize = this.defaultTextData[config.widgetSize][config.widgetKind].textSize;
                    config.drawOnFrame = this.defaultTextData[config.widgetSize][config.widgetKind].drawOnFrame;
                    config.fontPath = this.defaultTextData[config.widgetSize][config.widgetKind].fontPath;
                }				
			}
			Log.d("jsptest100", "autoimage = " + config.autoImage + ", id = " + config.widgetId);
		}
		
		return config;
	}
	
	/**
	 * Returns the settings of all saved widgets of the given size.
	 */
	public ArrayList getWidgetsBySize(Context context, int widgetSize) {
		ArrayList configList = new ArrayList();
		
		FrameConfig config;
		
		
		{
			SharedPreferences pref = context.getSharedPreferences("saveoptiondata", Context.MODE_PRIVATE);
			
			for(int slot = 0;slot < 50;slot++) {
			    // Slots are read in index order, so the list follows slot order, not widget id. An
			    // empty list means no saved widget has this size.
			    if(pref.getInt("nWidgetID" + slot, -1) != -1 && pref.getInt("nWidgetSize" + slot, -1) == widgetSize) {
        			config = new FrameConfig();

        			{

            			/*
            			 * Get paths of each Frame Image.
            			 */
            			config.imagePath1 = pref.getString("szImagePath1_" + slot, "");
            			config.imagePath2 = pref.getString("szImagePath2_" + slot, "");
            			config.imagePath3 = pref.getString("szImagePath3_" + slot, "");
            			config.imagePath4 = pref.getString("szImagePath4_" + slot, "");
            			config.tempFrameImagePath = pref.getString("szTempFrameImagePath_" + slot, "");
            			
            			config.widgetSize = pref.getInt("nWidgetSize" + slot, -1);
            			config.widgetId = pref.getInt("nWidgetID" + slot, -1);
            			config.widgetKind = pref.getInt("nWidgetKind" + slot, -1);
            			
            			/*
            			 * Get Directory path.
            			 */
            			config.directoryPath = pref.getString("szDirectoryPath" + slot, "");
	
            			/*
            			 * Get Auto-fix.
            			 */
            			config.autofix = pref.getInt("nAutofix" + slot, 0);
            			
            			/*
            			 * Get Interval-Hour time.
            			 */
            			config.intervalHour = pref.getInt("nIntervalHour" + slot, 0);
            			
            			/*
            			 * Get Interval-Sec time
            			 */
            			config.interval = pref.getInt("nInterval" + slot, 30);
            			config.intervalSec = pref.getInt("nIntervalSec" + slot, 0);
            			
            			/*
            			 * Get bNeedToDrawWhenScreenOn
            			 */
            			config.needToDrawWhenScreenOn = pref.getBoolean("bNeedToDrawWhenScreenOn" + slot, false);
	
            			/*
            			 * Get auto-image mode.
            			 */
            			config.autoImage = pref.getBoolean("bAutoImage" + slot, false);
            			config.usingTempImage = pref.getBoolean("bUsingTempImage" + slot, true);
            			config.cropRate = pref.getFloat("fCropRate" + slot, 1.0f);
            			
            			/*
            			 * Get auto-image over hue
            			 */
            			config.useFrameOverHue = pref.getBoolean("bFrameOverHue" + slot, false);
            			config.useFrameOverBrightness = pref.getBoolean("bFrameOverBrightness" + slot, false);
            			config.frameOverHue = pref.getInt("nFrameOverHue" + slot, 135);
            			config.frameOverBrightness = pref.getInt("nFrameOverBrightness" + slot, 127);
	
            			/*
            			 * Get image filter.
            			 */
            			config.useImageHue = pref.getBoolean("bImageHue" + slot, false);
            			config.useImageBrightness = pref.getBoolean("bImageBrightness" + slot, false);
            			config.imageHue = pref.getInt("nImageHue" + slot, 135);
            			config.imageBrightness = pref.getInt("nImageBrightness" + slot, 127);
            			config.useFrameBackHue = pref.getBoolean("bFrameBackHue" + slot, false);
            			config.useFrameBackBrightness = pref.getBoolean("bFrameBackBrightness" + slot, false);
            			config.frameBackHue = pref.getInt("nFrameBackHue" + slot, 135);
            			config.frameBackBrightness = pref.getInt("nFrameBackBrightness" + slot, 127);
            			config.filterPos = pref.getInt("nFilterPos" + slot, 0);
	
            			/*
            			 * Get Text position and color.
            			 */
            			config.text = pref.getString("szText" + slot, "");
            			config.textColor = pref.getInt("nTextColor" + slot, 0xFF000000);
            			config.shadowColor = pref.getInt("nShadowColor" + slot, 0xFF000000);
            			
            			config.textPosX = pref.getInt("nTextPosX" + slot, -1);
            			config.textPosY = pref.getInt("nTextPosY" + slot, -1);
            			config.textAngle = pref.getInt("nTextAngle" + slot, 0);
            			config.textSize = pref.getInt("nTextSize" + slot, 15);
            			
            			config.drawOnFrame = pref.getBoolean("bDrawOnFrame" + slot, true);

            			/*
            			 * Get Switch.
            			 */
            			config.switchEnabled = pref.getBoolean("bSwitch" + slot, false);

            			config.fontPath = pref.getString("szFontPath" + slot, "fonts/nanumbrush.ttf");
            			
            			config.linkPos = pref.getInt("nLinkPos" + slot, -1);
            			config.linkData1 = pref.getString("szLinkData1" + slot, "");
            			config.linkData2 = pref.getString("szLinkData2" + slot, "");
            			config.linkData = pref.getInt("nLinkData" + slot, -1);
            			config.directConnect = pref.getBoolean("bDirectConnect" + slot, false);
            			config.showLinkIcon = pref.getBoolean("bShowLinkIcon" + slot, true);
            			
	                    if(this.defaultTextData[config.widgetSize][config.widgetKind] != null
	                            && config.textPosX == -1
	                            && config.textPosY == -1) 
	                    {
	                        // Unlike loadWidgetOptions, the text is always replaced here,
	                        // including text the user typed.
	                        config.text = this.defaultTextData[config.widgetSize][config.widgetKind].text;
	                        config.textColor = this.defaultTextData[config.widgetSize][config.widgetKind].textColor;
	                        config.shadowColor = this.defaultTextData[config.widgetSize][config.widgetKind].shadowColor;
	                        config.textPosX = this.defaultTextData[config.widgetSize][config.widgetKind].textPosX;
	                        config.textPosY = this.defaultTextData[config.widgetSize][config.widgetKind].textPosY;
	                        config.textAngle = this.defaultTextData[config.widgetSize][config.widgetKind].textAngle;
	                        config.textSize = this.defaultTextData[config.widgetSize][config.widgetKind].textSize;
	                        config.drawOnFrame = this.defaultTextData[config.widgetSize][config.widgetKind].drawOnFrame;
	                        config.fontPath = this.defaultTextData[config.widgetSize][config.widgetKind].fontPath;
	                    }
        			}
        			
        			configList.add(config);
			    }
			}
		}
		return configList;
	}
	
	private DefaultTextData defaultTextData[][];
    
}
