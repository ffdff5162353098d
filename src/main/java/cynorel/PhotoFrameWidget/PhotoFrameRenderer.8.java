package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import java.util.ArrayList;
import cynorel.PhotoFrameWidget.database.CustomFrame;
import cynorel.PhotoFrameWidget.database.CustomFrameDatabase;

/**
 * Renders the widget frame views into one shared, reusable bitmap. Each layout is laid out in
 * fixed units, 440 or 220 wide, multiplied by a scale. The photo is loaded at the unscaled size of
 * its window.
 */
public final class PhotoFrameRenderer {

	private Bitmap cachedBitmap = null;
	private Canvas cachedCanvas = null;
	private Bitmap frameBitmap = null;
	private Canvas frameCanvas = null;
	private Bitmap tempBitmap = null;
	private Canvas tempCanvas = null;
	private Paint paint = new Paint();
	private MyUtil util = new MyUtil();
	
	private float largeScale = 0.7f;
	private float smallScale = 0.6f;
	private float scale = 1;
	
	/**
	 * Draws the basic landscape frame view with the photo inside a fixed margin.
	 */
	public final Bitmap renderFrame(Context context, WidgetSettings settings, String frameLabelText, int opacity) {
		float scale = largeScale;
		scale *= MyUtil.getScaleFactor(context, settings);
		// With largeScale 0.7 and a scale factor of 1, this gives 308x210 pixels.
		int width = (int)(440*scale);
		int height = (int)(300*scale);		
		
		// frameBitmap and frameCanvas are shared by every render method. A bitmap is created only
		// when none is held; otherwise the existing one is cleared and reused. Its size and config
		// therefore stay as set by the call that created it, until a labelled save releases it.
		if (frameBitmap == null) {
			// A labelled frame gets ARGB_8888 at 4 bytes per pixel; otherwise ARGB_4444 halves
			// that. At a scale factor of 1, the 308x210 frame costs 258,720 bytes against 129,360.
			if (frameLabelText.length() > 0) {
				frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			} else {
				frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
			}
			
			frameCanvas = new Canvas(frameBitmap);
		} else {
			frameBitmap.eraseColor(Color.TRANSPARENT);
		}
		
		Bitmap photoBitmap = null;
		if (settings.name.length() > 0) {			
	        
			// 이미지를 보여준다.
			try {
		     	MyUtil util = new MyUtil();
				// The requested size is the unscaled photo window: 440 - 2*67 = 306 wide by 300 -
				// 2*53 = 194 high.
				photoBitmap = util.loadBitmap(context, settings.name, 306, 194, settings.marginLeft, settings);
	     	} catch (OutOfMemoryError memError) {
	     		memError.printStackTrace();
				
				photoBitmap = null;
	     	} catch (Exception e) {
	     		e.printStackTrace();
	     		
	    		photoBitmap = null;
	    	}
			
			if (photoBitmap != null) {
				Drawable photoDrawable = new BitmapDrawable(photoBitmap);
				// The photo window keeps a 67-unit side margin and a 53-unit top and bottom
				// margin. At scale 0.7 the casts give 46 and 37, so the window runs from (46, 37)
				// to (262, 173).
				photoDrawable.setBounds((int)(67*scale), (int)(53*scale), width - (int)(67*scale), height - (int)(53*scale));
				// The returned drawable is the one drawn, so the result must be assigned back.
				photoDrawable = applyEffectToDrawable(photoDrawable, opacity, true);
				photoDrawable.draw(frameCanvas);
			} else {
				Drawable photoDrawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
				photoDrawable.setBounds((int)(67*scale), (int)(53*scale), width - (int)(67*scale), height - (int)(53*scale));
				photoDrawable = applyEffectToDrawable(photoDrawable, opacity, false);
				photoDrawable.draw(frameCanvas);
			}			
		} else {
			Drawable photoDrawable = context.getResources().getDrawable(R.drawable.wallpaper);
			photoDrawable.setBounds((int)(67*scale), (int)(53*scale), width - (int)(67*scale), height - (int)(53*scale));
			photoDrawable = applyEffectToDrawable(photoDrawable, opacity, false);
			photoDrawable.draw(frameCanvas);
		}
		
		if (settings.muted) {
			flipBackBitmap();
		}
		
		return frameBitmap;
	}
	
