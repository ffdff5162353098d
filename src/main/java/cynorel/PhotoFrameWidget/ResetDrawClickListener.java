/*
 * Delete button of the custom frame editor; it asks the drawing view ivDraw to remove whichever
 * shape is currently selected.
 */
package cynorel.PhotoFrameWidget;

import android.view.View;

final class ResetDrawClickListener implements View.OnClickListener {
	final CustomFrameEditerPopup popup;

	ResetDrawClickListener(CustomFrameEditerPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		// 도형 삭제
		CustomFrameEditerView iv = (CustomFrameEditerView)popup.findViewById(R.id.ivDraw);
		iv.removeSelected();
	}
}
