/*
 * Mutable record of one desktop app icon: its activity, icon, label, class name and position, and
 * a slotId that stays 0 until DesktopItemStore assigns one.
 */
package cynorel.PhotoFrameWidget.container;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;

public final class AppItem
{	
	final DesktopItemStore owner;
	public boolean selected;
	public boolean highlighted;
	public ActivityInfo activity;
	public Drawable icon;
	public int slotId;
	public int left;
	public int top;
	public String label;
	public String className;

	public AppItem(DesktopItemStore owner)
	{			
		this.owner = owner;
		this.slotId = 0;
		this.selected = false;
		this.highlighted = false;
		this.left = 0;
		this.top = 0;
	}
}
