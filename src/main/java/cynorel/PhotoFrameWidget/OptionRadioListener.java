/*
 * Keeps two radio buttons mutually exclusive and records the choice in marginLeft. A checked first
 * radio stores 0 and otherwise 1, the reverse of AltRadioListener. The options are reloaded per
 * click and saved with the false flag.
 */
package cynorel.PhotoFrameWidget;

import android.view.View;
import android.widget.RadioButton;

final class OptionRadioListener implements View.OnClickListener
{
	final SettingsPopup popup;
	private final RadioButton firstRadio;
	private final RadioButton secondRadio;

	OptionRadioListener(SettingsPopup popup, RadioButton firstRadio, RadioButton secondRadio)
	{
		this.popup = popup;
		this.firstRadio = firstRadio;
		this.secondRadio = secondRadio;
	}

	@Override
	public final void onClick(View v)
	{
		FrameConfig settings = this.popup.util.loadWidgetOptions(this.popup.getApplicationContext(), this.popup.index, -1);
		// Checking happens before saving, so the stored value always matches the first radio's
		// state at click time.
		if (this.firstRadio.isChecked())
		{
			this.secondRadio.setChecked(false);
			settings.marginLeft=0;
			this.popup.util.saveWidgetOptions(this.popup.getApplicationContext(), settings, false);
		}
		else
		{
			this.secondRadio.setChecked(true);
			settings.marginLeft=1;
			this.popup.util.saveWidgetOptions(this.popup.getApplicationContext(), settings, false);
		}
	}
}
