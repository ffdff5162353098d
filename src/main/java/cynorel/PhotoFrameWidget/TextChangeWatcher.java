/*
 * Mirrors each edit of the text field into the preview view.
 */
package cynorel.PhotoFrameWidget;

import android.text.Editable;
import android.text.TextWatcher;

final class TextChangeWatcher implements TextWatcher
{
    final EditTextPopup popup;

    TextChangeWatcher(EditTextPopup edittextpopup)
    {
        super();
        popup = edittextpopup;
    }

    @Override
	public final void afterTextChanged(Editable editable)
    {
    }

    @Override
	public final void beforeTextChanged(CharSequence charsequence, int i1, int j1, int k1)
    {
    }

    @Override
	public final void onTextChanged(CharSequence charsequence, int i1, int j1, int k1)
    {
        // onTextChanged receives the whole new text, so the full string is set rather than only
        // the changed range; the other two callbacks do nothing.
        String s1 = charsequence.toString();
        popup.previewView.setText(s1);
    }
}
