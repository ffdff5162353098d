/*
 * Callback for search and download outcomes: code 0 with the items on success, and code 1 with
 * null on timeout or failure.
 */
package cynorel.PhotoFrameWidget.web;

import java.util.ArrayList;

public interface ResultListener {
    void onResult(int resultCode, ArrayList items);
}
