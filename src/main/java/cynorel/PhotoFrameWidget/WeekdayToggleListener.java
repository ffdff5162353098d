/*
 * Reflects one toggle change in a paired toggle button and seek bar and stores showWeekday.
 * Checking enables the bar and sets the flag; unchecking does the reverse. After each save,
 * SettingsPopup.updateFrameColor receives the updated options.
 */
package cynorel.PhotoFrameWidget;

import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.ToggleButton;

final class WeekdayToggleListener implements CompoundButton.OnCheckedChangeListener
{
    final SettingsPopup popup;
    private final ToggleButton toggle;
    private final SeekBar seek;


    WeekdayToggleListener( SettingsPopup popup, ToggleButton toggle, SeekBar seek )
    {
        this.popup = popup;
        this.toggle = toggle;
        this.seek = seek;
    }

    public final void onCheckedChanged( CompoundButton button, boolean checked )
    {
        FrameConfig options;
        if ( checked )
        {
            // setChecked with the state the button already has does not notify listeners, so this
            // is safe to call on the source button itself.
            this.toggle.setChecked( true );
            this.seek.setEnabled( true );
            // Loaded after the view change, so a save made by a listener fired above is not lost.
            options = this.popup.util.loadWidgetOptions( this.popup.getApplicationContext(), this.popup.index, -1 );
            options.showWeekday = true;
            this.popup.util.saveWidgetOptions( this.popup.getApplicationContext(), options, true );
            SettingsPopup.updateFrameColor( this.popup, options );
        }
        else
        {
            this.toggle.setChecked( false );
            this.seek.setEnabled( false );
            options = this.popup.util.loadWidgetOptions( this.popup.getApplicationContext(), this.popup.index, -1 );
            options.showWeekday = false;
            this.popup.util.saveWidgetOptions( this.popup.getApplicationContext(), options, true );
            SettingsPopup.updateFrameColor( this.popup, options );
        }
    }
}
