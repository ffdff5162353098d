/*
 * Opens RatioSeekbarPopup from the settings activity with startActivity, so no result comes back.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.view.View;

final class RatioClickListener implements View.OnClickListener
{
	final MainSettingActivity activity;
	
	RatioClickListener(MainSettingActivity activity)
	{
		this.activity = activity;
	}
	
	public final void onClick(View v)
	{
		Intent intent = new Intent(activity, RatioSeekbarPopup.class);
		activity.startActivity(intent);
	}
}
