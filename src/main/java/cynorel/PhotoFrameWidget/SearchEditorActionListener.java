/*
 * Lets the keyboard's search action start a fresh image search, using the same steps as the search
 * button.
 */
package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final ImageSearchPopup popup;
	
	SearchEditorActionListener(ImageSearchPopup popup) {
		this.popup = popup;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// Only the search action is handled, and for it the method returns true to consume the
		// event. Any other action returns false, so the editor's default handling applies.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			EditText et = (EditText) popup.findViewById(R.id.etSearch);
			
			InputMethodManager imm = (InputMethodManager)popup.getSystemService(
				      Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
			
			// As with the search button, a new search drops earlier results and resets paging.
			popup.moreResults.clear();
			popup.searchHelper.resetStart();
			
			popup.doSearch(popup.searchHelper);
			handled = true;
		}
		return handled;
	}
}
