package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Renders one frame layout into a single reused bitmap. frameBitmap and frameCanvas persist
 * between calls and are shared by every render method. A reused bitmap keeps the size and config
 * of the call that created it, so w and h only take effect when frameBitmap is null.
 */
public final class PhotoFrameRenderer {
	private Bitmap workBitmap = null;
	private Canvas workCanvas = null;
	private Bitmap frameBitmap = null;
	private Canvas frameCanvas = null;
	private Bitmap tempBitmap = null;
	private Paint paint = new Paint();
	private MyUtil util = new MyUtil();
	
	private float baseScale = 1.0F;
	private float scale = 1.0F;
	
	/**
	 * Full frame at 440 x 590 times ratio. Layers go background, photo, frame overlay, text, then
	 * the optional flip.
	 */
	public final Bitmap renderFrame2(Context context, Drawable imageDrawable, FrameConfig frame, int frameId, String savePath, int imageType, boolean bigmode) {
		float ratio;
		// Only a non-bigmode save uses the stored scale. Screen renders and bigmode saves start at
		// 1.
		if (savePath.length() > 0)	ratio = bigmode ? 1.f : scale;
		else				ratio = 1.f;
		
		// The frame's own factor multiplies in. With scale 1.5 and factor 1 the canvas is 660 x
		// 885 (440 and 590 times 1.5, truncated).
		ratio *= MyUtil.getScaleFactor(context, frame);

		Canvas cachedCanvas;
		int w = (int) (440 * ratio);
		int h = (int) (590 * ratio);
		
		if (frameBitmap == null)
		{
			// Saved output gets 8888 colour; on-screen renders use 4444, half the memory per
			// pixel.
			if (savePath.length() > 0)
				frameBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			else
				frameBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
			frameCanvas = new Canvas(frameBitmap);
		}
		else 
		{
			// The reused bitmap is cleared to transparent so nothing from the previous render
			// shows through.
			frameBitmap.eraseColor(Color.TRANSPARENT);
		}
		cachedCanvas = frameCanvas;

		Bitmap bitmap = null;
		Drawable backd = context.getResources().getDrawable(R.drawable.frame4x4_2_back);
		backd.setBounds(0, 0, w, h);
		backd.draw(cachedCanvas);

		// With a file name set, the placeholder replaces the caller's drawable up front. It is
		// what gets drawn whenever loading fails.
		if (frame.name.length() > 0) imageDrawable	= context.getResources().getDrawable(R.drawable.sdcardnotconnect);		

		if (frame.name.length() > 0)
		{
			// Out of memory is caught as well as ordinary exceptions. Either way bitmap stays null
			// and the placeholder branch draws instead.
			try { 
				MyUtil util = new MyUtil();
				// The requested size matches the photo window below at ratio 1: 65..381 by 70..545
				// is 316 x 475.
				bitmap = util.loadBitmap(context, frame.name, 316, 475, frame.marginLeft, frame);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				bitmap			= null;						
			} catch (Exception e) {
				e.printStackTrace();
				bitmap			= null;
			}

			if (bitmap != null)
			{
				imageDrawable = new BitmapDrawable(bitmap);
				imageDrawable.setBounds((int)(65 * ratio), (int)(70 * ratio),
										w - (int)(59 * ratio), h - (int)(45 * ratio));			
				imageDrawable = applyEffectToDrawable(imageDrawable, imageType, true);

				imageDrawable.draw(cachedCanvas);
			
			}
			else
			{
				imageDrawable.setBounds((int)(65 * ratio), (int)(70 * ratio),
										w - (int)(59 * ratio), h - (int)(45 * ratio));
				imageDrawable = applyEffectToDrawable(imageDrawable, imageType, false);
				imageDrawable.draw(cachedCanvas);			
			}
		}
		else
		{
			imageDrawable.setBounds((int)(65 * ratio), (int)(70 * ratio),
									w - (int)(59 * ratio), h - (int)(45 * ratio));
			imageDrawable = applyEffectToDrawable(imageDrawable, imageType, false);
			imageDrawable.draw(cachedCanvas);
		}

		// The overlay is drawn after the photo so its artwork covers the photo's edges.
		Drawable  drawable	= context.getResources().getDrawable(frameId);
		
		drawable.setBounds(0, 0, w, h);
		drawable.draw(cachedCanvas);
		
		float xpos = 0.905F * ratio;
		float ypos = 1.8F;
		
		// xpos follows ratio; ypos is passed as a fixed 1.8 at every scale.
		drawTextItem(context, frame, cachedCanvas, xpos, ypos);
		
		// Runs after the text is drawn, so flipBackBitmap acts on the finished image including the
		// text.
		if (frame.muted)
		{
			flipBackBitmap();
		}		

		// A non-bigmode save writes the file, recycles the bitmap and returns null; the next call
		// allocates a fresh bitmap at its own size. A bigmode call skips the save and returns the
		// bitmap.
		if (savePath.length() > 0 && bigmode != true)
		{
			saveBitmapToFile(context, frameBitmap, savePath);
			
			// Clearing the fields makes the next render allocate instead of drawing on a recycled
			// bitmap.
			frameBitmap.recycle();
			frameBitmap = null;
			frameCanvas = null;
		}

		return frameBitmap;		
	}
	
	
	/**
	 * 240 x 240 preview with no background, overlay or text. Nothing is saved even when savePath
	 * is set; savePath only picks the bitmap config.
	 */
	public final Bitmap renderPreview2(Context context, Drawable imageDrawable, FrameConfig frame, String savePath, int imageType)
	{
		// Previews are sized by baseScale, never by scale, whatever savePath holds.
		float ratio = baseScale;
		ratio *= MyUtil.getScaleFactor(context, frame);

		Canvas cachedCanvas;
		int w = (int) (240 * ratio);
		int h = (int) (240 * ratio);

		if (frameBitmap == null)
		{
			if (savePath.length() > 0)
				frameBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			else
				frameBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
			frameCanvas = new Canvas(frameBitmap);
		}
		else 
		{
			frameBitmap.eraseColor(Color.TRANSPARENT);
		}
		cachedCanvas = frameCanvas;
		
		Bitmap bitmap = null;
		
		if (frame.name.length() > 0) imageDrawable	= context.getResources().getDrawable(R.drawable.sdcardnotconnect);		
		
		// A name whose file is missing still shows the placeholder set just above. An empty name
		// draws the caller's drawable on either branch.
		if (util.fileExists(frame.name) == true)
		{
			if (frame.name.length() > 0)
			{
			
				try { 
					MyUtil util = new MyUtil();
					// 172 x 123 matches the preview window 23..195 by 27..150 at ratio 1.
					bitmap = util.loadBitmap(context, frame.name, 172, 123, frame.marginLeft, frame);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					bitmap			= null;		
				} catch (Exception e) {
					e.printStackTrace();
					bitmap			= null;
				}		
				if (bitmap != null)
				{
					imageDrawable = new BitmapDrawable(bitmap);
					imageDrawable.setBounds((int)(23 * ratio), (int)(27 * ratio),
											w - (int)(45 * ratio), h - (int)(90 * ratio));
					imageDrawable = applyEffectToDrawable(imageDrawable, imageType, true);					
					imageDrawable.draw(cachedCanvas);
				}
				else
				{
					imageDrawable.setBounds((int)(23 * ratio), (int)(27 * ratio),
											w - (int)(45 * ratio), h - (int)(90 * ratio));
					imageDrawable = applyEffectToDrawable(imageDrawable, imageType, false);					
					imageDrawable.draw(cachedCanvas);
				}
			
			}
			else
			{
				imageDrawable.setBounds((int)(23 * ratio), (int)(27 * ratio),
										w - (int)(45 * ratio), h - (int)(90 * ratio));
				imageDrawable = applyEffectToDrawable(imageDrawable, imageType, false);					
				imageDrawable.draw(cachedCanvas);
			}
		}
		else
		{
			imageDrawable.setBounds((int)(23 * ratio), (int)(27 * ratio),
									w - (int)(45 * ratio), h - (int)(90 * ratio));
			imageDrawable = applyEffectToDrawable(imageDrawable, imageType, false);					
			imageDrawable.draw(cachedCanvas);
		}
		
		
		if (frame.muted)
		{
			flipBackBitmap();
		}

		return frameBitmap;		
		
	}
	
//////////////////////////////////////////////////////////////////////////////
//3번 프레임
/////////////////////////////////////////////////////////////////////////////	
	public final Bitmap renderFrame3(Context context, Drawable imageDrawable, FrameConfig frame, int frameId, String savePath, int imageType, boolean bigmode) {
		// Same flow as renderFrame2 with frame 3's background and photo window.
		float ratio;
		if (savePath.length() > 0)	ratio = bigmode ? 1.f : scale;
		else						ratio = 1.f;
		
		ratio *= MyUtil.getScaleFactor(context, frame);

		Canvas cachedCanvas;
		int w = (int) (440 * ratio);
		int h = (int) (590 * ratio);
		
		if (frameBitmap == null)
		{
			if (savePath.length() > 0)
				frameBitmap		= Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			else
				frameBitmap		= Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
			frameCanvas		= new Canvas(frameBitmap);
		}		
		else 
		{
			frameBitmap.eraseColor(Color.TRANSPARENT);
		}
		cachedCanvas		= frameCanvas;
		
		Bitmap bitmap = null;
		Drawable backd = context.getResources().getDrawable(R.drawable.frame4x4_3_back);
		backd.setBounds(0, 0, w, h);
		backd.draw(cachedCanvas);
		

		if (frame.name.length() > 0) imageDrawable	= context.getResources().getDrawable(R.drawable.sdcardnotconnect);		
		
		if (frame.name.length() > 0)
		{
			try { 
				
				MyUtil util = new MyUtil();
				// 312 x 401 matches the window 67..379 by 89..490 at ratio 1.
				bitmap			= util.loadBitmap(context, frame.name, 312, 401, frame.marginLeft, frame);
				
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				bitmap			= null;
					
			} catch (Exception e) {
				e.printStackTrace();
				bitmap			= null;
			}		
			if (bitmap != null)
			{
				imageDrawable = new BitmapDrawable(bitmap);
				imageDrawable.setBounds((int)(67 * ratio), (int)(89 * ratio),
										w - (int)(61 * ratio), h - (int)(100 * ratio));			
				imageDrawable = applyEffectToDrawable(imageDrawable, imageType, false);
				
				imageDrawable.draw(cachedCanvas);
			
			}
			else
			{
				imageDrawable.setBounds((int)(67 * ratio), (int)(89 * ratio),
										w - (int)(61 * ratio), h - (int)(100 * ratio));
				imageDrawable = applyEffectToDrawable(imageDrawable, imageType, false);
				imageDrawable.draw(cachedCanvas);				
			}
		}
		else
		{
			imageDrawable.setBounds((int)(67 * ratio), (int)(89 * ratio),
									w - (int)(61 * ratio), h - (int)(100 * ratio));
			imageDrawable = applyEffectToDrawable(imageDrawable, imageType, false);
			imageDrawable.draw(cachedCanvas);
		}

		Drawable  drawable	= context.getResources().getDrawable(frameId);
		
		drawable.setBounds(0, 0, w, h);
		drawable.draw(cachedCanvas);
		
		float xpos = 0.905F * ratio;
		float ypos = 1.8F;
		
		drawTextItem(context, frame, cachedCanvas, xpos, ypos);
		
		if (frame.muted)
		{
			flipBackBitmap();
		}

		// Same save-and-release rule as renderFrame2.
		if (savePath.length() > 0 && bigmode != true)
		{
			saveBitmapToFile(context, frameBitmap, savePath);
			
			frameBitmap.recycle();
			frameBitmap = null;
			frameCanvas = null;
		}

		return frameBitmap;		
	}
	
