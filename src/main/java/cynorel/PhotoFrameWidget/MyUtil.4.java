package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.io.IOException;

/**
 * Static helpers for loading photo bitmaps, picking frame drawables and storing options.
 */
public final class MyUtil {
   private static String syncLock = "sync";
   private final int maxSize;
   private boolean enabled = false;

   /**
    * Decodes the image at path and turns it upright from its EXIF orientation. It then fills a
    * reqWidth x reqHeight bitmap, cropping to the target aspect ratio. Returns null if the file
    * cannot be decoded; ExifInterface may throw IOException.
    */
   private static Bitmap decodeScaled(Context context, String path, int reqWidth, int reqHeight) throws IOException {
      // All decodes under syncLock, here and in loadBitmap, run one at a time, so two large
      // bitmaps are never decoded together.
      synchronized(syncLock) {
         android.graphics.BitmapFactory.Options opt = new android.graphics.BitmapFactory.Options();
         opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
         // The first pass fills only outWidth and outHeight and allocates no pixels. The real
         // decode comes after inJustDecodeBounds is cleared.
         opt.inJustDecodeBounds = true;
         BitmapFactory.decodeFile(path, opt);
         float ratio = 1.0F;
         // The larger of the two ratios picks the sample size, and the sample size never exceeds
         // that ratio. So the dimension that must shrink most still decodes to at least its
         // requested size. Example: 4000x3000 into 800x600 gives ratio 5, inSampleSize 4, and a
         // 1000x750 decode.
         float rw = (float)opt.outWidth / (float)reqWidth;
         float rh = (float)opt.outHeight / (float)reqHeight;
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
         // An unreadable or non-image file makes decodeFile return null. This method then also
         // returns null, before any EXIF read.
         if (original == null) {
            return null;
         } else {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt("Orientation", 1);
            int angle = 0;
            // Values 6, 3 and 8 are the EXIF orientations that need a 90, 180 or 270 degree turn.
            // A missing tag reads as 1, and the mirrored orientations are left unrotated.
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
               bitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
               // createBitmap may hand back the same instance when no change is needed. Recycling
               // it then would destroy the result.
               if (bitmap != original) {
                  original.recycle();
               }
            } else {
               bitmap = original;
            }

            float resizeRatio = 0.0F;
            new MyUtil();
            // Output width is capped at 1000, and height is scaled by the same factor. Example:
            // 1500x900 becomes 1000x600.
            if (reqWidth > 1000) {
               resizeRatio = 1000.0F / (float)reqWidth;
               reqWidth = (int)((float)reqWidth * resizeRatio);
               reqHeight = (int)((float)reqHeight * resizeRatio);
            }

            // reqWidth and reqHeight must be positive here, since createBitmap rejects a zero
            // size. At 4 bytes per pixel, a 1000x600 target takes about 2.4 MB.
            Bitmap target = Bitmap.createBitmap(reqWidth, reqHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(target);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            float pieces = 2.0F;
            // Width and height are read after rotation. A 90 or 270 degree turn has already
            // swapped them, so the crop works on the upright image.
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

            if (pieces == 0.0F) {
               // From here tw no longer holds the target width. It becomes the source height, in
               // source pixels, that has the target's aspect ratio. Example: a 600x1200 source
               // drawn into 800x600 gives tw = 0.75 * 600 = 450.
               tw = th / tw * w;
               resizeRatio = (float)reqWidth * 1.0F / w;
               if (bitmap.getHeight() > tw) {
                  x = 0.0F;
                  y = 0.0F;
                  // The crop keeps the top tw rows rather than centering vertically, then scales
                  // them onto the full target. In the 600x1200 example the source rect is (0, 0,
                  // 600, 450), so the lower 750 rows are dropped.
                  canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), (int)tw), new Rect(0, 0, reqWidth, reqHeight), paint);
               } else if (bitmap.getHeight() < tw) {
                  x = 0.0F;
                  y = (tw - (float)bitmap.getHeight()) / 2.0F * resizeRatio;
                  canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, (int)y, reqWidth, reqHeight - (int)y), paint);
               } else {
                  x = 0.0F;
                  y = 0.0F;
                  canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, reqWidth, reqHeight), paint);
               }
            } else if (pieces == 1.0F) {
               // Likewise th now holds the source width, in source pixels, that has the target's
               // aspect ratio.
               th = h * 1.0F * (tw / th);
               resizeRatio = (float)reqHeight * 1.0F / h;
               if (bitmap.getWidth() > th) {
                  // The horizontal crop is centered. Example: a 1200x600 source drawn into 600x600
                  // gives th = 600 and x = 300, so columns 300 to 900 are drawn.
                  x = (w - th) / 2.0F;
                  y = 0.0F;
                  Display display = ((WindowManager)context.getSystemService("window")).getDefaultDisplay();
                  display.getHeight();
                  display.getWidth();
                  canvas.drawBitmap(bitmap, new Rect((int)x, 0, bitmap.getWidth() - (int)x, bitmap.getHeight()), new Rect(0, 0, (int)((float)reqWidth + 0.0F), reqHeight), paint);
               } else if (bitmap.getWidth() < th) {
                  x = (th - (float)bitmap.getWidth()) / 2.0F * resizeRatio;
                  y = 0.0F;
                  canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect((int)x, 0, reqWidth - (int)x, reqHeight), paint);
               } else {
                  x = 0.0F;
                  y = 0.0F;
                  canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, reqWidth, reqHeight), paint);
               }
            } else if (pieces == 3.0F) {
               // When the aspect ratios match, the whole bitmap is stretched onto the whole target
               // with no crop.
               x = 0.0F;
               y = 0.0F;
               Rect dstRect = new Rect(0, 0, reqWidth, reqHeight);
               canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), dstRect, paint);
            }

            return target;
         }
      }
   }

   /**
    * Returns a bitmap for filename sized from width and height. decodeType 0 only subsamples, with
    * no rotation or crop, so the result may be larger than asked. Any other value goes through
    * decodeScaled.
    */
   public static Bitmap loadBitmap(Context context, String filename, int width, int height, int decodeType, FrameConfig mWidgetConfig) throws IOException {
      Bitmap result = null;
      new MyUtil();
      float ratio = getSizeScale(context, mWidgetConfig);
      width = (int)((float)width * ratio);
      height = (int)((float)height * ratio);
      // Width is raised to at least 400, keeping the aspect ratio. Example: 300x200 becomes
      // 400x266. A width of 0 gives an infinite factor: width stays 0 and a positive height
      // becomes Integer.MAX_VALUE.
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
            // A name without "/" is resolved in the app's private files directory. This lookup
            // happens only on this path; decodeScaled receives filename as given.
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
    * Maps widgetType and position to a frame drawable. Several entries return null, and so does
    * any widgetType or position not listed, so callers must handle null.
    */
   public static Drawable getFrameDrawable(Context context, FrameConfig mConfig) {
      Drawable backDrawable = null;
      int position;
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
            backDrawable = context.getResources().getDrawable(R.drawable.frame2x2_5_over2);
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
         // Types 0, 9 and 11 share one table.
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
         // Reached only for widgetType 1 and 10.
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

      // Reached when position matches no entry in its table, or widgetType is none of the handled
      // values.
      return backDrawable;
   }

   public static void saveQuality(Context context, float quility) {
      // All option setters and readers share the "saveoptiondata" preferences file. commit writes
      // synchronously, and its result is ignored.
      SharedPreferences.Editor edit = context.getSharedPreferences("saveoptiondata", 0).edit();
      // The key is spelled "Quility"; readers must use exactly this spelling.
      edit.putFloat("Quility", quility);
      edit.commit();
   }

   public static void saveCustomViewHeight(Context context, int height) {
      SharedPreferences.Editor edit = context.getSharedPreferences("saveoptiondata", 0).edit();
      edit.putInt("CustomViewHeightSize", height);
      edit.commit();
   }

   public static void saveDownloadImage(Context context, boolean saveDownload) {
      SharedPreferences.Editor edit = context.getSharedPreferences("saveoptiondata", 0).edit();
      edit.putBoolean("SaveDownloadImage", saveDownload);
      edit.commit();
   }

   /**
    * Reports only whether the path exists under external storage. A plain file with that name also
    * yields true.
    */
   public static boolean hasFrameDataDir() {
      File dir = new File(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath()) + "/PhotoFrameData/");
      return dir.exists();
   }

   public static boolean isSaveCameraImage(Context context) {
      // Defaults to true when the key was never written.
      return context.getSharedPreferences("saveoptiondata", 0).getBoolean("SaveCameraImage", true);
   }

   /**
    * A name without "/" refers to the app's private files directory; anything else is taken as a
    * path. Returns false if the file is absent, the delete fails, or anything throws, including
    * for a null filename.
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
}