	/**
	 * Draws the landscape frame view with an overlay and the date text.
	 * When a label is given and this is not the main view, the result is saved and released.
	 */
	public final Bitmap renderLandscapeFrame(Context context, Drawable photoFrameDrawable, WidgetSettings settings, int overlayResource,
			String frameLabelText, int opacityLevel, boolean isMain) {
		// A labelled render uses the scale field and an unlabelled one uses 1.0. The main view
		// always uses 1.0 before the screen factor is applied.
		float scale = (frameLabelText.length() > 0) ? this.scale : 1.0f;
		if (isMain) scale = 1.0f;
		scale *= MyUtil.getScaleFactor(context, settings);
		int width = (int)(440*scale);
		int height = (int)(300*scale);
		
		if (frameBitmap == null) {
			if (frameLabelText.length() > 0) {
				frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			} else {
				frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
			}
			
			frameCanvas = new Canvas(frameBitmap);
		} else {
			frameBitmap.eraseColor(Color.TRANSPARENT);
		}
		
		Bitmap photoBitmap = null;
		
		// fallback shown when the photo cannot be loaded
		if (settings.name.length() > 0) {
			photoFrameDrawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
		}
		
		if (settings.name.length() > 0) {
			// 이미지를 보여준다.
			try {
		     	MyUtil util = new MyUtil();
				photoBitmap = util.loadBitmap(context, settings.name, 306, 194, settings.marginLeft, settings);
	     	} catch (OutOfMemoryError memError) {
	     		memError.printStackTrace();
				
				photoBitmap = null;
	     	} catch (Exception e) {
	     		e.printStackTrace();
	     		
	    		photoBitmap = null;
	    	}
			
			if (photoBitmap != null) {
				Drawable photoDrawable = new BitmapDrawable(photoBitmap);
				photoDrawable.setBounds((int)(67*scale), (int)(53*scale), width - (int)(67*scale), height - (int)(53*scale));
				photoDrawable = applyEffectToDrawable(photoDrawable, opacityLevel, true);
				photoDrawable.draw(frameCanvas);
				Log.d("jsptest", "Width = " + (photoDrawable.getBounds().right - photoDrawable.getBounds().left) + ", Height = " + (photoDrawable.getBounds().bottom - photoDrawable.getBounds().top));
			} else {
				photoFrameDrawable.setBounds((int)(67*scale), (int)(53*scale), width - (int)(67*scale), height - (int)(53*scale));
				photoFrameDrawable = applyEffectToDrawable(photoFrameDrawable, opacityLevel, false);
				photoFrameDrawable.draw(frameCanvas);
			}			
		} else {
			photoFrameDrawable.setBounds((int)(67*scale), (int)(53*scale), width - (int)(67*scale), height - (int)(53*scale));
			photoFrameDrawable = applyEffectToDrawable(photoFrameDrawable, opacityLevel, false);
			photoFrameDrawable.draw(frameCanvas);
		}
		
		// The overlay is drawn after the photo so its artwork covers the photo edges. The text
		// follows so it sits on top of both.
		Drawable overlayDrawable = context.getResources().getDrawable(overlayResource);
		overlayDrawable.setBounds(0, 0, width, height);
		overlayDrawable.draw(frameCanvas);
		
		drawTextItem(context, settings, frameCanvas, (float)0.52*scale, (float)1.0);
		
		// flipBackBitmap runs after all drawing and before any save, so whatever it does to
		// frameBitmap is in the saved file.
		if (settings.muted) {
			flipBackBitmap();
		}
		
		// Once the labelled image is written out, the bitmap is recycled and both fields are
		// cleared. This call then returns null, and the next render allocates a fresh bitmap at
		// its own size and config. Saving must come before recycle, which frees the pixels.
		if (!isMain && frameLabelText.length() > 0) {
			saveBitmapToFile(context, frameBitmap, frameLabelText);	
			frameBitmap.recycle();
			frameBitmap = null;
			frameCanvas = null;
		}
		
		return frameBitmap;
	}
	
