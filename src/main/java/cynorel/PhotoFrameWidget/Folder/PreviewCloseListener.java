/*
 * Closes PreviewActivity when the view it is attached to is clicked.
 */
package cynorel.PhotoFrameWidget.Folder;

import android.view.View;

final class PreviewCloseListener implements View.OnClickListener
{
	final PreviewActivity activity;

	PreviewCloseListener(PreviewActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View v)
	{
		activity.finish();
	}
}