	/**
	 * Frame 3 preview; same flow as renderPreview2 with its own window.
	 */
	public final Bitmap renderPreview3(Context context, Drawable imageDrawable, FrameConfig frame, String savePath, int imageType)
	{
		float ratio = baseScale;
		ratio *= MyUtil.getScaleFactor(context, frame);
		
		Canvas cachedCanvas;
		int w = (int) (240 * ratio);
		int h = (int) (240 * ratio);
		
		if (frameBitmap == null)
		{
			if (savePath.length() > 0)
				frameBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			else
				frameBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
			frameCanvas = new Canvas(frameBitmap);
		}		
		else 
		{
			frameBitmap.eraseColor(Color.TRANSPARENT);
		}
		cachedCanvas = frameCanvas;
		
		Bitmap bitmap = null;
		
		if (frame.name.length() > 0) imageDrawable	= context.getResources().getDrawable(R.drawable.sdcardnotconnect);		
		
		if (util.fileExists(frame.name) == true)
		{
			if (frame.name.length() > 0)
			{
			
				try { 
					MyUtil util = new MyUtil();
					// 144 x 137 matches the window 36..180 by 27..164 at ratio 1.
					bitmap = util.loadBitmap(context, frame.name, 144, 137, frame.marginLeft, frame);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					bitmap			= null;		
				} catch (Exception e) {
					e.printStackTrace();
					bitmap			= null;
				}		
				if (bitmap != null)
				{
					imageDrawable = new BitmapDrawable(bitmap);
					imageDrawable.setBounds((int)(36 * ratio), (int)(27 * ratio),
											w - (int)(60 * ratio), h - (int)(76 * ratio));
					imageDrawable = applyEffectToDrawable(imageDrawable, imageType, true);
					imageDrawable.draw(cachedCanvas);
				}
				else
				{
					imageDrawable.setBounds((int)(36 * ratio), (int)(27 * ratio),
											w - (int)(60 * ratio), h - (int)(76 * ratio));
					imageDrawable = applyEffectToDrawable(imageDrawable, imageType, false);
					imageDrawable.draw(cachedCanvas);
				}
				
			}
			else
			{
				imageDrawable.setBounds((int)(36 * ratio), (int)(27 * ratio), 
										w - (int)(60 * ratio), h - (int)(76 * ratio));
				imageDrawable = applyEffectToDrawable(imageDrawable, imageType, false);
				imageDrawable.draw(cachedCanvas);
			}
		}
		else
		{
			imageDrawable.setBounds((int)(36 * ratio), (int)(27 * ratio), 
									w - (int)(60 * ratio), h - (int)(76 * ratio));
			imageDrawable = applyEffectToDrawable(imageDrawable, imageType, false);
			imageDrawable.draw(cachedCanvas);
		}
		
		if (frame.muted)
		{
			flipBackBitmap();
		}
		
		return frameBitmap;		
		
	}
	
//////////////////////////////////////////////////////////////////////////////
//5번 프레임
/////////////////////////////////////////////////////////////////////////////	
	public final Bitmap renderFrame5(Context context, Drawable imageDrawable, FrameConfig frame, int frameId, String savePath, int imageType, boolean bigmode) {
		// Frame 5 warps the photo onto a slanted quad instead of an axis-aligned window.
		float ratio;
		if (savePath.length() > 0)	ratio = bigmode ? 1.f : scale;
		else				ratio = 1.f;
		
		ratio *= MyUtil.getScaleFactor(context, frame);

		Canvas cachedCanvas;
		int w = (int) (440 * ratio);
		int h = (int) (590 * ratio);
		
		if (frameBitmap == null)
		{
			if (savePath.length() > 0)
				frameBitmap		= Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			else
				frameBitmap		= Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
			frameCanvas		= new Canvas(frameBitmap);
		}		
		else 
		{
			frameBitmap.eraseColor(Color.TRANSPARENT);
		}
		cachedCanvas		= frameCanvas;

		Bitmap bitmap			= null;
		
		Drawable backd			= context.getResources().getDrawable(R.drawable.frame4x4_5_back);
		backd.setBounds(0, 0, w, h);
		backd.draw(cachedCanvas);				

		if (frame.name.length() > 0) imageDrawable	= context.getResources().getDrawable(R.drawable.sdcardnotconnect);		
		
		if (frame.name.length() > 0)
		{
			try { 
				MyUtil util = new MyUtil();
				// 285 x 385 is the width and left-edge height of the quad below: 330 - 45 and 420
				// - 35.
				bitmap = util.loadBitmap(context, frame.name, 
										 285, 
										 385, 
										 frame.marginLeft, 
										 frame);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				bitmap			= null;								
			} catch (Exception e) {
				e.printStackTrace();
				bitmap			= null;
			}		
			if (bitmap != null)
			{
				// Corners are read from the bitmap applyEffect returns, so the mapping uses its
				// actual size.
				bitmap = applyEffect(bitmap, imageType);
				PointF[]	src = new PointF[4];
				PointF[]	dst = new PointF[4];
				
				src[0] = new PointF(0,				 0);
				src[1] = new PointF(0,				 bitmap.getHeight());
				src[2] = new PointF(bitmap.getWidth(),bitmap.getHeight());
				src[3] = new PointF(bitmap.getWidth(),0);

				// corners of the tilted photo area inside the frame
				dst[0] = new PointF(45 * ratio, 35 * ratio);
				dst[1] = new PointF(45 * ratio, 420 * ratio);
				// The right edge sits 70 units lower than the left (105 vs 35, 490 vs 420), which
				// produces the slant.
				dst[2] = new PointF(330 * ratio, 490 * ratio);
				dst[3] = new PointF(330 * ratio, 105 * ratio);
				
				
				float[] s = new float[8];
				float[] d = new float[8];
				
				s[0] = src[0].x; s[1] = src[0].y;
				s[2] = src[1].x; s[3] = src[1].y;
				s[4] = src[2].x; s[5] = src[2].y;
				s[6] = src[3].x; s[7] = src[3].y;
				
				d[0] = dst[0].x; d[1] = dst[0].y;
				d[2] = dst[1].x; d[3] = dst[1].y;
				d[4] = dst[2].x; d[5] = dst[2].y;
				d[6] = dst[3].x; d[7] = dst[3].y;

				
				// setPolyToPoly with four point pairs builds a perspective mapping. src and dst
				// list corners in the same order (top-left, bottom-left, bottom-right, top-right);
				// reordering one without the other mirrors or twists the photo.
				Matrix mat = new Matrix();
				
			    mat.setPolyToPoly(s, 0, d, 0, 4);
			    cachedCanvas.drawBitmap(bitmap, mat, paint);
			}
			else
			{
				// To warp the placeholder the same way as a photo, it is first rasterized into a
				// bitmap the size of these bounds, 348 x 504 at ratio 1.
				imageDrawable.setBounds((int)(60 * ratio), (int)(42 * ratio),
										w - (int)(32 * ratio), h - (int)(44 * ratio));
				
				
				// The temporary bitmap is 4444 even when the result is being saved.
				bitmap = Bitmap.createBitmap(imageDrawable.getBounds().width(), 
												 imageDrawable.getBounds().height(), 
												 Bitmap.Config.ARGB_4444);
				Canvas canvas = new Canvas(bitmap);
				// Width and height are read from the current bounds before the call replaces them.
				// The size is kept and only the origin moves to 0,0 for the temporary canvas.
				imageDrawable.setBounds(0, 0, 
										imageDrawable.getBounds().width(), imageDrawable.getBounds().height());
				imageDrawable.draw(canvas);

				bitmap = applyEffect(bitmap, imageType);
				PointF[]	src = new PointF[4];
				PointF[]	dst = new PointF[4];
				
				src[0] = new PointF(0,				 0);
				src[1] = new PointF(0,				 bitmap.getHeight());
				src[2] = new PointF(bitmap.getWidth(),bitmap.getHeight());
				src[3] = new PointF(bitmap.getWidth(),0);

				dst[0] = new PointF(45 * ratio, 35 * ratio);
				dst[1] = new PointF(45 * ratio, 420 * ratio);
				dst[2] = new PointF(330 * ratio, 490 * ratio);
				dst[3] = new PointF(330 * ratio, 105 * ratio);				
				
				
				float[] s = new float[8];
				float[] d = new float[8];
				
				s[0] = src[0].x; s[1] = src[0].y;
				s[2] = src[1].x; s[3] = src[1].y;
				s[4] = src[2].x; s[5] = src[2].y;
				s[6] = src[3].x; s[7] = src[3].y;
				
				d[0] = dst[0].x; d[1] = dst[0].y;
				d[2] = dst[1].x; d[3] = dst[1].y;
				d[4] = dst[2].x; d[5] = dst[2].y;
				d[6] = dst[3].x; d[7] = dst[3].y;

				
				Matrix mat = new Matrix();
				
			    mat.setPolyToPoly(s, 0, d, 0, 4);
			    cachedCanvas.drawBitmap(bitmap, mat, paint);
			}
		}
		else
		{
			imageDrawable.setBounds((int)(60 * ratio), (int)(42 * ratio),
									w - (int)(32 * ratio), h - (int)(44 * ratio));
			
			bitmap = Bitmap.createBitmap(imageDrawable.getBounds().width(), 
											 imageDrawable.getBounds().height(), 
											 Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(bitmap);
			imageDrawable.setBounds(0, 0, 
									imageDrawable.getBounds().width(), imageDrawable.getBounds().height());
			imageDrawable.draw(canvas);

			bitmap = applyEffect(bitmap, imageType);
			PointF[]	src = new PointF[4];
			PointF[]	dst = new PointF[4];
			
			src[0] = new PointF(0,				 0);
			src[1] = new PointF(0,				 bitmap.getHeight());
			src[2] = new PointF(bitmap.getWidth(),bitmap.getHeight());
			src[3] = new PointF(bitmap.getWidth(),0);

			dst[0] = new PointF(45 * ratio, 35 * ratio);
			dst[1] = new PointF(45 * ratio, 420 * ratio);
			dst[2] = new PointF(330 * ratio, 490 * ratio);
			dst[3] = new PointF(330 * ratio, 105 * ratio);							
			
			
			float[] s = new float[8];
			float[] d = new float[8];
			
			s[0] = src[0].x; s[1] = src[0].y;
			s[2] = src[1].x; s[3] = src[1].y;
			s[4] = src[2].x; s[5] = src[2].y;
			s[6] = src[3].x; s[7] = src[3].y;
			
			d[0] = dst[0].x; d[1] = dst[0].y;
			d[2] = dst[1].x; d[3] = dst[1].y;
			d[4] = dst[2].x; d[5] = dst[2].y;
			d[6] = dst[3].x; d[7] = dst[3].y;

			
			Matrix mat = new Matrix();
			
		    mat.setPolyToPoly(s, 0, d, 0, 4);
		    cachedCanvas.drawBitmap(bitmap, mat, paint);
		}		
		
		Drawable drawable = context.getResources().getDrawable(frameId);
		
		drawable.setBounds(0, 0, w, h);
		drawable.draw(cachedCanvas);				

		float xpos = 0.905F * ratio;
		float ypos = 1.8F;
		
		drawTextItem(context, frame, cachedCanvas, xpos, ypos);
		
		if (frame.muted)
		{
			flipBackBitmap();
		}

		// Same save-and-release rule as renderFrame2.
		if (savePath.length() > 0 && bigmode != true)
		{
			saveBitmapToFile(context, frameBitmap, savePath);
			
			frameBitmap.recycle();
			
			frameBitmap = null;
			frameCanvas = null;
		}

		return frameBitmap;		
	}
	/**
	 * Frame 5 preview draws an axis-aligned window; only the full frame is warped.
	 */
	public final Bitmap renderPreview5(Context context, Drawable imageDrawable, FrameConfig frame, String savePath, int imageType)
	{		
		float ratio = baseScale;
		ratio *= MyUtil.getScaleFactor(context, frame);		
		
		Canvas cachedCanvas;
		int w = (int) (240 * ratio);
		int h = (int) (240 * ratio);
		
		if (frameBitmap == null)
		{
			if (savePath.length() > 0)
				frameBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			else
				frameBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
			frameCanvas = new Canvas(frameBitmap);
		}		
		else 
		{
			frameBitmap.eraseColor(Color.TRANSPARENT);
		}
		cachedCanvas = frameCanvas;
		
		Bitmap bitmap = null;
		
		if (frame.name.length() > 0) imageDrawable	= context.getResources().getDrawable(R.drawable.sdcardnotconnect);		
		
		if (util.fileExists(frame.name) == true)
		{
			if (frame.name.length() > 0)
			{
			
				try { 
					MyUtil util = new MyUtil();
					// 79 x 85 matches the window 76..155 by 75..160 at ratio 1.
					bitmap = util.loadBitmap(context, frame.name, 79, 85, frame.marginLeft, frame);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					bitmap			= null;		
				} catch (Exception e) {
					e.printStackTrace();
					bitmap			= null;
				}		
				if (bitmap != null)
				{
					imageDrawable = new BitmapDrawable(bitmap);
					
					imageDrawable.setBounds((int)(76 * ratio), (int)(75 * ratio),
											w - (int)(85 * ratio), h - (int)(80 * ratio));
					imageDrawable = applyEffectToDrawable(imageDrawable, imageType, true);
					imageDrawable.draw(cachedCanvas);
				}
				else
				{
					imageDrawable.setBounds((int)(76 * ratio), (int)(75 * ratio),
											w - (int)(85 * ratio), h - (int)(80 * ratio));
					imageDrawable = applyEffectToDrawable(imageDrawable, imageType, false);
					imageDrawable.draw(cachedCanvas);
				}
				
			}
			else
			{
				imageDrawable.setBounds((int)(76 * ratio), (int)(75 * ratio),
										w - (int)(85 * ratio), h - (int)(80 * ratio));
				imageDrawable = applyEffectToDrawable(imageDrawable, imageType, false);
				imageDrawable.draw(cachedCanvas);
			}
		}
		else
		{
			imageDrawable.setBounds((int)(76 * ratio), (int)(75 * ratio),
									w - (int)(85 * ratio), h - (int)(80 * ratio));				
			imageDrawable = applyEffectToDrawable(imageDrawable, imageType, false);
			imageDrawable.draw(cachedCanvas);
		}
		
		if (frame.muted)
		{
			flipBackBitmap();
		}
		
		return frameBitmap;		
		
	}
	
//////////////////////////////////////////////////////////////////////////////
//6번 프레임
/////////////////////////////////////////////////////////////////////////////	
	public final Bitmap renderFrame6(Context context, Drawable imageDrawable, FrameConfig frame, int frameId, String savePath, int imageType, boolean bigmode) {
		// Frame 6 follows renderFrame5 with its own background and quad.
		float ratio;
		if (savePath.length() > 0)	ratio = bigmode ? 1.f : scale;
		else				ratio = 1.f;
		
		ratio *= MyUtil.getScaleFactor(context, frame);
		
		Canvas cachedCanvas;
		int w = (int) (440 * ratio);
		int h = (int) (590 * ratio);
		
		if (frameBitmap == null)
		{
			if (savePath.length() > 0)
				frameBitmap		= Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			else
				frameBitmap		= Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
			frameCanvas		= new Canvas(frameBitmap);
		}		
		else 
		{
			frameBitmap.eraseColor(Color.TRANSPARENT);
		}
		cachedCanvas		= frameCanvas;

		Bitmap bitmap			= null;
		
		Drawable backd			= context.getResources().getDrawable(R.drawable.frame4x4_6_back);
		backd.setBounds(0, 0, w, h);
		backd.draw(cachedCanvas);				
		
		if (frame.name.length() > 0) imageDrawable	= context.getResources().getDrawable(R.drawable.sdcardnotconnect);		
		
		if (frame.name.length() > 0)
		{
			try { 
								
				MyUtil util = new MyUtil();
				// 310 x 415 are the x and y spans from dst[0] to dst[2] below (375 - 65, 480 -
				// 65).
				bitmap = util.loadBitmap(context, frame.name, 310, 415, frame.marginLeft, frame);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				bitmap			= null;								
			} catch (Exception e) {
				e.printStackTrace();
				bitmap			= null;
			}		
			if (bitmap != null)
			{
				bitmap = applyEffect(bitmap, imageType);
				PointF[]	src = new PointF[4];
				PointF[]	dst = new PointF[4];
				
				src[0] = new PointF(0,				 0);
				src[1] = new PointF(0,				 bitmap.getHeight());
				src[2] = new PointF(bitmap.getWidth(),bitmap.getHeight());
				src[3] = new PointF(bitmap.getWidth(),0);

				// corners of the tilted photo area inside the frame
				dst[0] = new PointF(65 * ratio, 65 * ratio);
				// Every edge is offset by 30 units at one end (65 to 35, 480 to 510, 375 to 405,
				// 65 to 95), which tilts the photo rather than only skewing it.
				dst[1] = new PointF(35 * ratio, 480 * ratio);
				dst[2] = new PointF(375 * ratio, 510 * ratio);
				dst[3] = new PointF(405 * ratio, 95 * ratio);				
				
				
				float[] s = new float[8];
				float[] d = new float[8];
				
				s[0] = src[0].x; s[1] = src[0].y;
				s[2] = src[1].x; s[3] = src[1].y;
				s[4] = src[2].x; s[5] = src[2].y;
				s[6] = src[3].x; s[7] = src[3].y;
				
				d[0] = dst[0].x; d[1] = dst[0].y;
				d[2] = dst[1].x; d[3] = dst[1].y;
				d[4] = dst[2].x; d[5] = dst[2].y;
				d[6] = dst[3].x; d[7] = dst[3].y;

				
				Matrix mat = new Matrix();
				
			    mat.setPolyToPoly(s, 0, d, 0, 4);
			    cachedCanvas.drawBitmap(bitmap, mat, paint);
			}
			else
			{
				// The placeholder bounds use the same insets as frame 5.
				imageDrawable.setBounds((int)(60 * ratio), (int)(42 * ratio),
										w - (int)(32 * ratio), h - (int)(44 * ratio));
				
				
				bitmap = Bitmap.createBitmap(imageDrawable.getBounds().width(), 
												 imageDrawable.getBounds().height(), 
												 Bitmap.Config.ARGB_4444);
				Canvas canvas = new Canvas(bitmap);
				imageDrawable.setBounds(0, 0, 
										imageDrawable.getBounds().width(), imageDrawable.getBounds().height());
				imageDrawable.draw(canvas);

				bitmap = applyEffect(bitmap, imageType);
				PointF[]	src = new PointF[4];
				PointF[]	dst = new PointF[4];
				
				src[0] = new PointF(0,				 0);
				src[1] = new PointF(0,				 bitmap.getHeight());
				src[2] = new PointF(bitmap.getWidth(),bitmap.getHeight());
				src[3] = new PointF(bitmap.getWidth(),0);

				dst[0] = new PointF(65 * ratio, 65 * ratio);
				dst[1] = new PointF(35 * ratio, 480 * ratio);
				dst[2] = new PointF(375 * ratio, 510 * ratio);
				dst[3] = new PointF(405 * ratio, 95 * ratio);

				
				
				float[] s = new float[8];
				float[] d = new float[8];
				
				s[0] = src[0].x; s[1] = src[0].y;
				s[2] = src[1].x; s[3] = src[1].y;
				s[4] = src[2].x; s[5] = src[2].y;
				s[6] = src[3].x; s[7] = src[3].y;
				
				d[0] = dst[0].x; d[1] = dst[0].y;
				d[2] = dst[1].x; d[3] = dst[1].y;
				d[4] = dst[2].x; d[5] = dst[2].y;
				d[6] = dst[3].x; d[7] = dst[3].y;

				
				Matrix mat = new Matrix();
				
			    mat.setPolyToPoly(s, 0, d, 0, 4);
			    cachedCanvas.drawBitmap(bitmap, mat, paint);
			}
		}
		else
		{
			imageDrawable.setBounds((int)(60 * ratio), (int)(42 * ratio),
									w - (int)(32 * ratio), h - (int)(44 * ratio));
			bitmap = Bitmap.createBitmap(imageDrawable.getBounds().width(), 
											 imageDrawable.getBounds().height(), 
											 Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(bitmap);
			imageDrawable.setBounds(0, 0, 
									imageDrawable.getBounds().width(), imageDrawable.getBounds().height());
			imageDrawable.draw(canvas);

			bitmap = applyEffect(bitmap, imageType);
			PointF[]	src = new PointF[4];
			PointF[]	dst = new PointF[4];
			
			src[0] = new PointF(0,				 0);
			src[1] = new PointF(0,				 bitmap.getHeight());
			src[2] = new PointF(bitmap.getWidth(),bitmap.getHeight());
			src[3] = new PointF(bitmap.getWidth(),0);

			dst[0] = new PointF(65 * ratio, 65 * ratio);
			dst[1] = new PointF(35 * ratio, 480 * ratio);
			dst[2] = new PointF(375 * ratio, 510 * ratio);
			dst[3] = new PointF(405 * ratio, 95 * ratio);
			
			
			float[] s = new float[8];
			float[] d = new float[8];
			
			s[0] = src[0].x; s[1] = src[0].y;
			s[2] = src[1].x; s[3] = src[1].y;
			s[4] = src[2].x; s[5] = src[2].y;
			s[6] = src[3].x; s[7] = src[3].y;
			
			d[0] = dst[0].x; d[1] = dst[0].y;
			d[2] = dst[1].x; d[3] = dst[1].y;
			d[4] = dst[2].x; d[5] = dst[2].y;
			d[6] = dst[3].x; d[7] = dst[3].y;

			
			Matrix mat = new Matrix();
			
		    mat.setPolyToPoly(s, 0, d, 0, 4);
		    cachedCanvas.drawBitmap(bitmap, mat, paint);
		}
		
		Drawable drawable = context.getResources().getDrawable(frameId);
		
		drawable.setBounds(0, 0, w, h);
		drawable.draw(cachedCanvas);				

		float xpos = 0.905F * ratio;
		float ypos = 1.8F;
		
		drawTextItem(context, frame, cachedCanvas, xpos, ypos);
		
		if (frame.muted)
		{
			flipBackBitmap();
		}

		// Same save-and-release rule as renderFrame2.
		if (savePath.length() > 0 && bigmode != true)
		{
			saveBitmapToFile(context, frameBitmap, savePath);
			
			frameBitmap.recycle();
			frameBitmap = null;
			frameCanvas = null;
		}

		return frameBitmap;		
	}
}
