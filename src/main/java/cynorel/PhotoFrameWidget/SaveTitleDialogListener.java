package cynorel.PhotoFrameWidget;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

final class SaveTitleDialogListener implements DialogInterface.OnClickListener {
	final EditFrameActivity activity;

	SaveTitleDialogListener(EditFrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		// If validation fails the activity stays open and no result is set.
		boolean bSaveAvailable = EditFrameActivity.saveFrame(activity);
		
		if(bSaveAvailable == true) {
			// 위치 정보가 저장 가능한 데이터라면 프레임의 타이틀을 얻어와서
			EditText edTitle = (EditText)activity.findViewById(R.id.etTitle);
			// The launching intent is reused as the result, so its original extras go back along
			// with framename.
			Intent intent = activity.getIntent();
			// 호출 당시 전달된 인텐트에 타이틀을 심어서 되돌려 준다.
			intent.putExtra("framename", edTitle.getText().toString());
			activity.setResult(Activity.RESULT_OK, intent);
			// 그리고 화면을 종료한다.
			activity.finish();
		}
	}
}
