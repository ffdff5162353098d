/*
 * When the picker dialog is dismissed, sends the chosen image to the widget provider class
 * matching the frame's stored widgetType, then finishes the popup. Nothing is sent when frameIndex
 * is -1 or the type has no provider.
 */
package cynorel.PhotoFrameWidget;

import android.content.DialogInterface;
import android.content.Intent;

final class PickupDismissListener implements DialogInterface.OnDismissListener {
	PickupDismissListener(PickupImagePopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (popup.frameIndex != -1) {
			FrameConfig config = popup.util.loadWidgetOptions(popup
					.getApplicationContext(), popup.frameIndex, -1);

			Intent intent = null;
			// Types 2, 6, 1, 10, 0, 9, 11 and 8 each pick one provider class, e.g. type 6 targets
			// WidgetProvider2x2; any other type leaves intent null.
			if (config.widgetType == 2) {
				intent = new Intent(popup.getApplicationContext(),
						WidgetProvider.class);
			} else if (config.widgetType == 6) {
				intent = new Intent(popup.getApplicationContext(),
						WidgetProvider2x2.class);
			} else if (config.widgetType == 1) {
				intent = new Intent(popup.getApplicationContext(),
						WidgetProvider4x3.class);
			} else if (config.widgetType == 10) {
				intent = new Intent(popup.getApplicationContext(),
						WidgetProvider3x2.class);
			} else if (config.widgetType == 0) {
				intent = new Intent(popup.getApplicationContext(),
						WidgetProvider4x4.class);
			} else if (config.widgetType == 9) {
				intent = new Intent(popup.getApplicationContext(),
						WidgetProvider3x3.class);
			} else if (config.widgetType == 11) {
				intent = new Intent(popup.getApplicationContext(),
						WidgetProvider5x5.class);
			} else if (config.widgetType == 8) {
				intent = new Intent(popup.getApplicationContext(),
						WidgetProvider1x1.class);
			}

			if (intent != null) {
				// Extras carry the target file path, the small flag and the selected image
				// position.
				intent.putExtra("imagepath", popup.targetFile.toString());
				intent.putExtra("bSmall", popup.small);
				intent.putExtra("selectimagepos", popup.selectImagePosition);
				// The action ends with frameIndex, e.g. "cynorel.PhotoFrameWidget.Image.Pickup3" for
				// frame 3, so each frame gets a distinct action.
				intent.setAction("cynorel.PhotoFrameWidget.Image.Pickup"
						+ popup.frameIndex);
				popup.sendBroadcast(intent);
			}
		}

		// Finishing outside the checks means the popup closes even when no broadcast is sent.
		popup.finish();
	}

	final PickupImagePopup popup;
}
