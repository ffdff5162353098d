/*
 * Handles the save button. It reads minutes and seconds from two text fields, rejects totals under
 * 10 seconds, and stores minutes in fontSize and seconds in textAlign. It then either warns that
 * no folder is chosen or confirms the save, restarting auto-image first when shadow is set.
 */
package cynorel.PhotoFrameWidget;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class SaveButtonListener implements View.OnClickListener
{
	final SettingsPopup popup;

	SaveButtonListener(SettingsPopup popup)
	{
		this.popup = popup;
	}

	//저장버튼을 눌렀을때
	@Override
	public final void onClick(View v)
	{
		EditText minEt = (EditText)this.popup.findViewById(R.id.etMin);

		String min = minEt.getText().toString();
		// An empty field counts as 0; blank minutes with 45 seconds, for example, totals 45.
		int minute = 0;
		if (min.length() > 0)
			minute = Integer.parseInt(min);

		EditText secEt = (EditText)this.popup.findViewById(R.id.etSec);
		// The min variable is reused here to hold the seconds text.
		min = secEt.getText().toString();
		int second = 0;
		if (min.length() > 0)
			second = Integer.parseInt(min);

		int sec = minute * 60 + second;

		// For example, 0 minutes and 9 seconds totals 9, so only the toast appears and nothing is
		// saved, while 1 minute and 0 seconds totals 60 and is accepted.
		if (sec < 10)
		{
			Toast.makeText(this.popup.getApplicationContext(), this.popup.getString(R.string.input_time), Toast.LENGTH_LONG).show();
		}
		else
		{
		    FrameConfig config = this.popup.util.loadWidgetOptions(this.popup.getApplicationContext(), this.popup.index, -1);
		    config.fontSize = minute;
		    config.textAlign = second;
		    this.popup.util.saveWidgetOptions(this.popup.getApplicationContext(), config, true);
		    // The options are saved even when no folder is chosen; the warning then replaces the
		    // "saved" toast.
		    if (config.browsePath.length() == 0) { //선택된 폴더가 없는 경우
		        Toast.makeText(this.popup.getApplicationContext(), this.popup.getString(R.string.no_folder_selected), Toast.LENGTH_LONG).show();
		    } else {
		        // The minutes and seconds are stored above. The alarm is rescheduled only when shadow is set,
		        // then a toast confirms.
		        if (config.shadow)
		        {
		            int i = MyUtil.findWidgetSlot(this.popup.getApplicationContext(), config.widgetId);
		            SettingsPopup.startAutoImage(this.popup, config, i);
		        }
		        Toast.makeText(this.popup.getApplicationContext(), this.popup.getString(R.string.saved), Toast.LENGTH_LONG).show();
		    }
		}
	}
}
