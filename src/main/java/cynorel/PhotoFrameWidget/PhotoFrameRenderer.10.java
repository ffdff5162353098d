package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import java.util.ArrayList;
import cynorel.PhotoFrameWidget.data.CustomFrame;
import cynorel.PhotoFrameWidget.data.CustomFrameDatabase;

/**
 * Renders the widget frame images. All render methods draw into one shared frameBitmap, which is
 * created on first use and erased and reused after that. The bitmap keeps the size and pixel
 * config of the call that created it, until a saving call recycles it.
 */
public final class PhotoFrameRenderer {
    private Bitmap cachedBitmap = null;
    private Canvas cachedCanvas = null;
    private Bitmap frameBitmap = null;
    private Canvas frameCanvas = null;
    private Bitmap tempBitmap = null;
    private Paint paint = new Paint();
    private MyUtil util = new MyUtil();
    /**
     * Base scale for renderSlotFrame; it is multiplied by MyUtil.getScaleFactor.
     */
    private float squareScale = 0.6f;
    /**
     * Base scale for renderTallFrame2, renderTallPhotoFrame and renderPhotoOnly. 440x590 base
     * units at 0.5 gives 220x295 pixels when the device factor is 1.
     */
    private float defaultScale2 = 0.5f;
    /**
     * Scale applied by the small, circle and square renderers only when they save to a file and
     * cacheOnly is false.
     */
    private float baseScale = 1.0f;
    private float scale = 1.0f;

