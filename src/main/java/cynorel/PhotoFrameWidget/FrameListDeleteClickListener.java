/*
 * Delete button handler for the frame list: with a valid selection it asks for confirmation in an
 * alert dialog, and the actual deletion is left to DeleteConfirmClickListener.
 */
package cynorel.PhotoFrameWidget;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

final class FrameListDeleteClickListener implements View.OnClickListener {

    final FrameListActivity activity;

    FrameListDeleteClickListener(FrameListActivity framelistactivity) {
        super();
        this.activity = framelistactivity;
    }

    @Override
    public final void onClick(View view) {
        // A negative index or an empty list shows the no-frame-selected toast and no dialog.
        if(this.activity.selectedIndex < 0 || this.activity.frames.size() <= 0) {
            Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.no_frame_selected), Toast.LENGTH_SHORT).show();
            return;
        }

        // OK runs DeleteConfirmClickListener and Cancel runs DeleteCancelClickListener, both
        // holding this listener to reach the activity.
        new AlertDialog.Builder(this.activity).setIcon(R.drawable.alert_dialog_icon).setTitle(R.string.notification).setMessage(R.string.are_you_sure).setPositiveButton(R.string.ok, new DeleteConfirmClickListener(this)).setNegativeButton(R.string.cancel, new DeleteCancelClickListener(this)).create().show();
    }
}
