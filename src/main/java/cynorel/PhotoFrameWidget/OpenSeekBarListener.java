package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.view.View;

final class OpenSeekBarListener implements View.OnClickListener
{
	final SettingsPopup popup;

	OpenSeekBarListener(SettingsPopup paramSettingsPopup)
	{
		popup = paramSettingsPopup;
	}

	@Override
	public final void onClick(View paramView)
	{
		Intent localIntent = new Intent(popup, SeekBarPopup.class);
		// Passes the widget index so the seek bar popup edits the same widget's settings.
		localIntent.putExtra("index", popup.index);
		popup.startActivity(localIntent);
	}
}
