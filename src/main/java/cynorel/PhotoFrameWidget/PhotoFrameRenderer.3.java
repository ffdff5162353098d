package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
 * 포토프레임 이미지 렌더링
 */
public final class PhotoFrameRenderer {

	// 재사용 비트맵/캔버스 (고정 크기 프레임)
	private Bitmap cachedBitmap = null;
	private Canvas cachedCanvas = null;
	// 재사용 비트맵/캔버스 (프레임 결과)
	private Bitmap frameBitmap = null;
	private Canvas frameCanvas = null;

	// 재사용 비트맵/캔버스 (회전된 작은 사진)
	private Bitmap tempBitmap = null;
	private Canvas cacheCanvas = null;

	// 재사용 비트맵/캔버스 (작은 사진)
	private Bitmap overlayBitmap = null;
	private Canvas tempCanvas = null;

	private Paint paint = new Paint();
	private MyUtil util = new MyUtil();

	private float defaultScale = 0.7f;
	private float smallScale = 1f;
	private float scale = 1f;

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
			overlayBitmap = Bitmap.createBitmap(smallImgX, smallImgX, Bitmap.Config.RGB_565);
			tempCanvas = new Canvas(overlayBitmap);
		} else {
			overlayBitmap.eraseColor(0);
		}

		// 작은 사진 경로가 있으면 로딩 실패 시 대체 이미지 사용
		if (frameFrame.memo.length() > 0) {
			// This placeholder is drawn whenever the small photo cannot be loaded.
			drawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
		}

		// 큰 사진과 다른 이미지인 경우
		if (frameFrame.memo.length() != 0 && !frameFrame.name.equals(frameFrame.memo)) {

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

				bitmap = MyUtil.loadFrameBitmap(context, frameFrame.name, (int) orignFrameX, (int) orinFrameY, frameFrame.marginLeft, frameFrame);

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
				imgFrame = MyUtil.loadFrameBitmap(context, frameFrame.folderPath, (int) orignFrameX, (int) orinFrameY, 0, frameFrame);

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
}
