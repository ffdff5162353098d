/*
 * Supplies file list rows to the ListView from a list of FileItem rows, and highlights the row
 * whose name equals the last part of the selected path. setItems keeps the given list itself, so
 * the caller's later changes to it show up after notifyDataSetChanged.
 */
package cynorel.PhotoFrameWidget.Folder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public final class FileListAdapter extends BaseAdapter
{
	private String selectedName = "";
	private List items = new ArrayList();
	private Context context;

	public FileListAdapter(Context context)
	{
		super();
		this.context = context;
	}

	/**
	 * Keeps only the text after the last slash. "/sdcard/DCIM/a.jpg" loses one leading segment per
	 * pass, through "DCIM/a.jpg" to "a.jpg", and a path with no slash is kept whole.
	 */
	public final void setSelectedPath(String path)
	{
		int index = 1;
		while (index >= 0)
		{
			index = path.indexOf("/");

			if (index >= 0)
			{
				if (path.length() > 0)
					path = path.substring(index + 1);

				continue;
			}
		}

		this.selectedName = path;
	}

	public final void setItems(List list)
	{
		items = list;
	}

	public final int getCount()
	{
		return items.size();
	}

	public final Object getItem(int position)
	{
		return items.get(position);
	}

	public final long getItemId(int position)
	{
		// The id is the position, which MyFileListView.selectItem uses as an index into its items.
		return position;
	}

	/**
	 * A new view gets its label and icon in the constructor. Every view is then relabelled and its
	 * highlight is set here.
	 */
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		FileItemView itemView;
		if (convertView == null)
		{
			itemView = new FileItemView(context, ((FileItem) items.get(position)));
		}
		else
		{
			itemView = (FileItemView) convertView;
		}

		String fileName = ((FileItem) (items.get(position))).getPath();

		if (fileName.subSequence(0, 1).equals("/"))
		{
			fileName = fileName.substring(1);
		}

		itemView.setLabel(fileName);
		itemView.setIcon(((FileItem) (items.get(position))).getIcon());

		// Both branches set the background, since a reused view may still carry the highlight of
		// another row.
		if (selectedName.equals(fileName))
		{
			itemView.setBackgroundColor(Color.argb(255, 0x44, 0x44, 0x44));
		}
		else
		{

			itemView.setBackgroundColor(0x00000000);
		}

		return itemView;
	}
}
