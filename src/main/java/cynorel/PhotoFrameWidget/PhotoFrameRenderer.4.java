package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import java.util.ArrayList;
import cynorel.PhotoFrameWidget.db.CustomFrame;
import cynorel.PhotoFrameWidget.db.CustomFrameDatabase;

/**
 * Draws the widget picture in layers into one of two reused bitmaps. Each render method erases and
 * redraws its bitmap and returns it, or writes it to a file and returns null.
 */
public final class PhotoFrameRenderer {
    /**
     * Target of renderCardFrame and renderAltFrame. It is created on first use and only erased on
     * later calls, so its size and pixel config stay as the first call set them until a save
     * recycles it.
     */
    private Bitmap cachedBitmap = null;
    private Canvas cachedCanvas = null;
    /**
     * Shared by every other render method. It has the same lifecycle, so switching layouts reuses
     * the size allocated by whichever layout ran first.
     */
    private Bitmap frameBitmap = null;
    private Canvas frameCanvas = null;
    private Bitmap tempBitmap = null;
    private MyUtil util = new MyUtil();
    /**
     * Base scale of renderCardFrame, applied whether or not a file path is given. With a scale
     * factor of 1, 440x300 becomes 308x210.
     */
    private float defaultScale = 0.7f;
    /**
     * Base scale of the two small layouts, used for both display and save.
     */
    private float smallScale = 1f;
    /**
     * Base scale of the wide, shaped and alt layouts, used only when saving outside preview mode.
     * renderFrame uses its own 1.5 instead. Local variables named scale shadow this field.
     */
    private float scale = 1.0f;

    /**
     * Renders the 460x306 layout: photo inset by 25 units, then the frame resource, then the wood
     * overlay, then text, then the optional mirror. saveFilePath must be non-null because its
     * length is read, and a non-empty path means save.
     */
    public final Bitmap renderFrame(Context context, Drawable imageDrawable, WidgetSettings settings, int frameResId, String saveFilePath, int imageEffect, boolean isPreviewMode) {
        float scale = 1.0f;
        boolean saveToFile = saveFilePath.length() > 0;

        // Only a real save (non-empty path and not preview) enlarges the output. At a scale factor
        // of 1, 1.5 gives 690x459 instead of 460x306.
        if (isPreviewMode) {
            scale = 1.0f;
        } else if (!saveToFile) {
            scale = 1.0f;
        } else {
            scale = 1.5f;
        }

        float effectiveScale = scale * this.util.getScaleFactor(context, settings);
        int imageWidth = (int) (460.0f * effectiveScale);
        int imageHeight = (int) (306.0f * effectiveScale);

        Drawable effectiveDrawable = imageDrawable;

        // Saved files get ARGB_8888 for full colour, while on-screen bitmaps use ARGB_4444 at half
        // the memory per pixel. The config is fixed when the bitmap is created, so a reused bitmap
        // keeps whichever config it was created with.
        if (this.frameBitmap == null) {
            if (saveToFile) {
                this.frameBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
            } else {
                this.frameBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_4444);
            }
            this.frameCanvas = new Canvas(this.frameBitmap);
        } else {
            this.frameBitmap.eraseColor(Color.TRANSPARENT);
        }

        // With a photo path set, the placeholder replaces the caller's drawable, so a failed load
        // shows the placeholder. The caller's drawable is drawn only when the path is empty.
        if (settings.photoPath.length() > 0) {
            effectiveDrawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
        }

