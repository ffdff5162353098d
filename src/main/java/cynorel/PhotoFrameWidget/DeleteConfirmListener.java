/*
 * Carries out a deletion the user confirmed in DeleteFrameClickListener's dialog. It maps the
 * gallery selection to an index in customFrameNames. It deletes that frame's file under
 * PhotoFrameData/CustomFrame on external storage and the matching database record, then removes
 * the name. Finally it reselects a neighbouring item and refreshes the gallery and the editor. The
 * index mapping must stay identical to the one in DeleteFrameClickListener, because both treat
 * gallery positions beyond the built-in frame ids for the current widget type as custom frames.
 */
package cynorel.PhotoFrameWidget;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Gallery;

import java.io.File;

import cynorel.PhotoFrameWidget.database.CustomFrameDatabase;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final DeleteFrameClickListener owner;

	DeleteConfirmListener(DeleteFrameClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which){
		case DialogInterface.BUTTON_POSITIVE:
			// 현재 선택된 프레임의 인덱스 계산
			Gallery grFrame = (Gallery)owner.activity.findViewById(R.id.grFrame);
			int i = (int)grFrame.getSelectedItemPosition();
			// Worked example: with widgetType 6, 5 entries in frame2x2Ids and gallery position 7,
			// the custom index is 2. A widgetType not listed here leaves i as the raw gallery
			// position.
			if(owner.activity.frameContext.config.widgetType == 8)
				i = i - owner.activity.frame1x1Ids.length;
			else if(owner.activity.frameContext.config.widgetType == 6)
				i = i - owner.activity.frame2x2Ids.length;
			else if(owner.activity.frameContext.config.widgetType == 10)
				i = i - owner.activity.frame4x3AltIds.length;
			else if(owner.activity.frameContext.config.widgetType == 2)
				i = i - owner.activity.frame4x2Ids.length;
			else if(owner.activity.frameContext.config.widgetType == 1)
				i = i - owner.activity.frame4x3Ids.length;
			else if(owner.activity.frameContext.config.widgetType == 0)
				i = i - owner.activity.frame4x4Ids.length;
			else if(owner.activity.frameContext.config.widgetType == 9)
				i = i - owner.activity.frame3x3Ids.length;
			else if(owner.activity.frameContext.config.widgetType == 11)
				i = i - owner.activity.frame5x5Ids.length;
			
			// 파일을 삭제한다.
			new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoFrameData/CustomFrame/" + (String)owner.activity.customFrameNames.get(i)).delete();
			
			// DB에서 관련 기록들도 삭제한다.
			CustomFrameDatabase cfDb = new CustomFrameDatabase(owner.activity.getApplicationContext());
			// The database record is keyed by the same absolute path as the deleted file, so the
			// two path strings must be built identically.
			cfDb.open();
			cfDb.deleteFrame(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoFrameData/CustomFrame/" + (String)owner.activity.customFrameNames.get(i));
			cfDb.close();
			
			// 콜렉션에서 제거하며
			owner.activity.customFrameNames.remove(i);
			
			// 현재 갤러리 아이템 선택을 유지한다.
			if(owner.activity.customFrameNames.size() <= i )
				i = owner.activity.customFrameNames.size() - 1;
							
			// The index was clamped to the shortened list just above, and adding back the same
			// built-in count turns it into a gallery position again. For example, with 3 names, i
			// 2 and 5 built-ins, the list shrinks to 2, i becomes 1 and the gallery position is 6.
			if(owner.activity.frameContext.config.widgetType == 8)
				i = i + owner.activity.frame1x1Ids.length;
			else if(owner.activity.frameContext.config.widgetType == 6)
				i = i + owner.activity.frame2x2Ids.length;
			else if(owner.activity.frameContext.config.widgetType == 10)
				i = i + owner.activity.frame4x3AltIds.length;
			else if(owner.activity.frameContext.config.widgetType == 2)
				i = i + owner.activity.frame4x2Ids.length;
			else if(owner.activity.frameContext.config.widgetType == 1)
				i = i + owner.activity.frame4x3Ids.length;
			else if(owner.activity.frameContext.config.widgetType == 0)
				i = i + owner.activity.frame4x4Ids.length;
			else if(owner.activity.frameContext.config.widgetType == 9)
				i = i + owner.activity.frame3x3Ids.length;
			else if(owner.activity.frameContext.config.widgetType == 11)
				i = i + owner.activity.frame5x5Ids.length;
			
			// The selection is set before the adapter refresh and selectFrame, so the editor takes
			// the adjusted item as a tap on it would.
			grFrame.setSelection(i);
			
			// 가로로 긴 갤러리를 업데이트시켜 변경된 정보를 화면에 갱신한다.
			owner.activity.frameAdapter.notifyDataSetChanged();
			// selectFrame is given the recomputed gallery position, not an adapter item id.
			owner.activity.selectFrame(i);
			break;
		// Choosing no leaves the file, the database record and the list untouched.
		case DialogInterface.BUTTON_NEGATIVE:				
			break;
		}		
	}
}
