/*
 * Reads the touch coordinates without using them and returns false, so the touch is not consumed
 * and the view handles it as usual.
 */
package cynorel.PhotoFrameWidget;

import android.view.MotionEvent;
import android.view.View;

final class TouchListener implements View.OnTouchListener {

    final SettingsPopup popup;
    
    TouchListener(SettingsPopup popup) {
        this.popup = popup;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        event.getX();
        event.getY();
        return false;
    }
}
