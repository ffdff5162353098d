package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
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
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

import cynorel.PhotoFrameWidget.database.CustomFrame;
import cynorel.PhotoFrameWidget.database.CustomFrameDatabase;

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
    private Bitmap baseBitmap = null;
    private Canvas baseCanvas = null;
	private float largeScale = 0.7f;
	private float squareViewScale = 0.6f;
    /**
     * Size requested from the loader for the photo in the bordered 2x2 frame. The loaded bitmap is
     * then stretched onto the skewed photo area.
     */
    private static final int PHOTO_WIDTH = 124;
    private static final int PHOTO_HEIGHT = 130;
    private Bitmap auxBitmap = null;
    private Canvas auxCanvas = null;
	/** 작업용 Bitmap */
	private Bitmap workBitmap = null;
	/** 작업용 Canvas */
	private Canvas workCanvas = null;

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
        int red = ((color & 0xFFFFFF) / 65536) + lightInt;
        if (red < 0) {
            red = 0;
        }
        if (red > 255) {
            red = 255;
        }
        int green = (((color & 0xFFFFFF) % 65536) / 256) + lightInt;
        if (green < 0) {
            green = 0;
        }
        if (green > 255) {
            green = 255;
        }

        int blue = (((color & 0xFFFFFF) % 65536) % 256) + lightInt;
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
            resultBitmap = sharpenBitmap(srcBitmap);
        } else if (filterType == 9) {
            resultBitmap = smoothBitmap(srcBitmap);
        } else if (filterType == 10) { // invert_colors
            resultBitmap = invertBitmap(srcBitmap);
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
            resultBitmap = sharpenBitmap(resultBitmap);
        } else if (filterType == 9) {
            resultBitmap = smoothBitmap(resultBitmap);
        } else if (filterType == 10) { // invert_colors
            resultBitmap = invertBitmap(resultBitmap);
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
                    if (isImageFile(fileName)) {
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
    private void drawPhotoItem(Context pContext, FrameConfig pPhotoInfo,
            float widthPercent, float heightPercent,
            FrameItem pRectInfo, Canvas canvas,
            CustomFrame pFrameConfig, int pFrameWidth, int pFrameHeight,
            int pEffectID, int pLabelID) {

        Drawable drawable;

        // 사각형 영역의 회전 중심 얻기
        PointF center = pRectInfo.center;

        // 센터 기준 레이아웃 보정 한다.
        float adjustedX = (MyUtil.getCustomViewWidth(pContext) - pFrameConfig.frameWidth) / 2.0f;
        float adjustedY = (MyUtil.getCustomViewHeight(pContext) - pFrameConfig.frameHeight) / 2.0f;

        // These subtract from pRectInfo.center itself, not from a copy, so the FrameItem keeps the
        // shifted center after this call. The closing rotate reuses the same shifted point, which
        // is what lets it undo the opening rotate exactly.
        center.x -= adjustedX;
        center.y -= adjustedY;

        // on canvas
        canvas.rotate((float) pRectInfo.angle, center.x * widthPercent, center.y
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
        String srcPath = pLabelID == 1 ? pPhotoInfo.memo : pPhotoInfo.name;

        if (srcPath.length() > 0) {
            try {
                new MyUtil();

                // 현재 프레임 오브젝트와 맞는 해상도를 계산한다.
                float width = pRectInfo.width;
                float height = pRectInfo.height;

                // Source type 0 is decoded against the whole frame size; other types are decoded
                // to fit the photo rectangle.
                if (pPhotoInfo.marginLeft == 0) {
                    bm = MyUtil.loadBitmap(pContext, srcPath, pFrameWidth, pFrameHeight,
                            pPhotoInfo.marginLeft, pPhotoInfo);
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

                if (pRectInfo.kind == 0) { // photo_region
                    drawable.setBounds((int) stroke[0], (int) stroke[1],
                            (int) stroke[2], (int) stroke[3]);

                    // 사용자 입력 filter 적용 한다.
                    drawable = pEffectID == -1 ? applyEffectToDrawable(drawable,
                            pPhotoInfo.alignment,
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
                            pPhotoInfo.alignment,
                            true) : applyEffectToDrawable(drawable, pEffectID, true);
                    drawable.draw(tempCanvas);

                    canvas.drawBitmap(tempB, 0, 0, null);
                    tempB.recycle();
                }
            } else { // 넘어오지 않았을때는 resource 이미지 처리
                drawable = pContext.getResources().getDrawable(R.drawable.wallpaper);

                // 해당 객체 위치 및 영역 적용 한다.
                if (pRectInfo.kind == 0) { // photo_region
                    drawable.setBounds((int) stroke[0], (int) stroke[1],
                            (int) stroke[2], (int) stroke[3]);

                    // 사용자 입력 filter 적용 한다.
                    drawable = pEffectID == -1 ? applyEffectToDrawable(drawable,
                            pPhotoInfo.alignment, false)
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
                            pPhotoInfo.alignment,
                            true) : applyEffectToDrawable(drawable, pEffectID, true);
                    drawable.draw(tempCanvas);

                    canvas.drawBitmap(tempB, 0, 0, null);
                    tempB.recycle();
                }
            }
        } else { // 넘어오지 않았을때는 resource 이미지 처리
            drawable = pContext.getResources().getDrawable(R.drawable.wallpaper);

            // 해당 객체 위치 및 영역 적용 한다.
            if (pRectInfo.kind == 0) { // photo_region
                drawable.setBounds((int) stroke[0], (int) stroke[1],
                        (int) stroke[2], (int) stroke[3]);

                // 사용자 입력 filter 적용 한다.
                drawable = pEffectID == -1 ? applyEffectToDrawable(drawable,
                        pPhotoInfo.alignment, false)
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
                        pPhotoInfo.alignment,
                        false) : applyEffectToDrawable(drawable, pEffectID, false);
                drawable.draw(tempCanvas);

                canvas.drawBitmap(tempB, 0, 0, null);
                tempB.recycle();
            }
        }
        // 기존 위치 로테이션을 복원한다.
        canvas.rotate((float) -1 * pRectInfo.angle, center.x * widthPercent, center.y
                * heightPercent);
    }

    /**
     * Draw the text item.
     */
    private static void drawTextItem(Context pContext, FrameConfig pPhotoInfo,
            Canvas canvas, float widthPercent, float heightPercent) {

        float imageToScreen[] = new float[8]; // point 단위로 좌표 노출을 위해.. 선언

        int angle = -1;
        float angles[] = new float[4];
        if (pPhotoInfo.caption.length() > 0) {
            // 폰트 정보
            String fontName = pPhotoInfo.fontPath;
            Paint tPaint = new Paint();
            tPaint.setTypeface(Typeface.createFromAsset(pContext.getAssets(),
                    fontName));
            tPaint.setAntiAlias(true); // ANTI_ALIAS_FLAG
            // Text size scales with heightPercent.
            tPaint.setTextSize(heightPercent * pPhotoInfo.spacing);

            // 글 위치 보정
            angles[0] = pPhotoInfo.backgroundColor * widthPercent;
            angles[2] = pPhotoInfo.borderColor * widthPercent;

            angle = pPhotoInfo.borderWidth;

            imageToScreen[0] = angles[0];
            imageToScreen[1] = (float) angles[2];

            // 텍스트 라벨 위치 상 머리말의 경우 이전 이미지 뷰어와 차이 보정 한다.
            if (pPhotoInfo.position == 999 || pPhotoInfo.position == 998) { // 머리말 및 팝업
                // 프레임 타입별 보정
                if (pPhotoInfo.widgetType == 2) {
                    imageToScreen[0] = imageToScreen[0] * 1.12f;
                } else if (pPhotoInfo.widgetType == 6) {
                    imageToScreen[0] = imageToScreen[0] * 1.2f;
                    imageToScreen[1] = (float) imageToScreen[1] * 1.061f;
                } else if (pPhotoInfo.widgetType == 10) {
                    imageToScreen[0] = imageToScreen[0] * 0.82f;
                    imageToScreen[1] = (float) imageToScreen[1] * 0.68f;
                    tPaint.setTextSize(heightPercent * pPhotoInfo.spacing * 0.73f);
                } else if (pPhotoInfo.widgetType == 8) {
                    imageToScreen[0] = imageToScreen[0] * 0.42f;
                    imageToScreen[1] = (float) imageToScreen[1] * 0.64f;
                    tPaint.setTextSize(heightPercent * pPhotoInfo.spacing * 0.65f);
                } else if (pPhotoInfo.widgetType == 0) {
                    imageToScreen[0] = imageToScreen[0] * 1.1f;
                    imageToScreen[1] = (float) imageToScreen[1] * 1.02f;
                } else if (pPhotoInfo.widgetType == 9) {
                    imageToScreen[0] = imageToScreen[0] * 0.78f;
                    imageToScreen[1] = (float) imageToScreen[1] * 0.769f;
                    tPaint.setTextSize(heightPercent * pPhotoInfo.spacing * 0.85f);
                } else if (pPhotoInfo.widgetType == 11) {
                    imageToScreen[0] = imageToScreen[0] * 0.78f;
                    imageToScreen[1] = (float) imageToScreen[1] * 0.769f;
                    tPaint.setTextSize(heightPercent * pPhotoInfo.spacing * 0.85f);
                } else if (pPhotoInfo.widgetType == 1) {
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
                canvas.drawText(pPhotoInfo.caption, imageToScreen[0],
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
                canvas.drawText(pPhotoInfo.caption, imageToScreen[0],
                        imageToScreen[1], tPaint); // 텍스트 그림
                tPaint.setColor(pPhotoInfo.textColor); // 글 색
                tPaint.setShadowLayer(0, 0, 0, 0); // 그림자 형태, 적용 여부
                tPaint.setStrokeWidth(stroke);
                canvas.drawText(pPhotoInfo.caption, imageToScreen[0],
                        imageToScreen[1], tPaint); // 텍스트 그림
            }
            canvas.rotate(-angle, imageToScreen[0], imageToScreen[1]);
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
        }
        if (cur != null) {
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

	// 포토프레임 위젯의 프레임 이미지를 렌더링한다.
	//   frameBitmap/frameCanvas — 프레임을 그리는 대상. 저장 경로가 있으면 파일로 저장한 뒤 해제한다.

	// 파일 확장자가 jpg 또는 png인지 확인한다.
	private static boolean isImageFile(String fileName) {
		boolean result = true;
		int dot = 1;
		// Each pass drops everything up to and including the first dot, so the loop ends holding
		// the text after the last dot. For example, "a.b.JPG" becomes "JPG". A name with no dot is
		// compared whole.
		while (dot > 0) {
			dot = fileName.indexOf(".");
			if (dot < 0) {
				break;
			}
			fileName = fileName.substring(dot + 1);
		}
		// Case is ignored, so "PNG" passes. Any other suffix returns false, including the empty
		// one left by a trailing dot.
		return !fileName.toLowerCase().equals("jpg") && !fileName.toLowerCase().equals("png") ? false : result;
	}

	// 3x3 커널(가중 평균)로 부드럽게 만든다. 원본은 해제된다.
	private static Bitmap smoothBitmap(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.setValues(new float[]{1.0f, 1.0f, 1.0f, 1.0f, 8.0f, 1.0f, 1.0f, 1.0f, 1.0f});
		// The kernel weights sum to 16 (eight 1s plus the centre 8), so dividing by 16 leaves flat
		// areas at their original brightness.
		Bitmap result = ConvolutionFilter.applyConvolution(bitmap, matrix, 16.0f, 1);
		// The input is recycled here, so callers must not touch the bitmap they passed in.
		bitmap.recycle();
		return result;
	}

	private static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The drawable is stretched to fill the whole new bitmap, and it keeps these bounds after
		// return.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	// 3x3 커널로 선명하게 만든다. 원본은 해제된다.
	private static Bitmap sharpenBitmap(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.setValues(new float[]{0.0f, -2.0f, 0.0f, -2.0f, 12.0f, -2.0f, 0.0f, -2.0f, 0.0f});
		// The weights sum to 4 (12 minus four 2s), so dividing by 4 leaves flat areas unchanged
		// while edges are amplified.
		Bitmap result = ConvolutionFilter.applyConvolution(bitmap, matrix, 4.0f, 1);
		bitmap.recycle();
		return result;
	}

	// 알파는 유지하고 RGB 색상을 반전한다. 원본은 해제된다.
	private static Bitmap invertBitmap(Bitmap bitmap) {
		// The result has the same size and config as the source, so every (x, y) read below has a
		// matching target pixel.
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
		int height = bitmap.getHeight();
		int width = bitmap.getWidth();
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int pixel = bitmap.getPixel(x, y);
				// Each colour channel c becomes 255 - c, so red 200 becomes 55. Alpha is copied
				// unchanged, so transparent areas stay transparent.
				result.setPixel(x, y,
						Color.argb(Color.alpha(pixel), 255 - Color.red(pixel), 255 - Color.green(pixel),
						255 - Color.blue(pixel)));
			}
		}
		bitmap.recycle();
		return result;
	}

	/** 440×590 프레임. 사진은 280×412 크기로 불러온다. */
	public final Bitmap drawFrameStyle7(Context context, Drawable drawable, FrameConfig config, int styleResId, String savePath, int rotation, boolean bEditPreview) {
		// savePath must be non-null, and an empty string means render without saving. this.scale
		// applies only when saving outside edit preview; every other case starts from 1.0.
		float frameScale = (savePath.length() > 0) ? this.scale : 1.0f;
		if(bEditPreview || savePath.length() == 0)
			frameScale = 1.0f;
		final boolean bSave = (savePath.length() > 0);
		// This product scales both the canvas size and every photo offset below, so positions stay
		// proportional to the 440×590 layout.
		frameScale *= util.getScaleFactor(context, config);

		// The cast truncates toward zero. At frameScale 1.5 the canvas is 660×885.
		int width  = (int)(440*frameScale);
		int height = (int)(590*frameScale);
		/** 저장할 때는 ARGB_8888, 아니면 ARGB_4444로 만든다. */
		if (frameBitmap == null) {
			// A bitmap is created only when none is held, so its size and config come from that
			// call. Later calls reuse it without comparing width, height or bSave. At 440×590,
			// ARGB_4444 takes 519,200 bytes and ARGB_8888 takes 1,038,400.
			if (bSave) {
				frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			} else {
				frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
			}
			frameCanvas = new Canvas(frameBitmap);
		}
		/** 기존 Bitmap을 지우고 재사용한다. */
		else {
			// Clearing to transparent keeps the previous render from showing through wherever the
			// background or frame is transparent.
			frameBitmap.eraseColor(Color.TRANSPARENT);
		}
		//	background
		Drawable back = context.getResources().getDrawable(R.drawable.frame4x4_7_back);
		// The background is drawn first; the photo and then the foreground go on top of it.
		back.setBounds(0, 0, width, height);
		back.draw(frameCanvas);
		//  Photo
		if(config.name.length() > 0)
			drawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);

		// By this point drawable has already been replaced by the placeholder whenever a name is
		// set. The caller's drawable is therefore drawn only when the name is empty, and a failed
		// load shows the placeholder.
		if(config.name.length() > 0){
			Bitmap temp = null;
			try {
				// OutOfMemoryError is caught along with exceptions, so a failed decode leaves temp
				// null and falls through to the placeholder instead of ending the render.
				temp = new MyUtil().loadBitmap(context, config.name, 280,412, config.marginLeft, config);

			} catch (OutOfMemoryError oom) {
				oom.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(null != temp){
				BitmapDrawable temp2 = new BitmapDrawable(temp);
				// At scale 1 the photo rect is (83, 90)–(366, 502), which is 283×412, and the
				// 280×412 load is stretched to fit it. Each offset is truncated separately, so at
				// scale 1.5 the left edge is 124, not 124.5.
				temp2.setBounds((int)(83*frameScale), (int)(90*frameScale), width - (int)(74*frameScale), height - (int)(88*frameScale));
				// The third argument is true only for a decoded photo; the placeholder paths pass
				// false.
				Drawable dColor = applyEffectToDrawable(temp2, rotation, true);
				dColor.draw(frameCanvas);
			}
			else{
				drawable.setBounds((int)(83*frameScale), (int)(90*frameScale), width - (int)(74*frameScale), height - (int)(88*frameScale));
				Drawable dColor = applyEffectToDrawable(drawable, rotation, false);
				dColor.draw(frameCanvas);
			}
		}
		else{
			drawable.setBounds((int)(83*frameScale), (int)(90*frameScale), width - (int)(74*frameScale), height - (int)(88*frameScale));
			Drawable dColor = applyEffectToDrawable(drawable,  rotation, false);
			dColor.draw(frameCanvas);
		}
		//  프레임 전경은 사진 위에 그려진다.
		drawable = context.getResources().getDrawable(styleResId);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(frameCanvas);
		// Text is drawn after the foreground, so it sits on top of the frame artwork.
		drawTextItem(context, config, frameCanvas, 0.905f * frameScale, 1.8f);
		if(config.muted)
			flipBackBitmap();
		// Edit preview never saves, even when savePath is set, and it keeps the bitmap for reuse.
		if(bSave && !bEditPreview){
			saveBitmapToFile(context, frameBitmap, savePath);
			// After saving, the bitmap is recycled and dropped. This call then returns null, and
			// the next call allocates a fresh bitmap at the size and config of that call.
			frameBitmap.recycle();
			frameBitmap = null;
			frameCanvas = null;
		}
		return frameBitmap;
	}

	/** 440×590 프레임. 사진은 320×459 크기로 불러온다. */
	public final Bitmap drawFrameStyle8(Context context, Drawable drawable, FrameConfig config, int styleResId, String savePath, int rotation, boolean bEditPreview) {
		float frameScale = (savePath.length() > 0) ? this.scale : 1.0f;
		if(bEditPreview || savePath.length() == 0)
			frameScale = 1.0f;
		final boolean bSave = (savePath.length() > 0);
		frameScale *= util.getScaleFactor(context, config);

		int width  = (int)(440*frameScale);
		int height = (int)(590*frameScale);
		/** 저장할 때는 ARGB_8888, 아니면 ARGB_4444로 만든다. */
		if (frameBitmap == null) {
			if (bSave) {
				frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			} else {
				frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
			}
			frameCanvas = new Canvas(frameBitmap);
		}
		/** 기존 Bitmap을 지우고 재사용한다. */
		else {
			frameBitmap.eraseColor(Color.TRANSPARENT);
		}
		//	background
		Drawable back = context.getResources().getDrawable(R.drawable.frame4x4_8_back);
		back.setBounds(0, 0, width, height);
		back.draw(frameCanvas);
		//  Photo
		if(config.name.length() > 0)
			drawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);

		if(config.name.length() > 0){
			Bitmap temp = null;
			try {
				temp = new MyUtil().loadBitmap(context, config.name, 320,459, config.marginLeft, config);

			} catch (OutOfMemoryError oom) {
				oom.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(null != temp){
				BitmapDrawable temp2 = new BitmapDrawable(temp);
				// At scale 1 the rect is (60, 65)–(380, 524), exactly the 320×459 load size.
				temp2.setBounds((int)(60*frameScale), (int)(65*frameScale), width - (int)(60*frameScale), height - (int)(66*frameScale));
				Drawable dColor = applyEffectToDrawable(temp2, rotation, true);
				dColor.draw(frameCanvas);
			}
			else{
				drawable.setBounds((int)(60*frameScale), (int)(65*frameScale), width - (int)(60*frameScale), height - (int)(66*frameScale));
				Drawable dColor = applyEffectToDrawable(drawable, rotation, false);
				dColor.draw(frameCanvas);
			}
		}
		else{
			drawable.setBounds((int)(60*frameScale), (int)(65*frameScale), width - (int)(60*frameScale), height - (int)(66*frameScale));
			Drawable dColor = applyEffectToDrawable(drawable,  rotation, false);
			dColor.draw(frameCanvas);
		}
		//  프레임 전경은 사진 위에 그려진다.
		drawable = context.getResources().getDrawable(styleResId);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(frameCanvas);
		drawTextItem(context, config, frameCanvas, 0.905f * frameScale, 1.8f);
		if(config.muted)
			flipBackBitmap();
		if(bSave && !bEditPreview){
			saveBitmapToFile(context, frameBitmap, savePath);
			frameBitmap.recycle();
			frameBitmap = null;
			frameCanvas = null;
		}
		return frameBitmap;
	}

	/** 440×590 프레임. 사진은 252×358 크기로 불러온다. */
	public final Bitmap drawFrameStyle9(Context context, Drawable drawable, FrameConfig config, int styleResId, String savePath, int rotation, boolean bEditPreview) {
		float frameScale = (savePath.length() > 0) ? this.scale : 1.0f;
		if(bEditPreview || savePath.length() == 0)
			frameScale = 1.0f;
		final boolean bSave = (savePath.length() > 0);
		frameScale *= util.getScaleFactor(context, config);

		int width  = (int)(440*frameScale);
		int height = (int)(590*frameScale);
		/** 저장할 때는 ARGB_8888, 아니면 ARGB_4444로 만든다. */
		if (frameBitmap == null) {
			if (bSave) {
				frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			} else {
				frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
			}
			frameCanvas = new Canvas(frameBitmap);
		}
		/** 기존 Bitmap을 지우고 재사용한다. */
		else {
			frameBitmap.eraseColor(Color.TRANSPARENT);
		}
		//	background
		Drawable back = context.getResources().getDrawable(R.drawable.frame4x4_9_back);
		back.setBounds(0, 0, width, height);
		back.draw(frameCanvas);
		//  Photo
		if(config.name.length() > 0)
			drawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);

		if(config.name.length() > 0){
			Bitmap temp = null;
			try {
				temp = new MyUtil().loadBitmap(context, config.name, 252,358, config.marginLeft, config);

			} catch (OutOfMemoryError oom) {
				oom.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(null != temp){
				BitmapDrawable temp2 = new BitmapDrawable(temp);
				// At scale 1 the rect is (97, 109)–(349, 467), exactly the 252×358 load size.
				temp2.setBounds((int)(97*frameScale), (int)(109*frameScale), width - (int)(91*frameScale), height - (int)(123*frameScale));
				Drawable dColor = applyEffectToDrawable(temp2, rotation, true);
				dColor.draw(frameCanvas);
			}
			else{
				drawable.setBounds((int)(97*frameScale), (int)(109*frameScale), width - (int)(91*frameScale), height - (int)(123*frameScale));
				Drawable dColor = applyEffectToDrawable(drawable, rotation, false);
				dColor.draw(frameCanvas);
			}
		}
		else{
			drawable.setBounds((int)(97*frameScale), (int)(109*frameScale), width - (int)(91*frameScale), height - (int)(123*frameScale));
			Drawable dColor = applyEffectToDrawable(drawable,  rotation, false);
			dColor.draw(frameCanvas);
		}
		//  프레임 전경은 사진 위에 그려진다.
		drawable = context.getResources().getDrawable(styleResId);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(frameCanvas);
		drawTextItem(context, config, frameCanvas, 0.905f * frameScale, 1.8f);
		if(config.muted)
			flipBackBitmap();
		if(bSave && !bEditPreview){
			saveBitmapToFile(context, frameBitmap, savePath);
			frameBitmap.recycle();
			frameBitmap = null;
			frameCanvas = null;
		}
		return frameBitmap;
	}

	/** 240×240 프레임. 사진은 172×123 크기로 불러온다. */
	public final Bitmap drawSquareFrameA(Context context, Drawable drawable, FrameConfig config, int styleResId, String savePath, int rotation, boolean bEditPreview) {
		float frameScale = (savePath.length() > 0) ? this.scale : 1.0f;
		if(bEditPreview || savePath.length() == 0)
			frameScale = 1.0f;
		final boolean bSave = (savePath.length() > 0);
		frameScale *= util.getScaleFactor(context, config);

		int width  = (int)(240*frameScale);
		int height = (int)(240*frameScale);
		/** 저장할 때는 ARGB_8888, 아니면 ARGB_4444로 만든다. */
		if (frameBitmap == null) {
			if (bSave) {
				frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			} else {
				frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
			}
			frameCanvas = new Canvas(frameBitmap);
		}
		/** 기존 Bitmap을 지우고 재사용한다. */
		else {
			frameBitmap.eraseColor(Color.TRANSPARENT);
		}
		//  Photo
		if(config.name.length() > 0)
			drawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
		// A name whose file does not exist draws the placeholder without attempting a load. An
		// empty name draws the caller's drawable.
		if(util.fileExists(config.name) && config.name.length() > 0){
			Bitmap temp = null;
			try {
				temp = new MyUtil().loadBitmap(context, config.name, 172,123, config.marginLeft, config);

			} catch (OutOfMemoryError oom) {
				oom.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(null != temp){
				BitmapDrawable temp2 = new BitmapDrawable(temp);
				// At scale 1 the rect is (23, 27)–(195, 150), exactly the 172×123 load size.
				temp2.setBounds((int)(23*frameScale), (int)(27*frameScale), width - (int)(45*frameScale), height - (int)(90*frameScale));
				Drawable dColor = applyEffectToDrawable(temp2, rotation, true);
				dColor.draw(frameCanvas);
			}
			else{
				drawable.setBounds((int)(23*frameScale), (int)(27*frameScale), width - (int)(45*frameScale), height - (int)(90*frameScale));
				Drawable dColor = applyEffectToDrawable(drawable, rotation, false);
				dColor.draw(frameCanvas);
			}
		}
		else{
			drawable.setBounds((int)(23*frameScale), (int)(27*frameScale), width - (int)(45*frameScale), height - (int)(90*frameScale));
			Drawable dColor = applyEffectToDrawable(drawable,  rotation, false);
			dColor.draw(frameCanvas);
		}
		//  프레임 전경은 사진 위에 그려진다.
		if(styleResId != 0){
			// Zero is never a valid Android resource ID, so passing 0 skips the foreground and
			// leaves the photo uncovered.
			drawable = context.getResources().getDrawable(styleResId);
			drawable.setBounds(0, 0, width, height);
			drawable.draw(frameCanvas);
		}
		// The text scale is 0.48 here for the 240-pixel square frames, against 0.905 for the
		// 440×590 frames.
		drawTextItem(context, config, frameCanvas, 0.48f * frameScale, 1.0f);
		if(config.muted)
			flipBackBitmap();
		if(bSave && !bEditPreview){
			saveBitmapToFile(context, frameBitmap, savePath);
			frameBitmap.recycle();
			frameBitmap = null;
			frameCanvas = null;
		}
		return frameBitmap;
	}

	/** 240×240 프레임. 사진은 144×137 크기로 불러온다. */
	public final Bitmap drawSquareFrameB(Context context, Drawable drawable, FrameConfig config, int styleResId, String savePath, int rotation, boolean bEditPreview) {
		float frameScale = (savePath.length() > 0) ? this.scale : 1.0f;
		if(bEditPreview || savePath.length() == 0)
			frameScale = 1.0f;
		final boolean bSave = (savePath.length() > 0);
		frameScale *= util.getScaleFactor(context, config);

		int width  = (int)(240*frameScale);
		int height = (int)(240*frameScale);
		/** 저장할 때는 ARGB_8888, 아니면 ARGB_4444로 만든다. */
		if (frameBitmap == null) {
			if (bSave) {
				frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			} else {
				frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
			}
			frameCanvas = new Canvas(frameBitmap);
		}
		/** 기존 Bitmap을 지우고 재사용한다. */
		else {
			frameBitmap.eraseColor(Color.TRANSPARENT);
		}
		//  Photo
		if(config.name.length() > 0)
			drawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
		if(util.fileExists(config.name) && config.name.length() > 0){
			Bitmap temp = null;
			try {
				temp = new MyUtil().loadBitmap(context, config.name, 144,137, config.marginLeft, config);

			} catch (OutOfMemoryError oom) {
				oom.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(null != temp){
				BitmapDrawable temp2 = new BitmapDrawable(temp);
				// At scale 1 the rect is (36, 27)–(180, 164), exactly the 144×137 load size.
				temp2.setBounds((int)(36*frameScale), (int)(27*frameScale), width - (int)(60*frameScale), height - (int)(76*frameScale));
				Drawable dColor = applyEffectToDrawable(temp2, rotation, true);
				dColor.draw(frameCanvas);
			}
			else{
				drawable.setBounds((int)(36*frameScale), (int)(27*frameScale), width - (int)(60*frameScale), height - (int)(76*frameScale));
				Drawable dColor = applyEffectToDrawable(drawable, rotation, false);
				dColor.draw(frameCanvas);
			}
		}
		else{
			drawable.setBounds((int)(36*frameScale), (int)(27*frameScale), width - (int)(60*frameScale), height - (int)(76*frameScale));
			Drawable dColor = applyEffectToDrawable(drawable,  rotation, false);
			dColor.draw(frameCanvas);
		}
		//  프레임 전경은 사진 위에 그려진다.
		if(styleResId != 0){
			drawable = context.getResources().getDrawable(styleResId);
			drawable.setBounds(0, 0, width, height);
			drawable.draw(frameCanvas);
		}
		drawTextItem(context, config, frameCanvas, 0.48f * frameScale, 1.0f);
		if(config.muted)
			flipBackBitmap();
		if(bSave && !bEditPreview){
			saveBitmapToFile(context, frameBitmap, savePath);
			frameBitmap.recycle();
			frameBitmap = null;
			frameCanvas = null;
		}
		return frameBitmap;
	}

	/** 240×240 프레임. 사진은 79×85 크기로 불러온다. */
	public final Bitmap drawSquareFrameC(Context context, Drawable drawable, FrameConfig config, int styleResId, String savePath, int rotation, boolean bEditPreview) {
		float frameScale = (savePath.length() > 0) ? this.scale : 1.0f;
		if(bEditPreview || savePath.length() == 0)
			frameScale = 1.0f;
		final boolean bSave = (savePath.length() > 0);
		frameScale *= util.getScaleFactor(context, config);

		int width  = (int)(240*frameScale);
		int height = (int)(240*frameScale);
		/** 저장할 때는 ARGB_8888, 아니면 ARGB_4444로 만든다. */
		if (frameBitmap == null) {
			if (bSave) {
				frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			} else {
				frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
			}
			frameCanvas = new Canvas(frameBitmap);
		}
		/** 기존 Bitmap을 지우고 재사용한다. */
		else {
			frameBitmap.eraseColor(Color.TRANSPARENT);
		}
		//  Photo
		if(config.name.length() > 0)
			drawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
		if(util.fileExists(config.name) && config.name.length() > 0){
			Bitmap temp = null;
			try {
				temp = new MyUtil().loadBitmap(context, config.name, 79,85, config.marginLeft, config);

			} catch (OutOfMemoryError oom) {
				oom.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(null != temp){
				BitmapDrawable temp2 = new BitmapDrawable(temp);
				// At scale 1 the rect is (76, 75)–(155, 160), exactly the 79×85 load size.
				temp2.setBounds((int)(76*frameScale), (int)(75*frameScale), width - (int)(85*frameScale), height - (int)(80*frameScale));
				Drawable dColor = applyEffectToDrawable(temp2, rotation, true);
				dColor.draw(frameCanvas);
			}
			else{
				drawable.setBounds((int)(76*frameScale), (int)(75*frameScale), width - (int)(85*frameScale), height - (int)(80*frameScale));
				Drawable dColor = applyEffectToDrawable(drawable, rotation, false);
				dColor.draw(frameCanvas);
			}
		}
		else{
			drawable.setBounds((int)(76*frameScale), (int)(75*frameScale), width - (int)(85*frameScale), height - (int)(80*frameScale));
			Drawable dColor = applyEffectToDrawable(drawable,  rotation, false);
			dColor.draw(frameCanvas);
		}
		//  프레임 전경은 사진 위에 그려진다.
		if(styleResId != 0){
			drawable = context.getResources().getDrawable(styleResId);
			drawable.setBounds(0, 0, width, height);
			drawable.draw(frameCanvas);
		}
		drawTextItem(context, config, frameCanvas, 0.48f * frameScale, 1.0f);
		if(config.muted)
			flipBackBitmap();
		if(bSave && !bEditPreview){
			saveBitmapToFile(context, frameBitmap, savePath);
			frameBitmap.recycle();
			frameBitmap = null;
			frameCanvas = null;
		}
		return frameBitmap;
	}

	/** 220×280 세로 프레임. 배경/전경 리소스를 인자로 받는다. 사진은 143×122 크기로 불러온다. */
	public final Bitmap drawPortraitFrame(Context context, Drawable drawable, FrameConfig config, int backResId, int styleResId, String savePath, int rotation, boolean bEditPreview){
		float frameScale = (savePath.length() > 0) ? this.scale : 1.0f;
		if(bEditPreview || savePath.length() == 0)
			frameScale = 1.0f;
		final boolean bSave = (savePath.length() > 0);
		frameScale *= util.getScaleFactor(context, config);

		int width  = (int)(220 * frameScale);
		int height = (int)(280 * frameScale);
		/** 저장할 때는 ARGB_8888, 아니면 ARGB_4444로 만든다. */
		if (frameBitmap == null) {
			if (bSave) {
				frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			} else {
				frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
			}
			frameCanvas = new Canvas(frameBitmap);
		}
		/** 기존 Bitmap을 지우고 재사용한다. */
		else {
			frameBitmap.eraseColor(Color.TRANSPARENT);
		}
		//	background
		Drawable back = context.getResources().getDrawable(backResId);
		// The background comes from the caller. Unlike the square frames, styleResId is not
		// checked for 0 below, so it must be a real resource ID.
		back.setBounds(0, 0, width, height);
		back.draw(frameCanvas);
		//  Photo
		if(config.name.length() > 0)
			drawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
		if(config.name.length() > 0){
			Bitmap temp = null;
			try {
				temp = new MyUtil().loadBitmap(context, config.name, 143,122, config.marginLeft, config);
			} catch (OutOfMemoryError oom) {
				oom.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(null != temp){
				BitmapDrawable temp2 = new BitmapDrawable(temp);
				// At scale 1 the rect is (36, 65)–(179, 187), exactly the 143×122 load size.
				temp2.setBounds((int)(36*frameScale), (int)(65*frameScale), width - (int)(41*frameScale), height - (int)(93*frameScale));
				Drawable dColor = applyEffectToDrawable(temp2, rotation, true);
				dColor.draw(frameCanvas);
			}
			else{
				drawable.setBounds((int)(36*frameScale), (int)(65*frameScale), width - (int)(41*frameScale), height - (int)(93*frameScale));
				Drawable dColor = applyEffectToDrawable(drawable, rotation, false);
				dColor.draw(frameCanvas);
			}
		}
		else{
			drawable.setBounds((int)(36*frameScale), (int)(65*frameScale), width - (int)(41*frameScale), height - (int)(93*frameScale));
			Drawable dColor = applyEffectToDrawable(drawable,  rotation, false);
			dColor.draw(frameCanvas);
		}
		//  프레임 전경은 사진 위에 그려진다.
		drawable = context.getResources().getDrawable(styleResId);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(frameCanvas);
		drawTextItem(context, config, frameCanvas, 0.52f * frameScale, 1.0f);
		if(config.muted)
			flipBackBitmap();
		if(bSave && !bEditPreview){
			saveBitmapToFile(context, frameBitmap, savePath);
			frameBitmap.recycle();
			frameBitmap = null;
			frameCanvas = null;
		}
		return frameBitmap;
	}

	/*
	 * 포토프레임 이미지 렌더링
	 */

	/**
	 * 기본 PhotoFrame 렌더링 (큰 사진 + 회전된 작은 사진 + 프레임 이미지 + 텍스트)
	 * @return 440x300 기준 크기에 배율을 곱한 프레임 비트맵 (파일로 저장한 경우 null)
	 */
	public final Bitmap renderFrameWithText(Context context, Drawable drawable, FrameConfig frameFrame, int rid, String sf, int effectFrame, boolean scaleDif) {
		// 저장할 파일 경로가 있는지 확인
		boolean saveImage = sf.length() > 0;

		// This local shadows the field and is always 1, so factor equals getScaleFactor. For
		// example, factor 2 gives an 880x600 frame with the photo box at 130,90, sized 460x340.
		float scale = 1f;
		float factor = scale * util.getScaleFactor(context, frameFrame);

		// 포토프레임 및 사진 영역 크기
		int preFrameX = (int) (440 * factor);
		int preFrameY = (int) (300 * factor);
		int preImgLeft = (int) (65 * factor);
		int preImgTop = (int) (45 * factor);
		int preImgX = (int) (230 * factor);
		int preImgY = (int) (170 * factor);

		int smallImgX = (int) (120 * factor);
		int smallImgY = (int) (104 * factor);

		int smallimgRotateX = (int) (5 * factor);
		int smallimgRotateY = (int) (25 * factor);

		// frameBitmap and frameCanvas are shared by every method here except renderPairFrame. Size
		// and config are fixed when the bitmap is first created. Later calls only erase it, so a
		// different factor, frame size or sf does not resize it until a save releases it.
		if (frameBitmap == null) {
			if (saveImage == false) {
				frameBitmap = Bitmap.createBitmap(preFrameX, preFrameY, Bitmap.Config.ARGB_4444);
			}
			// 저장할 파일 경로가 있으면 고품질로 생성
			else {
				frameBitmap = Bitmap.createBitmap(preFrameX, preFrameY, Bitmap.Config.ARGB_8888);
			}
			frameCanvas = new Canvas(frameBitmap);
		} else {
			// The reused bitmap still holds the previous render, so it must be cleared to
			// transparent first.
			frameBitmap.eraseColor(0x000000000);
		}

		// 큰 사진 그리기
		if (frameFrame.name.length() > 0) {
			Bitmap imgFrame = null;
			try {
				// The load size does not follow factor. At factor 1 the box it is drawn into is
				// 230x170.
				imgFrame = MyUtil.loadBitmap(context, frameFrame.name, 410, 256, frameFrame.marginLeft, frameFrame);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (imgFrame != null) {
				Drawable dwFrame = new BitmapDrawable(imgFrame);
				dwFrame.setBounds(preImgLeft, preImgTop, preImgLeft + preImgX, preImgTop + preImgY);
				Drawable dwrFrame = applyEffectToDrawable(dwFrame, effectFrame, true);
				dwrFrame.draw(frameCanvas);
			} else {
				// A failed load reassigns the drawable parameter to the placeholder, and the small
				// photo step may draw it too.
				drawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
				drawable.setBounds(preImgLeft, preImgTop, preImgLeft + preImgX, preImgTop + preImgY);
				drawable = applyEffectToDrawable(drawable, effectFrame, false);
				drawable.draw(frameCanvas);
			}
		} else {
			drawable.setBounds(preImgLeft, preImgTop, preImgLeft + preImgX, preImgTop + preImgY);
			drawable = applyEffectToDrawable(drawable, effectFrame, false);
			drawable.draw(frameCanvas);
		}

		// 회전된 작은 사진용 비트맵
		if (tempBitmap == null) {
			// tempBitmap, overlayBitmap and their canvases are shared with renderPairFrame.
			// Whichever method runs first fixes their size, config and rotation pivot.
			tempBitmap = Bitmap.createBitmap(210, 150, Bitmap.Config.ARGB_4444);
			cacheCanvas = new Canvas(tempBitmap);
			// 회전 중심점 기준으로 회전
			tempBitmap.eraseColor(0x00000000);
			// The rotation is set only when the canvas is created, and the matrix stays on
			// cacheCanvas. Reuse only erases the bitmap, so the pivot comes from the factor of the
			// first call. 343 degrees tilts the small photo 17 degrees counter-clockwise.
			cacheCanvas.rotate(343, smallimgRotateX, smallimgRotateY);

		} else {
			tempBitmap.eraseColor(0x00000000);
		}

		// 작은 사진을 그릴 비트맵
		if (overlayBitmap == null) {
			overlayBitmap = Bitmap.createBitmap(smallImgX, smallImgY, Bitmap.Config.ARGB_4444);
			tempCanvas = new Canvas(overlayBitmap);
		} else {
			overlayBitmap.eraseColor(0);
		}

		// 작은 사진 경로가 있으면 로딩 실패 시 대체 이미지 사용
		if (frameFrame.memo.length() > 0) {
			// This placeholder is drawn whenever the small photo cannot be loaded.
			drawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
		}

		// 작은 사진 경로가 있는 경우
		if (frameFrame.memo.length() != 0) {

			Bitmap imgOverlay = null;
			try {
				// 2배 크기로 로딩하여 화질 보정
				imgOverlay = MyUtil.loadBitmap(context, frameFrame.memo, smallImgX * 2, smallImgY * 2, frameFrame.marginLeft, frameFrame);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (imgOverlay != null) {
				Drawable dwOverlay = new BitmapDrawable(imgOverlay);
				dwOverlay.setBounds(0, 0, smallImgX, smallImgY);
				Drawable dwrOverlay = applyEffectToDrawable(dwOverlay, effectFrame, true);
				dwrOverlay.draw(tempCanvas);
			} else {
				drawable.setBounds(0, 0, smallImgX, smallImgY);
				applyEffectToDrawable(drawable, effectFrame, false).draw(tempCanvas);
			}
		} else {
			drawable.setBounds(0, 0, smallImgX, smallImgY);
			applyEffectToDrawable(drawable, effectFrame, false).draw(tempCanvas);
		}

		// The overlay is drawn at the pivot point, so it turns about its own top-left corner. The
		// 255,157 offset below is fixed and is not multiplied by factor.
		cacheCanvas.drawBitmap(overlayBitmap, smallimgRotateX, smallimgRotateY, paint);
		frameCanvas.drawBitmap(tempBitmap, 255, 157, paint);

		// 프레임 이미지 덮어 그리기
		Drawable dwrOrigin = context.getResources().getDrawable(rid);
		dwrOrigin.setBounds(0, 0, preFrameX, preFrameY);
		dwrOrigin.draw(frameCanvas);

		// Text is drawn after the frame image so it stays on top.
		drawTextItem(context, frameFrame, frameCanvas, 0.52f * factor, 1);

		if (frameFrame.muted) {
			flipBackBitmap();
		}

		// 파일로 저장한 경우 비트맵 해제
		if (saveImage && !scaleDif) {

			saveBitmapToFile(context, frameBitmap, sf);
			frameBitmap.recycle();

			frameBitmap = null;
			frameCanvas = null;
		}

		return frameBitmap;
	}

	/**
	 * 220x280 기준 프레임 렌더링
	 * @return 프레임 비트맵
	 */
	public final Bitmap renderSmallFrame(Context context, Drawable drawable, FrameConfig frameFrame, String sf, int effectFrame) {

		float imageScale = smallScale;
		float factor = imageScale * util.getScaleFactor(context, frameFrame);

		// 포토프레임
		int preFrameX = (int) (220 * factor);
		int preFrameY = (int) (280 * factor);

		// 저장할 대상 영역을 생성한다.  
		if (frameBitmap == null) {
			// 저장할 경우 고품질(ARGB_8888), 아니면 ARGB_4444
			if (sf.length() > 0) {

				frameBitmap = Bitmap.createBitmap(preFrameX, preFrameY, Bitmap.Config.ARGB_8888);

			} else {
				frameBitmap = Bitmap.createBitmap(preFrameX, preFrameY, Bitmap.Config.ARGB_4444);
			}

			frameCanvas = new Canvas(frameBitmap);
		} else {
			// 이미 만들어진 경우 지운다.
			frameBitmap.eraseColor(0x000000000);
		}

		// When a photo path is set, the placeholder replaces the caller's drawable. It is drawn if
		// loading fails.
		if (frameFrame.name.length() > 0) {
			drawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
		}

		if (frameFrame.name.length() > 0) {

			Bitmap bitmap = null;
			try {				
				bitmap = MyUtil.loadBitmap(context, frameFrame.name, 143, 122, frameFrame.marginLeft, frameFrame);

			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (bitmap != null) {
				Drawable dwFrame = new BitmapDrawable(bitmap);
				// At factor 1 the frame is 220x280 and the box is 36,65 to 179,187, which is
				// 143x122 and matches the load size.
				dwFrame.setBounds((int) (36 * factor), (int) (65 * factor), preFrameX - (int) (41 * factor), preFrameY - (int) (93 * factor));
				Drawable dwrFrame = applyEffectToDrawable(dwFrame, effectFrame, true);
				dwrFrame.draw(frameCanvas);
			} else {
				drawable.setBounds((int) (36 * factor), (int) (65 * factor), preFrameX - (int) (41 * factor), preFrameY - (int) (93 * factor));
				Drawable dwrFrame = applyEffectToDrawable(drawable, effectFrame, false);
				dwrFrame.draw(frameCanvas);
			}
		} else {
			drawable.setBounds((int) (36 * factor), (int) (65 * factor), preFrameX - (int) (41 * factor), preFrameY - (int) (93 * factor));
			Drawable dwrFrame = applyEffectToDrawable(drawable, effectFrame, false);
			dwrFrame.draw(frameCanvas);
		}

		// 좌우 반전
		if (frameFrame.muted) {
			flipBackBitmap();
		}

		return frameBitmap;
	}

	// 위젯 크기 프레임 렌더링
	public final Bitmap renderScaledFrame(Context context, Drawable drawable, FrameConfig frameFrame, String sf, int effectFrame, boolean scaleDif) {

		// When scaleDif is set, the scale is 1. Otherwise, a save uses the field scale and a
		// preview uses 1.
		float imageScale = scaleDif ? 1 : ((sf.length() > 0) ? scale : 1);
		float factor = imageScale * util.getScaleFactor(context, frameFrame);

		// 포토프레임
		float orignFrameX = MyUtil.getFrameWidth(context, frameFrame.widgetType);
		float orinFrameY = MyUtil.getFrameHeight(context, frameFrame.widgetType);

		int preFrameX = (int) (orignFrameX * factor);
		int preFrameY = (int) (orinFrameY * factor);

		if (frameBitmap == null) {
			// 저장할 경우 고품질(ARGB_8888), 아니면 ARGB_4444
			if (sf.length() > 0) {
				frameBitmap = Bitmap.createBitmap(preFrameX, preFrameY, Bitmap.Config.ARGB_8888);
			} else {
				frameBitmap = Bitmap.createBitmap(preFrameX, preFrameY, Bitmap.Config.ARGB_4444);
			}

			frameBitmap.eraseColor(0x000000000);
			frameCanvas = new Canvas(frameBitmap);
		} else {
			frameBitmap.eraseColor(0x000000000);
		}

		if (frameFrame.name.length() > 0) {
			drawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
		}

		if (frameFrame.name.length() > 0) {

			Bitmap bitmap = null;
			try {

				bitmap = MyUtil.loadBitmap(context, frameFrame.name, (int) orignFrameX, (int) orinFrameY, frameFrame.marginLeft, frameFrame);

			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (bitmap != null) {

				Drawable dwFrame = new BitmapDrawable(bitmap);
				dwFrame.setBounds(0, 0, preFrameX, preFrameY);
				Drawable dwrFrame = applyEffectToDrawable(dwFrame, effectFrame, true);
				dwrFrame.draw(frameCanvas);
			} else {
				drawable.setBounds(0, 0, preFrameX, preFrameY);
				Drawable dwrFrame = applyEffectToDrawable(drawable, effectFrame, false);
				dwrFrame.draw(frameCanvas);
			}
		} else {
			drawable.setBounds(0, 0, preFrameX, preFrameY);
			Drawable dwrFrame = applyEffectToDrawable(drawable, effectFrame, false);
			dwrFrame.draw(frameCanvas);
		}

		drawTextItem(context, frameFrame, frameCanvas, 0.52f * factor, 1);

		// 좌우 반전
		if (frameFrame.muted) {
			flipBackBitmap();
		}

		// 파일로 저장한 경우 비트맵 해제
		if (sf.length() > 0 && !scaleDif) {

			saveBitmapToFile(context, frameBitmap, sf);
			frameBitmap.recycle();

			frameBitmap = null;
			frameCanvas = null;
		}
		return frameBitmap;
	}

	/**
	 * 440x300 고정 크기 프레임 렌더링 (큰 사진 + 회전된 작은 사진)
	 * @return 440x300 프레임 비트맵
	 */
	public final Bitmap renderPairFrame(Context context, FrameConfig frameFrame, int effectFrame) {

		if (cachedBitmap == null) {

			cachedBitmap = Bitmap.createBitmap(440, 300, Bitmap.Config.ARGB_8888);
			cachedCanvas = new Canvas(cachedBitmap);
		} else {

			cachedBitmap.eraseColor(0x000000000);
		}

		// 큰 사진 그리기
		if (frameFrame.name.length() > 0) {
			Bitmap imgFrame = null;
			try {
				imgFrame = MyUtil.loadBitmap(context, frameFrame.name, 230, 170, frameFrame.marginLeft, frameFrame);

			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (imgFrame != null) {
				Drawable dwFrame = new BitmapDrawable(imgFrame);
				// The 230x170 load is stretched into a 255x175 box on this unscaled 440x300
				// bitmap.
				dwFrame.setBounds(40, 47, 295, 222);
				Drawable dwrFrame = applyEffectToDrawable(dwFrame, effectFrame, true);
				dwrFrame.draw(cachedCanvas);
			} else {
				Drawable drawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
				drawable.setBounds(40, 47, 295, 222);
				Drawable dwrFrame = applyEffectToDrawable(drawable, effectFrame, false);
				dwrFrame.draw(cachedCanvas);
			}
		} else {
			Drawable drawable = context.getResources().getDrawable(R.drawable.wallpaper);
			drawable.setBounds(40, 47, 295, 222);
			Drawable drawableFinal = applyEffectToDrawable(drawable, effectFrame, false);
			drawableFinal.draw(cachedCanvas);
		}

		// 회전된 작은 사진용 비트맵
		if (tempBitmap == null) {
			tempBitmap = Bitmap.createBitmap(210, 150, Bitmap.Config.ARGB_8888);
			cacheCanvas = new Canvas(tempBitmap);
			// 회전 중심점 기준으로 회전
			tempBitmap.eraseColor(0x00000000);
			cacheCanvas.rotate(343, 5, 25);

		} else {
			tempBitmap.eraseColor(0x00000000);
		}

		// 작은 사진을 그릴 비트맵
		if (overlayBitmap == null) {
			// The bitmap is 145x115, but the photo fills only 120x104 at its top-left. The rest
			// stays erased.
			overlayBitmap = Bitmap.createBitmap(145, 115, Bitmap.Config.ARGB_8888);
			tempCanvas = new Canvas(overlayBitmap);
		} else {
			overlayBitmap.eraseColor(0);
		}

		// 작은 사진 그리기
		if (frameFrame.memo.length() > 0) {

			Bitmap imgOverlay = null;
			try {
				imgOverlay = MyUtil.loadBitmap(context, frameFrame.memo, 120, 104, frameFrame.marginLeft, frameFrame);

			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (imgOverlay != null) {
				Drawable dwOverlay = new BitmapDrawable(imgOverlay);
				dwOverlay.setBounds(0, 0, (int) (120 * 1), (int) (104 * 1));
				dwOverlay = applyEffectToDrawable(dwOverlay, effectFrame, true);
				dwOverlay.draw(tempCanvas);
			} else {
				Drawable drawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
				drawable.setBounds(0, 0, (int) (120 * 1), (int) (104 * 1));
				drawable = applyEffectToDrawable(drawable, effectFrame, false);
				drawable.draw(tempCanvas);
			}
		} else {
			Drawable drawable = context.getResources().getDrawable(R.drawable.wallpaper);
			drawable.setBounds(0, 0, (int) (120 * 1), (int) (104 * 1));
			drawable = applyEffectToDrawable(drawable, effectFrame, false);
			drawable.draw(tempCanvas);
		}

		cacheCanvas.drawBitmap(overlayBitmap, 5, 25, null);
		cachedCanvas.drawBitmap(tempBitmap, 255, 157, null);

		if (frameFrame.muted) {
			flipFrontBitmap();
		}

		return cachedBitmap;
	}

	/**
	 * 460x306 기준 프레임 렌더링 (축소 배율 적용)
	 * @return 축소된 프레임 비트맵
	 */
	public final Bitmap renderCompactFrame(Context context, FrameConfig frameFrame, String sf, int effectFrame) {

		// When saving, 0.7 is used; the preview uses 0.8. At factor 1 a save is 322x214.
		float imageScale = (sf.length() > 0) ? defaultScale : .8f;
		float factor = imageScale * util.getScaleFactor(context, frameFrame);

		// 포토프레임
		int preFrameX = (int) (460 * factor);
		int preFrameY = (int) (306 * factor);

		if (frameBitmap == null) {
			// 저장할 경우 고품질(ARGB_8888), 아니면 ARGB_4444
			if (sf.length() > 0) {
				frameBitmap = Bitmap.createBitmap(preFrameX, preFrameY, Bitmap.Config.ARGB_8888);
			} else {
				frameBitmap = Bitmap.createBitmap(preFrameX, preFrameY, Bitmap.Config.ARGB_4444);
			}

			frameCanvas = new Canvas(frameBitmap);
		} else {
			frameBitmap.eraseColor(0x000000000);
		}

		// 사진 그리기
		if (frameFrame.name.length() > 0) {

			Bitmap bitmap = null;
			try {
				bitmap = MyUtil.loadBitmap(context, frameFrame.name, 410, 256, frameFrame.marginLeft, frameFrame);

			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (bitmap != null) {
				Drawable drawable = new BitmapDrawable(bitmap);
				// At factor 1 the frame is 460x306 and a 25-pixel inset leaves 410x256, which
				// matches the load size.
				drawable.setBounds((int) (25 * factor), (int) (25 * factor), preFrameX - (int) (25 * factor), preFrameY - (int) (25 * factor));
				drawable = applyEffectToDrawable(drawable, effectFrame, true);
				drawable.draw(frameCanvas);
			} else {
				Drawable drawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);

				drawable.setBounds((int) (25 * factor), (int) (25 * factor), preFrameX - (int) (25 * factor), preFrameY - (int) (25 * factor));
				drawable = applyEffectToDrawable(drawable, effectFrame, false);
				drawable.draw(frameCanvas);
			}
		} else {
			Drawable drawable = context.getResources().getDrawable(R.drawable.wallpaper);

			drawable.setBounds((int) (25 * factor), (int) (25 * factor), preFrameX - (int) (25 * factor), preFrameY - (int) (25 * factor));
			drawable = applyEffectToDrawable(drawable, effectFrame, false);
			drawable.draw(frameCanvas);
		}

		if (frameFrame.muted) {
			flipBackBitmap();
		}

		return frameBitmap;
	}

	/**
	 * 커스텀 프레임 렌더링
	 * - 저장된 프레임 정보의 항목들을 이미지 영역으로 클리핑하여 그림
	 * - 프레임 이미지 + 텍스트 합성
	 */
	public final Bitmap renderLayoutFrame(Context context, FrameConfig frameFrame, String sf, boolean scaleDif) {
		float imageScale = scaleDif ? 1 : ((sf.length() > 0) ? scale : 1);
		float factor = imageScale * util.getScaleFactor(context, frameFrame);

		// 프레임 크기
		float orignFrameX = MyUtil.getFrameWidth(context, frameFrame.widgetType);
		float orinFrameY = MyUtil.getFrameHeight(context, frameFrame.widgetType);

		int preFrameX = (int) (orignFrameX * factor);
		int preFrameY = (int) (orinFrameY * factor);

		if (frameBitmap == null) {
			if (sf.length() > 0) {

				frameBitmap = Bitmap.createBitmap(preFrameX, preFrameY, Bitmap.Config.ARGB_8888);
			} else {
				frameBitmap = Bitmap.createBitmap(preFrameX, preFrameY, Bitmap.Config.ARGB_4444);
			}

			frameBitmap.eraseColor(0x000000000);
			frameCanvas = new Canvas(frameBitmap);
		} else {
			frameBitmap.eraseColor(0x000000000);
		}

		// 커스텀 프레임 정보 로딩
		CustomFrame cfInfo = null;
		// The database is open only for this one load. cfInfo is used after close.
		CustomFrameDatabase db = new CustomFrameDatabase(context);
		db.open();
		cfInfo = db.loadFrame(frameFrame.folderPath, frameFrame.widgetType);
		db.close();

		// x축 배율
		float xRatio = preFrameX / cfInfo.frameWidth;
		// y축 배율
		float yRatio = preFrameY / cfInfo.frameHeight;

		// 이미지 영역으로 클리핑
		ArrayList makeFrameList = cfInfo.parseItems();
		// xRatio and yRatio map custom-frame units to output pixels. The clip is the image area
		// centred in the frame: frameWidth 400 and imageWidth 300 give a left edge at 50 * xRatio
		// and a right edge at 350 * xRatio.
		Path clipRect = new Path();
		clipRect.addRect(new RectF((cfInfo.frameWidth - cfInfo.imageWidth) / 2.0f * xRatio, (cfInfo.frameHeight - cfInfo.imageHeight) / 2.0f * yRatio, ((cfInfo.frameWidth - cfInfo.imageWidth) / 2.0f + cfInfo.imageWidth) * xRatio, ((cfInfo.frameHeight - cfInfo.imageHeight) / 2.0f + cfInfo.imageHeight) * yRatio), Path.Direction.CCW);
		// No save or restore surrounds this clip. It also bounds the frame image and text drawn
		// later in this call, and it stays on frameCanvas for later renders that reuse the canvas.
		frameCanvas.clipPath(clipRect);

		// 프레임 항목 그리기
		for (int ii = 0; ii < makeFrameList.size(); ii++) {
			drawPhotoItem(context, frameFrame, xRatio, yRatio, (FrameItem) makeFrameList.get(ii), frameCanvas, cfInfo, (int) orignFrameX, (int) orinFrameY, -1, ii);
		}

		// 프레임 이미지 그리기
		if (frameFrame.folderPath.length() > 0) {
			Bitmap imgFrame = null;
			try {

				// The frame image loads at the unscaled frame size with no margin and is stretched
				// into the image area.
				imgFrame = MyUtil.loadBitmap(context, frameFrame.folderPath, (int) orignFrameX, (int) orinFrameY, 0, frameFrame);

			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (imgFrame != null) {
				// 이미지 영역에 맞추어 그림
				frameCanvas.drawBitmap(imgFrame, new Rect(0, 0, imgFrame.getWidth(), imgFrame.getHeight()), new RectF((cfInfo.frameWidth - cfInfo.imageWidth) / 2.0f * xRatio, (cfInfo.frameHeight - cfInfo.imageHeight) / 2.0f * yRatio, ((cfInfo.frameWidth - cfInfo.imageWidth) / 2.0f + cfInfo.imageWidth) * xRatio, ((cfInfo.frameHeight - cfInfo.imageHeight) / 2.0f + cfInfo.imageHeight) * yRatio), null);
				// The frame image is drawn once and is not kept, so it is freed at once.
				imgFrame.recycle();
			}
		}

		drawTextItem(context, frameFrame, frameCanvas, 0.52f * factor, 1);

		if (frameFrame.muted) {
			flipBackBitmap();
		}

		if (sf.length() > 0 && !scaleDif) {

			saveBitmapToFile(context, frameBitmap, sf);

			frameBitmap.recycle();
			frameBitmap = null;
			frameCanvas = null;
		}

		return frameBitmap;
	}

	/**
	 * 이중 테두리 프레임 렌더링
	 * - 바닥 테두리 이미지
	 * - 사진 이미지
	 * - 전경 테두리 이미지
	 * - 텍스트 합성
	 * @return 440x590 기준 크기에 배율을 곱한 비트맵
	 */
	public final Bitmap renderDoubleBorderFrame(Context context, Drawable drawable, FrameConfig frameFrame, int idFrame, int idForeground, String sf, int effectFrame, boolean scaleDif) {

		float imageScale = scaleDif ? 1 : ((sf.length() > 0) ? scale : 1);
		float factor = imageScale * util.getScaleFactor(context, frameFrame);

		// 포토프레임
		int preFrameX = (int) (440 * factor);
		int preFrameY = (int) (590 * factor);

		if (frameBitmap == null) {
			// 저장할 경우 고품질(ARGB_8888), 아니면 ARGB_4444
			if (sf.length() > 0) {
				frameBitmap = Bitmap.createBitmap(preFrameX, preFrameY, Bitmap.Config.ARGB_8888);
			} else {
				frameBitmap = Bitmap.createBitmap(preFrameX, preFrameY, Bitmap.Config.ARGB_4444);
			}

			frameCanvas = new Canvas(frameBitmap);
		} else {
			frameBitmap.eraseColor(0x000000000);
		}

		// 바닥 이미지 표시
		Drawable dwBottom = context.getResources().getDrawable(idFrame);
		// Layer order is bottom border, photo, foreground border, then text. The foreground drawn
		// last covers the photo edges.
		dwBottom.setBounds(0, 0, preFrameX, preFrameY);
		dwBottom.draw(frameCanvas);

		if (frameFrame.name.length() > 0) {
			drawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
		}

		if (frameFrame.name.length() > 0) {
			Bitmap bitmap = null;
			try {
				bitmap = MyUtil.loadBitmap(context, frameFrame.name, 348, 504, frameFrame.marginLeft, frameFrame);

			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (bitmap != null) {
				Drawable dwFrame = new BitmapDrawable(bitmap);
				// At factor 1 the frame is 440x590 and the insets leave 348x504, which matches the
				// load size.
				dwFrame.setBounds((int) (60 * factor), (int) (42 * factor), preFrameX - (int) (32 * factor), preFrameY - (int) (44 * factor));
				Drawable dwrFrame = applyEffectToDrawable(dwFrame, effectFrame, false);
				dwrFrame.draw(frameCanvas);
			} else {
				drawable.setBounds((int) (60 * factor), (int) (42 * factor), preFrameX - (int) (32 * factor), preFrameY - (int) (44 * factor));
				Drawable dwrFrame = applyEffectToDrawable(drawable, effectFrame, false);
				dwrFrame.draw(frameCanvas);
			}
		} else {
			drawable.setBounds((int) (60 * factor), (int) (42 * factor), preFrameX - (int) (32 * factor), preFrameY - (int) (44 * factor));
			Drawable dwrFrame = applyEffectToDrawable(drawable, effectFrame, false);
			dwrFrame.draw(frameCanvas);
		}

		// 전면 이미지 표시
		Drawable dwTop = context.getResources().getDrawable(idForeground);
		dwTop.setBounds(0, 0, preFrameX, preFrameY);
		dwTop.draw(frameCanvas);

		// This taller frame uses a larger text scale of 0.905 with a factor of 1.8, where the
		// other frames use 0.52 and 1.
		drawTextItem(context, frameFrame, frameCanvas, 0.905f * factor, 1.8f);

		// 좌우 반전
		if (frameFrame.muted) {
			flipBackBitmap();
		}

		if (sf.length() > 0 && !scaleDif) {

			saveBitmapToFile(context, frameBitmap, sf);

			frameBitmap.recycle();
			frameBitmap = null;
			frameCanvas = null;
		}

		return frameBitmap;
	}

    /*
     * Draws the widget picture in layers into one of two reused bitmaps. Each render method erases and
     * redraws its bitmap and returns it, or writes it to a file and returns null.
     */

    /**
     * Renders the 460x306 layout: photo inset by 25 units, then the frame resource, then the wood
     * overlay, then text, then the optional mirror. saveFilePath must be non-null because its
     * length is read, and a non-empty path means save.
     */
    public final Bitmap renderFrame(Context context, Drawable imageDrawable, FrameConfig settings, int frameResId, String saveFilePath, int imageEffect, boolean isPreviewMode) {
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
        if (settings.name.length() > 0) {
            effectiveDrawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
        }

        if (settings.name.length() > 0) {
            Bitmap customBitmap = null;

            try {
                // 410x256 is the inner area at scale 1: 460-2*25 by 306-2*25. An OutOfMemoryError
                // or any other exception leaves customBitmap null, and the placeholder is drawn
                // instead.
                customBitmap = new MyUtil().loadBitmap(context, settings.name, 410, 256, settings.marginLeft, settings);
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

        if (settings.muted) {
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
    public final Bitmap renderSmallFrame2(Context context, Drawable imageDrawable, FrameConfig settings, String saveFilePath, int imageEffect) {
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

        if (settings.name.length() > 0) {
            effectiveDrawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
        }

        if (settings.name.length() > 0) {
            Bitmap customBitmap = null;

            try {
                // 130x161 matches the photo bounds at scale 1: 220-60-30 by 280-51-68.
                customBitmap = new MyUtil().loadBitmap(context, settings.name, 130, 161, settings.marginLeft, settings);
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

        if (settings.muted) {
            this.flipBackBitmap();
        }

        return this.frameBitmap;
    }

    /**
     * Wide layout sized from the frame id's dimensions. The photo fills the whole bitmap and no
     * frame resource is drawn over it.
     */
    public final Bitmap renderWideFrame(Context context, Drawable imageDrawable, FrameConfig settings, String saveFilePath, int imageEffect, boolean isPreviewMode) {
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
        float frameWidth = this.util.getFrameWidth(context, settings.widgetType);
        float frameHeight = this.util.getFrameHeight(context, settings.widgetType);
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

        if (settings.name.length() > 0) {
            effectiveDrawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
        }

        if (settings.name.length() > 0) {
            Bitmap customBitmap = null;

            try {
                // The bitmap is loaded at the unscaled frame size and then stretched to the scaled
                // bounds. For example, at effectiveScale 1.5 a 400-wide load is drawn 600 wide.
                customBitmap = new MyUtil().loadBitmap(context, settings.name, (int) frameWidth, (int) frameHeight, settings.marginLeft, settings);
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

        if (settings.muted) {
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
    public final Bitmap renderCardFrame(Context context, FrameConfig settings, String saveFilePath, int imageEffect) {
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

        if (settings.name.length() > 0) {
            Bitmap customBitmap = null;

            try {
                // The photo is loaded at 390x250, the inner size of 440x300 at scale 1. It is
                // drawn at scale 0.7, where the inset is (int)17.5 = 17, so the bounds are
                // 17,17,291,193, a 274x176 area.
                customBitmap = new MyUtil().loadBitmap(context, settings.name, 390, 250, settings.marginLeft, settings);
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
        if (settings.muted) {
            this.flipFrontBitmap();
        }

        return this.cachedBitmap;
    }

    /**
     * Shaped layout: photo items come from a stored custom frame and are clipped to its centred
     * image rectangle. An optional overlay image from customFramePath is drawn over them, then
     * text.
     */
    public final Bitmap renderShapedFrame(Context context, FrameConfig settings, String saveFilePath, boolean isPreviewMode) {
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
        float outerWidth = this.util.getFrameWidth(context, settings.widgetType);
        float outerHeight = this.util.getFrameHeight(context, settings.widgetType);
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
        CustomFrame framedata = database.loadFrame(settings.folderPath, settings.widgetType);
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

        if (settings.folderPath.length() > 0) {
            Bitmap overlayBitmap = null;
            try {
                overlayBitmap = new MyUtil().loadBitmap(context, settings.folderPath, (int) outerWidth, (int) outerHeight, 0, settings);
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

        if (settings.muted) {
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
    public final Bitmap renderAltFrame(Context context, Drawable imageDrawable, FrameConfig settings, int frameResId, String saveFilePath, int imageEffect, boolean isPreviewMode) {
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

        if (settings.name.length() > 0) {
            effectiveDrawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
        }

        if (settings.name.length() > 0) {
            Bitmap customBitmap = null;

            try {
                customBitmap = new MyUtil().loadBitmap(context, settings.name, 390, 250, settings.marginLeft, settings);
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

        if (settings.muted) {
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
    public final Bitmap renderAltSmallFrame(Context context, Drawable imageDrawable, FrameConfig settings, String saveFilePath, int imageEffect) {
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

        if (settings.name.length() > 0) {
            effectiveDrawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
        }

        if (settings.name.length() > 0) {
            Bitmap customBitmap = null;

            try {
                customBitmap = new MyUtil().loadBitmap(context, settings.name, 165, 160, settings.marginLeft, settings);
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

        if (settings.muted) {
            this.flipBackBitmap();
        }

        return this.frameBitmap;
    }

    /**
     * Same steps as renderWideFrame; only the text parameters passed to drawTextItem differ.
     */
    public final Bitmap renderAltWideFrame(Context context, Drawable imageDrawable, FrameConfig settings, String saveFilePath, int imageEffect, boolean isPreviewMode) {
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
        float frameWidth = this.util.getFrameWidth(context, settings.widgetType);
        float frameHeight = this.util.getFrameHeight(context, settings.widgetType);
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

        if (settings.name.length() > 0) {
            effectiveDrawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
        }

        if (settings.name.length() > 0) {
            Bitmap customBitmap = null;

            try {
                customBitmap = new MyUtil().loadBitmap(context, settings.name, (int) frameWidth, (int) frameHeight, settings.marginLeft, settings);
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

        if (settings.muted) {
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

    // Renders photo, layout and drawable frames onto cached bitmaps.

    public final Bitmap renderPhoto(Context context,
            FrameConfig widgetSettings, String saveFileName, int drawableId) {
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
        if (widgetSettings.muted) flipFrontBitmap();
        return cachedBitmap;
    }

	public final Bitmap renderLayout(Context context,
            FrameConfig widgetSettings, String saveFileName,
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
				photo = new MyUtil().loadBitmap(context, widgetSettings.folderPath, (int) width, (int) height, 0, widgetSettings);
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
		if (widgetSettings.muted) flipFrontBitmap();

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
            FrameConfig widgetSettings, int frameResId, String saveFileName,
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
		
        if (widgetSettings.muted) flipFrontBitmap();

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
            FrameConfig widgetSettings, String saveFileName,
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
        
        if (widgetSettings.muted) flipFrontBitmap();

        return cachedBitmap;
    }
    
        
    public final Bitmap renderDrawable(Context context, Drawable view,
            FrameConfig widgetSettings, String filename, int drawableId, boolean hit) {
        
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
				bmp = new MyUtil().loadBitmap(context, name, (int)width, (int)height,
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

        if (widgetSettings.muted) flipFrontBitmap();
        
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
    	FrameConfig widgetSettings, String saveFileName, int drawableId) {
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

        if (widgetSettings.muted) flipFrontBitmap();
    	return cachedBitmap;
    }
	
    public final Bitmap renderLayoutWide(Context context,
            FrameConfig widgetSettings, String saveFileName,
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
				photo = new MyUtil().loadBitmap(context, widgetSettings.folderPath, (int) width, (int) height, 0, widgetSettings);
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
		
		if (widgetSettings.muted) flipFrontBitmap();

		// Returns null after saving, and the next render reallocates the cached bitmap.
		if (saveFileName.length() > 0 && !isAppWidget) {
			saveBitmapToFile(context, cachedBitmap, saveFileName);
			cachedBitmap.recycle();
			cachedBitmap = null;
			cachedCanvas = null;
		}
		return cachedBitmap;
	}

    /*
     * 사진 프레임 렌더링 서비스
     *
     * 핵심 렌더링 기능:
     * - 프레임 타입별 렌더링 (대형/카드/미니)
     * - 템플릿 렌더링 (스크래치/체크/사각)
     * - 컬러 필터 및 효과 적용
     * - 이미지 합성 및 텍스트 오버레이
     *
     * 성능 최적화:
     * - Canvas 재사용으로 객체 생성 최소화
     * - OutOfMemoryError 처리 및 폴백
     *
     */

    /**
    * 체크 프레임 템플릿 렌더링 (440x300 기본 프레임 크기)
    * @param ctx Android Context
    * @param backgroundImage 사진이 없을 때 그릴 기본 이미지
    * @param setting 프레임 설정 정보
    * @param topTemplateResId 사진 위에 덧그릴 템플릿 이미지 리소스 ID
    * @param photoPath 결과를 저장할 경로 (비어 있지 않으면 저장 후 비트맵 해제)
    * @param colorFilter 색상 필터 타입
    * @param is4x1 true이면 배율 1로 그리고 저장하지 않음
    * @return 렌더링 된 비트마프(frameBitmap), 저장한 경우 null
    */
    public final Bitmap renderCheckFrame(Context ctx, Drawable backgroundImage, FrameConfig setting,
                                   int topTemplateResId, String photoPath, int colorFilter, boolean is4x1) {
        // photoPath must not be null, and an empty string means draw without saving. With scale 1
        // and a scale factor of 1.5, density is 1.5 and the frame is 660 by 450.
        float drawingScale = (photoPath.length() > 0) ? this.scale : 1.0f;
        float finalScale = (is4x1) ? 1.0f : drawingScale;
        float density = finalScale * util.getScaleFactor(ctx, setting);


        //reference definition
        final float FRAME_WIDTH = 440.0f * density;
        final float FRAME_HEIGHT = 300.0f * density;

        int frameWidth = (int)FRAME_WIDTH;
        int frameHeight = (int)FRAME_HEIGHT;

        // frameBitmap and frameCanvas are shared by every render method. An existing bitmap is
        // only erased and keeps its earlier size and config. The size and config worked out here
        // take effect only when the bitmap is created.
        if(this.frameBitmap==null){

            if(photoPath.length() > 0){
                // Output saved to photoPath gets full ARGB_8888. A preview with an empty photoPath
                // uses ARGB_4444, which takes half the memory per pixel.
                this.frameBitmap = Bitmap.createBitmap( frameWidth, frameHeight, Bitmap.Config.ARGB_8888 );
            }else{
                this.frameBitmap = Bitmap.createBitmap( frameWidth, frameHeight, Bitmap.Config.ARGB_4444 );
            }

            this.frameCanvas = new Canvas(this.frameBitmap);

        }else{
            this.frameBitmap.eraseColor(Color.TRANSPARENT);
        }

        // Layer order is base frame, photo, top template, then text, so the template's edges cover
        // the photo.
        Drawable checkFrame = ctx.getResources().getDrawable(R.drawable.checkframe);

        checkFrame.setBounds(0, 0, frameWidth, frameHeight);
        checkFrame.draw(this.frameCanvas);

        // The photo area is inset 60 horizontally and 50 vertically. At density 1 it is 320 by
        // 200, which is the size requested from loadBitmap below.
        int borderMargin = (int)(60f * density);

        int photoTop = (int) (50f * density);

        //백그라운드 사진 그리기 (파일없음, 연결끊김, 실제모습)
        //이미지의 네임이 없다면 전달받은 이미지를 바로 그리면됨
        if(setting.name.length() > 0) {
            // A non-empty name replaces the passed drawable with the disconnected-card image. The
            // caller's drawable is therefore drawn only when name is empty, and this replacement
            // is what shows if loading fails.
            backgroundImage = ctx.getResources().getDrawable(R.drawable.sdcardnotconnect);
        }

        if(setting.name.length() > 0){


            //사진이 있을 경우그리기

            Bitmap customizeImg = null;

            // OutOfMemoryError or any exception leaves customizeImg null, so the render falls
            // through to the placeholder branch instead of failing.
            try{ customizeImg = new MyUtil().loadBitmap(ctx, setting.name, 320, 200, setting.marginLeft, setting); }
            catch(java.lang.OutOfMemoryError e){ e.printStackTrace(); }
            catch(Exception ex){ ex.printStackTrace();}

            if(customizeImg != null ){

                backgroundImage = new BitmapDrawable(customizeImg);
                backgroundImage.setBounds(borderMargin, photoTop,
                        frameWidth - borderMargin, frameHeight - photoTop);
                // The last argument is true only for the drawable built from the loaded photo.
                backgroundImage = this.applyEffectToDrawable(backgroundImage, colorFilter, true);

            }
            else{

                backgroundImage.setBounds(borderMargin, photoTop,
                        frameWidth - borderMargin, frameHeight - photoTop);
                backgroundImage = this.applyEffectToDrawable(backgroundImage, colorFilter, false);

            }

            backgroundImage.draw(this.frameCanvas);

        }
        else{

            backgroundImage.setBounds(borderMargin, photoTop,
                    frameWidth - borderMargin, frameHeight - photoTop);
            backgroundImage = this.applyEffectToDrawable(backgroundImage, colorFilter, false);

            backgroundImage.draw(this.frameCanvas);

        }

        //프레임 그리기

        backgroundImage = ctx.getResources().getDrawable(topTemplateResId);

        backgroundImage.setBounds(0, 0, frameWidth, frameHeight);
        backgroundImage.draw(this.frameCanvas);

        //텍스트 그리기
        this.drawTextItem(ctx, setting, this.frameCanvas, (0.52f * density), 1f);

        // This runs after all drawing and before saving, so the saved file includes its result.
        if(setting.muted==true){
            this.flipBackBitmap();
        }

        if(photoPath.length() > 0 && is4x1 == false){

			// Saving happens before recycling. The fields are then cleared so the next call
			// allocates a fresh bitmap, and this method returns null.
			this.saveBitmapToFile(ctx, this.frameBitmap, photoPath);

            this.frameBitmap.recycle();
            this.frameBitmap = null;
            this.frameCanvas = null;
        }

        return this.frameBitmap;

    }



    /**
     * 미니 사진액자 렌더링
     *
     * 220x280 크기의 작은 프레임에 사진 표시
     * 투시 변환(perspective transform)으로 3D 효과 제공
     *
     * @param ctx Android Context
     * @param backgroundImage 사진이 없을 때 그릴 기본 이미지
     * @param setting 프레임 설정 정보
     * @param photoPath 비어 있지 않으면 ARGB_8888 비트맵으로 생성
     * @param colorFilter 색상 필터 타입
     * @return 렌더링된 비트맵
     */
    public final Bitmap renderSmallPhoto(Context ctx, Drawable backgroundImage,
                                   FrameConfig setting, String photoPath,
                                   int colorFilter){

        // Both branches give smallScale, so photoPath only selects the bitmap config here.
        float drawingScale = (photoPath.length() > 0) ? this.smallScale : this.smallScale;
        float density = drawingScale * util.getScaleFactor(ctx, setting);


        //reference definition
        final float FRAME_WIDTH = 220.0f * density;
        final float FRAME_HEIGHT = 280.0f * density;

        int frameWidth = (int)FRAME_WIDTH;
        int frameHeight = (int)FRAME_HEIGHT;

        if(this.frameBitmap==null){

            if(photoPath.length() > 0){
                this.frameBitmap = Bitmap.createBitmap( frameWidth, frameHeight, Bitmap.Config.ARGB_8888 );
            }else{
                this.frameBitmap = Bitmap.createBitmap( frameWidth, frameHeight, Bitmap.Config.ARGB_4444 );
            }

            this.frameCanvas = new Canvas( this.frameBitmap );

        }
        else{
            this.frameBitmap.eraseColor( Color.TRANSPARENT );
        }

        if(setting.name.length() > 0) {
            backgroundImage = ctx.getResources().getDrawable(R.drawable.sdcardnotconnect);
        }

        // 선정된 이미지 개체가 있으면~
        if ( this.util.fileExists(setting.name) && setting.name.length() > 0) {

            // 픽처가 있어요~ 실이미지를 뽑아올까요?
			Bitmap customizeImg = null;

			try{ customizeImg = new MyUtil().loadBitmap(ctx, setting.name, 178, 150, setting.marginLeft, setting); }
			catch(java.lang.OutOfMemoryError e){ e.printStackTrace(); }
			catch(Exception ex){ ex.printStackTrace();}

            if(customizeImg != null ){

                Bitmap neoImg = applyEffect(customizeImg, colorFilter);

                Matrix imgMatrix = new Matrix();
                // This maps the source corners top-left, bottom-left, bottom-right and top-right
                // onto a tilted quad. At density 1 they land at (18,60), (35,210), (196,184) and
                // (170,36). The mapping is built from neoImg's own size, so it follows whatever
                // size applyEffect returns.
                imgMatrix.setPolyToPoly( new float[] { 0, 0,
                                0, neoImg.getHeight(),
                                neoImg.getWidth(), neoImg.getHeight(),
                                neoImg.getWidth(), 0
                        }, 0,
                        new float[] { 18*density, 60*density,
                                35*density, 210*density,
                                196*density, 184*density,
                                170*density, 36*density  }, 0, 4);
                this.frameCanvas.drawBitmap(neoImg, imgMatrix, this.paint);

            }
            else{ // 사진을 불러오지 못하면 전달받은 드로어블 개체로 대체해주기

                // This rect only sizes the temporary bitmap. At density 1 it is 126 by 141 (63 to
                // 189 across, 67 to 208 down).
                backgroundImage.setBounds((int)(63 * density), (int)(67 * density),
                        frameWidth - (int)(31 * density), frameHeight - (int)(72 * density));

                // applyEffect takes a Bitmap, so the placeholder is first drawn into one. It is
                // then warped with the same quad as a loaded photo.
                Bitmap backImg = Bitmap.createBitmap(backgroundImage.getBounds().width(), backgroundImage.getBounds().height(), Bitmap.Config.ARGB_4444);

                Canvas canvas = new Canvas(backImg);
                // Width and height are read from the bounds set just above, before the bounds are
                // moved to the origin of the temporary canvas.
                backgroundImage.setBounds(0, 0, backgroundImage.getBounds().width(), backgroundImage.getBounds().height());
                backgroundImage.draw(canvas);

                Bitmap neoImg = applyEffect(backImg, colorFilter);

                Matrix imgMatrix = new Matrix();
                imgMatrix.setPolyToPoly( new float[] { 0, 0,
                                0, neoImg.getHeight(),
                                neoImg.getWidth(), neoImg.getHeight(),
                                neoImg.getWidth(), 0
                        }, 0,
                        new float[] { 18*density, 60*density,
                                35*density, 210*density,
                                196*density, 184*density,
                                170*density, 36*density }, 0, 4);
                this.frameCanvas.drawBitmap(neoImg, imgMatrix, this.paint);

            }

        }
        // 사진이 없으면 그렇게 해야 해요...
        else{

            backgroundImage.setBounds((int)(63 * density), (int)(67 * density),
                    frameWidth - (int)(31 * density), frameHeight - (int)(72 * density));

            Bitmap backImg = Bitmap.createBitmap(backgroundImage.getBounds().width(), backgroundImage.getBounds().height(), Bitmap.Config.ARGB_4444);

            Canvas canvas = new Canvas(backImg);
            backgroundImage.setBounds(0, 0, backgroundImage.getBounds().width(), backgroundImage.getBounds().height());
            backgroundImage.draw(canvas);

            Bitmap neoImg = applyEffect(backImg, colorFilter);

            Matrix imgMatrix = new Matrix();
            imgMatrix.setPolyToPoly( new float[] { 0, 0,
                            0, neoImg.getHeight(),
                            neoImg.getWidth(), neoImg.getHeight(),
                            neoImg.getWidth(), 0  }, 0,
                    new float[] { 18*density, 60*density,
                            35*density, 210*density,
                            196*density, 184*density,
                            170*density, 36*density }, 0, 4);
            this.frameCanvas.drawBitmap(neoImg, imgMatrix, this.paint);

        }

        // The small frame is never saved to a file, whatever photoPath holds.
        if(setting.muted==true){
            this.flipBackBitmap();
        }

        return this.frameBitmap;

    }



    /**
     * 카드형 프레임 렌더링
     *
     * 위젯 타입별 프레임 크기에 맞춰 사진을 채워 그리고 텍스트를 덧그림
     *
     * @param ctx Android Context
     * @param backgroundImage 사진이 없을 때 그릴 기본 이미지
     * @param framesetting 프레임 설정 정보
     * @param photoPath 결과를 저장할 경로 (비어 있지 않으면 저장 후 비트맵 해제)
     * @param colorFilter 색상 필터 타입
     * @param mustSaveAsJpg true이면 배율 1로 그리고 저장하지 않음
     * @return 렌더링된 비트맵 (저장한 경우 null)
     */
    public final Bitmap renderPhotoCard(Context ctx, Drawable backgroundImage,
                                  FrameConfig framesetting, String photoPath,
                                  int colorFilter, boolean mustSaveAsJpg) {
        float drawingScale = (photoPath.length() > 0) ? this.scale : 1.0f;
        float finalScale = (mustSaveAsJpg) ? 1.0f : drawingScale;
        float density = finalScale * util.getScaleFactor(ctx, framesetting);


        //reference definition
        final float FRAME_WIDTH = util.getFrameWidth(ctx, framesetting.widgetType);
        final float FRAME_HEIGHT = util.getFrameHeight(ctx, framesetting.widgetType);

        // getFrameWidth and getFrameHeight return sizes before density is applied, unlike the
        // fixed 440 by 300 frames that are multiplied first. loadBitmap receives these unscaled
        // values.
        int frameWidth = (int)(FRAME_WIDTH * density);
        int frameHeight = (int)(FRAME_HEIGHT * density);

        if(this.frameBitmap==null){

            if(photoPath.length() > 0){
                this.frameBitmap = Bitmap.createBitmap( frameWidth, frameHeight, Bitmap.Config.ARGB_8888 );
            }else{
                this.frameBitmap = Bitmap.createBitmap( frameWidth, frameHeight, Bitmap.Config.ARGB_4444 );
            }

            // A freshly created bitmap is erased here too, so both branches start from
            // transparent.
            this.frameBitmap.eraseColor(Color.TRANSPARENT);
            this.frameCanvas = new Canvas(this.frameBitmap);

        }
        else{
            this.frameBitmap.eraseColor(Color.TRANSPARENT);
        }

        if(framesetting.name.length() > 0) {
            backgroundImage = ctx.getResources().getDrawable(R.drawable.sdcardnotconnect);
        }

        //백그라운드 사진 그리기

        //이미지의 네임이 없다면 전달받은 이미지를 바로 그리면됨


        if(framesetting.name.length() > 0){

            //사진이 있을 경우그리기

            Bitmap customizeImg = null;

			try{ customizeImg = new MyUtil().loadBitmap(ctx, framesetting.name, (int)FRAME_WIDTH, (int)FRAME_HEIGHT, framesetting.marginLeft, framesetting); }
			catch(java.lang.OutOfMemoryError e){ e.printStackTrace(); }
			catch(Exception ex){ ex.printStackTrace();}

            if(customizeImg != null ){

                backgroundImage = new BitmapDrawable(customizeImg);
                backgroundImage.setBounds(0, 0, frameWidth, frameHeight);
                backgroundImage = this.applyEffectToDrawable(backgroundImage, colorFilter, true);

            }
            else{

                backgroundImage.setBounds(0, 0, frameWidth, frameHeight);
                backgroundImage = this.applyEffectToDrawable(backgroundImage, colorFilter, false);

            }

            backgroundImage.draw(this.frameCanvas);

        }
        else{

            backgroundImage.setBounds(0, 0, frameWidth, frameHeight);
            backgroundImage = this.applyEffectToDrawable(backgroundImage, colorFilter, false);

            backgroundImage.draw(this.frameCanvas);

        }

        //텍스트 그리기
        this.drawTextItem(ctx, framesetting, this.frameCanvas, (0.48f*density), 1f);


        if(framesetting.muted==true){
            this.flipBackBitmap();
        }

        if(photoPath.length() > 0 && mustSaveAsJpg == false){

			this.saveBitmapToFile(ctx, this.frameBitmap, photoPath);

            this.frameBitmap.recycle();
            this.frameBitmap = null;
            this.frameCanvas = null;
        }

        return this.frameBitmap;

    }

    /**
     * 사각 템플릿 렌더링
     *
     * 데이터베이스에서 읽어온 커스텀 프레임의 아이템들을 그리고
     * 클립 영역 안에 사진을 그리는 메서드
     *
     * @param ctx Android Context
     * @param framesetting 프레임 설정 정보
     * @param photoPath 결과를 저장할 경로 (비어 있지 않으면 저장 후 비트맵 해제)
     * @param mustSaveAsJpg true이면 배율 1로 그리고 저장하지 않음
     * @return 렌더링된 비트맵 (저장한 경우 null)
     */
    public final Bitmap renderLayoutFrame2(Context ctx, FrameConfig framesetting,
                                     String photoPath, boolean mustSaveAsJpg){
        float drawingScale = (photoPath.length() > 0) ? this.scale : 1.0f;
        float finalScale = (mustSaveAsJpg) ? 1.0f : drawingScale;
        float density = finalScale * util.getScaleFactor(ctx, framesetting);

        final float FRAME_WIDTH = util.getFrameWidth(ctx, framesetting.widgetType);
        final float FRAME_HEIGHT = util.getFrameHeight(ctx, framesetting.widgetType);

        int frameWidth = (int)(FRAME_WIDTH * density);
        int frameHeight = (int)(FRAME_HEIGHT * density);

        if(this.frameBitmap == null){
            if(photoPath.length() > 0){
                this.frameBitmap = Bitmap.createBitmap( frameWidth, frameHeight, Bitmap.Config.ARGB_8888 );
            }else{
                this.frameBitmap = Bitmap.createBitmap( frameWidth, frameHeight, Bitmap.Config.ARGB_4444 );
            }
            this.frameBitmap.eraseColor(Color.TRANSPARENT);
            this.frameCanvas = new Canvas(this.frameBitmap);
        }else{
            this.frameBitmap.eraseColor(Color.TRANSPARENT);
        }

        //TEMPLATE RENDER START

        //데이터베이스 개체 생성 및 데이터 열기
        CustomFrameDatabase db = new CustomFrameDatabase(ctx);
        // The database is closed before drawing, and only customFrame is used after that.
        db.open();

        //데이터 가져오기
        CustomFrame customFrame = db.loadFrame(framesetting.folderPath, framesetting.widgetType);

        //데이터베이스 닫기
        db.close();

        //원본과 사이즈의 배율 구하기
        float scaleX = frameWidth / customFrame.frameWidth;
        // scaleX and scaleY are the ratio of output size to the template's stored size. Every
        // template coordinate below is multiplied by them.
        float scaleY = frameHeight / customFrame.frameHeight;

        //아이템 리스트 가져오기
        ArrayList<FrameItem> itemList = customFrame.parseItems();
        FrameItem item;


        Path imgClip = new Path();

        //클립 초기화
        //이후 그리는 아이템, 사진, 텍스트는 모두 클립을 적용받음
        imgClip.addRect(new RectF(
                        (float)((customFrame.frameWidth  - customFrame.imageWidth) / 2f) * scaleX,
                        (float)((customFrame.frameHeight - customFrame.imageHeight) / 2f) * scaleY,
                        (float)((customFrame.frameWidth  - customFrame.imageWidth) / 2f + customFrame.imageWidth) * scaleX,
                        (float)((customFrame.frameHeight - customFrame.imageHeight) / 2f + customFrame.imageHeight) * scaleY
                ),
                Path.Direction.CCW
        );
        // The image area is centred in the template. With a template width of 400 and an image
        // width of 300, it spans 50 to 350 before scaling. The clip is set before the loop, so
        // items, photo and text are all confined to it. There is no save and restore, so the clip
        // stays on frameCanvas for as long as that canvas is reused.
        this.frameCanvas.clipPath( imgClip );

        for (int i=0; i<itemList.size(); ++i){

            item = itemList.get(i);

            //아이템들 그리기
            drawPhotoItem(ctx, framesetting, scaleX, scaleY, item, frameCanvas, customFrame, (int)FRAME_WIDTH, (int) FRAME_HEIGHT, -1, i);

        }

        //사진 그리기
        if(framesetting.folderPath.length() > 0){

            Bitmap customizeImg = null;

			// This loads from folderPath with a margin of 0, not from name and marginLeft as the
			// other frames do.
			try{ customizeImg = new MyUtil().loadBitmap(ctx, framesetting.folderPath, (int)FRAME_WIDTH, (int)FRAME_HEIGHT, 0, framesetting); }
			catch(java.lang.OutOfMemoryError e){ e.printStackTrace(); }
			catch(Exception ex){ ex.printStackTrace();}

            if(customizeImg != null ){

                // The whole loaded photo is stretched into the same centred rect as the clip,
                // without keeping its aspect ratio.
                this.frameCanvas.drawBitmap(customizeImg,
                        new Rect(0, 0, customizeImg.getWidth(), customizeImg.getHeight()),
                        new RectF(
                                (float)((customFrame.frameWidth  - customFrame.imageWidth) / 2f) * scaleX,
                                (float)((customFrame.frameHeight - customFrame.imageHeight) / 2f) * scaleY,
                                (float)((customFrame.frameWidth  - customFrame.imageWidth) / 2f + customFrame.imageWidth) * scaleX,
                                (float)((customFrame.frameHeight - customFrame.imageHeight) / 2f + customFrame.imageHeight) * scaleY
                        )
                        ,null
                );

                // The photo is used only for this draw, so it is released at once.
                customizeImg.recycle();

            }

        }

        this.drawTextItem(ctx, framesetting, this.frameCanvas, (0.48f*density), 1f);

        if(framesetting.muted == true){
            this.flipBackBitmap();
        }

        if(photoPath.length() > 0 && mustSaveAsJpg == false){

			this.saveBitmapToFile(ctx, this.frameBitmap, photoPath);

            this.frameBitmap.recycle();
            this.frameBitmap = null;
            this.frameCanvas = null;

        }

        return this.frameBitmap;

    }


    /**
     * 대형 사진 액자 렌더링 (440x300 기본 프레임 크기)
     *
     * 가장 기본적인 사각 형태의 사진 액자 렌더링
     * 사진이 없을 경우 기본 배경 이미지 사용
     *
     * @param ctx Android Context
     * @param framesetting 프레임 설정 정보
     * @param photoPath 비어 있지 않으면 ARGB_8888 비트맵으로 생성
     * @param colorFilter 색상 필터 타입
     * @return 렌더링된 비트맵
     */
    public final Bitmap renderPhotoFrame(Context ctx, FrameConfig framesetting, String photoPath, int colorFilter){

        // Both branches give defaultScale, 0.7. At a scale factor of 1 the frame is 308 by 210,
        // and this method never saves.
        float drawingScale = (photoPath.length() > 0) ? this.defaultScale : this.defaultScale;
        float density = drawingScale * util.getScaleFactor(ctx, framesetting);


        //reference definition
        final float FRAME_WIDTH = 440.0f * density;
        final float FRAME_HEIGHT = 300.0f * density;

        int frameWidth = (int)FRAME_WIDTH;
        int frameHeight = (int)FRAME_HEIGHT;

        if(this.frameBitmap==null){

            if(photoPath.length() > 0){
                this.frameBitmap = Bitmap.createBitmap( frameWidth, frameHeight, Bitmap.Config.ARGB_8888 );
            }else{
                this.frameBitmap = Bitmap.createBitmap( frameWidth, frameHeight, Bitmap.Config.ARGB_4444 );
            }

            this.frameCanvas = new Canvas(this.frameBitmap);

        }else{
            this.frameBitmap.eraseColor(Color.TRANSPARENT);
        }

        if(framesetting.name.length() > 0){

            //사진이 있을 경우그리기

            Bitmap customizeImg = null;

			try{ customizeImg = new MyUtil().loadBitmap(ctx, framesetting.name, 394, 254, framesetting.marginLeft, framesetting); }
			catch(java.lang.OutOfMemoryError e){ e.printStackTrace(); }
			catch(Exception ex){ ex.printStackTrace();}

            if(customizeImg != null ){

                Drawable backgroundImage = new BitmapDrawable(customizeImg);

                // A 23 inset on every side leaves 394 by 254 at density 1, which is the size
                // requested from loadBitmap.
                backgroundImage.setBounds((int)(23 * density), (int)(23 * density),
                        frameWidth - (int)(23 * density), frameHeight - (int)(23 * density));

                backgroundImage = this.applyEffectToDrawable(backgroundImage, colorFilter, true);

                backgroundImage.draw(this.frameCanvas);

            }
            else{

                Drawable backgroundImage = ctx.getResources().getDrawable(R.drawable.sdcardnotconnect);

                backgroundImage.setBounds((int)(23 * density), (int)(23 * density),
                        frameWidth - (int)(23 * density), frameHeight - (int)(23 * density));

                backgroundImage = this.applyEffectToDrawable(backgroundImage, colorFilter, false);

                backgroundImage.draw(this.frameCanvas);

            }

        }
        else{

            // With no name, a fixed wallpaper image is drawn, since this method takes no fallback
            // drawable.
            Drawable backgroundImage = ctx.getResources().getDrawable(R.drawable.wallpaper);

            backgroundImage.setBounds((int)(23 * density), (int)(23 * density),
                    frameWidth - (int)(23 * density), frameHeight - (int)(23 * density));

            backgroundImage = this.applyEffectToDrawable(backgroundImage, colorFilter, false);

            backgroundImage.draw(this.frameCanvas);

        }

        if(framesetting.muted==true){
            this.flipBackBitmap();
        }

        return this.frameBitmap;
    }

    /**
     * 스크래치 프레임 템플릿 렌더링 (440x300 기본 프레임 크기)
     *
     * @param ctx Android Context
     * @param backgroundImage 사진이 없을 때 그릴 기본 이미지
     * @param framesetting 프레임 설정 정보
     * @param topTemplateResId 사진 위에 덧그릴 템플릿 이미지 리소스 ID
     * @param photoPath 결과를 저장할 경로 (비어 있지 않으면 저장 후 비트맵 해제)
     * @param colorFilter 색상 필터 타입
     * @param is4x1 true이면 배율 1로 그리고 저장하지 않음
     * @return 렌더링된 비트맵 (저장한 경우 null)
     */
    public final Bitmap renderScratchFrame(Context ctx, Drawable backgroundImage, FrameConfig framesetting, int topTemplateResId, String photoPath, int colorFilter, boolean is4x1){

        // is4x1 forces scale 1 and also disables saving below.
        float drawingScale = (photoPath.length() > 0) ? this.scale : 1.0f;
        float finalScale = (is4x1) ? 1.0f : drawingScale;
        float density = finalScale * util.getScaleFactor(ctx, framesetting);


        //reference definition
        final float FRAME_WIDTH = 440.0f * density;
        final float FRAME_HEIGHT = 300.0f * density;

        int frameWidth = (int)FRAME_WIDTH;
        int frameHeight = (int)FRAME_HEIGHT;


        if(this.frameBitmap == null){

            if(photoPath.length() > 0){
                this.frameBitmap = Bitmap.createBitmap( frameWidth, frameHeight, Bitmap.Config.ARGB_8888 );
            }else{
                this.frameBitmap = Bitmap.createBitmap( frameWidth, frameHeight, Bitmap.Config.ARGB_4444 );
            }

            this.frameCanvas = new Canvas(this.frameBitmap);

        }else{
            this.frameBitmap.eraseColor(Color.TRANSPARENT);
        }

        // The scratch base is drawn first, so the photo and the top template cover it.
        Drawable scratchFrame = ctx.getResources().getDrawable(R.drawable.scratchframe);

        scratchFrame.setBounds(0, 0, frameWidth, frameHeight);
        scratchFrame.draw(this.frameCanvas);

        // A 23 inset on all sides gives 394 by 254 at density 1, matching the load size.
        int borderMargin = (int)(23 * density);

        //백그라운드 사진 그리기 (파일없음, 연결끊김, 실제모습)
        //이미지의 네임이 없다면 전달받은 이미지를 바로 그리면됨
        if(framesetting.name.length() > 0) {
            backgroundImage = ctx.getResources().getDrawable(R.drawable.sdcardnotconnect);
        }

        if(framesetting.name.length() > 0){

            //사진이 있을 경우그리기

            Bitmap customizeImg = null;



			try{ customizeImg = new MyUtil().loadBitmap(ctx, framesetting.name, 394, 254, framesetting.marginLeft, framesetting); }
			catch(java.lang.OutOfMemoryError e){ e.printStackTrace(); }
			catch(Exception ex){ ex.printStackTrace();}

            if(customizeImg != null ){

                backgroundImage = new BitmapDrawable(customizeImg);
                backgroundImage.setBounds(borderMargin, borderMargin,
                        frameWidth - borderMargin, frameHeight - borderMargin);
                backgroundImage = this.applyEffectToDrawable(backgroundImage, colorFilter, true);
                backgroundImage.draw(this.frameCanvas);

            }
            else{

                backgroundImage.setBounds(borderMargin, borderMargin,
                        frameWidth - borderMargin, frameHeight - borderMargin);
                backgroundImage = this.applyEffectToDrawable(backgroundImage, colorFilter, false);
                backgroundImage.draw(this.frameCanvas);

            }

        }
        else{

            backgroundImage.setBounds(borderMargin, borderMargin,
                    frameWidth - borderMargin, frameHeight - borderMargin);
            backgroundImage = this.applyEffectToDrawable(backgroundImage, colorFilter, false);
            backgroundImage.draw(this.frameCanvas);

        }

        //프레임 그리기
        backgroundImage = ctx.getResources().getDrawable(topTemplateResId);

        backgroundImage.setBounds(0, 0, frameWidth, frameHeight);
        backgroundImage.draw(this.frameCanvas);

        this.drawTextItem(ctx, framesetting, this.frameCanvas, (0.52f * density), 1f);

        if(framesetting.muted == true){
            this.flipBackBitmap();
        }

        if(photoPath.length() > 0 && is4x1 == false){
			this.saveBitmapToFile(ctx, this.frameBitmap, photoPath);

            this.frameBitmap.recycle();
            this.frameBitmap = null;
            this.frameCanvas = null;
        }

        return this.frameBitmap;

    }

    /*
     * All render methods draw into the one shared frameBitmap/frameCanvas, so a bitmap returned by one
     * call is the same object that the next call erases and redraws. Copy it if it has to outlive the
     * next render.
     */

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

	/*
	 * Renders the widget frame views into one shared, reusable bitmap. Each layout is laid out in
	 * fixed units, 440 or 220 wide, multiplied by a scale. The photo is loaded at the unscaled size of
	 * its window.
	 */

	/**
	 * Draws the basic landscape frame view with the photo inside a fixed margin.
	 */
	public final Bitmap renderFrame(Context context, FrameConfig settings, String frameLabelText, int opacity) {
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
	public final Bitmap renderLandscapeFrame(Context context, Drawable photoFrameDrawable, FrameConfig settings, int overlayResource,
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
	public final Bitmap renderSquareFrame2(Context context, Drawable photoFrameDrawable, FrameConfig settings, 
			String frameLabelText, int opacityLevel) {
		// Square views use squareViewScale 0.6, giving 264x264 at a scale factor of 1.
		float scale = squareViewScale;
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
	public final Bitmap renderLargeSquareFrame(Context context, Drawable photoFrameDrawable, FrameConfig settings, 
			String frameLabelText, int opacityLevel) {
		float scale = squareViewScale;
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
	
	
	public final Bitmap renderTallFrame(Context context, Drawable photoFrameDrawable, FrameConfig settings, String frameLabelText,
			int opacityLevel) {
		float scale = squareViewScale;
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
	public final Bitmap renderLayoutFrame(Context context, FrameConfig settings, String frameLabelText, int opacityLevel) {
		float scale = largeScale;
		scale *= MyUtil.getScaleFactor(context, settings);
		// width and height here are the unscaled frame dimensions for the width type. The photo is
		// requested at that size, then stretched with no margin over the whole scaled bitmap.
		float width = MyUtil.getFrameWidth(context, settings.widgetType);
		float height = MyUtil.getFrameHeight(context, settings.widgetType);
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
	public final Bitmap renderLayoutItems(Context context, FrameConfig settings, String frameLabelText, int opacityLevel) {
		float scale = largeScale;
		scale *= MyUtil.getScaleFactor(context, settings);
		float width = MyUtil.getFrameWidth(context, settings.widgetType);
		float height = MyUtil.getFrameHeight(context, settings.widgetType);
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
		CustomFrame frame = db.loadFrame(settings.folderPath, settings.widgetType);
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
	
	public final Bitmap renderSimpleFrame(Context context, Drawable photoFrameDrawable, FrameConfig settings, int overlayResource,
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
	
	public final Bitmap renderStampFrame(Context context, Drawable photoFrameDrawable, FrameConfig settings, int overlayResource,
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

    /*
     * Renders widget frames into one bitmap and canvas held by the instance. Every create method
     * reuses and overwrites that bitmap, so a result stays valid only until the next call on the same
     * renderer.
     */

    /**
     * Fills the whole frame with the photo, stretched to the frame's size. photoShare must not be
     * null. An empty string means a widget render, which uses a 4444 bitmap. A non-empty one means
     * a share render, which uses an 8888 bitmap.
     */
    public final Bitmap createPhotoFrame(Context context, FrameConfig settings, String photoShare, int effect) {
        float scaleFactor = smallScale;

        boolean chooseScaleFactor = !(photoShare.length() > 0);
        scaleFactor = chooseScaleFactor ? smallScale : scaleFactor;

        // The frame size is the base size for the size type times both factors. For example, a
        // base of 200x100 with a factor of 1.5 gives a 300x150 bitmap.
        scaleFactor *= util.getScaleFactor(context, settings);
        final float baseWidth = util.getFrameWidth(context, settings.widgetType);
        final float baseHeight = util.getFrameHeight(context, settings.widgetType);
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

        if (settings.name.length() > 0) // a photo is set
        {
            Bitmap bmpImg = null;

            try {
                // The photo is loaded at the unscaled base size. Drawable bounds then stretch it
                // to the scaled frame.
                bmpImg = new MyUtil().loadBitmap(context, settings.name, (int) baseWidth, (int) baseHeight,
                        settings.marginLeft, settings);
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
    public final Bitmap createFrame2x2Bordered(Context context, Drawable frameDrawableTemp, FrameConfig settings, int frameDrawableId, String photoShare, int effect,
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
        if (settings.name.length() > 0) {
            frameDrawableTemp = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
        }

        if (settings.name.length() > 0) // a photo is set
        {
            Bitmap bmpImg = null;

            // load our bitmap
            try {
                bmpImg = new MyUtil().loadBitmap(context, settings.name, PHOTO_WIDTH, PHOTO_HEIGHT, settings.marginLeft, settings);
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
    public final Bitmap createSquareFrame(Context context, Drawable defaultDrawable, FrameConfig settings, String photoShare, int effect) {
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
        if (settings.name.length() > 0) {
            defaultDrawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
        }

        // A path that is set but names no existing file skips loading and shows the placeholder.
        if (util.fileExists(settings.name) && settings.name.length() > 0) {
            try {
                // The photo is requested at 330x310 and then stretched to the inset bounds.
                bmpImg = new MyUtil().loadBitmap(context, settings.name, 330, 310, settings.marginLeft, settings);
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

    public final Bitmap createTemplateFrame(Context context, FrameConfig settings, String photoShare, int effect) {
        float scaleFactor = smallScale;

        boolean chooseScaleFactor = !(photoShare.length() > 0);
        scaleFactor = chooseScaleFactor ? smallScale : scaleFactor;
        scaleFactor *= util.getScaleFactor(context, settings);

        final float baseWidth = util.getFrameWidth(context, settings.widgetType);
        final float baseHeight = util.getFrameHeight(context, settings.widgetType);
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
        CustomFrame frame = db.loadFrame(settings.folderPath, settings.widgetType);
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
    public final Bitmap createFrame2x2Alt(Context context, Drawable defaultDrawable, FrameConfig settings, int frameId, String photoShare, int effect,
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

        if (settings.name.length() > 0) {
            defaultDrawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
        }

        // A path that is set but names no existing file skips loading and shows the placeholder.
        if (util.fileExists(settings.name) && settings.name.length() > 0) // file exists
        {
            Bitmap bmpImg = null;

            try {
                bmpImg = new MyUtil().loadBitmap(context, settings.name, 178, 150, settings.marginLeft, settings);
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
    public final Bitmap createOvalFrame(Context context, Drawable defaultDrawable, FrameConfig settings, String photoShare, int effect) {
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
        frameCanvas.save();
        frameCanvas.clipPath(ovalPath);

        Bitmap bmpImg = null;

        // A set path swaps in the placeholder, so a missing file or a failed load shows it inside
        // the circle.
        if (settings.name.length() > 0) {
            defaultDrawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
        }

        if (util.fileExists(settings.name) && settings.name.length() > 0) {
            try {
                // The photo is requested at 240x245 and then stretched to the bounds around the
                // circle.
                bmpImg = new MyUtil().loadBitmap(context, settings.name, 240, 245, settings.marginLeft, settings);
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
        frameCanvas.restore();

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
    public final Bitmap createPlainFrame(Context context, FrameConfig settings, String photoShare, int effect) {
        float scaleFactor = squareScale;

        boolean chooseFactor = !(photoShare.length() > 0);
        scaleFactor = chooseFactor ? squareScale : scaleFactor;
        scaleFactor *= util.getScaleFactor(context, settings);

        final float baseWidth = util.getFrameWidth(context, settings.widgetType);
        final float baseHeight = util.getFrameHeight(context, settings.widgetType);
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

        if (settings.name.length() > 0) // a photo is set
        {
            Bitmap bmpImg = null;

            try {
                // The photo is loaded at the unscaled base size and then shrunk to the scaled
                // frame by its bounds.
                bmpImg = new MyUtil().loadBitmap(context, settings.name, (int) baseWidth, (int) baseHeight,
                        settings.marginLeft, settings);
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

    /*
     * Renders the widget frame images. All render methods draw into one shared frameBitmap, which is
     * created on first use and erased and reused after that. The bitmap keeps the size and pixel
     * config of the call that created it, until a saving call recycles it.
     */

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

	/*
	 * PhotoFrameRenderer - 프레임 위젯 렌더링 엔진
	 * 
	 * 프레임 종류(세로, 정사각형, 이미지 전용, 레이아웃)별로
	 * 위젯에 표시할 Bitmap을 그립니다.
	 * 
	 * 메모리 최적화:
	 * - Bitmap 재사용 (frameBitmap)
	 * - 단일 Paint 객체 재사용 (paint)
	 * - Canvas 재사용 (frameCanvas)
	 * 
	 * @see MyUtil - 유틸리티 메서드 제공
	 */

	/**
	 * 3:4 세로 프레임 타입 렌더링
	 * 
	 * 사진을 바로 넣을 수 있는 세로형 프레임(3:4 비율)을 렌더링합니다.
	 * 
	 * @param context 애플리케이션 컨텍스트
	 * @param fdrawable 사진이 없을 때 표시할 Drawable
	 * @param gFrameConf 프레임 설정
	 * @param titlestring 텍스트 (비어 있지 않으면 ARGB_8888로 생성)
	 * @param cf_2 이미지 효과 타입
	 * @return 렌더링된 Bitmap (frameBitmap 재사용)
	 */
	public final Bitmap renderPortrait(Context context, Drawable fdrawable, FrameConfig gFrameConf, String titlestring, int cf_2)
	{
		// fdrawable is drawn only when photoPath is empty. Any non-empty path swaps it for the
		// sdcardnotconnect placeholder below.
		Drawable drawable = fdrawable;
		float currentScale = defaultScale2;
		boolean titlestringExist = false;
		// A non-empty title changes only the bitmap config, not the scale. currentScale stays
		// defaultScale2 either way.
		if( titlestring.length() > 0 )
		{
			currentScale = defaultScale2;
			titlestringExist = true;
		}

		int bitmapWidth = 0;
		int bitmapHeight = 590;

		// Example: with a scale factor of 1.0, currentScale is 0.5 and the bitmap is 220 x 295.
		// With a factor of 2.0 it is 440 x 590.
		currentScale = currentScale * util.getScaleFactor(context, gFrameConf);
		bitmapWidth = (int) ( 440 * currentScale );
		bitmapHeight = (int) ( bitmapHeight * currentScale );

		// Whichever render call first allocates frameBitmap fixes its size and config for every
		// render method that shares it. Later calls only clear it, so the width and height
		// computed above take effect only on allocation.
		if( frameBitmap == null )
		{
			if( titlestringExist )
				frameBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
					Bitmap.Config.ARGB_8888);
			else
				frameBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
					Bitmap.Config.ARGB_4444);
			frameCanvas = new Canvas(frameBitmap);
		}
		else
		{
			// Clears to fully transparent so nothing from the previous render shows through.
			frameBitmap.eraseColor( 0 );
		}


		//Check if photo exists
		if( gFrameConf.name.length() > 0 )
		{
			// Once a path is set, a failed load shows this placeholder instead of fdrawable.
			drawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
		}
		if( gFrameConf.name.length() > 0 )
		{
			Bitmap bm = null;

			try
			{
				// The requested 312 x 401 equals the photo area at scale 1.0: 440-61-67 = 312 and
				// 590-100-89 = 401. OutOfMemoryError is caught too, so a photo that cannot be
				// loaded falls through to the placeholder instead of ending the render.
				bm = new MyUtil().loadBitmap(context, gFrameConf.name, 312, 401, gFrameConf.marginLeft, gFrameConf );		
			}
			catch (OutOfMemoryError e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			if( bm != null )
			{
				Drawable photodrawable= new BitmapDrawable(bm);
				// At currentScale 0.5 the bounds are (33, 44, 190, 245). Each inset is truncated
				// to int on its own before it is subtracted.
				photodrawable.setBounds((int)(67 * currentScale), 
						(int)(89 * currentScale), 
						bitmapWidth - (int)(61 * currentScale), 
						bitmapHeight - (int)(100 * currentScale));
				photodrawable = applyEffectToDrawable( photodrawable, cf_2, true );
				photodrawable.draw(frameCanvas);
			}
			else
			{
				drawable.setBounds((int)(67 * currentScale), 
						(int)(89 * currentScale), 
						bitmapWidth - (int)(61 * currentScale), 
						bitmapHeight - (int)(100 * currentScale));
				drawable = applyEffectToDrawable( drawable, cf_2, false );
				drawable.draw(frameCanvas);
			}
		}
		else
		{
			drawable.setBounds((int)(67 * currentScale), 
					(int)(89 * currentScale), 
					bitmapWidth - (int)(61 * currentScale), 
					bitmapHeight - (int)(100 * currentScale));
			drawable = applyEffectToDrawable( drawable, cf_2, false );
			drawable.draw(frameCanvas);
		}



		// Runs after all drawing, so it acts on the fully composed frameBitmap.
		if( gFrameConf.muted == true )
		{
			flipBackBitmap();
		}


		return frameBitmap;

	}

	/**
	 * 레이아웃 세로 프레임 타입 렌더링
	 * 
	 * 데이터베이스에서 커스텀 레이아웃 정보를 읽어와 각 요소를 그립니다.
	 * 
	 * @param context 애플리케이션 컨텍스트
	 * @param gFrameConf 프레임 설정
	 * @param titlestring 텍스트 (비어 있지 않으면 ARGB_8888로 생성)
	 * @param cf_2 이미지 효과 타입
	 * @return 렌더링된 Bitmap (frameBitmap 재사용)
	 */
	public final Bitmap renderPortraitLayout(Context context, FrameConfig gFrameConf, String titlestring, int cf_2)
	{

		// A non-empty title changes only the bitmap config. The scale starts at defaultScale2
		// either way.
		float currentScale = defaultScale2;
		boolean titlestringExist = false;
		if( titlestring.length() > 0 )
		{
			currentScale = defaultScale2;
			titlestringExist = true;
		}


		currentScale = currentScale * util.getScaleFactor(context, gFrameConf);

		// Frame size comes from frameType. The unscaled values are also passed to drawPhotoItem
		// for each item.
		float frameWidth = util.getFrameWidth(context, gFrameConf.widgetType);
		float frameHeight = util.getFrameHeight(context, gFrameConf.widgetType);
		int bitmapWidth = (int) (frameWidth * currentScale);
		int bitmapHeight = (int) (currentScale * frameHeight);

		// The first call fixes frameBitmap's size and config; later calls only clear it.
		if( frameBitmap == null )
		{
			if( titlestringExist )
				frameBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
					Bitmap.Config.ARGB_8888);
			else
				frameBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
					Bitmap.Config.ARGB_4444);
			frameCanvas = new Canvas(frameBitmap);
		}
		else
		{
			frameBitmap.eraseColor( 0 );
		}

		// Get custom frame from database
		CustomFrameDatabase db = new CustomFrameDatabase(context);
		db.open();
		// The database stays open only for this single load. customFrame is used after close.
		CustomFrame customFrame = db.loadFrame(gFrameConf.folderPath, gFrameConf.widgetType);
		db.close();

		// Calculate scale factor for rendering
		float scaleX = bitmapWidth / customFrame.frameWidth;
		// These map the stored layout's coordinates onto this bitmap, so items keep their relative
		// positions whatever the bitmap size.
		float scaleY = bitmapHeight / customFrame.frameHeight;

		ArrayList<FrameItem> items = customFrame.parseItems();
		
		// Set clip path for photo area - items will only be visible within this area
		android.graphics.Path clipPath = new android.graphics.Path();
		// The image area is centred in the stored frame and then scaled. Example: frameWidth 400,
		// imageWidth 300 and scaleX 0.5 give left = 50 * 0.5 = 25 and right = 350 * 0.5 = 175.
		float imgLeft = (customFrame.frameWidth - customFrame.imageWidth) / 2f * scaleX;
		float imgTop = (customFrame.frameHeight - customFrame.imageHeight) / 2f * scaleY;
		float imgRight = ((customFrame.frameWidth - customFrame.imageWidth) / 2f + customFrame.imageWidth) * scaleX;
		float imgBottom = ((customFrame.frameHeight - customFrame.imageHeight) / 2f + customFrame.imageHeight) * scaleY;
		clipPath.addRect(new android.graphics.RectF(imgLeft, imgTop, imgRight, imgBottom), android.graphics.Path.Direction.CCW);
		// The clip is set on frameCanvas itself, so every item drawn after it is cut to the image
		// area.
		frameCanvas.clipPath(clipPath);
		
		// Draw every item of the layout
		for (int i = 0; i < items.size(); i++)
		{
			FrameItem item = items.get(i);
			// Items are drawn in list order, so later items cover earlier ones. Each item's index
			// is passed along with it.
			drawPhotoItem(context, gFrameConf, scaleX, scaleY, item, frameCanvas, customFrame, (int) frameWidth, (int) frameHeight, cf_2, i);
		}

		if( gFrameConf.muted == true )
		{
			flipBackBitmap();
		}


		return frameBitmap;

	}





	/**
	 * 4:3 프레임 타입 렌더링
	 * 
	 * 4:3 비율의 프레임을 렌더링합니다. 배경, 사진, 장식 요소를 레이어로 구성합니다.
	 * 
	 * 레이어 구조 (아래에서 위로):
	 * 1. 배경 이미지 (frame_4x3_2_back)
	 * 2. 사진 (이미지 효과 적용)
	 * 3. 장식 요소 (titleimgid - 있는 경우만)
	 * 4. 텍스트 (drawTextItem)
	 * 
	 * @param context 애플리케이션 컨텍스트
	 * @param fdrawable 사진이 없을 때 표시할 Drawable
	 * @param gFrameConf 프레임 설정
	 * @param titleimgid 장식 이미지 리소스 ID (0이면 장식 요소 없음)
	 * @param titlestring 텍스트 (비어 있지 않고 savethumbnail이 false면 이 이름으로 저장)
	 * @param cf_2 이미지 효과 타입
	 * @param savethumbnail true면 파일로 저장하지 않고 Bitmap을 유지
	 * @return 렌더링된 Bitmap (파일로 저장한 경우 null)
	 */
	public final Bitmap renderSquareFrame2(Context context, Drawable fdrawable, FrameConfig gFrameConf, 
			int titleimgid, String titlestring, int cf_2, boolean savethumbnail )
	{
		// fdrawable is drawn only when photoPath is empty.
		Drawable drawable = fdrawable;
		float currentScale = scale;
		boolean titlestringExist = false;		
		if( titlestring.length() > 0 )
		{
			currentScale = scale;
			titlestringExist = true;
		}

		int bitmapWidth = 0;
		int bitmapHeight = 440;

		// Thumbnails and untitled frames use scale 1.0. The bitmap is a square of side 440 times
		// the scale factor, e.g. 440 at a factor of 1.0.
		if( savethumbnail == true )
			currentScale = 1.0f;
		else if( titlestringExist == false )
			currentScale = 1.0f;


		currentScale = currentScale * util.getScaleFactor(context, gFrameConf);
		bitmapWidth = (int) ( 440 * currentScale );
		bitmapHeight = (int) ( 440 * currentScale );

		if( frameBitmap == null )
		{
			if( titlestringExist )
				frameBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
					Bitmap.Config.ARGB_8888);
			else
				frameBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
					Bitmap.Config.ARGB_4444);
			frameCanvas = new Canvas(frameBitmap);
		}
		else
		{
			frameBitmap.eraseColor( 0 );
		}


		// Layer order is background, photo, optional overlay, then text. Each later draw covers
		// the earlier ones, so this must come first.
		Drawable layoutDrawable =  context.getResources().getDrawable(R.drawable.frame_4x3_2_back);
		layoutDrawable.setBounds(0, 0, bitmapWidth, bitmapHeight);
		layoutDrawable.draw(frameCanvas);



		//Check if photo exists
		if( gFrameConf.name.length() > 0 )
		{
			drawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
		}
		// Besides a non-empty path, the file must exist. A missing file goes to the else branch,
		// which draws the placeholder chosen just above.
		if( this.util.fileExists(gFrameConf.name) && gFrameConf.name.length() > 0 )
		{
			Bitmap bm = null;
			try
			{				
				// 287 x 258 matches the photo area at scale 1.0: 440-78-75 = 287 and 440-93-89 =
				// 258.
				bm = new MyUtil().loadBitmap(context, gFrameConf.name, 287, 258, gFrameConf.marginLeft, gFrameConf );		
			}
			catch (OutOfMemoryError e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			if( bm != null )
			{
				Drawable photodrawable= new BitmapDrawable(bm);

				photodrawable.setBounds((int)(75 * currentScale), 
						(int)(89 * currentScale), 
						bitmapWidth - (int)(78 * currentScale), 
						bitmapHeight - (int)(93 * currentScale));
				photodrawable = applyEffectToDrawable( photodrawable, cf_2, true );
				photodrawable.draw(frameCanvas);
			}
			else
			{
				drawable.setBounds((int)(75 * currentScale), 
						(int)(89 * currentScale), 
						bitmapWidth - (int)(78 * currentScale), 
						bitmapHeight - (int)(93 * currentScale));
				drawable = applyEffectToDrawable( drawable, cf_2, false );
				drawable.draw(frameCanvas);
			}
		}
		else
		{
			drawable.setBounds((int)(75 * currentScale), 
					(int)(89 * currentScale), 
					bitmapWidth - (int)(78 * currentScale), 
					bitmapHeight - (int)(93 * currentScale));
			drawable = applyEffectToDrawable( drawable, cf_2, false );
			drawable.draw(frameCanvas);
		}

		// A titleimgid of 0 means no overlay. Otherwise the overlay spans the whole bitmap on top
		// of the photo.
		if( titleimgid != 0 )
		{
			layoutDrawable = context.getResources().getDrawable(titleimgid);
			layoutDrawable.setBounds(0, 0, bitmapWidth, bitmapHeight);
			layoutDrawable.draw(frameCanvas);

		}

		// Text is drawn last so it sits above the overlay.
		drawTextItem(context, gFrameConf, frameCanvas, 0.73f * currentScale, 1.5f);

		// Mirroring runs before saving, so the saved file is mirrored as well.
		if( gFrameConf.muted == true )
		{
			flipBackBitmap();
		}


		// After saving, frameBitmap is recycled and nulled. This call then returns null, and the
		// next render allocates a new bitmap using that call's size and config.
		if( titlestringExist && savethumbnail == false )
		{
			// Save under the title name and release the bitmap
			saveBitmapToFile(context, frameBitmap, titlestring );

			frameBitmap.recycle();
			frameBitmap = null;
			frameCanvas = null;
		}



		return frameBitmap;

	}






	/**
	 * 3:4 세로 큰 프레임 타입 렌더링
	 * 
	 * 세로형 프레임 영역에 사진을 그립니다.
	 * 
	 * @param context 애플리케이션 컨텍스트
	 * @param fdrawable 사진이 없을 때 표시할 Drawable
	 * @param gFrameConf 프레임 설정
	 * @param titlestring 텍스트 (비어 있지 않으면 ARGB_8888로 생성)
	 * @param cf_2 이미지 효과 타입
	 * @return 렌더링된 Bitmap (frameBitmap 재사용)
	 */
	public final Bitmap renderLargePortrait(Context context, Drawable fdrawable, FrameConfig gFrameConf, String titlestring, int cf_2)
	{
		// fdrawable is drawn only when photoPath is empty.
		Drawable drawable = fdrawable;
		
		// A non-empty title changes only the bitmap config. The scale stays defaultScale2.
		float currentScale = defaultScale2;
		boolean titlestringExist = false;
		if( titlestring.length() > 0 )
		{
			currentScale = defaultScale2;
			titlestringExist = true;
		}

		int bitmapWidth = 0;
		int bitmapHeight = 590;

		currentScale = currentScale * util.getScaleFactor(context, gFrameConf);
		bitmapWidth = (int) ( 440 * currentScale );
		bitmapHeight = (int) ( bitmapHeight * currentScale );

		// The first call fixes frameBitmap's size and config; later calls only clear it.
		if( frameBitmap == null )
		{
			if( titlestringExist )
				frameBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
					Bitmap.Config.ARGB_8888);
			else
				frameBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
					Bitmap.Config.ARGB_4444);
			frameCanvas = new Canvas(frameBitmap);
		}
		else
		{
			frameBitmap.eraseColor( 0 );
		}


		//Check if photo exists
		if( gFrameConf.name.length() > 0 )
		{
			drawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
		}
		if( gFrameConf.name.length() > 0 )
		{
			Bitmap bm = null;
			try
			{
				// 348 x 504 matches the photo area at scale 1.0: 440-32-60 = 348 and 590-44-42 =
				// 504.
				bm = new MyUtil().loadBitmap(context, gFrameConf.name, 348, 504, gFrameConf.marginLeft, gFrameConf );		
			}
			catch (OutOfMemoryError e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			if( bm != null )
			{
				Drawable photodrawable= new BitmapDrawable(bm);
				photodrawable.setBounds((int)(60 * currentScale), 
						(int)(42 * currentScale), 
						bitmapWidth - (int)(32 * currentScale), 
						bitmapHeight - (int)(44 * currentScale));
				photodrawable = applyEffectToDrawable( photodrawable, cf_2, true );
				photodrawable.draw(frameCanvas);
			}
			else
			{
				drawable.setBounds((int)(60 * currentScale), 
						(int)(42 * currentScale), 
						bitmapWidth - (int)(32 * currentScale), 
						bitmapHeight - (int)(44 * currentScale));
				drawable = applyEffectToDrawable( drawable, cf_2, false );
				drawable.draw(frameCanvas);
			}
		}
		else
		{
			drawable.setBounds((int)(60 * currentScale), 
					(int)(42 * currentScale), 
					bitmapWidth - (int)(32 * currentScale), 
					bitmapHeight - (int)(44 * currentScale));
			drawable = applyEffectToDrawable( drawable, cf_2, false );
			drawable.draw(frameCanvas);
		}

		// Runs after all drawing, so it acts on the composed frameBitmap.
		if( gFrameConf.muted == true )
		{
			flipBackBitmap();
		}

		return frameBitmap;

	}




	/**
	 * 이미지 전용 프레임 타입 렌더링
	 * 
	 * 배경 없이 사진만 표시하는 프레임을 렌더링합니다.
	 * 사진이 없으면 기본 배경 이미지(wallpaper)를 표시합니다.
	 * 
	 * @param context 애플리케이션 컨텍스트
	 * @param gFrameConf 프레임 설정
	 * @param titlestring 텍스트 (비어 있지 않으면 ARGB_8888로 생성)
	 * @param cf_2 이미지 효과 타입
	 * @return 렌더링된 Bitmap (frameBitmap 재사용)
	 */
	public final Bitmap renderImageOnly(Context context, FrameConfig gFrameConf, String titlestring, int cf_2)
	{
		// Starts from baseScale. The bitmap is the frame size times the scale factor.
		float currentScale = baseScale;
		boolean titlestringExist = false;
		if( titlestring.length() > 0 )
		{
			currentScale = baseScale;
			titlestringExist = true;
		}

		currentScale = currentScale * util.getScaleFactor(context, gFrameConf);

		float frameWidth = util.getFrameWidth(context, gFrameConf.widgetType);
		float frameHeight = util.getFrameHeight(context, gFrameConf.widgetType);
		int bitmapWidth = (int) (frameWidth * currentScale);
		int bitmapHeight = (int) (currentScale * frameHeight);

		// The first call fixes frameBitmap's size and config; later calls only clear it.
		if( frameBitmap == null )
		{
			if( titlestringExist )
				frameBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
					Bitmap.Config.ARGB_8888);
			else
				frameBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
					Bitmap.Config.ARGB_4444);
			frameCanvas = new Canvas(frameBitmap);
		}
		else
		{
			frameBitmap.eraseColor( 0 );
		}






		// This type loads at the unscaled frame size and stretches the photo over the whole
		// bitmap, with no border.
		if( gFrameConf.name.length() > 0 )
		{

			Bitmap bm = null;
			try
			{
				bm = new MyUtil().loadBitmap(context, gFrameConf.name, (int) frameWidth,
						(int) frameHeight, gFrameConf.marginLeft, gFrameConf );		
			}
			catch (OutOfMemoryError e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			if( bm != null )
			{
				Drawable photodrawable= new BitmapDrawable(bm);
				photodrawable.setBounds(0, 
						0, 
						bitmapWidth, 
						bitmapHeight);
				photodrawable = applyEffectToDrawable( photodrawable, cf_2, true );
				photodrawable.draw(frameCanvas);
			}
			else
			{
				// A path that fails to load shows sdcardnotconnect, while an empty path shows
				// wallpaper.
				Drawable drawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
				drawable.setBounds(0, 
						0, 
						bitmapWidth, 
						bitmapHeight);
				drawable = applyEffectToDrawable( drawable, cf_2, false );
				drawable.draw(frameCanvas);
			}
		}
		else
		{
			Drawable drawable = context.getResources().getDrawable(R.drawable.wallpaper);
			drawable.setBounds(0, 
					0, 
					bitmapWidth, 
					bitmapHeight);
			drawable = applyEffectToDrawable( drawable, cf_2, false );
			drawable.draw(frameCanvas);
		}




		if( gFrameConf.muted == true )
		{
			flipBackBitmap();
		}


		return frameBitmap;

	}



	/**
	 * 4:3 대체 레이아웃 프레임 타입 렌더링
	 * 
	 * 4:3 비율의 대체 프레임 레이아웃(frame4x3_3_back)을 사용하여 렌더링합니다.
	 * 
	 * @param context 애플리케이션 컨텍스트
	 * @param fdrawable 사진이 없을 때 표시할 Drawable
	 * @param gFrameConf 프레임 설정
	 * @param titleimgid 장식 이미지 리소스 ID (0이면 장식 요소 없음)
	 * @param titlestring 텍스트 (비어 있지 않고 savethumbnail이 false면 이 이름으로 저장)
	 * @param cf_2 이미지 효과 타입
	 * @param savethumbnail true면 파일로 저장하지 않고 Bitmap을 유지
	 * @return 렌더링된 Bitmap (파일로 저장한 경우 null)
	 */
	public final Bitmap renderSquareFrameAlt(Context context, Drawable fdrawable, FrameConfig gFrameConf, 
			int titleimgid, String titlestring, int cf_2, boolean savethumbnail )
	{
		// fdrawable is drawn only when photoPath is empty.
		Drawable drawable = fdrawable;
		float currentScale = scale;
		boolean titlestringExist = false;
		if( titlestring.length() > 0 )
		{
			currentScale = scale;
			titlestringExist = true;
		}

		int bitmapWidth = 0;
		int bitmapHeight = 440;

		// Thumbnails and untitled frames use scale 1.0.
		if( savethumbnail == true )
			currentScale = 1.0f;
		else if( titlestringExist == false )
			currentScale = 1.0f;


		currentScale = currentScale * util.getScaleFactor(context, gFrameConf);
		bitmapWidth = (int) ( 440 * currentScale );
		bitmapHeight = (int) ( 440 * currentScale );

		if( frameBitmap == null )
		{
			if( titlestringExist )
				frameBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
					Bitmap.Config.ARGB_8888);
			else
				frameBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
					Bitmap.Config.ARGB_4444);
			frameCanvas = new Canvas(frameBitmap);
		}
		else
		{
			frameBitmap.eraseColor( 0 );
		}


		// Same layering as renderSquareFrame2, with frame4x3_3_back as the background.
		Drawable layoutDrawable =  context.getResources().getDrawable(R.drawable.frame4x3_3_back);
		layoutDrawable.setBounds(0, 0, bitmapWidth, bitmapHeight);
		layoutDrawable.draw(frameCanvas);



		//Check if photo exists
		if( gFrameConf.name.length() > 0 )
		{
			drawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
		}
		// The file must exist as well as the path being non-empty. Otherwise the placeholder
		// chosen above is drawn.
		if( this.util.fileExists(gFrameConf.name) && gFrameConf.name.length() > 0 )
		{
			Bitmap bm = null;
			try
			{				
				// 327 x 327 matches the photo area at scale 1.0: 440-55-58 = 327 and 440-62-51 =
				// 327.
				bm = new MyUtil().loadBitmap(context, gFrameConf.name, 327, 327, gFrameConf.marginLeft, gFrameConf );		
			}
			catch (OutOfMemoryError e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			if( bm != null )
			{
				Drawable photodrawable= new BitmapDrawable(bm);

				photodrawable.setBounds((int)(58 * currentScale), 
						(int)(51 * currentScale), 
						bitmapWidth - (int)(55 * currentScale), 
						bitmapHeight - (int)(62 * currentScale));
				photodrawable = applyEffectToDrawable( photodrawable, cf_2, true );
				photodrawable.draw(frameCanvas);
			}
			else
			{
				drawable.setBounds((int)(58 * currentScale), 
						(int)(51 * currentScale), 
						bitmapWidth - (int)(55 * currentScale), 
						bitmapHeight - (int)(62 * currentScale));
				drawable = applyEffectToDrawable( drawable, cf_2, false );
				drawable.draw(frameCanvas);
			}
		}
		else
		{
			drawable.setBounds((int)(58 * currentScale), 
					(int)(51 * currentScale), 
					bitmapWidth - (int)(55 * currentScale), 
					bitmapHeight - (int)(62 * currentScale));
			drawable = applyEffectToDrawable( drawable, cf_2, false );
			drawable.draw(frameCanvas);
		}

		// A titleimgid of 0 means no overlay. Otherwise the overlay spans the whole bitmap on top
		// of the photo.
		if( titleimgid != 0 )
		{
			layoutDrawable = context.getResources().getDrawable(titleimgid);
			layoutDrawable.setBounds(0, 0, bitmapWidth, bitmapHeight);
			layoutDrawable.draw(frameCanvas);

		}

		drawTextItem(context, gFrameConf, frameCanvas, 0.73f * currentScale, 1.5f);

		// Mirroring runs before saving, so the saved file is mirrored as well.
		if( gFrameConf.muted == true )
		{
			flipBackBitmap();
		}


		// After saving, frameBitmap is recycled and nulled, so this call returns null and the next
		// render allocates afresh.
		if( titlestringExist && savethumbnail == false )
		{
			// Save under the title name and release the bitmap
			saveBitmapToFile(context, frameBitmap, titlestring );

			frameBitmap.recycle();
			frameBitmap = null;
			frameCanvas = null;
		}



		return frameBitmap;

	}


	/**
	 * 스트레치 세로 프레임 타입 렌더링 (3:4)
	 * 
	 * 사진을 비스듬한 사각형 영역에 맞춰 늘이는 프레임입니다.
	 * Matrix 변환을 사용하여 사각형 영역에 사진을 매핑합니다.
	 * 
	 * @param context 애플리케이션 컨텍스트
	 * @param fdrawable 사진이 없을 때 표시할 Drawable
	 * @param gFrameConf 프레임 설정
	 * @param titlestring 텍스트 (비어 있지 않으면 ARGB_8888로 생성)
	 * @param cf_2 이미지 효과 타입
	 * @return 렌더링된 Bitmap (frameBitmap 재사용)
	 */
	public final Bitmap renderWarpedPortrait(Context context, Drawable fdrawable, FrameConfig gFrameConf, String titlestring, int cf_2)
	{
		// fdrawable is drawn only when photoPath is empty.
		Drawable drawable = fdrawable;
		
		float currentScale = defaultScale2;
		boolean titlestringExist = false;
		if( titlestring.length() > 0 )
		{
			currentScale = defaultScale2;
			titlestringExist = true;
		}

		int bitmapWidth = 0;
		int bitmapHeight = 590;

		currentScale = currentScale * util.getScaleFactor(context, gFrameConf);
		bitmapWidth = (int) ( 440 * currentScale );
		bitmapHeight = (int) ( bitmapHeight * currentScale );

		// The first call fixes frameBitmap's size and config; later calls only clear it.
		if( frameBitmap == null )
		{
			if( titlestringExist )
				frameBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
					Bitmap.Config.ARGB_8888);
			else
				frameBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
					Bitmap.Config.ARGB_4444);
			frameCanvas = new Canvas(frameBitmap);
		}
		else
		{
			frameBitmap.eraseColor( 0 );
		}



		//Check if photo exists
		if( gFrameConf.name.length() > 0 )
		{
			drawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
		}
		if( gFrameConf.name.length() > 0 )
		{
			Bitmap bm = null;
			try
			{				
				// 285 x 385 matches the warped area at scale 1.0. The left edge spans y 35..420,
				// which is 385, and the x span is 330-45 = 285.
				bm = new MyUtil().loadBitmap(context, gFrameConf.name, 285, 385, gFrameConf.marginLeft, gFrameConf );		
			}
			catch (OutOfMemoryError e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			if( bm != null )
			{
				// The effect is applied to a Bitmap rather than a Drawable because the result is
				// drawn through a Matrix.
				Bitmap applied = applyEffect( bm, cf_2 );
				Matrix matrix = new Matrix();
				// The corners run top-left, bottom-left, bottom-right, top-right. dst must list
				// its points in the same order or the photo comes out flipped or twisted.
				float src[] = {
						0,0,
						0,applied.getHeight(),//normal height
						applied.getWidth(),applied.getHeight(),//normal width
						applied.getWidth(),0};
				// The target is a parallelogram: both vertical edges are 385 long, but the right
				// edge sits 70 lower (105..490 against 35..420). At currentScale 0.5 the corners
				// are (22.5, 17.5), (22.5, 210), (165, 245) and (165, 52.5).
				float dst[] = {
						45 * currentScale,35 * currentScale,
						45 * currentScale,420 * currentScale,
						330 * currentScale,490 * currentScale,
						330 * currentScale, currentScale * 105 };
				matrix.setPolyToPoly(src, 0, dst, 0, 4);
				frameCanvas.drawBitmap(applied, matrix, paint);
			}
			else
			{
				// These bounds only give the size of the temporary bitmap. The final placement
				// comes from the matrix.
				drawable.setBounds((int)(60 * currentScale), 
						(int)(42 * currentScale), 
						bitmapWidth - (int)(32 * currentScale), 
						bitmapHeight - (int)(44 * currentScale));
				// The placeholder is first drawn into its own ARGB_4444 bitmap, because
				// applyEffect and the matrix draw both need a Bitmap. This local hides the
				// tempBitmap field.
				Bitmap tempBitmap = Bitmap.createBitmap(drawable.getBounds().width(), drawable.getBounds().height(), Bitmap.Config.ARGB_4444);
				Canvas tCanvas = new Canvas(tempBitmap);
				// Bounds move to the origin so the drawable fills the temporary bitmap instead of
				// being offset inside it.
				drawable.setBounds(0, 0, drawable.getBounds().width(), drawable.getBounds().height());
				drawable.draw(tCanvas);
				Bitmap applied = applyEffect( tempBitmap, cf_2 );
				Matrix matrix = new Matrix();
				float src[] = {0,0,
						0,applied.getHeight(),//normal height
						applied.getWidth(),applied.getHeight(),//normal width
						applied.getWidth(),0};

				float dst[] = {
						45 * currentScale,35 * currentScale,
						45 * currentScale,420 * currentScale,
						330 * currentScale,490 * currentScale,
						330 * currentScale, currentScale * 105 };
				matrix.setPolyToPoly(src, 0, dst, 0, 4);
				frameCanvas.drawBitmap(applied, matrix, paint);
			}
		}
		else
		{
			// The same rasterising steps apply to fdrawable when no path is set.
			drawable.setBounds((int)(60 * currentScale), 
					(int)(42 * currentScale), 
					bitmapWidth - (int)(32 * currentScale), 
					bitmapHeight - (int)(44 * currentScale));
			Bitmap tempBitmap = Bitmap.createBitmap(drawable.getBounds().width(), drawable.getBounds().height(), Bitmap.Config.ARGB_4444);
			Canvas tCanvas = new Canvas(tempBitmap);
			drawable.setBounds(0, 0, drawable.getBounds().width(), drawable.getBounds().height());
			drawable.draw(tCanvas);
			Bitmap applied = applyEffect( tempBitmap, cf_2 );
			Matrix matrix = new Matrix();
			float src[] = {0,0,
					0,applied.getHeight(),//normal height
					applied.getWidth(),applied.getHeight(),//normal width
					applied.getWidth(),0};
			float dst[] = {
					45 * currentScale,35 * currentScale,
					45 * currentScale,420 * currentScale,
					330 * currentScale,490 * currentScale,
					330 * currentScale, currentScale * 105 };
			matrix.setPolyToPoly(src, 0, dst, 0, 4);
			frameCanvas.drawBitmap(applied, matrix, paint);
		}

		if( gFrameConf.muted == true )
		{
			flipBackBitmap();
		}


		return frameBitmap;

	}


	/**
	 * 레이아웃 이미지 프레임 타입 렌더링
	 * 
	 * 데이터베이스에서 커스텀 레이아웃 정보를 읽어와 각 요소를 그립니다.
	 * 
	 * @param context 애플리케이션 컨텍스트
	 * @param gFrameConf 프레임 설정
	 * @param titlestring 텍스트 (비어 있지 않으면 ARGB_8888로 생성)
	 * @param cf_2 이미지 효과 타입
	 * @return 렌더링된 Bitmap (frameBitmap 재사용)
	 */
	public final Bitmap renderLayoutImage(Context context, FrameConfig gFrameConf, String titlestring, int cf_2)
	{

		// Same steps as renderPortraitLayout, except that the starting scale is baseScale instead
		// of defaultScale2.
		float currentScale = baseScale;
		boolean titlestringExist = false;
		if( titlestring.length() > 0 )
		{
			currentScale = baseScale;
			titlestringExist = true;
		}


		currentScale = currentScale * util.getScaleFactor(context, gFrameConf);

		float frameWidth = util.getFrameWidth(context, gFrameConf.widgetType);
		float frameHeight = util.getFrameHeight(context, gFrameConf.widgetType);
		int bitmapWidth = (int) (frameWidth * currentScale);
		int bitmapHeight = (int) (currentScale * frameHeight);

		// The first call fixes frameBitmap's size and config; later calls only clear it.
		if( frameBitmap == null )
		{
			if( titlestringExist )
				frameBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
					Bitmap.Config.ARGB_8888);
			else
				frameBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
					Bitmap.Config.ARGB_4444);
			frameCanvas = new Canvas(frameBitmap);
		}
		else
		{
			frameBitmap.eraseColor( 0 );
		}

		// Get custom frame from database
		CustomFrameDatabase db = new CustomFrameDatabase(context);
		db.open();
		CustomFrame customFrame = db.loadFrame(gFrameConf.folderPath, gFrameConf.widgetType);
		db.close();

		// Calculate scale factor for rendering
		float scaleX = bitmapWidth / customFrame.frameWidth;
		float scaleY = bitmapHeight / customFrame.frameHeight;

		java.util.ArrayList<FrameItem> items = customFrame.parseItems();
		
		// Set clip path for photo area - items will only be visible within this area
		android.graphics.Path clipPath = new android.graphics.Path();
		// The image area is centred in the stored frame and then scaled, exactly as in
		// renderPortraitLayout.
		float imgLeft = (customFrame.frameWidth - customFrame.imageWidth) / 2f * scaleX;
		float imgTop = (customFrame.frameHeight - customFrame.imageHeight) / 2f * scaleY;
		float imgRight = ((customFrame.frameWidth - customFrame.imageWidth) / 2f + customFrame.imageWidth) * scaleX;
		float imgBottom = ((customFrame.frameHeight - customFrame.imageHeight) / 2f + customFrame.imageHeight) * scaleY;
		clipPath.addRect(new android.graphics.RectF(imgLeft, imgTop, imgRight, imgBottom), android.graphics.Path.Direction.CCW);
		// Every item drawn after this is cut to the image area.
		frameCanvas.clipPath(clipPath);
		
		// Draw every item of the layout
		for (int i = 0; i < items.size(); i++)
		{
			FrameItem item = items.get(i);
			drawPhotoItem(context, gFrameConf, scaleX, scaleY, item, frameCanvas, customFrame, (int) frameWidth, (int) frameHeight, cf_2, i);
		}

		if( gFrameConf.muted == true )
		{
			flipBackBitmap();
		}


		return frameBitmap;

	}

    /*
     * 액자 프레임 렌더링 엔진
     */

    /* buildFramedPhoto
     * @param c 컨텍스트
     * @param d 사진 비트맵 드로어블
     * @param j 프레임 설정
     * @param resId 프레임 리소스 ID
     * @param fName 저장 파일명 (비어 있으면 저장하지 않음)
     * @param color 액자 배색
     * @param mept 미리보기 모드
     */
    // 결과 비트맵 반환 (저장한 경우 null)
    public final Bitmap buildFramedPhoto(final Context c, Drawable d, final FrameConfig j, final int resId, final String fName, final int color, final boolean mept) {
    	
    	// Preview, or a build with an empty fName, starts from 1.0. Only a save outside preview
    	// keeps this.scale. fName must not be null, since its length is read here. Example: base
    	// 1.0 and factor 1.0 give a 440x440 bitmap.
    	float scale = this.scale; 	// 기본 1.0
    	boolean arzEndNow = (fName.length() > 0) ? true : false; // 저장
    	if (mept) scale = 1.0f; // 미리보기
    	else if (!arzEndNow) scale = 1.0f; // 미리보기
    	scale *= this.util.getScaleFactor(c,j); // 크기 배율
    	int w = (int) (440*scale); 	// 비트맵 너비
    	int h = (int) (440*scale); 	// 비트맵 높이
    	// 프레임 캔버스 비트맵
    	if (this.frameBitmap == null) {
    		// The config is chosen only at creation. A save gets ARGB_8888 and other builds get
    		// ARGB_4444, which takes half the bytes per pixel.
    		if (arzEndNow) this.frameBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    		else this.frameBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
	    	this.frameCanvas = new Canvas(this.frameBitmap);
    	} else this.frameBitmap.eraseColor(0); // 페인트 클리어
    	
        // 사진 그리기
    	Drawable pd = c.getResources().getDrawable(resId); // 프레임 리소스
    	pd.setBounds(0, 0, w, h); // 프레임 위치 조정
        pd.draw(this.frameCanvas); // 프레임 그리기
    	// With a non-empty name, the caller's drawable is swapped for the placeholder up front, so
    	// a failed load below draws the placeholder. With an empty name the caller's drawable is
    	// drawn.
    	if (j.name.length() > 0) d = c.getResources().getDrawable(R.drawable.sdcardnotconnect); // 불러오기 실패 시 쓸 대체 이미지
    	Bitmap img = null; // 불러온 사진
        if (this.util.fileExists(j.name) && j.name.length() > 0) {
            // The requested size equals the photo slot at scale 1.0: 85 to 440-59=381 is 296 wide,
            // and 65 to 440-125=315 is 250 high. Out-of-memory and other load errors leave img
            // null, and the placeholder is drawn instead.
            try {img = (new MyUtil()).loadBitmap(c, j.name, 296, 250, j.marginLeft, j);} 
            catch (OutOfMemoryError e) {e.printStackTrace();} 
            catch (Exception e) {e.printStackTrace();}
            // A loaded photo is drawn with the effect flag true. The placeholder or the caller's
            // drawable is drawn with false.
            if (img != null) {
            	d = new BitmapDrawable(img);
        		d.setBounds((int) (85*scale), (int) (65*scale), w-(int) (59*scale), h-(int) (125*scale));
            	applyEffectToDrawable(d, color, true).draw(this.frameCanvas);
            } else {
            	d.setBounds((int) (85*scale), (int) (65*scale), w-(int) (59*scale), h-(int) (125*scale));
            	applyEffectToDrawable(d, color, false).draw(this.frameCanvas);
            }
        } else {
        	d.setBounds((int) (85*scale), (int) (65*scale), w-(int) (59*scale), h-(int) (125*scale));
        	applyEffectToDrawable(d, color, false).draw(this.frameCanvas);
        }
        drawTextItem(c, j, this.frameCanvas, 0.73f*scale, 1.5f); // 텍스트 그리기
        // The flip runs after the text is drawn, so the text is mirrored along with everything
        // else.
        if (j.muted) this.flipBackBitmap();
        if (arzEndNow && !mept) {
	        saveBitmapToFile(c, this.frameBitmap, fName); // 파일로 저장
			// After saving, the bitmap is recycled and both fields are cleared, so the next build
			// allocates a new one. This path always returns null, so callers that pass a file name
			// without preview get no bitmap.
			this.frameBitmap.recycle(); this.frameCanvas = null; return this.frameBitmap = null; // 저장 후 해제
        } 
        return this.frameBitmap;
    }
    
    /* buildTallFrame
     * @param c 컨텍스트
     * @param d 사진 비트맵 드로어블
     * @param j 프레임 설정
     * @param fName 파일명 (비어 있지 않으면 ARGB_8888로 생성)
     * @param color 액자 배색
     */
    // 결과 비트맵 반환
    public final Bitmap buildTallFrame(final Context c, Drawable d, final FrameConfig j, final String fName, final int color) {
    	
    	// Tall builders start from defaultScale2 whether or not a file name is given; fName only
    	// selects the pixel config. With factor 1.0 the bitmap is 220x295.
    	float scale = this.defaultScale2; 	// 기본 0.5
    	boolean arzEndNow = (fName.length() > 0) ? true : false; // 저장
    	if (!arzEndNow) scale = this.defaultScale2;
    	scale *= this.util.getScaleFactor(c,j); // 크기 배율
    	int w = (int) (440*scale); 	// 비트맵 너비
    	int h = (int) (590*scale); 	// 비트맵 높이
    	// 프레임 캔버스 비트맵
    	if (this.frameBitmap == null) {
    		if (arzEndNow) this.frameBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    		else this.frameBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        	this.frameCanvas = new Canvas(this.frameBitmap);
    	} else this.frameBitmap.eraseColor(0); // 페인트 클리어
    	
        // 사진 그리기
    	if (j.name.length() > 0) d = c.getResources().getDrawable(R.drawable.sdcardnotconnect); // 불러오기 실패 시 쓸 대체 이미지
        if (j.name.length() > 0) {  
        	Bitmap img = null; try {img = (new MyUtil()).loadBitmap(c, j.name, 310, 415, j.marginLeft, j);} 
            catch (OutOfMemoryError e) {e.printStackTrace();} 
            catch (Exception e) {e.printStackTrace();}
            if (img != null) {
            	Bitmap backupImg = applyEffect(img, color);
            	Matrix matrix = new Matrix();
            	// Corners are listed top-left, bottom-left, bottom-right, top-right, and target
            	// lists the matching points in the same order. setPolyToPoly pairs them by index,
            	// so reordering either array twists the image.
            	float[] source = {
            			0, 0, 
            			0, backupImg.getHeight(), 
            			backupImg.getWidth(), backupImg.getHeight(), 
            			backupImg.getWidth(), 0
            	};
            	// Maps the photo onto a tilted quad instead of a rectangle. At scale 0.5 the
            	// top-left corner lands at (32.5, 32.5) and the bottom-right at (187.5, 255).
            	float[] target = {
            			65*scale, 65*scale, 
            			35*scale, 480*scale, 
    	        		375*scale, 510*scale, 
    	        		405*scale, 95*scale
            	};
            	matrix.setPolyToPoly(source, 0, target, 0, 4);
            	this.frameCanvas.drawBitmap(backupImg, matrix, this.paint);
            } else {
            	d.setBounds((int) (60*scale), (int) (42*scale), w-(int) (32*scale), h-(int) (44*scale));
            	// applyEffect takes a Bitmap, so the drawable is first drawn into an offscreen
            	// bitmap the size of the slot. At scale 0.5 (w=220, h=295) the slot runs from
            	// 30,21 to 204,273, giving 174x252.
            	Bitmap backupImg = Bitmap.createBitmap(d.getBounds().width(), d.getBounds().height(), Bitmap.Config.ARGB_4444);
            	Canvas canvas = new Canvas(backupImg); // d -> backupImg
            	// Bounds move to the origin so the drawable fills the offscreen bitmap. The width
            	// and height passed here are read before the call, so they are still the slot's
            	// size.
            	d.setBounds(0, 0, d.getBounds().width(), d.getBounds().height());
            	d.draw(canvas); // d 그리기
            	backupImg = applyEffect(backupImg, color); // 복사한 d 채색
            	Matrix matrix = new Matrix();
            	float[] source = {
            			0, 0, 
            			0, backupImg.getHeight(), 
            			backupImg.getWidth(), backupImg.getHeight(), 
            			backupImg.getWidth(), 0
            	};
            	float[] target = {
            			65*scale, 65*scale, 
            			35*scale, 480*scale, 
    	        		375*scale, 510*scale, 
    	        		405*scale, 95*scale
            	};
            	matrix.setPolyToPoly(source, 0, target, 0, 4);
            	this.frameCanvas.drawBitmap(backupImg, matrix, this.paint);
            }
        } else {
        	d.setBounds((int) (60*scale), (int) (42*scale), w-(int) (32*scale), h-(int) (44*scale));
        	Bitmap backupImg = Bitmap.createBitmap(d.getBounds().width(), d.getBounds().height(), Bitmap.Config.ARGB_4444);
        	Canvas canvas = new Canvas(backupImg); // d -> backupImg
        	d.setBounds(0, 0, d.getBounds().width(), d.getBounds().height());
        	d.draw(canvas); // d 그리기
        	backupImg = applyEffect(backupImg, color);
        	Matrix matrix = new Matrix();
        	float[] source = {
        			0, 0, 
        			0, backupImg.getHeight(), 
        			backupImg.getWidth(), backupImg.getHeight(), 
        			backupImg.getWidth(), 0
        	};
        	float[] target = {
        			65*scale, 65*scale, 
        			35*scale, 480*scale, 
	        		375*scale, 510*scale, 
	        		405*scale, 95*scale
        	};
        	matrix.setPolyToPoly(source, 0, target, 0, 4);
        	this.frameCanvas.drawBitmap(backupImg, matrix, this.paint);
        }
        if (j.muted) this.flipBackBitmap();
        return this.frameBitmap;
    }
    
    /* buildFrameWithOverlay
     * @param c 컨텍스트
     * @param d 사진 비트맵 드로어블
     * @param j 프레임 설정
     * @param resId 프레임 리소스 ID (0이면 그리지 않음)
     * @param fName 저장 파일명 (비어 있으면 저장하지 않음)
     * @param color 액자 배색
     * @param mept 미리보기 모드
     */
    // 결과 비트맵 반환 (저장한 경우 null)
    public final Bitmap buildFrameWithOverlay(final Context c, Drawable d, final FrameConfig j, final int resId, final String fName, final int color, final boolean mept) {
    	
    	float scale = this.scale; 	// 기본 1
    	boolean arzEndNow = (fName.length() > 0) ? true : false; // 저장
    	if (mept) scale = 1.0f; // 미리보기
    	else if (!arzEndNow) scale = 1.0f; // 미리보기
    	scale *= this.util.getScaleFactor(c,j); // 크기 배율
    	int w = (int) (440*scale); 	// 비트맵 너비
    	int h = (int) (440*scale); 	// 비트맵 높이
    	// 프레임 캔버스 비트맵
    	if (this.frameBitmap == null) {
    		if (arzEndNow) this.frameBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    		else this.frameBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        	this.frameCanvas = new Canvas(this.frameBitmap);
    	} else this.frameBitmap.eraseColor(0); // 페인트 클리어
    	
        // 사진 그리기
    	if (j.name.length() > 0) d = c.getResources().getDrawable(R.drawable.sdcardnotconnect); // 불러오기 실패 시 쓸 대체 이미지
    	Bitmap img = null; // 불러온 사진
        if (this.util.fileExists(j.name) && j.name.length() > 0) {
            // At scale 1.0 the slot runs 80 to 410 by 35 to 345, which is 330x310 and matches the
            // requested size.
            try {img = (new MyUtil()).loadBitmap(c, j.name, 330, 310, j.marginLeft, j);} 
            catch (OutOfMemoryError e) {e.printStackTrace();} 
            catch (Exception e) {e.printStackTrace();}
            if (img != null) {
            	d = new BitmapDrawable(img);
        		d.setBounds((int) (80*scale), (int) (35*scale), w-(int) (30*scale), h-(int) (95*scale));
        		applyEffectToDrawable(d, color, true).draw(this.frameCanvas);
            } else {
            	d.setBounds((int) (80*scale), (int) (35*scale), w-(int) (30*scale), h-(int) (95*scale));
            	applyEffectToDrawable(d, color, false).draw(this.frameCanvas);
            }
        } else {
        	d.setBounds((int) (80*scale), (int) (35*scale), w-(int) (30*scale), h-(int) (95*scale));
        	applyEffectToDrawable(d, color, false).draw(this.frameCanvas);
        }
    	// The frame is drawn after the photo so it covers the photo's edges. A resId of 0 skips
    	// it.
    	if (resId != 0) {
	    	d = c.getResources().getDrawable(resId); // 프레임 리소스
	    	d.setBounds(0, 0, w, h); // 프레임 위치 조정
	        d.draw(this.frameCanvas); // 프레임 그리기
    	}
        drawTextItem(c, j, this.frameCanvas, 0.73f*scale, 1.5f); // 텍스트 그리기
        if (j.muted) this.flipBackBitmap();
        if (arzEndNow && !mept) {
	        saveBitmapToFile(c, this.frameBitmap, fName); // 파일로 저장
			this.frameBitmap.recycle(); this.frameCanvas = null; return this.frameBitmap = null; // 저장 후 해제
        } 
        return this.frameBitmap;
    }
    /* buildSimpleFrame
     * @param c 컨텍스트
     * @param d 사진 비트맵 드로어블
     * @param j 프레임 설정
     * @param fName 파일명 (비어 있지 않으면 ARGB_8888로 생성)
     * @param color 액자 배색
     */
    // 결과 비트맵 반환
    public final Bitmap buildSimpleFrame(final Context c, Drawable d, final FrameConfig j, final String fName, final int color) {
    
    	float scale = this.defaultScale2; 	// 기본 0.5
    	boolean arzEndNow = (fName.length() > 0) ? true : false; // 저장
    	if (!arzEndNow) scale = this.defaultScale2;
    	scale *= this.util.getScaleFactor(c,j); // 크기 배율

    	int w = (int) (440 *scale); 	// 비트맵 너비
    	int h = (int) (590 *scale); 	// 비트맵 높이
    	// 프레임 캔버스 비트맵
    	if (this.frameBitmap == null) {
    		if (arzEndNow) this.frameBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    		else this.frameBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        	this.frameCanvas = new Canvas(this.frameBitmap);
    	} else this.frameBitmap.eraseColor(0); // 페인트 클리어
    	
        // 사진 그리기
    	if (j.name.length() > 0) d = c.getResources().getDrawable(R.drawable.sdcardnotconnect); // 불러오기 실패 시 쓸 대체 이미지
        if (j.name.length() > 0) {  
        	// At scale 1.0 the slot height is 590-90-88=412, which matches the requested height.
        	Bitmap img = null; try {img = (new MyUtil()).loadBitmap(c, j.name, 280, 412, j.marginLeft, j);} 
            catch (OutOfMemoryError e) {e.printStackTrace();} 
            catch (Exception e) {e.printStackTrace();}
            if (img != null) {
            	d = new BitmapDrawable(img);
            	d.setBounds((int) (83 *scale), (int) (90 *scale), w-(int) (74 *scale), h-(int) (88 *scale));
            	applyEffectToDrawable(d, color, true).draw(this.frameCanvas);
            } else {
            	d.setBounds((int) (83 *scale), (int) (90 *scale), w-(int) (74 *scale), h-(int) (88 *scale));
            	applyEffectToDrawable(d, color, false).draw(this.frameCanvas);
            }
        } else {
        	d.setBounds((int) (83 *scale), (int) (90 *scale), w-(int) (74 *scale), h-(int) (88 *scale));
        	applyEffectToDrawable(d, color, false).draw(this.frameCanvas);
        }
        if (j.muted) this.flipBackBitmap();
        return this.frameBitmap; 
    }
    /* buildCircleFrame
     * @param c 컨텍스트
     * @param d 사진 비트맵 드로어블
     * @param j 프레임 설정
     * @param resId 프레임 리소스 ID (0이면 그리지 않음)
     * @param fName 저장 파일명 (비어 있으면 저장하지 않음)
     * @param color 액자 배색
     * @param mept 미리보기 모드
     */
    // 결과 비트맵 반환 (저장한 경우 null)
    public final Bitmap buildCircleFrame(final Context c, final Drawable d, final FrameConfig j, final int resId, final String fName, final int color, final boolean mept) {
    	
    	float scale = this.scale; 		// 기본 1.0
    	boolean arzEndNow = (fName.length() > 0) ? true : false; // 저장
    	if (mept) scale = 1.0f; 		// 미리보기
    	else if (!arzEndNow) scale = 1.0f; 	// 미리보기
    	scale *= this.util.getScaleFactor(c,j); // 크기 배율
    	int w = (int) (440*scale); 	// 비트맵 너비
    	int h = (int) (440*scale); 	// 비트맵 높이
    	// 프레임 캔버스 비트맵
    	if (this.frameBitmap == null) {
    		if (arzEndNow) this.frameBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    		else this.frameBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        	this.frameCanvas = new Canvas(this.frameBitmap);
    	} else this.frameBitmap.eraseColor(0); // 페인트 클리어
    	
    	// 원형 자르기
    	Bitmap tempBitmap = null;
    	if (arzEndNow) tempBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    	else tempBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
    	Canvas tempCanvas = new Canvas(tempBitmap);
    	Path pathc = new Path();
    	// Clips to a circle of radius 120 centred at (230, 205) at scale 1.0. Only the offscreen
    	// canvas is clipped, so the overlay and text on the frame canvas are not.
    	pathc.addCircle(230*scale, 205*scale, 120*scale, Path.Direction.CCW);
    	tempCanvas.clipPath(pathc); 
    	
    	// 드로어블 그리기
    	Drawable mDrawable = d;
    	if (j.name.length() > 0) mDrawable = c.getResources().getDrawable(R.drawable.sdcardnotconnect); // 불러오기 실패 시 쓸 대체 이미지
    	Bitmap img = null; // 불러온 사진
        if (this.util.fileExists(j.name) && j.name.length() > 0) {
            // The requested size matches the slot at scale 1.0: 440-110-90=240 by 440-80-115=245.
            try {img = (new MyUtil()).loadBitmap(c, j.name, 240, 245, j.marginLeft, j);} 
            catch (OutOfMemoryError e) {e.printStackTrace();} 
            catch (Exception e) {e.printStackTrace();}
            if (img != null) {
            	mDrawable = new BitmapDrawable(img);
            	mDrawable.setBounds((int) (110*scale), (int) (80*scale), w-(int) (90*scale), h-(int) (115*scale));
	        	applyEffectToDrawable(mDrawable, color, true).draw(tempCanvas); // tempCanvas에 그리기
            } else {
            	mDrawable.setBounds((int) (110*scale), (int) (80*scale), w-(int) (90*scale), h-(int) (115*scale));
            	applyEffectToDrawable(mDrawable, color, false).draw(tempCanvas); // tempCanvas에 그리기
            }
        } else {
        	mDrawable.setBounds((int) (110*scale), (int) (80*scale), w-(int) (90*scale), h-(int) (115*scale));
        	applyEffectToDrawable(mDrawable, color, false).draw(tempCanvas); // tempCanvas에 그리기
        }
        // Copies the circular photo onto the frame. The offscreen bitmap is not used after this,
        // so it is recycled right away.
        this.frameCanvas.drawBitmap(tempBitmap, 0, 0, null); // 원형으로 자른 사진 옮기기
        tempBitmap.recycle();

        // 프레임 오버레이
        if (resId != 0) {
	    	mDrawable = c.getResources().getDrawable(resId);
	    	mDrawable.setBounds(0, 0, w, h);
	        mDrawable.draw(this.frameCanvas);
        }
        // 텍스트 그리기
        drawTextItem(c, j, this.frameCanvas, 0.73f*scale, 1.5f);
        if (j.muted) this.flipBackBitmap();

        // 파일로 저장
        if (arzEndNow && !mept) {
	        saveBitmapToFile(c, this.frameBitmap, fName);
			this.frameBitmap.recycle(); this.frameCanvas = null; return this.frameBitmap = null; // 저장 후 해제
        } 
        return this.frameBitmap;
    }
    /* buildInsetFrame
     * @param c 컨텍스트
     * @param d 사진 비트맵 드로어블
     * @param j 프레임 설정
     * @param fName 파일명 (비어 있지 않으면 ARGB_8888로 생성)
     * @param color 액자 배색
     */
    // 결과 비트맵 반환
    public final Bitmap buildInsetFrame(final Context c, Drawable d, final FrameConfig j, final String fName, final int color) {
    	
    	float scale = this.defaultScale2; 	// 기본 0.5
    	boolean arzEndNow = (fName.length() > 0) ? true : false; // 저장
    	if (!arzEndNow) scale = this.defaultScale2;
    	scale *= this.util.getScaleFactor(c,j); // 크기 배율

    	int w = (int) (440 *scale); 	// 비트맵 너비
    	int h = (int) (590 *scale); 	// 비트맵 높이
    	// 프레임 캔버스 비트맵
    	if (this.frameBitmap == null) {
    		if (arzEndNow) this.frameBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    		else this.frameBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        	this.frameCanvas = new Canvas(this.frameBitmap);
    	} else this.frameBitmap.eraseColor(0); // 페인트 클리어

        // 사진 그리기
    	if (j.name.length() > 0) d = c.getResources().getDrawable(R.drawable.sdcardnotconnect); // 불러오기 실패 시 쓸 대체 이미지
        if (j.name.length() > 0) {  
        	// At scale 1.0 the slot is 440-60-60=320 by 590-65-66=459, which matches the requested
        	// size.
        	Bitmap img = null; try {img = (new MyUtil()).loadBitmap(c, j.name, 320, 459, j.marginLeft, j);} 
            catch (OutOfMemoryError e) {e.printStackTrace();} 
            catch (Exception e) {e.printStackTrace();}
            if (img != null) {
            	d = new BitmapDrawable(img);
            	
            	d.setBounds((int) (60*scale), (int) (65*scale), w-(int) (60*scale), h-(int) (66*scale));
            	applyEffectToDrawable(d, color, true).draw(this.frameCanvas);
            } else {
            	d.setBounds((int) (60*scale), (int) (65*scale), w-(int) (60*scale), h-(int) (66*scale));
            	applyEffectToDrawable(d, color, false).draw(this.frameCanvas);
            }
        } else {
        	d.setBounds((int) (60*scale), (int) (65*scale), w-(int) (60*scale), h-(int) (66*scale));
        	applyEffectToDrawable(d, color, false).draw(this.frameCanvas);
        }
        if (j.muted) this.flipBackBitmap();
        return this.frameBitmap;
    }
    /* buildBackgroundFrame
     * @param c 컨텍스트
     * @param d 사진 비트맵 드로어블
     * @param j 프레임 설정
     * @param resId 프레임 리소스 ID
     * @param fName 저장 파일명 (비어 있으면 저장하지 않음)
     * @param color 액자 배색
     * @param mept 미리보기 모드
     */
    // 결과 비트맵 반환 (저장한 경우 null)
    public final Bitmap buildBackgroundFrame(final Context c, Drawable d, final FrameConfig j, final int resId, final String fName, final int color, final boolean mept) {
    
    	float scale = this.scale; 	// 기본 1
    	boolean arzEndNow = (fName.length() > 0) ? true : false; // 저장
    	if (mept) scale = 1.0f; // 미리보기
    	else if (!arzEndNow) scale = 1.0f; // 미리보기
    	scale *= this.util.getScaleFactor(c,j); // 크기 배율

    	int w = (int) (440 *scale); 	// 비트맵 너비
    	int h = (int) (590 *scale); 	// 비트맵 높이
    	// 프레임 캔버스 비트맵
    	if (this.frameBitmap == null) {
    		if (arzEndNow) this.frameBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    		else this.frameBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        	this.frameCanvas = new Canvas(this.frameBitmap);
    	} else this.frameBitmap.eraseColor(0); // 페인트 클리어
    	
    	// 배경
    	Drawable pd = c.getResources().getDrawable(R.drawable.frame4x4_1_back);
    	pd.setBounds(0, 0, w, h);
        pd.draw(this.frameCanvas);
    	
    	// 사진 그리기
    	if (j.name.length() > 0) d = c.getResources().getDrawable(R.drawable.sdcardnotconnect); // 불러오기 실패 시 쓸 대체 이미지
        if (j.name.length() > 0) {  
        	// At scale 1.0 the slot is 440-65-62=313 by 590-85-55=450, which matches the requested
        	// size.
        	Bitmap img = null; try {img = (new MyUtil()).loadBitmap(c, j.name, 313, 450, j.marginLeft, j);} 
            catch (OutOfMemoryError e) {e.printStackTrace();} 
            catch (Exception e) {e.printStackTrace();}
            if (img != null) {
            	Drawable mDrawable = new BitmapDrawable(img);
            	mDrawable.setBounds((int) (65*scale), (int) (85*scale), w-(int) (62*scale), h-(int) (55*scale));
	        	applyEffectToDrawable(mDrawable, color, true).draw(this.frameCanvas);
            } else {
	        	d.setBounds((int) (65*scale), (int) (85*scale), w-(int) (62*scale), h-(int) (55*scale));
	        	applyEffectToDrawable(d, color, false).draw(this.frameCanvas);
            }
        } else {
        	d.setBounds((int) (65*scale), (int) (85*scale), w-(int) (62*scale), h-(int) (55*scale));
        	applyEffectToDrawable(d, color, false).draw(this.frameCanvas);
        }
        
    	// 오버레이
    	pd = c.getResources().getDrawable(resId); // 프레임 리소스
    	pd.setBounds(0, 0, w, h); // 프레임 위치 조정
        pd.draw(this.frameCanvas); // 프레임 그리기
        
        // 텍스트 그리기
        drawTextItem(c, j, this.frameCanvas, 0.905f*scale, 1.8f);
        if (j.muted) this.flipBackBitmap();

        // 파일로 저장
        if (arzEndNow && !mept) {
	        saveBitmapToFile(c, this.frameBitmap, fName);
			this.frameBitmap.recycle(); this.frameCanvas = null; return this.frameBitmap = null; // 저장 후 해제
        } 
        return this.frameBitmap;
    }
    /* buildCompactFrame
     * @param c 컨텍스트
     * @param d 사진 비트맵 드로어블
     * @param j 프레임 설정
     * @param fName 파일명 (비어 있지 않으면 ARGB_8888로 생성)
     * @param color 액자 배색
     */
    // 결과 비트맵 반환
    public final Bitmap buildCompactFrame(final Context c, Drawable d, final FrameConfig j, final String fName, final int color) {
    
    	float scale = this.defaultScale2; 	// 기본 0.5
    	boolean arzEndNow = (fName.length() > 0) ? true : false; // 저장
    	if (!arzEndNow) scale = this.defaultScale2;
    	scale *= this.util.getScaleFactor(c,j); // 크기 배율

    	int w = (int) (440 *scale); 	// 비트맵 너비
    	int h = (int) (590 *scale); 	// 비트맵 높이
    	// 프레임 캔버스 비트맵
    	if (this.frameBitmap == null) {
    		if (arzEndNow) this.frameBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    		else this.frameBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        	this.frameCanvas = new Canvas(this.frameBitmap);
    	} else this.frameBitmap.eraseColor(0); // 페인트 클리어

        // 사진 그리기
    	if (j.name.length() > 0) d = c.getResources().getDrawable(R.drawable.sdcardnotconnect); // 불러오기 실패 시 쓸 대체 이미지
        if (j.name.length() > 0) {  
        	// At scale 1.0 the slot is 440-97-91=252 by 590-109-123=358, which matches the
        	// requested size.
        	Bitmap img = null; try {img = (new MyUtil()).loadBitmap(c, j.name, 252, 358, j.marginLeft, j);} 
            catch (OutOfMemoryError e) {e.printStackTrace();} 
            catch (Exception e) {e.printStackTrace();}
            if (img != null) {
            	d = new BitmapDrawable(img);
            	d.setBounds((int) (97 *scale), (int) (109 *scale), w-(int) (91 *scale), h-(int) (123 *scale));
            	applyEffectToDrawable(d, color, true).draw(this.frameCanvas);
            } else {
            	d.setBounds((int) (97 *scale), (int) (109 *scale), w-(int) (91 *scale), h-(int) (123 *scale));
            	applyEffectToDrawable(d, color, false).draw(this.frameCanvas);
            }
        } else {
        	d.setBounds((int) (97 *scale), (int) (109 *scale), w-(int) (91 *scale), h-(int) (123 *scale));
        	applyEffectToDrawable(d, color, false).draw(this.frameCanvas);
        }
        if (j.muted) this.flipBackBitmap();
        return this.frameBitmap; 
    }

	/*
	 * Renders one frame layout into a single reused bitmap. frameBitmap and frameCanvas persist
	 * between calls and are shared by every render method. A reused bitmap keeps the size and config
	 * of the call that created it, so w and h only take effect when frameBitmap is null.
	 */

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
