/*
 * LinearLayout params that also carry cellX and cellY, which MyLayout.onLayout uses as the child's
 * pixel offset.
 */
package cynorel.PhotoFrameWidget.container;

import android.widget.LinearLayout;

public final class CellLayoutParams extends LinearLayout.LayoutParams
{
	public int cellX;
	public int cellY;

	public CellLayoutParams(int width, int height, int cellX, int cellY)
	{
		super(width, height);
		this.cellX = cellX;
		this.cellY = cellY;
	}
}
