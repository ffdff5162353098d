/*
 * Opens SeekBarPopup, passing the current widget index under the extra key "index". The popup
 * activity is used as the context, so no new-task flag is needed.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.view.View;

final class OpenSeekBarListener implements View.OnClickListener
{
	final SettingsPopup popup;

	OpenSeekBarListener(SettingsPopup settingsPopup)
	{
		popup = settingsPopup;
	}

	@Override
	public final void onClick(View v)
	{
		Intent intent = new Intent(popup, SeekBarPopup.class);
		intent.putExtra("index", popup.index);
		popup.startActivity(intent);
	}
}
