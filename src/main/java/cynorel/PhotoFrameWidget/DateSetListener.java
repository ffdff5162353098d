package cynorel.PhotoFrameWidget;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.sql.Date;
import java.util.Calendar;

final class DateSetListener implements DatePickerDialog.OnDateSetListener
{
	final MemoEditerPopup popup;
	
	DateSetListener(MemoEditerPopup popup)
	{
		this.popup = popup;
	}
	
	/**
	 * Starts from now and overwrites the date part, from the 1st so that no month overflows into the
	 * next; setYear takes year minus 1900 and the month is zero-based like the picker's. toString
	 * gives yyyy-mm-dd.
	 */
	public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
	{
		java.sql.Date date = new java.sql.Date(Calendar.getInstance().getTimeInMillis());
		date.setDate(1);
		date.setYear(year-1900);
		date.setMonth(monthOfYear);
		date.setDate(dayOfMonth);
		
		((TextView)popup.findViewById(R.id.tvDate)).setText(date.toString());
	}
}
