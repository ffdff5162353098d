/*
 * Provides an Android view for placing rectangle and ellipse frame areas over a photo, moving,
 * resizing and rotating them, and storing them per photo path and widget type through
 * CustomFrameDatabase. loadFrame must run first, because it sets frameSpec, which draw, drawShapes
 * and saveFrame all read, and it rebuilds the shape list from a stored semicolon string. draw
 * decodes the photo and sizes the editing area from the widget type. It then paints each shape's
 * image, the photo over them, and a selection overlay. Touches are resolved by drawShapes, which
 * paints each shape and handle in its own solid color into an offscreen bitmap, so the pixel under
 * the finger identifies what was hit. The shapes, the selection, the drag state and the fitted
 * photo rectangle are shared fields that draw, drawShapes and onTouchEvent read and write.
 */
package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import cynorel.PhotoFrameWidget.database.CustomFrame;
import cynorel.PhotoFrameWidget.database.CustomFrameDatabase;

/**
 * Shapes are FrameItem objects whose left, top, width and height are unrotated view pixels, with
 * angle in degrees around the stored center; rendering and hit testing rotate the canvas around
 * that center instead of transforming the shape coordinates.
 */
public class CustomFrameEditerView extends View {

	/**
	 * Set only by loadFrame; draw, drawShapes and saveFrame dereference it without a null check,
	 * so loadFrame must be called before the view is first drawn or saved.
	 */
	private FrameConfig frameSpec = null;
	/**
	 * Size of the editing area in pixels, recomputed from the widget type on each laid-out draw;
	 * both stay -1 until then, which makes the default placement in addRectangle and addEllipse
	 * negative if either is called earlier.
	 */
	private float viewWidth = -1;
	private float viewHeight = -1;
	private MyUtil utils = new MyUtil();
	private Context context = null;
	/**
	 * Decoded photo, replaced on each draw; while it is null drawShapes paints nothing, and draw
	 * skips the background, shapes, photo and overlay.
	 */
	private Bitmap photoBitmap = null;
	/**
	 * Gray fill used for the editing-area background and for the square handles shown in move
	 * mode.
	 */
	private Paint bgPaint = null;
	private Paint strokePaint = null;
	private Paint linePaint = null;
	private Paint accentPaint = null;

	/**
	 * Top-left corner and size of the fitted photo, written by draw relative to the whole view and
	 * by drawShapes relative to viewWidth and viewHeight; saveFrame stores whichever values were
	 * written last.
	 */
	private float offsetX = 0;
	private float offsetY = 0;
	private float drawWidth = 0;
	private float drawHeight = 0;
	
	/**
	 * Image painted inside a shape when no frame picture is named or loading it failed.
	 */
	private Drawable defaultDrawable = null;
	/**
	 * Cached frame pictures for shape index 0 and index 1, loaded once at that shape's size at the
	 * time and reused on later draws even after the shape is resized.
	 */
	private Drawable firstDrawable = null;
	private Drawable secondDrawable = null;

	/**
	 * Index into shapes of the selected item, or -1 when nothing is selected; each method that
	 * dereferences the selection first checks that it is non-negative.
	 */
	private int selectedIndex = -1;
	/**
	 * True while a touch that started on a shape or handle is being followed by ACTION_MOVE
	 * events.
	 */
	private boolean dragging = false;
	/**
	 * Handle under the finger at ACTION_DOWN: 0 top-left, 1 bottom-left, 2 bottom-right, 3
	 * top-right, or -1 for the shape body.
	 */
	private int handleIndex = -1;
	/**
	 * Last touch position; ACTION_MOVE resets it to the current point after applying each delta,
	 * so deltas run from one event to the next, not from the first press.
	 */
	private float touchDownX = -1;
	private float touchDownY = -1;
	/**
	 * Used to convert the atan2 results in the rotate gesture from radians to degrees.
	 */
	private double piApprox = 3.14159265f;
	private boolean rotateMode = false;
	/**
	 * Next color to hand to a new paint, equal to Color.GRAY; each fill and handle paint takes the
	 * current value and adds 20, so each paint made since the last reset gets a distinct color in
	 * the hit map.
	 */
	private int colorSeed = -7829368;
	/**
	 * Raw list of FrameItem; the add methods stop at two entries, but loadFrame adds as many as
	 * the stored count says. Later entries are drawn over earlier ones.
	 */
	private ArrayList shapes = new ArrayList();

	/**
	 * Multiplier for handle sizes in both the hit map and the visible overlay.
	 */
	private float scale = 1.0f;
	
	/**
	 * When true, draw hides the selection overlay and a press only changes the selection, with no
	 * dragging.
	 */
	private boolean locked = false;

	private final int handleCount = 2;

	// 핸들 크기
	private int handleRadius = 25;

	/**
	 * Creates the paints with fixed colors and loads the default shape image from resources;
	 * shapes and frameSpec stay empty until loadFrame.
	 */
	public CustomFrameEditerView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		// 페인트 개체 생성
		this.bgPaint = new Paint();
		this.bgPaint.setColor(Color.GRAY);
		
		Resources r = getResources();
		this.defaultDrawable = r.getDrawable(R.drawable.wallpaper);

		this.linePaint = new Paint();
		this.linePaint.setColor(Color.BLACK);
		
		this.accentPaint = new Paint();
		this.accentPaint.setColor(Color.YELLOW);
		this.accentPaint.setStrokeWidth(1);

		this.strokePaint = new Paint();
		this.strokePaint.setColor(Color.BLACK);
		
