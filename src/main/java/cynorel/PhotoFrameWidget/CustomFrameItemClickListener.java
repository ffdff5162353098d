/*
 * When a custom frame is tapped, stores its full path as the frame's imagePath and saves the
 * options, but only if widgetId is not -1; in every case it opens CustomFrameEditerPopup with that
 * widgetId under "index" and closes the picker.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

final class CustomFrameItemClickListener implements AdapterView.OnItemClickListener {
	CustomFrameItemClickListener(SelectCustomFramePopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		if (popup.frame.widgetId != -1) {
			popup.frame.imagePath = (new StringBuilder(String.valueOf(
					Environment.getExternalStorageDirectory().getAbsolutePath()))
					.append("/PhotoFrameData/CustomFrame/").toString())
					+ (String) popup.customFrames.get(position);
			popup.util.saveWidgetOptions(popup.getApplicationContext(),
					popup.frame, true);
		}

		Intent intent = new Intent(popup, CustomFrameEditerPopup.class);
		intent.putExtra("index", popup.frame.widgetId);
		popup.startActivity(intent);
		popup.finish();
	}

	final SelectCustomFramePopup popup;
}
