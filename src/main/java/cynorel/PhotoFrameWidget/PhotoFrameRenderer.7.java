package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

/**
 * All render methods draw into the one shared frameBitmap/frameCanvas, so a bitmap returned by one
 * call is the same object that the next call erases and redraws. Copy it if it has to outlive the
 * next render.
 */
public final class PhotoFrameRenderer {
    private Bitmap cachedBitmap = null;
    private Canvas cachedCanvas = null;
    private Bitmap frameBitmap = null;
    private Canvas frameCanvas = null;
    private Bitmap tempBitmap = null;
    private Canvas cacheCanvas = null;
    private Bitmap overlayBitmap = null;
    private Canvas tempCanvas = null;
    private Paint paint = new Paint();
    private MyUtil util = new MyUtil();

    private float defaultScale = 0.7F;
    private float smallScale = 1.0F;
    private float squareScale = 0.6f;
    private float scale = 1f;

    /**
     * Draws the photo skewed into a four-cornered window on a 220x280 base that is multiplied by
     * getScaleFactor. If the photo cannot be loaded, the sdcardnotconnect placeholder goes in the
     * same window.
     */
    public final Bitmap renderPolyFrame(Context mainContext, Drawable anyDrawable, FrameConfig currentPhotoFile, String typeStr, int radioFilterId){
        float orgWidth = 220F;
        float orgHeight = 280F;
        float fixedScale = 1f;
        Bitmap tBitmap = null;
        Canvas tCanvas = null;
        Matrix tMatrix = new Matrix();

        // Both branches pick smallScale (1.0), so the size depends only on getScaleFactor.
        if(typeStr.length() > 0) fixedScale = smallScale;
        else fixedScale = smallScale;

        float scale = fixedScale * util.getScaleFactor(mainContext, currentPhotoFile);

        boolean textTypeEnabled = false;
        if(typeStr.length() > 0){
            textTypeEnabled = true;
        }

        int width = (int)(orgWidth * scale);
        int height = (int)(orgHeight * scale);

        // The bitmap's size and config are fixed by whichever call creates it. Later calls only
        // clear it to transparent, so width and height from later calls do not resize it.
        if(frameBitmap == null){
            if(textTypeEnabled)
                frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            else
                frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);

            frameCanvas = new Canvas(frameBitmap);
        }else{
            frameBitmap.eraseColor(Color.TRANSPARENT);
        }

