/*
 * Moves MemoPopup one year back, shows the new year and reloads the memos.
 */
package cynorel.PhotoFrameWidget;

import android.view.View;
import android.widget.TextView;

final class MemoYearDecrementListener implements View.OnClickListener {
	final MemoPopup popup;

	MemoYearDecrementListener(MemoPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		final MemoPopup memoPopup = this.popup;
		// currentYear is kept as years since 1900, so the label adds 1900 back after the step.
		memoPopup.currentYear--;
		((TextView) popup.findViewById(R.id.tvYear))
				.setText(String.format("%d", popup.currentYear + 1900));
		popup.refreshMemos();
	}
}
