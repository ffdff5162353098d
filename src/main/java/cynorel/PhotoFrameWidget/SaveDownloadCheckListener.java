/*
 * Stores the save-download-image checkbox state on each change, through a new MyUtil and the
 * application context.
 */
package cynorel.PhotoFrameWidget;

import android.widget.CompoundButton;

	final class SaveDownloadCheckListener implements CompoundButton.OnCheckedChangeListener
	{
		final MainSettingActivity activity;
		
		SaveDownloadCheckListener(MainSettingActivity activity)
		{
			this.activity = activity;
		}
		
		public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			MyUtil myUtil = new MyUtil();
			myUtil.saveDownloadImage(activity.getApplicationContext(), isChecked);
		}
	}
