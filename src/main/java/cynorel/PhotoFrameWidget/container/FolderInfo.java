/*
 * Settings for one widget's folder, stored per slot by ContainerPrefs; a new folder starts with
 * five columns, no wallpaper and empty strings.
 */
package cynorel.PhotoFrameWidget.container;

public final class FolderInfo
{
	public String backImagePath;
	public int maxColumns;
	public boolean useWallpaper;
	public int widgetId;
	public int iconPosition;
	public String folderName;

	public FolderInfo()
	{
		this.widgetId = -1;
		this.backImagePath = "";
		this.folderName = "";
		this.useWallpaper = false;
		this.iconPosition = 0;
		this.maxColumns = 5;
	}
}
