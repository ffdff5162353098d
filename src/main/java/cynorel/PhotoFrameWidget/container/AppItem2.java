/*
 * Holds one listed activity's label, ActivityInfo and icon, plus selected and checked flags that
 * start false, tied to its owning PanelManager.
 */
package cynorel.PhotoFrameWidget.container;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;

public final class AppItem2 {

	public String label = null;
	public ActivityInfo activityInfo = null;
	public Drawable icon = null;

	public boolean selected;
	public boolean checked;

	final PanelManager panelManager;
	public AppItem2(PanelManager panelManager)
	{
		this.panelManager = panelManager;
		this.selected = false;
		this.checked = false;
	}
	
}