		MyUtil utils = new MyUtil();
		// The scale is read once here with a null frame config, so it does not follow the widget
		// type loaded later.
		this.scale = MyUtil.getScaleFactor(this.context, (FrameConfig) null);
	}

	// 도형의 중심 좌표를 구함
	private static PointF centerOf(FrameItem frameItem) {
		// Midpoint of the unrotated bounds; for example, left 80, width 320, top 96 and height 384
		// give (240, 288). The result is stored as FrameItem.center and serves as the rotation
		// pivot.
		PointF centerPoint = new PointF();
		centerPoint.x = frameItem.left + frameItem.width / 2;
		centerPoint.y = frameItem.top + frameItem.height / 2;
		return centerPoint;
	}

	// 좌표를 회전시킴
	private static PointF rotatePoint(float angle, float cx, float cy, PointF pt) {
		// Rotates pt by angle degrees around (cx, cy) with an Android Matrix; with y pointing
		// down, a positive angle turns clockwise on screen, so (340, 288) turned by 90 around
		// (240, 288) lands on (240, 388). onTouchEvent passes the negated shape angle to bring
		// touch points into the shape's own axes.
		Matrix m = new Matrix();
		m.setRotate(angle, cx, cy);
		float[] pts = { pt.x, pt.y };
		m.mapPoints(pts);
		return new PointF(pts[0], pts[1]);
	}

	// 터치 판별용으로 도형과 핸들을 각각의 고유 색으로 그림
	private void drawShapes(Canvas canvas) {
		
		// Renders the hit map, not what the user sees: each shape in its fill color, then the
		// selected shape's four handles, all with new Paint objects that do not anti-alias by
		// default, so edge pixels keep exact colors. Nothing is drawn without a photo path and
		// bitmap, so a hit test then finds nothing. Handles are drawn after all shapes, so a
		// handle wins over any shape beneath it.
		if (this.frameSpec.imagePath.length() > 0 && this.photoBitmap != null) {
			
			// 가로,세로 길이 계산
			float hRatio = this.photoBitmap.getWidth() / this.viewWidth;
			float vRatio = this.photoBitmap.getHeight() / this.viewHeight;
			
			// Fits the photo inside the editing area; for example, a 1600x1200 photo in a 480x576
			// area gives hRatio 3.33 and vRatio 2.08, so the width fills 480 and the height
			// becomes 1200 / 3.33 = 360.
			if (hRatio > vRatio) {
				// 가로 기준 픽셀크기에 맞춤
				this.drawHeight = this.photoBitmap.getHeight() / hRatio;
				this.drawWidth = this.viewWidth;
			} else {
				// 세로 기준 픽셀크기에 맞춤
				this.drawWidth = this.photoBitmap.getWidth() / vRatio;
				this.drawHeight = this.viewHeight;
			}
			
			// These offsets are measured inside the editing area, unlike draw, which centers the
			// photo in the whole view.
			this.offsetX = (this.viewWidth - this.drawWidth) / 2f;
			this.offsetY = (this.viewHeight - this.drawHeight) / 2f;

			for (int i = 0; i < this.shapes.size(); i++) {

				// The canvas is rotated around the shape center and the shape drawn in unrotated
				// coordinates. The rotation is then undone by the same angle around the same
				// pivot, so the next shape starts from an unrotated canvas.
				PointF center = ((FrameItem) this.shapes.get(i)).center;
				canvas.rotate(((FrameItem) this.shapes.get(i)).angle,
						center.x, center.y);

				// 사각형
				if (((FrameItem) this.shapes.get(i)).kind == 0) {
					
					// Kind 0 is painted as a rectangle; any other kind is painted as a filled
					// full-circle arc, an oval in the same bounds.
					canvas.drawRect(
							new Rect(
									(int) ((FrameItem) this.shapes.get(i)).left,
									(int) ((FrameItem) this.shapes.get(i)).top,
									(int) (((FrameItem) this.shapes.get(i)).left + ((FrameItem) this.shapes.get(i)).width),
									(int) (((FrameItem) this.shapes.get(i)).top + ((FrameItem) this.shapes.get(i)).height)),
							((FrameItem) this.shapes.get(i)).fillPaint);

					// 원 또는 타원
				} else {
					canvas.drawArc(
							new RectF(
									(int) ((FrameItem) this.shapes.get(i)).left,
									(int) ((FrameItem) this.shapes.get(i)).top,
									(int) (((FrameItem) this.shapes.get(i)).left + ((FrameItem) this.shapes.get(i)).width),
									(int) (((FrameItem) this.shapes.get(i)).top
											+ ((FrameItem) this.shapes
													.get(i)).height)), 0, 360,
							true, ((FrameItem) this.shapes.get(i)).fillPaint);
				}

				canvas.rotate(((FrameItem) this.shapes.get(i)).angle * -1,
						center.x, center.y);
			}

			// 회전모드
			if (this.rotateMode) {

				// Rotate mode paints all four corner circles with handle0Paint, so a press on any
				// corner reports handleIndex 0; the rotate gesture only checks that some handle
				// was hit.
				if (this.selectedIndex >= 0) {

					PointF center = ((FrameItem) this.shapes.get(this.selectedIndex)).center;
					canvas.rotate(((FrameItem) this.shapes
							.get(this.selectedIndex)).angle, center.x,
							center.y);

					// Hit-map handles have half-size handleRadius * scale, larger than the 10 to
					// 13 * scale markers that draw shows, so the finger has a bigger target than
					// the visible handle.
					float half = this.handleRadius * this.scale;
					
					// 핸들0
					canvas.drawArc(new RectF(((FrameItem) this.shapes.get(this.selectedIndex)).left - half,
							((FrameItem) this.shapes.get(this.selectedIndex)).top
									- half,
							((FrameItem) this.shapes.get(this.selectedIndex)).left
									+ half,
							((FrameItem) this.shapes.get(this.selectedIndex)).top
									+ half), 0, 360, true,
							((FrameItem) this.shapes.get(this.selectedIndex)).handle0Paint);

					// 핸들1
					canvas.drawArc(
							new RectF(
									((FrameItem) this.shapes.get(this.selectedIndex)).left
											- half,
									(((FrameItem) this.shapes.get(this.selectedIndex)).top + ((FrameItem) this.shapes
											.get(this.selectedIndex)).height)
											- half,
									((FrameItem) this.shapes.get(this.selectedIndex)).left
											+ half,
									(((FrameItem) this.shapes.get(this.selectedIndex)).top + ((FrameItem) this.shapes
											.get(this.selectedIndex)).height)
											+ half), 0, 360, true, ((FrameItem) this.shapes
									.get(this.selectedIndex)).handle0Paint);

					// 핸들2
					canvas.drawArc(
							new RectF(
									(((FrameItem) this.shapes.get(this.selectedIndex)).left + ((FrameItem) this.shapes
											.get(this.selectedIndex)).width)
											- half,
									(((FrameItem) this.shapes.get(this.selectedIndex)).top + ((FrameItem) this.shapes
											.get(this.selectedIndex)).height)
											- half,
									(((FrameItem) this.shapes.get(this.selectedIndex)).left + ((FrameItem) this.shapes
											.get(this.selectedIndex)).width)
											+ half,
									(((FrameItem) this.shapes.get(this.selectedIndex)).top + ((FrameItem) this.shapes
											.get(this.selectedIndex)).height)
											+ half), 0, 360, true, ((FrameItem) this.shapes
									.get(this.selectedIndex)).handle0Paint);

					// 핸들3
					canvas.drawArc(
							new RectF(
									(((FrameItem) this.shapes.get(this.selectedIndex)).left + ((FrameItem) this.shapes
											.get(this.selectedIndex)).width)
											- half,
									((FrameItem) this.shapes.get(this.selectedIndex)).top
											- half,
									(((FrameItem) this.shapes.get(this.selectedIndex)).left + ((FrameItem) this.shapes
											.get(this.selectedIndex)).width)
											+ half,
									((FrameItem) this.shapes.get(this.selectedIndex)).top
											+ half), 0, 360, true, ((FrameItem) this.shapes
									.get(this.selectedIndex)).handle0Paint);

					canvas.rotate(
							((FrameItem) this.shapes.get(this.selectedIndex)).angle * -1,
							center.x, center.y);
				}

				// 이동모드
			} else {

				// Move mode gives each corner its own paint, so onTouchEvent can tell which corner
				// is being resized.
				if (this.selectedIndex >= 0) {

					PointF center = ((FrameItem) this.shapes.get(this.selectedIndex)).center;
					canvas.rotate(((FrameItem) this.shapes
							.get(this.selectedIndex)).angle, center.x,
							center.y);

					float half = this.handleRadius * this.scale;
					
					// 핸들0
					canvas.drawRect(new RectF(((FrameItem) this.shapes.get(this.selectedIndex)).left - half,
							((FrameItem) this.shapes.get(this.selectedIndex)).top
									- half,
							((FrameItem) this.shapes.get(this.selectedIndex)).left
									+ half,
							((FrameItem) this.shapes.get(this.selectedIndex)).top
									+ half), ((FrameItem) this.shapes
							.get(this.selectedIndex)).handle0Paint);

					// 핸들1
					canvas.drawRect(
							new RectF(
									((FrameItem) this.shapes.get(this.selectedIndex)).left
											- half,
									(((FrameItem) this.shapes.get(this.selectedIndex)).top + ((FrameItem) this.shapes
											.get(this.selectedIndex)).height)
											- half,
									((FrameItem) this.shapes.get(this.selectedIndex)).left
											+ half,
									(((FrameItem) this.shapes.get(this.selectedIndex)).top + ((FrameItem) this.shapes
											.get(this.selectedIndex)).height)
											+ half), ((FrameItem) this.shapes
									.get(this.selectedIndex)).handle1Paint);

					// 핸들2
					canvas.drawRect(
							new RectF(
									(((FrameItem) this.shapes.get(this.selectedIndex)).left + ((FrameItem) this.shapes
											.get(this.selectedIndex)).width)
											- half,
									(((FrameItem) this.shapes.get(this.selectedIndex)).top + ((FrameItem) this.shapes
											.get(this.selectedIndex)).height)
											- half,
									(((FrameItem) this.shapes.get(this.selectedIndex)).left + ((FrameItem) this.shapes
											.get(this.selectedIndex)).width)
											+ half,
									(((FrameItem) this.shapes.get(this.selectedIndex)).top + ((FrameItem) this.shapes
											.get(this.selectedIndex)).height)
											+ half), ((FrameItem) this.shapes
									.get(this.selectedIndex)).handle2Paint);

					// 핸들3
					canvas.drawRect(
							new RectF(
									(((FrameItem) this.shapes.get(this.selectedIndex)).left + ((FrameItem) this.shapes
											.get(this.selectedIndex)).width)
											- half,
									((FrameItem) this.shapes.get(this.selectedIndex)).top
											- half,
									(((FrameItem) this.shapes.get(this.selectedIndex)).left + ((FrameItem) this.shapes
											.get(this.selectedIndex)).width)
											+ half,
									((FrameItem) this.shapes.get(this.selectedIndex)).top
											+ half), ((FrameItem) this.shapes
									.get(this.selectedIndex)).handle3Paint);

					canvas.rotate(
							((FrameItem) this.shapes.get(this.selectedIndex)).angle * -1,
							center.x, center.y);
				}
			}
		}
	}

	// 클릭된 도형을 선택함
	private boolean selectShapeAt(int x, int y) {

		// Clearing first means a press on empty space leaves nothing selected.
		this.selectedIndex = -1;

		// The hit map has the full view size so touch coordinates index it directly; it is
		// recycled on both return paths.
		Bitmap bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(),
				Bitmap.Config.ARGB_8888);
		drawShapes(new Canvas(bitmap));

		// Walks from the last shape down; because each fill color is distinct, at most one shape
		// can match the pixel, and a handle or later shape painted over a spot hides the shapes
		// under it.
		for (int i = this.shapes.size() - 1; i >= 0; i--) {

			int origColor = ((FrameItem) this.shapes.get(i)).fillPaint
					.getColor();

			origColor = bitmap.getPixel(x, y);

			if (((FrameItem) this.shapes.get(i)).fillPaint.getColor() == bitmap
					.getPixel(x, y)) {
				// Selects the hit shape in place, so its index, its frame image and the order
				// serializeShapes() writes stay the same.
				this.selectedIndex = i;
				bitmap.recycle();
				return true;
			}
		}

		bitmap.recycle();

		return false;
	}

	// 도형들을 문자열로 변환하여 반환
	private String serializeShapes() {

		// Builds the count and a semicolon, followed by six integer fields per shape in list
		// order; one rectangle at 80.4, 96, 320, 384 with angle 30.7 gives
		// "1;80;96;320;384;0;30;". The int casts truncate, so fractional positions and angles are
		// cut toward zero on save.
		String temp = String.format("%d;", this.shapes.size());

		for (int i = 0; i < this.shapes.size(); i++) {
			// left,top,width,height,kind,angle
			temp += String.format("%d;%d;%d;%d;%d;%d;",
					(int) ((FrameItem) this.shapes.get(i)).left,
					(int) ((FrameItem) this.shapes.get(i)).top,
					(int) ((FrameItem) this.shapes.get(i)).width,
					(int) ((FrameItem) this.shapes.get(i)).height,
					((FrameItem) this.shapes.get(i)).kind,
					(int) ((FrameItem) this.shapes.get(i)).angle);
		}

		return temp;
	}

	// 프레임을 로드함
	public final void loadFrame(FrameConfig data) {
		
		// Looks up the record for this photo path and widget type and rebuilds shapes only when
		// one exists (rowId >= 0); otherwise the current list, selection and colors are kept.
		this.frameSpec = data;
		CustomFrameDatabase db = new CustomFrameDatabase(this.context);
		db.open();
		CustomFrame data2 = db.loadFrame(this.frameSpec.imagePath, this.frameSpec.widgetType);
		
		if (data2.rowId >= 0) {

			// 저장된 문자열을 복원함

			// "개수;left;top;width;height;kind;angle;..." 꼴로 저장됨
			String temp = data2.data1;
			// After the split, elements[0] holds the count and shape i sits at indices 1 + 6i to 6
			// + 6i, so the second shape reads indices 7 through 12; a count larger than the stored
			// fields makes the parsing throw.
			String[] elements = temp.split(";");

			this.shapes.clear();

			// -7829368
			this.colorSeed = Color.GRAY;

			// Colors restart from Color.GRAY, so loaded shapes get the same hit-map colors on
			// every load; each shape takes five colors (fill, then handles 0 to 3), advancing the
			// seed by 100.
			int count = Integer.parseInt(elements[0]);

			for (int i = 0; i < count; i++) {
				FrameItem s = new FrameItem();

				// left,top,width,height,kind,angle
				s.left = Float.parseFloat(elements[1 + i * 6]);
				s.top = Float.parseFloat(elements[2 + i * 6]);
				s.width = Float.parseFloat(elements[3 + i * 6]);
				s.height = Float.parseFloat(elements[4 + i * 6]);
				s.kind = Integer.parseInt(elements[5 + i * 6]);
				s.angle = Float.parseFloat(elements[6 + i * 6]);

				s.fillPaint = new Paint();
				s.fillPaint.setColor(this.colorSeed);
				this.colorSeed += 20;

				s.handle0Paint = new Paint();
				s.handle0Paint.setColor(this.colorSeed);
				this.colorSeed += 20;
				s.handle1Paint = new Paint();
				s.handle1Paint.setColor(this.colorSeed);
				this.colorSeed += 20;
				s.handle2Paint = new Paint();
				s.handle2Paint.setColor(this.colorSeed);
				this.colorSeed += 20;
				s.handle3Paint = new Paint();
				s.handle3Paint.setColor(this.colorSeed);
				this.colorSeed += 20;

				// The center is derived from the loaded bounds, since the string holds only
				// position, size, kind and angle.
				s.center = centerOf(s);

				this.shapes.add(s);
			}

			// Old indices no longer refer to the rebuilt list, so the selection is cleared.
			this.selectedIndex = -1;
			invalidate();
		}

		db.close();
	}
	
	// 회전모드 설정
	public final void setRotateMode(boolean rotateMode) {
		// Changes only how handles look and what a handle drag does; shapes and selection are
		// kept.
		this.rotateMode = rotateMode;
		invalidate();
	}

	// 사각형 추가 함수
	public final boolean addRectangle() {

		// At most two shapes can be added; at the limit this returns false and changes nothing.
		if (this.shapes.size() < 2) {
			// The new shape covers the middle two thirds of the editing area, with left at
			// viewWidth / 6; for example, 480x576 gives left 80, top 96, width 320, height 384 and
			// center (240, 288). Top is measured from the view's top edge, without the vertical
			// offset draw uses to center the gray area.
			FrameItem s = new FrameItem();
			
			// kind
			s.kind = 0;
			 
			// left,top,width,height
			// (가로,세로)3분의1 에서 시작
			s.left = (this.viewWidth / 3f) / 2f;
			s.top = (this.viewHeight / 3f) / 2f;
			// (가로,세로)3분의2 크기
			s.width = this.viewWidth * 2f / 3f;
			s.height = this.viewHeight * 2f / 3f;
			
			// Five consecutive colors are taken for fill and handles; the seed is not reset here,
			// so colors keep rising across adds and removals until the next loadFrame.
			s.fillPaint = new Paint();
			s.fillPaint.setColor(this.colorSeed);
			this.colorSeed += 20;

			s.handle0Paint = new Paint();
			s.handle0Paint.setColor(this.colorSeed);
			this.colorSeed += 20;
			
			s.handle1Paint = new Paint();
			s.handle1Paint.setColor(this.colorSeed);
			this.colorSeed += 20;
			
			s.handle2Paint = new Paint();
			s.handle2Paint.setColor(this.colorSeed);
			this.colorSeed += 20;
			
			s.handle3Paint = new Paint();
			s.handle3Paint.setColor(this.colorSeed);
			this.colorSeed += 20;
			
			s.center = centerOf(s);
			
			this.shapes.add(s);
			// The new shape becomes the selection, so its handles show at once.
			this.selectedIndex = (this.shapes.size() - 1);
			invalidate();
			
			return true;
			
		} else {
			return false;
		}
	}
	
	// 정지화면 사용 설정함수
	public final void setLocked(boolean locked) {
		// Does not call invalidate, so the overlay appears or disappears on the next redraw.
		this.locked = locked;
	}

	// 타원 추가 함수
	public final boolean addEllipse() {
		
		// Same placement, limit and color allocation as addRectangle, but with kind 1, which draw
		// clips to an oval.
		if (this.shapes.size() < 2) {
			FrameItem s = new FrameItem();
			
			// kind
			s.kind = 1;
				
			// left,top,width,height
			// (가로,세로)3분의1 에서 시작
			s.left = (this.viewWidth / 3f) / 2f;
			s.top = (this.viewHeight / 3f) / 2f;
			// (가로,세로)3분의2 크기	
			s.width = this.viewWidth * 2f / 3f;	
			s.height = this.viewHeight * 2f / 3f;
				
			s.fillPaint = new Paint();
			s.fillPaint.setColor(this.colorSeed);
			this.colorSeed += 20;
				
			s.handle0Paint = new Paint();
			s.handle0Paint.setColor(this.colorSeed);
			this.colorSeed += 20;
				
			s.handle1Paint = new Paint();
			s.handle1Paint.setColor(this.colorSeed);
			this.colorSeed += 20;
				
			s.handle2Paint = new Paint();
			s.handle2Paint.setColor(this.colorSeed);
			this.colorSeed += 20;
				
			s.handle3Paint = new Paint();
			s.handle3Paint.setColor(this.colorSeed);
			this.colorSeed += 20;
				
			s.center = centerOf(s);
				
			this.shapes.add(s);
				
			this.selectedIndex = (this.shapes.size() - 1);
			invalidate();
				
			return true;
				
		} else {
			return false;
		}
	}

	// 도형 삭제함수
	public final void removeSelected() {
		// Removing shifts later shapes down one index; since draw binds the cached frame pictures
		// by index, removing shape 0 makes the former shape 1 show the first picture.
		if (this.selectedIndex >= 0) {
			this.shapes.remove(this.selectedIndex);
			this.selectedIndex = -1;
			invalidate();
		}
	}

	// 프레임 정보를 저장함
	public final void saveFrame() {
		
		CustomFrameDatabase db = new CustomFrameDatabase(this.context);
		db.open();
		// Uses the same lookup key as loadFrame, photo path plus widget type, and updates an
		// existing row or inserts a new one. Both paths store the same fields: the editing-area
		// size, the fitted photo rectangle last computed, and the serialized shapes.
		CustomFrame frame = db.loadFrame(this.frameSpec.imagePath, this.frameSpec.widgetType);
	
		if (frame.rowId >= 0) { // update
			frame.frameWidth = this.viewWidth;
			frame.frameHeight = this.viewHeight;
			frame.imageWidth = this.drawWidth;
			frame.imageHeight = this.drawHeight;
			frame.startPosX = this.offsetX;
			frame.startPosY = this.offsetY;
			frame.widgetSize = this.frameSpec.widgetType;
			frame.filePath = this.frameSpec.imagePath;
			frame.data1 = serializeShapes();
			db.updateFrame(frame);
		} else { // insert
			frame.frameWidth = this.viewWidth;
			frame.frameHeight = this.viewHeight;
			frame.imageWidth = this.drawWidth;
			frame.imageHeight = this.drawHeight;
			frame.startPosX = this.offsetX;
			frame.startPosY = this.offsetY;
			frame.widgetSize = this.frameSpec.widgetType;
			frame.filePath = this.frameSpec.imagePath;
			frame.data1 = serializeShapes();
			db.insertFrame(frame);
		}

		db.close();
	}

	// 프레임 편집 화면을 그림
	@Override
	public void draw(Canvas canvas) {
		
		// Layout work runs only once the view has a width; an earlier draw goes straight to the
		// photo check with the old sizes.
		if (this.getWidth() > 0) {
			
			if (this.frameSpec.imagePath.length() > 0) {
				// The photo is decoded at the view size on every draw. A load that throws is only
				// logged, which leaves photoBitmap at its last value, null if no load has
				// succeeded yet; a file that cannot be decoded sets it to null.
				try {
					// 원본 사진을 얻어옴
					this.photoBitmap = MyUtil.loadBitmap(this.context, this.frameSpec.imagePath, this.getWidth(), this.getHeight(), 0, null);
					
				} catch (OutOfMemoryError ex) {
					ex.printStackTrace();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			
			// 프레임 종류에 따라 전체 도화지 길이 변경
			if (this.frameSpec.widgetType == 8) {
				// In this and each branch below, the editing-area height follows the widget type:
				// 1.2 times the width for types 0, 6, 8, 9 and 11, 0.9375 for 1, 0.8333333 for 10
				// and 0.625 for 2, multiplied by 0.88666666 when the MyUtil device check is true.
				// A 480-pixel-wide view of type 2 gives 300, or about 266 with that factor. Any
				// other type keeps the previous size, -1 on a first draw.
				if (MyUtil.isPantechDevice()) {
					this.viewWidth = this.getWidth();
					this.viewHeight = this.viewWidth * 1.2f * 0.88666666f;
				} else {
					this.viewWidth = this.getWidth();
					this.viewHeight = this.viewWidth * 1.2f;
				}
			} else if (this.frameSpec.widgetType == 6) {
				if (MyUtil.isPantechDevice()) {
					this.viewWidth = this.getWidth();
					this.viewHeight = this.viewWidth * 1.2f * 0.88666666f;
				} else {
					this.viewWidth = this.getWidth();
					this.viewHeight = this.viewWidth * 1.2f;
				}
			} else if (this.frameSpec.widgetType == 1) {
				if (MyUtil.isPantechDevice()) {
					this.viewWidth = this.getWidth();
					this.viewHeight = this.viewWidth * 0.9375f * 0.88666666f;
				} else {
					this.viewWidth = this.getWidth();
					this.viewHeight = this.viewWidth * 0.9375f;
				}
			} else if (this.frameSpec.widgetType == 10) {
				if (MyUtil.isPantechDevice()) {
					this.viewWidth = this.getWidth();
					this.viewHeight = this.viewWidth * 0.8333333f * 0.88666666f;
				} else {
					this.viewWidth = this.getWidth();
					this.viewHeight = this.viewWidth * 0.8333333f;
				}
			} else if (this.frameSpec.widgetType == 2) {
				if (MyUtil.isPantechDevice()) {
					this.viewWidth = this.getWidth();
					this.viewHeight = this.viewWidth * 0.625f * 0.88666666f;
				} else {
					this.viewWidth = this.getWidth();
					this.viewHeight = this.viewWidth * 0.625f;
				}
			} else if (this.frameSpec.widgetType == 0) {
				if (MyUtil.isPantechDevice()) {
					this.viewWidth = this.getWidth();
					this.viewHeight = this.viewWidth * 1.2f * 0.88666666f;
				} else {
					this.viewWidth = this.getWidth();
					this.viewHeight = this.viewWidth * 1.2f;
				}
			} else if (this.frameSpec.widgetType == 9) {
				if (MyUtil.isPantechDevice()) {
					this.viewWidth = this.getWidth();
					this.viewHeight = this.viewWidth * 1.2f * 0.88666666f;
				} else {
					this.viewWidth = this.getWidth();
					this.viewHeight = this.viewWidth * 1.2f;
				}
			} else if (this.frameSpec.widgetType == 11) {
				if (MyUtil.isPantechDevice()) {
					this.viewWidth = this.getWidth();
					this.viewHeight = this.viewWidth * 1.2f * 0.88666666f;
				} else {
					this.viewWidth = this.getWidth();
					this.viewHeight = this.viewWidth * 1.2f;
				}
			}
						
			// The view's real width and height are handed to MyUtil on every laid-out draw.
			MyUtil.setCustomViewWidthSize(this.context, this.getWidth());
			MyUtil.saveCustomViewHeight(this.context, this.getHeight());
		}
		
		// 배경 이미지가 있는 경우에만
		if (this.frameSpec.imagePath.length() > 0 && this.photoBitmap != null) {
			
			// Fills the whole view with strokePaint (black), then the editing area in gray,
			// centered in it; since viewWidth equals the view width, the gray area spans the full
			// width and is centered vertically.
			float right = this.getWidth();
			float bottom = this.getHeight();
			// 전체 캔버스에 사각형을 채움
			canvas.drawRect(new RectF(0, 0, right, bottom), strokePaint);
			
			float rectleft = (this.getWidth() - this.viewWidth) / 2;
			float recttop = (this.getHeight() - this.viewHeight) / 2;
			float rectright = (this.getWidth() - this.viewWidth) / 2 + this.viewWidth;
			float rectbottom = (this.getHeight() - this.viewHeight) / 2 + this.viewHeight;
			// 전체 캔버스에 또다른 사각형을 채움
			canvas.drawRect(new RectF(rectleft, recttop, rectright, rectbottom), bgPaint);
			
			// 가로,세로 길이 계산
			if (this.photoBitmap.getWidth() / this.photoBitmap.getHeight() > this.getWidth() / this.getHeight()) {
				// The comparison above uses integer division, so it only picks which side is tried
				// first; either path clamps, leaving the photo inside viewWidth by viewHeight at
				// its own aspect. A 1600x1200 photo in a 480x800 view compares 1 > 0 and gets
				// width 480 and height 360, which fits under 576.
				this.drawHeight = this.viewWidth * this.photoBitmap.getHeight() / this.photoBitmap.getWidth();
				this.drawWidth = this.viewWidth;
				if (this.drawHeight > this.viewHeight) {
					this.drawWidth = this.viewHeight * this.photoBitmap.getWidth() / this.photoBitmap.getHeight();
					this.drawHeight = this.viewHeight;
				}
			} else {
				this.drawWidth = this.viewHeight * this.photoBitmap.getWidth() / this.photoBitmap.getHeight();
				this.drawHeight = this.viewHeight;
				if (this.drawWidth > this.viewWidth) {
					this.drawHeight = this.viewWidth * this.photoBitmap.getHeight() / this.photoBitmap.getWidth();
					this.drawWidth = this.viewWidth;
				}
			}
			
			// Unlike drawShapes, this centers the photo in the whole view; with the numbers above,
			// offsetX is 0 and offsetY is (800 - 360) / 2 = 220.
			this.offsetX = (this.getWidth() - this.drawWidth) / 2f;
			this.offsetY = (this.getHeight() - this.drawHeight) / 2f;

			// 각 도형 영역에 이미지를 그림
			for (int i = 0; i < this.shapes.size(); i++) {
				
				// 기본 사진 세팅
				Drawable drawable = this.defaultDrawable;
				
				// 첫 번째 도화지 이미지 설정
				if (i == 0 && this.frameSpec.name.length() > 0) {
					
					// Shape 0 shows the picture named by frameSpec.name and shape 1 the one in
					// frameSpec.memo. A load that throws is only logged: the default image is used
					// for this draw, and the cache stays null, so the load is tried again on the
					// next draw.
					if (this.firstDrawable == null) {
						try {
							// 해당 프레임에 대한 그림이름명이 존재할 경우 불러옴
							Bitmap bitmap = MyUtil.loadBitmap(this.context, this.frameSpec.name,
									(int) ((FrameItem) this.shapes.get(i)).width, (int) ((FrameItem) this.shapes.get(i)).height, this.frameSpec.marginLeft, null);
							drawable = new BitmapDrawable(bitmap);
							this.firstDrawable = drawable;
						} catch (OutOfMemoryError ex) {
							ex.printStackTrace();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					} else {
						drawable = this.firstDrawable;
					}
					
				// 두 번째 도화지 이미지 설정
				} else if (i == 1 && this.frameSpec.memo.length() > 0) {
					
					if (this.secondDrawable == null) {
						try {
							// 해당 프레임에 대한 그림이름명이 존재할 경우 불러옴
							Bitmap bitmap = MyUtil.loadBitmap(this.context, this.frameSpec.memo,
									(int) ((FrameItem) this.shapes.get(i)).width, (int) ((FrameItem) this.shapes.get(i)).height, this.frameSpec.marginLeft, null);
							drawable = new BitmapDrawable(bitmap);
							this.secondDrawable = drawable;
						} catch (OutOfMemoryError ex) {
							ex.printStackTrace();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					} else {
						drawable = this.secondDrawable;
					}
				}
				
				// 원을 그려야만 하는 경우
				if (((FrameItem) this.shapes.get(i)).kind == 1) {
					
					// 홀드용 비트맵 생성
					Bitmap b = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
					// Ovals go through a full-view offscreen bitmap: the oval path clips the
					// rotated temporary canvas so the image shows only inside it, and the result
					// is composited onto the view and recycled.
					Canvas tempCanvas = new Canvas(b);
				
					PointF center = ((FrameItem) this.shapes.get(i)).center;
					tempCanvas.rotate(((FrameItem) this.shapes.get(i)).angle, center.x, center.y);
					
					Path arc = new Path();
					
					RectF arcRectF = new RectF((int) ((FrameItem) this.shapes.get(i)).left, (int) ((FrameItem) this.shapes.get(i)).top,
							(int) (((FrameItem) this.shapes.get(i)).left + ((FrameItem) this.shapes.get(i)).width), (int) (((FrameItem) this.shapes.get(i)).top + ((FrameItem) this.shapes.get(i)).height));
					arc.addArc(arcRectF, 0, 360);
					
					tempCanvas.clipPath(arc);
					
					// 이미지를 그림
					drawable.setBounds(
							(int) ((FrameItem) this.shapes.get(i)).left,
							(int) ((FrameItem) this.shapes.get(i)).top,
							(int) (((FrameItem) this.shapes.get(i)).left + ((FrameItem) this.shapes.get(i)).width),
							(int) (((FrameItem) this.shapes.get(i)).top + ((FrameItem) this.shapes.get(i)).height));
					drawable.draw(tempCanvas);
					
					tempCanvas.rotate(((FrameItem) this.shapes.get(i)).angle * -1, center.x, center.y);
					
					canvas.drawBitmap(b, 0, 0, null);
					b.recycle();
					
				// 사각형을 그려야만 하는 경우
				} else {
					
					// Rectangles need no clipping; the image is drawn into the shape bounds under
					// a rotation around the center that is undone right after.
					drawable.setBounds(
							(int) ((FrameItem) this.shapes.get(i)).left,
							(int) ((FrameItem) this.shapes.get(i)).top,
							(int) (((FrameItem) this.shapes.get(i)).left + ((FrameItem) this.shapes.get(i)).width),
							(int) (((FrameItem) this.shapes.get(i)).top + ((FrameItem) this.shapes.get(i)).height));
					
					PointF center = ((FrameItem) this.shapes.get(i)).center;
					canvas.rotate(((FrameItem) this.shapes.get(i)).angle, center.x, center.y);
					drawable.draw(canvas);
					canvas.rotate(((FrameItem) this.shapes.get(i)).angle	* -1, center.x, center.y);
				}
			}
			
			// 중앙에 사진을 그림
			canvas.drawBitmap(this.photoBitmap, new Rect(0, 0, this.photoBitmap.getWidth(), this.photoBitmap.getHeight()), new RectF(this.offsetX, this.offsetY, this.offsetX + this.drawWidth, this.offsetY + this.drawHeight), null);
			
			// The photo was drawn after all shape images, so it covers them where they overlap;
			// the selection overlay comes last, and only when the view is not locked.
			if (this.locked == false) {
				
				// 회전모드
				if (this.rotateMode) {
				
					if (this.selectedIndex >= 0) {
						
						// The overlay is drawn in the shape's rotated frame: a black outline of
						// the bounds, then at each corner a black 13 * scale circle under an 11 *
						// scale yellow one, forming a ring. The rotation is undone before the same
						// ring is drawn at the stored center.
						PointF center = ((FrameItem) this.shapes.get(this.selectedIndex)).center;
						canvas.rotate(((FrameItem) this.shapes.get(this.selectedIndex)).angle, center.x, center.y);
						
						// 선택된 도형의 테두리를 그림
						canvas.drawLine(
								((FrameItem) this.shapes.get(this.selectedIndex)).left,
								((FrameItem) this.shapes.get(this.selectedIndex)).top,
								((FrameItem) this.shapes.get(this.selectedIndex)).left,
								((FrameItem) this.shapes.get(this.selectedIndex)).top + ((FrameItem) this.shapes.get(this.selectedIndex)).height,
								this.linePaint);

						canvas.drawLine(
								((FrameItem) this.shapes.get(this.selectedIndex)).left,
								((FrameItem) this.shapes.get(this.selectedIndex)).top	+ ((FrameItem) this.shapes.get(this.selectedIndex)).height,
								((FrameItem) this.shapes.get(this.selectedIndex)).left	+ ((FrameItem) this.shapes.get(this.selectedIndex)).width,
								((FrameItem) this.shapes.get(this.selectedIndex)).top	+ ((FrameItem) this.shapes.get(this.selectedIndex)).height,
								this.linePaint);

						canvas.drawLine(
								((FrameItem) this.shapes.get(this.selectedIndex)).left	+ ((FrameItem) this.shapes.get(this.selectedIndex)).width,
								((FrameItem) this.shapes.get(this.selectedIndex)).top	+ ((FrameItem) this.shapes.get(this.selectedIndex)).height,
								((FrameItem) this.shapes.get(this.selectedIndex)).left	+ ((FrameItem) this.shapes.get(this.selectedIndex)).width,
								((FrameItem) this.shapes.get(this.selectedIndex)).top,
								this.linePaint);

						canvas.drawLine(
								((FrameItem) this.shapes.get(this.selectedIndex)).left	+ ((FrameItem) this.shapes.get(this.selectedIndex)).width,
								((FrameItem) this.shapes.get(this.selectedIndex)).top,
								((FrameItem) this.shapes.get(this.selectedIndex)).left,
								((FrameItem) this.shapes.get(this.selectedIndex)).top,
								this.linePaint);

						// 핸들들을 그림
						float half = 13.0f * this.scale;

						// 핸들0 (왼쪽 상단)
						canvas.drawArc(new RectF(
								((FrameItem) this.shapes.get(this.selectedIndex)).left	- half,
								((FrameItem) this.shapes.get(this.selectedIndex)).top	- half,
								((FrameItem) this.shapes.get(this.selectedIndex)).left	+ half,
								((FrameItem) this.shapes.get(this.selectedIndex)).top	+ half), 0, 360, true, this.linePaint);
						
						half = 11.0f * this.scale;
						
						canvas.drawArc(new RectF(
								((FrameItem) this.shapes.get(this.selectedIndex)).left 	- half,
								((FrameItem) this.shapes.get(this.selectedIndex)).top 	- half,
								((FrameItem) this.shapes.get(this.selectedIndex)).left	+ half,
								((FrameItem) this.shapes.get(this.selectedIndex)).top	+ half), 0, 360, true, this.accentPaint);

						half = 13.0f * this.scale;

						// 핸들1
						canvas.drawArc(new RectF(
								((FrameItem) this.shapes.get(this.selectedIndex)).left	 - half,
								(((FrameItem) this.shapes.get(this.selectedIndex)).top + ((FrameItem) this.shapes.get(this.selectedIndex)).height)	- half,
								((FrameItem) this.shapes.get(this.selectedIndex)).left	 + half,
								(((FrameItem) this.shapes.get(this.selectedIndex)).top + ((FrameItem) this.shapes.get(this.selectedIndex)).height)	+ half), 0, 360, true, this.linePaint);

						half = 11.0f * this.scale;

						canvas.drawArc(new RectF(
								((FrameItem) this.shapes.get(this.selectedIndex)).left	 - half,
								(((FrameItem) this.shapes.get(this.selectedIndex)).top + ((FrameItem) this.shapes.get(this.selectedIndex)).height)	- half,
								((FrameItem) this.shapes.get(this.selectedIndex)).left	 + half,
								(((FrameItem) this.shapes.get(this.selectedIndex)).top + ((FrameItem) this.shapes.get(this.selectedIndex)).height) + half), 0, 360, true, this.accentPaint);

						half = 13.0f * this.scale;

						// 핸들2
						canvas.drawArc(new RectF(
								(((FrameItem) this.shapes.get(this.selectedIndex)).left + ((FrameItem) this.shapes.get(this.selectedIndex)).width)	- half,
								(((FrameItem) this.shapes.get(this.selectedIndex)).top + ((FrameItem) this.shapes.get(this.selectedIndex)).height)	- half,
								(((FrameItem) this.shapes.get(this.selectedIndex)).left + ((FrameItem) this.shapes.get(this.selectedIndex)).width)	+ half,
								(((FrameItem) this.shapes.get(this.selectedIndex)).top + ((FrameItem) this.shapes.get(this.selectedIndex)).height)	+ half), 0, 360, true, this.linePaint);

						half = 11.0f * this.scale;

						canvas.drawArc(new RectF(
								(((FrameItem) this.shapes.get(this.selectedIndex)).left + ((FrameItem) this.shapes.get(this.selectedIndex)).width)	- half,
								(((FrameItem) this.shapes.get(this.selectedIndex)).top + ((FrameItem) this.shapes.get(this.selectedIndex)).height)	- half,
								(((FrameItem) this.shapes.get(this.selectedIndex)).left + ((FrameItem) this.shapes.get(this.selectedIndex)).width)	+ half,
								(((FrameItem) this.shapes.get(this.selectedIndex)).top + ((FrameItem) this.shapes.get(this.selectedIndex)).height)	+ half), 0, 360, true, this.accentPaint);

						half = 13.0f * this.scale;

						// 핸들3
						canvas.drawArc(new RectF(
								(((FrameItem) this.shapes.get(this.selectedIndex)).left + ((FrameItem) this.shapes.get(this.selectedIndex)).width)	- half,
								((FrameItem) this.shapes.get(this.selectedIndex)).top	 - half,
								(((FrameItem) this.shapes.get(this.selectedIndex)).left + ((FrameItem) this.shapes.get(this.selectedIndex)).width)	+ half,
								((FrameItem) this.shapes.get(this.selectedIndex)).top	 + half), 0, 360, true, this.linePaint);

						half = 11.0f * this.scale;

						canvas.drawArc(new RectF(
								(((FrameItem) this.shapes.get(this.selectedIndex)).left + ((FrameItem) this.shapes.get(this.selectedIndex)).width)	- half,
								((FrameItem) this.shapes.get(this.selectedIndex)).top	 - half,
								(((FrameItem) this.shapes.get(this.selectedIndex)).left + ((FrameItem) this.shapes.get(this.selectedIndex)).width)	+ half,
								((FrameItem) this.shapes.get(this.selectedIndex)).top	+ half), 0, 360, true, this.accentPaint);

						// 회전 표시
						canvas.rotate(((FrameItem) this.shapes.get(this.selectedIndex)).angle * -1, center.x, center.y);
						
						half = 13.0f * this.scale;

						canvas.drawArc(new RectF(
								((FrameItem) this.shapes.get(this.selectedIndex)).center.x - half,
								((FrameItem) this.shapes.get(this.selectedIndex)).center.y - half,
								((FrameItem) this.shapes.get(this.selectedIndex)).center.x + half,
								((FrameItem) this.shapes.get(this.selectedIndex)).center.y + half), 0, 360, true, this.linePaint);

						half = 11.0f * this.scale;

						canvas.drawArc(new RectF(
								((FrameItem) this.shapes.get(this.selectedIndex)).center.x	- half,
								((FrameItem) this.shapes.get(this.selectedIndex)).center.y	- half,
								((FrameItem) this.shapes.get(this.selectedIndex)).center.x	+ half,
								((FrameItem) this.shapes.get(this.selectedIndex)).center.y	+ half), 0, 360, true, this.accentPaint);
					}

				// 이동모드
				} else {

					if (this.selectedIndex >= 0) {
						
						// Move mode draws the same outline, but each corner gets a gray 10 * scale
						// square framed by four black lines, followed by the ringed marker at the
						// center.
						PointF center = ((FrameItem) this.shapes.get(this.selectedIndex)).center;
						canvas.rotate(((FrameItem) this.shapes.get(this.selectedIndex)).angle, center.x, center.y);
			
						canvas.drawLine(
								((FrameItem) this.shapes.get(this.selectedIndex)).left,
								((FrameItem) this.shapes.get(this.selectedIndex)).top,
								((FrameItem) this.shapes.get(this.selectedIndex)).left,
								((FrameItem) this.shapes.get(this.selectedIndex)).top	+ ((FrameItem) this.shapes.get(this.selectedIndex)).height,
								this.linePaint);

						canvas.drawLine(
								((FrameItem) this.shapes.get(this.selectedIndex)).left,
								((FrameItem) this.shapes.get(this.selectedIndex)).top	+ ((FrameItem) this.shapes.get(this.selectedIndex)).height,
								((FrameItem) this.shapes.get(this.selectedIndex)).left	+ ((FrameItem) this.shapes.get(this.selectedIndex)).width,
								((FrameItem) this.shapes.get(this.selectedIndex)).top	+ ((FrameItem) this.shapes.get(this.selectedIndex)).height,
								this.linePaint);

						canvas.drawLine(
								((FrameItem) this.shapes.get(this.selectedIndex)).left	+ ((FrameItem) this.shapes.get(this.selectedIndex)).width,
								((FrameItem) this.shapes.get(this.selectedIndex)).top	+ ((FrameItem) this.shapes.get(this.selectedIndex)).height,
								((FrameItem) this.shapes.get(this.selectedIndex)).left	+ ((FrameItem) this.shapes.get(this.selectedIndex)).width,
								((FrameItem) this.shapes.get(this.selectedIndex)).top,
								this.linePaint);

						canvas.drawLine(
								((FrameItem) this.shapes.get(this.selectedIndex)).left	+ ((FrameItem) this.shapes.get(this.selectedIndex)).width,
								((FrameItem) this.shapes.get(this.selectedIndex)).top,
								((FrameItem) this.shapes.get(this.selectedIndex)).left,
								((FrameItem) this.shapes.get(this.selectedIndex)).top,
								this.linePaint);

						// 핸들들을 표시함
						float half = 10.0f * this.scale;
						
						// 핸들0
						canvas.drawRect(new RectF(
								((FrameItem) this.shapes.get(this.selectedIndex)).left 	- half,
								((FrameItem) this.shapes.get(this.selectedIndex)).top	- half,
								((FrameItem) this.shapes.get(this.selectedIndex)).left 	+ half,
								((FrameItem) this.shapes.get(this.selectedIndex)).top	+ half), this.bgPaint);

						canvas.drawLine(
								((FrameItem) this.shapes.get(this.selectedIndex)).left	- half,
								((FrameItem) this.shapes.get(this.selectedIndex)).top - half,
								((FrameItem) this.shapes.get(this.selectedIndex)).left - half,
								((FrameItem) this.shapes.get(this.selectedIndex)).top + half,
								this.linePaint);
						
						canvas.drawLine(
								((FrameItem) this.shapes.get(this.selectedIndex)).left	- half,
								((FrameItem) this.shapes.get(this.selectedIndex)).top + half,
								((FrameItem) this.shapes.get(this.selectedIndex)).left + half,
								((FrameItem) this.shapes.get(this.selectedIndex)).top + half,
								this.linePaint);

						canvas.drawLine(
								((FrameItem) this.shapes.get(this.selectedIndex)).left + half,
								((FrameItem) this.shapes.get(this.selectedIndex)).top + half,
								((FrameItem) this.shapes.get(this.selectedIndex)).left + half,
								((FrameItem) this.shapes.get(this.selectedIndex)).top - half,
								this.linePaint);

						canvas.drawLine(
								((FrameItem) this.shapes.get(this.selectedIndex)).left + half,
								((FrameItem) this.shapes.get(this.selectedIndex)).top - half,
								((FrameItem) this.shapes.get(this.selectedIndex)).left - half,
								((FrameItem) this.shapes.get(this.selectedIndex)).top - half,
								this.linePaint);

						// 핸들1
						canvas.drawRect(new RectF(
								((FrameItem) this.shapes.get(this.selectedIndex)).left	- half,
								(((FrameItem) this.shapes.get(this.selectedIndex)).top + ((FrameItem) this.shapes.get(this.selectedIndex)).height)	- half,
								((FrameItem) this.shapes.get(this.selectedIndex)).left 	+ half,
								(((FrameItem) this.shapes.get(this.selectedIndex)).top + ((FrameItem) this.shapes.get(this.selectedIndex)).height)	+ half), this.bgPaint);

						canvas.drawLine(
								((FrameItem) this.shapes.get(this.selectedIndex)).left	- half,
								(((FrameItem) this.shapes.get(this.selectedIndex)).top + ((FrameItem) this.shapes.get(this.selectedIndex)).height)	- half,
								((FrameItem) this.shapes.get(this.selectedIndex)).left - half,
								(((FrameItem) this.shapes.get(this.selectedIndex)).top + ((FrameItem) this.shapes.get(this.selectedIndex)).height)	+ half,
								this.linePaint);

						canvas.drawLine(
								((FrameItem) this.shapes.get(this.selectedIndex)).left - half,
								(((FrameItem) this.shapes.get(this.selectedIndex)).top + ((FrameItem) this.shapes.get(this.selectedIndex)).height)	+ half,
								((FrameItem) this.shapes.get(this.selectedIndex)).left + half,
								(((FrameItem) this.shapes.get(this.selectedIndex)).top + ((FrameItem) this.shapes.get(this.selectedIndex)).height)	+ half,
								this.linePaint);

						canvas.drawLine(
								((FrameItem) this.shapes.get(this.selectedIndex)).left + half,
								(((FrameItem) this.shapes.get(this.selectedIndex)).top + ((FrameItem) this.shapes.get(this.selectedIndex)).height)	+ half,
								((FrameItem) this.shapes.get(this.selectedIndex)).left + half,
								(((FrameItem) this.shapes.get(this.selectedIndex)).top + ((FrameItem) this.shapes.get(this.selectedIndex)).height)	- half,
								this.linePaint);

						canvas.drawLine(
								((FrameItem) this.shapes.get(this.selectedIndex)).left + half,
								(((FrameItem) this.shapes.get(this.selectedIndex)).top + ((FrameItem) this.shapes.get(this.selectedIndex)).height)	- half,
								((FrameItem) this.shapes.get(this.selectedIndex)).left - half,
								(((FrameItem) this.shapes.get(this.selectedIndex)).top + ((FrameItem) this.shapes.get(this.selectedIndex)).height)	- half,
								this.linePaint);

						// 핸들2
						canvas.drawRect(new RectF(
								(((FrameItem) this.shapes.get(this.selectedIndex)).left + ((FrameItem) this.shapes.get(this.selectedIndex)).width)	- half,
								(((FrameItem) this.shapes.get(this.selectedIndex)).top + ((FrameItem) this.shapes.get(this.selectedIndex)).height)	- half,
								(((FrameItem) this.shapes.get(this.selectedIndex)).left + ((FrameItem) this.shapes.get(this.selectedIndex)).width)	+ half,
								(((FrameItem) this.shapes.get(this.selectedIndex)).top + ((FrameItem) this.shapes.get(this.selectedIndex)).height)	+ half), this.bgPaint);

						canvas.drawLine(
								(((FrameItem) this.shapes.get(this.selectedIndex)).left + ((FrameItem) this.shapes.get(this.selectedIndex)).width)	- half,
								(((FrameItem) this.shapes.get(this.selectedIndex)).top + ((FrameItem) this.shapes.get(this.selectedIndex)).height)	- half,
								(((FrameItem) this.shapes.get(this.selectedIndex)).left + ((FrameItem) this.shapes.get(this.selectedIndex)).width)	- half,
								(((FrameItem) this.shapes.get(this.selectedIndex)).top + ((FrameItem) this.shapes.get(this.selectedIndex)).height)	+ half,
								this.linePaint);

						canvas.drawLine(
								(((FrameItem) this.shapes.get(this.selectedIndex)).left + ((FrameItem) this.shapes.get(this.selectedIndex)).width)	- half,
								(((FrameItem) this.shapes.get(this.selectedIndex)).top + ((FrameItem) this.shapes.get(this.selectedIndex)).height)	+ half,
								(((FrameItem) this.shapes.get(this.selectedIndex)).left + ((FrameItem) this.shapes.get(this.selectedIndex)).width)	+ half,
								(((FrameItem) this.shapes.get(this.selectedIndex)).top + ((FrameItem) this.shapes.get(this.selectedIndex)).height)	+ half,
								this.linePaint);

						canvas.drawLine(
								(((FrameItem) this.shapes.get(this.selectedIndex)).left + ((FrameItem) this.shapes.get(this.selectedIndex)).width)	+ half,
								(((FrameItem) this.shapes.get(this.selectedIndex)).top + ((FrameItem) this.shapes.get(this.selectedIndex)).height)	+ half,
								(((FrameItem) this.shapes.get(this.selectedIndex)).left + ((FrameItem) this.shapes.get(this.selectedIndex)).width)	+ half,
								(((FrameItem) this.shapes.get(this.selectedIndex)).top + ((FrameItem) this.shapes.get(this.selectedIndex)).height)	- half,
								this.linePaint);

						canvas.drawLine(
								(((FrameItem) this.shapes.get(this.selectedIndex)).left + ((FrameItem) this.shapes.get(this.selectedIndex)).width)	+ half,
								(((FrameItem) this.shapes.get(this.selectedIndex)).top + ((FrameItem) this.shapes.get(this.selectedIndex)).height)	- half,
								(((FrameItem) this.shapes.get(this.selectedIndex)).left + ((FrameItem) this.shapes.get(this.selectedIndex)).width)	- half,
								(((FrameItem) this.shapes.get(this.selectedIndex)).top + ((FrameItem) this.shapes.get(this.selectedIndex)).height)	- half,
								this.linePaint);

						// 핸들3
						canvas.drawRect(new RectF(
								(((FrameItem) this.shapes.get(this.selectedIndex)).left + ((FrameItem) this.shapes.get(this.selectedIndex)).width)	- half,
								((FrameItem) this.shapes.get(this.selectedIndex)).top	 - half,
								(((FrameItem) this.shapes.get(this.selectedIndex)).left + ((FrameItem) this.shapes.get(this.selectedIndex)).width)	+ half,
								((FrameItem) this.shapes.get(this.selectedIndex)).top 	+ half), this.bgPaint);

						canvas.drawLine(
								(((FrameItem) this.shapes.get(this.selectedIndex)).left + ((FrameItem) this.shapes.get(this.selectedIndex)).width)	- half,
								((FrameItem) this.shapes.get(this.selectedIndex)).top	 - half,
								(((FrameItem) this.shapes.get(this.selectedIndex)).left + ((FrameItem) this.shapes.get(this.selectedIndex)).width)	- half,
								((FrameItem) this.shapes.get(this.selectedIndex)).top 	+ half,
								this.linePaint);

						canvas.drawLine(
								(((FrameItem) this.shapes.get(this.selectedIndex)).left + ((FrameItem) this.shapes.get(this.selectedIndex)).width)	- half,
								((FrameItem) this.shapes.get(this.selectedIndex)).top 	+ half,
								(((FrameItem) this.shapes.get(this.selectedIndex)).left + ((FrameItem) this.shapes.get(this.selectedIndex)).width)	+ half,
								((FrameItem) this.shapes.get(this.selectedIndex)).top 	+ half,
								this.linePaint);

						canvas.drawLine(
								(((FrameItem) this.shapes.get(this.selectedIndex)).left + ((FrameItem) this.shapes.get(this.selectedIndex)).width)	+ half,
								((FrameItem) this.shapes.get(this.selectedIndex)).top 	+ half,
								(((FrameItem) this.shapes.get(this.selectedIndex)).left + ((FrameItem) this.shapes.get(this.selectedIndex)).width)	+ half,
								((FrameItem) this.shapes.get(this.selectedIndex)).top 	- half,
								this.linePaint);

						canvas.drawLine(
								(((FrameItem) this.shapes.get(this.selectedIndex)).left + ((FrameItem) this.shapes.get(this.selectedIndex)).width)	+ half,
								((FrameItem) this.shapes.get(this.selectedIndex)).top	 - half,
								(((FrameItem) this.shapes.get(this.selectedIndex)).left + ((FrameItem) this.shapes.get(this.selectedIndex)).width)	- half,
								((FrameItem) this.shapes.get(this.selectedIndex)).top	 - half,
								this.linePaint);

						// 회전 표시
						canvas.rotate(((FrameItem) this.shapes.get(this.selectedIndex)).angle * -1, center.x, center.y);
					
						// The marker uses the stored center, which handle resizing does not
						// update, so after a resize it stays put until the next body drag, load or
						// refreshCenter.
						float cropHalf = 13.0f * this.scale;
						
						canvas.drawArc(new RectF(
								((FrameItem) this.shapes.get(this.selectedIndex)).center.x	- cropHalf,
								((FrameItem) this.shapes.get(this.selectedIndex)).center.y	- cropHalf,
								((FrameItem) this.shapes.get(this.selectedIndex)).center.x	+ cropHalf,
								((FrameItem) this.shapes.get(this.selectedIndex)).center.y	+ cropHalf), 0, 360, true, this.linePaint);

						cropHalf = 11.0f * this.scale;

						canvas.drawArc(new RectF(
								((FrameItem) this.shapes.get(this.selectedIndex)).center.x	- cropHalf,
								((FrameItem) this.shapes.get(this.selectedIndex)).center.y	- cropHalf,
								((FrameItem) this.shapes.get(this.selectedIndex)).center.x	+ cropHalf,
								((FrameItem) this.shapes.get(this.selectedIndex)).center.y	+ cropHalf), 0, 360, true, this.accentPaint);
					}
				}
			}
		}

		// The view's own drawing runs after the editor content.
		super.draw(canvas);
	}
	
	// 유틸 메소드
	public final int getSelectedIndex() {
		// Returns -1 when nothing is selected.
		return this.selectedIndex;
	}

	// 유틸 메소드
	public final int getShapeCount() {
		// Includes shapes from loadFrame, so it can exceed the two-shape limit of the add methods.
		return this.shapes.size();
	}

	// 도형의 중심좌표값 새롭게 설정
	public final void refreshCenter() {
		// Recomputes the pivot from the current bounds, which handle resizing leaves as they were;
		// does nothing without a selection.
		if (this.selectedIndex >= 0) {
			((FrameItem) this.shapes.get(this.selectedIndex)).center = centerOf(((FrameItem) this.shapes.get(this.selectedIndex)));
		}
	}

	// 터치 이벤트 처리
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// The raw action is compared with the constants, so extra-pointer actions carrying an
		// index match no case and go to super.onTouchEvent.
		int action = event.getAction();
		
		// 베이직 상태
		if (this.locked == false) {

			switch (action) {
				// 사용자가 손가락을 눌렀을 시
				case MotionEvent.ACTION_DOWN:
					
					this.touchDownX = event.getX();
					this.touchDownY = event.getY();
					
					int xDown = (int) this.touchDownX;
					int yDown = (int) this.touchDownY;
					
					// Reset before the hit test, so a press that misses every handle counts as a
					// body press.
					this.handleIndex = -1;

					// Handles are checked only for the current selection, on a fresh hit map; in
					// rotate mode any corner matches handle0Paint and yields 0.
					if (this.selectedIndex >= 0) {
						
						Bitmap bm = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
						drawShapes(new Canvas(bm));

						if (((FrameItem) this.shapes.get(this.selectedIndex)).handle0Paint.getColor() == bm.getPixel(xDown, yDown)) {
							this.handleIndex = 0;
						} else if (((FrameItem) this.shapes.get(this.selectedIndex)).handle1Paint.getColor() == bm.getPixel(xDown, yDown)) {
							this.handleIndex = 1;
						} else if (((FrameItem) this.shapes.get(this.selectedIndex)).handle2Paint.getColor() == bm.getPixel(xDown, yDown)) {
							this.handleIndex = 2;
						} else if (((FrameItem) this.shapes.get(this.selectedIndex)).handle3Paint.getColor() == bm.getPixel(xDown, yDown)) {
							this.handleIndex = 3;
						}
						
						bm.recycle();
					}

					if (this.handleIndex == -1) {
						
						// With no handle hit, the press selects whatever shape lies under it or
						// clears the selection, and a drag starts only if a shape was hit.
						this.dragging = selectShapeAt((int) this.touchDownX, (int) this.touchDownY);
						
					} else {
						this.dragging = true;
					}

					invalidate();

					// For a body drag the center is refreshed from the current bounds, which also
					// catches up with earlier handle resizing.
					if ((this.dragging) && (this.handleIndex == -1)) {
						((FrameItem) this.shapes.get(this.selectedIndex)).center = centerOf((FrameItem) this.shapes.get(this.selectedIndex));
					}
					
					// Returning false on a miss means Android sends no further events of this
					// gesture to the view, so moves after a miss never arrive.
					return this.dragging;
	
				// 사용자가 손가락을 떨어뜨렸을 시
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					
					// Ends the gesture; the selection stays, and the event then passes on to
					// super.onTouchEvent.
					this.dragging = false;
					invalidate();
	
					break;
					
				// 사용자가 손가락을 움직였을 시
				case MotionEvent.ACTION_MOVE:
				
					if (this.dragging) {
						
						float xMove = event.getX();
						float yMove = event.getY();
						
						// Delta from the previous event position, in screen axes.
						float deltaX = xMove - this.touchDownX;
						float deltaY = yMove - this.touchDownY;
						
						// For a rotated shape with a handle grabbed, both points are turned back
						// by the shape angle around its current center, so the delta runs along
						// the shape's own edges; at angle 90, a finger moving 10 pixels down the
						// screen gives deltaX 10 and deltaY 0.
						if ((this.selectedIndex >= 0) && (((FrameItem) this.shapes.get(this.selectedIndex)).angle != 0.0F) && (this.handleIndex >= 0)) {
							
							PointF cp = centerOf((FrameItem) this.shapes.get(this.selectedIndex));
							PointF dp = new PointF(xMove, yMove);
							PointF nsp = rotatePoint(
									((FrameItem) this.shapes.get(this.selectedIndex)).angle * -1,
									cp.x, cp.y, dp);
							
							PointF dp2 = new PointF(this.touchDownX,	this.touchDownY);
							PointF nsp2 = rotatePoint(
									((FrameItem) this.shapes.get(this.selectedIndex)).angle	* -1,
									cp.x, cp.y, dp2);

							deltaX = nsp.x - nsp2.x;
							deltaY = nsp.y - nsp2.y;
						}

						if (this.selectedIndex >= 0) {
						
							// 회전모드 일 경우
							if (this.rotateMode) {
								
								if (this.handleIndex >= 0) {
									
									// Rotation follows the change in direction from the center: z1
									// points to the previous touch and z3 to the current one, in
									// degrees, and the angle grows by z3 - z1. Moving from (340,
									// 288) to (240, 388) around (240, 288) gives z1 0 and z3 90,
									// so the shape turns 90 degrees clockwise.
									PointF center = centerOf((FrameItem) this.shapes.get(this.selectedIndex));
									float x1 = this.touchDownX;
									float y1 = this.touchDownY;
									float x2 = center.x;
									float y2 = center.y;
									
									double angle2;
									
									if (this.selectedIndex >= 0) {
										
										double z1 = Math.atan2(y1 - y2, x1 - x2) * (180.0 / this.piApprox);
										
										float x3 = xMove;
										float y3 = yMove;
										double z3;
										
										z3 = Math.atan2(y3 - y2, x3 - x2)	* (180.0 / this.piApprox);
										
										angle2 = ((z1 - z3) % 360.0);
								
										((FrameItem) this.shapes.get(this.selectedIndex)).angle = (float) (((FrameItem) this.shapes.get(this.selectedIndex)).angle - angle2);
										
										// Keeps the angle between 0 and 360 after each step;
										// crossing the atan2 boundary gives a difference near 360,
										// e.g. z1 179 and z3 -179 take angle 10 to -348, which
										// becomes 12.
										if (((FrameItem) this.shapes.get(this.selectedIndex)).angle < 0.0f) {
											((FrameItem) this.shapes.get(this.selectedIndex)).angle += 360.0f;
										}
										
										if (((FrameItem) this.shapes.get(this.selectedIndex)).angle > 360.0f) {
											((FrameItem) this.shapes.get(this.selectedIndex)).angle -= 360.0f;
										}
									}
									
								} else {
									
									((FrameItem) this.shapes.get(this.selectedIndex)).left += deltaX;
									((FrameItem) this.shapes.get(this.selectedIndex)).top += deltaY;
									((FrameItem) this.shapes.get(this.selectedIndex)).center = centerOf((FrameItem) this.shapes.get(this.selectedIndex));
								}
							
							// 이동모드일 경우
							} else {
								
								// 핸들0을 움직였을 경우
								if (this.handleIndex == 0) {
									// Handle 0 moves the top-left corner: left and top follow the
									// finger while width and height shrink by the same amount, so
									// the right and bottom edges stay fixed. Each axis changes
									// only if the result stays above 70 pixels; width 100 with
									// deltaX 40 would give 60, so that axis is left alone for this
									// event.
									if (((FrameItem) this.shapes.get(this.selectedIndex)).width - deltaX > 70.0F) {
										((FrameItem) this.shapes.get(this.selectedIndex)).left += deltaX;
										((FrameItem) this.shapes.get(this.selectedIndex)).width -= deltaX;
									}
									if (((FrameItem) this.shapes.get(this.selectedIndex)).height	- deltaY > 70.0F) {
										((FrameItem) this.shapes.get(this.selectedIndex)).top += deltaY;
										((FrameItem) this.shapes.get(this.selectedIndex)).height -= deltaY;
									}
									
								// 핸들1을 움직였을 경우
								} else if (this.handleIndex == 1) {
									// Handle 1, the bottom-left corner: the left edge moves as for
									// handle 0 and the bottom edge follows deltaY.
									if (((FrameItem) this.shapes.get(this.selectedIndex)).width - deltaX > 70.0F) {
										((FrameItem) this.shapes.get(this.selectedIndex)).left += deltaX;
										((FrameItem) this.shapes.get(this.selectedIndex)).width -= deltaX;
									}
									if (((FrameItem) this.shapes.get(this.selectedIndex)).height + deltaY > 70.0F) {
										((FrameItem) this.shapes.get(this.selectedIndex)).height += deltaY;
									}
									
								// 핸들2를 움직였을 경우
								} else if (this.handleIndex == 2) {
									// Handle 2, the bottom-right corner: only width and height
									// change, and left and top stay. None of the handle branches
									// update center, so the rotation pivot lags until a body drag
									// or refreshCenter.
									if (((FrameItem) this.shapes.get(this.selectedIndex)).width + deltaX > 70.0F) {
										((FrameItem) this.shapes.get(this.selectedIndex)).width += deltaX;
									}
									if (((FrameItem) this.shapes.get(this.selectedIndex)).height	+ deltaY > 70.0F) {
										((FrameItem) this.shapes.get(this.selectedIndex)).height += deltaY;
									}
									
								// 핸들3을 움직였을 경우
								} else if (this.handleIndex == 3) {
									// Handle 3, the top-right corner: width follows deltaX, and
									// the top edge moves as for handle 0.
									if (((FrameItem) this.shapes.get(this.selectedIndex)).width + deltaX > 70.0F) {
										((FrameItem) this.shapes.get(this.selectedIndex)).width += deltaX;
									}
									if (((FrameItem) this.shapes.get(this.selectedIndex)).height	- deltaY > 70.0F) {
										((FrameItem) this.shapes.get(this.selectedIndex)).top += deltaY;
										((FrameItem) this.shapes.get(this.selectedIndex)).height -= deltaY;
									}
								// 핸들이 설정되지 않았을 경우
								} else {
									((FrameItem) this.shapes.get(this.selectedIndex)).left += deltaX;
									((FrameItem) this.shapes.get(this.selectedIndex)).top += deltaY;
									((FrameItem) this.shapes.get(this.selectedIndex)).center = centerOf((FrameItem) this.shapes.get(this.selectedIndex));
								}
							}
						}
						
						// Stored after every move, so the next delta starts here; motion rejected
						// by the 70-pixel checks is dropped, not carried into later events.
						this.touchDownX = event.getX();
						this.touchDownY = event.getY();
						invalidate();
					}
					
					break;
				}
			
			// 정지 화면 상태일 경우
			} else {
				
				// 사용자가 손가락을 눌렀을 시
				switch (action) {
					// When locked, a press only selects the shape under the finger, with the same
					// reverse walk over the hit map as selectShapeAt but no handle check, no drag
					// and no redraw; moves and releases go straight to super.onTouchEvent.
					case MotionEvent.ACTION_DOWN:
						this.touchDownX = event.getX();
						this.touchDownY = event.getY();
						
						// 클릭된 곳이 어떤 도형 위에 있는지 찾기 위하여
						int xDown = (int) this.touchDownX;
						int yDown = (int) this.touchDownY;
						
						this.selectedIndex = -1;
						
						Bitmap bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
						drawShapes(new Canvas(bitmap));
	
						for (int i = this.shapes.size() - 1; i >= 0; i--) {
							
							if (((FrameItem) this.shapes.get(i)).fillPaint.getColor() == bitmap.getPixel(xDown, yDown)) {
								this.selectedIndex = i;
								break;
							}
						}
						
						bitmap.recycle();
						
						break;
				}
		}

		// Reached for every event except an unlocked ACTION_DOWN, which returns early with the
		// drag result.
		return super.onTouchEvent(event);
	}
}
