/*
 * Opens EditFrameActivity for the currently selected frame, identified by its database id under
 * the "dbid" key, with request code 1; with no valid selection it shows a toast instead.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

final class EditFrameClickListener implements View.OnClickListener {

    final FrameListActivity activity;

    EditFrameClickListener(FrameListActivity framelistactivity) {
        super();
        this.activity = framelistactivity;
    }

    @Override
    public final void onClick(View view) {
        // A negative index or an empty frame list means there is nothing to edit, so the user only
        // sees the no-frame-selected message.
        if(this.activity.selectedIndex < 0 || this.activity.frames.size() <= 0) {
            Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.no_frame_selected), Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(this.activity, EditFrameActivity.class);
        intent.putExtra("dbid", this.activity.frames.get(this.activity.selectedIndex).id);
        this.activity.startActivityForResult(intent, 1);
    }
}
