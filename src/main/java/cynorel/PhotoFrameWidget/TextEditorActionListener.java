/*
 * Runs EditTextPopup.applyText when the keyboard reports the done action; other actions are
 * ignored.
 */
package cynorel.PhotoFrameWidget;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class TextEditorActionListener implements
        TextView.OnEditorActionListener {
    final EditTextPopup popup;

    TextEditorActionListener(EditTextPopup edittextpopup)
    {
        super();
        popup = edittextpopup;
    }

    @Override
	public final boolean onEditorAction(TextView textview, int i1, KeyEvent keyevent)
    {
        if (i1 == EditorInfo.IME_ACTION_DONE)
            EditTextPopup.applyText(popup);
        // Returning false leaves the event unconsumed, so the default editor handling still runs.
        return false;
    }
}
