/*
 * Negative-button handler of the high-resolution dialog. It unchecks the tbHighQulityImage toggle,
 * because nothing was saved while the dialog was open.
 */
package cynorel.PhotoFrameWidget;

import android.content.DialogInterface;
import android.widget.ToggleButton;

final class HighResCancelListener implements DialogInterface.OnClickListener
{
	final HighResCheckListener owner;

	HighResCancelListener(HighResCheckListener owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		((ToggleButton)this.owner.popup.findViewById(R.id.tbHighQulityImage)).setChecked(false);
	}
}
