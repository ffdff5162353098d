/*
 * Positive-button handler of the delete confirmation: it removes the selected frame from
 * FrameDatabase, reloads the activity's frame list from the database, moves the selection back one
 * row, and refreshes the list and preview.
 */
package cynorel.PhotoFrameWidget;

import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.ListView;

import cynorel.PhotoFrameWidget.database.FrameDatabase;

final class DeleteConfirmClickListener implements DialogInterface.OnClickListener {

    final FrameListDeleteClickListener parent;

    DeleteConfirmClickListener(FrameListDeleteClickListener deleteframeclicklistener) {
        super();
        this.parent = deleteframeclicklistener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FrameDatabase database = new FrameDatabase(this.parent.activity.getApplicationContext());
        // The database is reopened before use and closed once the reloaded list is in hand.
        database.reopen();
        // The row is found through the frame at selectedIndex; FrameListDeleteClickListener only
        // checks for a negative index or an empty list before showing this dialog.
        database.deleteFrame(this.parent.activity.frames.get(this.parent.activity.selectedIndex).id);
        // The activity's list is replaced with a fresh query rather than edited in place, so it
        // matches the database after the delete.
        this.parent.activity.frames = database.getAllFrames(true);
        database.close();
        FrameListActivity activity = this.parent.activity;
        // Stepping back one row and clamping at 0 keeps the selection on a surviving frame:
        // deleting row 3 selects row 2, deleting row 0 stays on row 0.
        activity.selectedIndex = activity.selectedIndex - 1;
        if(this.parent.activity.selectedIndex < 0) {
            this.parent.activity.selectedIndex = 0;
        }

        // With frames left, the list and preview are refreshed. After the last frame is gone, the
        // list is refreshed and the preview image is cleared.
        if(this.parent.activity.frames.size() > 0) {
            ListView listView = (ListView)this.parent.activity.findViewById(R.id.lvFrame);
            this.parent.activity.adapter.notifyDataSetChanged();
            listView.setSelection(this.parent.activity.selectedIndex);
            this.parent.activity.resizePreview(this.parent.activity.selectedIndex);
            this.parent.activity.showPreview(this.parent.activity.selectedIndex);
            return;
        }

        this.parent.activity.adapter.notifyDataSetChanged();
        ((ImageView)this.parent.activity.findViewById(R.id.ivPreview)).setBackgroundResource(0);
    }
}
