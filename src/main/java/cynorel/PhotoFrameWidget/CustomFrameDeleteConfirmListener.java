/*
 * On the positive button, deletes the gallery's selected frame file, its CustomFrameDatabase entry
 * and its customFrames name, then moves the selection and refreshes the adapter; other buttons do
 * nothing.
 */
package cynorel.PhotoFrameWidget;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Gallery;

import java.io.File;

import cynorel.PhotoFrameWidget.database.CustomFrameDatabase;

final class CustomFrameDeleteConfirmListener implements DialogInterface.OnClickListener {
	final CustomFrameDeleteClickListener owner;

	CustomFrameDeleteConfirmListener(CustomFrameDeleteClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		default:
			break;

		// -1 is DialogInterface.BUTTON_POSITIVE.
		case -1:
			Gallery gallery = (Gallery) owner.popup.findViewById(R.id.grFrame);
			int selPos = gallery.getSelectedItemPosition();
			(new File((new StringBuilder(String.valueOf(Environment
					.getExternalStorageDirectory().getAbsolutePath())))
					.append("/PhotoFrameData/CustomFrame/").toString()
					+ (String) owner.popup.customFrames.get(selPos))).delete();

			// deleteFrame gets the same full path as the file, and must run between open and
			// close.
			CustomFrameDatabase database = new CustomFrameDatabase(
					owner.popup.getApplicationContext());
			database.open();
			database.deleteFrame(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/PhotoFrameData/CustomFrame/" + (String) owner.popup.customFrames.get(selPos));
			database.close();

			owner.popup.customFrames.remove(selPos);
			int nTargetPos = selPos;
			// Clamps after removing the last item, e.g. size 3 and selPos 2 leave size 2 and
			// select 1; an emptied list selects -1.
			if (owner.popup.customFrames.size() <= nTargetPos) {
				nTargetPos = owner.popup.customFrames.size() - 1;
			}

			gallery.setSelection(nTargetPos);
			owner.popup.adapter.notifyDataSetChanged();
			break;
		}
	}
}
