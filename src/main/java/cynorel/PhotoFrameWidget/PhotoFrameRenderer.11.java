package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import java.util.ArrayList;

import cynorel.PhotoFrameWidget.customframe.CustomFrame;
import cynorel.PhotoFrameWidget.customframe.CustomFrameDatabase;

/**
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
public final class PhotoFrameRenderer {

	// ==================== Fields ====================
	
	/** 작업용 Bitmap */
	private Bitmap workBitmap = null;
	/** 작업용 Canvas */
	private Canvas workCanvas = null;
	/** 렌더링 결과 Bitmap (재사용) */
	private Bitmap frameBitmap = null;
	/** 렌더링 결과 Canvas (재사용) */
	private Canvas frameCanvas = null;
	/** 임시 Bitmap */
	private Bitmap tempBitmap = null;
	/** 모든 그리기 작업에 사용되는 재사용 Paint 객체 */
	private Paint paint = new Paint();
	/** 유틸리티 메서드 제공 */
	private MyUtil util = new MyUtil();
	/** 세로 프레임 배율 */
	private float defaultScale2 = 0.5f;
	/** 이미지 전용 및 레이아웃 이미지 프레임 배율 */
	private float baseScale = 1.0f;
	/** 정사각형 프레임에서 텍스트가 있을 때의 배율 */
	private float scale = 1.0f;
	/** 각도를 라디안으로 변환하는 상수 (π/180) */
	private double degToRad = 0.017453292519943295;
	/** 라디안을 각도로 변환하는 상수 (180/π) */
	private double radToDeg = 57.29577951308232;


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
		if( gFrameConf.photoPath.length() > 0 )
		{
			// Once a path is set, a failed load shows this placeholder instead of fdrawable.
			drawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
		}
		if( gFrameConf.photoPath.length() > 0 )
		{
			Bitmap bm = null;

			try
			{
				// The requested 312 x 401 equals the photo area at scale 1.0: 440-61-67 = 312 and
				// 590-100-89 = 401. OutOfMemoryError is caught too, so a photo that cannot be
				// loaded falls through to the placeholder instead of ending the render.
				bm = new MyUtil().loadBitmap(context, gFrameConf.photoPath, 312, 401, gFrameConf.photoLoadOption, gFrameConf );		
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
		if( gFrameConf.mirror == true )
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
		float frameWidth = util.getFrameWidth(context, gFrameConf.frameType);
		float frameHeight = util.getFrameHeight(context, gFrameConf.frameType);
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
		CustomFrame customFrame = db.loadFrame(gFrameConf.customFrameId, gFrameConf.frameType);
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

		if( gFrameConf.mirror == true )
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
		if( gFrameConf.photoPath.length() > 0 )
		{
			drawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
		}
		// Besides a non-empty path, the file must exist. A missing file goes to the else branch,
		// which draws the placeholder chosen just above.
		if( this.util.fileExists(gFrameConf.photoPath) && gFrameConf.photoPath.length() > 0 )
		{
			Bitmap bm = null;
			try
			{				
				// 287 x 258 matches the photo area at scale 1.0: 440-78-75 = 287 and 440-93-89 =
				// 258.
				bm = new MyUtil().loadBitmap(context, gFrameConf.photoPath, 287, 258, gFrameConf.photoLoadOption, gFrameConf );		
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
		if( gFrameConf.mirror == true )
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
		if( gFrameConf.photoPath.length() > 0 )
		{
			drawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
		}
		if( gFrameConf.photoPath.length() > 0 )
		{
			Bitmap bm = null;
			try
			{
				// 348 x 504 matches the photo area at scale 1.0: 440-32-60 = 348 and 590-44-42 =
				// 504.
				bm = new MyUtil().loadBitmap(context, gFrameConf.photoPath, 348, 504, gFrameConf.photoLoadOption, gFrameConf );		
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
		if( gFrameConf.mirror == true )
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

		float frameWidth = util.getFrameWidth(context, gFrameConf.frameType);
		float frameHeight = util.getFrameHeight(context, gFrameConf.frameType);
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
		if( gFrameConf.photoPath.length() > 0 )
		{

			Bitmap bm = null;
			try
			{
				bm = new MyUtil().loadBitmap(context, gFrameConf.photoPath, (int) frameWidth,
						(int) frameHeight, gFrameConf.photoLoadOption, gFrameConf );		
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




		if( gFrameConf.mirror == true )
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
		if( gFrameConf.photoPath.length() > 0 )
		{
			drawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
		}
		// The file must exist as well as the path being non-empty. Otherwise the placeholder
		// chosen above is drawn.
		if( this.util.fileExists(gFrameConf.photoPath) && gFrameConf.photoPath.length() > 0 )
		{
			Bitmap bm = null;
			try
			{				
				// 327 x 327 matches the photo area at scale 1.0: 440-55-58 = 327 and 440-62-51 =
				// 327.
				bm = new MyUtil().loadBitmap(context, gFrameConf.photoPath, 327, 327, gFrameConf.photoLoadOption, gFrameConf );		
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
		if( gFrameConf.mirror == true )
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
		if( gFrameConf.photoPath.length() > 0 )
		{
			drawable = context.getResources().getDrawable(R.drawable.sdcardnotconnect);
		}
		if( gFrameConf.photoPath.length() > 0 )
		{
			Bitmap bm = null;
			try
			{				
				// 285 x 385 matches the warped area at scale 1.0. The left edge spans y 35..420,
				// which is 385, and the x span is 330-45 = 285.
				bm = new MyUtil().loadBitmap(context, gFrameConf.photoPath, 285, 385, gFrameConf.photoLoadOption, gFrameConf );		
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

		if( gFrameConf.mirror == true )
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

		float frameWidth = util.getFrameWidth(context, gFrameConf.frameType);
		float frameHeight = util.getFrameHeight(context, gFrameConf.frameType);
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
		CustomFrame customFrame = db.loadFrame(gFrameConf.customFrameId, gFrameConf.frameType);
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

		if( gFrameConf.mirror == true )
		{
			flipBackBitmap();
		}


		return frameBitmap;

	}


}
