/*
 * Applies messages about the result list to the image search popup's UI, on the looper of the
 * thread that created this handler.
 */
package cynorel.PhotoFrameWidget;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

final class ImageSearchHandler extends Handler {
	final ImageSearchPopup popup;
	
	ImageSearchHandler(ImageSearchPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void handleMessage(final Message msg) {
		Bundle bundle = msg.getData();
		// "updatelist" only refreshes the grid; "updatelistfinish" also shows again the load-more
		// row that LoadMoreClickListener hides.
		if(bundle.getBoolean("updatelist", false) == true) {
			popup.resultAdapter.notifyDataSetChanged();
		}
		else if(bundle.getBoolean("updatelistfinish", false) == true) {
			popup.resultAdapter.notifyDataSetChanged();
			LinearLayout lyMore = (LinearLayout) popup.findViewById(R.id.lyMore);
			lyMore.setVisibility(View.VISIBLE);
		}
	}
}
