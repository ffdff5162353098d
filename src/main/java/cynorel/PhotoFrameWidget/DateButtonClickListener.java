/*
 * Opens the memo editor's managed dialog with id 1, through showDialog, when the date button is
 * pressed.
 */
package cynorel.PhotoFrameWidget;

import android.view.View;

final class DateButtonClickListener implements View.OnClickListener
{
	final MemoEditerPopup popup;
	
	DateButtonClickListener(MemoEditerPopup popup)
	{
		this.popup = popup;
	}
	
	public final void onClick(View v)
	{
		popup.showDialog(1);
	}
}
