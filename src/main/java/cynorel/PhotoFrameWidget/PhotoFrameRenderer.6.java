package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import java.util.ArrayList;
import cynorel.PhotoFrameWidget.database.CustomFrame;
import cynorel.PhotoFrameWidget.database.CustomFrameDatabase;

/**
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
public final class PhotoFrameRenderer {

    // 캐시된 비트마프들
    private Bitmap cachedBitmap = null;
    private Canvas cachedCanvas = null;
    /**
     * This working bitmap and canvas are shared by all render methods. Both are null after a
     * render that saves to a file.
     */
    private Bitmap frameBitmap = null;
    private Canvas frameCanvas = null;
    private Bitmap tempBitmap = null;
    private Canvas cacheCanvas = null;

    // 렌더링에 사용할 컴포넌트들
    private Paint paint = new Paint();
    private MyUtil util = new MyUtil();

    // 스케일 팩터
    private float defaultScale = 0.7f;
    /**
     * smallScale is used only by renderSmallPhoto, and defaultScale only by renderPhotoFrame.
     */
    private float smallScale = 1.0f;

    /**
     * scale applies only when photoPath is non-empty and the caller has not forced scale 1.
     */
    private float scale = 1.0f;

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
    public final Bitmap renderCheckFrame(Context ctx, Drawable backgroundImage, WidgetSettings setting,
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
        // 200, which is the size requested from loadSizedBitmap below.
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
            try{ customizeImg = new MyUtil().loadSizedBitmap(ctx, setting.name, 320, 200, setting.marginLeft, setting); }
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
                                   WidgetSettings setting, String photoPath,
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

			try{ customizeImg = new MyUtil().loadSizedBitmap(ctx, setting.name, 178, 150, setting.marginLeft, setting); }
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
                                  WidgetSettings framesetting, String photoPath,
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
    public final Bitmap renderLayoutFrame2(Context ctx, WidgetSettings framesetting,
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
    public final Bitmap renderPhotoFrame(Context ctx, WidgetSettings framesetting, String photoPath, int colorFilter){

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

			try{ customizeImg = new MyUtil().loadSizedBitmap(ctx, framesetting.name, 394, 254, framesetting.marginLeft, framesetting); }
			catch(java.lang.OutOfMemoryError e){ e.printStackTrace(); }
			catch(Exception ex){ ex.printStackTrace();}

            if(customizeImg != null ){

                Drawable backgroundImage = new BitmapDrawable(customizeImg);

                // A 23 inset on every side leaves 394 by 254 at density 1, which is the size
                // requested from loadSizedBitmap.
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
    public final Bitmap renderScratchFrame(Context ctx, Drawable backgroundImage, WidgetSettings framesetting, int topTemplateResId, String photoPath, int colorFilter, boolean is4x1){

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



			try{ customizeImg = new MyUtil().loadSizedBitmap(ctx, framesetting.name, 394, 254, framesetting.marginLeft, framesetting); }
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

}
