package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import java.util.ArrayList;

import cynorel.PhotoFrameWidget.customframe.CustomFrame;
import cynorel.PhotoFrameWidget.customframe.CustomFrameDatabase;

// Renders photo, layout and drawable frames onto cached bitmaps.
public final class PhotoFrameRenderer {

    private Bitmap baseBitmap = null;
    private Canvas baseCanvas = null;
    /**
     * Allocated by the first render only, with that call's size and pixel config. Later calls
     * reuse it even if they compute a different size or config.
     */
    private Bitmap cachedBitmap = null;
    private Canvas cachedCanvas = null;
    private Bitmap tempBitmap = null;
    private Paint paint = null;
    private MyUtil util = null;

    private float defaultScale = 0.7f;
    private float smallScale = 1.0f;
    private float scale = 1.0f;

    public PhotoFrameRenderer() {
        paint = new Paint();
        util = new MyUtil();
    }

    public final Bitmap renderPhoto(Context context,
            WidgetSettings widgetSettings, String saveFileName, int drawableId) {
        // Both branches yield defaultScale, so the file name does not change the scale here. At a
        // scale factor of 1 this gives 308x210.
        float localScale = (saveFileName.length() > 0) ? defaultScale : defaultScale;
        localScale *= util.getScaleFactor(context, widgetSettings);
        int width = (int) (440 * localScale);
        int height = (int) (300 * localScale);
        // A non-empty file name picks ARGB_8888 on first allocation, otherwise ARGB_4444.
        // saveFileName must not be null, since length() is called on it.
        if (cachedBitmap == null) {
            Bitmap.Config conf = Bitmap.Config.ARGB_4444;
            if (saveFileName.length() > 0) {
                conf = Bitmap.Config.ARGB_8888;
            }
            cachedBitmap = Bitmap.createBitmap(width, height, conf);
            cachedCanvas = new Canvas(cachedBitmap);
        } else {
            // eraseColor(0) clears to fully transparent so nothing from the previous render shows
            // through.
            cachedBitmap.eraseColor(0);
        }

        Drawable tempDrawable = null;
        if (widgetSettings.name.length() > 0) {
            String name = widgetSettings.name;
            Bitmap bmp = null;
            // An OutOfMemoryError or any exception leaves bmp null, which falls through to the
            // sdcardnotconnect placeholder.
            try {
                bmp = new MyUtil().loadBitmap(context, name, 315, 200,
                        widgetSettings.marginLeft, widgetSettings);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bmp != null) {
                tempDrawable = new BitmapDrawable(bmp);
                // Insets of 63/50/62/50 leave a 315x200 image area at scale 1 (440x300 canvas
                // gives bounds 63,50,378,250), which matches the 315x200 requested from
                // loadBitmap.
                tempDrawable.setBounds((int) (63 * localScale),
                        (int) (50 * localScale), width - (int) (62 * localScale),
                        height - (int) (50 * localScale));
                tempDrawable = applyEffectToDrawable(tempDrawable, drawableId, true);
                tempDrawable.draw(cachedCanvas);
            } else {
                tempDrawable = (Drawable) context.getResources().getDrawable(
                        R.drawable.sdcardnotconnect);
                tempDrawable.setBounds((int) (63 * localScale),
                        (int) (50 * localScale), width - (int) (62 * localScale),
                        height - (int) (50 * localScale));
                tempDrawable = applyEffectToDrawable(tempDrawable, drawableId, false);
                tempDrawable.draw(cachedCanvas);
            }
        } else {
            tempDrawable = (Drawable) context.getResources().getDrawable(
                    R.drawable.wallpaper);
            tempDrawable.setBounds((int) (63 * localScale),
                    (int) (50 * localScale), width - (int) (62 * localScale),
                    height - (int) (50 * localScale));
            tempDrawable = applyEffectToDrawable(tempDrawable, drawableId, false);
            tempDrawable.draw(cachedCanvas);
        }
        
        // Runs after all drawing, so it applies to the finished image.
        if (widgetSettings.muted) flipBackBitmap();
        return cachedBitmap;
    }

