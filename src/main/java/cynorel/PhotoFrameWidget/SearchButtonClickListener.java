/*
 * Starts a fresh image search from the search button: hides the soft keyboard, clears earlier
 * results, resets paging to the first page and runs the search.
 */
package cynorel.PhotoFrameWidget;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class SearchButtonClickListener implements View.OnClickListener {
	final ImageSearchPopup popup;
	
	SearchButtonClickListener(ImageSearchPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		EditText et = (EditText) popup.findViewById(R.id.etSearch);
		
		InputMethodManager imm = (InputMethodManager)popup.getSystemService(
			      Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
			// Results of the previous query are dropped so they are not mixed with the new one.
			popup.moreResults.clear();
			
			popup.searchHelper.resetStart();
		popup.doSearch(popup.searchHelper);
	}
}
