/*
 * Cancel listener of the high-resolution dialog, called when the dialog is closed without pressing
 * a button. It unchecks the toggle so the view matches the unchanged stored option.
 */
package cynorel.PhotoFrameWidget;

import android.content.DialogInterface;
import android.widget.ToggleButton;

final class HighResDismissListener implements DialogInterface.OnCancelListener
{
	final HighResCheckListener owner;

	HighResDismissListener(HighResCheckListener owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		((ToggleButton)this.owner.popup.findViewById(R.id.tbHighQulityImage)).setChecked(false);
	}
}
