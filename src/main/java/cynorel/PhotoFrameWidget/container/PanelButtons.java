/*
 * Holds five open and five close drawable ids, filled in by PanelManager, and a fixed panel width
 * of 430, height of 24 and handle size of 70.
 */
package cynorel.PhotoFrameWidget.container;

public final class PanelButtons {

	public int[] openIcons = null;
	public int[] closeIcons = null;
	public int panelWidth;
	public int panelHeight;
	public int handleSize;
	
	final PanelManager panelManager;
	public PanelButtons(PanelManager panelManager)
	{
		this.openIcons = new int[5];
		this.closeIcons = new int[5];
		
		this.panelWidth = 430;
		this.panelHeight = 24;
		this.handleSize = 70;
		this.panelManager = panelManager;
	}
}
