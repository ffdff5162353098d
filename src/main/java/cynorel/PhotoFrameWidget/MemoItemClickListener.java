/*
 * Opens MemoEditerPopup for result code 4 to edit the tapped memo, whose id is read from the view
 * tag.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.view.View;

final class MemoItemClickListener implements View.OnClickListener {
	final MemoPopup popup;

	MemoItemClickListener(MemoPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		// The tag must be a String of digits; anything else throws on the cast or the parse.
		final int mid = Integer.parseInt((String) v.getTag());
		Intent intent = new Intent(popup, MemoEditerPopup.class);
		intent.putExtra("index", popup.personId);
		intent.putExtra("memoid", mid);
		if (popup.isWidgetMode)
			intent.setAction(String.format("1%d", popup.personId));
		else
			intent.setAction(String.format("0%d", popup.personId));
		popup.startActivityForResult(intent, 4);
	}
}
