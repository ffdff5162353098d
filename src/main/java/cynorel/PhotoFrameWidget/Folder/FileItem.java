/*
 * Holds one list row: its displayed path and its icon. Rows sort by their path string, and
 * compareTo throws IllegalArgumentException when this row's path is null.
 */
package cynorel.PhotoFrameWidget.Folder;

import android.graphics.drawable.Drawable;

public final class FileItem implements Comparable
{

	private String path = "";
	private boolean visible = true;
	private Drawable icon;

	public FileItem(String newPath, Drawable newIcon)
	{
		icon = newIcon;
		path = newPath;
	}

	public final String getPath()
	{
		return path;
	}

	public final Drawable getIcon()
	{
		return icon;
	}

	public final int compareTo(Object other)
	{
		if (this.path != null)
		{
			return this.path.compareTo(((FileItem) other).path);
		}

		throw new IllegalArgumentException();
	}
}
