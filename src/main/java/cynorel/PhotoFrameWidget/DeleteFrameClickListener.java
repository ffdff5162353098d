/*
 * Handles the delete button for custom frames. It converts the gallery selection into an index in
 * customFrameNames. If MyUtil.isImageInUse reports that frame's file as in use, it refuses with a
 * short toast. Otherwise it asks yes or no in a dialog; both buttons go to one
 * DeleteConfirmListener, which repeats the same index calculation and performs the deletion.
 */
package cynorel.PhotoFrameWidget;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.widget.Gallery;
import android.widget.Toast;

final class DeleteFrameClickListener implements View.OnClickListener {
	final EditFrameActivity activity;

	DeleteFrameClickListener(EditFrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// 현재 선택된 프레임의 인덱스 계산
		Gallery grFrame = (Gallery)activity.findViewById(R.id.grFrame);
		int i = (int)grFrame.getSelectedItemPosition();
		// Gallery positions past the built-in frame ids for the widget type are custom frames. An
		// unlisted widgetType leaves the raw position unchanged.
		if(activity.frameContext.config.widgetType == 8)
			i = i - activity.frame1x1Ids.length;
		else if(activity.frameContext.config.widgetType == 6)
			i = i - activity.frame2x2Ids.length;
		else if(activity.frameContext.config.widgetType == 10)
			i = i - activity.frame4x3AltIds.length;
		else if(activity.frameContext.config.widgetType == 2)
			i = i - activity.frame4x2Ids.length;
		else if(activity.frameContext.config.widgetType == 1)
			i = i - activity.frame4x3Ids.length;
		else if(activity.frameContext.config.widgetType == 0)
			i = i - activity.frame4x4Ids.length;
		else if(activity.frameContext.config.widgetType == 9)
			i = i - activity.frame3x3Ids.length;
		else if(activity.frameContext.config.widgetType == 11)
			i = i - activity.frame5x5Ids.length;
		
		// 삭제하려면 프레임이 갖고 있는 위치정보 파일이 사용 중이지 않아야 한다.
		if(MyUtil.isImageInUse(activity.getApplicationContext(), Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoFrameData/CustomFrame/" + (String)activity.customFrameNames.get(i))) {
			// 사용 중이라면 에러 메시지 출력
			Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.is_being_used), Toast.LENGTH_SHORT).show();
		} else {
			// 삭제해도 되는지 사용자로부터 확인을 받고...
			DeleteConfirmListener dcl = new DeleteConfirmListener(this);
				     
			// DeleteConfirmListener reaches the activity through this listener and tells the two
			// buttons apart by the which argument.
			new AlertDialog.Builder(activity)
			.setMessage(activity.getString(R.string.are_you_sure)) 
			.setPositiveButton(activity.getString(R.string.yes), dcl)
			.setNegativeButton(activity.getString(R.string.no), dcl)
			.show();
		}
	}
}
