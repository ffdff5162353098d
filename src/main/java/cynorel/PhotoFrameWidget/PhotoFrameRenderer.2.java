package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

// 포토프레임 위젯의 프레임 이미지를 렌더링한다.
//   frameBitmap/frameCanvas — 프레임을 그리는 대상. 저장 경로가 있으면 파일로 저장한 뒤 해제한다.
public final class PhotoFrameRenderer {
	private Bitmap cachedBitmap = null;
	private Canvas cachedCanvas = null;

	private Bitmap frameBitmap = null;
	private Bitmap tempBitmap  = null;
	  private Canvas frameCanvas = null;
	private Paint paint = new Paint();
	private MyUtil util = new MyUtil();
	private float scale = 1.0f;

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
		Bitmap result = ConvolutionFilter.apply(bitmap, matrix, 16.0f, 1);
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
		Bitmap result = ConvolutionFilter.apply(bitmap, matrix, 4.0f, 1);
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

}
