package cynorel.PhotoFrameWidget.web;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * Runs on the thread of the Looper where DownloadController was built. Each flag stops the timer,
 * dismisses the dialog and reports once.
 */
final class MessageHandler extends Handler {
    final DownloadController controller;

    MessageHandler(DownloadController controller) {
        this.controller = controller;
    }

    @Override
    public final void handleMessage(Message message) {
        // The first outcome stops the timer. A search or download that ends after its timeout has
        // been reported is dropped, so the listener is not called a second time.
        if(this.controller.timer == null) {
            return;
        }

        // canceldlg covers a timeout and a failed search or download. The listener gets code 1 with no
        // items.
        if(message.getData().getBoolean("canceldlg", false)) {
            this.controller.timer.cancel();
            this.controller.timer = null;

            if(this.controller.progressDialog != null) {
                this.controller.progressDialog.cancel();
            }
            this.controller.progressDialog = null;
            if(this.controller.listener != null) {
                this.controller.listener.onResult(1, null);
            }
        } else if(message.getData().getBoolean("noticallback", false)) {
            this.controller.timer.cancel();
            this.controller.timer = null;

            if(this.controller.progressDialog != null) {
                this.controller.progressDialog.cancel();
            }
            this.controller.progressDialog = null;
            if(this.controller.listener != null) {
                this.controller.listener.onResult(0, this.controller.results);
            }
        } else if(message.getData().getBoolean("downcomplete", false)) {
            this.controller.timer.cancel();
            this.controller.timer = null;

            if(this.controller.progressDialog != null) {
                this.controller.progressDialog.cancel();
            }

            this.controller.progressDialog = null;
            if(this.controller.listener != null) {
                ArrayList items = new ArrayList();
                ImageItem item = new ImageItem();
                // savedPath is only set for custom-folder saves. Otherwise it keeps its previous
                // value, which starts as "".
                item.link = this.controller.savedPath;
                items.add(item);
                this.controller.listener.onResult(0, items);
            }
        }

        super.handleMessage(message);
    }
}
