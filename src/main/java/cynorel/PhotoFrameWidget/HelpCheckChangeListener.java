/*
 * Stores the help popup's do-not-show checkbox state. It sets the frame-search help flag when the
 * popup is in frame-search mode and the image-search help flag otherwise.
 */
package cynorel.PhotoFrameWidget;

import android.widget.CompoundButton;

final class HelpCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final HelpPopup popup;
	
	HelpCheckChangeListener(HelpPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		new MyUtil();
		if(popup.searchFrame)
			MyUtil.setDoNotShowSearchFrameHelp(
					popup.getApplicationContext(), isChecked);
		else
			MyUtil.setDoNotShowSearchHelp(
					popup.getApplicationContext(), isChecked);
	}
}
