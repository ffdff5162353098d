/*
 * Context-menu info for a grid cell: the cell, its span, the touch and drop points and a list of
 * vacant cells. setOccupancy either fills that list from an occupancy map through
 * CellLayout.findVacantCells or resets it when no cell is set.
 */
package cynorel.PhotoFrameWidget.container;

import android.view.ContextMenu;
import android.view.View;

import java.lang.reflect.Array;
import java.util.ArrayList;

public final class CellInfo implements ContextMenu.ContextMenuInfo
{
	public int cellX;
	public int cellY;
	public int spanX;
	public int spanY;
	public boolean valid;
	int dropX;
	int dropY;
	public int screen;
	View view;
	int touchX;
	int touchY;
	ArrayList vacantCells;

	public final void setOccupancy(boolean[] arrayOfBoolean, int xCount, int yCount)
	{
		// A negative cellX or cellY means no cell, so the touch and drop coordinates become
		// Integer.MIN_VALUE and the vacant list is empty.
		if ((this.cellX >= 0) && (this.cellY >= 0))
		{
			// Convert the row-major flat array into an [x][y] grid
			boolean[][] arrayOfBooleans = (boolean[][]) (boolean[][]) Array.newInstance(Boolean.TYPE, new int[]
			{ xCount, yCount });
			for (int y = 0; y < yCount; y++)
			{
				for (int x = 0; x < xCount; x++)
				{
					// Example: with xCount 4, cell (1, 2) reads flat index 2*4+1 = 9, so the array
					// needs at least xCount*yCount entries.
					arrayOfBooleans[x][y] = arrayOfBoolean[(y * xCount + x)];
				}
			}
			CellLayout.findVacantCells(this, this.cellX, this.cellY, xCount, yCount, arrayOfBooleans);
		} else
		{
			this.dropX = (this.touchY = this.touchX = this.dropY = -2147483648);
			this.vacantCells = new ArrayList();
		}
	}

	public final String toString()
	{
		return 
			"Cell[view=" + (this.view == null ? "null" : this.view.getClass()) + 
			", x=" + this.cellX + 
			", y=" + this.cellY + 
			"]";
	}
}
