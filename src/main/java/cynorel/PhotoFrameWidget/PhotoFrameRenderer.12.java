package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/*
 * 액자 프레임 렌더링 엔진
 */
public final class PhotoFrameRenderer {
	
	// 렌더링 캔버스
    private Bitmap cachedBitmap = null;
    private Canvas cachedCanvas = null;
    
    // 멤버 변수
    private Bitmap frameBitmap = null;
    /**
     * Created only while null and then reused by every builder, so its size and pixel config are
     * whatever the first build after a release chose. Later builds only erase it. Callers get this
     * same object back, and the next build overwrites it.
     */
    private Canvas frameCanvas = null;
    private Bitmap tempBitmap = null;
    private Paint paint = new Paint(); // 페인트 도구
    private MyUtil util = new MyUtil();
    /**
     * Base scale for the 440x590 builders that take no preview flag. The scale field is the base
     * for the builders that do.
     */
    private float defaultScale2 = 0.5f;
    private float scale = 1.0f;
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
}