    /**
     * Draws a back layer, then the photo warped onto a tilted quad, then the frameResId overlay
     * and the text. If savePath is non-empty and cacheOnly is false, the result is written to
     * savePath and the method returns null.
     */
    public final Bitmap renderSmallFrame(Context context, Drawable displayBitmap,
            FrameConfig config, int frameResId, String savePath, int style, boolean cacheOnly) {
        boolean isSquareAncientFrame;
        if (savePath.length() > 0) {
            isSquareAncientFrame = true;
        } else {
            isSquareAncientFrame = false;
        }
        // this.scale applies only when saving without cacheOnly. Previews always use 1.0 times the
        // device factor.
        float scaleFactor = cacheOnly ? 1.0f : !isSquareAncientFrame ? 1.0f : this.scale;
        float scaleFactor3 = scaleFactor * MyUtil.getScaleFactor(context, config);
        // Base canvas is 220x280 units. With a device factor of 1.5 the bitmap is 330x420 pixels.
        int frameWidth = (int) (220.0f * scaleFactor3);
        int frameHeight = (int) (280.0f * scaleFactor3);
        if (this.frameBitmap == null) {
            Config config2;
            // Saved images use ARGB_8888. Bitmaps kept in memory use ARGB_4444, which takes 2
            // bytes per pixel instead of 4.
            if (isSquareAncientFrame) {
                config2 = Config.ARGB_8888;
            } else {
                config2 = Config.ARGB_4444;
            }
            this.frameBitmap = Bitmap.createBitmap(frameWidth, frameHeight, config2);
            this.frameCanvas = new Canvas(this.frameBitmap);
        } else {
            // Clears to transparent so nothing from the previous render shows through the new
            // layers.
            this.frameBitmap.eraseColor(0);
        }
        // Back layer goes first. The photo is painted over it, and the frameResId overlay at the
        // end covers the photo's edges.
        Drawable image_frame = context.getResources().getDrawable(R.drawable.frame2x2_6_pre1);
        image_frame.setBounds(0, 0, frameWidth, frameHeight);
        image_frame.draw(this.frameCanvas);
        if (config.name.length() > 0) {
            displayBitmap = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
        }
        Matrix matrix;
        float[] src;
        float[] dst;
        if (MyUtil.fileExists(config.name) && config.name.length() > 0) {
            Bitmap photoBmp = null;
            try {
                // Any failure, including OutOfMemoryError, leaves photoBmp null, so the
                // placeholder branch draws instead.
                photoBmp = new MyUtil().loadBitmap(context, config.name, 178, 147, config.marginLeft, config);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            if (photoBmp != null) {
                photoBmp = applyEffect(photoBmp, style);
                matrix = new Matrix();
                // Source corners in order: top-left, bottom-left, bottom-right, top-right. The
                // order must match dst pairs so each corner lands on the right quad point.
                src = new float[]{0.0f, 0.0f, 0.0f, (float) photoBmp.getHeight(), (float) photoBmp.getWidth(), (float) photoBmp.getHeight(), (float) photoBmp.getWidth(), 0.0f};
                dst = new float[8];
                dst[0] = 22.0f * scaleFactor3;
                dst[1] = 87.0f * scaleFactor3;
                dst[2] = 55.0f * scaleFactor3;
                dst[3] = 235.0f * scaleFactor3;
                dst[4] = 201.0f * scaleFactor3;
                dst[5] = 196.0f * scaleFactor3;
                dst[6] = 162.0f * scaleFactor3;
                dst[7] = 50.0f * scaleFactor3;
                // Four point pairs give a perspective mapping. At factor 1 the photo's top-left
                // goes to (22,87) and its top-right to (162,50).
                matrix.setPolyToPoly(src, 0, dst, 0, 4);
                this.frameCanvas.drawBitmap(photoBmp, matrix, this.paint);
            } else {
                // Bounds are set to the target area only to size the offscreen bitmap. At factor 1
                // this is 63..189 by 67..208, which gives 126x141.
                displayBitmap.setBounds((int) (63.0f * scaleFactor3), (int) (67.0f * scaleFactor3), frameWidth - ((int) (31.0f * scaleFactor3)), frameHeight - ((int) (72.0f * scaleFactor3)));
                photoBmp = Bitmap.createBitmap(displayBitmap.getBounds().width(), displayBitmap.getBounds().height(), Config.ARGB_4444);
                Canvas photoCanvas = new Canvas(photoBmp);
                // Resets the bounds to the origin so the drawable fills the offscreen bitmap
                // instead of drawing offset inside it.
                displayBitmap.setBounds(0, 0, displayBitmap.getBounds().width(), displayBitmap.getBounds().height());
                displayBitmap.draw(photoCanvas);
                photoBmp = applyEffect(photoBmp, style);
                matrix = new Matrix();
                src = new float[]{0.0f, 0.0f, 0.0f, (float) photoBmp.getHeight(), (float) photoBmp.getWidth(), (float) photoBmp.getHeight(), (float) photoBmp.getWidth(), 0.0f};
                dst = new float[8];
                dst[0] = 23.0f * scaleFactor3;
                dst[1] = 88.0f * scaleFactor3;
                dst[2] = 55.0f * scaleFactor3;
                dst[3] = 235.0f * scaleFactor3;
                dst[4] = 201.0f * scaleFactor3;
                dst[5] = 196.0f * scaleFactor3;
                dst[6] = 162.0f * scaleFactor3;
                dst[7] = 50.0f * scaleFactor3;
                matrix.setPolyToPoly(src, 0, dst, 0, 4);
                this.frameCanvas.drawBitmap(photoBmp, matrix, this.paint);
            }
        } else {
            displayBitmap.setBounds((int) (63.0f * scaleFactor3), (int) (67.0f * scaleFactor3), frameWidth - ((int) (31.0f * scaleFactor3)), frameHeight - ((int) (72.0f * scaleFactor3)));
            Bitmap photoBmp = Bitmap.createBitmap(displayBitmap.getBounds().width(), displayBitmap.getBounds().height(), Config.ARGB_4444);
            Canvas c2 = new Canvas(photoBmp);
            displayBitmap.setBounds(0, 0, displayBitmap.getBounds().width(), displayBitmap.getBounds().height());
            displayBitmap.draw(c2);
            photoBmp = applyEffect(photoBmp, style);
            matrix = new Matrix();
            src = new float[]{0.0f, 0.0f, 0.0f, (float) photoBmp.getHeight(), (float) photoBmp.getWidth(), (float) photoBmp.getHeight(), (float) photoBmp.getWidth(), 0.0f};
            dst = new float[8];
            dst[0] = 23.0f * scaleFactor3;
            dst[1] = 88.0f * scaleFactor3;
            dst[2] = 55.0f * scaleFactor3;
            dst[3] = 235.0f * scaleFactor3;
            dst[4] = 201.0f * scaleFactor3;
            dst[5] = 196.0f * scaleFactor3;
            dst[6] = 162.0f * scaleFactor3;
            dst[7] = 50.0f * scaleFactor3;
            matrix.setPolyToPoly(src, 0, dst, 0, 4);
            this.frameCanvas.drawBitmap(photoBmp, matrix, this.paint);
        }
        image_frame = context.getResources().getDrawable(frameResId);
        image_frame.setBounds(0, 0, frameWidth, frameHeight);
        image_frame.draw(this.frameCanvas);
        // Text is drawn last so the frame overlay cannot cover it.
        drawTextItem(context, config, this.frameCanvas, 0.52f * scaleFactor3, 1.0f);
        // Runs after all drawing, so it acts on the finished image.
        if (config.muted) {
            flipBackBitmap();
        }
        // After saving, the bitmap is freed and the fields are nulled. The next call then
        // allocates a fresh bitmap with its own size and config, and this call returns null.
        if (isSquareAncientFrame && !cacheOnly) {
            saveBitmapToFile(context, this.frameBitmap, savePath);
            this.frameBitmap.recycle();
            this.frameBitmap = null;
            this.frameCanvas = null;
        }
        return this.frameBitmap;
    }

    /**
     * Tall layout, 440x590 base units, photo drawn straight into an inset rectangle without a
     * frame overlay. Both branches pick the same scale; only the pixel config depends on
     * folderPath.
     */
    public final Bitmap renderTallFrame2(Context context, Drawable displayBitmap, FrameConfig config, String folderPath, int style) {
        float scaleFactor;
        if (folderPath.length() > 0) {
            scaleFactor = this.defaultScale2;
        } else {
            scaleFactor = this.defaultScale2;
        }
        scaleFactor *= MyUtil.getScaleFactor(context, config);
        int frameWidth = (int) (440.0f * scaleFactor);
        int frameHeight = (int) (590.0f * scaleFactor);
        boolean useCache = folderPath.length() > 0;
        if (this.frameBitmap == null) {
            this.frameBitmap = Bitmap.createBitmap(frameWidth, frameHeight, useCache ? Config.ARGB_8888 : Config.ARGB_4444);
            this.frameCanvas = new Canvas(this.frameBitmap);
        } else {
            this.frameBitmap.eraseColor(0);
        }
        if (config.name.length() > 0) {
            displayBitmap = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
        }
        if (config.name.length() > 0) {
            Bitmap photoBmp = null;
            try {
                // Target 313x450 equals the inset rectangle below in base units: 440-62-65 by
                // 590-55-85.
                photoBmp = new MyUtil().loadBitmap(context, config.name, 313, 450, config.marginLeft, config);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            if (photoBmp != null) {
                Drawable photoDrawable = new BitmapDrawable(photoBmp);
                // At scale 0.5 the rectangle is 32..189 by 42..268.
                photoDrawable.setBounds((int) (65.0f * scaleFactor), (int) (85.0f * scaleFactor), frameWidth - ((int) (62.0f * scaleFactor)), frameHeight - ((int) (55.0f * scaleFactor)));
                // The third argument is true only for a loaded photo and false for placeholder
                // drawables.
                applyEffectToDrawable(photoDrawable, style, true).draw(this.frameCanvas);
            } else {
                displayBitmap.setBounds((int) (65.0f * scaleFactor), (int) (85.0f * scaleFactor), frameWidth - ((int) (62.0f * scaleFactor)), frameHeight - ((int) (55.0f * scaleFactor)));
                applyEffectToDrawable(displayBitmap, style, false).draw(this.frameCanvas);
            }
        } else {
            displayBitmap.setBounds((int) (65.0f * scaleFactor), (int) (85.0f * scaleFactor), frameWidth - ((int) (62.0f * scaleFactor)), frameHeight - ((int) (55.0f * scaleFactor)));
            applyEffectToDrawable(displayBitmap, style, false).draw(this.frameCanvas);
        }
        if (config.muted) {
            flipBackBitmap();
        }
        return this.frameBitmap;
    }

    /**
     * Draws the items of a custom frame stored in the database for config.folderPath and
     * config.widgetType. The output size comes from MyUtil's frame size for the widget type times
     * squareScale.
     */
    public final Bitmap renderSlotFrame(Context context, FrameConfig config, String folderPath, int slotIndex) {
        float scaleFactor;
        if (folderPath.length() > 0) {
            scaleFactor = this.squareScale;
        } else {
            scaleFactor = this.squareScale;
        }
        scaleFactor *= MyUtil.getScaleFactor(context, config);
        float fw = MyUtil.getFrameWidth(context, config.widgetType);
        float fh = MyUtil.getFrameHeight(context, config.widgetType);
        int frameWidth = (int) (fw * scaleFactor);
        int frameHeight = (int) (scaleFactor * fh);
        boolean useCache = folderPath.length() > 0;
        if (this.frameBitmap == null) {
            this.frameBitmap = Bitmap.createBitmap(frameWidth, frameHeight, useCache ? Config.ARGB_8888 : Config.ARGB_4444);
            this.frameCanvas = new Canvas(this.frameBitmap);
        } else {
            this.frameBitmap.eraseColor(0);
        }
        // The database is opened and closed around the single load, before any drawing.
        CustomFrameDatabase db = new CustomFrameDatabase(context);
        db.open();
        CustomFrame customFrame = db.loadFrame(config.folderPath, config.widgetType);
        db.close();
        // Converts stored frame units to output pixels.
        float scaleX = frameWidth / customFrame.frameWidth;
        float scaleY = frameHeight / customFrame.frameHeight;
        ArrayList<FrameItem> items = customFrame.parseItems();
        // Clips all items to the stored image area, centered in the frame. For example, frameWidth
        // 400 and imageWidth 300 give a clip from 50*scaleX to 350*scaleX.
        Path clipPath = new Path();
        clipPath.addRect(new RectF(
                (customFrame.frameWidth - customFrame.imageWidth) / 2.0f * scaleX,
                (customFrame.frameHeight - customFrame.imageHeight) / 2.0f * scaleY,
                ((customFrame.frameWidth - customFrame.imageWidth) / 2.0f + customFrame.imageWidth) * scaleX,
                ((customFrame.frameHeight - customFrame.imageHeight) / 2.0f + customFrame.imageHeight) * scaleY
        ), Path.Direction.CCW);
        this.frameCanvas.clipPath(clipPath);
        // Items are drawn in list order, so later items paint over earlier ones. The index i is
        // passed with each item.
        for (int i = 0; i < items.size(); i++) {
            drawPhotoItem(context, config, scaleX, scaleY, items.get(i), this.frameCanvas, customFrame, (int) fw, (int) fh, slotIndex, i);
        }
        if (config.muted) {
            flipBackBitmap();
        }
        return this.frameBitmap;
    }

    /**
     * Same flow as renderSmallFrame, but the photo is clipped to a ring. The frameResId layer goes
     * under the photo and frame2x2_7_over goes on top.
     */
    public final Bitmap renderCircleFrame(Context context, Drawable displayBitmap, FrameConfig config, int frameResId, String savePath, int style, boolean cacheOnly) {
        boolean isCircleAncientFrame;
        if (savePath.length() > 0) {
            isCircleAncientFrame = true;
        } else {
            isCircleAncientFrame = false;
        }
        float scaleFactor = cacheOnly ? 1.0f : !isCircleAncientFrame ? 1.0f : this.scale;
        float scaleFactor3 = scaleFactor * MyUtil.getScaleFactor(context, config);
        int frameWidth = (int) (220.0f * scaleFactor3);
        int frameHeight = (int) (280.0f * scaleFactor3);
        if (this.frameBitmap == null) {
            Config config2;
            if (isCircleAncientFrame) {
                config2 = Config.ARGB_8888;
            } else {
                config2 = Config.ARGB_4444;
            }
            this.frameBitmap = Bitmap.createBitmap(frameWidth, frameHeight, config2);
            this.frameCanvas = new Canvas(this.frameBitmap);
        } else {
            this.frameBitmap.eraseColor(0);
        }
        Drawable image_frame = context.getResources().getDrawable(frameResId);
        image_frame.setBounds(0, 0, frameWidth, frameHeight);
        image_frame.draw(this.frameCanvas);
        if (config.name.length() > 0) {
            displayBitmap = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
        }
        if (MyUtil.fileExists(config.name) && config.name.length() > 0) {
            Bitmap photoBmp = null;
            try {
                // Target 205x220 equals the photo bounds below in base units: 220-7-8 by
                // 280-30-30.
                photoBmp = new MyUtil().loadBitmap(context, config.name, 205, 220, config.marginLeft, config);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            if (photoBmp != null) {
                Path clipPath = new Path();
                // Outer circles run CCW and inner circles run CW. Under the default winding fill
                // the opposite directions cancel inside radius 35, so only the ring from radius 35
                // to 103 around (111,136) stays drawable.
                clipPath.addCircle(111.0f * scaleFactor3, 136.0f * scaleFactor3, 103.0f * scaleFactor3, Path.Direction.CCW);
                clipPath.addCircle(110.0f * scaleFactor3, 136.0f * scaleFactor3, 35.0f * scaleFactor3, Path.Direction.CW);
                clipPath.addCircle(111.0f * scaleFactor3, 137.0f * scaleFactor3, 103.0f * scaleFactor3, Path.Direction.CCW);
                clipPath.addCircle(110.0f * scaleFactor3, 136.0f * scaleFactor3, 35.0f * scaleFactor3, Path.Direction.CW);
                this.frameCanvas.clipPath(clipPath);
                Drawable photoDrawable = new BitmapDrawable(photoBmp);
                photoDrawable.setBounds((int) (8.0f * scaleFactor3), (int) (30.0f * scaleFactor3), frameWidth - ((int) (7.0f * scaleFactor3)), frameHeight - ((int) (30.0f * scaleFactor3)));
                applyEffectToDrawable(photoDrawable, style, true).draw(this.frameCanvas);
            } else {
                // The placeholder is first rendered at its 126x141 size, then stretched into the
                // same ring bounds as a loaded photo.
                displayBitmap.setBounds((int) (63.0f * scaleFactor3), (int) (67.0f * scaleFactor3), frameWidth - ((int) (31.0f * scaleFactor3)), frameHeight - ((int) (72.0f * scaleFactor3)));
                Bitmap b = Bitmap.createBitmap(displayBitmap.getBounds().width(), displayBitmap.getBounds().height(), Config.ARGB_4444);
                Canvas c = new Canvas(b);
                displayBitmap.setBounds(0, 0, displayBitmap.getBounds().width(), displayBitmap.getBounds().height());
                displayBitmap.draw(c);
                Path clipPath = new Path();
                clipPath.addCircle(111.0f * scaleFactor3, 136.0f * scaleFactor3, 103.0f * scaleFactor3, Path.Direction.CCW);
                clipPath.addCircle(110.0f * scaleFactor3, 136.0f * scaleFactor3, 35.0f * scaleFactor3, Path.Direction.CW);
                clipPath.addCircle(111.0f * scaleFactor3, 137.0f * scaleFactor3, 103.0f * scaleFactor3, Path.Direction.CCW);
                clipPath.addCircle(110.0f * scaleFactor3, 136.0f * scaleFactor3, 35.0f * scaleFactor3, Path.Direction.CW);
                this.frameCanvas.clipPath(clipPath);
                Drawable clipDrawable = new BitmapDrawable(b);
                clipDrawable.setBounds((int) (8.0f * scaleFactor3), (int) (30.0f * scaleFactor3), frameWidth - ((int) (7.0f * scaleFactor3)), frameHeight - ((int) (30.0f * scaleFactor3)));
                applyEffectToDrawable(clipDrawable, style, false).draw(this.frameCanvas);
            }
        } else {
            displayBitmap.setBounds((int) (63.0f * scaleFactor3), (int) (67.0f * scaleFactor3), frameWidth - ((int) (31.0f * scaleFactor3)), frameHeight - ((int) (72.0f * scaleFactor3)));
            Bitmap b = Bitmap.createBitmap(displayBitmap.getBounds().width(), displayBitmap.getBounds().height(), Config.ARGB_4444);
            Canvas tempCanvas = new Canvas(b);
            displayBitmap.setBounds(0, 0, displayBitmap.getBounds().width(), displayBitmap.getBounds().height());
            displayBitmap.draw(tempCanvas);
            Path tempPath = new Path();
            tempPath.addCircle(111.0f * scaleFactor3, 136.0f * scaleFactor3, 103.0f * scaleFactor3, Path.Direction.CCW);
            tempPath.addCircle(110.0f * scaleFactor3, 136.0f * scaleFactor3, 35.0f * scaleFactor3, Path.Direction.CW);
            tempPath.addCircle(111.0f * scaleFactor3, 137.0f * scaleFactor3, 103.0f * scaleFactor3, Path.Direction.CCW);
            tempPath.addCircle(110.0f * scaleFactor3, 136.0f * scaleFactor3, 35.0f * scaleFactor3, Path.Direction.CW);
            this.frameCanvas.clipPath(tempPath);
            Drawable clipDrawable = new BitmapDrawable(b);
            clipDrawable.setBounds((int) (8.0f * scaleFactor3), (int) (30.0f * scaleFactor3), frameWidth - ((int) (7.0f * scaleFactor3)), frameHeight - ((int) (30.0f * scaleFactor3)));
            applyEffectToDrawable(clipDrawable, style, false).draw(this.frameCanvas);
        }
        // Overlay is drawn after the clip is set, so it shows only inside the ring region.
        image_frame = context.getResources().getDrawable(R.drawable.frame2x2_7_over);
        image_frame.setBounds(0, 0, frameWidth, frameHeight);
        image_frame.draw(this.frameCanvas);
        // Text is drawn after the overlay, under the same clip.
        drawTextItem(context, config, this.frameCanvas, 0.52f * scaleFactor3, 1.0f);
        if (config.muted) {
            flipBackBitmap();
        }
        if (isCircleAncientFrame && !cacheOnly) {
            saveBitmapToFile(context, this.frameBitmap, savePath);
            this.frameBitmap.recycle();
            this.frameBitmap = null;
            this.frameCanvas = null;
        }
        return this.frameBitmap;
    }

    /**
     * Same as renderTallFrame2 but with a different inset: 65..381 by 70..545 base units, matching
     * the 316x475 load target.
     */
    public final Bitmap renderTallPhotoFrame(Context context, Drawable displayBitmap, FrameConfig config, String folderPath, int style) {
        float scaleFactor;
        if (folderPath.length() > 0) {
            scaleFactor = this.defaultScale2;
        } else {
            scaleFactor = this.defaultScale2;
        }
        scaleFactor *= MyUtil.getScaleFactor(context, config);
        int frameWidth = (int) (440.0f * scaleFactor);
        int frameHeight = (int) (590.0f * scaleFactor);
        boolean useCache = folderPath.length() > 0;
        if (this.frameBitmap == null) {
            this.frameBitmap = Bitmap.createBitmap(frameWidth, frameHeight, useCache ? Config.ARGB_8888 : Config.ARGB_4444);
            this.frameCanvas = new Canvas(this.frameBitmap);
        } else {
            this.frameBitmap.eraseColor(0);
        }
        if (config.name.length() > 0) {
            displayBitmap = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
        }
        if (config.name.length() > 0) {
            Bitmap photoBmp = null;
            try {
                photoBmp = new MyUtil().loadBitmap(context, config.name, 316, 475, config.marginLeft, config);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            if (photoBmp != null) {
                Drawable photoDrawable = new BitmapDrawable(photoBmp);
                photoDrawable.setBounds((int) (65.0f * scaleFactor), (int) (70.0f * scaleFactor), frameWidth - ((int) (59.0f * scaleFactor)), frameHeight - ((int) (45.0f * scaleFactor)));
                applyEffectToDrawable(photoDrawable, style, true).draw(this.frameCanvas);
            } else {
                displayBitmap.setBounds((int) (65.0f * scaleFactor), (int) (70.0f * scaleFactor), frameWidth - ((int) (59.0f * scaleFactor)), frameHeight - ((int) (45.0f * scaleFactor)));
                applyEffectToDrawable(displayBitmap, style, false).draw(this.frameCanvas);
            }
        } else {
            displayBitmap.setBounds((int) (65.0f * scaleFactor), (int) (70.0f * scaleFactor), frameWidth - ((int) (59.0f * scaleFactor)), frameHeight - ((int) (45.0f * scaleFactor)));
            applyEffectToDrawable(displayBitmap, style, false).draw(this.frameCanvas);
        }
        if (config.muted) {
            flipBackBitmap();
        }
        return this.frameBitmap;
    }

    /**
     * Fills the whole bitmap with the photo and no frame. With no name it shows the wallpaper
     * drawable; if loading fails it shows sdcardnotconnect.
     */
    public final Bitmap renderPhotoOnly(Context context, FrameConfig config, String folderPath, int style) {
        float scaleFactor;
        if (folderPath.length() > 0) {
            scaleFactor = this.defaultScale2;
        } else {
            scaleFactor = this.defaultScale2;
        }
        scaleFactor *= MyUtil.getScaleFactor(context, config);
        float fw = MyUtil.getFrameWidth(context, config.widgetType);
        float fh = MyUtil.getFrameHeight(context, config.widgetType);
        int frameWidth = (int) (fw * scaleFactor);
        int frameHeight = (int) (scaleFactor * fh);
        boolean useCache = folderPath.length() > 0;
        if (this.frameBitmap == null) {
            this.frameBitmap = Bitmap.createBitmap(frameWidth, frameHeight, useCache ? Config.ARGB_8888 : Config.ARGB_4444);
            this.frameCanvas = new Canvas(this.frameBitmap);
        } else {
            this.frameBitmap.eraseColor(0);
        }
        if (config.name.length() > 0) {
            Bitmap photoBmp = null;
            try {
                // The load target is the unscaled frame size, and the result is then stretched to
                // the scaled bitmap.
                photoBmp = new MyUtil().loadBitmap(context, config.name, (int) fw, (int) fh, config.marginLeft, config);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            if (photoBmp != null) {
                Drawable photoDrawable = new BitmapDrawable(photoBmp);
                photoDrawable.setBounds(0, 0, frameWidth, frameHeight);
                applyEffectToDrawable(photoDrawable, style, true).draw(this.frameCanvas);
            } else {
                Drawable placeholderDrawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
                placeholderDrawable.setBounds(0, 0, frameWidth, frameHeight);
                applyEffectToDrawable(placeholderDrawable, style, false).draw(this.frameCanvas);
            }
        } else {
            Drawable defaultDrawable = context.getResources().getDrawable(R.drawable.wallpaper);
            defaultDrawable.setBounds(0, 0, frameWidth, frameHeight);
            applyEffectToDrawable(defaultDrawable, style, false).draw(this.frameCanvas);
        }
        if (config.muted) {
            flipBackBitmap();
        }
        return this.frameBitmap;
    }

    /**
     * Square layout, 440x440 base units. The photo sits over the frameResId layer and no overlay
     * is drawn afterwards. Saving behaves as in renderSmallFrame.
     */
    public final Bitmap renderSquareFrame(Context context, Drawable displayBitmap, FrameConfig config, int frameResId, String savePath, int style, boolean cacheOnly) {
        boolean isSquareAncientFrame;
        if (savePath.length() > 0) {
            isSquareAncientFrame = true;
        } else {
            isSquareAncientFrame = false;
        }
        float scaleFactor = cacheOnly ? 1.0f : !isSquareAncientFrame ? 1.0f : this.scale;
        float scaleFactor2 = scaleFactor * MyUtil.getScaleFactor(context, config);
        int frameWidth = (int) (440.0f * scaleFactor2);
        int frameHeight = (int) (440.0f * scaleFactor2);
        if (this.frameBitmap == null) {
            Config config2;
            if (isSquareAncientFrame) {
                config2 = Config.ARGB_8888;
            } else {
                config2 = Config.ARGB_4444;
            }
            this.frameBitmap = Bitmap.createBitmap(frameWidth, frameHeight, config2);
            this.frameCanvas = new Canvas(this.frameBitmap);
        } else {
            this.frameBitmap.eraseColor(0);
        }
        Drawable image_frame = context.getResources().getDrawable(frameResId);
        image_frame.setBounds(0, 0, frameWidth, frameHeight);
        image_frame.draw(this.frameCanvas);
        if (config.name.length() > 0) {
            displayBitmap = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
        }
        if (MyUtil.fileExists(config.name) && config.name.length() > 0) {
            Bitmap photoBmp = null;
            try {
                // Target 224x230 equals the photo bounds below in base units: 440-107-109 by
                // 440-108-102.
                photoBmp = new MyUtil().loadBitmap(context, config.name, 224, 230, config.marginLeft, config);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            if (photoBmp != null) {
                Drawable photoDrawable = new BitmapDrawable(photoBmp);
                photoDrawable.setBounds((int) (109.0f * scaleFactor2), (int) (102.0f * scaleFactor2), frameWidth - ((int) (107.0f * scaleFactor2)), frameHeight - ((int) (108.0f * scaleFactor2)));
                applyEffectToDrawable(photoDrawable, style, true).draw(this.frameCanvas);
            } else {
                displayBitmap.setBounds((int) (109.0f * scaleFactor2), (int) (102.0f * scaleFactor2), frameWidth - ((int) (107.0f * scaleFactor2)), frameHeight - ((int) (108.0f * scaleFactor2)));
                applyEffectToDrawable(displayBitmap, style, false).draw(this.frameCanvas);
            }
        } else {
            displayBitmap.setBounds((int) (109.0f * scaleFactor2), (int) (102.0f * scaleFactor2), frameWidth - ((int) (107.0f * scaleFactor2)), frameHeight - ((int) (108.0f * scaleFactor2)));
            applyEffectToDrawable(displayBitmap, style, false).draw(this.frameCanvas);
        }
        // Text uses a larger factor here than the 0.52 in the small and circle frames, matching
        // the bigger canvas.
        drawTextItem(context, config, this.frameCanvas, 0.73f * scaleFactor2, 1.5f);
        if (config.muted) {
            flipBackBitmap();
        }
        if (isSquareAncientFrame && !cacheOnly) {
            saveBitmapToFile(context, this.frameBitmap, savePath);
            this.frameBitmap.recycle();
            this.frameBitmap = null;
            this.frameCanvas = null;
        }
        return this.frameBitmap;
    }
}
