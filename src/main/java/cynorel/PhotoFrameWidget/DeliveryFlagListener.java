/*
 * Copies a check box's state into the enabled flag of the popup widget's options. It loads and
 * saves the whole options record each time the box changes, so other stored fields keep their
 * values.
 */
package cynorel.PhotoFrameWidget;

import android.widget.CompoundButton;

final class DeliveryFlagListener implements CompoundButton.OnCheckedChangeListener
{
    final SendMessagePopup popup;


    DeliveryFlagListener( SendMessagePopup popup )
    {
        this.popup = popup;
    }

    public final void onCheckedChanged( CompoundButton button, boolean checked )
    {
        FrameConfig options = popup.myUtil.loadWidgetOptions( this.popup.getApplicationContext(), this.popup.widgetId, -1 );
        options.enabled = checked;
        this.popup.myUtil.saveWidgetOptions( this.popup.getApplicationContext(), options, true );
    }
}
