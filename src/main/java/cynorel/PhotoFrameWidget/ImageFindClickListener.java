/*
 * Opens the system picker over external images for BackgroundPopup. The chosen image returns to
 * the popup's onActivityResult under request code 2.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

final class ImageFindClickListener implements View.OnClickListener {
	final BackgroundPopup popup;

	ImageFindClickListener(BackgroundPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		popup.startActivityForResult(intent, 2);
	}
}
