/*
 * Applies the seek bar value as hue1 of the frame config and redraws the popup's frame views on
 * each change.
 */
package cynorel.PhotoFrameWidget;

import android.widget.SeekBar;

final class FilterSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    final FillterPopup popup;

    FilterSeekBarListener(FillterPopup fillterpopup)
    {
        super();
        popup = fillterpopup;
    }

    @Override
	public final void onProgressChanged(SeekBar seekbar, int i1, boolean flag)
    {
        FrameConfig frameconfig;
        // With a widget id the new hue is written to saved options on every move; with -1 only the
        // shared EditFrameActivity config changes, in memory.
        if (popup.widgetId != -1)
        {
            frameconfig = popup.util.loadWidgetOptions(popup.getApplicationContext(), popup.widgetId, -1);
            frameconfig.hue1 = i1;
            popup.util.saveWidgetOptions(popup.getApplicationContext(), frameconfig, true);
        } else
        {
            frameconfig = EditFrameActivity.frameContext.config;
            frameconfig.hue1 = i1;
        }
        popup.applyFrameViews(frameconfig);
    }

    @Override
	public final void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    @Override
	public final void onStopTrackingTouch(SeekBar seekbar)
    {
    }
}