        // A non-empty name always swaps the caller's drawable for the placeholder. The passed
        // drawable is drawn only when name is empty.
        if(currentPhotoFile.name.length() > 0){
            anyDrawable = mainContext.getResources().getDrawable(R.drawable.sdcardnotconnect);
        }
        //if file exist and name is not empty
        if(util.fileExists(currentPhotoFile.name)&&currentPhotoFile.name.length() > 0){
            Bitmap bitmap = null;

            try{
                // OutOfMemoryError and other failures are only printed. bitmap stays null and the
                // placeholder branch draws instead.
                bitmap = new MyUtil().loadBitmap(mainContext, currentPhotoFile.name, 178, 147, currentPhotoFile.marginLeft, currentPhotoFile);
            }catch(OutOfMemoryError oome){
                oome.printStackTrace();
            }catch(Exception e){
                e.printStackTrace();
            }

            if(bitmap != null){
                tBitmap = bitmap;
                tBitmap = applyEffect(tBitmap, radioFilterId);
                // Maps the photo corners in the order top-left, bottom-left, bottom-right,
                // top-right onto a tilted quad. At scale 1 the top-left lands at (22,87) and the
                // bottom-right at (201,196).
                tMatrix.setPolyToPoly(new float[]{0, 0, 0, tBitmap.getHeight(), tBitmap.getWidth(), tBitmap.getHeight(), tBitmap.getWidth(), 0}, 0, new float[]{22*scale, 87*scale, 55*scale, 235*scale, 201*scale, 196*scale, 162*scale, 50*scale}, 0, 4);
                frameCanvas.drawBitmap(tBitmap, tMatrix, paint);
            }else{
                // These bounds are set only to size the offscreen bitmap. At scale 1 they are
                // (63,67)-(189,208), a 126x141 bitmap. The bounds are then moved to the origin so
                // the drawable fills that bitmap, and the bitmap is warped like a photo.
                anyDrawable.setBounds((int)(63*scale), (int)(67*scale), width-(int)(31*scale), height-(int)(72*scale));
                tBitmap = Bitmap.createBitmap(anyDrawable.getBounds().width(), anyDrawable.getBounds().height(), Bitmap.Config.ARGB_4444);
                tCanvas = new Canvas(tBitmap);
                anyDrawable.setBounds(0, 0, anyDrawable.getBounds().width(), anyDrawable.getBounds().height());
                anyDrawable.draw(tCanvas);
                tBitmap = applyEffect(tBitmap, radioFilterId);
                tMatrix.setPolyToPoly(new float[]{0, 0, 0, tBitmap.getHeight(), tBitmap.getWidth(), tBitmap.getHeight(), tBitmap.getWidth(), 0}, 0, new float[]{23*scale, 88*scale, 55*scale, 235*scale, 201*scale, 196*scale, 162*scale, 50*scale}, 0, 4);
                frameCanvas.drawBitmap(tBitmap, tMatrix, paint);
            }
        }else{
            anyDrawable.setBounds((int)(63*scale), (int)(67*scale), width-(int)(31*scale), height-(int)(72*scale));
            tBitmap = Bitmap.createBitmap(anyDrawable.getBounds().width(), anyDrawable.getBounds().height(), Bitmap.Config.ARGB_4444);
            tCanvas = new Canvas(tBitmap);
            anyDrawable.setBounds(0, 0, anyDrawable.getBounds().width(), anyDrawable.getBounds().height());
            anyDrawable.draw(tCanvas);
            tBitmap = applyEffect(tBitmap, radioFilterId);
            tMatrix.setPolyToPoly(new float[]{0, 0, 0, tBitmap.getHeight(), tBitmap.getWidth(), tBitmap.getHeight(), tBitmap.getWidth(), 0}, 0, new float[]{23*scale, 88*scale, 55*scale, 235*scale, 201*scale, 196*scale, 162*scale, 50*scale}, 0, 4);
            frameCanvas.drawBitmap(tBitmap, tMatrix, paint);
        }

        //reverse photo
        if(currentPhotoFile.muted){
            flipBackBitmap();
        }

