package cynorel.PhotoFrameWidget;

import android.content.DialogInterface;

final class PickupResetClickListener implements DialogInterface.OnClickListener {
	PickupResetClickListener(PickupImagePopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		FrameConfig config = popup.util.loadWidgetOptions(popup
				.getApplicationContext(), popup.frameIndex, -1);
		// Reset turns the shadow off; the widget's image-change alarm at its slot is then
		// cancelled.
		config.shadow = false;
		popup.util.saveWidgetOptions(popup.getApplicationContext(), config,
				true);

		int wi = popup.util.findWidgetSlot(popup.getApplicationContext(),
				config.widgetId);
		PickupImagePopup.cancelAlarm(popup, config, wi);
	}

	final PickupImagePopup popup;
}
