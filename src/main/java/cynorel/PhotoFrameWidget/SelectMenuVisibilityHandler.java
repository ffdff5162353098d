/*
 * Shows the menu layout again when a delayed show message arrives whose pos still equals the
 * popup's retryCount, so a later tap makes earlier pending messages do nothing.
 */
package cynorel.PhotoFrameWidget;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

final class SelectMenuVisibilityHandler extends Handler {
    SelectMenuVisibilityHandler(SelectMenuPopup selectmenupopup)
    {
        popup = selectmenupopup;
    }

    /**
     * A message without the keys reads show as false and is ignored; a missing pos reads as 0.
     */
    public final void handleMessage(Message message)
    {
        // Show the menu again only for the most recent request
        if(message.getData().getBoolean("show", false) && message.getData().getInt("pos", 0) == popup.retryCount)
            ((LinearLayout)popup.findViewById(R.id.lyMainRoot)).setVisibility(View.VISIBLE);
    }

    final SelectMenuPopup popup;
}
