package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.ArrayList;

import cynorel.PhotoFrameWidget.db.CustomFrame;
import cynorel.PhotoFrameWidget.db.CustomFrameDatabase;
import cynorel.PhotoFrameWidget.db.FrameContext;
import cynorel.PhotoFrameWidget.db.FrameDatabase;

/**
 * Static helpers for the widgets: image size checks, lookups in the "saveoptiondata" preferences,
 * choosing the frame overlay, and checking whether an image file is still referenced.
 */
public final class MyUtil{
	/**
	 * Shared lock for isOversized, so only one bounds decode runs at a time across threads.
	 */
	private static String syncLock = "sync";
	private boolean enabled = false;  
	private boolean fontsLoaded = false;
	private DefaultTextData[][] defaultTextData;
	
	
	/**
	 * Reports whether an image is too large, judged from its header only. With a limit of 2600 and
	 * integer division, a side must reach 5200 pixels before nTimes exceeds 1: a 5199-pixel side
	 * gives 1 and false, a 5200-pixel side gives 2 and true.
	 */
	public static boolean isOversized(String imagepath) {
		boolean oversized = true;
		synchronized(syncLock) {
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// Bounds-only decoding fills outWidth and outHeight without allocating pixels, so even
			// a very large file can be measured.
			option.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagepath, option);

			int maxSizeLimit = 2600;
			
			// If the file cannot be decoded, outWidth and outHeight are -1, both quotients are 0,
			// and the method returns false.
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
	 * Returns the first of the 50 preference slots whose stored widget ID equals widgetID, or -1
	 * if none does. Unused slots read as -1, so passing -1 matches the first unused slot.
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
	 * Picks the overlay drawn over the photo for a widget type and frame position. Null means that
	 * frame has no overlay. Any type or position not listed falls through to the final return
	 * null. Position 998 is a frame built at run time from the custom frame database, not a
	 * resource. Most resource overlays come in runs of three positions, one per variant of a
	 * design.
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
					dbCustom.open();
					CustomFrame obj = dbCustom.loadFrame(config.folderPath, config.widgetType);
					// The database is closed right after loading, because only the stored sizes
					// are used below.
					dbCustom.close();
					
					try {
						// The result has the full frame size. The loaded image fills only the
						// centered imageWidth by imageHeight area, and the rest of the new bitmap
						// stays transparent.
						Bitmap bitmap = Bitmap.createBitmap((int)obj.frameWidth, (int)obj.frameHeight, Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas(bitmap);
						
						Bitmap framebitmap = MyUtil.loadBitmap(context, config.folderPath, (int)obj.imageWidth, (int)obj.imageHeight, config.marginLeft, config);
						int imageW = framebitmap.getWidth();
						int imageH = framebitmap.getHeight();
						// src covers the whole loaded bitmap, so whatever size loadBitmap returns
						// is scaled into dst.
						Rect src = new Rect(0, 0, imageW, imageH);
						
						// Centers the image in the frame: a 400x300 frame with a 360x260 image
						// gives dst (20, 20, 380, 280).
						RectF dst = new RectF((obj.frameWidth-obj.imageWidth) / 2,
								(obj.frameHeight-obj.imageHeight) / 2,
								(obj.frameWidth-obj.imageWidth) / 2 + obj.imageWidth,
								(obj.frameHeight-obj.imageHeight) / 2 + obj.imageHeight);
						
						canvas.drawBitmap(framebitmap, src, dst, null);
						// drawBitmap has already copied the pixels into bitmap, so the loaded
						// image can be freed here.
						framebitmap.recycle();
						BitmapDrawable drawable = new BitmapDrawable(bitmap);
						return drawable;
					}
					catch (OutOfMemoryError e) {
						// Allocation failures and any other exception are only logged. Control
						// then reaches the final return null, so the widget gets no overlay.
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
					// Same custom-frame construction as in the widgetType 2 branch: frame-sized
					// canvas, image centered and scaled into imageWidth by imageHeight.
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
					// Same custom-frame construction as in the widgetType 2 branch.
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
					// Same custom-frame construction as in the widgetType 2 branch.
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
					// Same custom-frame construction as in the widgetType 2 branch.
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
		
		
		return null;
	}
	
	public static void setDoNotShowSearchHelp(Context context, boolean bDoNotShow) {
		SharedPreferences pref = context.getSharedPreferences("saveoptiondata", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("DoNotShowSearchHelp", bDoNotShow);
		// commit() writes synchronously, so the value is stored by the time this method returns.
		editor.commit();
	}
	
	/**
	 * Compares the manufacturer string case-insensitively. Below API level 14 it always returns
	 * false.
	 */
	public static boolean isPantechDevice() {
		if (android.os.Build.VERSION.SDK_INT >= 14) {
			if ("PANTECH".equals(android.os.Build.MANUFACTURER.toUpperCase())) {
				return true;
			}
		}
		return false;
	}
	
	public static boolean isSaveDownloadImage(Context context) {
		SharedPreferences pref = context.getSharedPreferences("saveoptiondata", Context.MODE_PRIVATE);
		// Defaults to true when the option has never been saved.
		return pref.getBoolean("SaveDownloadImage", true);
	}
	
	/**
	 * An image counts as in use in two cases: an occupied widget slot of kind 998 stores it under
	 * szImagePath4_, or any frame in FrameDatabase has the same file path. Paths are compared as
	 * exact strings, with no normalization.
	 */
	public static boolean isImageInUse(Context context, String filePath) {
		SharedPreferences pref = context.getSharedPreferences("saveoptiondata", Context.MODE_PRIVATE);
		for(int i=0; i<50; i++) {
			// Only slots holding a widget ID are checked, so a leftover path in an empty slot does
			// not keep the file in use.
			if(pref.getInt("nWidgetID" + i, -1) != -1) {
				if(pref.getInt("nWidgetKind" + i, -1) == 998 &&
						pref.getString("szImagePath4_" + i, "").equals(filePath)) {
					return true;
				}
			}
		}
		
		FrameDatabase dbFrame = new FrameDatabase(context);
		dbFrame.reopen();
		ArrayList<FrameContext> arrAllFrames = dbFrame.getAllFrames(false);
		// The frames are already in the list, so the database is closed before the scan.
		dbFrame.close();
		for(FrameContext obj:arrAllFrames) {
			if(obj.frame.filePath.equals(filePath))
				return true;
		}
		
		return false;
	}
	
	public static boolean fileExists(String filePath) {
		File file = new File(filePath);
		return file.exists();
	}
}
