/*
 * Guards the start time spinners. If a selection leaves the hour and minute spinners at item 0 and
 * the seconds spinner below item 10, it resets the seconds to item 10 and shows the input_time
 * toast.
 */
package cynorel.PhotoFrameWidget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

final class StartTimeSpinnerListener implements AdapterView.OnItemSelectedListener {
	private final Spinner hourSpinner;
	private final Spinner minuteSpinner;
	private final Spinner secondSpinner;
	final EditFrameActivity activity;

	StartTimeSpinnerListener(EditFrameActivity activity, Spinner hourSpinner,
			Spinner minuteSpinner, Spinner secondSpinner) {
		this.activity = activity;
		this.hourSpinner = hourSpinner;
		this.minuteSpinner = minuteSpinner;
		this.secondSpinner = secondSpinner;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		// 시와 분이 0이고 초 항목이 10번째 미만이면 10번째 항목으로 맞추고 알린다.
		if(0 == hourSpinner.getSelectedItemPosition() &&
				0 == minuteSpinner.getSelectedItemPosition() &&
				10 > secondSpinner.getSelectedItemPosition() ) {
			// Example: items 0, 0 and 0 become 0, 0 and 10. The resulting selection event sees
			// item 10, which is not below 10, so nothing repeats.
			secondSpinner.setSelection(10);
		    Toast.makeText(activity.getApplicationContext(),
		    		R.string.input_time, Toast.LENGTH_SHORT).show();			
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
