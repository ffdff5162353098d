/*
 * Writes each seek bar position into the saturation2 field of the settings popup's widget options.
 * It runs a full load and save for every progress step, including steps set from code, because
 * fromUser is ignored.
 */
package cynorel.PhotoFrameWidget;

import android.widget.SeekBar;

final class SecondSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    final SettingsPopup popup;


    SecondSeekBarListener( SettingsPopup popup )
    {
        this.popup = popup;
    }

    public final void onProgressChanged( SeekBar bar, int progress, boolean fromUser )
    {
        FrameConfig options = this.popup.util.loadWidgetOptions( this.popup.getApplicationContext(), this.popup.index, -1 );
        // Progress is stored as is, so its range is the bar's own range.
        options.saturation2 = progress;
        this.popup.util.saveWidgetOptions( this.popup.getApplicationContext(), options, true );

        if ( false )
        {
            SettingsPopup settings = this.popup;
        }
    }

    public final void onStartTrackingTouch( SeekBar bar )
    {
    }

    public final void onStopTrackingTouch( SeekBar bar )
    {
    }
}
