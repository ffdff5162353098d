/*
 * Opens PreviewActivity for the selected frame's preview bitmap, handed over through the
 * BitmapHolder singleton, with flags telling the preview to use that bitmap, not save it, and run
 * in preview mode.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.view.View;

import cynorel.PhotoFrameWidget.Folder.PreviewActivity;
import cynorel.PhotoFrameWidget.cropimage.BitmapHolder;

final class FrameListPreviewClickListener implements View.OnClickListener {

    final FrameListActivity activity;

    FrameListPreviewClickListener(FrameListActivity framelistactivity) {
        super();
        this.activity = framelistactivity;
    }

    @Override
    public final void onClick(View view) {
        // Without a valid selection or with an empty list the click is ignored silently.
        if(this.activity.selectedIndex < 0 || this.activity.frames.size() <= 0) {
            return;
        }

        Intent intent = new Intent(this.activity, PreviewActivity.class);
        // The bitmap is stored in the holder before the activity starts so PreviewActivity can
        // pick it up instead of receiving it in the intent.
        BitmapHolder.getInstance().setBitmap(this.activity.previewBitmap);
        intent.putExtra("usebmp", true);
        intent.putExtra("notsave", true);
        intent.putExtra("preview", true);
        this.activity.startActivity(intent);
    }
}
