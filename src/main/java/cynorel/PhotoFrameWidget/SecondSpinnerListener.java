package cynorel.PhotoFrameWidget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

/**
 * Second spinner. It applies the same lower limit as the hour and minute listeners.
 */
final class SecondSpinnerListener implements AdapterView.OnItemSelectedListener
{
	final SettingsPopup popup;
	private final Spinner hourSpinner;
	private final Spinner minuteSpinner;
	private final Spinner secondSpinner;

	SecondSpinnerListener(SettingsPopup popup, Spinner hourSpinner, Spinner minuteSpinner, Spinner secondSpinner)
	{
		this.popup = popup;
		this.hourSpinner = hourSpinner;
		this.minuteSpinner = minuteSpinner;
		this.secondSpinner = secondSpinner;
	}

	@Override
	public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
	{
		if ((this.hourSpinner.getSelectedItemPosition() == 0) && (this.minuteSpinner.getSelectedItemPosition() == 0) && (this.secondSpinner.getSelectedItemPosition() < 10))
		{
			// Selecting position 10 fires this listener again with position 10, which passes the
			// check, so there is no loop.
			this.secondSpinner.setSelection(10);
			Toast.makeText(this.popup.getApplicationContext(), R.string.input_time, Toast.LENGTH_SHORT).show();
		}
		
		FrameConfig settings = this.popup.util.loadWidgetOptions(this.popup.getApplicationContext(), this.popup.index, -1);
		// The second position is stored in textAlign.
		settings.textAlign=this.secondSpinner.getSelectedItemPosition();
		this.popup.util.saveWidgetOptions(this.popup.getApplicationContext(), settings, false);
		
	}

	@Override
	public final void onNothingSelected(AdapterView<?> adapterView)
	{
	}
}
