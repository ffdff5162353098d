package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import java.util.ArrayList;
import cynorel.PhotoFrameWidget.database.CustomFrame;
import cynorel.PhotoFrameWidget.database.CustomFrameDatabase;

/**
 * Renders widget frames into one bitmap and canvas held by the instance. Every create method
 * reuses and overwrites that bitmap, so a result stays valid only until the next call on the same
 * renderer.
 */
public final class PhotoFrameRenderer {
    /**
     * Size requested from the loader for the photo in the bordered 2x2 frame. The loaded bitmap is
     * then stretched onto the skewed photo area.
     */
    private static final int PHOTO_WIDTH = 124;
    private static final int PHOTO_HEIGHT = 130;

    private Bitmap auxBitmap = null;
    private Canvas auxCanvas = null;

    /** Bitmap the frames are drawn into, reused between calls */
    private Bitmap frameBitmap = null;
    private Canvas frameCanvas = null;

    private Bitmap tempBitmap = null;

    /** reusable drawing objects **/
    private Paint paint = new Paint();

    private MyUtil util = new MyUtil();

    private float defaultScale = 0.7F;
    private float smallScale = 1.0F;
    private float squareScale = 0.6F;
    private float scale = 1.0F;

    /**
     * Fills the whole frame with the photo, stretched to the frame's size. photoShare must not be
     * null. An empty string means a widget render, which uses a 4444 bitmap. A non-empty one means
     * a share render, which uses an 8888 bitmap.
     */
    public final Bitmap createPhotoFrame(Context context, WidgetSettings settings, String photoShare, int effect) {
        float scaleFactor = smallScale;

        boolean chooseScaleFactor = !(photoShare.length() > 0);
        scaleFactor = chooseScaleFactor ? smallScale : scaleFactor;

        // The frame size is the base size for the size type times both factors. For example, a
        // base of 200x100 with a factor of 1.5 gives a 300x150 bitmap.
        scaleFactor *= util.getScaleFactor(context, settings);
        final float baseWidth = util.getFrameWidth(context, settings.sizeType);
        final float baseHeight = util.getFrameHeight(context, settings.sizeType);
        final int frameWidth = (int)(baseWidth * scaleFactor);
        final int frameHeight = (int)(scaleFactor * baseHeight);

        // build frame bitmap
        if (frameBitmap == null) {
            // The bitmap's size and config are set only when it is first created. Later calls keep
            // that bitmap and just clear it.
            if (!chooseScaleFactor) {
                frameBitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
            } else {
                frameBitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_4444);
            }

            frameCanvas = new Canvas(frameBitmap);
        } else {
            // Clearing is needed because the reused bitmap still holds the previous frame. Any
            // area left undrawn would show the old pixels.
            frameBitmap.eraseColor(Color.TRANSPARENT);
        }

        if (settings.photoPath.length() > 0) // a photo is set
        {
            Bitmap bmpImg = null;

            try {
                // The photo is loaded at the unscaled base size. Drawable bounds then stretch it
                // to the scaled frame.
                bmpImg = new MyUtil().loadBitmap(context, settings.photoPath, (int) baseWidth, (int) baseHeight,
                        settings.loadOption, settings);
            } catch (OutOfMemoryError e) { // if exception occurs, set to null
                e.printStackTrace();
                bmpImg = null;
            } catch (Exception e) {
                e.printStackTrace();
                bmpImg = null;
            }

            if (bmpImg != null) {
                Drawable drawable = new BitmapDrawable(bmpImg);
                drawable.setBounds(0, 0, frameWidth, frameHeight);

                // The effect flag is true only for a loaded photo. Both placeholders pass false.
                applyEffectToDrawable(drawable, effect, true).draw(frameCanvas);
            } else {
                Drawable drawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
                drawable.setBounds(0, 0, frameWidth, frameHeight);

                applyEffectToDrawable(drawable, effect, false).draw(frameCanvas);
            }
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.wallpaper);
            drawable.setBounds(0, 0, frameWidth, frameHeight);

