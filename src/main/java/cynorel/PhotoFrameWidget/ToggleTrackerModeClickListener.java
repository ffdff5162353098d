/*
 * Flips the custom frame editor between two tracker modes by toggling popup.imageChosen. The
 * ivTrackerMode icon is set to match, sizetracker when true and rotatetracker when false. The
 * drawing view gets its center refreshed and is then told the new mode.
 */
package cynorel.PhotoFrameWidget;

import android.view.View;
import android.widget.ImageView;

final class ToggleTrackerModeClickListener implements View.OnClickListener {
	final CustomFrameEditerPopup popup;

	ToggleTrackerModeClickListener(CustomFrameEditerPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		CustomFrameEditerView iv = (CustomFrameEditerView)popup.findViewById(R.id.ivDraw);
		ImageView tb = (ImageView)popup.findViewById(R.id.ivTrackerMode);
		
		if(popup.imageChosen) {
			popup.imageChosen = false;
			tb.setBackgroundResource(R.drawable.rotatetracker);
		} else {
			popup.imageChosen = true;
			tb.setBackgroundResource(R.drawable.sizetracker);
		}
		iv.refreshCenter();
		iv.setRotateMode(popup.imageChosen);
	}
}
