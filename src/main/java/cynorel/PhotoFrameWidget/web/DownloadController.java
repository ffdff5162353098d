/*
 * Runs image searches and downloads for a UI context and reports each one to a single
 * ResultListener. Each operation shows a progress dialog, starts a Timer with a TimeoutTask and
 * launches an AsyncTask. The task and the timer both post their outcome to the MessageHandler,
 * which closes the dialog and calls the listener. The package-private fields are shared state that
 * the tasks and the handler read and write, and nextStart and total track paging.
 */
package cynorel.PhotoFrameWidget.web;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import cynorel.PhotoFrameWidget.R;

import java.util.ArrayList;
import java.util.Timer;

public final class DownloadController {
    ArrayList results = null;
    ResultListener listener = null;
    Context context = null;
    ProgressDialog progressDialog = null;
    Handler handler = null;
    Timer timer = null;
    private String query = "";
    private ImageSearchTask searchTask = null;
    int nextStart = 1;
    int total = 0;
    String savedPath = "";

    public DownloadController(Context context) {
        this.context = context;
        this.handler = new MessageHandler(this);
    }

    private void showProgress(String title, String message, int timeoutMillis) {
        // The dialog is indeterminate. The timer first fires after timeoutMillis and then every
        // timeoutMillis until the handler cancels it on the first outcome.
        this.progressDialog = ProgressDialog.show(this.context, title, message, true);
        this.timer = new Timer();
        this.timer.scheduleAtFixedRate(new TimeoutTask(this), timeoutMillis, timeoutMillis);
    }

    public final void resetStart() {
        this.nextStart = 1;
    }

    public final void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public final boolean search(String query) {
        boolean started = false;
        // A search runs on the first page, or while the next start is below the total from the
        // last reply. Example: a total of 120 allows starts 1, 52 and 103; once nextPage() gives
        // 154, the call returns false and starts nothing.
        if(this.nextStart <= 1 || this.nextStart < this.total) {
            this.query = query;
            this.showProgress(this.context.getString(R.string.image_search), this.context.getString(R.string.image_search_msg), 15000);
            this.searchTask = new ImageSearchTask(this);
            this.searchTask.execute(new String[]{query});
            started = true;
        }

        return started;
    }

    public final boolean download(String url, boolean customFolder) {
        boolean started = true;
        // A download does not page, so it is always started.
        if(started) {
            this.showProgress(this.context.getString(R.string.image_down), this.context.getString(R.string.image_down_msg), 30000);
            ImageDownloadTask task = new ImageDownloadTask(this);
            task.setCustomFolder(customFolder);
            task.execute(new String[]{url});
        }

        return started;
    }

    public final void nextPage() {
        // 51 matches the display count that ImageSearchTask requests for each page.
        this.nextStart += 51;
    }
}
