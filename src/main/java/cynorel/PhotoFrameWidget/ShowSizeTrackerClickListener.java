package cynorel.PhotoFrameWidget;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

final class ShowSizeTrackerClickListener implements View.OnClickListener {
	final CustomFrameEditerPopup popup;

	ShowSizeTrackerClickListener(CustomFrameEditerPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		
		// 도형 추가 (타원)
		CustomFrameEditerView iv = (CustomFrameEditerView)popup.findViewById(R.id.ivDraw);
		if(!iv.addEllipse()) {
			// 도형 추가 버튼 클릭 시... 도형추가가 불능일 수도 있다.
			// 그럴경우 실패 메시지 출력
			Toast.makeText(popup.getApplicationContext(), popup.getString(R.string.can_not_add), Toast.LENGTH_LONG).show();		     
		} else {
			// 추가에 성공하면 크기 조절 모드로 전환한다.
			ImageView tb = (ImageView)popup.findViewById(R.id.ivTrackerMode);
			// The flag is cleared first because setRotateMode below is passed popup.imageChosen,
			// so the view and the flag stay in step with the tracker button.
			popup.imageChosen = false;
			tb.setBackgroundResource(R.drawable.rotatetracker);
			iv.setRotateMode(popup.imageChosen);
		}
					
	}
	
}
