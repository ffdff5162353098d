package cynorel.PhotoFrameWidget;

import android.content.DialogInterface;
import android.widget.ToggleButton;

/**
 * Back key or outside touch: reverts the toggle like the cancel button, and the stored flag stays
 * off.
 */
final class HighResDismissListener implements DialogInterface.OnCancelListener
{
	final HighResCheckListener owner;

	HighResDismissListener(HighResCheckListener paramHighResCheckListener)
	{
		this.owner = paramHighResCheckListener;
	}

	@Override
	public final void onCancel(DialogInterface paramDialogInterface)
	{
		((ToggleButton)this.owner.popup.findViewById(R.id.tbHighQulityImage)).setChecked(false);
	}
}
