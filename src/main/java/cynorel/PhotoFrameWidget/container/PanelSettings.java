/*
 * Holds a panel's position, edge, item size and alpha, a grid of 4 columns by 5 rows, and the item
 * list that PanelManager's hit test counts; selectedIndex starts at -1.
 */
package cynorel.PhotoFrameWidget.container;

import java.util.ArrayList;

public final class PanelSettings {
	public int panelX;
	public int panelY;
	public PanelDirection direction;
	public int itemWidth;
	public int itemHeight;
	public int alpha;

	ArrayList items = null;
	ArrayList appList = null;
	
	public int selectedIndex;
	public int rows, columns;
	
	final PanelManager panelManager;
	public PanelSettings(PanelManager panelManager)
	{
		this.panelX = 70;
		this.panelY = 712;
		this.panelManager = panelManager;
		this.direction = PanelDirection.PANEL_DIRECTION_LEFT;
		this.itemWidth = 163;
		this.itemHeight = 107;
		this.alpha = 255;
		this.items = new ArrayList();
		this.selectedIndex = -1;
		this.columns = 4;
		this.rows = 5;
		
		this.appList = new ArrayList();
	}
}
