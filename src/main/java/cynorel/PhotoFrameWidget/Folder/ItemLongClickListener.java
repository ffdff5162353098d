package cynorel.PhotoFrameWidget.Folder;

import android.view.View;
import android.widget.AdapterView;

/**
 * Selects the row, then previews it if it is a jpg or png. Returning true consumes the event.
 */
final class ItemLongClickListener implements AdapterView.OnItemLongClickListener
{
	final MyFileListView owner;

	ItemLongClickListener(MyFileListView myfilelistview)
	{
		owner = myfilelistview;
	}

	public final boolean onItemLongClick(AdapterView parent, View v, int position, long id)
	{
		owner.selectItem(id);
		owner.openPreview();
		return true;
	}
}
