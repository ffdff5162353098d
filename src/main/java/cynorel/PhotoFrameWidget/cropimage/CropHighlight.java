package cynorel.PhotoFrameWidget.cropimage;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

/**
 * The crop rectangle drawn over the image. cropRect is in bitmap pixels; matrix maps it onto the
 * view, where it shows as displayRect. hitTest answers 1 (miss), 32 (inside: move) or 1 plus the
 * edge bits 2 left, 4 right, 8 top, 16 bottom (grow).
 */
class CropHighlight {
	boolean focused = false;
	boolean hidden = false;
	Matrix matrix;
	Rect displayRect;
	RectF cropRect;

	private final View view;
	private final RectF imageRect;
	private final boolean circle;
	private final float aspect;
	private HighlightMode mode = HighlightMode.None;
	private final Paint outlinePaint = new Paint();

	// aspect 0 lets width and height change on their own
	CropHighlight(View view, Matrix matrix, RectF imageRect, RectF cropRect, boolean circle, boolean keepAspect) {
		this.view = view;
		this.matrix = new Matrix(matrix);
		this.imageRect = imageRect;
		this.cropRect = cropRect;
		this.circle = circle;
		this.aspect = keepAspect ? cropRect.width() / cropRect.height() : 0F;
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(3F);
		outlinePaint.setAntiAlias(true);
		update();
	}

	void update() {
		RectF r = new RectF(cropRect);
		matrix.mapRect(r);
		displayRect = new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
	}

	void setMode(HighlightMode mode) {
		if (this.mode != mode) {
			this.mode = mode;
			view.invalidate();
		}
	}

	int hitTest(float x, float y) {
		final float slop = 20F;
		boolean vertical = y >= displayRect.top - slop && y < displayRect.bottom + slop;
		boolean horizontal = x >= displayRect.left - slop && x < displayRect.right + slop;
		int edge = 1;
		if (vertical && Math.abs(displayRect.left - x) < slop) edge |= 2;
		if (vertical && Math.abs(displayRect.right - x) < slop) edge |= 4;
		if (horizontal && Math.abs(displayRect.top - y) < slop) edge |= 8;
		if (horizontal && Math.abs(displayRect.bottom - y) < slop) edge |= 16;
		if (edge == 1 && displayRect.contains((int) x, (int) y)) edge = 32;
		return edge;
	}

	// dx and dy are view pixels; they are turned into bitmap pixels before the rectangle changes.
	void resize(int edge, float dx, float dy) {
		dx *= cropRect.width() / displayRect.width();
		dy *= cropRect.height() / displayRect.height();
		if (edge == 32) {
			cropRect.offset(dx, dy);
		} else {
			if ((edge & 6) == 0) dx = 0;
			if ((edge & 24) == 0) dy = 0;
			if ((edge & 2) != 0) dx = -dx;
			if ((edge & 8) != 0) dy = -dy;
			// The rectangle grows or shrinks on both sides, around its centre.
			if (aspect != 0F) {
				if (dx != 0) dy = dx / aspect; else dx = dy * aspect;
			}
			float maxDx = (imageRect.width() - cropRect.width()) / 2F;
			float maxDy = (imageRect.height() - cropRect.height()) / 2F;
			if (dx > maxDx) {
				dx = maxDx;
				if (aspect != 0F) dy = dx / aspect;
			}
			if (dy > maxDy) {
				dy = maxDy;
				if (aspect != 0F) dx = dy * aspect;
			}
			cropRect.inset(-dx, -dy);
			float minWidth = 25F;
			float minHeight = aspect != 0F ? minWidth / aspect : minWidth;
			cropRect.inset(Math.min(0, (cropRect.width() - minWidth) / 2F), Math.min(0, (cropRect.height() - minHeight) / 2F));
		}
		// Keep the rectangle inside the bitmap
		cropRect.offset(Math.max(0, imageRect.left - cropRect.left), Math.max(0, imageRect.top - cropRect.top));
		cropRect.offset(Math.min(0, imageRect.right - cropRect.right), Math.min(0, imageRect.bottom - cropRect.bottom));
		update();
		view.invalidate();
	}

	void draw(Canvas canvas) {
		if (hidden) {
			return;
		}
		Path path = new Path();
		if (circle) {
			path.addOval(new RectF(displayRect), Path.Direction.CW);
		} else {
			path.addRect(new RectF(displayRect), Path.Direction.CW);
		}
		if (focused) {
			// Darken everything outside the rectangle
			canvas.save();
			canvas.clipPath(path, Region.Op.DIFFERENCE);
			canvas.drawColor(0x7F000000);
			canvas.restore();
		}
		outlinePaint.setColor(mode == HighlightMode.None ? 0xFFFF8A00 : 0xFFFFFFFF);
		canvas.drawPath(path, outlinePaint);
	}

	Rect computeCropRect() {
		return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
	}
}
