/*
 * Clears the stored downloaded-file value to empty, then starts GoogleImageSearchPopup in
 * frame-search mode and waits on request code 0.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.view.View;

final class SelectWidgetStyleSearchClickListener implements View.OnClickListener {
    SelectWidgetStyleSearchClickListener(SelectWidgetStylePopup selectwidgetstylepopup)
    {
        popup = selectwidgetstylepopup;
    }

    public final void onClick(View view)
    {
        MyUtil myutil = popup.util;
        MyUtil.setDownloadedFile(popup.getApplicationContext(), "");
        Intent intent = new Intent(popup, GoogleImageSearchPopup.class);
        intent.putExtra("bsearchframe", true);
        // The action is a fixed "1" plus frameIndex, e.g. index 3 gives "13"; unlike the menu
        // listeners, the prefix is never 0 here.
        intent.setAction(String.format("1%d", new Object[] {
            Integer.valueOf(popup.frameIndex)
        }));
        popup.startActivityForResult(intent, 0);
    }

    final SelectWidgetStylePopup popup;
}
