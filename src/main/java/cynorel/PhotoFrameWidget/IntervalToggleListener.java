/*
 * Reacts to the toggle in the settings popup that controls automatic image changes. It stores the
 * new state in the shadow field and shows or hides the interval container. It enables or disables
 * the folder, minute, second and adjust controls as a group. Finally it starts or cancels the
 * automatic image change through SettingsPopup's static helpers, using the slot found for this
 * widget's id.
 */
package cynorel.PhotoFrameWidget;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

final class IntervalToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsPopup popup;
    
    IntervalToggleListener(SettingsPopup popup ) {
        this.popup = popup;
    }

    public final void onCheckedChanged( CompoundButton button, boolean checked ){
        FrameConfig options = this.popup.util.loadWidgetOptions( popup.getApplicationContext(), this.popup.index, -1 );
        options.shadow = checked;
        // Visibility follows options.shadow, which was just set from checked; 8 is View.GONE, so
        // the hidden container takes no space.
        LinearLayout container = ( LinearLayout ) this.popup.findViewById( R.id.lyIntervalContainer );

        if ( options.shadow ) {
            container.setVisibility( View.VISIBLE );
        } else {
            container.setVisibility( 8 );
        }

        // Saved before the start or cancel call, so the stored options already carry the new flag.
        this.popup.util.saveWidgetOptions( this.popup.getApplicationContext(), options, true );
        Button findFolderButton = ( Button ) this.popup.findViewById( R.id.btFindFolder );
        EditText minuteText = ( EditText ) this.popup.findViewById( R.id.etMin );
        // Each call installs a fresh listener, which replaces the one set before.
        minuteText.setOnEditorActionListener( new EditorActionListener(this) );
        EditText secondText = ( EditText ) this.popup.findViewById( R.id.etSec );
        Button adjustButton = ( Button ) this.popup.findViewById( R.id.btAdjust );
        // The slot comes from options.widgetId and is passed to whichever helper runs below.
        int slot = MyUtil.findWidgetSlot( this.popup.getApplicationContext(), options.widgetId );

        if ( ! checked ) {
            findFolderButton.setEnabled( false );
            minuteText.setEnabled( false );
            secondText.setEnabled( false );
            adjustButton.setEnabled( false );
            SettingsPopup.cancelAutoImage( this.popup, options, slot );
        } else {
            findFolderButton.setEnabled( true );
            minuteText.setEnabled( true );
            secondText.setEnabled( true );
            adjustButton.setEnabled( true );
            SettingsPopup.startAutoImage( this.popup, options, slot );
        }
    }
}
