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
		// Reset only turns the shadow off; the saved options are then redrawn into the widget's
		// slot.
		config.shadow = false;
		popup.util.saveWidgetOptions(popup.getApplicationContext(), config,
				true);

		int wi = popup.util.findWidgetSlot(popup.getApplicationContext(),
				config.widgetId);
		popup.redraw(config, wi);
	}

	final PickupImagePopup popup;
}
