/*
 * Labelled entry that FrameOptions.addItem appends to its style's list; slot, left, row and column
 * start at zero.
 */
package cynorel.PhotoFrameWidget.container;

public final class FrameItem
{
	public int row;
	public int col;
	public String label;
	public int slot;
	public int left;
	
	final FrameOptions owner;

	public FrameItem(FrameOptions owner)
	{
		this.owner = owner;
		this.slot = 0;
		this.left = 0;
		this.row = 0;
		this.col = 0;
	}
}
