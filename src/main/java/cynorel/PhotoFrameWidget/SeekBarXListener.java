/*
 * Seek bar handler in the filter popup that writes the bar's progress into the widget config's
 * saturation2 and re-renders the frame views; touch start and stop are ignored.
 */
package cynorel.PhotoFrameWidget;

import android.widget.SeekBar;

final class SeekBarXListener implements SeekBar.OnSeekBarChangeListener {

    final FillterPopup popup;

    SeekBarXListener(FillterPopup fillterpopup) {
        super();
        this.popup = fillterpopup;
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // With widgetId -1 the shared EditFrameActivity config is changed in memory only; for a
        // stored widget the options are loaded, changed and saved back each time the progress
        // moves.
        FrameConfig config = this.popup.widgetId == -1 ? EditFrameActivity.frameContext.config : this.popup.util.loadWidgetOptions(this.popup.getApplicationContext(), this.popup.widgetId, -1);
        config.saturation2 = progress;
        if(this.popup.widgetId != -1) {
            this.popup.util.saveWidgetOptions(this.popup.getApplicationContext(), config, true);
        }

        this.popup.applyFrameViews(config);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {
    }
}
