/*
 * Reads and writes per-widget folder settings in the "savecontaineroptiondata" preferences, where
 * each of 150 numbered slots holds one folder's keys with the slot number appended. loadFolder
 * finds a widget id through findWidgetSlot. On a miss it stores a default FolderInfo in the first
 * free slot and returns it; on a hit it rebuilds the FolderInfo from that slot's keys. A separate
 * "savecontainerdata" file holds the title flag.
 */
package cynorel.PhotoFrameWidget.container;

import android.content.Context;
import android.content.SharedPreferences;

import cynorel.PhotoFrameWidget.R;

public final class ContainerPrefs
{
	private final int maxWidgets = 150;

	/**
	 * Absolute difference: distance(3, 7) and distance(7, 3) both give 4.
	 */
	public static float distance(float a, float b)
	{
		if (a > b)
			return a - b;
		
		return b - a;
	}

	public static FolderInfo loadFolder(Context context, int widgetId)
	{
		int slot = findWidgetSlot(context, widgetId);
		// No slot holds this id, so defaults go to the first slot whose nWidgetID is missing or
		// -1. When all 150 are taken nothing is written, but the defaults are still returned.
		if (slot == -1) {
			FolderInfo folderInfo = new FolderInfo();
			folderInfo.widgetId = widgetId;
			folderInfo.folderName = context.getString(R.string.widget_folder);

			int widgetID = findWidgetSlot(context, folderInfo.widgetId);

			int dstSlot = widgetID;
			if (widgetID == -1) {
				// Look for the first free slot
				SharedPreferences prefs1 = context.getSharedPreferences("savecontaineroptiondata", 0);
				for (int i = 0; i < 150; i++) {
					int nGetWidgetId = prefs1.getInt("nWidgetID" + i, -1);
					
					if (nGetWidgetId == -1) {
						dstSlot = i;
						break;
					}
				}
			}
			if (dstSlot != -1) {
				SharedPreferences.Editor prefs = context.getSharedPreferences("savecontaineroptiondata", 0).edit();
				
				prefs.putString("szBackImagePath_" + dstSlot, folderInfo.backImagePath);
				prefs.putBoolean("bUseWallpaper_" + dstSlot, folderInfo.useWallpaper);
				prefs.putInt("nWidgetID" + dstSlot, folderInfo.widgetId);
				prefs.putString("szFolderName_" + dstSlot, folderInfo.folderName);
				prefs.putInt("nWidgetIconPos_" + dstSlot, folderInfo.iconPosition);
				prefs.putInt("nMaxColumn_" + dstSlot, folderInfo.maxColumns);
				
				prefs.commit();
			}
			return folderInfo;
		}

		SharedPreferences prefs = context.getSharedPreferences("savecontaineroptiondata", 0);
		
		FolderInfo folderInfo = new FolderInfo();

		int iValue;
		boolean bValue;
		String strValue;
		strValue = prefs.getString("szBackImagePath_" + slot, "");
		folderInfo.backImagePath = strValue;
		
		// The read defaults (true here, 7 for columns) apply only when a key is absent, because a
		// newly saved slot stores FolderInfo's false and 5.
		bValue = prefs.getBoolean("bUseWallpaper_" + slot, true);
		folderInfo.useWallpaper = bValue;
		
		iValue = prefs.getInt("nWidgetID" + slot, -1);
		folderInfo.widgetId = iValue;
		
		strValue = prefs.getString("szFolderName_" + slot, "");
		folderInfo.folderName = strValue;
		
		iValue = prefs.getInt("nWidgetIconPos_" + slot, 0);
		folderInfo.iconPosition = iValue;
		
		iValue = prefs.getInt("nMaxColumn_" + slot, 7);
		folderInfo.maxColumns = iValue;

		return folderInfo;
	}

	public static boolean isTitleShown(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences("savecontainerdata", 0);

		boolean showTitle = prefs.getBoolean("bShowTitle", false);
		
		return showTitle;
	}
	
	/**
	 * Returns the first slot whose stored nWidgetID equals widgetId; since missing keys read as
	 * -1, a widgetId of -1 matches the first slot with no id stored.
	 */
	private static int findWidgetSlot(Context context, int widgetId)
	{
		SharedPreferences prefs = context.getSharedPreferences("savecontaineroptiondata", 0);

		for (int i = 0; i < 150; i++) {
			int id = prefs.getInt("nWidgetID" + i, -1);

			if (id == widgetId)
				return i;
		}

		return -1;
	}
}
