/*
 * Opens EditFrameActivity to create a new frame, passing the list activity's startIndex under the
 * "widgetid" key and waiting for a result with request code 1.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.view.View;

final class AddFrameClickListener implements View.OnClickListener {

    final FrameListActivity activity;

    AddFrameClickListener(FrameListActivity framelistactivity) {
        super();
        this.activity = framelistactivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, EditFrameActivity.class);
        intent.putExtra("widgetid", this.activity.startIndex);
        this.activity.startActivityForResult(intent, 1);
    }
}
