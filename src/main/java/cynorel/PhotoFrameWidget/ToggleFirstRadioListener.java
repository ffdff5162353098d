package cynorel.PhotoFrameWidget;

import android.view.View;
import android.widget.RadioButton;

final class ToggleFirstRadioListener implements View.OnClickListener {
	private final RadioButton firstRadio;
	private final RadioButton secondRadio;
	final EditFrameActivity activity;

	ToggleFirstRadioListener(EditFrameActivity activity, RadioButton firstRadio, RadioButton secondRadio) {
		this.activity = activity;
		this.firstRadio = firstRadio;
		this.secondRadio = secondRadio;
	}

	/**
	 * The second radio is always set opposite to the first, so exactly one stays checked whichever
	 * button was clicked.
	 */
	@Override
	public final void onClick(View v) {
		// 각 사진 표시 방식의 라디오 버튼은 배타적이다.
		// 첫번째 항목을 클릭하면 두번째 항목은 선택되지 않아야 한다.
		if(firstRadio.isChecked())
			secondRadio.setChecked(false);
		else
			secondRadio.setChecked(true);
	}
}