	public final Bitmap renderLayout(Context context,
            WidgetSettings widgetSettings, String saveFileName,
            boolean isAppWidget) {
		
		// App widgets always start from 1.0. Otherwise a non-empty file name starts from scale.
		// Either value is then multiplied by the device scale factor.
		float localScale = isAppWidget ? 1.0f : ((saveFileName.length() > 0) ? scale : 1.0f);
		localScale *= util.getScaleFactor(context, widgetSettings);

		float width = util.getFrameWidth(context, widgetSettings.widgetType);
		float height = util.getFrameHeight(context, widgetSettings.widgetType);

		// The casts truncate, e.g. 300.7 becomes 300. These truncated sizes, not width/height,
		// drive the frame scale factors below.
		int localWidth = (int) (width * localScale); 
		int localHeight = (int) (height * localScale);
		if (cachedBitmap == null) {
			Bitmap.Config config = Bitmap.Config.ARGB_4444;
			if (saveFileName.length() > 0) {
				config = Bitmap.Config.ARGB_8888;
			}
			cachedBitmap = Bitmap.createBitmap(localWidth, localHeight, config);
			cachedBitmap.eraseColor(0);
			cachedCanvas = new Canvas(cachedBitmap);
		} else {
			cachedBitmap.eraseColor(0);
		}

		// Custom Frame Database 열기
		CustomFrameDatabase mDbHelper = new CustomFrameDatabase(context);
		mDbHelper.open();
		CustomFrame frame = mDbHelper.loadFrame(widgetSettings.folderPath, widgetSettings.widgetType);
		mDbHelper.close();
		
		float frameScaleWidth = localWidth/frame.frameWidth;
		float frameScaleHeight = localHeight/frame.frameHeight;
		
		// 프레임 아이템 생성
		ArrayList<FrameItem> frameItems = frame.parseItems();

    	Path path = new Path();
    	// The image area is centred in the frame. For frameWidth 400, imageWidth 300 and scale 1,
    	// it spans x = 50 to 350.
    	float rectLeft = (frame.frameWidth-frame.imageWidth)/2*frameScaleWidth;
    	float rectTop = (frame.frameHeight-frame.imageHeight)/2*frameScaleHeight;
    	float rectRight = ((frame.frameWidth-frame.imageWidth)/2+frame.imageWidth)*frameScaleWidth;
    	float rectBottom = ((frame.frameHeight-frame.imageHeight)/2+frame.imageHeight)*frameScaleHeight;
    	RectF rect = new RectF(rectLeft, rectTop, rectRight, rectBottom);
    	path.addRect(rect, Path.Direction.CCW);
    	// The clip is not saved or restored. It stays on cachedCanvas for the items, the photo,
    	// the text and later renders that reuse this canvas, until a save discards the canvas.
    	cachedCanvas.clipPath(path);
    	
		int itemCount = frameItems.size();
		for (int i = 0; i < itemCount; i++) {
        		FrameItem item = (FrameItem) frameItems.get(i);
        		// Receives the unscaled frame size and the item index. Items are drawn in list
        		// order, so later items cover earlier ones.
        		drawPhotoItem(context, widgetSettings, frameScaleWidth, frameScaleHeight, item, cachedCanvas, frame, (int) width, (int) height, -1, i);
        }
        
        // The folder photo is drawn after the items, so inside the image area it covers them.
        if (widgetSettings.folderPath.length() > 0) {
            Bitmap photo = null;
        	try {
				photo = new MyUtil().loadFrameBitmap(context, widgetSettings.folderPath, (int) width, (int) height, 0, widgetSettings);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
            if (photo != null) {
            	// The whole photo is stretched into the image area regardless of its aspect ratio.
            	cachedCanvas.drawBitmap(photo, 
            			new Rect(0,0,photo.getWidth(),photo.getHeight()),
            			new RectF(
            					(frame.frameWidth-frame.imageWidth)/2*frameScaleWidth,
            					(frame.frameHeight-frame.imageHeight)/2*frameScaleHeight,
            					((frame.frameWidth-frame.imageWidth)/2+frame.imageWidth)*frameScaleWidth,
            					((frame.frameHeight-frame.imageHeight)/2+frame.imageHeight)*frameScaleHeight
            			)
            	, null);
            	// Recycled right after drawing, since the pixels now live in cachedBitmap.
            	photo.recycle();
            }
        }

		float textScalePadding = 0.73f;
		drawTextItem(context, widgetSettings, cachedCanvas, textScalePadding*localScale, 1.5f);
		
		// The flip happens before saving, so the saved file holds the flipped image.
		if (widgetSettings.muted) flipBackBitmap();

		// After saving, the bitmap is recycled and the fields are cleared, so this call returns
		// null and the next render allocates afresh.
		if (saveFileName.length() > 0 && !isAppWidget) {
			saveBitmapToFile(context, cachedBitmap, saveFileName);
			cachedBitmap.recycle();
			cachedBitmap = null;
			cachedCanvas = null;
		}
		return cachedBitmap;
	}
    
    public final Bitmap renderPicture(Context context, Drawable frameImage,
            WidgetSettings widgetSettings, int frameResId, String saveFileName,
            int drawableId, boolean isAppWidget) {
        
        float localScale = isAppWidget ? 1.0f : ((saveFileName.length() > 0) ? scale : 1.0f);
        localScale *= util.getScaleFactor(context, widgetSettings);

        int width = (int) (440 * localScale);
        int height = (int) (300 * localScale);
        if (cachedBitmap == null) {
            Bitmap.Config conf = Bitmap.Config.ARGB_4444;
            if (saveFileName.length() > 0) {
                conf = Bitmap.Config.ARGB_8888;
            }
            cachedBitmap = Bitmap.createBitmap(width, height, conf);
            cachedCanvas = new Canvas(cachedBitmap);
        } else {
            cachedBitmap.eraseColor(0);
        }
        
        // Layer order matters: background picture, then photo or placeholder in the inset, then
        // the frameResId overlay over the full area, then text. The overlay must come after the
        // photo to cover its edges.
        Drawable tempDrawable = (Drawable) context.getResources().getDrawable(R.drawable.picture);
        tempDrawable.setBounds(0, 0, width, height);
        tempDrawable.draw(cachedCanvas);

        // Used only when no photo is drawn. It is frameImage when no name is set, and the
        // sdcardnotconnect placeholder when a name is set but loading fails.
        Drawable securityDrawable = frameImage;
        if (widgetSettings.name.length() > 0) {
            securityDrawable = (Drawable) context.getResources().getDrawable(R.drawable.sdcardnotconnect);
        }
        
        if (widgetSettings.name.length() > 0) {
            String name = widgetSettings.name;
            Bitmap bmp = null;
    		try {
    			bmp = new MyUtil().loadBitmap(context, name, 315, 200,
                        widgetSettings.marginLeft, widgetSettings);
    		} catch (OutOfMemoryError e) {
    			e.printStackTrace();
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
            if (bmp != null) {
                tempDrawable = new BitmapDrawable(bmp);
                tempDrawable.setBounds((int) (63 * localScale),
                        (int) (50 * localScale), width - (int) (62 * localScale),
                        height - (int) (50 * localScale));
                tempDrawable = applyEffectToDrawable(tempDrawable, drawableId, true);
                tempDrawable.draw(cachedCanvas);
            } else {
                securityDrawable.setBounds((int) (63 * localScale),
                        (int) (50 * localScale), width - (int) (62 * localScale),
                        height - (int) (50 * localScale));
                securityDrawable = applyEffectToDrawable(securityDrawable, drawableId, false);
                securityDrawable.draw(cachedCanvas);
            }
        } else {
            securityDrawable.setBounds((int) (63 * localScale),
                    (int) (50 * localScale), width - (int) (62 * localScale),
                    height - (int) (50 * localScale));
            securityDrawable = applyEffectToDrawable(securityDrawable, drawableId, false);
            securityDrawable.draw(cachedCanvas);
        }
        
        tempDrawable = (Drawable) context.getResources().getDrawable(frameResId);
        tempDrawable.setBounds(0, 0, width, height);
        tempDrawable.draw(cachedCanvas);

		// Each renderer passes its own padding and text factor to drawTextItem. These numbers are
		// tied to the layout they sit in.
		float textScalePadding = 0.52f;
		drawTextItem(context, widgetSettings, cachedCanvas, textScalePadding*localScale, 1.0f);
		
        if (widgetSettings.muted) flipBackBitmap();

        if (saveFileName.length() > 0 && !isAppWidget) {
            saveBitmapToFile(context, cachedBitmap, saveFileName);
            cachedBitmap.recycle();
            cachedBitmap = null;
            cachedCanvas = null;
        }
        return cachedBitmap;
    }
    
    public final Bitmap renderWarped(Context context,
            Drawable drawable,
            WidgetSettings widgetSettings, String saveFileName,
            int drawableId) {
        // Both branches yield smallScale, so at a scale factor of 1 the canvas is 220x280.
        float localScale = (saveFileName.length() > 0) ? smallScale : smallScale;
        localScale *= util.getScaleFactor(context, widgetSettings);
        int width = (int) (220 * localScale);
        int height = (int) (280 * localScale);
        if (cachedBitmap == null) {
            Bitmap.Config conf = Bitmap.Config.ARGB_4444;
            if (saveFileName.length() > 0) {
                conf = Bitmap.Config.ARGB_8888;
            }
            cachedBitmap = Bitmap.createBitmap(width, height, conf);
            cachedCanvas = new Canvas(cachedBitmap);
        } else {
            cachedBitmap.eraseColor(0);
        }
        
        Drawable tempDrawable = drawable;
        if (widgetSettings.name.length() > 0) {
            tempDrawable = (Drawable) context.getResources().getDrawable(
                    R.drawable.sdcardnotconnect);
        }

        if (widgetSettings.name.length() > 0) {
            String name = widgetSettings.name;
            Bitmap bitmap = null;
            try {
                bitmap = new MyUtil().loadBitmap(context, name, 124, 130,
                        widgetSettings.marginLeft, widgetSettings);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
            	bitmap = applyEffect(bitmap, drawableId);
            	// Source corners in order: top-left, bottom-left, bottom-right, top-right. v2 must
            	// list the target corners in the same order.
            	float[] v1 = new float [] { 0,0, 0,bitmap.getHeight(), bitmap.getWidth(),bitmap.getHeight(), bitmap.getWidth(),0 };
                // At scale 1 the photo is warped onto the quadrilateral (62,79), (66,209),
                // (186,185), (186,66).
                float[] v2 = new float [] { 62*localScale,79*localScale, 66*localScale,209*localScale, 186*localScale,185*localScale, 186*localScale,66*localScale };
                Matrix m = new Matrix();
                m.setPolyToPoly(v1, 0, v2, 0, 4);
                cachedCanvas.drawBitmap(bitmap, m, paint);
            } else {
                // These bounds are set first only to size the temporary bitmap. At scale 1 that is
                // 63..189 by 67..208, i.e. 126x141.
                tempDrawable.setBounds((int) (63 * localScale),
                        (int) (67 * localScale), width - (int) (31 * localScale),
                        height - (int) (72 * localScale));
                bitmap = Bitmap.createBitmap(tempDrawable.getBounds().width(), 
                		tempDrawable.getBounds().height(), Bitmap.Config.ARGB_4444);
                Canvas tempcanvas = new Canvas(bitmap);
                // Reset to the origin so the drawable fills the temporary bitmap rather than being
                // offset inside it.
                tempDrawable.setBounds(0,0,tempDrawable.getBounds().width(),tempDrawable.getBounds().height());
                tempDrawable.draw(tempcanvas);
                // The temporary bitmap goes through the same effect and warp as a loaded photo, so
                // both paths land on the same quadrilateral.
                bitmap = applyEffect(bitmap, drawableId);
                float[] v1 = new float [] { 0,0, 0,bitmap.getHeight(), bitmap.getWidth(),bitmap.getHeight(), bitmap.getWidth(),0 };
                float[] v2 = new float [] { 62*localScale,79*localScale, 66*localScale,209*localScale, 186*localScale,185*localScale, 186*localScale,66*localScale };
                Matrix m = new Matrix();
                m.setPolyToPoly(v1, 0, v2, 0, 4);
                cachedCanvas.drawBitmap(bitmap, m, paint);
            }
        } else {
            tempDrawable.setBounds((int) (63 * localScale),
                    (int) (67 * localScale), width - (int) (31 * localScale),
                    height - (int) (72 * localScale));
            Bitmap bitmap = Bitmap.createBitmap(tempDrawable.getBounds().width(), 
            		tempDrawable.getBounds().height(), Bitmap.Config.ARGB_4444);
            Canvas tempcanvas = new Canvas(bitmap);
            tempDrawable.setBounds(0,0,tempDrawable.getBounds().width(),tempDrawable.getBounds().height());
            tempDrawable.draw(tempcanvas);
            bitmap = applyEffect(bitmap, drawableId);
            float[] v1 = new float [] { 0,0, 0,bitmap.getHeight(), bitmap.getWidth(),bitmap.getHeight(), bitmap.getWidth(),0 };
            float[] v2 = new float [] { 62*localScale,79*localScale, 66*localScale,209*localScale, 186*localScale,185*localScale, 186*localScale,66*localScale };
            Matrix m = new Matrix();
            m.setPolyToPoly(v1, 0, v2, 0, 4);
            cachedCanvas.drawBitmap(bitmap, m, paint);
        }
        
        if (widgetSettings.muted) flipBackBitmap();

        return cachedBitmap;
    }
    
        
    public final Bitmap renderDrawable(Context context, Drawable view,
            WidgetSettings widgetSettings, String filename, int drawableId, boolean hit) {
        
        // hit plays the role isAppWidget plays elsewhere. It forces a base scale of 1.0 and skips
        // the save.
        float localScale = hit ? 1.0f : ((filename.length() > 0) ? scale : 1.0f);
        localScale *= util.getScaleFactor(context, widgetSettings);
        
        float width = util.getFrameWidth(context, widgetSettings.widgetType);
        float height = util.getFrameHeight(context, widgetSettings.widgetType);
        
        int localWidth = (int) (width * localScale); 
        int localHeight = (int) (height * localScale);

        if (cachedBitmap == null) {
            Bitmap.Config config = Bitmap.Config.ARGB_4444;
            if (filename.length() > 0) {
                config = Bitmap.Config.ARGB_8888;
            }
            cachedBitmap = Bitmap.createBitmap(localWidth, localHeight, config);
            cachedBitmap.eraseColor(0);
            cachedCanvas = new Canvas(cachedBitmap);
        } else {
            cachedBitmap.eraseColor(0);
        }
        Drawable tempDrawable = view;
        if (widgetSettings.name.length() > 0) {
            tempDrawable = (Drawable) context.getResources().getDrawable(
                    R.drawable.sdcardnotconnect);
        }

        if (widgetSettings.name.length() > 0) {
            String name = widgetSettings.name;
            Bitmap bmp = null;
            try {
				bmp = new MyUtil().loadFrameBitmap(context, name, (int)width, (int)height,
                        widgetSettings.marginLeft, widgetSettings);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
            if (bmp != null) {
                tempDrawable = new BitmapDrawable(bmp);
                // The loaded bitmap fills the whole canvas with no inset, unlike renderPhoto.
                tempDrawable.setBounds(0, 0, localWidth, localHeight);
                tempDrawable = applyEffectToDrawable(tempDrawable, drawableId, true);
                tempDrawable.draw(cachedCanvas);
            } else {
                tempDrawable.setBounds(0, 0, localWidth, localHeight);
                tempDrawable = applyEffectToDrawable(tempDrawable, drawableId, false);
                tempDrawable.draw(cachedCanvas);
            }
        } else {
            tempDrawable.setBounds(0, 0, localWidth, localHeight);
            tempDrawable = applyEffectToDrawable(tempDrawable, drawableId, false);
            tempDrawable.draw(cachedCanvas);
        }            
        float textScalePadding = 0.905f;
        drawTextItem(context, widgetSettings, cachedCanvas, textScalePadding*localScale, 1.85f);

        if (widgetSettings.muted) flipBackBitmap();
        
        // Saving happens only when a file name is given and hit is false. The bitmap is then
        // released and null is returned.
        if (filename.length() > 0 && !hit) {
            saveBitmapToFile(context, cachedBitmap, filename);
            cachedBitmap.recycle();
            cachedBitmap = null;
            cachedCanvas = null;
        }
        return cachedBitmap;
    }

    public final Bitmap renderPhotoSmall(Context context,
    	WidgetSettings widgetSettings, String saveFileName, int drawableId) {
    	// Both branches yield defaultScale.
    	float localScale = (saveFileName.length() > 0) ? defaultScale : defaultScale;
    	localScale *= util.getScaleFactor(context, widgetSettings);
    	int width = (int) (440 * localScale);
    	int height = (int) (300 * localScale);
    	if (cachedBitmap == null) {
    		Bitmap.Config conf = Bitmap.Config.ARGB_4444;
    		if (saveFileName.length() > 0) {
    			conf = Bitmap.Config.ARGB_8888;
    		}
    		cachedBitmap = Bitmap.createBitmap(width, height, conf);
    		cachedCanvas = new Canvas(cachedBitmap);
    	} else {
    		cachedBitmap.eraseColor(0);
    	}
    	Drawable tempDrawable = null;
    	
    	if (widgetSettings.name.length() > 0) {
    		String name = widgetSettings.name;
    		Bitmap bmp = null;
    		try {
                bmp = new MyUtil().loadBitmap(context, name, 320, 200,
                        widgetSettings.marginLeft, widgetSettings);
        	} catch (OutOfMemoryError e) {
            	e.printStackTrace();
        	} catch (Exception e) {
            	e.printStackTrace();
        	}
        	if (bmp != null) {
        		tempDrawable = new BitmapDrawable(bmp);
        		// Insets of 60/50 on each side leave a 320x200 area at scale 1, which matches the
        		// 320x200 requested from loadBitmap.
        		tempDrawable.setBounds((int) (60 * localScale),
        				(int) (50 * localScale), width - (int) (60 * localScale),
        				height - (int) (50 * localScale));
        		tempDrawable = applyEffectToDrawable(tempDrawable, drawableId, true);
        		tempDrawable.draw(cachedCanvas);
        	} else {
        		tempDrawable = (Drawable) context.getResources().getDrawable(
        				R.drawable.sdcardnotconnect);
        		tempDrawable.setBounds((int) (60 * localScale),
        				(int) (50 * localScale), width - (int) (60 * localScale),
        				height - (int) (50 * localScale));
        		tempDrawable = applyEffectToDrawable(tempDrawable, drawableId, false);
        		tempDrawable.draw(cachedCanvas);
        	}
    	} else {
    		tempDrawable = (Drawable) context.getResources().getDrawable(
    				R.drawable.wallpaper);
    		tempDrawable.setBounds((int) (60 * localScale),
    				(int) (50 * localScale), width - (int) (60 * localScale),
    				height - (int) (50 * localScale));
    		tempDrawable = applyEffectToDrawable(tempDrawable, drawableId, false);
    		tempDrawable.draw(cachedCanvas);
    	}

        if (widgetSettings.muted) flipBackBitmap();
    	return cachedBitmap;
    }
	
    public final Bitmap renderLayoutWide(Context context,
            WidgetSettings widgetSettings, String saveFileName,
            boolean isAppWidget) {

		float localScale = isAppWidget ? 1.0f : ((saveFileName.length() > 0) ? scale : 1.0f);
		localScale *= util.getScaleFactor(context, widgetSettings);
		
		float width = util.getFrameWidth(context, widgetSettings.widgetType);
		float height = util.getFrameHeight(context, widgetSettings.widgetType);

		int localWidth = (int) (width * localScale); 
		int localHeight = (int) (height * localScale);
		if (cachedBitmap == null) {
			Bitmap.Config config = Bitmap.Config.ARGB_4444;
			if (saveFileName.length() > 0) {
				config = Bitmap.Config.ARGB_8888;
			}
			cachedBitmap = Bitmap.createBitmap(localWidth, localHeight, config);
			cachedBitmap.eraseColor(0);
			cachedCanvas = new Canvas(cachedBitmap);
		} else {
			cachedBitmap.eraseColor(0);
		}

		// Custom Frame Database 열기
		CustomFrameDatabase mDbHelper = new CustomFrameDatabase(context);
		mDbHelper.open();
		CustomFrame frame = mDbHelper.loadFrame(widgetSettings.folderPath, widgetSettings.widgetType);
		mDbHelper.close();
		
		// Same centred image-area layout as renderLayout. Only the text padding and factor differ.
		float frameScaleWidth = localWidth/frame.frameWidth;
		float frameScaleHeight = localHeight/frame.frameHeight;
		
		// 프레임 아이템 생성
		ArrayList<FrameItem> frameItems = frame.parseItems();

    	Path path = new Path();
    	float rectLeft = (frame.frameWidth-frame.imageWidth)/2*frameScaleWidth;
    	float rectTop = (frame.frameHeight-frame.imageHeight)/2*frameScaleHeight;
    	float rectRight = ((frame.frameWidth-frame.imageWidth)/2+frame.imageWidth)*frameScaleWidth;
    	float rectBottom = ((frame.frameHeight-frame.imageHeight)/2+frame.imageHeight)*frameScaleHeight;
    	RectF rect = new RectF(rectLeft, rectTop, rectRight, rectBottom);
    	path.addRect(rect, Path.Direction.CCW);
    	// This clip also persists on cachedCanvas, as in renderLayout.
    	cachedCanvas.clipPath(path);
    	
		int itemCount = frameItems.size();
		for (int i = 0; i < itemCount; i++) {
        		FrameItem item = (FrameItem) frameItems.get(i);
        		drawPhotoItem(context, widgetSettings, frameScaleWidth, frameScaleHeight, item, cachedCanvas, frame, (int) width, (int) height, -1, i);
        }
        
        if (widgetSettings.folderPath.length() > 0) {
            Bitmap photo = null;
        	try {
				photo = new MyUtil().loadFrameBitmap(context, widgetSettings.folderPath, (int) width, (int) height, 0, widgetSettings);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
            if (photo != null) {
            	cachedCanvas.drawBitmap(photo, 
            			new Rect(0,0,photo.getWidth(),photo.getHeight()),
            			new RectF(
            					(frame.frameWidth-frame.imageWidth)/2*frameScaleWidth,
            					(frame.frameHeight-frame.imageHeight)/2*frameScaleHeight,
            					((frame.frameWidth-frame.imageWidth)/2+frame.imageWidth)*frameScaleWidth,
            					((frame.frameHeight-frame.imageHeight)/2+frame.imageHeight)*frameScaleHeight
            			)
            	, null);
            	// Recycled once copied into cachedBitmap.
            	photo.recycle();
            }
        }

		float textScalePadding = 0.905f;
		drawTextItem(context, widgetSettings, cachedCanvas, textScalePadding*localScale, 1.8f);
		
		if (widgetSettings.muted) flipBackBitmap();

		// Returns null after saving, and the next render reallocates the cached bitmap.
		if (saveFileName.length() > 0 && !isAppWidget) {
			saveBitmapToFile(context, cachedBitmap, saveFileName);
			cachedBitmap.recycle();
			cachedBitmap = null;
			cachedCanvas = null;
		}
		return cachedBitmap;
	}
	
}
