/*
 * Plays the jumping animation on the add icon, then opens MemoEditerPopup for result with request
 * code 4, passing personId as "index".
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

final class MemoAddClickListener implements View.OnClickListener {
	final MemoPopup popup;

	MemoAddClickListener(MemoPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		final ImageView iv = (ImageView) popup.findViewById(R.id.ivAddMemo);
		iv.startAnimation(AnimationUtils.loadAnimation(
				popup.getApplicationContext(), R.anim.jumping));

		Intent intent = new Intent(popup, MemoEditerPopup.class);
		intent.putExtra("index", popup.personId);
		// The action is the mode digit followed by personId, e.g. widget mode and id 12 give
		// "112".
		if (popup.isWidgetMode)
			intent.setAction(String.format("1%d", popup.personId));
		else
			intent.setAction(String.format("0%d", popup.personId));
		popup.startActivityForResult(intent, 4);
	}
}
