package cynorel.PhotoFrameWidget;

import android.content.Intent;
import android.view.View;

import cynorel.PhotoFrameWidget.Folder.PreviewActivity;
import cynorel.PhotoFrameWidget.cropimage.BitmapHolder;

final class PreviewClickListener implements View.OnClickListener {
	final EditFrameActivity activity;

	PreviewClickListener(EditFrameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// 이미지 미리보기 화면으로 진입한다.
		Intent intent = new Intent(activity, PreviewActivity.class);
		
		// 미리보기 화면에 보여줄 이미지를 미리보기 화면 액티비티로 전달하기 위해 BitmapHolder을 사용했다.
		BitmapHolder.getInstance().setBitmap(activity.previewBitmap);
		// The bitmap is stored before startActivity, so the holder already has it when the preview
		// opens.
		intent.putExtra("usebmp", true);
		intent.putExtra("notsave", true);
		intent.putExtra("preview", true);
		activity.startActivity(intent); 
	}
}
