/*
 * Handles the confirmation dialog for deleting the custom frame at the position given to the
 * constructor. On the positive button it deletes the frame file under external storage, then its
 * database row and its list entry, and finally resets the gallery.
 */
package cynorel.PhotoFrameWidget;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Gallery;

import java.io.File;

import cynorel.PhotoFrameWidget.database.CustomFrameDatabase;

final class SelectWidgetStyleDeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
    SelectWidgetStyleDeleteConfirmListener(SelectWidgetStylePopup selectwidgetstylepopup, int i)
    {
        popup = selectwidgetstylepopup;
        position = i;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        switch(i)
        {
        // -1 is DialogInterface.BUTTON_POSITIVE; any other button goes to default and changes
        // nothing.
        case -1:
        {
            // Delete the custom frame file, its database entry and the gallery item
            Gallery gallery = (Gallery)popup.findViewById(R.id.grFrame);
            (new File((new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath()))).append("/PhotoFrameData/CustomFrame/").append((String)popup.customFrames.get(position)).toString())).delete();
            // The database receives the same full path as the file, e.g. entry "a.png" gives the
            // external storage path plus "/PhotoFrameData/CustomFrame/a.png"; open comes before
            // deleteFrame and close after it.
            CustomFrameDatabase customframedatabase = new CustomFrameDatabase(popup.getApplicationContext());
            customframedatabase.open();
            customframedatabase.deleteFrame((new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath()))).append("/PhotoFrameData/CustomFrame/").append((String)popup.customFrames.get(position)).toString());
            customframedatabase.close();
            // The list entry is removed only after both deletions have built their paths from it;
            // removing it first would shift the items and build the wrong path.
            popup.customFrames.remove(position);
            // The selection returns to 0 before the adapter is notified, because the old position
            // may now be past the end.
            gallery.setSelection(0);
            popup.adapter.notifyDataSetChanged();
            break;
        }
        default:
            break;
        }
    }

    private final int position;
    final SelectWidgetStylePopup popup;
}
