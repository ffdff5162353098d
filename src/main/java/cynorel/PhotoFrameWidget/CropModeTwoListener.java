/*
 * Switches crop mode to the second option: stores true through MyUtil.setUseAppCrop3, unchecks the
 * first radio button, checks the second and shows crop_msg2.
 */
package cynorel.PhotoFrameWidget;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

final class CropModeTwoListener implements View.OnClickListener {
	CropModeTwoListener(PickupImagePopup popup,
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
				true);
		// Clearing rbmode1 here keeps exactly one of the pair checked, as CropModeOneListener
		// does.
		rbmode1.setChecked(false);
		rbmode2.setChecked(true);
		tv.setText(R.string.crop_msg2);
	}

	final PickupImagePopup popup;
	private final RadioButton rbmode1;
	private final RadioButton rbmode2;
	private final TextView tv;
}
