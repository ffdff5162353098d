/*
 * Keeps the ordered list of desktop app icons and persists it to a private save.dat file.
 * Positions use one wide coordinate space: an item on screen n has its left offset by n times the
 * screen width, so each hit test adds that offset to the touch x first. Later list entries count
 * as on top, because every hit test scans from the end. load restores only position and class
 * name, and addApp with a matching class name routes to updateApp, which fills in activity, icon
 * and label. Of the mutators, only placeItem calls save itself.
 */
package cynorel.PhotoFrameWidget.container;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class DesktopItemStore
{
	/**
	 * Grid size of 5 columns and 6 rows, set in the constructor and used by placeItem to snap
	 * positions.
	 */
	public int columns;
	/**
	 * AppItem entries in draw and save order; hit tests scan from the end, so the last matching
	 * entry wins.
	 */
	ArrayList items;
	private Context context;
	private ScreenMetrics metrics;
	private String savePath;
	public int rows;
	public int cellWidth;
	public int iconWidth;
	public int cellHeight;
	private int pendingIndex;
	
	public DesktopItemStore(Context context)
	{
		this.items = new ArrayList();
		this.savePath = "/data/data/cynorel/homescreenex/save.dat";
		this.pendingIndex = -1;
		
		this.context = context;
		this.metrics = new ScreenMetrics(this.context);
		this.columns = 5;
		this.rows = 6;
		// Every branch divides width by columns+1 and height by rows+1, and only the iconWidth
		// padding differs: 8 px at width 320, 12 otherwise. At 480x800 this gives cellWidth 80,
		// iconWidth 92 and cellHeight 114.
		if (this.metrics.screenWidth != 480)
		{
			if (this.metrics.screenWidth != 320) {
				this.cellWidth = (this.metrics.screenWidth / (this.columns + 1));
				this.iconWidth = (this.cellWidth + 12);
				this.cellHeight = (this.metrics.screenHeight / (this.rows + 1));
			} else {
				this.cellWidth = (this.metrics.screenWidth / (this.columns + 1));
				this.iconWidth = (this.cellWidth + 8);
				this.cellHeight = (this.metrics.screenHeight / (this.rows + 1));	
			}
		} else {
			this.cellWidth = (this.metrics.screenWidth / (this.columns + 1));
			this.iconWidth = (this.cellWidth + 12);
			this.cellHeight = (this.metrics.screenHeight / (this.rows + 1));			
		}
	}

	/**
	 * Returns the topmost item whose cell box strictly contains the point, with the box shifted
	 * down by metrics.margin. Items from addApp and load carry slotId 1 or more, so a returned
	 * slotId of 0 marks a miss; that fresh item is not added to the list.
	 */
	public final AppItem findItemAt(int screen, int x, int y)
	{
		// Example: with screenWidth 480, screen 1 and x 100, the test x is 580, which matches
		// items placed on the second screen.
		x += (this.metrics.screenWidth * screen);
		AppItem item = null;
		for (int i = this.items.size() - 1; i >= 0; i--)
		{
			item = (AppItem) this.items.get(i);			
			
			if ((x <= item.left) || (x >= item.left + this.cellWidth) || (y <= item.top + this.metrics.margin) || (y >= item.top + this.cellHeight + this.metrics.margin)) {
				continue;
			}
			return (AppItem) this.items.get(i);
		}
		
		return new AppItem(this);
	}

	/**
	 * Clears only highlighted; selected flags keep their values.
	 */
	public final void clearSelection()
	{
		int i = 0;
		for (int j = this.items.size(); i < j; i++) {
			((AppItem) this.items.get(i)).highlighted = false;
		}
	}
	
	// Moves the contents of the item at index to the end of the list, shifting the following items forward
	public final void removeAt(int index)
	{
		// Only field values move, while the AppItem objects, their slotId and owner stay at their
		// indices. Labels A, B, C with index 0 become B, C, A. The last index, anything beyond it
		// and negative indices leave the list unchanged.
		int j = this.items.size();
		if (j - 1 <= index) {
			return;
		}
		
		if (index < 0) {
			return;
		}
		
		// Snapshot of the entry at index, written into the last entry once the loop has shifted
		// the rest down.
		Drawable icon = ((AppItem) this.items.get(index)).icon;
		ActivityInfo activity = ((AppItem) this.items.get(index)).activity;
		boolean selected = ((AppItem) this.items.get(index)).selected;
		boolean highlighted = ((AppItem) this.items.get(index)).highlighted;
		int left = ((AppItem) this.items.get(index)).left;
		int top = ((AppItem) this.items.get(index)).top;
		String label = ((AppItem) this.items.get(index)).label;
		String className = ((AppItem) this.items.get(index)).className;

		int k = index;
		while (k < j - 1) {
			((AppItem) this.items.get(k)).icon = ((AppItem) this.items.get(k + 1)).icon;
			
			((AppItem) this.items.get(k)).activity = ((AppItem) this.items.get(k + 1)).activity;
			((AppItem) this.items.get(k)).selected = ((AppItem) this.items.get(k + 1)).selected;
			((AppItem) this.items.get(k)).highlighted = ((AppItem) this.items.get(k + 1)).highlighted;
			((AppItem) this.items.get(k)).left = ((AppItem) this.items.get(k + 1)).left;
			((AppItem) this.items.get(k)).top = ((AppItem) this.items.get(k + 1)).top;
			((AppItem) this.items.get(k)).label = ((AppItem) this.items.get(k + 1)).label;
			((AppItem) this.items.get(k)).className = ((AppItem) this.items.get(k + 1)).className;
			
			k++;
		}
		
		((AppItem) this.items.get(j - 1)).icon = icon;
		((AppItem) this.items.get(j - 1)).activity = activity;
		((AppItem) this.items.get(j - 1)).selected = selected;
		((AppItem) this.items.get(j - 1)).highlighted = highlighted;
		((AppItem) this.items.get(j - 1)).left = left;
		((AppItem) this.items.get(j - 1)).top = top;
		((AppItem) this.items.get(j - 1)).label = label;
		((AppItem) this.items.get(j - 1)).className = className;
	}

	// Snaps the item with the given id to the grid cell under (x, y) and saves the layout
	public final void placeItem(int id, int screen, int x, int y)
	{
		// Snapping uses screenWidth/columns, not the constructor's cellWidth, so at width 480
		// colWidth is 96. Row height excludes the bottom bar.
		int colWidth = this.metrics.screenWidth / this.columns;
		int rowHeight = (this.metrics.screenHeight - HomeScreen.bottomBar.height) / this.rows;

		int adjustedY = y - 30;
		int i = 0;
		// Every item with a matching slotId is moved, and save runs even when none matches.
		for (int j = this.items.size(); i < j; i++) {
			if (((AppItem) this.items.get(i)).slotId != id) {
				continue;
			}
			
			// Integer division truncates toward zero, so adjustedY just below 0 still gives row 0.
			// Lower values give a negative top, which the clamp below resets to 0.
			int row = adjustedY / rowHeight;
			if (row >= this.rows - 1) {
				row = this.rows - 1;
			}
			
			((AppItem) this.items.get(i)).left = (x / colWidth * colWidth + (this.metrics.screenWidth * screen) + rows);
			((AppItem) this.items.get(i)).top = (row * rowHeight);
			// Example: with colWidth 96, rows 6 and screen 0, x 250 snaps to 192 and then becomes
			// 198. A left below rows is raised to rows, and one past three screen widths is pulled
			// back inside.
			if (((AppItem) this.items.get(i)).left < rows) {
				((AppItem) this.items.get(i)).left = rows ;
			}
			if (((AppItem) this.items.get(i)).left > this.metrics.screenWidth * 3) {
				((AppItem) this.items.get(i)).left = (this.metrics.screenWidth * 3 - rows - colWidth);
			}
			if (((AppItem) this.items.get(i)).top < 0) {
				((AppItem) this.items.get(i)).top = 0;
			}
			// A top below the area above the bottom bar is set to the last row.
			if (((AppItem) this.items.get(i)).top > this.metrics.screenHeight - HomeScreen.bottomBar.height) {
				((AppItem) this.items.get(i)).top = (rowHeight * (this.rows - 1));
			}			
		}
		this.save();
	}

	/**
	 * Moves the topmost item hit at (x, y) so its cell is centred on newX and its iconWidth box on
	 * newY, in all-screens coordinates. Nothing is saved here, and a miss changes nothing.
	 */
	public final void dragItem(int screen, int x, int y, int newX, int newY)
	{
		x += (this.metrics.screenWidth * screen);

		for (int i = this.items.size() - 1; i >= 0; i--)
		{
			AppItem item = (AppItem) this.items.get(i);
			
			if ((x <= item.left) || (x >= (item.left + this.cellWidth)) || (y <= item.top + this.metrics.margin) || (y >= item.top + this.cellHeight + this.metrics.margin)) {
				continue;
			}
			
			item.left = (newX - this.cellWidth / 2 + (this.metrics.screenWidth * screen));
			item.top = (newY - this.iconWidth / 2);
				
			break;
		}
	}

	/**
	 * An entry with the same class name keeps its position and only gets the new activity, icon
	 * and label; otherwise a new entry is centred on (x, y) on the given screen. Every listed
	 * className must be non-null, since containsName calls equals on it.
	 */
	public final void addApp(String packageName, int screen, int x, int y, ActivityInfo actInfo, Drawable appIcon)
	{
		if (this.containsName(actInfo.name) == true) {
			this.updateApp(packageName, actInfo, appIcon);
		} else {
			AppItem itemObj = new AppItem(this);
			// slotId is 1-based and one above the highest slotId in use.
			itemObj.slotId = this.nextSlotId();
			itemObj.activity = actInfo;
			itemObj.icon = appIcon;
			itemObj.left = (x - this.cellWidth / 2 + (this.metrics.screenWidth * screen));
			itemObj.top = (y - this.iconWidth / 2);
			itemObj.label = packageName;
			itemObj.className = actInfo.name;
			
			this.items.add(itemObj);
		}
	}

	/**
	 * Scans every item for the highest slotId, so an empty list yields 1 and ids {1, 4} yield 5.
	 * Ids below the current highest are not reused.
	 */
	private int nextSlotId()
	{
		int max = 0;
		for (int i = 0; i < this.items.size(); i++) {
			if (((AppItem) this.items.get(i)).slotId > max) {
				max = ((AppItem) this.items.get(i)).slotId;
			}
		}
		return max + 1;
	}

	/**
	 * Items with a null activity, such as those restored by load before updateApp runs, are
	 * skipped rather than compared.
	 */
	public final boolean containsActivity(ActivityInfo className)
	{
		int nItemSize = this.items.size();
		int nIdx = 0; 
		for ( nIdx = 0; nIdx < nItemSize ; nIdx++ )
		{
			if ( ( ( (AppItem)this.items.get(nIdx)).activity != null) && ( (AppItem)this.items.get(nIdx)).activity.name.equals(className.name) )
			{
				return true;
			}
		}
		return false;
	}

	public final boolean containsName(String className)
	{
		int nItemSize = this.items.size();
		int nIdx = 0; 
		for ( nIdx = 0; nIdx < nItemSize ; nIdx++ )
		{
			if ( ( (AppItem)this.items.get(nIdx)).className.equals(className) )
			{
				return true;
			}
		}		
		return false;
	}

	/**
	 * Updates only the first entry with this class name and reports whether one was found;
	 * position and slotId are kept.
	 */
	public final boolean updateApp(String packageName, ActivityInfo actInfo, Drawable appIcon)
	{
		int nItemSize = this.items.size();
		int nIdx = 0; 
		for ( nIdx = 0; nIdx < nItemSize ; nIdx++ )
		{
			if ( ( (AppItem)this.items.get(nIdx)).className.equals(actInfo.name) )
			{
				( (AppItem)this.items.get(nIdx)).activity = actInfo;
				( (AppItem)this.items.get(nIdx)).icon = appIcon;
				( (AppItem)this.items.get(nIdx)).label = packageName;
				return true;
			}
		}		
		return false;
	}

	/**
	 * Returns the last entry with selected set, or a new unlisted AppItem with slotId 0 when none
	 * is.
	 */
	public final AppItem findSelected()
	{	
		int nItemSize = this.items.size() - 1;
		int nIdx = 0; 
		for ( nIdx = nItemSize; nIdx >= 0 ; nIdx-- )
		{
			if ( ( (AppItem)this.items.get(nIdx)).selected )
			{
				return (AppItem)this.items.get(nIdx);				
			}
		}		
		return new AppItem(this);
	}

	/**
	 * Removes the topmost entry hit, using the same box as findItemAt, and reports whether one was
	 * removed; the file is not rewritten here.
	 */
	public final boolean removeItemAt(int screen, int x, int y)
	{
		x += (this.metrics.screenWidth * screen);

		for (int i = this.items.size() - 1; i >= 0; i--)
		{
			AppItem item = (AppItem) this.items.get(i);
			
			if ((x <= item.left) || (x >= (item.left + this.cellWidth)) || (y <= item.top + this.metrics.margin) || (y >= item.top + this.cellHeight + this.metrics.margin)) {
				continue;
			}
			
			this.items.remove(i);
			return true;
		}
		return false;
	}
	
	// Format: "count;" followed by "left;top;className;" for each item
	public final void save()
	{
		try
		{
			// MODE_PRIVATE replaces the file, so each save writes the whole list. For example:
			// "1;96;114;a.Main;". Every item needs a non-null className.
			FileOutputStream saveFile = this.context.openFileOutput("save.dat", Context.MODE_PRIVATE);
			String localSaveData = "";
			int count = this.items.size();
			// The count comes first so that load knows how many left;top;className triples to
			// read.
			localSaveData = localSaveData + String.format("%d;", Integer.valueOf(count));
			for (int i = 0; i < count; i++)
			{
				AppItem item = (AppItem) this.items.get(i);
				
				localSaveData = localSaveData + String.format("%d;%d;", Integer.valueOf(item.left), Integer.valueOf(item.top));

				localSaveData = localSaveData + item.className + ";";
			}
			try
			{
				// getBytes uses the platform default charset, as does the String constructor in
				// load. A failed write is only printed, and the stream is still closed.
				saveFile.write(localSaveData.getBytes());
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			saveFile.close();
		}
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
		}
		catch (IOException e2)
		{
			e2.printStackTrace();
		}
	}

	/**
	 * Appends to items without clearing them, so a second call duplicates the list. Each entry
	 * gets only left, top and className; activity, icon and label stay null until updateApp fills
	 * them.
	 */
	public final void load()
	{
		// The file is read with a single read into this buffer, and unused bytes stay zero after
		// the last field, past where the count-driven loop stops.
		byte[] localSaveData = new byte[10005];

		try
		{
			// A missing file prints a stack trace and leaves items unchanged.
			FileInputStream saveFile = this.context.openFileInput("save.dat");
			
			saveFile.read(localSaveData);
			
			saveFile.close();

			String str1 = new String(localSaveData);
			
			int pos1 = str1.indexOf(";");
			// An empty file has no ';', so nothing is loaded.
			if (pos1 < 0)
				return;
			
			int j = Integer.parseInt(str1.substring(0, pos1));
			

			str1 = str1.substring(pos1 + 1);
			
			for (int k = 0; k < j; k++)
			{
				AppItem item = new AppItem(this);
				
				// slotId follows the list size, so loading into an empty list numbers entries 1,
				// 2, 3 in file order.
				item.slotId = (this.items.size() + 1);
				
				// For "2;10;20;a.X;30;40;b.Y;", after the count the loop reads 10, 20 and a.X,
				// then 30, 40 and b.Y, cutting the string after each ';'.
				pos1 = str1.indexOf(";");
				int curIndex = 0;

				// A non-numeric field throws NumberFormatException, which the catch blocks below
				// do not handle.
				item.left = Integer.parseInt(str1.substring(curIndex, pos1));

				curIndex = pos1 + 1;
				str1 = str1.substring(curIndex);
				pos1 = str1.indexOf(";");

				item.top = Integer.parseInt(str1.substring(0, pos1));

				curIndex = pos1 + 1;
				str1 = str1.substring(curIndex);
				pos1 = str1.indexOf(";");
				item.className = str1.substring(0, pos1);
				
				curIndex = pos1 + 1;
				str1 = str1.substring(curIndex);

				this.items.add(item);
			}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e2)
		{
			e2.printStackTrace();
		}
	}
}
