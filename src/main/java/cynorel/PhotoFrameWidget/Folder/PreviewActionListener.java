/*
 * Starts the crop step of PreviewActivity when the view it is attached to is clicked.
 */
package cynorel.PhotoFrameWidget.Folder;

import android.view.View;

final class PreviewActionListener implements View.OnClickListener
{
	final PreviewActivity activity;

	PreviewActionListener(PreviewActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View v)
	{
		activity.startCrop();
	}
}
