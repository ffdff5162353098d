package cynorel.PhotoFrameWidget;

import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.ToggleButton;

/**
 * Turns the underline and outline settings on or off together for the settings popup's widget.
 * Checking sets both flags, checks both passed toggles and enables both seek bars. Unchecking
 * clears the flags and reverses the controls. Each branch saves the whole options record keyed by
 * popup.index. Unlike the time and weekday pair, it does not call updateFrameColor.
 */
final class UnderlineOutlineToggleListener implements CompoundButton.OnCheckedChangeListener
{
    final SettingsPopup popup;
    private final ToggleButton toggleOne;
    private final SeekBar seekOne;
    private final ToggleButton toggleTwo;
    private final SeekBar seekTwo;


    UnderlineOutlineToggleListener( SettingsPopup popup, ToggleButton toggleOne, SeekBar seekOne, ToggleButton toggleTwo, SeekBar seekTwo )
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
            // A toggle whose state really changes fires its own listener before this line returns.
            // For example, if toggleTwo is watched by OutlineToggleListener, that listener saves
            // outline too.
            this.toggleTwo.setChecked( true );
            this.seekTwo.setEnabled( true );
            // Reloading after the toggles are set keeps anything those nested listeners saved, and
            // then both flags are written together.
            options = this.popup.util.loadWidgetOptions( this.popup.getApplicationContext(), this.popup.index, -1 );
            options.underline = true;
            options.outline = true;
            this.popup.util.saveWidgetOptions( this.popup.getApplicationContext(), options, true );

            if ( false )
            {
                SettingsPopup settings = this.popup;
            }
        }
        else
        {
            this.toggleOne.setChecked( false );
            this.seekOne.setEnabled( false );
            this.toggleTwo.setChecked( false );
            this.seekTwo.setEnabled( false );
            // Same ordering as the checked branch: the toggles are changed first, then the options
            // are loaded and both flags cleared.
            options = this.popup.util.loadWidgetOptions( this.popup.getApplicationContext(), this.popup.index, -1 );
            options.underline = false;
            options.outline = false;
            this.popup.util.saveWidgetOptions( this.popup.getApplicationContext(), options, true );

            if ( false )
            {
                SettingsPopup settings = this.popup;
            }
        }
    }
}
