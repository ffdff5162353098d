/*
 * Copies a check box's state into the linked flag of the message popup widget's options. It loads
 * the full record, changes that one field and saves it back on every change.
 */
package cynorel.PhotoFrameWidget;

import android.widget.CompoundButton;

final class ReplyFlagListener implements CompoundButton.OnCheckedChangeListener
{
    final SendMessagePopup popup;


    ReplyFlagListener( SendMessagePopup popup )
    {
        this.popup = popup;
    }

    public final void onCheckedChanged( CompoundButton button, boolean checked )
    {
        FrameConfig options = popup.myUtil.loadWidgetOptions( this.popup.getApplicationContext(), this.popup.widgetId, -1 );
        options.linked = checked;
        this.popup.myUtil.saveWidgetOptions( this.popup.getApplicationContext(), options, true );
    }
}