	/**
	 * Draws the small square frame view.
	 */
	public final Bitmap renderSquareFrame2(Context context, Drawable photoFrameDrawable, WidgetSettings settings, 
			String frameLabelText, int opacityLevel) {
		// Square views use smallScale 0.6, giving 264x264 at a scale factor of 1.
		float scale = smallScale;
		scale *= MyUtil.getScaleFactor(context, settings);
		int width = (int)(440*scale);
		int height = (int)(440*scale);
		
		if (frameBitmap == null) {
			if (frameLabelText.length() > 0) {
				frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			} else {
				frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
			}
			
			frameCanvas = new Canvas(frameBitmap);
		} else {
			frameBitmap.eraseColor(Color.TRANSPARENT);
		}
		
		Bitmap photoBitmap = null;
		
		// fallback shown when the photo cannot be loaded
		if (settings.name.length() > 0) {
			photoFrameDrawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
		}
		
		// A name whose file does not exist skips the load and falls to the else branch. That
		// branch draws the sdcardnotconnect drawable set just above.
		if (MyUtil.fileExists(settings.name) && settings.name.length() > 0) {
			// 이미지를 보여준다.
			try {
		     	MyUtil util = new MyUtil();
				// 440 - 75 - 78 = 287 wide and 440 - 89 - 93 = 258 high, matching the window
				// bounds below.
				photoBitmap = util.loadBitmap(context, settings.name, 287, 258, settings.marginLeft, settings);
	     	} catch (OutOfMemoryError memError) {
	     		memError.printStackTrace();
				
				photoBitmap = null;
	     	} catch (Exception e) {
	     		e.printStackTrace();
	     		
	    		photoBitmap = null;
	    	}
			
			if (photoBitmap != null) {
				Drawable photoDrawable = new BitmapDrawable(photoBitmap);
				photoDrawable.setBounds((int)(75*scale), (int)(89*scale), width - (int)(78*scale), height - (int)(93*scale));
				photoDrawable = applyEffectToDrawable(photoDrawable, opacityLevel, true);
				photoDrawable.draw(frameCanvas);
			} else {
				photoFrameDrawable.setBounds((int)(75*scale), (int)(89*scale), width - (int)(78*scale), height - (int)(93*scale));
				photoFrameDrawable = applyEffectToDrawable(photoFrameDrawable, opacityLevel, false);
				photoFrameDrawable.draw(frameCanvas);
			}		
			
			
		} else {
			photoFrameDrawable.setBounds((int)(75*scale), (int)(89*scale), width - (int)(78*scale), height - (int)(93*scale));
			photoFrameDrawable = applyEffectToDrawable(photoFrameDrawable, opacityLevel, false);
			photoFrameDrawable.draw(frameCanvas);
		}
		
		return frameBitmap;
	}
	
	/**
	 * Draws the large square frame view.
	 */
	public final Bitmap renderLargeSquareFrame(Context context, Drawable photoFrameDrawable, WidgetSettings settings, 
			String frameLabelText, int opacityLevel) {
		float scale = smallScale;
		scale *= MyUtil.getScaleFactor(context, settings);
		int width = (int)(440*scale);
		int height = (int)(440*scale);
		
		if (frameBitmap == null) {
			if (frameLabelText.length() > 0) {
				frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);					
			} else {			
				frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);					
			}
			
