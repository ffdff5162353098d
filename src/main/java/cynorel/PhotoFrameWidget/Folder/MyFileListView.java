/*
 * Browses the file system as a ListView, showing one directory at a time. Each view has a
 * current-folder row, an up-one-level row except at the root, and then the directory's sub-folders
 * and image files, all sorted by name. A tap goes through selectItem, which opens folders and
 * records the chosen path; a long press also previews jpg or png files. The selection is kept in
 * selectedPath, folderPath and selectedIsDir, which FileListActivity reads through the getters.
 * The context must be a FileListActivity, because the title is set on it.
 */
package cynorel.PhotoFrameWidget.Folder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListView;

import cynorel.PhotoFrameWidget.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyFileListView extends ListView
{
	/**
	 * Fixed at RELATIVE, so rows hold each entry's path minus the current directory, such as
	 * "/DCIM" inside "/sdcard".
	 */
	private final PathMode pathMode = PathMode.RELATIVE;
	private List items = new ArrayList();
	private File currentDir = new File("/");
	private boolean selectedIsDir = true;
	private String selectedPath = "";
	private String folderPath = "/";
	private FileNameUtil fileNameUtil = new FileNameUtil();
	/**
	 * When true, plain files are left out of the list, and a folder is only opened if it has a
	 * sub-folder.
	 */
	public boolean hideFiles = false;

	private FileListAdapter adapter = null;

	private Context context;

	public MyFileListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		// The listener fields are assigned before this body runs, because field initializers run
		// right after super, so the setters below receive real listeners.
		loadDirectory(new File("/"));
		setSelection(0);
		setOnItemLongClickListener(longClickListener);
		setOnItemClickListener(clickListener);
		setOnItemSelectedListener(new ItemSelectedListener(this));
	}

	protected AdapterView.OnItemLongClickListener longClickListener = new ItemLongClickListener(this);

	protected AdapterView.OnItemClickListener clickListener = new ItemClickListener(this);

	private static boolean endsWithAny(final String name, final String[] endings)
	{
		for (final String s : endings)
		{
			if (name.endsWith(s))
			{
				return true;
			}
		}
		return false;
	}

	private void goUp()
	{
		// The root has no parent, so going up from there does nothing.
		if (currentDir.getParent() != null)
		{
			loadDirectory(currentDir.getParentFile());
		}
	}

	public final void openPreview()
	{
		if (!selectedIsDir)
		{
			String ending = fileNameUtil.getExtension(selectedPath).toLowerCase();
			if (ending.equals("jpg") || ending.equals("png"))
			{

				Intent intent = new Intent(context, PreviewActivity.class);
				intent.putExtra("FilePath", selectedPath);
				context.startActivity(intent);
			}
		}
	}

	public final void loadDirectory(File file)
	{
		// Files are ignored, which lets selectItem pass any chosen entry here.
		if (!file.isDirectory())
		{
			return;
		}
		// folderPath changes even if the folder cannot be listed; currentDir and the rows change
		// only when it can.
		folderPath = file.getAbsolutePath();
		if (file.listFiles() != null)
		{
			currentDir = file;

			File[] files = file.listFiles();
			if (files != null)
			{
				items.clear();

				items.add(new FileItem(context.getString(R.string.current_dir), getResources().getDrawable(
						R.drawable.folder)));
				if (currentDir.getParent() != null)
				{
					items.add(new FileItem(context.getString(R.string.up_one_level), getResources().getDrawable(
							R.drawable.uponelevel)));
				}

				for (final File file1 : files)
				{
					boolean bIsImage = false;
					boolean bIsDir = false;
					Drawable drawable = null;
					if (file1.isDirectory())
					{
						// Folders whose absolute path contains "PhotoFrameData" after its first
						// character are hidden.
						if (file1.getAbsolutePath().indexOf("PhotoFrameData") > 0)
						{
							continue;
						}

						drawable = getResources().getDrawable(R.drawable.folder);
						bIsDir = true;
					}
					else
					{
						if (hideFiles)
						{
							continue;
						}

						String name = file1.getName();
						if (name.indexOf("._") == 0)
						{
							continue;
						}

						// Icons are picked by a case-sensitive suffix match against the ending
						// arrays, but only images and folders are added below.
						if (endsWithAny(name, getResources().getStringArray(R.array.fileEndingImage)))
						{
							drawable = getResources().getDrawable(R.drawable.image);
							bIsImage = true;
						}
						else if (endsWithAny(name, getResources().getStringArray(R.array.fileEndingWebText)))
						{
							drawable = getResources().getDrawable(R.drawable.webtext);
						}
						else if (endsWithAny(name, getResources().getStringArray(R.array.fileEndingPackage)))
						{
							drawable = getResources().getDrawable(R.drawable.packed);
						}
						else if (endsWithAny(name, getResources().getStringArray(R.array.fileEndingAudio)))
						{
							drawable = getResources().getDrawable(R.drawable.audio);
						}
						else
						{
							drawable = getResources().getDrawable(R.drawable.text);
						}
					}

					switch (pathMode)
					{
						case ABSOLUTE:
							if (bIsImage || bIsDir)
							{
								items.add(new FileItem(file1.getPath(), drawable));
							}
							break;
						case RELATIVE:
							int currentPathStringLenght = currentDir.getAbsolutePath().length();
							if (bIsImage || bIsDir)
							{
								// Strips the current directory's path. Inside "/sdcard",
								// "/sdcard/DCIM" becomes "/DCIM"; at the root the length is 1, so
								// "/sdcard" becomes "sdcard".
								items.add(new FileItem(file1.getAbsolutePath().substring(currentPathStringLenght),
										drawable));
							}
							break;
					}
				}

				// Sorting uses FileItem.compareTo, so the two navigation rows are sorted with the
				// rest by their text.
				Collections.sort(items);

				adapter = new FileListAdapter(context);

				adapter.setItems(items);

				setAdapter(adapter);

			}

			((FileListActivity) context).setTitle(file.toString());
		}
	}

	public final boolean selectItem(long itemPos)
	{
		String itemName = ((FileItem) items.get((int) itemPos)).getPath();

		// The navigation rows are recognised by their display text; both return false without
		// changing the selection.
		if (itemName.equals(context.getString(R.string.current_dir)))
		{
			this.loadDirectory(currentDir);
			return false;
		}

		if (itemName.equals(context.getString(R.string.up_one_level)))
		{
			goUp();
			return false;
		}

		File file = null;

		switch (pathMode)
		{
			case ABSOLUTE:
				String tempPath = ((FileItem) items.get((int) itemPos)).getPath();
				file = new File(tempPath);
				break;
			case RELATIVE:

				// Joins the current directory and the relative row path: "/sdcard" + "/DCIM" gives
				// "/sdcard/DCIM", and at the root "/" + "sdcard" gives "/sdcard".
				file = new File(currentDir.getAbsolutePath() + ((FileItem) items.get((int) itemPos)).getPath());
				selectedPath = currentDir.getAbsolutePath() + ((FileItem) items.get((int) itemPos)).getPath();
				// The path is published to FileListActivity and to the adapter, whose highlight
				// then matches its last segment.
				FileListActivity.setSelectedPath(selectedPath);
				if (adapter != null)
				{
					adapter.setSelectedPath(selectedPath);
				}

				adapter.notifyDataSetChanged();

				break;
		}

		if (file != null)
		{

			boolean haveChildDir = false;
			if (file.isDirectory() && file.listFiles() != null)
			{
				File files[] = file.listFiles();
				for (File file1 : files)
				{
					if (file1.isDirectory())
					{
						haveChildDir = true;
						break;
					}
				}
			}
			// For a file, loadDirectory returns at once and the list stays. With hideFiles on, a
			// folder without sub-folders is selected but not opened.
			if (haveChildDir || !hideFiles)
				loadDirectory(file);
		}

		if (file.isDirectory())
		{
			selectedIsDir = true;
		}
		else
		{
			selectedIsDir = false;
		}
		if (selectedIsDir)
		{
			folderPath = selectedPath;
			((FileListActivity) context).setTitle(selectedPath);
		}

		return false;
	}

	public final String getSelectedPath()
	{
		return selectedPath;
	}

	public final String getCurrentPath()
	{
		return folderPath;
	}

	public final boolean hasFileSelected()
	{
		return !selectedIsDir;
	}

	public final boolean navigateUpIfAvailable()
	{
		boolean ret = false;
		// Moves up only when the row at position 1 has the path ".."; with fewer than two rows it
		// returns false.
		if (getCount() < 2)
		{
			ret = false;
		}
		else if ("..".equals(((FileItem) getItemAtPosition(1)).getPath()))
		{
			ret = true;
			goUp();
		}

		return ret;
	}

}
