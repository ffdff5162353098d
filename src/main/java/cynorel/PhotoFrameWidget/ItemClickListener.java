package cynorel.PhotoFrameWidget;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	final EditFrameActivity activity;

	ItemClickListener(EditFrameActivity activity) {
		this.activity = activity;
	}

	/**
	 * Passes the adapter's row id, not the position, so selection depends on the adapter's
	 * getItemId.
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 가로로 긴 갤러리 목록에서 아이템을 선택하면 해당 프레임을 선택한다.
		activity.selectFrame(id);
	}
}
