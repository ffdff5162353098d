/*
 * Passes a tap on a list row to MyFileListView.selectItem, using the row id, which the adapter
 * sets equal to the position.
 */
package cynorel.PhotoFrameWidget.Folder;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener
{
	final MyFileListView owner;

	ItemClickListener(MyFileListView myfilelistview)
	{
		owner = myfilelistview;
	}

	public final void onItemClick(AdapterView parent, View v, int position, long id)
	{
		owner.selectItem(id);
	}
}
