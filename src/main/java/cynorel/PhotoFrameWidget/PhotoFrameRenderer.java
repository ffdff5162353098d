package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

import cynorel.PhotoFrameWidget.frame.CustomFrame;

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

    private float defaultScale = 0.7f;
    private float smallScale = 1.0f;
    private float squareScale = 0.6f;
    private float defaultScale2 = 0.5f;

    private float baseScale = 1.0f;
    private float scale = 1.0f;

    // 각도 <-> 라디안 변환 계수
    private double degToRad = 0.017453292519943295;
    /**
     * π/180 and 180/π.
     */
    private double radToDeg = 57.29577951308232;

    // 생성자
    public PhotoFrameRenderer() {
        // Anti-aliasing and bitmap filtering smooth edges and scaled bitmaps drawn with this
        // paint.
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
    }



    /**
     * 색상 입력 값으로 알맞은 color를 리턴 한다.
     * @param pHue : 원하는 변경 색간
     * @return : RGB 값
     */
    public static int hueToRgb(int pHue) {
        // Hue runs over three 90-wide bands: red falls from 0 to 90 and rises above 180, green
        // peaks at 90, blue peaks at 180. Example: 45 gives red 127.5, green 127.5, blue 0.
        float red = 0;
        float green = 0;
        float blue = 0;
        int g;
        int total;
        int i = 0;
        // 너비 연산-빨강
        if (pHue < 90) {
            red = 255 * ((90 - pHue) / 90f);
        } else if (pHue > 180) {
            red = 255 * ((pHue - 180) / 90f);
        } else {
            red = 0;
        }

        // 너비 연산-녹색
        if (pHue == 90) {
            green = 255;
        } else if (pHue < 90) {
            green = 255 * (pHue / 90f);
        } else if (pHue > 90 && pHue < 180) {
            g = 90 - (pHue - 90);
            green = 255 * (g / 90f);
        } else {
            green = 0;
        }

        // 너비 연산-파란
        if (pHue == 180) {
            blue = 255;
        } else if (pHue > 90 && pHue < 180) {
            blue = 255 * ((pHue - 90) / 90f);
        } else if (pHue > 180) {
            g = 90 - (pHue - 180);
            blue = 255 * (g / 90f);
        } else {
            blue = 0;
        }
        total = (int) (red + green + blue);
        // 색상이 너무 짙지 않도록 합이 500 이상이 될 때까지 10씩 증가
        while (total < 500) {
            red = red + 10;
            green = green + 10;
            blue = blue + 10;

            if (red > 255) {
                red = 255;
            }

            if (green > 255) {
                green = 255;
            }

            if (blue > 255) {
                blue = 255;
            }

            total = (int) (red + green + blue);
        }
        // RGB 값으로 조합
        i = 65536 * (int) red + 256 * (int) green + (int) blue;
        return i;
    }



    /**
     * 색상 밝기 계산
     * @param color : 색상 값 (예: Color.RED)
     * @param lightInt : 밝기(+/- 값 범위)
     * @return : 밝기 변경된 RGB
     */
    public static int adjustBrightness(int color, int lightInt) {
        // Each channel is taken from 0xRRGGBB, shifted by lightInt and clamped to 0..255. Example:
        // 0x123456 with lightInt 20 gives red 38, green 72, blue 106.
        int red = ((color % 16777216) / 65536) + lightInt;
        if (red < 0) {
            red = 0;
        }
        if (red > 255) {
            red = 255;
        }
        int green = (((color % 16777216) % 65536) / 256) + lightInt;
        if (green < 0) {
            green = 0;
        }
        if (green > 255) {
            green = 255;
        }

        int blue = (((color % 16777216) % 65536) % 256) + lightInt;
        if (blue < 0) {
            blue = 0;
        }
        if (blue > 255) {
            blue = 255;
        }
        // Packed without an alpha byte, like hueToRgb.
        return red * 0x10000 + green * 0x100 + blue;
    }

    /**
     * 엔보스 처리.
     */
    private static Bitmap applyEmboss(final Bitmap srcBitmap) {
        final Matrix effectMatrix = new Matrix();
        effectMatrix.setValues(new float[] { -2, 0, 0, 0, 2, 0, 0, 0, 0 });
        Bitmap embossedBitmap = ConvolutionFilter.applyConvolution(srcBitmap, effectMatrix,
                1, 95);
        // The source is recycled here, so callers must use only the returned bitmap.
        srcBitmap.recycle();
        return embossedBitmap;
    }

    /**
     * 이미지에 색상 적용 한다.
     */
    private static Bitmap applyColorTint(Bitmap srcBitmap, double redFactor,
            double greenFactor, double blueFactor) {
        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();
        // 결과를 반환 할 비트맵 생성
        Bitmap resultBitmap = Bitmap.createBitmap(width, height,
                srcBitmap.getConfig());

        // Red,Green,Blue 계수
        double redLumCoeff = 0.3;
        double greenLumCoeff = 0.59;
        double blueLumCoeff = 0.11;

        // 이미지 처리 반복문.
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Get pixel color
                int pixel = srcBitmap.getPixel(x, y);
                int a = Color.alpha(pixel);
                int r = Color.red(pixel);
                int g = Color.green(pixel);
                int b = Color.blue(pixel);

                // The weights sum to 1.0, so lum stays within 0..255.
                int lum = (int) ((redLumCoeff * r) +
                        (greenLumCoeff * g) +
                        (blueLumCoeff * b));

                // Apply with tint color
                r = (int) (lum + 2.0 * redFactor);
                if (r > 255) {
                    r = 255;
                }

                g = (int) (lum + 2.0 * greenFactor);
                if (g > 255) {
                    g = 255;
                }

                b = (int) (lum + 2.0 * blueFactor);
                if (b > 255) {
                    b = 255;
                }

                // Write new pixel color to output raster
                resultBitmap.setPixel(x, y, android.graphics.Color.argb(a, r, g, b));
            }
        }
        // The source is recycled, so callers must use only the returned bitmap.
        srcBitmap.recycle();
        return resultBitmap;
    }

    private static Bitmap applyEffect(Bitmap srcBitmap, int filterType) {
        // 파장 필터에 따른 값 지정후.. 처리 결과 리턴
        Bitmap resultBitmap;
        // Types 1, 3 to 5 and 8 to 11 replace the bitmap in pixels, and those helpers recycle
        // their input. Types 2, 6, 7 and any other value pass through unchanged here and are
        // handled below.
        if (filterType == 1) { // 선명
            resultBitmap = applySharpen(srcBitmap);
        } else if (filterType == 3) { // 웜
            resultBitmap = applyColorTint(srcBitmap, 60, 30, 0);
        } else if (filterType == 4) {
            resultBitmap = applyColorTint(srcBitmap, 0, 30, 0);
        } else if (filterType == 5) {
            resultBitmap = applyColorTint(srcBitmap, 0, 0, 30);
        } else if (filterType == 8) {
            resultBitmap = edgeEnhance(srcBitmap);
        } else if (filterType == 9) {
            resultBitmap = sharpen(srcBitmap);
        } else if (filterType == 10) { // invert_colors
            resultBitmap = invertColors(srcBitmap);
        } else if (filterType == 11) { // emboss
            resultBitmap = applyEmboss(srcBitmap);
        } else {
            resultBitmap = srcBitmap;
        }

        // Gray, 6 and 7 are baked in by redrawing through a color filter into a new ARGB_8888
        // bitmap, after which the input is recycled.
        if (filterType == 2) { // blackwhite
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);

            Bitmap temp = Bitmap.createBitmap(resultBitmap.getWidth(),
                    resultBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(temp);
            Paint p = new Paint();
            p.setColorFilter(f);
            canvas.drawBitmap(resultBitmap, 0, 0, p);
            resultBitmap.recycle();
            resultBitmap = temp;
        }

        if (filterType == 6) {
            Bitmap bmap = Bitmap.createBitmap(resultBitmap.getWidth(),
                    resultBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmap);
            Paint paint = new Paint();
            // Multiplying by white keeps each channel and then adds 0x33, so every channel rises
            // by 51, capped at 255.
            paint.setColorFilter(new LightingColorFilter(0xFFFFFFFF, 0xFF333333));
            c.drawBitmap(resultBitmap, 0, 0, paint);
            resultBitmap.recycle();
            resultBitmap = bmap;
        } else if (filterType == 7) {
            Bitmap bmap = Bitmap.createBitmap(resultBitmap.getWidth(),
                    resultBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmap);
            Paint paint = new Paint();
            // Multiplies each channel by 0xCC/0xFF, about 0.8; a channel of 200 becomes 160.
            paint.setColorFilter(new LightingColorFilter(0xFFCCCCCC, 0xFF000000));
            c.drawBitmap(resultBitmap, 0, 0, paint);
            resultBitmap.recycle();
            resultBitmap = bmap;
        }
        return resultBitmap;
    }

    /**
     * 거울모드 적용
     */
    public static Bitmap createMirroredBitmap(Drawable drawable, int width,
            int height) {
        // 원 비트맵 생성
        Bitmap org = drawableToBitmap(drawable, width, height);

        // 이미지 변환 할 행렬 클래스 생성, 가로 좌우 대칭
        Matrix mtx = new Matrix();
        // createBitmap moves the mirrored result back to the origin, so the output keeps the width
        // by height size.
        mtx.preScale(-1.0f, 1.0f);

        // 좌우 대칭 이미지 얻기
        Bitmap bit = Bitmap.createBitmap(org, 0, 0, width, height, mtx, false);

        // recycle
        org.recycle();

        // 결과 return
        return bit;
    }

    /**
     * image filter 적용 하여 BitmapDrawable 반환 한다.
     * @param drawable : 처리 할 객체
     * @param filterType : 1: 샤프 필터링, 2: 블랙앤 화이트 필터링, 3: 웜 (?)
     * @param isFree : 원본 비트맵 메모리 해제시 true..
     * @return : 처리 결과
     */
    private static Drawable applyEffectToDrawable(Drawable drawable,
            int filterType, boolean isFree) {
        // 비트맵 변환 후, 필터 적용
        Rect rect = new Rect(drawable.getBounds());
        int width = drawable.getBounds().width();
        int height = drawable.getBounds().height();
        Bitmap inBit = drawableToBitmap(drawable, width, height), resultBitmap;

        // Unlike applyEffect, types 2, 6 and 7 are not baked into pixels here; they are set as
        // color filters on the returned drawable.
        if (filterType == 1) { // 선명
            resultBitmap = applySharpen(inBit);
        } else {
            resultBitmap = inBit;
        }

        if (filterType == 3) { // 웜
            resultBitmap = applyColorTint(resultBitmap, 60, 30, 0);
        } else if (filterType == 4) {
            resultBitmap = applyColorTint(resultBitmap, 0, 30, 0);
        } else if (filterType == 5) {
            resultBitmap = applyColorTint(resultBitmap, 0, 0, 30);
        } else if (filterType == 8) {
            resultBitmap = edgeEnhance(resultBitmap);
        } else if (filterType == 9) {
            resultBitmap = sharpen(resultBitmap);
        } else if (filterType == 10) { // invert_colors
            resultBitmap = invertColors(resultBitmap);
        } else if (filterType == 11) { // emboss
            resultBitmap = applyEmboss(resultBitmap);
        }

        // 원본 비트맵 메모리 해제
        if (isFree) {
            if (filterType > 0 && drawable != null
                    && drawable instanceof BitmapDrawable) {
                BitmapDrawable btDraw = (BitmapDrawable) drawable;
                final Bitmap bit = btDraw.getBitmap();
                bit.recycle();
            }
        }

        Drawable filteredDrawable = new BitmapDrawable(resultBitmap);
        if (filterType == 2) { // 흑백
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            filteredDrawable.setColorFilter(new ColorMatrixColorFilter(cm));
        }

        if (filterType == 6) {
            filteredDrawable.setColorFilter(new LightingColorFilter(0xFFFFFFFF,
                    0xFF333333));
        } else if (filterType == 7) {
            filteredDrawable.setColorFilter(new LightingColorFilter(0xFFCCCCCC,
                    0xFF000000));
        }

        // 해당 객체 위치 및 영역 적용 한다.
        filteredDrawable.setBounds(rect);
        // 처리된 객체 반환 한다.
        return filteredDrawable;
    }

    /**
     * 기기 내의 이미지 중 무작위로 하나를 골라 파일 전체 경로를 리턴한다.
     * @param context : 갤러리 조회를 위한 context
     * @return : _file full path 리턴 한다.
     */
    public static String pickRandomMediaPath(Context context) {
        // Returns "" when the gallery has no images, and null when the picked id no longer
        // resolves to a row.
        ArrayList<String> list = new ArrayList<String>();
        ArrayList<String> list2 = new ArrayList<String>();
        String path = null, id;

        // photo([_id, _data, _display_name, _size]
        queryMediaImages(context, list, list2);
        // 개수 조회해.. 랜덤 처리 한다.
        int listSize = list.size();

        if (listSize == 0) {
            path = "";
        } else {
            Random rd = new Random();
            id = list.get(rd.nextInt(listSize));

            // photo([_id, _data, _display_name, _size]
            String[] projection = { MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.SIZE };
            // Looks up only the randomly picked id and reads its DATA column.
            String selection = "_ID=?";
            Cursor cur = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    selection, new String[] { id }, null);

            if (cur != null && cur.moveToFirst()) {
                if (cur.getCount() > 0) {
                    path = cur.getString(cur
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                }
            }
            if (cur != null) {
                cur.close();
            }
        }
        return path;
    }

    /**
     * 지정된 폴더 내의 파일들 중 jpg, png 중 무작위로 하나 추출하여 절대 경로명을 리턴한다.
     */
    public static String pickRandomFileIn(String pLabel) {
        // listFiles returns null when the path is not a readable directory; that case and a folder
        // with no matching files both return "". pLabel is joined with "/", so it should not end
        // with a separator.
        File folder = new File(pLabel);
        File[] files = folder.listFiles();

        if (files != null) {
            // 이미지 파일 정보 추출 한다.
            ArrayList<String> arraryList = new ArrayList<String>();
            for (File file : files) {
                if (!file.isDirectory()) {
                    String fileName = file.getName();

                    // 이미지 여부 판단하여..
                    if (isJpgOrPng(fileName)) {
                        arraryList.add(fileName);
                    }
                }
            }

            Random rd = new Random();
            String filePath = "";
            if (arraryList.size() > 0) {
                filePath = pLabel + "/"
                        + arraryList.get(rd.nextInt(arraryList.size()));
            }

            return filePath;
        }
        return "";
    }

    private void flipFrontBitmap() {
        if (cachedBitmap != null) {
            Matrix mtx = new Matrix();
            mtx.preScale(-1.0f, 1.0f);
            Bitmap bit = Bitmap.createBitmap(cachedBitmap, 0, 0, cachedBitmap.getWidth(),
                    cachedBitmap.getHeight(), mtx, false);
            cachedBitmap.recycle();
            cachedBitmap = bit;
            // The old canvas drew into the recycled bitmap, so a new canvas must wrap the flipped
            // one.
            cachedCanvas = new Canvas(cachedBitmap);
        }
    }

    private void flipBackBitmap() {
        if (frameBitmap != null) {
            Matrix mtx = new Matrix();
            mtx.preScale(-1.0f, 1.0f);
            Bitmap bit = Bitmap.createBitmap(frameBitmap, 0, 0, frameBitmap.getWidth(),
                    frameBitmap.getHeight(), mtx, false);
            frameBitmap.recycle();
            frameBitmap = bit;
            // The old canvas drew into the recycled bitmap, so a new canvas must wrap the flipped
            // one.
            frameCanvas = new Canvas(frameBitmap);
        }
    }

    private static void saveBitmapToFile(Context pContext, Bitmap pImage,
            String pFileName) {
        try {
            FileOutputStream fos = pContext.openFileOutput(pFileName, Context.MODE_WORLD_READABLE);
            pImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Both writes go to the same app-private file, the second replacing the first. Errors are
        // printed and never reported to the caller.
        File file = pContext.getFileStreamPath(pFileName);
        OutputStream out = null;
        try {
            file.createNewFile();
            out = new FileOutputStream(file);
            pImage.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 지정된 위치에 이미지를 그린다.
     */
    private void drawPhotoItem(Context pContext, PhotoInfo pPhotoInfo,
            float widthPercent, float heightPercent,
            PhotoRect pRectInfo, Canvas canvas,
            CustomFrame pFrameConfig, int pFrameWidth, int pFrameHeight,
            int pEffectID, int pLabelID) {

        Drawable drawable;

        // 사각형 영역의 회전 중심 얻기
        PointF center = pRectInfo.center;

        // 센터 기준 레이아웃 보정 한다.
        float adjustedX = (MyUtil.getCustomViewWidth(pContext) - pFrameConfig.width) / 2.0f;
        float adjustedY = (MyUtil.getCustomViewHeight(pContext) - pFrameConfig.height) / 2.0f;

        // These subtract from pRectInfo.center itself, not from a copy, so the PhotoRect keeps the
        // shifted center after this call. The closing rotate reuses the same shifted point, which
        // is what lets it undo the opening rotate exactly.
        center.x -= adjustedX;
        center.y -= adjustedY;

        // on canvas
        canvas.rotate((float) pRectInfo.rotation, center.x * widthPercent, center.y
                * heightPercent);

        // 사진 영역 좌표
        float stroke[] = new float[4];

        // Bounds in canvas pixels as left, top, right, bottom: the rectangle coordinate minus the
        // centering offset, times the scale. Example: left 100, adjustedX 60 and widthPercent 0.5
        // give stroke[0] = 20.
        stroke[0] = (float) (pRectInfo.left - adjustedX) * widthPercent;
        stroke[1] = (float) (pRectInfo.top - adjustedY) * heightPercent;
        stroke[2] = (float) (pRectInfo.left + pRectInfo.width - adjustedX)
                * widthPercent;
        stroke[3] = (float) (pRectInfo.top + pRectInfo.height - adjustedY)
                * heightPercent;

        // 이미지 대상 로딩.. 가 없을 경우. wallpaper 사용
        Bitmap bm = null;
        // Label 1 selects the second image path; any other label uses the main path.
        String srcPath = pLabelID == 1 ? pPhotoInfo.secondImagePath : pPhotoInfo.imagePath;

        if (srcPath.length() > 0) {
            try {
                new MyUtil();

                // 현재 프레임 오브젝트와 맞는 해상도를 계산한다.
                float width = pRectInfo.width;
                float height = pRectInfo.height;

                // Source type 0 is decoded against the whole frame size; other types are decoded
                // to fit the photo rectangle.
                if (pPhotoInfo.imageSourceType == 0) {
                    bm = MyUtil.loadBitmap(pContext, srcPath, pFrameWidth, pFrameHeight,
                            pPhotoInfo.imageSourceType, pPhotoInfo);
                } else {
                    bm = MyUtil.decodeFitBitmap(pContext, srcPath, (int) width,
                            (int) height);
                }
            } catch (OutOfMemoryError oe) {
                oe.printStackTrace();
                bm = null;
            } catch (Exception e) {
                e.printStackTrace();
                bm = null;
            }

            if (bm != null) {
                drawable = new BitmapDrawable(bm);

                if (pRectInfo.shape == 0) { // photo_region
                    drawable.setBounds((int) stroke[0], (int) stroke[1],
                            (int) stroke[2], (int) stroke[3]);

                    // 사용자 입력 filter 적용 한다.
                    drawable = pEffectID == -1 ? applyEffectToDrawable(drawable,
                            pPhotoInfo.filterType,
                            true) : applyEffectToDrawable(drawable, pEffectID, true);
                    drawable.draw(canvas);
                } else { // photo_shape
                    // Non-rectangular shapes are drawn into a full-canvas transparent layer
                    // clipped to the oval inscribed in the bounds, then composited. tempCanvas
                    // itself is not rotated; the rotation is applied once, when tempB is drawn
                    // onto the rotated canvas.
                    Bitmap tempB = Bitmap.createBitmap(
                            canvas.getWidth(),
                            canvas.getHeight(),
                            Bitmap.Config.ARGB_8888);
                    Canvas tempCanvas = new Canvas(tempB);

                    Path circlePath = new Path();
                    RectF ovalRect = new RectF(stroke[0], stroke[1], stroke[2],
                            stroke[3]);
                    circlePath.addArc(ovalRect, 0, 360);
                    tempCanvas.clipPath(circlePath);

                    drawable.setBounds((int) stroke[0], (int) stroke[1],
                            (int) stroke[2], (int) stroke[3]);

                    // 사용자 입력 filter 적용 한다.
                    drawable = pEffectID == -1 ? applyEffectToDrawable(drawable,
                            pPhotoInfo.filterType,
                            true) : applyEffectToDrawable(drawable, pEffectID, true);
                    drawable.draw(tempCanvas);

                    canvas.drawBitmap(tempB, 0, 0, null);
                    tempB.recycle();
                }
            } else { // 넘어오지 않았을때는 resource 이미지 처리
                drawable = pContext.getResources().getDrawable(R.drawable.wallpaper);

                // 해당 객체 위치 및 영역 적용 한다.
                if (pRectInfo.shape == 0) { // photo_region
                    drawable.setBounds((int) stroke[0], (int) stroke[1],
                            (int) stroke[2], (int) stroke[3]);

                    // 사용자 입력 filter 적용 한다.
                    drawable = pEffectID == -1 ? applyEffectToDrawable(drawable,
                            pPhotoInfo.filterType, false)
                            : applyEffectToDrawable(drawable, pEffectID, false);
                    drawable.draw(canvas);
                } else { // photo_shape
                    Bitmap tempB = Bitmap.createBitmap(
                            canvas.getWidth(),
                            canvas.getHeight(),
                            Bitmap.Config.ARGB_8888);
                    Canvas tempCanvas = new Canvas(tempB);

                    Path circlePath = new Path();
                    RectF ovalRect = new RectF(stroke[0], stroke[1], stroke[2],
                            stroke[3]);
                    circlePath.addArc(ovalRect, 0, 360);
                    tempCanvas.clipPath(circlePath);

                    drawable.setBounds((int) stroke[0], (int) stroke[1],
                            (int) stroke[2], (int) stroke[3]);

                    // 사용자 입력 filter 적용 한다.
                    drawable = pEffectID == -1 ? applyEffectToDrawable(drawable,
                            pPhotoInfo.filterType,
                            true) : applyEffectToDrawable(drawable, pEffectID, true);
                    drawable.draw(tempCanvas);

                    canvas.drawBitmap(tempB, 0, 0, null);
                    tempB.recycle();
                }
            }
        } else { // 넘어오지 않았을때는 resource 이미지 처리
            drawable = pContext.getResources().getDrawable(R.drawable.wallpaper);

            // 해당 객체 위치 및 영역 적용 한다.
            if (pRectInfo.shape == 0) { // photo_region
                drawable.setBounds((int) stroke[0], (int) stroke[1],
                        (int) stroke[2], (int) stroke[3]);

                // 사용자 입력 filter 적용 한다.
                drawable = pEffectID == -1 ? applyEffectToDrawable(drawable,
                        pPhotoInfo.filterType, false)
                        : applyEffectToDrawable(drawable, pEffectID, false);
                drawable.draw(canvas);
            } else { // photo_shape
                Bitmap tempB = Bitmap.createBitmap(
                        canvas.getWidth(),
                        canvas.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas tempCanvas = new Canvas(tempB);

                Path circlePath = new Path();
                RectF ovalRect = new RectF(stroke[0], stroke[1], stroke[2],
                        stroke[3]);
                circlePath.addArc(ovalRect, 0, 360);
                tempCanvas.clipPath(circlePath);

                drawable.setBounds((int) stroke[0], (int) stroke[1],
                        (int) stroke[2], (int) stroke[3]);

                // 사용자 입력 filter 적용 한다.
                drawable = pEffectID == -1 ? applyEffectToDrawable(drawable,
                        pPhotoInfo.filterType,
                        true) : applyEffectToDrawable(drawable, pEffectID, true);
                drawable.draw(tempCanvas);

                canvas.drawBitmap(tempB, 0, 0, null);
                tempB.recycle();
            }
        }
        // 기존 위치 로테이션을 복원한다.
        canvas.rotate((float) -1 * pRectInfo.rotation, center.x * widthPercent, center.y
                * heightPercent);
    }

    /**
     * Draw the text item.
     */
    private static void drawTextItem(Context pContext, PhotoInfo pPhotoInfo,
            Canvas canvas, float widthPercent, float heightPercent) {

        float imageToScreen[] = new float[8]; // point 단위로 좌표 노출을 위해.. 선언

        int angle = -1;
        float angles[] = new float[4];
        if (pPhotoInfo.text.length() > 0) {
            // 폰트 정보
            String fontName = pPhotoInfo.fontName;
            Paint tPaint = new Paint();
            tPaint.setTypeface(Typeface.createFromAsset(pContext.getAssets(),
                    fontName));
            tPaint.setAntiAlias(true); // ANTI_ALIAS_FLAG
            // Text size scales with heightPercent.
            tPaint.setTextSize(heightPercent * pPhotoInfo.textSize);

            // 글 위치 보정
            angles[0] = pPhotoInfo.textX * widthPercent;
            angles[2] = pPhotoInfo.textY * widthPercent;

            angle = pPhotoInfo.textAngle;

            imageToScreen[0] = angles[0];
            imageToScreen[1] = (float) angles[2];

            // 텍스트 라벨 위치 상 머리말의 경우 이전 이미지 뷰어와 차이 보정 한다.
            if (pPhotoInfo.formType == 999 || pPhotoInfo.formType == 998) { // 머리말 및 팝업
                // 프레임 타입별 보정
                if (pPhotoInfo.frameType == 2) {
                    imageToScreen[0] = imageToScreen[0] * 1.12f;
                } else if (pPhotoInfo.frameType == 6) {
                    imageToScreen[0] = imageToScreen[0] * 1.2f;
                    imageToScreen[1] = (float) imageToScreen[1] * 1.061f;
                } else if (pPhotoInfo.frameType == 10) {
                    imageToScreen[0] = imageToScreen[0] * 0.82f;
                    imageToScreen[1] = (float) imageToScreen[1] * 0.68f;
                    tPaint.setTextSize(heightPercent * pPhotoInfo.textSize * 0.73f);
                } else if (pPhotoInfo.frameType == 8) {
                    imageToScreen[0] = imageToScreen[0] * 0.42f;
                    imageToScreen[1] = (float) imageToScreen[1] * 0.64f;
                    tPaint.setTextSize(heightPercent * pPhotoInfo.textSize * 0.65f);
                } else if (pPhotoInfo.frameType == 0) {
                    imageToScreen[0] = imageToScreen[0] * 1.1f;
                    imageToScreen[1] = (float) imageToScreen[1] * 1.02f;
                } else if (pPhotoInfo.frameType == 9) {
                    imageToScreen[0] = imageToScreen[0] * 0.78f;
                    imageToScreen[1] = (float) imageToScreen[1] * 0.769f;
                    tPaint.setTextSize(heightPercent * pPhotoInfo.textSize * 0.85f);
                } else if (pPhotoInfo.frameType == 11) {
                    imageToScreen[0] = imageToScreen[0] * 0.78f;
                    imageToScreen[1] = (float) imageToScreen[1] * 0.769f;
                    tPaint.setTextSize(heightPercent * pPhotoInfo.textSize * 0.85f);
                } else if (pPhotoInfo.frameType == 1) {
                    imageToScreen[0] = imageToScreen[0] * 1.1f;
                    imageToScreen[1] = (float) imageToScreen[1] * 1.01f;
                }
            }

            // Only this exact shadowColor value means no shadow.
            if (pPhotoInfo.shadowColor == 301989887) { // 그림자 미사용 값
                // The rotation pivots on the text anchor.
                canvas.rotate(angle, imageToScreen[0], imageToScreen[1]);
                tPaint.setColor(pPhotoInfo.textColor);
                tPaint.setShadowLayer(0, 0, 0, 0);
                canvas.drawText(pPhotoInfo.text, imageToScreen[0],
                        imageToScreen[1], tPaint);
            } else {
                // With a shadow, the text is drawn twice at the same anchor: first in the shadow
                // color with a shadow layer, then in textColor without one on top. The first pass
                // shows only as a soft halo offset by 1 px.
                canvas.rotate(angle, imageToScreen[0], imageToScreen[1]);
                tPaint.setColor(pPhotoInfo.shadowColor); // 그림자 색. 바탕 패턴 처럼 씀
                tPaint.setShadowLayer(2, 1, 1, pPhotoInfo.shadowColor); // 그림자 형태, 적용
                // 여부
                float stroke = tPaint.getStrokeWidth();
                tPaint.setStrokeWidth(0);
                canvas.drawText(pPhotoInfo.text, imageToScreen[0],
                        imageToScreen[1], tPaint); // 텍스트 그림
                tPaint.setColor(pPhotoInfo.textColor); // 글 색
                tPaint.setShadowLayer(0, 0, 0, 0); // 그림자 형태, 적용 여부
                tPaint.setStrokeWidth(stroke);
                canvas.drawText(pPhotoInfo.text, imageToScreen[0],
                        imageToScreen[1], tPaint); // 텍스트 그림
            }
        }
    }

    /**
     * 휴대폰 사진 정보를 조회하여 id와 파일 경로 목록을 채운다.
     * @param aIds : 이미지 id 목록
     * @param aPath : 이미지 파일 경로 목록
     */
    private static void queryMediaImages(Context context, ArrayList<String> aIds,
            ArrayList<String> aPath) {
        // photo([_id, _data, _display_name, _size]
        String[] projection = { MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE };

        Cursor cur = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
                null,
                null);

        // Rows with a null display name are skipped; ids and paths are added together, so the two
        // lists stay index-aligned.
        if (cur != null && cur.moveToFirst()) {
            int idNum = cur.getColumnIndex(MediaStore.Images.Media._ID);
            int displayNameNum = cur
                    .getColumnIndex(MediaStore.Images.Media.DATA);
            int displayNameIndex = cur
                    .getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
            int sizeNum = cur.getColumnIndex(MediaStore.Images.Media.SIZE);

            String id, display, path;
            do {
                id = cur.getString(idNum);
                path = cur.getString(displayNameNum);
                display = cur.getString(displayNameIndex);
                cur.getString(sizeNum);

                if (display != null) {
                    aIds.add(id);
                    aPath.add(path);
                }
            } while (cur.moveToNext());
            cur.close();
        }
    }

    /**
     * 선명도 개선 색상의 디테일을 살리는 파장 필터
     */
    private static Bitmap applySharpen(final Bitmap srcBitmap) {
        final Matrix effectMatrix = new Matrix();
        effectMatrix.setValues(new float[] { -1, 0, -1, 0, 4, 0, -1, 0, -1 });
        Bitmap sharpenedBitmap = ConvolutionFilter.applyConvolution(srcBitmap, effectMatrix,
                1, 127);
        // The source is recycled here, so callers must use only the returned bitmap.
        srcBitmap.recycle();
        return sharpenedBitmap;
    }

    /**
     * 사용자가 입력한 drawable 객체를 플립 이미지 즉, 좌우 대칭 으로 변환해주는 모듈
     */
    public static Drawable flipDrawable(Drawable pDrawable, int left, int top) {
        // left and top serve as the output width and height, and must be positive for
        // createBitmap. pDrawable's bounds are overwritten to 0, 0, left, top.
        Matrix matrix = new Matrix();

        matrix.setScale(-1, 1); // Scale along x-axis by -1

        Bitmap c = Bitmap.createBitmap(left, top, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(c);

        pDrawable.setBounds(0, 0, left, top);
        pDrawable.draw(canvas);

        // Mirroring about x with createBitmap keeps the result at the origin, the same size as c.
        Bitmap flipped = Bitmap.createBitmap(c, 0, 0, c.getWidth(), c.getHeight(), matrix,
                false);

        c.recycle();

        return new BitmapDrawable(flipped);
    }
}
