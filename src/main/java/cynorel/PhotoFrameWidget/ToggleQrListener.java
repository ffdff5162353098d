/*
 * Check-box handler in the filter popup that turns showTime and showWeekday on or off together,
 * enables or disables the two seek bars that go with that option, and re-renders the frame views
 * with the changed config.
 */
package cynorel.PhotoFrameWidget;

import android.widget.CompoundButton;
import android.widget.SeekBar;

final class ToggleQrListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * The two seek bars are passed in at construction; they are only enabled or disabled here,
     * never read.
     */
    private final SeekBar firstSeekBar;
    final FillterPopup popup;
    private final SeekBar secondSeekBar;

    ToggleQrListener(FillterPopup fillterpopup, SeekBar seekbar, SeekBar seekbar1) {
        super();
        this.popup = fillterpopup;
        this.firstSeekBar = seekbar;
        this.secondSeekBar = seekbar1;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        FrameConfig config;
        // Both branches do the same steps with opposite values: set the bars' enabled state, set
        // both flags, save the config for a stored widget, then re-render.
        if(isChecked) {
            this.firstSeekBar.setEnabled(true);
            this.secondSeekBar.setEnabled(true);
            // A widgetId of -1 edits the shared EditFrameActivity config in memory only; any other
            // id loads that widget's stored options and saves them back after the change.
            config = this.popup.widgetId == -1 ? EditFrameActivity.frameContext.config : this.popup.util.loadWidgetOptions(this.popup.getApplicationContext(), this.popup.widgetId, -1);
            config.showTime = true;
            config.showWeekday = true;
            if(this.popup.widgetId != -1) {
                this.popup.util.saveWidgetOptions(this.popup.getApplicationContext(), config, true);
            }

            this.popup.applyFrameViews(config);
        }
        else {
            this.firstSeekBar.setEnabled(false);
            this.secondSeekBar.setEnabled(false);
            config = this.popup.widgetId == -1 ? EditFrameActivity.frameContext.config : this.popup.util.loadWidgetOptions(this.popup.getApplicationContext(), this.popup.widgetId, -1);
            config.showTime = false;
            config.showWeekday = false;
            if(this.popup.widgetId != -1) {
                this.popup.util.saveWidgetOptions(this.popup.getApplicationContext(), config, true);
            }

            this.popup.applyFrameViews(config);
        }
    }
}
