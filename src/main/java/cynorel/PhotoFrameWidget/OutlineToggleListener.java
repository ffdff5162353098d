/*
 * Keeps a toggle button and a seek bar in step with a check change, and stores the outline flag
 * for the settings popup's widget. Checking sets the passed toggle on and enables the bar.
 * Unchecking turns the toggle off and disables the bar. In both cases the options keyed by
 * popup.index are reloaded, outline is set to match, and the record is saved.
 */
package cynorel.PhotoFrameWidget;

import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.ToggleButton;

final class OutlineToggleListener implements CompoundButton.OnCheckedChangeListener
{
    final SettingsPopup popup;
    private final ToggleButton toggle;
    private final SeekBar seek;


    OutlineToggleListener( SettingsPopup popup, ToggleButton toggle, SeekBar seek )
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
            // CompoundButton only notifies listeners when its state actually changes, so this does
            // not loop if the passed toggle is the button this listener watches.
            this.toggle.setChecked( true );
            this.seek.setEnabled( true );
            // The load comes after the view changes, so any save made by a listener fired by
            // setChecked is read here and not overwritten with older values.
            options = this.popup.util.loadWidgetOptions( this.popup.getApplicationContext(), this.popup.index, -1 );
            options.outline = true;
            this.popup.util.saveWidgetOptions( this.popup.getApplicationContext(), options, true );

            if ( false )
            {
                SettingsPopup settings = this.popup;
            }
        }
        else
        {
            this.toggle.setChecked( false );
            this.seek.setEnabled( false );
            options = this.popup.util.loadWidgetOptions( this.popup.getApplicationContext(), this.popup.index, -1 );
            options.outline = false;
            this.popup.util.saveWidgetOptions( this.popup.getApplicationContext(), options, true );

            if ( false )
            {
                SettingsPopup settings = this.popup;
            }
        }
    }
}
