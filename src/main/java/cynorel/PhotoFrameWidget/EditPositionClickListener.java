package cynorel.PhotoFrameWidget;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

final class EditPositionClickListener implements View.OnClickListener {
	final EditFrameActivity activity;

	EditPositionClickListener(EditFrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		
		// 위치 정보 유효성 체크
		if(EditFrameActivity.hasNoCustomFrameItems(activity)) {
			// 위치 정보가 유효하지 않다면 위치 정보 파일 생성 필요 알림
			
			new AlertDialog.Builder(activity)
    		.setIcon(R.drawable.alert_dialog_icon)
    		.setTitle(R.string.notification)
    		.setMessage(R.string.need_to_add_image_position)
    		.setPositiveButton(R.string.ok, new OpenCustomFrameEditorListener(this))
    		.setNegativeButton(R.string.cancel, new DismissDialogListener(this))
    		.create().show();
		} else {
			// With an image chosen the editor opens in image-position mode. frameContext is
			// static, so imagePath is copied before the editor starts and the copy is visible to
			// it.
			if(EditFrameActivity.hasMultipleFrameItems(activity)) {
				// 폴더 경로를 이미지 경로로 옮기고 이미지 위치 지정 모드로 편집기를 연다.
				EditFrameActivity.frameContext.config.imagePath = EditFrameActivity.frameContext.config.folderPath;
				
				Intent intent = new Intent(activity.getApplicationContext(),
			                CustomFrameEditerPopup.class);
			   
			   intent.putExtra("selectimagepos", true);
			   activity.startActivity(intent);
				
			} else {
				// 이미지 선택 액티비티를 실행하고 결과를 전달 받도록 한다.
				Intent intent = new Intent(activity.getApplicationContext(), PickupImagePopup.class);
				// Otherwise an image is picked first; its result comes back under request code 3.
				activity.startActivityForResult(intent, 3);				
			}
		}
	}
}