            applyEffectToDrawable(drawable, effect, false).draw(frameCanvas);
        }

        // Runs after all drawing so it acts on the finished frame.
        if (settings.muted) {
            flipBackBitmap();
        }

        // return our frame bitmap to be drawn into widget
        return frameBitmap;
    }

    /**
     * Draws the backing, then the photo skewed into the opening, then the frame drawable on top,
     * then text. When sharing without preview, the result is saved to photoShare and null is
     * returned.
     */
    public final Bitmap createFrame2x2Bordered(Context context, Drawable frameDrawableTemp, WidgetSettings settings, int frameDrawableId, String photoShare, int effect,
                                         boolean forcePreview) {
        float scaleFactor = scale;

        // A widget render (empty photoShare) or a preview ignores the scale field and uses 1.0.
        // Only a real share keeps the field's value.
        boolean chooseScaleFactor = !(photoShare.length() > 0);
        scaleFactor = chooseScaleFactor ? 1.0F : scaleFactor;
        scaleFactor = forcePreview ? 1.0F : scaleFactor;
        scaleFactor *= util.getScaleFactor(context, settings);

        // The base frame is 220x280 before scaling. With a combined factor of 1.5 it becomes
        // 330x420.
        final int frameWidth = (int) (220 * scaleFactor);
        final int frameHeight = (int) (280 * scaleFactor);

        // build frame bitmap
        if (frameBitmap == null) {
            if (!chooseScaleFactor) {
                frameBitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
            } else {
                frameBitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_4444);
            }

            frameCanvas = new Canvas(frameBitmap);
        } else {
            frameBitmap.eraseColor(Color.TRANSPARENT);
        }

        Drawable dPolaroid = context.getResources().getDrawable(R.drawable.frame2x2_3_back);
        dPolaroid.setBounds(0, 0, frameWidth, frameHeight);
        // The backing goes first so the photo and frame can cover it.
        dPolaroid.draw(frameCanvas);

        // When a path is set, the caller's drawable is swapped for the not-connected placeholder.
        // It is used only if loading fails. With an empty path, the caller's drawable is drawn as
        // is.
        if (settings.photoPath.length() > 0) {
            frameDrawableTemp = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
        }

        if (settings.photoPath.length() > 0) // a photo is set
        {
            Bitmap bmpImg = null;

            // load our bitmap
            try {
                bmpImg = new MyUtil().loadBitmap(context, settings.photoPath, PHOTO_WIDTH, PHOTO_HEIGHT, settings.loadOption, settings);
            } catch (OutOfMemoryError e) { // if exception occurs, set to null
                e.printStackTrace();
                bmpImg = null;
            } catch (Exception e) {
                e.printStackTrace();
                bmpImg = null;
            }

            if (bmpImg != null) {
                // apply effect to bmpImg
                bmpImg = applyEffect(bmpImg, effect);

                // create photo matrices
                Matrix matrix = new Matrix();

                // map the original rectangle (photo size) to new parallelogram (for skew)
                matrix.setPolyToPoly(new float[] { 0.0F, 0.0F, 0.0F, bmpImg.getHeight(), bmpImg.getWidth(), bmpImg.getHeight(), bmpImg.getWidth(), 0.0F }, 0,
                        new float[] { (62.0F * scaleFactor), (79.0F * scaleFactor), (66.0F * scaleFactor), (209.0F * scaleFactor), (186.0F * scaleFactor), (185.0F *
                                scaleFactor), (186.0F * scaleFactor), (66.0F * scaleFactor) }, 0, 4);

                // draw photo portion with matrix
                frameCanvas.drawBitmap(bmpImg, matrix, paint);
            } else {
                // These bounds are set only to size the placeholder bitmap. At factor 1 they are
                // (63,67)-(189,208), which gives 126x141.
                frameDrawableTemp.setBounds((int) (63.0F * scaleFactor), (int) (67.0F * scaleFactor), frameWidth - (int) (31.0F * scaleFactor), frameHeight -
                        (int) (72.0F * scaleFactor));

                Bitmap bmpPhoto = Bitmap.createBitmap(frameDrawableTemp.getBounds().width(), frameDrawableTemp.getBounds().height(), Bitmap.Config.ARGB_4444);

                // fill the bitmap with photo drawable
                Canvas photoCanvas = new Canvas(bmpPhoto);

                // The bounds are reset to the origin so the drawable fills its own bitmap rather
                // than drawing offset by 63,67.
                frameDrawableTemp.setBounds(0, 0, frameDrawableTemp.getBounds().width(), frameDrawableTemp.getBounds().height());
                frameDrawableTemp.draw(photoCanvas);

                // apply effect to bmpPhoto
                bmpPhoto = applyEffect(bmpPhoto, effect);

                // create photo matrices
                Matrix matrix = new Matrix();

                // map the original rectangle (photo size) to new parallelogram
                // (for skew)
                matrix.setPolyToPoly(new float[] { 0.0F, 0.0F, 0.0F, bmpPhoto.getHeight(), bmpPhoto.getWidth(), bmpPhoto.getHeight(), bmpPhoto.getWidth(), 0.0F },
                        0, new float[] { (62.0F * scaleFactor), (79.0F * scaleFactor), (66.0F * scaleFactor), (209.0F * scaleFactor), (186.0F * scaleFactor), (185.0F *
                                scaleFactor), (186.0F * scaleFactor), (66.0F * scaleFactor) }, 0, 4);

                // draw photo portion with matrix
                frameCanvas.drawBitmap(bmpPhoto, matrix, paint);
            }
        } else {
            // No photo path, so the caller's drawable is used. It gets the same measure, rasterise
            // and skew steps as the placeholder.
            frameDrawableTemp.setBounds((int) (63.0F * scaleFactor), (int) (67.0F * scaleFactor), frameWidth - (int) (31.0F * scaleFactor), frameHeight -
                    (int) (72.0F * scaleFactor));

            Bitmap bmpPhoto = Bitmap.createBitmap(frameDrawableTemp.getBounds().width(), frameDrawableTemp.getBounds().height(), Bitmap.Config.ARGB_4444);

            // fill the bitmap with photo drawable
            Canvas photoCanvas = new Canvas(bmpPhoto);

            frameDrawableTemp.setBounds(0, 0, frameDrawableTemp.getBounds().width(), frameDrawableTemp.getBounds().height());
            frameDrawableTemp.draw(photoCanvas);

            // apply effect to bmpPhoto
            bmpPhoto = applyEffect(bmpPhoto, effect);

            // create photo matrices
            Matrix matrix = new Matrix();

            // map the original rectangle (photo size) to new parallelogram (for
            // skew)
            matrix.setPolyToPoly(new float[] { 0.0F, 0.0F, 0.0F, bmpPhoto.getHeight(), bmpPhoto.getWidth(), bmpPhoto.getHeight(), bmpPhoto.getWidth(), 0.0F }, 0,
                    new float[] { (62.0F * scaleFactor), (79.0F * scaleFactor), (66.0F * scaleFactor), (209.0F * scaleFactor), (186.0F * scaleFactor), (185.0F *
                            scaleFactor), (186.0F * scaleFactor), (66.0F * scaleFactor) }, 0, 4);

            // draw photo portion with matrix
            frameCanvas.drawBitmap(bmpPhoto, matrix, paint);
        }

        // draw the photo frame over the photo
        Drawable dFrame = context.getResources().getDrawable(frameDrawableId);
        // The frame drawable is drawn after the photo so its border and transparent opening sit
        // over the skewed picture.
        dFrame.setBounds(0, 0, frameWidth, frameHeight);
        dFrame.draw(frameCanvas);

        // Text is drawn last so it stays above the frame. It comes before the flip and the save so
        // both include it.
        drawTextItem(context, settings, frameCanvas, 0.52F * scaleFactor, 1.0F);

        if (settings.muted) {
            flipBackBitmap();
        }

        // A preview never saves, even with a share path, and it keeps the bitmap for reuse.
        if (photoShare.length() > 0 && !forcePreview) {
            saveBitmapToFile(context, frameBitmap, photoShare);

            // mem allocation reduced
            frameBitmap.recycle();
            frameBitmap = null;
            frameCanvas = null;
        }

        // return our frame bitmap to be drawn into widget
        return frameBitmap;
    }

    /**
     * Square 440x440 layout with the photo inset on the left and bottom. At factor 0.6 the bitmap
     * is 264x264 and the photo area is (48,21)-(246,207).
     */
    public final Bitmap createSquareFrame(Context context, Drawable defaultDrawable, WidgetSettings settings, String photoShare, int effect) {
        float scaleFactor = squareScale;

        boolean chooseFactor = !(photoShare.length() > 0);
        scaleFactor = chooseFactor ? squareScale : scaleFactor;
        scaleFactor *= util.getScaleFactor(context, settings);

        final int frameWidth = (int)(440 * scaleFactor);
        final int frameHeight = (int)(440 * scaleFactor);

        // build frame bitmap
        if (frameBitmap == null) {
            if (!chooseFactor) {
                frameBitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
            } else {
                frameBitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_4444);
            }

            frameCanvas = new Canvas(frameBitmap);
        } else {
            frameBitmap.eraseColor(Color.TRANSPARENT);
        }

        Bitmap bmpImg = null;

        // A set path swaps in the placeholder, so both a missing file and a failed load show it.
        if (settings.photoPath.length() > 0) {
            defaultDrawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
        }

        // A path that is set but names no existing file skips loading and shows the placeholder.
        if (util.fileExists(settings.photoPath) && settings.photoPath.length() > 0) {
            try {
                // The photo is requested at 330x310 and then stretched to the inset bounds.
                bmpImg = new MyUtil().loadBitmap(context, settings.photoPath, 330, 310, settings.loadOption, settings);
            }
            // if exception occurs, set to null
            catch (OutOfMemoryError e) {
                e.printStackTrace();
                bmpImg = null;
            } catch (Exception e) {
                e.printStackTrace();
                bmpImg = null;
            }

            if (bmpImg != null)
            {
                Drawable drawable1 = new BitmapDrawable(bmpImg);
                drawable1.setBounds((int) (80.0F * scaleFactor), (int) (35.0F * scaleFactor), frameWidth - (int) (30 * scaleFactor), frameHeight -
                        (int) (95.0F * scaleFactor));

                applyEffectToDrawable(drawable1, effect, true).draw(frameCanvas);
            } else {
                defaultDrawable.setBounds((int) (80.0F * scaleFactor), (int) (35.0F * scaleFactor), frameWidth - (int) (30 * scaleFactor), frameHeight -
                        (int) (95.0F * scaleFactor));

                applyEffectToDrawable(defaultDrawable, effect, false).draw(frameCanvas);
            }
        } else {
            defaultDrawable.setBounds((int) (80.0F * scaleFactor), (int) (35.0F * scaleFactor), frameWidth - (int) (30 * scaleFactor), frameHeight -
                    (int) (95.0F * scaleFactor));

            applyEffectToDrawable(defaultDrawable, effect, false).draw(frameCanvas);
        }

        if (settings.muted) {
            flipBackBitmap();
        }

        // return our frame bitmap to be drawn into widget
        return frameBitmap;
    }

    /** Build a frame from a stored custom frame template */

    public final Bitmap createTemplateFrame(Context context, WidgetSettings settings, String photoShare, int effect) {
        float scaleFactor = smallScale;

        boolean chooseScaleFactor = !(photoShare.length() > 0);
        scaleFactor = chooseScaleFactor ? smallScale : scaleFactor;
        scaleFactor *= util.getScaleFactor(context, settings);

        final float baseWidth = util.getFrameWidth(context, settings.sizeType);
        final float baseHeight = util.getFrameHeight(context, settings.sizeType);
        final int frameWidth = (int)(baseWidth * scaleFactor);
        final int frameHeight = (int)(scaleFactor * baseHeight);

        // build frame bitmap
        if (frameBitmap == null) {
            if (!chooseScaleFactor) {
                frameBitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
            } else {
                frameBitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_4444);
            }

            frameCanvas = new Canvas(frameBitmap);
        } else {
            frameBitmap.eraseColor(Color.TRANSPARENT);
        }

        // get our custom frame
        CustomFrameDatabase db = new CustomFrameDatabase(context);
        db.open();
        CustomFrame frame = db.loadFrame(settings.templateId, settings.sizeType);
        db.close();

        // scale our template frame properly
        float adjustWidth = frameWidth / frame.frameWidth;
        float adjustHeight = frameHeight / frame.frameHeight;

        // get all the items from our frame template
        ArrayList<FrameItem> templateItems = frame.parseItems();

        // create a rectangle around the centred image area
        RectF boundingRect = new RectF((frame.frameWidth - frame.imageWidth) / 2.0F * adjustWidth,
                (frame.frameHeight - frame.imageHeight) / 2.0F * adjustHeight,
                ((frame.frameWidth - frame.imageWidth) / 2.0F + frame.imageWidth) * adjustWidth,
                ((frame.frameHeight - frame.imageHeight) / 2.0F + frame.imageHeight) * adjustHeight);

        // a path will be needed to clip to the rectangle bounds
        Path rectPath = new Path();
        rectPath.addRect(boundingRect, Path.Direction.CCW);

        // now clip the canvas so we can reveal it as we draw elements :
        frameCanvas.clipPath(rectPath);

        // draw the items in order to our canvas
        for (int i = 0; i < templateItems.size(); i++) {
            drawPhotoItem(context, settings, adjustWidth, adjustHeight, templateItems.get(i), frameCanvas, frame, (int) baseWidth,
                    (int) baseHeight, effect, i);
        }

        if (settings.muted) {
            flipBackBitmap();
        }

        // return our frame bitmap to be drawn into widget
        return frameBitmap;
    }

    /**
     * The same steps as the bordered 2x2 frame, with a different backing and skew. The placeholder
     * is measured with the bordered frame's insets, then skewed to this frame's corners.
     */
    public final Bitmap createFrame2x2Alt(Context context, Drawable defaultDrawable, WidgetSettings settings, int frameId, String photoShare, int effect,
                                    boolean forcePreview) {
        float scaleFactor = scale;

        boolean chooseFactor = !(photoShare.length() > 0);
        scaleFactor = chooseFactor ? 1.0F : scaleFactor;
        scaleFactor = forcePreview ? 1.0F : scaleFactor;
        scaleFactor *= util.getScaleFactor(context, settings);

        final int frameWidth = (int)(220 * scaleFactor);
        final int frameHeight = (int) (280 * scaleFactor);

        // build frame bitmap
        if (frameBitmap == null) {
            if (!chooseFactor) {
                frameBitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
            } else {
                frameBitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_4444);
            }

            frameCanvas = new Canvas(frameBitmap);
        } else {
            frameBitmap.eraseColor(Color.TRANSPARENT);
        }

        Drawable dPolaroid = context.getResources().getDrawable(R.drawable.frame2x2_5_back);
        dPolaroid.setBounds(0, 0, frameWidth, frameHeight);
        dPolaroid.draw(frameCanvas);

        if (settings.photoPath.length() > 0) {
            defaultDrawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
        }

        // A path that is set but names no existing file skips loading and shows the placeholder.
        if (util.fileExists(settings.photoPath) && settings.photoPath.length() > 0) // file exists
        {
            Bitmap bmpImg = null;

            try {
                bmpImg = new MyUtil().loadBitmap(context, settings.photoPath, 178, 150, settings.loadOption, settings);
            }
            // if exception occurs, set to null
            catch (OutOfMemoryError e) {
                e.printStackTrace();
                bmpImg = null;
            } catch (Exception e) {
                e.printStackTrace();
                bmpImg = null;
            }

            if (bmpImg != null) {
                bmpImg = applyEffect(bmpImg, effect);

                Matrix matrix = new Matrix();

                // Source corners in the order top-left, bottom-left, bottom-right, top-right. At
                // factor 1 they land at (18,60), (35,210), (196,184) and (170,36). That tilts the
                // photo to match the frame.
                matrix.setPolyToPoly(new float[] { 0.0F, 0.0F, 0.0F, bmpImg.getHeight(), bmpImg.getWidth(), bmpImg.getHeight(), bmpImg.getWidth(), 0.0F }, 0,
                        new float[] { (18 * scaleFactor), (60 * scaleFactor), (35 * scaleFactor), (210 * scaleFactor), (196 * scaleFactor), (184 * scaleFactor),
                                (170 * scaleFactor), (36 * scaleFactor) }, 0, 4);

                frameCanvas.drawBitmap(bmpImg, matrix, paint);
            } else {
                defaultDrawable.setBounds((int) (63.0F * scaleFactor), (int) (67.0F * scaleFactor), frameWidth - (int) (31.0F * scaleFactor), frameHeight -
                        (int) (72.0F * scaleFactor));

                Bitmap bmpPhoto = Bitmap.createBitmap(defaultDrawable.getBounds().width(), defaultDrawable.getBounds().height(), Bitmap.Config.ARGB_4444);

                Canvas photoCanvas = new Canvas(bmpPhoto);

                defaultDrawable.setBounds(0, 0, defaultDrawable.getBounds().width(), defaultDrawable.getBounds().height());
                defaultDrawable.draw(photoCanvas);

                bmpPhoto = applyEffect(bmpPhoto, effect);

                Matrix matrix = new Matrix();

                matrix.setPolyToPoly(new float[] { 0.0F, 0.0F, 0.0F, bmpPhoto.getHeight(), bmpPhoto.getWidth(), bmpPhoto.getHeight(), bmpPhoto.getWidth(), 0.0F }, 0,
                        new float[] { (18 * scaleFactor), (60 * scaleFactor), (35 * scaleFactor), (210 * scaleFactor), (196 * scaleFactor), (184 * scaleFactor),
                                (170 * scaleFactor), (36 * scaleFactor) }, 0, 4);

                frameCanvas.drawBitmap(bmpPhoto, matrix, paint);
            }
        } else {
            defaultDrawable.setBounds((int) (63.0F * scaleFactor), (int) (67.0F * scaleFactor), frameWidth - (int) (31.0F * scaleFactor), frameHeight -
                    (int) (72.0F * scaleFactor));

            Bitmap bmpPhoto = Bitmap.createBitmap(defaultDrawable.getBounds().width(), defaultDrawable.getBounds().height(), Bitmap.Config.ARGB_4444);

            Canvas photoCanvas = new Canvas(bmpPhoto);

            defaultDrawable.setBounds(0, 0, defaultDrawable.getBounds().width(), defaultDrawable.getBounds().height());
            defaultDrawable.draw(photoCanvas);

            bmpPhoto = applyEffect(bmpPhoto, effect);

            Matrix matrix = new Matrix();

            matrix.setPolyToPoly(new float[] { 0.0F, 0.0F, 0.0F, bmpPhoto.getHeight(), bmpPhoto.getWidth(), bmpPhoto.getHeight(), bmpPhoto.getWidth(), 0.0F }, 0,
                    new float[] { (18 * scaleFactor), (60 * scaleFactor), (35 * scaleFactor), (210 * scaleFactor), (196 * scaleFactor), (184 * scaleFactor), (170 *
                            scaleFactor), (36 * scaleFactor) }, 0, 4);

            frameCanvas.drawBitmap(bmpPhoto, matrix, paint);
        }

        Drawable dFrame = context.getResources().getDrawable(frameId);
        dFrame.setBounds(0, 0, frameWidth, frameHeight);
        dFrame.draw(frameCanvas);

        // Text is drawn after the frame so it stays visible, and before the flip and the save.
        drawTextItem(context, settings, frameCanvas, 0.52F * scaleFactor, 1.0F);

        if (settings.muted) {
            flipBackBitmap();
        }

        // After saving, the bitmap is freed and the caller gets null. A preview keeps the bitmap.
        if (photoShare.length() > 0 && !forcePreview) {
            saveBitmapToFile(context, frameBitmap, photoShare);

            // mem allocation reduction
            frameBitmap.recycle();
            frameBitmap = null;
            frameCanvas = null;
        }
        // return our frame bitmap to be drawn into widget
        return frameBitmap;
    }

    /**
     * Square 440x440 frame whose photo shows only through a circle. At factor 0.6 the circle is
     * centred at (138,123) with radius 72.
     */
    public final Bitmap createOvalFrame(Context context, Drawable defaultDrawable, WidgetSettings settings, String photoShare, int effect) {
        float scaleFactor = squareScale;

        boolean chooseFactor = !(photoShare.length() > 0);
        scaleFactor = chooseFactor ? squareScale : scaleFactor;
        scaleFactor *= util.getScaleFactor(context, settings);

        final int frameWidth = (int)(440 * scaleFactor);
        final int frameHeight = (int)(440 * scaleFactor);

        // build frame bitmap
        if (frameBitmap == null) {
            if (!chooseFactor) {
                frameBitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
            } else {
                frameBitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_4444);
            }

            frameCanvas = new Canvas(frameBitmap);
        } else {
            frameBitmap.eraseColor(Color.TRANSPARENT);
        }

        Path ovalPath = new Path();
        // The clip is set before any drawing, so only pixels inside the circle are written.
        ovalPath.addCircle((230 * scaleFactor), (205 * scaleFactor), (120 * scaleFactor), Path.Direction.CCW);

        // now clip the canvas so we can reveal it as we draw elements
        frameCanvas.clipPath(ovalPath);

        Bitmap bmpImg = null;

        // A set path swaps in the placeholder, so a missing file or a failed load shows it inside
        // the circle.
        if (settings.photoPath.length() > 0) {
            defaultDrawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
        }

        if (util.fileExists(settings.photoPath) && settings.photoPath.length() > 0) {
            try {
                // The photo is requested at 240x245 and then stretched to the bounds around the
                // circle.
                bmpImg = new MyUtil().loadBitmap(context, settings.photoPath, 240, 245, settings.loadOption, settings);
            } catch (OutOfMemoryError e) { // if exception occurs, set to null
                e.printStackTrace();
                bmpImg = null;
            } catch (Exception e) {
                e.printStackTrace();
                bmpImg = null;
            }

            if (bmpImg != null) {
                Drawable drawable = new BitmapDrawable(bmpImg);
                // At factor 0.6 the bounds are (66,48)-(210,195), which covers the circle centred
                // at (138,123).
                drawable.setBounds((int) (110.0F * scaleFactor), (int) (80.0F * scaleFactor), frameWidth - (int) (90.0F * scaleFactor), frameHeight -
                        (int) (115.0F * scaleFactor));
                applyEffectToDrawable(drawable, effect, true).draw(frameCanvas);
            } else {
                defaultDrawable.setBounds((int) (110.0F * scaleFactor), (int) (80.0F * scaleFactor), frameWidth - (int) (90.0F * scaleFactor), frameHeight -
                        (int) (115.0F * scaleFactor));
                applyEffectToDrawable(defaultDrawable, effect, false).draw(frameCanvas);
            }
        } else {
            defaultDrawable.setBounds((int) (110.0F * scaleFactor), (int) (80.0F * scaleFactor), frameWidth - (int) (90.0F * scaleFactor), frameHeight -
                    (int) (115.0F * scaleFactor));
            applyEffectToDrawable(defaultDrawable, effect, false).draw(frameCanvas);
        }

        if (settings.muted) {
            flipBackBitmap();
        }

        // return our frame bitmap to be drawn into widget
        return frameBitmap;
    }

    /**
     * Fills the whole frame with the photo like createPhotoFrame, but the size is also scaled by
     * squareScale. For example, a 200x100 base with a factor of 0.6 gives 120x60.
     */
    public final Bitmap createPlainFrame(Context context, WidgetSettings settings, String photoShare, int effect) {
        float scaleFactor = squareScale;

        boolean chooseFactor = !(photoShare.length() > 0);
        scaleFactor = chooseFactor ? squareScale : scaleFactor;
        scaleFactor *= util.getScaleFactor(context, settings);

        final float baseWidth = util.getFrameWidth(context, settings.sizeType);
        final float baseHeight = util.getFrameHeight(context, settings.sizeType);
        final int frameWidth = (int)(baseWidth * scaleFactor);
        final int frameHeight = (int)(scaleFactor * baseHeight);

        // build frame bitmap
        if (frameBitmap == null) {
            if (!chooseFactor) {
                frameBitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
            } else {
                frameBitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_4444);
            }

            frameCanvas = new Canvas(frameBitmap);
        } else {
            frameBitmap.eraseColor(Color.TRANSPARENT);
        }

        if (settings.photoPath.length() > 0) // a photo is set
        {
            Bitmap bmpImg = null;

            try {
                // The photo is loaded at the unscaled base size and then shrunk to the scaled
                // frame by its bounds.
                bmpImg = new MyUtil().loadBitmap(context, settings.photoPath, (int) baseWidth, (int) baseHeight,
                        settings.loadOption, settings);
            } catch (OutOfMemoryError e) { // if exception occurs, set to null
                e.printStackTrace();
                bmpImg = null;
            } catch (Exception e) {
                e.printStackTrace();
                bmpImg = null;
            }

            if (bmpImg != null) {
                Drawable drawable = new BitmapDrawable(bmpImg);
                drawable.setBounds(0, 0, frameWidth, frameHeight);

                applyEffectToDrawable(drawable, effect, true).draw(frameCanvas);
            } else {
                Drawable drawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
                drawable.setBounds(0, 0, frameWidth, frameHeight);

                applyEffectToDrawable(drawable, effect, false).draw(frameCanvas);
            }
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.wallpaper);
            drawable.setBounds(0, 0, frameWidth, frameHeight);

            applyEffectToDrawable(drawable, effect, false).draw(frameCanvas);
        }

        if (settings.muted) {
            flipBackBitmap();
        }

        // return our frame bitmap to be drawn into widget
        return frameBitmap;
    }
}
