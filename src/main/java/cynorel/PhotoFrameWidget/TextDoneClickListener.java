/*
 * Done button that applies the text through EditTextPopup.applyText, the same call made for the
 * keyboard's done action.
 */
package cynorel.PhotoFrameWidget;

import android.view.View;

final class TextDoneClickListener implements View.OnClickListener
{
    final EditTextPopup popup;

    TextDoneClickListener(EditTextPopup edittextpopup)
    {
        super();
        popup = edittextpopup;
    }

    @Override
	public final void onClick(View view)
    {
        EditTextPopup.applyText(popup);
    }
}
