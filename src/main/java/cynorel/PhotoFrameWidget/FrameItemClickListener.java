/*
 * Handles taps on the frame list: it resizes and shows the preview for the tapped row, clears the
 * highlight from every row layout in the activity's items, then records and highlights the tapped
 * row.
 */
package cynorel.PhotoFrameWidget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

final class FrameItemClickListener implements AdapterView.OnItemClickListener {

    final FrameListActivity activity;

    FrameItemClickListener(FrameListActivity framelistactivity) {
        super();
        this.activity = framelistactivity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The row id, not the adapter position, is used as the frame index for the preview and the
        // selection.
        this.activity.resizePreview(((int)id));
        this.activity.showPreview(((int)id));
        LinearLayout layout = (LinearLayout)view.findViewById(R.id.lyMain);
        // Every stored row layout is reset to transparent so only one row stays highlighted.
        for(int index = 0; index < this.activity.items.size(); ++index) {
            this.activity.items.get(index).setBackgroundColor(0);
        }

        // The selection index and its layout are stored on the activity for the edit, delete and
        // preview buttons.
        this.activity.selectedIndex = ((int)id);
        this.activity.previewLayout = layout;
        layout.setBackgroundColor(-13421773);
    }
}
