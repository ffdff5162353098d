/*
 * Keeps two radio buttons mutually exclusive and records the choice in the widget's stored
 * options. Each click reloads the options for the popup's index, sets marginLeft to 1 when the
 * first radio is checked and to 0 otherwise, and saves them with the false flag.
 */
package cynorel.PhotoFrameWidget;

import android.view.View;
import android.widget.RadioButton;

final class AltRadioListener implements View.OnClickListener
{
	final SettingsPopup popup;
	private final RadioButton firstRadio;
	private final RadioButton secondRadio;

	AltRadioListener(SettingsPopup popup, RadioButton firstRadio, RadioButton secondRadio)
	{
		this.popup = popup;
		this.firstRadio = firstRadio;
		this.secondRadio = secondRadio;
	}

	@Override
	public final void onClick(View v)
	{
		FrameConfig settings = this.popup.util.loadWidgetOptions(this.popup.getApplicationContext(), this.popup.index, -1);
		// The second radio is set by hand on each click because the two buttons are not linked by
		// a RadioGroup here. OptionRadioListener writes the same field with the opposite values.
		if (this.firstRadio.isChecked())
		{
			this.secondRadio.setChecked(false);
			settings.marginLeft=1;
			this.popup.util.saveWidgetOptions(this.popup.getApplicationContext(), settings, false);
		}
		else
		{
			this.secondRadio.setChecked(true);
			settings.marginLeft=0;
			this.popup.util.saveWidgetOptions(this.popup.getApplicationContext(), settings, false);
		}
	}
}
