/*
 * Turns two display settings on or off together for the settings popup's widget. Checking sets
 * showTime and showWeekday, checks both passed toggles and enables both seek bars. Unchecking
 * reverses all four. In both cases it saves the options and then hands them to
 * SettingsPopup.updateFrameColor.
 */
package cynorel.PhotoFrameWidget;

import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.ToggleButton;

final class TimeWeekdayToggleListener implements CompoundButton.OnCheckedChangeListener
{
    final SettingsPopup popup;
    private final ToggleButton toggleOne;
    private final SeekBar seekOne;
    private final ToggleButton toggleTwo;
    private final SeekBar seekTwo;


    TimeWeekdayToggleListener( SettingsPopup popup, ToggleButton toggleOne, SeekBar seekOne, ToggleButton toggleTwo, SeekBar seekTwo )
    {
        this.popup = popup;
        this.toggleOne = toggleOne;
        this.seekOne = seekOne;
        this.toggleTwo = toggleTwo;
        this.seekTwo = seekTwo;
    }

    public final void onCheckedChanged( CompoundButton button, boolean checked )
    {
        FrameConfig options;
        if ( checked )
        {
            this.toggleOne.setChecked( true );
            this.seekOne.setEnabled( true );
            // If a passed toggle changes state here, its own listener runs at once, before this
            // method goes on.
            this.toggleTwo.setChecked( true );
            this.seekTwo.setEnabled( true );
            // Loading after the toggles are set means any save made by those nested listeners is
            // already in storage and is kept.
            options = this.popup.util.loadWidgetOptions( this.popup.getApplicationContext(), this.popup.index, -1 );
            options.showTime = true;
            options.showWeekday = true;
            this.popup.util.saveWidgetOptions( this.popup.getApplicationContext(), options, true );
            // Receives the options just saved, with both flags set.
            SettingsPopup.updateFrameColor( this.popup, options );
        }
        else
        {
            this.toggleOne.setChecked( false );
            this.seekOne.setEnabled( false );
            this.toggleTwo.setChecked( false );
            this.seekTwo.setEnabled( false );
            options = this.popup.util.loadWidgetOptions( this.popup.getApplicationContext(), this.popup.index, -1 );
            options.showTime = false;
            options.showWeekday = false;
            this.popup.util.saveWidgetOptions( this.popup.getApplicationContext(), options, true );
            SettingsPopup.updateFrameColor( this.popup, options );
        }
    }
}
