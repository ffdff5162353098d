/*
 * Frame layout settings derived from the screen size; addItem appends zero-positioned FrameItem
 * entries to style's list.
 */
package cynorel.PhotoFrameWidget.container;

import android.content.Context;

public final class FrameOptions
{
	public FrameStyle style;
	public int itemSize;
	public int selectedIndex;
	public int rowHeight;
	public int columnWidth;
	

	ScreenMetrics screen;

	public FrameOptions(Context context)
	{
		this.selectedIndex = -1;
		this.itemSize = 180;
		this.screen = new ScreenMetrics(context);
		this.style = new FrameStyle(this);

		// style reads screen in its constructor, so screen must be set first. At 480x800,
		// columnWidth 80 replaces style's marginTop of 50, and rowHeight becomes 720.
		this.columnWidth = this.screen.screenWidth / 6;
		this.style.marginTop = this.columnWidth;
		this.rowHeight = this.screen.screenHeight - this.style.marginTop;
	}
	
	public final void addItem(String label, int slot)
	{
		FrameItem item = new FrameItem(this);
		
		item.label = label;		
		item.slot = slot;
		
		item.row = 0;
		item.col = 0;
		
		this.style.items.add(item);
	}
}
