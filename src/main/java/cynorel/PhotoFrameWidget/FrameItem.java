/*
 * Mutable record of one item's geometry, rotation and paints. Each field is public and starts at
 * zero or null until a caller sets it.
 */
package cynorel.PhotoFrameWidget;

import android.graphics.Paint;
import android.graphics.PointF;

public class FrameItem {
	public float left = 0.0f;
	public float top = 0.0f;
	public float width = 0.0f;
	public float height = 0.0f;
	public float angle = 0.0f;
	public int kind = 0;
	public PointF center = null;
	public Paint fillPaint = null;
	public Paint handle0Paint = null;
	public Paint handle1Paint = null;
	public Paint handle2Paint = null;
	public Paint handle3Paint = null;
}
