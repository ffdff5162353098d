/*
 * Runs on the Timer's own thread when an operation's time limit passes and posts a canceldlg
 * message. The handler then closes the dialog and reports code 1 on its own thread.
 */
package cynorel.PhotoFrameWidget.web;

import android.os.Bundle;
import android.os.Message;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask {
    final DownloadController controller;

    TimeoutTask(DownloadController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        Message message = this.controller.handler.obtainMessage();
        Bundle data = new Bundle();
        data.putBoolean("canceldlg", true);
        message.setData(data);
        this.controller.handler.sendMessage(message);
    }
}
