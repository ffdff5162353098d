/*
 * Every change ends by passing the current product to setImageMatrix, so what is drawn matches
 * getImageMatrix. setDisplayBitmap clears the zoom and refits the base, and layout refits the base
 * for the new size. zoomTo, panBy and center change only the zoom part, so a refit after layout
 * keeps the user's zoom.
 */
package cynorel.PhotoFrameWidget.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows one bitmap fitted into the view (base matrix) and zoomed and panned on top of that (zoom
 * matrix). getImageMatrix returns their product, the image-to-view mapping.
 */
class ImageViewTouchBase extends ImageView {
	private Bitmap displayBitmap = null;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix zoomMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	/**
	 * Scratch array reused by getScale, so reading the scale allocates nothing.
	 */
	private final float[] values = new float[9];

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		// MATRIX makes the view draw with the matrix given to setImageMatrix instead of fitting
		// the image itself.
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	final Bitmap getDisplayBitmap() {
		return displayBitmap;
	}

	final void setDisplayBitmap(Bitmap bitmap) {
		displayBitmap = bitmap;
		setImageBitmap(bitmap);
		// The zoom is cleared first so a new bitmap starts unzoomed; fitBitmap then sizes the base
		// for it.
		zoomMatrix.reset();
		fitBitmap();
	}

	@Override
	public Matrix getImageMatrix() {
		// One shared object is rewritten on every call, so a caller holding it sees later changes;
		// CropHighlight copies it for that reason.
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(zoomMatrix);
		return displayMatrix;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Before the first layout the width and height are 0, so the base stays identity until
		// this refit.
		fitBitmap();
	}

	private void fitBitmap() {
		baseMatrix.reset();
		if (displayBitmap != null && getWidth() > 0 && getHeight() > 0) {
			// Example: a 300x200 bitmap in a 320x400 view gets min(1.067, 2) = 1.067, so it is
			// drawn 320x213 and moved down (400-213)/2 = 93.
			float scale = Math.min((float) getWidth() / displayBitmap.getWidth(), (float) getHeight() / displayBitmap.getHeight());
			baseMatrix.postScale(scale, scale);
			baseMatrix.postTranslate((getWidth() - displayBitmap.getWidth() * scale) / 2F, (getHeight() - displayBitmap.getHeight() * scale) / 2F);
		}
		setImageMatrix(getImageMatrix());
	}

	final float getScale() {
		zoomMatrix.getValues(values);
		// Reads only the zoom part, so 1 means no zoom beyond the fit; scaleAround always scales x
		// and y alike.
		return values[Matrix.MSCALE_X];
	}

	// Keeps the bitmap centred on an axis where it is smaller than the view, and keeps its edges
	// on the view's edges on an axis where it is larger.
	final void center() {
		if (displayBitmap == null) {
			return;
		}
		RectF rect = new RectF(0, 0, displayBitmap.getWidth(), displayBitmap.getHeight());
		getImageMatrix().mapRect(rect);
		float dx = 0;
		float dy = 0;
		// Example: a 200-wide image at left 50 in a 320-wide view gets dx = 60 - 50 = 10; a
		// 400-wide image at left 20 gets dx = -20.
		if (rect.width() < getWidth()) {
			dx = (getWidth() - rect.width()) / 2F - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < getWidth()) {
			dx = getWidth() - rect.right;
		}
		if (rect.height() < getHeight()) {
			dy = (getHeight() - rect.height()) / 2F - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < getHeight()) {
			dy = getHeight() - rect.bottom;
		}
		translateBy(dx, dy);
	}

	final void zoomTo(float scale, float centerX, float centerY) {
		// Dividing by the current zoom makes scale absolute: at zoom 2, zoomTo(3) scales by 1.5
		// around the point.
		scaleAround(scale / getScale(), centerX, centerY);
		center();
	}

	final void panBy(float dx, float dy) {
		// Unlike zoomTo, no center follows, so a pan can leave gaps at the edges until center is
		// called.
		translateBy(dx, dy);
	}

	protected void translateBy(float dx, float dy) {
		zoomMatrix.postTranslate(dx, dy);
		setImageMatrix(getImageMatrix());
	}

	protected void scaleAround(float scale, float centerX, float centerY) {
		zoomMatrix.postScale(scale, scale, centerX, centerY);
		setImageMatrix(getImageMatrix());
	}
}
