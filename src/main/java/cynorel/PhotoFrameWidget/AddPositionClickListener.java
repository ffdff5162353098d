package cynorel.PhotoFrameWidget;

import android.view.View;
import android.widget.Toast;

final class AddPositionClickListener implements View.OnClickListener {
	final CustomFrameEditerPopup popup;

	AddPositionClickListener(CustomFrameEditerPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		// 도형 추가
		CustomFrameEditerView iv = (CustomFrameEditerView)popup.findViewById(R.id.ivDraw);
		// addRectangle returns false when no shape can be added; the popup then stays open and
		// only a long toast is shown.
		if(!iv.addRectangle()) {
			// 도형 추가 버튼 클릭 시... 도형추가가 불능일 수도 있다.
			// 그럴경우 실패 메시지 출력
			Toast.makeText(popup.getApplicationContext(), popup.getString(R.string.can_not_add), Toast.LENGTH_LONG).show();
		}
	}
}
