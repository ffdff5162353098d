/*
 * Handles selection in the minute spinner. It applies the shared minimum-interval guard, then
 * stores the minute position in fontSize and saves with the false flag. SaveButtonListener and
 * IntervalTextWatcher also write fontSize, so whichever runs last wins.
 */
package cynorel.PhotoFrameWidget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

final class MinuteSpinnerListener implements AdapterView.OnItemSelectedListener
{
	final SettingsPopup popup;
	private final Spinner hourSpinner;
	private final Spinner minuteSpinner;
	private final Spinner secondSpinner;

	MinuteSpinnerListener(SettingsPopup popup, Spinner hourSpinner, Spinner minuteSpinner, Spinner secondSpinner)
	{
		this.popup = popup;
		this.hourSpinner = hourSpinner;
		this.minuteSpinner = minuteSpinner;
		this.secondSpinner = secondSpinner;
	}

	@Override
	public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
	{
		// With hour and minute both at 0 and the second position below 10, for example 0, 0, 3,
		// the second spinner is moved to 10 and a toast asks for a valid time.
		if ((this.hourSpinner.getSelectedItemPosition() == 0) && (this.minuteSpinner.getSelectedItemPosition() == 0) && (this.secondSpinner.getSelectedItemPosition() < 10))
		{
			this.secondSpinner.setSelection(10);
			Toast.makeText(this.popup.getApplicationContext(), R.string.input_time, Toast.LENGTH_SHORT).show();
		}
		FrameConfig settings = this.popup.util.loadWidgetOptions(this.popup.getApplicationContext(), this.popup.index, -1);
		// The options are reloaded first, so hour and second values saved by the other spinners
		// are kept.
		settings.fontSize=this.minuteSpinner.getSelectedItemPosition();
		this.popup.util.saveWidgetOptions(this.popup.getApplicationContext(), settings, false);
		
	}

	@Override
	public final void onNothingSelected(AdapterView<?> adapterView)
	{
	}
}
