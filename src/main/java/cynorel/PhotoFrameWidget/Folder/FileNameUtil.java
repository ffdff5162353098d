package cynorel.PhotoFrameWidget.Folder;

/**
 * File name helper of the file browser.
 */
public class FileNameUtil
{
	/**
	 * Returns the text after the last ".", or the whole name when there is no dot.
	 */
	public final String getExtension(String path)
	{
		return path.substring(path.lastIndexOf('.') + 1);
	}
}
