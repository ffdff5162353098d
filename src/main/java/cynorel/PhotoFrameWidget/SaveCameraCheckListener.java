/*
 * Stores the save-camera-image checkbox state on each change, through a new MyUtil and the
 * application context.
 */
package cynorel.PhotoFrameWidget;

import android.widget.CompoundButton;

final class SaveCameraCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final MainSettingActivity activity;
	
	SaveCameraCheckListener(MainSettingActivity activity)
	{
		this.activity = activity;
	}
	
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		MyUtil myUtil = new MyUtil();
		myUtil.setSaveCameraImage(activity.getApplicationContext(), isChecked);
	}
}
