/*
 * Frame drawing sizes plus the FrameItem list; the constructor reads owner.screen, and
 * FrameOptions later replaces marginTop with its column width.
 */
package cynorel.PhotoFrameWidget.container;

import java.util.ArrayList;

public final class FrameStyle
{
	public int width;
	public int marginTop;
	public int titleHeight;
	public int columns;
	public int iconSize;
	ArrayList items;
	final FrameOptions owner;

	public FrameStyle(FrameOptions owner)
	{
		this.owner = owner;
		
		this.width = this.owner.screen.screenWidth;
		this.marginTop = 50;
		this.titleHeight = 63;
		this.columns = 7;
		this.iconSize = 155;
		
		this.items = new ArrayList();
	}
}
