/*
 * Receives keyboard or trackball selection changes on the file list and ignores them, so moving
 * the focus alone does not select a file.
 */
package cynorel.PhotoFrameWidget.Folder;

import android.view.View;
import android.widget.AdapterView;

final class ItemSelectedListener implements AdapterView.OnItemSelectedListener
{
	final MyFileListView owner;

	ItemSelectedListener(MyFileListView myfilelistview)
	{
		owner = myfilelistview;
	}

	public final void onItemSelected(AdapterView parent, View v, int position, long id)
	{

	}

	public final void onNothingSelected(AdapterView parent)
	{

	}
}
