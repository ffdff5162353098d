/*
 * Opens HelpPopup with the extras bsearchframe, bstartfromedit and notshowcheckbox all set to
 * true. Because startActivity is used, no result comes back.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.view.View;

final class HelpClickListener implements View.OnClickListener {
	final EditFrameActivity activity;

	HelpClickListener(EditFrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		
		Intent intent = new Intent(activity, HelpPopup.class);
		intent.putExtra("bsearchframe", true);
		intent.putExtra("bstartfromedit", true);
		intent.putExtra("notshowcheckbox", true);
		activity.startActivity(intent);
	}
}
