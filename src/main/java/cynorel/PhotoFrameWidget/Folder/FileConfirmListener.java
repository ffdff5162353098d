/*
 * Confirms a file choice. On OK it returns the list's current folder and selected path to the
 * caller under the keys "folder" and "file" with RESULT_OK, then finishes the activity.
 */
package cynorel.PhotoFrameWidget.Folder;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

final class FileConfirmListener implements DialogInterface.OnClickListener
{
	final SelectButtonListener parent;

	FileConfirmListener(SelectButtonListener selectButtonListener)
	{
		parent = selectButtonListener;
	}

	public final void onClick(DialogInterface dialog, int whichButton)
	{
		Bundle bundle = new Bundle();
		Intent mIntent = new Intent();

		bundle.putString("folder", parent.activity.fileList.getCurrentPath());
		bundle.putString("file", parent.activity.fileList.getSelectedPath());

		mIntent.putExtras(bundle);
		// setResult must come before finish so the caller receives this intent.
		parent.activity.setResult(Activity.RESULT_OK, mIntent);
		parent.activity.finish();
	}
}
