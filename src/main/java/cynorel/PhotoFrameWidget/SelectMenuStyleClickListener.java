/*
 * Opens SelectWidgetStylePopup for the menu's widgetId, passed as "index", and finishes the menu
 * so it is not left on the back stack.
 */
package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.view.View;

final class SelectMenuStyleClickListener implements View.OnClickListener {
	final SelectMenuPopup popup;

	SelectMenuStyleClickListener(SelectMenuPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(popup.getApplicationContext(),
				SelectWidgetStylePopup.class);
		intent.putExtra("index", popup.widgetId);
		popup.startActivity(intent);
		popup.finish();
	}
}
