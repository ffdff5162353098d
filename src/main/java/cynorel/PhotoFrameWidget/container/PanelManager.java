/*
 * Creates the button and settings holders, fills the five open/close icon slots, with slots 3 and
 * 4 repeating the first pair, and maps a touch point to the index of an item in a paged grid.
 */
package cynorel.PhotoFrameWidget.container;

import cynorel.PhotoFrameWidget.R;

public final class PanelManager {

	public PanelButtons buttons = null;
	public PanelSettings settings = null;

	public ScreenMetrics screen = null;
	
	public PanelManager()
	{
		this.buttons = new PanelButtons(this);
		this.settings = new PanelSettings(this);
		
		this.buttons.openIcons[0] = R.drawable.panelbuttonopen1;
		this.buttons.closeIcons[0] = R.drawable.panelbuttonclose1;

		this.buttons.openIcons[1] = R.drawable.panelbuttonopen2;
		this.buttons.closeIcons[1] = R.drawable.panelbuttonclose2;

		this.buttons.openIcons[2] = R.drawable.panelbuttonopen3;
		this.buttons.closeIcons[2] = R.drawable.panelbuttonclose3;

		this.buttons.openIcons[3] = R.drawable.panelbuttonopen1;
		this.buttons.closeIcons[3] = R.drawable.panelbuttonclose1;

		this.buttons.openIcons[4] = R.drawable.panelbuttonopen1;
		this.buttons.closeIcons[4] = R.drawable.panelbuttonclose1;
		
	}
	
	// Returns the index of the item under the given screen point, or -1
	public final int findPanelButtonAt(int clickedPage,
			int nScreenX, int nScreenY) {
	
		// screen must be assigned first, since the constructor leaves it null, and columns and
		// rows must be nonzero. Example: width 480, 4 columns and itemSize 80 give cells 120 wide
		// with a 20 pixel inset, so item 5 on page 0 sits in column 1, row 1, at x 140.
		int appCount = this.settings.items.size();
		
		int nCellW = this.screen.screenWidth / this.settings.columns;
		int nCellH = (this.screen.screenHeight - 50) / this.settings.rows;
		int nSpacing = (nCellW - this.screen.itemSize) / 2;
		
		int i;
		for (i = clickedPage * this.settings.columns * this.settings.rows; i < appCount; i++) {
			int nCellX = i % this.settings.columns;
			int nCellY = (i % (this.settings.columns * this.settings.rows)) / this.settings.columns;
			
			int nItemX, nItemY;
			
			nItemX = nCellX * nCellW + nSpacing;
			// Rows start 105 pixels down; a hit includes both edges and 20 extra pixels below the
			// icon.
			nItemY = nCellY * nCellH + 5 + 100;
			
			if ((nScreenX >= nItemX) && (nScreenX <= nItemX + this.screen.itemSize)) {
				if ((nScreenY >= nItemY) && (nScreenY <= nItemY + this.screen.itemSize + 20)) {
					return i;
				}
			}
		}
		
		return -1;
	}
}