        if (settings.photoPath.length() > 0) {
            Bitmap customBitmap = null;

            try {
                // 410x256 is the inner area at scale 1: 460-2*25 by 306-2*25. An OutOfMemoryError
                // or any other exception leaves customBitmap null, and the placeholder is drawn
                // instead.
                customBitmap = new MyUtil().loadFitBitmap(context, settings.photoPath, 410, 256, settings.photoRotation, settings);
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            if (customBitmap != null) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(customBitmap);
                // At effectiveScale 1.5 the inset is (int)37.5 = 37, giving bounds 37,37,653,422.
                bitmapDrawable.setBounds(
                        (int) (25.0f * effectiveScale),
                        (int) (25.0f * effectiveScale),
                        imageWidth - (int) (25.0f * effectiveScale),
                        imageHeight - (int) (25.0f * effectiveScale));
                Drawable filteredDrawable = applyEffectToDrawable(bitmapDrawable, imageEffect, true);
                filteredDrawable.draw(this.frameCanvas);
            } else {
                effectiveDrawable.setBounds(
                        (int) (25.0f * effectiveScale),
                        (int) (25.0f * effectiveScale),
                        imageWidth - (int) (25.0f * effectiveScale),
                        imageHeight - (int) (25.0f * effectiveScale));
                Drawable filteredDrawable = applyEffectToDrawable(effectiveDrawable, imageEffect, false);
                filteredDrawable.draw(this.frameCanvas);
            }
        } else {
            effectiveDrawable.setBounds(
                    (int) (25.0f * effectiveScale),
                    (int) (25.0f * effectiveScale),
                    imageWidth - (int) (25.0f * effectiveScale),
                    imageHeight - (int) (25.0f * effectiveScale));
            Drawable filteredDrawable = applyEffectToDrawable(effectiveDrawable, imageEffect, false);
            filteredDrawable.draw(this.frameCanvas);
        }

        // The frame and overlay cover the whole bitmap and are drawn after the photo, so they sit
        // on top of its edges.
        Drawable frameDrawable = context.getResources().getDrawable(frameResId);
        frameDrawable.setBounds(0, 0, imageWidth, imageHeight);
        frameDrawable.draw(this.frameCanvas);

        Drawable overlayDrawable = context.getResources().getDrawable(R.drawable.woodframe_over);
        overlayDrawable.setBounds(0, 0, imageWidth, imageHeight);
        overlayDrawable.draw(this.frameCanvas);

        // Text is drawn before the mirror step, so whatever flipBackBitmap does to the bitmap
        // applies to the text as well.
        this.drawTextItem(context, settings, this.frameCanvas, 0.53f * effectiveScale, 1.78f);

        if (settings.mirrored) {
            this.flipBackBitmap();
        }

        // After a save the bitmap is recycled and both fields are cleared. The method then returns
        // null, and the next call allocates a fresh bitmap at its own size.
        if (saveToFile && ! isPreviewMode) {
            this.saveBitmapToFile(context, this.frameBitmap, saveFilePath);
            this.frameBitmap.recycle();
            this.frameBitmap = null;
            this.frameCanvas = null;
        }

