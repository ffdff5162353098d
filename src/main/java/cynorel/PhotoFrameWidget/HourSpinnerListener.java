/*
 * Handles selection in the hour spinner, one of three hour, minute and second spinners that share
 * the same minimum-interval guard. After the guard, the hour position is stored in marginTop and
 * saved with the false flag.
 */
package cynorel.PhotoFrameWidget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

final class HourSpinnerListener implements AdapterView.OnItemSelectedListener
{
	private final Spinner hourSpinner;
	final SettingsPopup popup;
	private final Spinner minuteSpinner;
	private final Spinner secondSpinner;

	HourSpinnerListener(SettingsPopup popup, Spinner hourSpinner, Spinner minuteSpinner, Spinner secondSpinner)
	{
		this.popup = popup;
		this.hourSpinner = hourSpinner;
		this.minuteSpinner = minuteSpinner;
		this.secondSpinner = secondSpinner;
	}

	@Override
	public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
	{

		// Hours and minutes both at 0 with a second position below 10 (for example 0, 0, 4) is too
		// short. The second spinner is then forced to position 10 and a toast asks for a valid
		// time.
		if ((this.hourSpinner.getSelectedItemPosition() == 0) && (this.minuteSpinner.getSelectedItemPosition() == 0) && (this.secondSpinner.getSelectedItemPosition() < 10))
		{
			this.secondSpinner.setSelection(10);
			Toast.makeText(this.popup.getApplicationContext(), R.string.input_time, Toast.LENGTH_SHORT).show();
		}

		// Only the hour position is written here. The minute and second positions are stored by
		// their own listeners.
		FrameConfig settings = this.popup.util.loadWidgetOptions(this.popup.getApplicationContext(), this.popup.index, -1);
		settings.marginTop=this.hourSpinner.getSelectedItemPosition();
		this.popup.util.saveWidgetOptions(this.popup.getApplicationContext(), settings, false);

	}

	@Override
	public final void onNothingSelected(AdapterView<?> adapterView)
	{
	}
}
