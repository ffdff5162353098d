/*
 * Passes the toggle state straight to MyUtil.setUseAppCrop3 with the application context. Unlike
 * the other settings listeners, it does not touch the per-widget options.
 */
package cynorel.PhotoFrameWidget;

import android.widget.CompoundButton;

final class ToggleSettingListener implements CompoundButton.OnCheckedChangeListener
{
    final SettingsPopup popup;


    ToggleSettingListener( SettingsPopup popup )
    {
        this.popup = popup;
    }

    public final void onCheckedChanged( CompoundButton button, boolean checked )
    {
        MyUtil.setUseAppCrop3( popup.getApplicationContext(), checked );
    }
}
