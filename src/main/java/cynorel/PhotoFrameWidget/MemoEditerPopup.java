/*
 * Activity screen for writing a new memo or editing a stored one, with a date picked from a
 * dialog. onCreate parses the intent action and the "memoid" extra, loads widget options, sets up
 * the ad banner and, for an existing memo, reads it from MemoDatabase to seed the text, date label
 * and selected date. The date button and add button get listeners built with this activity.
 * onCreateDialog opens the picker from selectedYear, selectedMonth and selectedDay.
 */
package cynorel.PhotoFrameWidget;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import cynorel.PhotoFrameWidget.database.Memo;
import cynorel.PhotoFrameWidget.database.MemoDatabase;

import java.sql.Date;
import java.util.Calendar;

public class MemoEditerPopup extends Activity {
	private boolean isEditMode = false;
	int memoIndex=-1;
	int memoId=-1;
	MyUtil util = new MyUtil();
	private AdView adMobView = null;
	private net.daum.adam.publisher.AdView daumAdView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String mode=getIntent().getAction();
		// The default of -1 means a new memo; any non-negative id loads a stored memo below.
		memoId=getIntent().getIntExtra("memoid", -1);
		// the first character of the action flags edit mode, the rest is the widget index
		if(mode.subSequence(0, 1).equals("1"))
			isEditMode=true;
		// For example, action "13" turns on edit mode and gives widget index 3; parseInt throws if
		// the rest is not numeric.
		memoIndex=Integer.parseInt(mode.substring(1));
		
		util.loadWidgetOptions(getApplicationContext(), memoIndex, -1);
		setContentView(R.layout.memoedit);
		adMobView = (AdView)findViewById(R.id.adViewAdmob);
		daumAdView = (net.daum.adam.publisher.AdView)findViewById(R.id.adview);
		//Ad 바
		daumAdView.setVisibility(View.GONE);
		AdRequest request = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adMobView.loadAd(request);
		TextView tv=(TextView)findViewById(R.id.tvDate);
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so 1 is added for display; parts are not zero-padded.
		tv.setText(String.valueOf(c.get(Calendar.YEAR))+"-"+String.valueOf(c.get(Calendar.MONTH)+1)
		+"-"+String.valueOf(c.get(Calendar.DATE)));
		if(memoId>=0){
			MemoDatabase db=new MemoDatabase(this.getApplicationContext());
			db.reopen();
			Memo m=db.getMemoById(memoId);
			db.close();
			Date d = util.parseDate(m.date);
			// java.sql.Date's getYear counts from 1900, so 1900 is added back; getMonth stays
			// zero-based, which DatePickerDialog expects.
			selectedYear=d.getYear()+1900;
			selectedMonth=d.getMonth();
			selectedDay=d.getDate();
		}
		else{
			 c = Calendar.getInstance();
			 selectedYear = c.get(Calendar.YEAR);
			 selectedMonth = c.get(Calendar.MONTH);
			 selectedDay = c.get(Calendar.DAY_OF_MONTH);
		}
		
		Button button=(Button)findViewById(R.id.btAdd);
		button.setOnClickListener(new AddClickListener(this));
		ImageButton ibDate=(ImageButton)findViewById(R.id.ibDate);
		ibDate.setOnClickListener(new DateButtonClickListener(this));
		
		// The memo is read a second time to fill the text field; its stored date string replaces
		// today's date in the label.
		if(memoId>=0){
			MemoDatabase db=new MemoDatabase(getApplicationContext());
			db.reopen();
			Memo m=db.getMemoById(memoId);
			EditText et=(EditText)findViewById(R.id.etMemo);
			et.setText(m.content);
			tv.setText(m.date);
			button.setText(getString(R.string.edit));
			db.close();
		}
	}
	private int selectedYear;
	private int selectedMonth;
	private int selectedDay;
	static final int DATE_DIALOG_ID = 1;
	/**
	 * Created when the activity is constructed, so it exists before any dialog is requested.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(this);
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dateDialog=null;
	   switch (id) {
	   case DATE_DIALOG_ID:
	    // Other ids fall through to a null return, which tells the framework there is no dialog.
	    return new DatePickerDialog(this, dateSetListener, (int) selectedYear, (int) selectedMonth, (int) selectedDay);
	   default:
	    break;
	   }
	   return dateDialog;
	}

	@Override
	protected void onPause() {
		// The ad view is paused before super.onPause and resumed after super.onResume.
		if (adMobView != null)
			adMobView.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adMobView != null)
			adMobView.resume();
	}

	@Override
	protected void onDestroy() {
		if (adMobView != null)
			adMobView.destroy();
		super.onDestroy();
	}
}