        return frameBitmap;
    }

    /**
     * Draws the photo or a placeholder into a fixed window of a 440x300 layout scaled by
     * defaultScale (0.7). No frame art or text is drawn here.
     */
    public final Bitmap renderWideFrame(Context mainContext, FrameConfig currentPhotoFile,String typeStr, int radioFilterId){
        float DEFAULT_OVERLAY_WIDTH = 440F;
        float DEFAULT_OVERLAY_HEIGHT = 300F;
        float DEFAULT_IMAGE_LEFT = 75F;
        float DEFAULT_IMAGE_TOP = 47F;
        Drawable back_picture = null;
        Drawable tDrawable = null;

        float fixedScale = 1f;

        if(typeStr.length() > 0) fixedScale = defaultScale;
        else fixedScale = defaultScale;

        float scale = fixedScale * util.getScaleFactor(mainContext, currentPhotoFile);

        boolean textTypeEnabled = false;
        if(typeStr.length() > 0){
            textTypeEnabled = true;
        }

        int width = (int)(DEFAULT_OVERLAY_WIDTH * scale);
        int height = (int)(DEFAULT_OVERLAY_HEIGHT * scale);

        if(frameBitmap == null){
            if(textTypeEnabled)
                frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            else
                frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);

            frameCanvas = new Canvas(frameBitmap);
        }else{
            frameBitmap.eraseColor(Color.TRANSPARENT);
        }
        if(currentPhotoFile.name.length() > 0){
            Bitmap bitmap = null;

            try{
                bitmap = new MyUtil().loadBitmap(mainContext, currentPhotoFile.name, 305, 188, currentPhotoFile.marginLeft, currentPhotoFile);
            }catch(OutOfMemoryError oome){
                oome.printStackTrace();
            }catch(Exception e){
                e.printStackTrace();
            }

            if(bitmap != null){
                tDrawable = new BitmapDrawable(bitmap);
                // With a scale factor of 1: scale 0.7, canvas 308x210, window (52,32)-(266,165),
                // so 214x133. The int casts truncate, for example 52.5 becomes 52.
                tDrawable.setBounds((int)(DEFAULT_IMAGE_LEFT * scale), (int)(DEFAULT_IMAGE_TOP * scale), width - (int)(60 * scale), height - (int)(65 * scale));
                tDrawable = applyEffectToDrawable(tDrawable, radioFilterId, true);
                tDrawable.draw(frameCanvas);
            }else{
                tDrawable = mainContext.getResources().getDrawable(R.drawable.sdcardnotconnect);
                tDrawable.setBounds((int)(DEFAULT_IMAGE_LEFT * scale), (int)(DEFAULT_IMAGE_TOP * scale), width - (int)(60 * scale), height - (int)(65 * scale));
                tDrawable = applyEffectToDrawable(tDrawable, radioFilterId, false);
                tDrawable.draw(frameCanvas);
            }
        }else{
            // An empty name shows the wallpaper resource. The placeholder is shown only when a
            // named file fails to load.
            back_picture = mainContext.getResources().getDrawable(R.drawable.wallpaper);
            back_picture.setBounds((int)(DEFAULT_IMAGE_LEFT * scale), (int)(DEFAULT_IMAGE_TOP * scale), width - (int)(60 * scale), height - (int)(65 * scale));
            back_picture = applyEffectToDrawable(back_picture, radioFilterId, false);
            back_picture.draw(frameCanvas);
        }

        //reverse photo
        if(currentPhotoFile.muted){
            flipBackBitmap();
        }

        return frameBitmap;
    }

    /**
     * Composites in layers: the fixed frame4x2_7_back background, the photo, the caller's
     * `picture` on top, then text. If typeStr is set and this is not a thumbnail, the result is
     * written to a file and null is returned.
     */
    public final Bitmap renderBackdropFrame(Context mainContext, Drawable anyDrawable, FrameConfig currentPhotoFile, int picture, String typeStr, int radioFilterId, boolean forThumb){
        // scale
        float DEFAULT_WIDTH = 440F;
        float DEFAULT_HEIGHT = 300F;
        float fixedScale = 1f;

        // drawable
        Drawable back_drawable = null;
        Drawable tDrawable = null;
        Drawable photo_drawable = null;

        // check fix scale
        if(forThumb){
            fixedScale = 1f;
        }else{
            // this.scale is needed because the local `scale` below shadows the field. The field
            // starts at 1, the same value as the other branches.
            if(typeStr.length() > 0) fixedScale = this.scale;
            else fixedScale = 1f;
        }

        // final drawing scale
        float scale = fixedScale * util.getScaleFactor(mainContext, currentPhotoFile);

        // check type
        boolean textTypeEnabled = false;
        if(typeStr.length() > 0){
            textTypeEnabled = true;
        }

        int width = (int)(DEFAULT_WIDTH * scale);
        int height = (int)(DEFAULT_HEIGHT * scale);

        if(frameBitmap == null){
            if(textTypeEnabled)
                frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            else
                frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);

            frameCanvas = new Canvas(frameBitmap);
        }else{
            frameBitmap.eraseColor(Color.TRANSPARENT);
        }

        //draw back picture
        back_drawable = mainContext.getResources().getDrawable(R.drawable.frame4x2_7_back);
        back_drawable.setBounds(0, 0, width, height);
        back_drawable.draw(frameCanvas);

        //if image file not found, substitute another one
        if(currentPhotoFile.name.length() > 0){
            photo_drawable = mainContext.getResources().getDrawable(R.drawable.sdcardnotconnect);
        }else{
            photo_drawable = anyDrawable;
        }

        if(currentPhotoFile.name.length() > 0){
            Bitmap bitmap1 = null;

            try{
                bitmap1 = new MyUtil().loadBitmap(mainContext, currentPhotoFile.name, 305, 188, currentPhotoFile.marginLeft, currentPhotoFile);
            }catch(OutOfMemoryError oome){
                oome.printStackTrace();
            }catch(Exception e){
                e.printStackTrace();
            }

            if(bitmap1 != null){
                tDrawable = new BitmapDrawable(bitmap1);
                // At scale 1 the window is (75,47)-(380,235), which is 305x188, the same size
                // passed to loadBitmap.
                tDrawable.setBounds((int)(75 * scale), (int)(47 * scale), width - (int)(60 * scale), height - (int)(65 * scale));
                photo_drawable = applyEffectToDrawable(tDrawable, radioFilterId, true);
                photo_drawable.draw(frameCanvas);
            }else{
                photo_drawable.setBounds((int)(75 * scale), (int)(47 * scale), width - (int)(60 * scale), height - (int)(65 * scale));
                photo_drawable = applyEffectToDrawable(photo_drawable, radioFilterId, false);
                photo_drawable.draw(frameCanvas);
            }
        }else{

            photo_drawable.setBounds((int)(75 * scale), (int)(47 * scale), width - (int)(60 * scale), height - (int)(65 * scale));
            photo_drawable = applyEffectToDrawable(photo_drawable, radioFilterId, false);
            photo_drawable.draw(frameCanvas);
        }


        //draw frame bitmap
        back_drawable = mainContext.getResources().getDrawable(picture);
        back_drawable.setBounds(0, 0, width, height);
        back_drawable.draw(frameCanvas);

        drawTextItem(mainContext, currentPhotoFile, frameCanvas, 0.52f * scale, 1f);

        //reverse photo
        if(currentPhotoFile.muted){
            flipBackBitmap();
        }

        // Saving must come before recycle(), which frees the pixels. Clearing both fields makes
        // the next call allocate a new bitmap, so in this case the method returns null.
        if(textTypeEnabled&&(!forThumb)){

            saveBitmapToFile(mainContext, frameBitmap, typeStr);
            frameBitmap.recycle();
            frameBitmap = null;
            frameCanvas = null;
        }

        return frameBitmap;

    }

    /**
     * Draws the photo or placeholder clipped to a ring on a 220x280 base scaled by getScaleFactor.
     */
    public final Bitmap renderCircleFrame(Context mainContext, Drawable anyDrawable, FrameConfig currentPhotoFile, String typeStr, int radioFilterId){
        float orgWidth = 220f;
        float orgHeight = 280f;
        Bitmap tBitmap = null;
        Canvas tCanvas = null;
        float fixedScale = 1f;

        if(typeStr.length() > 0) fixedScale = smallScale;
        else fixedScale = smallScale;

        float scale = fixedScale * util.getScaleFactor(mainContext, currentPhotoFile);
        Path tempPath;

        boolean textTypeEnabled = false;
        if(typeStr.length() > 0){
            textTypeEnabled = true;
        }

        int width = (int)(orgWidth * scale);
        int height = (int)(orgHeight * scale);

        if(frameBitmap == null){
            if(textTypeEnabled)
                frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            else
                frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);

            frameCanvas = new Canvas(frameBitmap);
        }else{
            frameBitmap.eraseColor(Color.TRANSPARENT);
        }

        if(currentPhotoFile.name.length() > 0){
            anyDrawable = mainContext.getResources().getDrawable(R.drawable.sdcardnotconnect);
        }

        //if file exist and name is not empty
        if(util.fileExists(currentPhotoFile.name)&&currentPhotoFile.name.length() > 0){

            Bitmap bitmap = null;
            try{
                bitmap = new MyUtil().loadBitmap(mainContext, currentPhotoFile.name, 205, 220, currentPhotoFile.marginLeft, currentPhotoFile);
            }catch(OutOfMemoryError oome){
                oome.printStackTrace();
            }catch(Exception e){
                e.printStackTrace();
            }

            if(bitmap != null){
                tBitmap = bitmap;
                tBitmap = applyEffect(tBitmap, radioFilterId);

                // clip the frame canvas to the ring between the outer and inner circles
                tempPath = new Path();
                tempPath.addCircle(111*scale, 136*scale, 103*scale, Path.Direction.CCW);
                // A new Path uses the WINDING fill type. The opposite direction of the inner
                // circle cancels the outer one, so the inner disc is left out of the clip.
                tempPath.addCircle(110*scale, 136*scale, 35*scale, Path.Direction.CW);
                tempPath.addCircle(111*scale, 137*scale, 103*scale, Path.Direction.CCW);
                tempPath.addCircle(110*scale, 136*scale, 35*scale, Path.Direction.CW);
                frameCanvas.clipPath(tempPath);

                anyDrawable = new BitmapDrawable(tBitmap);
                // At scale 1 the target is (8,30)-(213,250), which is 205x220, the same size
                // passed to loadBitmap.
                anyDrawable.setBounds((int)(8*scale), (int)(30*scale), width-(int)(7*scale), height-(int)(30*scale));
                anyDrawable.draw(frameCanvas);
            }else{
                anyDrawable.setBounds((int)(63*scale), (int)(67*scale), width-(int)(31*scale), height-(int)(72*scale));
                tBitmap = Bitmap.createBitmap(anyDrawable.getBounds().width(), anyDrawable.getBounds().height(), Bitmap.Config.ARGB_4444);
                tCanvas = new Canvas(tBitmap);

                anyDrawable.setBounds(0, 0, anyDrawable.getBounds().width(), anyDrawable.getBounds().height());
                anyDrawable.draw(tCanvas);
                tBitmap = applyEffect(tBitmap, radioFilterId);


                tempPath = new Path();
                tempPath.addCircle(111*scale, 136*scale, 103*scale, Path.Direction.CCW);
                tempPath.addCircle(110*scale, 136*scale, 35*scale, Path.Direction.CW);
                tempPath.addCircle(111*scale, 137*scale, 103*scale, Path.Direction.CCW);
                tempPath.addCircle(110*scale, 136*scale, 35*scale, Path.Direction.CW);
                frameCanvas.clipPath(tempPath);

                anyDrawable = new BitmapDrawable(tBitmap);
                anyDrawable.setBounds((int)(8*scale), (int)(30*scale), width-(int)(7*scale), height-(int)(30*scale));
                anyDrawable.draw(frameCanvas);
            }
        }else{

            anyDrawable.setBounds((int)(63*scale), (int)(67*scale), width-(int)(31*scale), height-(int)(72*scale));
            tBitmap = Bitmap.createBitmap(anyDrawable.getBounds().width(), anyDrawable.getBounds().height(), Bitmap.Config.ARGB_4444);
            tCanvas = new Canvas(tBitmap);

            anyDrawable.setBounds(0, 0, anyDrawable.getBounds().width(), anyDrawable.getBounds().height());
            anyDrawable.draw(tCanvas);
            tBitmap = applyEffect(tBitmap, radioFilterId);

            tempPath = new Path();
            tempPath.addCircle(111*scale, 136*scale, 103*scale, Path.Direction.CCW);
            tempPath.addCircle(110*scale, 136*scale, 35*scale, Path.Direction.CW);
            tempPath.addCircle(111*scale, 137*scale, 103*scale, Path.Direction.CCW);
            tempPath.addCircle(110*scale, 136*scale, 35*scale, Path.Direction.CW);
            frameCanvas.clipPath(tempPath);

            anyDrawable = new BitmapDrawable(tBitmap);
            anyDrawable.setBounds((int)(8*scale), (int)(30*scale), width-(int)(7*scale), height-(int)(30*scale));
            anyDrawable.draw(frameCanvas);
        }

        return frameBitmap;
    }

    /**
     * Same layout as renderWideFrame at defaultScale, but with a different photo window.
     */
    public final Bitmap renderPhotoFrame2(Context mainContext, FrameConfig fc, String typeStr, int radioFilterId){
        float DEFAULT_OVERLAY_WIDTH = 440F;
        float DEFAULT_OVERLAY_HEIGHT = 300F;
        float DEFAULT_IMAGE_LEFT = 115F;
        float DEFAULT_IMAGE_TOP = 110F;
        float scale = 1f;
        float fixedScale = 1f;
        Drawable tDrawable = null;

        if(typeStr.length() > 0) fixedScale = defaultScale;
        else fixedScale = defaultScale;

        scale = fixedScale * util.getScaleFactor(mainContext, fc);

        boolean textTypeEnabled = false;
        if(typeStr.length() > 0){
            textTypeEnabled = true;
        }

        int width = (int)(DEFAULT_OVERLAY_WIDTH * scale);
        int height = (int)(DEFAULT_OVERLAY_HEIGHT * scale);

        if(frameBitmap == null){
            if(textTypeEnabled){
                frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }else{
                frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            }

            frameCanvas = new Canvas(frameBitmap);
        }else{
            frameBitmap.eraseColor(Color.TRANSPARENT);
        }


        if(fc.name.length() > 0){
            Bitmap bitmap = null;

            try{
                bitmap = new MyUtil().loadBitmap(mainContext, fc.name, 207, 143, fc.marginLeft, fc);
            }catch(OutOfMemoryError oome){
                oome.printStackTrace();
            }catch(Exception e){
                e.printStackTrace();
            }

            if(bitmap != null){
                tDrawable = new BitmapDrawable(bitmap);
                // With a scale factor of 1: canvas 308x210, window (80,77)-(226,178), so 146x101.
                tDrawable.setBounds((int)(DEFAULT_IMAGE_LEFT * scale), (int)(DEFAULT_IMAGE_TOP * scale), width - (int)(118 * scale), height - (int)(47 * scale));
                tDrawable = applyEffectToDrawable(tDrawable, radioFilterId, true);
                tDrawable.draw(frameCanvas);
            }else{
                tDrawable = mainContext.getResources().getDrawable(R.drawable.sdcardnotconnect);
                tDrawable.setBounds((int)(DEFAULT_IMAGE_LEFT * scale), (int)(DEFAULT_IMAGE_TOP * scale), width - (int)(118 * scale), height - (int)(47 * scale));
                tDrawable = applyEffectToDrawable(tDrawable, radioFilterId, false);
                tDrawable.draw(frameCanvas);
            }
        }else{
            tDrawable = mainContext.getResources().getDrawable(R.drawable.wallpaper);
            tDrawable.setBounds((int)(DEFAULT_IMAGE_LEFT * scale), (int)(DEFAULT_IMAGE_TOP * scale), width - (int)(118 * scale), height - (int)(47 * scale));
            tDrawable = applyEffectToDrawable(tDrawable, radioFilterId, false);
            tDrawable.draw(frameCanvas);
        }

        if(fc.muted){
            flipBackBitmap();
        }

        return frameBitmap;
    }

    /**
     * The same layering as renderBackdropFrame with the roles swapped. The caller's `picture` is
     * the background and frame4x2_8_over is drawn on top.
     */
    public final Bitmap renderOverlayFrame(Context mainContext, Drawable anyDrawable, FrameConfig fc, int picture, String typeStr, int radioFilterId, boolean forThumb){
        // scale
        float DEFAULT_WIDTH = 440F;
        float DEFAULT_HEIGHT = 300F;
        float fixedScale = 1f;

        // drawable
        Drawable back_drawable = null;
        Drawable tDrawable = null;
        Drawable photo_drawable = null;

        // check fix scale
        if(forThumb){
            fixedScale = 1f;
        }else{
            if(typeStr.length() > 0) fixedScale = this.scale;
            else fixedScale = 1f;
        }

        // final drawing scale
        float scale = fixedScale * util.getScaleFactor(mainContext, fc);

        // check type
        boolean textTypeEnabled = false;
        if(typeStr.length() > 0){
            textTypeEnabled = true;
        }

        int width = (int)(DEFAULT_WIDTH * scale);
        int height = (int)(DEFAULT_HEIGHT * scale);

        if(frameBitmap == null){
            if(textTypeEnabled){
                frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }else{
                frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            }
            frameCanvas = new Canvas(frameBitmap);
        }else{
            frameBitmap.eraseColor(Color.TRANSPARENT);
        }

        //draw back picture
        back_drawable = mainContext.getResources().getDrawable(picture);
        back_drawable.setBounds(0, 0, width, height);
        back_drawable.draw(frameCanvas);

        //if image file not found, substitute another one
        if(fc.name.length() > 0){
            photo_drawable = mainContext.getResources().getDrawable(R.drawable.sdcardnotconnect);
        }else{
            photo_drawable = anyDrawable;
        }

        if(fc.name.length() > 0){
            Bitmap bitmap1 = null;

            try{
                bitmap1 = new MyUtil().loadBitmap(mainContext, fc.name, 207, 143, fc.marginLeft, fc);
            }catch(OutOfMemoryError oome){
                oome.printStackTrace();
            }catch(Exception e){
                e.printStackTrace();
            }

            if(bitmap1 != null){
                tDrawable = new BitmapDrawable(bitmap1);

                // At scale 1 the window is (115,110)-(322,253), which is 207x143, the same size
                // passed to loadBitmap.
                tDrawable.setBounds((int)(115 * scale), (int)(110 * scale), width - (int)(118 * scale), height - (int)(47 * scale));

                photo_drawable = applyEffectToDrawable(tDrawable, radioFilterId, true);
                photo_drawable.draw(frameCanvas);

                Log.d("jsptest", "Width = " + (photo_drawable.getBounds().right - photo_drawable.getBounds().left) + ", Height = " + (photo_drawable.getBounds().bottom - photo_drawable.getBounds().top));
            }else{
                photo_drawable.setBounds((int)(115 * scale), (int)(110 * scale), width - (int)(118 * scale), height - (int)(47 * scale));
                photo_drawable = applyEffectToDrawable(photo_drawable, radioFilterId, false);
                photo_drawable.draw(frameCanvas);
            }
        }else{
            photo_drawable.setBounds((int)(115 * scale), (int)(110 * scale), width - (int)(118 * scale), height - (int)(47 * scale));

            photo_drawable = applyEffectToDrawable(photo_drawable, radioFilterId, false);
            photo_drawable.draw(frameCanvas);
        }

        //draw frame picture
        back_drawable = mainContext.getResources().getDrawable(R.drawable.frame4x2_8_over);
        back_drawable.setBounds(0, 0, width, height);
        back_drawable.draw(frameCanvas);


        drawTextItem(mainContext, fc, frameCanvas, 0.52f * scale, 1f);

        //reverse photo
        if(fc.muted){
            flipBackBitmap();
        }

        // Saving must come before the recycle. The shared bitmap is dropped and null is returned,
        // so the next render allocates again.
        if(textTypeEnabled&&(!forThumb)){
            saveBitmapToFile(mainContext, frameBitmap, typeStr);
            frameBitmap.recycle();
            frameBitmap = null;
            frameCanvas = null;
        }
        return frameBitmap;

    }

    /**
     * Square 440x440 base scaled by squareScale (0.6). The photo or placeholder goes in a central
     * window with no extra frame art.
     */
    public final Bitmap renderSquareFrame(Context mainContext, Drawable anyDrawable, FrameConfig fc, String typeStr, int radioFilterId){
        float orgWidth = 440F;
        float orgHeight = 440F;
        float fixedScale = 1f;

        if(typeStr.length() > 0) fixedScale = squareScale;
        else fixedScale = squareScale;

        float scale = fixedScale * util.getScaleFactor(mainContext, fc);

        boolean textTypeEnabled = false;
        if(typeStr.length() > 0){
            textTypeEnabled = true;
        }

        int width = (int)(orgWidth * scale);
        int height = (int)(orgHeight * scale);

        if(frameBitmap == null){
            if(textTypeEnabled)
                frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            else
                frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);

            frameCanvas = new Canvas(frameBitmap);
        }else{
            frameBitmap.eraseColor(Color.TRANSPARENT);
        }

        if(fc.name.length() > 0){
            anyDrawable = mainContext.getResources().getDrawable(R.drawable.sdcardnotconnect);
        }

        //if file exist and name is not empty
        if(util.fileExists(fc.name)&&fc.name.length() > 0){
            Bitmap bitmap = null;

            try{
                bitmap = new MyUtil().loadBitmap(mainContext, fc.name, 224, 230, fc.marginLeft, fc);
            }catch(OutOfMemoryError oome){
                oome.printStackTrace();
            }catch(Exception e){
                e.printStackTrace();
            }

            if(bitmap != null){
                anyDrawable = new BitmapDrawable(bitmap);
                // With a scale factor of 1: canvas 264x264, window (65,61)-(200,200), so 135x139.
                anyDrawable.setBounds((int)(109 * scale), (int)(102 * scale), width - (int)(107 * scale), height - (int)(108 * scale));
                anyDrawable = applyEffectToDrawable(anyDrawable, radioFilterId, true);
                anyDrawable.draw(frameCanvas);
            }else{
                anyDrawable.setBounds((int)(109 * scale), (int)(102 * scale), width - (int)(107 * scale), height - (int)(108 * scale));
                anyDrawable = applyEffectToDrawable(anyDrawable, radioFilterId, false);
                anyDrawable.draw(frameCanvas);
            }
        }else{
            anyDrawable.setBounds((int)(109 * scale), (int)(102 * scale), width - (int)(107 * scale), height - (int)(108 * scale));
            anyDrawable = applyEffectToDrawable(anyDrawable, radioFilterId, false);
            anyDrawable.draw(frameCanvas);
        }

        if(fc.muted){
            flipBackBitmap();
        }

        return frameBitmap;
    }
}
