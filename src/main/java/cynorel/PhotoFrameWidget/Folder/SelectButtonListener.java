/*
 * Handles the select button of the file list. With returnDirectly set, it hands the current folder
 * and selected path back at once. Otherwise it asks for confirmation, showing the current folder
 * in folder mode or the selected path in file mode, and the dialog's OK listener returns the same
 * "folder" and "file" extras. In file mode with no path selected, it shows a toast instead.
 */
package cynorel.PhotoFrameWidget.Folder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cynorel.PhotoFrameWidget.R;

final class SelectButtonListener implements View.OnClickListener
{
	final FileListActivity activity;

	SelectButtonListener(FileListActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View v)
	{
		if (activity.returnDirectly)
		{
			Bundle bundle = new Bundle();
			Intent mIntent = new Intent();

			bundle.putString("folder", activity.fileList.getCurrentPath());
			bundle.putString("file", activity.fileList.getSelectedPath());

			mIntent.putExtras(bundle);
			activity.setResult(Activity.RESULT_OK, mIntent);
			activity.finish();
		}
		else if (!activity.fileMode)
		{
			AlertDialog.Builder d = new AlertDialog.Builder(FileListActivity.context).setIcon(R.drawable.alert_dialog_icon)
					.setTitle(R.string.select_folder).setPositiveButton(R.string.ok, new FolderConfirmListener(this))
					.setNegativeButton(R.string.cancel, new FolderCancelListener(this));
			String msg = activity.getString(R.string.caution_folder) + "   " + activity.fileList.getCurrentPath();
			d.setMessage(msg);
			d.create().show();
		}
		else if (activity.fileList.getSelectedPath().length() == 0)
		{
			Toast toast = Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.no_selected_file),
					Toast.LENGTH_LONG);
			toast.show();
		}
		else
		{
			AlertDialog.Builder d = new AlertDialog.Builder(FileListActivity.context).setIcon(R.drawable.alert_dialog_icon)
					.setTitle(R.string.select_file).setPositiveButton(R.string.ok, new FileConfirmListener(this))
					.setNegativeButton(R.string.cancel, new FileCancelListener(this));
			String msg = activity.getString(R.string.caution_file2) + "   " + activity.fileList.getSelectedPath();
			d.setMessage(msg);
			d.create().show();
		}

	}
}
