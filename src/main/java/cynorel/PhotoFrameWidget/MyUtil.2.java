package cynorel.PhotoFrameWidget;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

/**
 * Static helpers for dp conversion, widget scale factors and widget bitmap rendering. The class is
 * final and holds no instance state.
 */
public final class MyUtil {
	private static String syncLock = "sync";
	
	/**
	 * Converts density-independent pixels to pixels using the context's current display metrics.
	 * With a density of 2.0, 12 dp gives 24 px. The result is a float and is not rounded.
	 */
	public static float dpToPx(Context context, float dp) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
	}
	
	/**
	 * Returns the size multiplier used when drawing a widget with this configuration. A null
	 * config is accepted and gets a base factor of 1.0. For widgetType 2 at positions 0 to 2 the
	 * result is always exactly 1.0. Every other result also depends on the current display and on
	 * getQuality.
	 */
	public static float getScaleFactor(Context context, FrameConfig config) {
		float factor = 1.0f;
		
		// The null check has to come first because every later branch reads config fields. Base
		// factors are 1.3 for type 6, 0.8 for type 10 and 0.7 for type 9. Type 8, a null config
		// and any unlisted type keep 1.0.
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
		    // This branch also catches widgetType 2 at positions other than 0 to 2, so those
		    // layouts still receive screen and quality scaling.
		    factor = 1.0f;
		}
		
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		
		float screenFactor;
		
		// In rotations 90 and 270, the display's current width and height are swapped relative to
		// its natural orientation. Reading the height here and the width below therefore measures
		// the same physical side in every rotation, so the scale does not jump when the device is
		// turned.
		if (display.getOrientation() == Surface.ROTATION_90 || display.getOrientation() == Surface.ROTATION_270) {
			// The 1.0 keeps the division in floating point. 1200 / 800 in int arithmetic would
			// give 1 instead of 1.5. Sides of 800 px or less give exactly 1.0, so this step never
			// scales down.
			screenFactor = (display.getHeight() > 800) ? (float) (display.getHeight() * 1.0 / 800) : 1.0f;
		} else {
			screenFactor = (display.getWidth() > 800) ? (float) (display.getWidth() * 1.0 / 800) : 1.0f;
		}
		
		// The 1.1 boost applies only when the measured side is over 800 px. Otherwise the base
		// factor passes through unchanged before the quality multiplier. Example: type 6 on a 1200
		// px side gives 1.1 * 1.5 * 1.3 = 2.145, which is then multiplied by getQuality.
		factor = ((screenFactor > 1.0f) ? 1.1f * (screenFactor * factor) : factor) * getQuality(context);
		
		return factor;
	}
	
	/**
	 * Draws the widget bitmap chosen by config.widgetType and config.position. Unlike
	 * getScaleFactor, this needs a non-null config, since it reads its fields at once. It returns
	 * null when the type or the position matches no branch, so callers must be ready for a null
	 * bitmap.
	 */
	public static Bitmap createBitmap(Context context, FrameConfig config, int appWidgetId) {
        Bitmap bitmap = null;
        
        PhotoFrameRenderer rb = new PhotoFrameRenderer();
        
        // Positions come in groups of three that share one renderer method. For example, 0 to 2
        // all go to renderPairFrame and 3 to 5 to renderCompactFrame. 998 and 999 pick separate
        // layouts outside that sequence. Type 2 renderers are never passed the wallpaper drawable.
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
        	// Type 6 accepts positions 0 to 20 plus 998 and 999. Every numbered position draws
        	// over R.drawable.wallpaper, looked up from resources again on each call. 998 and 999
        	// are not passed the drawable.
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
        	// Types 1 and 10 share every layout here. They differ only in getScaleFactor, where
        	// type 10 gets a base factor of 0.8. Valid positions are 0 to 17 plus 998 and 999.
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
        	// Types 0, 9 and 11 share every layout here. Only type 9 has its own base factor (0.7)
        	// in getScaleFactor. Valid positions are 0 to 26 plus 998 and 999.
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
        	// Type 8 accepts only positions 0 to 8 plus 998 and 999. Any other position leaves the
        	// bitmap null. In getScaleFactor this type keeps a base factor of 1.0.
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
		
		// Still null here if no branch above matched the widgetType and position pair.
		return bitmap;
	}
		
}
