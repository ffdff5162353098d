/*
 * Free block of grid cells: its top-left cell, its span in columns and rows, and a readable
 * toString.
 */
package cynorel.PhotoFrameWidget.container;

final class VacantCell
{
	int cellX;
	int cellY;
	int spanX;
	int spanY;

	public final String toString()
	{
		return 
				"VacantCell[" + 
				"x=" + this.cellX + 
				", y=" + this.cellY + 
				", spanX=" + this.spanX + 
				", spanY=" + this.spanY + 
				"]";
	}
}
