/*
 * Flips the config's muted flag, which selects mirrored drawing of the frame layers, and
 * re-renders the popup's frame views.
 */
package cynorel.PhotoFrameWidget;

import android.view.View;

final class ToggleMirrorClickListener implements View.OnClickListener {

    final FillterPopup popup;

    ToggleMirrorClickListener(FillterPopup fillterpopup) {
        super();
        this.popup = fillterpopup;
    }

    @Override
    public final void onClick(View view) {
        FrameConfig config = this.popup.widgetId == -1 ? EditFrameActivity.frameContext.config : this.popup.util.loadWidgetOptions(this.popup.getApplicationContext(), this.popup.widgetId, -1);
        // The new value is the inverse of the popup's stretchToPicture flag rather than of
        // config.muted, and the flag is then set to match, keeping the two in step on every click.
        if(this.popup.stretchToPicture) {
            config.muted = false;
        }
        else {
            config.muted = true;
        }

        this.popup.stretchToPicture = config.muted;
        this.popup.applyFrameViews(config);
    }
}