        return this.frameBitmap;
    }

    /**
     * Small portrait layout of 220x280. It never saves: saveFilePath only picks the pixel config,
     * and the scale is smallScale either way.
     */
    public final Bitmap renderSmallFrame2(Context context, Drawable imageDrawable, WidgetSettings settings, String saveFilePath, int imageEffect) {
        boolean saveToFile = saveFilePath.length() > 0;
        float scale = !saveToFile ? this.smallScale : this.smallScale;
        float effectiveScale = scale * this.util.getScaleFactor(context, settings);
        int imageWidth = (int) (220.0f * effectiveScale);
        int imageHeight = (int) (280.0f * effectiveScale);

        Drawable effectiveDrawable = imageDrawable;

        if (this.frameBitmap == null) {
            if (saveToFile) {
                this.frameBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
            } else {
                this.frameBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_4444);
            }
            this.frameCanvas = new Canvas(this.frameBitmap);
        } else {
            this.frameBitmap.eraseColor(Color.TRANSPARENT);
        }

        if (settings.photoPath.length() > 0) {
            effectiveDrawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
        }

        if (settings.photoPath.length() > 0) {
            Bitmap customBitmap = null;

            try {
                // 130x161 matches the photo bounds at scale 1: 220-60-30 by 280-51-68.
                customBitmap = new MyUtil().loadFitBitmap(context, settings.photoPath, 130, 161, settings.photoRotation, settings);
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            if (customBitmap != null) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(customBitmap);
                bitmapDrawable.setBounds(
                        (int) (60.0f * effectiveScale),
                        (int) (51.0f * effectiveScale),
                        imageWidth - (int) (30.0f * effectiveScale),
                        imageHeight - (int) (68.0f * effectiveScale));
                Drawable filteredDrawable = applyEffectToDrawable(bitmapDrawable, imageEffect, true);
                filteredDrawable.draw(this.frameCanvas);
            } else {
                effectiveDrawable.setBounds(
                        (int) (60.0f * effectiveScale),
                        (int) (51.0f * effectiveScale),
                        imageWidth - (int) (30.0f * effectiveScale),
                        imageHeight - (int) (68.0f * effectiveScale));
                Drawable filteredDrawable = applyEffectToDrawable(effectiveDrawable, imageEffect, false);
                filteredDrawable.draw(this.frameCanvas);
            }
        } else {
            effectiveDrawable.setBounds(
                    (int) (60.0f * effectiveScale),
                    (int) (51.0f * effectiveScale),
                    imageWidth - (int) (30.0f * effectiveScale),
                    imageHeight - (int) (68.0f * effectiveScale));
            Drawable filteredDrawable = applyEffectToDrawable(effectiveDrawable, imageEffect, false);
            filteredDrawable.draw(this.frameCanvas);
        }

        if (settings.mirrored) {
            this.flipBackBitmap();
        }

        return this.frameBitmap;
    }

    /**
     * Wide layout sized from the frame id's dimensions. The photo fills the whole bitmap and no
     * frame resource is drawn over it.
     */
    public final Bitmap renderWideFrame(Context context, Drawable imageDrawable, WidgetSettings settings, String saveFilePath, int imageEffect, boolean isPreviewMode) {
        float scale = 1.0f;
        boolean saveToFile = saveFilePath.length() > 0;

        if (isPreviewMode) {
            scale = 1.0f;
        } else if (!saveToFile) {
            scale = 1.0f;
        } else {
            scale = this.scale;
        }

        float effectiveScale = scale * this.util.getScaleFactor(context, settings);
        float frameWidth = this.util.getFrameWidth(context, settings.frameId);
        float frameHeight = this.util.getFrameHeight(context, settings.frameId);
        int imageWidth = (int) (frameWidth * effectiveScale);
        int imageHeight = (int) (frameHeight * effectiveScale);

        Drawable effectiveDrawable = imageDrawable;

        if (this.frameBitmap == null) {
            if (saveToFile) {
                this.frameBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
            } else {
                this.frameBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_4444);
            }
            this.frameBitmap.eraseColor(Color.TRANSPARENT);
            this.frameCanvas = new Canvas(this.frameBitmap);
        } else {
            this.frameBitmap.eraseColor(Color.TRANSPARENT);
        }

        if (settings.photoPath.length() > 0) {
            effectiveDrawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
        }

        if (settings.photoPath.length() > 0) {
            Bitmap customBitmap = null;

            try {
                // The bitmap is loaded at the unscaled frame size and then stretched to the scaled
                // bounds. For example, at effectiveScale 1.5 a 400-wide load is drawn 600 wide.
                customBitmap = new MyUtil().loadBitmap(context, settings.photoPath, (int) frameWidth, (int) frameHeight, settings.photoRotation, settings);
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            if (customBitmap != null) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(customBitmap);
                bitmapDrawable.setBounds(0, 0, imageWidth, imageHeight);
                Drawable filteredDrawable = applyEffectToDrawable(bitmapDrawable, imageEffect, true);
                filteredDrawable.draw(this.frameCanvas);
            } else {
                effectiveDrawable.setBounds(0, 0, imageWidth, imageHeight);
                Drawable filteredDrawable = applyEffectToDrawable(effectiveDrawable, imageEffect, false);
                filteredDrawable.draw(this.frameCanvas);
            }
        } else {
            effectiveDrawable.setBounds(0, 0, imageWidth, imageHeight);
            Drawable filteredDrawable = applyEffectToDrawable(effectiveDrawable, imageEffect, false);
            filteredDrawable.draw(this.frameCanvas);
        }

        this.drawTextItem(context, settings, this.frameCanvas, 0.52f * effectiveScale, 1.0f);

        if (settings.mirrored) {
            this.flipBackBitmap();
        }

        if (saveToFile && ! isPreviewMode) {
            this.saveBitmapToFile(context, this.frameBitmap, saveFilePath);
            this.frameBitmap.recycle();
            this.frameBitmap = null;
            this.frameCanvas = null;
        }

        return this.frameBitmap;
    }

    /**
     * Card layout drawn into cachedBitmap. It uses the wallpaper drawable when no photo path is
     * set and draws no frame or text. It never saves, so saveFilePath only picks the pixel config.
     */
    public final Bitmap renderCardFrame(Context context, WidgetSettings settings, String saveFilePath, int imageEffect) {
        boolean saveToFile = saveFilePath.length() > 0;
        float scale = !saveToFile ? this.defaultScale : this.defaultScale;
        float effectiveScale = scale * this.util.getScaleFactor(context, settings);
        int imageWidth = (int) (440.0f * effectiveScale);
        int imageHeight = (int) (300.0f * effectiveScale);

        if (this.cachedBitmap == null) {
            if (saveToFile) {
                this.cachedBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
            } else {
                this.cachedBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_4444);
            }
            this.cachedCanvas = new Canvas(this.cachedBitmap);
        } else {
            this.cachedBitmap.eraseColor(Color.TRANSPARENT);
        }

        if (settings.photoPath.length() > 0) {
            Bitmap customBitmap = null;

            try {
                // The photo is loaded at 390x250, the inner size of 440x300 at scale 1. It is
                // drawn at scale 0.7, where the inset is (int)17.5 = 17, so the bounds are
                // 17,17,291,193, a 274x176 area.
                customBitmap = new MyUtil().loadFitBitmap(context, settings.photoPath, 390, 250, settings.photoRotation, settings);
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            if (customBitmap != null) {
                Drawable bitmapDrawable = new BitmapDrawable(customBitmap);
                bitmapDrawable.setBounds(
                        (int) (25.0f * effectiveScale),
                        (int) (25.0f * effectiveScale),
                        imageWidth - (int) (25.0f * effectiveScale),
                        imageHeight - (int) (25.0f * effectiveScale));
                Drawable filteredDrawable = applyEffectToDrawable(bitmapDrawable, imageEffect, true);
                filteredDrawable.draw(this.cachedCanvas);
            } else {
                Drawable errorDrawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
                errorDrawable.setBounds(
                        (int) (25.0f * effectiveScale),
                        (int) (25.0f * effectiveScale),
                        imageWidth - (int) (25.0f * effectiveScale),
                        imageHeight - (int) (25.0f * effectiveScale));
                Drawable filteredDrawable = applyEffectToDrawable(errorDrawable, imageEffect, false);
                filteredDrawable.draw(this.cachedCanvas);
            }
        } else {
            Drawable backgroundDrawable = context.getResources().getDrawable(R.drawable.wallpaper);
            backgroundDrawable.setBounds(
                    (int) (25.0f * effectiveScale),
                    (int) (25.0f * effectiveScale),
                    imageWidth - (int) (25.0f * effectiveScale),
                    imageHeight - (int) (25.0f * effectiveScale));
            Drawable filteredDrawable = applyEffectToDrawable(backgroundDrawable, imageEffect, false);
            filteredDrawable.draw(this.cachedCanvas);
        }

        // Layouts drawn into cachedBitmap mirror with flipFrontBitmap, and layouts drawn into
        // frameBitmap use flipBackBitmap.
        if (settings.mirrored) {
            this.flipFrontBitmap();
        }

        return this.cachedBitmap;
    }

    /**
     * Shaped layout: photo items come from a stored custom frame and are clipped to its centred
     * image rectangle. An optional overlay image from customFramePath is drawn over them, then
     * text.
     */
    public final Bitmap renderShapedFrame(Context context, WidgetSettings settings, String saveFilePath, boolean isPreviewMode) {
        boolean saveToFile = saveFilePath.length() > 0;
        float scale = 1.0f;
        if (isPreviewMode) {
            scale = 1.0f;
        } else if (!saveToFile) {
            scale = 1.0f;
        } else {
            scale = this.scale;
        }

        float effectiveScale = scale * this.util.getScaleFactor(context, settings);
        float outerWidth = this.util.getFrameWidth(context, settings.frameId);
        float outerHeight = this.util.getFrameHeight(context, settings.frameId);
        int outerWidthInt = (int) (outerWidth * effectiveScale);
        int outerHeightInt = (int) (outerHeight * effectiveScale);
        if (this.frameBitmap == null) {
            if (saveToFile) {
                this.frameBitmap = Bitmap.createBitmap(outerWidthInt, outerHeightInt, Bitmap.Config.ARGB_8888);
            } else {
                this.frameBitmap = Bitmap.createBitmap(outerWidthInt, outerHeightInt, Bitmap.Config.ARGB_4444);
            }

            this.frameBitmap.eraseColor(Color.TRANSPARENT);
            this.frameCanvas = new Canvas(this.frameBitmap);
        } else {
            this.frameBitmap.eraseColor(Color.TRANSPARENT);
        }

        // SET CONTENTS
        CustomFrameDatabase database = new CustomFrameDatabase(context);
        database.open();
        CustomFrame framedata = database.loadFrame(settings.customFramePath, settings.frameId);
        database.close();

        // Ratio of output size to stored frame size. Every stored coordinate is multiplied by it.
        float scaleWidth = outerWidthInt / framedata.frameWidth;
        float scaleHeight = outerHeightInt / framedata.frameHeight;

        ArrayList<FrameItem> items = framedata.parseItems();

        Path clippingPath = new Path();
        // The image rectangle is centred in the frame. For example, frame width 400 and image
        // width 300 give left 50 and right 350 before scaling.
        float imageInRectLeft = (framedata.frameWidth - framedata.imageWidth) / 2f * scaleWidth;
        float imageInRectTop = (framedata.frameHeight - framedata.imageHeight) / 2f * scaleHeight;
        float imageInRectRight = ((framedata.frameWidth - framedata.imageWidth) / 2f  + framedata.imageWidth) * scaleWidth;
        float imageInRectBottom = ((framedata.frameHeight - framedata.imageHeight) / 2f  + framedata.imageHeight) * scaleHeight;

        RectF imagerect = new RectF(imageInRectLeft, imageInRectTop, imageInRectRight, imageInRectBottom);
        clippingPath.addRect(imagerect, Path.Direction.CCW);
        // There is no save/restore around this clip. The overlay and text drawn later are clipped
        // too, and the clip stays on frameCanvas for later calls that reuse it until a save
        // discards the canvas.
        this.frameCanvas.clipPath(clippingPath);

        for (int i = 0; i < items.size(); i++) {
            // Each item receives the unscaled outer size, -1 and its index. Items are drawn in
            // list order, so later ones cover earlier ones.
            this.drawPhotoItem(context, settings, scaleWidth, scaleHeight, (FrameItem) items.get(i), this.frameCanvas, framedata, (int) outerWidth, (int) outerHeight, -1, i);
        }

        if (settings.customFramePath.length() > 0) {
            Bitmap overlayBitmap = null;
            try {
                overlayBitmap = new MyUtil().loadBitmap(context, settings.customFramePath, (int) outerWidth, (int) outerHeight, 0, settings);
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            if (overlayBitmap != null) {
                // The overlay is stretched from its full size into the image rectangle over the
                // photo items. It is recycled right after drawing because nothing keeps it.
                this.frameCanvas.drawBitmap(overlayBitmap, new Rect(0, 0, overlayBitmap.getWidth(), overlayBitmap.getHeight()), new RectF(imageInRectLeft, imageInRectTop, imageInRectRight, imageInRectBottom), null);
                overlayBitmap.recycle();
            }
        }

        this.drawTextItem(context, settings, this.frameCanvas, 0.52f * effectiveScale, 1.0f);

        if (settings.mirrored) {
            this.flipBackBitmap();
        }

        if (saveToFile && ! isPreviewMode) {
            this.saveBitmapToFile(context, this.frameBitmap, saveFilePath);
            this.frameBitmap.recycle();
            this.frameBitmap = null;
            this.frameCanvas = null;
        }

        return this.frameBitmap;
    }

    /**
     * Returns only "<millis>.png", not a path. Two calls within the same millisecond yield the
     * same name.
     */
    public final String createPhotoFileName(Context context) {
        String dataFilePath = this.util.getDataRootPath(context) + "/PhotoFrameData/" + (long) System.currentTimeMillis() + ".png";
        String timestamp = String.valueOf((long) System.currentTimeMillis());
        String fileName = timestamp + ".png";
        return fileName;
    }

    /**
     * Like renderFrame, but draws into cachedBitmap at 440x300, adds no wood overlay, and uses
     * this.scale when saving.
     */
    public final Bitmap renderAltFrame(Context context, Drawable imageDrawable, WidgetSettings settings, int frameResId, String saveFilePath, int imageEffect, boolean isPreviewMode) {
        boolean saveToFile = saveFilePath.length() > 0;
        float scale = 1.0f;
        if (isPreviewMode) {
            scale = 1.0f;
        } else if (! saveToFile) {
            scale = 1.0f;
        } else {
            scale = this.scale;
        }

        float effectiveScale = scale * this.util.getScaleFactor(context, settings);
        int imageWidth = (int) (440.0f * effectiveScale);
        int imageHeight = (int) (300.0f * effectiveScale);
        Drawable effectiveDrawable = imageDrawable;

        if (this.cachedBitmap == null) {
            if (saveToFile) {
                this.cachedBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
            } else {
                this.cachedBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_4444);
            }
            this.cachedCanvas = new Canvas(this.cachedBitmap);
        } else {
            this.cachedBitmap.eraseColor(Color.TRANSPARENT);
        }

        if (settings.photoPath.length() > 0) {
            effectiveDrawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
        }

        if (settings.photoPath.length() > 0) {
            Bitmap customBitmap = null;

            try {
                customBitmap = new MyUtil().loadFitBitmap(context, settings.photoPath, 390, 250, settings.photoRotation, settings);
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            if (customBitmap != null) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(customBitmap);
                bitmapDrawable.setBounds(
                        (int) (25.0f * effectiveScale),
                        (int) (25.0f * effectiveScale),
                        imageWidth - (int) (25.0f * effectiveScale),
                        imageHeight - (int) (25.0f * effectiveScale));
                Drawable filteredDrawable = applyEffectToDrawable(bitmapDrawable, imageEffect, true);
                filteredDrawable.draw(this.cachedCanvas);
            } else {
                effectiveDrawable.setBounds(
                        (int) (25.0f * effectiveScale),
                        (int) (25.0f * effectiveScale),
                        imageWidth - (int) (25.0f * effectiveScale),
                        imageHeight - (int) (25.0f * effectiveScale));
                Drawable filteredDrawable = applyEffectToDrawable(effectiveDrawable, imageEffect, false);
                filteredDrawable.draw(this.cachedCanvas);
            }
        } else {
            effectiveDrawable.setBounds(
                    (int) (25.0f * effectiveScale),
                    (int) (25.0f * effectiveScale),
                    imageWidth - (int) (25.0f * effectiveScale),
                    imageHeight - (int) (25.0f * effectiveScale));
            Drawable filteredDrawable = applyEffectToDrawable(effectiveDrawable, imageEffect, false);
            filteredDrawable.draw(this.cachedCanvas);
        }

        Drawable frameDrawable = context.getResources().getDrawable(frameResId);
        frameDrawable.setBounds(0, 0, imageWidth, imageHeight);
        frameDrawable.draw(this.cachedCanvas);
        this.drawTextItem(context, settings, this.cachedCanvas, 0.52f * effectiveScale, 1.0f);

        if (settings.mirrored) {
            this.flipFrontBitmap();
        }

        if (saveToFile && ! isPreviewMode) {
            this.saveBitmapToFile(context, this.cachedBitmap, saveFilePath);
            this.cachedBitmap.recycle();
            this.cachedBitmap = null;
            this.cachedCanvas = null;
        }

        return this.cachedBitmap;
    }

    /**
     * Alt small layout; the photo area 165x160 is 220-25-30 by 280-60-60 at scale 1.
     */
    public final Bitmap renderAltSmallFrame(Context context, Drawable imageDrawable, WidgetSettings settings, String saveFilePath, int imageEffect) {
        float scale = 1.0f;
        boolean saveToFile = saveFilePath.length() > 0;

        if ( ! saveToFile) {
            scale = this.smallScale;
        } else {
            scale = this.smallScale;
        }

        float effectiveScale = scale * this.util.getScaleFactor(context, settings);
        int imageWidth = (int) (220.0f * effectiveScale);
        int imageHeight = (int) (280.0f * effectiveScale);
        Drawable effectiveDrawable = imageDrawable;

        if (this.frameBitmap == null) {
            if (saveToFile) {
                this.frameBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
            } else {
                this.frameBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_4444);
            }
            this.frameCanvas = new Canvas(this.frameBitmap);
        } else {
            this.frameBitmap.eraseColor(Color.TRANSPARENT);
        }

        if (settings.photoPath.length() > 0) {
            effectiveDrawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
        }

        if (settings.photoPath.length() > 0) {
            Bitmap customBitmap = null;

            try {
                customBitmap = new MyUtil().loadFitBitmap(context, settings.photoPath, 165, 160, settings.photoRotation, settings);
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            if (customBitmap != null) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(customBitmap);
                bitmapDrawable.setBounds(
                        (int) (25.0f * effectiveScale),
                        (int) (60.0f * effectiveScale),
                        imageWidth - (int) (30.0f * effectiveScale),
                        imageHeight - (int) (60.0f * effectiveScale));
                Drawable filteredDrawable = applyEffectToDrawable(bitmapDrawable, imageEffect, true);
                filteredDrawable.draw(this.frameCanvas);
            } else {
                effectiveDrawable.setBounds(
                        (int) (25.0f * effectiveScale),
                        (int) (60.0f * effectiveScale),
                        imageWidth - (int) (30.0f * effectiveScale),
                        imageHeight - (int) (60.0f * effectiveScale));
                Drawable filteredDrawable = applyEffectToDrawable(effectiveDrawable, imageEffect, false);
                filteredDrawable.draw(this.frameCanvas);
            }
        } else {
            effectiveDrawable.setBounds(
                    (int) (25.0f * effectiveScale),
                    (int) (60.0f * effectiveScale),
                    imageWidth - (int) (30.0f * effectiveScale),
                    imageHeight - (int) (60.0f * effectiveScale));
            Drawable filteredDrawable = applyEffectToDrawable(effectiveDrawable, imageEffect, false);
            filteredDrawable.draw(this.frameCanvas);
        }

        if (settings.mirrored) {
            this.flipBackBitmap();
        }

        return this.frameBitmap;
    }

    /**
     * Same steps as renderWideFrame; only the text parameters passed to drawTextItem differ.
     */
    public final Bitmap renderAltWideFrame(Context context, Drawable imageDrawable, WidgetSettings settings, String saveFilePath, int imageEffect, boolean isPreviewMode) {
        boolean saveToFile = saveFilePath.length() > 0;
        float scale = 1.0f;
        if (isPreviewMode) {
            scale = 1.0f;
        } else if ( ! saveToFile) {
            scale = 1.0f;
        } else {
            scale = this.scale;
        }

        float effectiveScale = scale * this.util.getScaleFactor(context, settings);
        float frameWidth = this.util.getFrameWidth(context, settings.frameId);
        float frameHeight = this.util.getFrameHeight(context, settings.frameId);
        int imageWidth = (int) (frameWidth * effectiveScale);
        int imageHeight = (int) (frameHeight * effectiveScale);
        Drawable effectiveDrawable = imageDrawable;

        if (this.frameBitmap == null) {
            if (saveToFile) {
                this.frameBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
            } else {
                this.frameBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_4444);
            }

            this.frameBitmap.eraseColor(Color.TRANSPARENT);
            this.frameCanvas = new Canvas(this.frameBitmap);
        } else {
            this.frameBitmap.eraseColor(Color.TRANSPARENT);
        }

        if (settings.photoPath.length() > 0) {
            effectiveDrawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
        }

        if (settings.photoPath.length() > 0) {
            Bitmap customBitmap = null;

            try {
                customBitmap = new MyUtil().loadBitmap(context, settings.photoPath, (int) frameWidth, (int) frameHeight, settings.photoRotation, settings);
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            if (customBitmap != null) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(customBitmap);
                bitmapDrawable.setBounds(0, 0, imageWidth, imageHeight);
                Drawable filteredDrawable = applyEffectToDrawable(bitmapDrawable, imageEffect, true);
                filteredDrawable.draw(this.frameCanvas);
            } else {
                effectiveDrawable.setBounds(0, 0, imageWidth, imageHeight);
                Drawable filteredDrawable = applyEffectToDrawable(effectiveDrawable, imageEffect, false);
                filteredDrawable.draw(this.frameCanvas);
            }
        } else {
            effectiveDrawable.setBounds(0, 0, imageWidth, imageHeight);
            Drawable filteredDrawable = applyEffectToDrawable(effectiveDrawable, imageEffect, false);
            filteredDrawable.draw(this.frameCanvas);
        }

        this.drawTextItem(context, settings, this.frameCanvas, 0.73f * effectiveScale, 1.5f);

        if (settings.mirrored) {
            this.flipBackBitmap();
        }

        if (saveToFile && ! isPreviewMode) {
            this.saveBitmapToFile(context, this.frameBitmap, saveFilePath);
            this.frameBitmap.recycle();
            this.frameBitmap = null;
            this.frameCanvas = null;
        }

        return this.frameBitmap;
    }
}