			frameCanvas = new Canvas(frameBitmap);
		} else {
			frameBitmap.eraseColor(Color.TRANSPARENT);
		}
		
		Bitmap photoBitmap = null;
		
		// fallback shown when the photo cannot be loaded
		if (settings.name.length() > 0) {
			photoFrameDrawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
		}
		
		if (MyUtil.fileExists(settings.name) && settings.name.length() > 0) {
			// 이미지를 보여준다.
			try {
		     	MyUtil util = new MyUtil();
				// 440 - 58 - 55 = 327 each way, matching the window bounds below.
				photoBitmap = util.loadBitmap(context, settings.name, 327, 327, settings.marginLeft, settings);
	     	} catch (OutOfMemoryError memError) {
	     		memError.printStackTrace();
				photoBitmap = null;					
	     	} catch (Exception e) {
	     		e.printStackTrace();
	    		photoBitmap = null;
	    	}
			
			if (photoBitmap != null) {
				Drawable photoDrawable = new BitmapDrawable(photoBitmap);
				photoDrawable.setBounds((int)(58*scale), (int)(51*scale), width - (int)(55*scale), height - (int)(62*scale));
				photoDrawable = applyEffectToDrawable(photoDrawable, opacityLevel, true);
				photoDrawable.draw(frameCanvas);
			} else {
				photoFrameDrawable.setBounds((int)(58*scale), (int)(51*scale), width - (int)(55*scale), height - (int)(62*scale));
				photoFrameDrawable = applyEffectToDrawable(photoFrameDrawable, opacityLevel, false);
				photoFrameDrawable.draw(frameCanvas);
			}
			
		} else {
			photoFrameDrawable.setBounds((int)(58*scale), (int)(51*scale), width - (int)(55*scale), height - (int)(62*scale));
			photoFrameDrawable = applyEffectToDrawable(photoFrameDrawable, opacityLevel, false);
			photoFrameDrawable.draw(frameCanvas);
		}
		
		if (settings.muted) {
			flipBackBitmap();
		}
		
		return frameBitmap;
	}
	
	
	public final Bitmap renderTallFrame(Context context, Drawable photoFrameDrawable, WidgetSettings settings, String frameLabelText,
			int opacityLevel) {
		float scale = smallScale;
		scale *= MyUtil.getScaleFactor(context, settings);
		int width = (int)(440*scale);
		int height = (int)(440*scale);
		
		if (frameBitmap == null) {
			if (frameLabelText.length() > 0) {
				frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);					
			} else {			
				frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);					
			}
			
			frameCanvas = new Canvas(frameBitmap);
		} else {
			frameBitmap.eraseColor(Color.TRANSPARENT);
		}
		
		Bitmap photoBitmap = null;
		
		// fallback shown when the photo cannot be loaded
		if (settings.name.length() > 0) {
			photoFrameDrawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
		}
		
		if (MyUtil.fileExists(settings.name) && settings.name.length() > 0) {
			// 이미지를 보여준다.
			try {
		     	MyUtil util = new MyUtil();
				// 440 - 85 - 59 = 296 wide and 440 - 65 - 125 = 250 high, matching the window
				// bounds below.
				photoBitmap = util.loadBitmap(context, settings.name, 296, 250, settings.marginLeft, settings);
	     	} catch (OutOfMemoryError memError) {
	     		memError.printStackTrace();
				photoBitmap = null;					
	     	} catch (Exception e) {
	     		e.printStackTrace();
	    		photoBitmap = null;
	    	}
			
			if (photoBitmap != null) {
				Drawable photoDrawable = new BitmapDrawable(photoBitmap);
				photoDrawable.setBounds((int)(85*scale), (int)(65*scale), width - (int)(59*scale), height - (int)(125*scale));
				photoDrawable = applyEffectToDrawable(photoDrawable, opacityLevel, true);
				photoDrawable.draw(frameCanvas);
			} else {
				photoFrameDrawable.setBounds((int)(85*scale), (int)(65*scale), width - (int)(59*scale), height - (int)(125*scale));
				photoFrameDrawable = applyEffectToDrawable(photoFrameDrawable, opacityLevel, false);
				photoFrameDrawable.draw(frameCanvas);
			}
			
		} else {
			photoFrameDrawable.setBounds((int)(85*scale), (int)(65*scale), width - (int)(59*scale), height - (int)(125*scale));
			photoFrameDrawable = applyEffectToDrawable(photoFrameDrawable, opacityLevel, false);				
			photoFrameDrawable.draw(frameCanvas);
		}
		
		if (settings.muted) {
			flipBackBitmap();
		}
		
		return frameBitmap;
	}
	

	/**
	 * Draws the photo stretched over a frame whose size depends on the width type.
	 */
	public final Bitmap renderLayoutFrame(Context context, WidgetSettings settings, String frameLabelText, int opacityLevel) {
		float scale = largeScale;
		scale *= MyUtil.getScaleFactor(context, settings);
		// width and height here are the unscaled frame dimensions for the width type. The photo is
		// requested at that size, then stretched with no margin over the whole scaled bitmap.
		float width = MyUtil.getFrameWidth(context, settings.widthType);
		float height = MyUtil.getFrameHeight(context, settings.widthType);
		int applyWidth = (int)(width * scale);
		int applyHeight = (int)(scale * height);
		
		if (frameBitmap == null) {
			if (frameLabelText.length() > 0) {
				frameBitmap = Bitmap.createBitmap(applyWidth, applyHeight, Bitmap.Config.ARGB_8888);
			} else {
				frameBitmap = Bitmap.createBitmap(applyWidth, applyHeight, Bitmap.Config.ARGB_4444);
			}
			
			frameCanvas = new Canvas(frameBitmap);
		} else {
			frameBitmap.eraseColor(Color.TRANSPARENT);
		}
		
		Bitmap photoBitmap = null;
		if (settings.name.length() > 0) {	
	        
			// 이미지를 보여준다.
			try {
		     	MyUtil util = new MyUtil();
				photoBitmap = util.loadBitmap(context, settings.name, (int)width, (int)height, settings.marginLeft, settings);
	     	} catch (OutOfMemoryError memError) {
	     		memError.printStackTrace();
				
				photoBitmap = null;
	     	} catch (Exception e) {
	     		e.printStackTrace();
	     		
	    		photoBitmap = null;
	    	}
			
			if (photoBitmap != null) {
				Drawable photoDrawable = new BitmapDrawable(photoBitmap);
				photoDrawable.setBounds(0, 0, applyWidth, applyHeight);
				photoDrawable = applyEffectToDrawable(photoDrawable, opacityLevel, true);
				photoDrawable.draw(frameCanvas);
			} else {
				Drawable photoDrawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
				photoDrawable.setBounds(0, 0, applyWidth, applyHeight);
				photoDrawable = applyEffectToDrawable(photoDrawable, opacityLevel, false);
				photoDrawable.draw(frameCanvas);
			}			
		} else {
			Drawable photoDrawable = context.getResources().getDrawable(R.drawable.wallpaper);
			photoDrawable.setBounds(0, 0, applyWidth, applyHeight);
			photoDrawable = applyEffectToDrawable(photoDrawable, opacityLevel, false);
			photoDrawable.draw(frameCanvas);
		}
		
		if (settings.muted) {
			flipBackBitmap();
		}
		
		return frameBitmap;
	}
	
	/**
	 * Draws a custom frame loaded from the database, item by item, clipped to its image area.
	 */
	public final Bitmap createPhotoFrame(Context context, WidgetSettings settings, String frameLabelText, int opacityLevel) {
		float scale = largeScale;
		scale *= MyUtil.getScaleFactor(context, settings);
		float width = MyUtil.getFrameWidth(context, settings.widthType);
		float height = MyUtil.getFrameHeight(context, settings.widthType);
		int applyWidth = (int)(width * scale);
		int applyHeight = (int)(scale * height);
		
		if (frameBitmap == null) {
			if (frameLabelText.length() > 0) {
				frameBitmap = Bitmap.createBitmap(applyWidth, applyHeight, Bitmap.Config.ARGB_8888);
			} else {
				frameBitmap = Bitmap.createBitmap(applyWidth, applyHeight, Bitmap.Config.ARGB_4444);
			}
			
			frameCanvas = new Canvas(frameBitmap);
		} else {
			frameBitmap.eraseColor(Color.TRANSPARENT);
		}
		
		CustomFrameDatabase db = new CustomFrameDatabase(context);
		db.open();
		
		// The database is closed right after loading; only the returned frame object is used
		// below.
		CustomFrame frame = db.loadFrame(settings.folderPath, settings.widthType);
		db.close();
		
		// ratioX and ratioY map frame units to bitmap pixels.
		float ratioX = applyWidth / frame.frameWidth;
		float ratioY = applyHeight / frame.frameHeight;
		
		ArrayList<FrameItem> items = frame.parseItems();
		
		// clip drawing to the centered image area of the frame
		Path mask = new Path();
		// The image area is centered. For example, a 400-wide frame with a 300-wide image spans 50
		// to 350 in frame units, each multiplied by ratioX.
		mask.addRect(
				new RectF(
						((frame.frameWidth-frame.imageWidth)/(float)2) * ratioX, 
						((frame.frameHeight-frame.imageHeight)/(float)2) * ratioY, 
						((frame.frameWidth-frame.imageWidth)/(float)2 + frame.imageWidth) * ratioX, 
						((frame.frameHeight-frame.imageHeight)/(float)2 + frame.imageHeight) * ratioY),
						Path.Direction.CCW);	
		// The clip is never restored. It stays on frameCanvas for any later render on the same
		// canvas, until the bitmap is released and a new canvas is made.
		frameCanvas.clipPath(mask);
		
		// Items are drawn in list order, so later items paint over earlier ones. The unscaled
		// frame size and the item index are passed through.
		for (int i=0; i<items.size(); i++) {
			drawPhotoItem(context, settings, ratioX,  ratioY, items.get(i), frameCanvas, frame, (int)width, (int)height, opacityLevel, i);
		}
		
		if (settings.muted) {
			flipBackBitmap();
		}
		
		return frameBitmap;
	}
	
	public final Bitmap renderSimpleFrame(Context context, Drawable photoFrameDrawable, WidgetSettings settings, int overlayResource,
			String frameLabelText, int opacityLevel, boolean isMain) {
		float scale = (frameLabelText.length() > 0) ? this.scale : 1.0f;
		if (isMain) scale = 1.0f;
		scale *= MyUtil.getScaleFactor(context, settings);
		int width = (int)(220*scale);
		int height = (int)(280*scale);
		
		if (frameBitmap == null) {
			if (frameLabelText.length() > 0) {
				frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			} else {
				frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
			}
			
			frameCanvas = new Canvas(frameBitmap);
		} else {
			frameBitmap.eraseColor(Color.TRANSPARENT);
		}
		
		// The background is drawn first; the photo, overlay and text then paint over it in that
		// order.
		Drawable backDrawable = context.getResources().getDrawable(R.drawable.simple2x2back2);
		backDrawable.setBounds(0, 0, width, height);
		backDrawable.draw(frameCanvas);
		
		Bitmap photoBitmap = null;
		
		// fallback shown when the photo cannot be loaded
		if (settings.name.length() > 0) {
			photoFrameDrawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
		}
				
		if (settings.name.length() > 0) {			
			// 이미지를 보여준다.
			try {
		     	MyUtil util = new MyUtil();
				// 220 - 25 - 30 = 165 wide and 280 - 60 - 60 = 160 high, matching the window
				// bounds below.
				photoBitmap = util.loadBitmap(context, settings.name, 165, 160, settings.marginLeft, settings);
	     	} catch (OutOfMemoryError memError) {
	     		memError.printStackTrace();
				photoBitmap = null;
	     	} catch (Exception e) {
	     		e.printStackTrace();
	    		photoBitmap = null;
	    	}
			
			if (photoBitmap != null) {			
				Drawable photoDrawable = new BitmapDrawable(photoBitmap);
				photoDrawable.setBounds((int)(25*scale), (int)(60*scale), width - (int)(30*scale), height - (int)(60*scale));
				photoDrawable = applyEffectToDrawable(photoDrawable, opacityLevel, true);
				photoDrawable.draw(frameCanvas);
			} else {
				photoFrameDrawable.setBounds((int)(25*scale), (int)(60*scale), width - (int)(30*scale), height - (int)(60*scale));
				photoFrameDrawable = applyEffectToDrawable(photoFrameDrawable, opacityLevel, false);
				photoFrameDrawable.draw(frameCanvas);
			}
		} else {
			photoFrameDrawable.setBounds((int)(25*scale), (int)(60*scale), width - (int)(30*scale), height - (int)(60*scale));
			photoFrameDrawable = applyEffectToDrawable(photoFrameDrawable, opacityLevel, false);
			photoFrameDrawable.draw(frameCanvas);
		}
		
		Drawable overlayDrawable = context.getResources().getDrawable(overlayResource);
		overlayDrawable.setBounds(0, 0, width, height);
		overlayDrawable.draw(frameCanvas);
		
		drawTextItem(context, settings, frameCanvas, (float)0.52*scale, (float)1.0);
		
		if (settings.muted) {
			flipBackBitmap();
		}
		
		if (!isMain && frameLabelText.length() > 0) {
			saveBitmapToFile(context, frameBitmap, frameLabelText);
			frameBitmap.recycle();
			frameBitmap = null;
			frameCanvas = null;
		}
		
		return frameBitmap;
	}
	
	public final Bitmap renderStampFrame(Context context, Drawable photoFrameDrawable, WidgetSettings settings, int overlayResource,
			String frameLabelText, int opacityLevel, boolean isMain) {
		float scale = (frameLabelText.length() > 0) ? this.scale : 1.0f;
		if (isMain) scale = 1.0f;
		scale *= MyUtil.getScaleFactor(context, settings);
		int width = (int)(220*scale);
		int height = (int)(280*scale);
		
		if (frameBitmap == null) {
			if (frameLabelText.length() > 0) {
				frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);				
			} else {				
				frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);				
			}
			
			frameCanvas = new Canvas(frameBitmap);
		} else {
			frameBitmap.eraseColor(Color.TRANSPARENT);
		}
		
		// The stamp background is drawn first so the photo, overlay and text land on top of it.
		Drawable backDrawable = context.getResources().getDrawable(R.drawable.stamp);
		backDrawable.setBounds(0, 0, width, height);
		backDrawable.draw(frameCanvas);
		
		Bitmap photoBitmap = null;
		
		// fallback shown when the photo cannot be loaded
		if (settings.name.length() > 0) {
			photoFrameDrawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
		}
			
		
		if (settings.name.length() > 0) {
			// 이미지를 보여준다.
			try {
		     	MyUtil util = new MyUtil();
				// 220 - 60 - 30 = 130 wide and 280 - 51 - 68 = 161 high, matching the window
				// bounds below.
				photoBitmap = util.loadBitmap(context, settings.name, 130, 161, settings.marginLeft, settings);
	     	} catch (OutOfMemoryError memError) {
	     		memError.printStackTrace();
				photoBitmap = null;
	     	} catch (Exception e) {
	     		e.printStackTrace();
	    		photoBitmap = null;
	    	}
			
			if (photoBitmap != null) {
				Drawable photoDrawable = new BitmapDrawable(photoBitmap);
				photoDrawable.setBounds((int)(60*scale), (int)(51*scale), width - (int)(30*scale), height - (int)(68*scale));
				photoDrawable = applyEffectToDrawable(photoDrawable, opacityLevel, true);
				photoDrawable.draw(frameCanvas);
			} else {
				photoFrameDrawable.setBounds((int)(60*scale), (int)(51*scale), width - (int)(30*scale), height - (int)(68*scale));
				photoFrameDrawable = applyEffectToDrawable(photoFrameDrawable, opacityLevel, false);
				photoFrameDrawable.draw(frameCanvas);
			}
			
		} else {
			photoFrameDrawable.setBounds((int)(60*scale), (int)(51*scale), width - (int)(30*scale), height - (int)(68*scale));
			photoFrameDrawable = applyEffectToDrawable(photoFrameDrawable, opacityLevel, false);
			photoFrameDrawable.draw(frameCanvas);
		}
		
		Drawable overlayDrawable = context.getResources().getDrawable(overlayResource);
		overlayDrawable.setBounds(0, 0, width, height);
		overlayDrawable.draw(frameCanvas);
		
		drawTextItem(context, settings, frameCanvas, (float)0.52*scale, (float)1.0);
		
		if (settings.muted) {
			flipBackBitmap();
		}
		
		// As in the other labelled views, the saved bitmap is released here, so a non-main
		// labelled call returns null.
		if (!isMain && frameLabelText.length() > 0) {
			saveBitmapToFile(context, frameBitmap, frameLabelText);			
			frameBitmap.recycle();
			frameBitmap = null;
			frameCanvas = null;
		}
		
		return frameBitmap;
	}
}
