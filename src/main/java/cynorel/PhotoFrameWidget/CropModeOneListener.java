/*
 * Switches crop mode to the first option: stores false through MyUtil.setUseAppCrop3, checks the
 * first radio button, unchecks the second and shows crop_msg1.
 */
package cynorel.PhotoFrameWidget;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

final class CropModeOneListener implements View.OnClickListener {
	CropModeOneListener(PickupImagePopup popup,
			RadioButton rb1, RadioButton rb2, TextView tvCropMsg) {
		this.popup = popup;
		rbmode1 = rb1;
		rbmode2 = rb2;
		tv = tvCropMsg;
	}

	@Override
	public final void onClick(View v) {
		MyUtil myutil = popup.util;
		MyUtil.setUseAppCrop3(
				popup.getApplicationContext(),
				false);
		// Both buttons are set here so exactly one of the pair stays checked.
		rbmode1.setChecked(true);
		rbmode2.setChecked(false);
		tv.setText(R.string.crop_msg1);
	}

	final PickupImagePopup popup;
	private final RadioButton rbmode1;
	private final RadioButton rbmode2;
	private final TextView tv;
}
