/*
 * Shows and edits the settings of one widget instance, chosen by the "index" extra. onCreate loads
 * that instance's FrameConfig, fills the toggles, seek bars, spinners and radio buttons from it,
 * and hands this activity to a set of listener objects. The static helpers startAutoImage and
 * cancelAutoImage use ws.widgetType to pick a provider class, then set or cancel a repeating
 * broadcast alarm kept in that class's static arrays. onPause and onDestroy both call
 * scheduleRefresh. It reloads the saved config and compares it with the values cached in onCreate
 * to decide whether to start an AutoImageTask. A folder chosen in another activity comes back
 * through onActivityResult with request code 1 and is saved at once.
 */
package cynorel.PhotoFrameWidget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

public class SettingsPopup extends Activity
{
	/**
	 * Helper used for every load and save of the widget config on this screen.
	 */
	MyUtil util = new MyUtil();
	/**
	 * Stays -1 until onCreate reads the "index" extra. It selects the config to load and is also
	 * appended to the alarm action in startAutoImage.
	 */
	int index = -1;

	private final int firstMode = 1;
	private final int secondMode = 2;

    /**
     * Cached from ws.shadow in onCreate. ws.shadow is the flag this screen binds to the
     * auto-change toggle and the interval panel.
     */
    private boolean imageChangeEnabled = false;
    private boolean highQuality = false;
    /**
     * Cached from ws.browsePath in onCreate. onActivityResult saves a new path without touching
     * this field, so scheduleRefresh later sees the difference.
     */
    private String folder = "";
    /**
     * Null until onCreate sets it to a FrameResizeHandler built with the same Timer that runs
     * FrameSizeWaitTask. It is not private, so code outside this class in the package can reach
     * it.
     */
    Handler handler = null;
    private ToggleButton changeImageToggle = null;

    private com.google.android.gms.ads.AdView admobView;

    private net.daum.adam.publisher.AdView daumAdView = null;

	// This is fired when settings are closed
	// and if the 'autoimage' checkbox value has changed
	// scheduleRefresh checks for that and issues a timed autoactivation
	private void scheduleRefresh()
	{
		// The config is reloaded rather than kept from onCreate, so it holds whatever the
		// listeners saved while the screen was open.
		FrameConfig ws = util.loadWidgetOptions( getApplicationContext(), index, -1 );

		// While the flag is saved as off, nothing is scheduled and both cached values stay
		// unchanged.
		if( ws.shadow )
		{
			// Inside this branch the saved flag is true, so the first test only passes when the
			// cached flag is false. For example, the toggle was off when the screen opened and the
			// user turned it on. A changed folder alone also passes.
			if( imageChangeEnabled != ws.shadow || !folder.equals(ws.browsePath) )
			{
				// One-shot run 2000 ms later. The task receives its own Timer along with this
				// activity and the config.
				Timer tHandle = new Timer();
				tHandle.schedule( new AutoImageTask( this, ws, tHandle), 2000 );

				// Updating the cache stops the second call from scheduling again. onPause always
				// runs before onDestroy, so both call scheduleRefresh.
				imageChangeEnabled = ws.shadow;
				folder = ws.browsePath;
			}
		}
	}

	// Tints the frame image with the configured frame color
	static void updateFrameColor( SettingsPopup popup, FrameConfig ws )
	{
		ImageView ivFrame = (ImageView)popup.findViewById(R.id.ivFrame);
		Drawable frame = popup.getResources().getDrawable(R.drawable.frame);
		new PhotoFrameRenderer();
		// A color of 0 means "no tint", so when showTime is off the frame drawable is shown
		// unfiltered.
		int color = 0;
		if( ws.showTime )
		{
			// saturation1 runs 0..255 on its seek bar, so the brightness offset passed is
			// -127..128. Suppose adjustBrightness returns a 24-bit value 0x00RRGGBB. Subtracting
			// 0x1000000 then gives the int 0xFFRRGGBB, the same color with full alpha.
			color = PhotoFrameRenderer.adjustBrightness( PhotoFrameRenderer.hueToRgb( ws.hue1 ), ws.saturation1 - 127 ) - 16777216;
		}
		if( color != 0 )
		{
			// MULTIPLY scales each channel of the frame image by the tint's channel, so white
			// parts of the frame take the tint color.
			frame.setColorFilter( color, PorterDuff.Mode.MULTIPLY );
		}
		ivFrame.setImageDrawable( frame );
	}

	// Cancels the automatic image change alarm of the widget at the given position
	static void cancelAutoImage( SettingsPopup popup, FrameConfig ws, int position )
	{
		// "alarm" is the value of Context.ALARM_SERVICE. The manager is fetched once and kept in a
		// static field shared with the provider.
		if( WidgetProvider.alarmManager == null )
		{
			WidgetProvider.alarmManager = (AlarmManager)popup.getSystemService("alarm");
		}
		// Only WidgetProvider's manager reference is used here for all types. AlarmManager.cancel
		// matches by PendingIntent, not by the reference it is called on.
		if( WidgetProvider.alarmManager != null )
		{
			// ws.widgetType selects which provider class's alarm array owns the alarm. The
			// position must be a valid index into that array.
			if( ws.widgetType == 2 )
			{
				WidgetProvider.alarmManager.cancel( WidgetProvider.alarmIntents[position] );
			}
			else if( ws.widgetType == 6 )
			{
				WidgetProvider.alarmManager.cancel( WidgetProvider2x2.alarmIntents[position] );
			}
			else if( ws.widgetType == 1 )
			{
				WidgetProvider.alarmManager.cancel( WidgetProvider4x3.alarmIntents[position] );
			}
			else if( ws.widgetType == 10 )
			{
				WidgetProvider.alarmManager.cancel( WidgetProvider3x2.alarmIntents[position] );
			}
			else if( ws.widgetType == 0 )
			{
				WidgetProvider.alarmManager.cancel( WidgetProvider4x4.alarmIntents[position] );
			}
			else if( ws.widgetType == 9 )
			{
				// Type 9 keeps its intents in a field named pendingIntents, the same array
				// startAutoImage fills for that type.
				WidgetProvider.alarmManager.cancel( WidgetProvider3x3.pendingIntents[position] );
			}
			else if( ws.widgetType == 11 )
			{
				WidgetProvider.alarmManager.cancel( WidgetProvider5x5.alarmIntents[position] );
			}
			else if( ws.widgetType == 8 )
			{
				WidgetProvider.alarmManager.cancel( WidgetProvider1x1.alarmIntents[position] );
			}
		}
	}

	// Sets up the repeating alarm that changes the image of the widget at the given position
	static void startAutoImage( SettingsPopup popup, FrameConfig ws, int position )
	{
		// Every branch follows the same steps: compute the next trigger time, build an intent for
		// the provider class, cancel any earlier alarm in that slot, and register a new repeating
		// one. A widgetType not listed here schedules nothing.
		if( ws.widgetType == 2 )
		{
			// Date's setters are lenient and roll over. For example, at 23:50:00 with 0 h, 30 min
			// and 0 s, setMinutes(80) gives 00:20:00 on the next day.
			int hours = (WidgetProvider.alarmDate = new Date()).getHours();
			WidgetProvider.alarmDate.setHours( hours + ws.marginTop );
			int minutes = WidgetProvider.alarmDate.getMinutes();
			WidgetProvider.alarmDate.setMinutes( minutes + ws.fontSize );
			int seconds = WidgetProvider.alarmDate.getSeconds();
			WidgetProvider.alarmDate.setSeconds( seconds + ws.textAlign );
			Intent intent = new Intent( popup.getApplicationContext(), WidgetProvider.class );
			// The action carries popup.index, while the array slot uses the position argument.
			// With index 3 the action ends in "AutoImage3".
			intent.setAction( "cynorel.PhotoFrameWidget.AutoImage" + String.format("%d", Integer.valueOf(popup.index)) );
			if( WidgetProvider.alarmManager == null )
			{
				WidgetProvider.alarmManager = (AlarmManager)popup.getSystemService("alarm");
			}
			// The old PendingIntent is cancelled first so that replacing the array entry does not
			// leave an earlier alarm running.
			if( WidgetProvider.alarmIntents[position] != null && WidgetProvider.alarmManager != null )
			{
				WidgetProvider.alarmManager.cancel( WidgetProvider.alarmIntents[position] );
			}
			Date now = new Date();
			// Request code and flags are both 0. Two intents for the same class then differ only
			// by their action, so a matching existing PendingIntent is returned instead of a new
			// one.
			WidgetProvider.alarmIntents[position] = PendingIntent.getBroadcast( popup.getApplicationContext(), 0, intent, 0 );
			// Interval in milliseconds from hours, minutes and seconds. For example 1 h 30 min 0 s
			// is 3,600,000 + 1,800,000 = 5,400,000. The spinners allow at most 24 h 59 min 59 s,
			// which is 89,999,000 and fits in an int. Type 0 is RTC_WAKEUP, a wall-clock trigger
			// that wakes the device. This branch starts at the current time, not at alarmDate.
			WidgetProvider.alarmManager.setRepeating( 0, now.getTime(),
					ws.marginTop * 60 * 60 * 1000 + ws.fontSize * 60 * 1000 + ws.textAlign * 1000,
					WidgetProvider.alarmIntents[position] );
		}
		else if( ws.widgetType == 6 )
		{
			// Same steps as type 2, but the trigger time is kept in the 2x2 provider's alarmTime
			// and that class's own manager field is used.
			int hours = (WidgetProvider2x2.alarmTime = new Date()).getHours();
			WidgetProvider2x2.alarmTime.setHours( hours + ws.marginTop );
			int minutes = WidgetProvider2x2.alarmTime.getMinutes();
			WidgetProvider2x2.alarmTime.setMinutes( minutes + ws.fontSize );
			int seconds = WidgetProvider2x2.alarmTime.getSeconds();
			WidgetProvider2x2.alarmTime.setSeconds( seconds + ws.textAlign );
			Intent intent = new Intent( popup.getApplicationContext(), WidgetProvider2x2.class );
			intent.setAction( "cynorel.PhotoFrameWidget.AutoImage" + String.format("%d", Integer.valueOf(popup.index)) );
			if( WidgetProvider2x2.alarmManager == null )
			{
				WidgetProvider2x2.alarmManager = (AlarmManager)popup.getSystemService("alarm");
			}
			if( WidgetProvider2x2.alarmIntents[position] != null && WidgetProvider2x2.alarmManager != null )
			{
				WidgetProvider2x2.alarmManager.cancel( WidgetProvider2x2.alarmIntents[position] );
			}
			// This slot is overwritten only after the earlier alarm in it has been cancelled.
			WidgetProvider2x2.alarmIntents[position] = PendingIntent.getBroadcast( popup.getApplicationContext(), 0, intent, 0 );
			// Unlike type 2, the first trigger here is alarmTime, one full interval after now.
			WidgetProvider2x2.alarmManager.setRepeating( 0, WidgetProvider2x2.alarmTime.getTime(),
					ws.marginTop * 60 * 60 * 1000 + ws.fontSize * 60 * 1000 + ws.textAlign * 1000,
					WidgetProvider2x2.alarmIntents[position] );
		}
		else if( ws.widgetType == 1 )
		{
			// Type 1 targets the 4x3 provider and its alarmTime, alarmManager and alarmIntents
			// fields.
			int hours = (WidgetProvider4x3.alarmTime = new Date()).getHours();
			WidgetProvider4x3.alarmTime.setHours( hours + ws.marginTop );
			int minutes = WidgetProvider4x3.alarmTime.getMinutes();
			WidgetProvider4x3.alarmTime.setMinutes( minutes + ws.fontSize );
			int seconds = WidgetProvider4x3.alarmTime.getSeconds();
			WidgetProvider4x3.alarmTime.setSeconds( seconds + ws.textAlign );
			Intent intent = new Intent( popup.getApplicationContext(), WidgetProvider4x3.class );
			intent.setAction( "cynorel.PhotoFrameWidget.AutoImage" + String.format("%d", Integer.valueOf(popup.index)) );
			if( WidgetProvider4x3.alarmManager == null )
			{
				WidgetProvider4x3.alarmManager = (AlarmManager)popup.getSystemService("alarm");
			}
			if( WidgetProvider4x3.alarmIntents[position] != null && WidgetProvider4x3.alarmManager != null )
			{
				WidgetProvider4x3.alarmManager.cancel( WidgetProvider4x3.alarmIntents[position] );
			}
			WidgetProvider4x3.alarmIntents[position] = PendingIntent.getBroadcast( popup.getApplicationContext(), 0, intent, 0 );
			// The first trigger is alarmTime, so with a 0 h 30 min 0 s interval the first change
			// happens 30 minutes from now.
			WidgetProvider4x3.alarmManager.setRepeating( 0, WidgetProvider4x3.alarmTime.getTime(),
					ws.marginTop * 60 * 60 * 1000 + ws.fontSize * 60 * 1000 + ws.textAlign * 1000,
					WidgetProvider4x3.alarmIntents[position] );
		}
		else if( ws.widgetType == 10 )
		{
			// Type 10 keeps its next trigger in a field named nextAlarmTime rather than alarmTime.
			int hours = (WidgetProvider3x2.nextAlarmTime = new Date()).getHours();
			WidgetProvider3x2.nextAlarmTime.setHours( hours + ws.marginTop );
			int minutes = WidgetProvider3x2.nextAlarmTime.getMinutes();
			WidgetProvider3x2.nextAlarmTime.setMinutes( minutes + ws.fontSize );
			int seconds = WidgetProvider3x2.nextAlarmTime.getSeconds();
			WidgetProvider3x2.nextAlarmTime.setSeconds( seconds + ws.textAlign );
			Intent intent = new Intent( popup.getApplicationContext(), WidgetProvider3x2.class );
			intent.setAction( "cynorel.PhotoFrameWidget.AutoImage" + String.format("%d", Integer.valueOf(popup.index)) );
			if( WidgetProvider3x2.alarmManager == null )
			{
				WidgetProvider3x2.alarmManager = (AlarmManager)popup.getSystemService("alarm");
			}
			if( WidgetProvider3x2.alarmIntents[position] != null && WidgetProvider3x2.alarmManager != null )
			{
				WidgetProvider3x2.alarmManager.cancel( WidgetProvider3x2.alarmIntents[position] );
			}
			WidgetProvider3x2.alarmIntents[position] = PendingIntent.getBroadcast( popup.getApplicationContext(), 0, intent, 0 );
			WidgetProvider3x2.alarmManager.setRepeating( 0, WidgetProvider3x2.nextAlarmTime.getTime(),
					ws.marginTop * 60 * 60 * 1000 + ws.fontSize * 60 * 1000 + ws.textAlign * 1000,
					WidgetProvider3x2.alarmIntents[position] );
		}
		else if( ws.widgetType == 0 )
		{
			// Type 0 targets the 4x4 provider.
			int hours = (WidgetProvider4x4.alarmTime = new Date()).getHours();
			WidgetProvider4x4.alarmTime.setHours( hours + ws.marginTop );
			int minutes = WidgetProvider4x4.alarmTime.getMinutes();
			WidgetProvider4x4.alarmTime.setMinutes( minutes + ws.fontSize );
			int seconds = WidgetProvider4x4.alarmTime.getSeconds();
			WidgetProvider4x4.alarmTime.setSeconds( seconds + ws.textAlign );
			Intent intent = new Intent( popup.getApplicationContext(), WidgetProvider4x4.class );
			intent.setAction( "cynorel.PhotoFrameWidget.AutoImage" + String.format("%d", Integer.valueOf(popup.index)) );
			if( WidgetProvider4x4.alarmManager == null )
			{
				WidgetProvider4x4.alarmManager = (AlarmManager)popup.getSystemService("alarm");
			}
			if( WidgetProvider4x4.alarmIntents[position] != null && WidgetProvider4x4.alarmManager != null )
			{
				WidgetProvider4x4.alarmManager.cancel( WidgetProvider4x4.alarmIntents[position] );
			}
			WidgetProvider4x4.alarmIntents[position] = PendingIntent.getBroadcast( popup.getApplicationContext(), 0, intent, 0 );
			WidgetProvider4x4.alarmManager.setRepeating( 0, WidgetProvider4x4.alarmTime.getTime(),
					ws.marginTop * 60 * 60 * 1000 + ws.fontSize * 60 * 1000 + ws.textAlign * 1000,
					WidgetProvider4x4.alarmIntents[position] );
		}
		else if( ws.widgetType == 9 )
		{
			// Type 9 uses both differently named fields, nextAlarmTime for the time and
			// pendingIntents for the slots.
			int hours = (WidgetProvider3x3.nextAlarmTime = new Date()).getHours();
			WidgetProvider3x3.nextAlarmTime.setHours( hours + ws.marginTop );
			int minutes = WidgetProvider3x3.nextAlarmTime.getMinutes();
			WidgetProvider3x3.nextAlarmTime.setMinutes( minutes + ws.fontSize );
			int seconds = WidgetProvider3x3.nextAlarmTime.getSeconds();
			WidgetProvider3x3.nextAlarmTime.setSeconds( seconds + ws.textAlign );
			Intent intent = new Intent( popup.getApplicationContext(), WidgetProvider3x3.class );
			intent.setAction( "cynorel.PhotoFrameWidget.AutoImage" + String.format("%d", Integer.valueOf(popup.index)) );
			if( WidgetProvider3x3.alarmManager == null )
			{
				WidgetProvider3x3.alarmManager = (AlarmManager)popup.getSystemService("alarm");
			}
			if( WidgetProvider3x3.pendingIntents[position] != null && WidgetProvider3x3.alarmManager != null )
			{
				WidgetProvider3x3.alarmManager.cancel( WidgetProvider3x3.pendingIntents[position] );
			}
			WidgetProvider3x3.pendingIntents[position] = PendingIntent.getBroadcast( popup.getApplicationContext(), 0, intent, 0 );
			WidgetProvider3x3.alarmManager.setRepeating( 0, WidgetProvider3x3.nextAlarmTime.getTime(),
					ws.marginTop * 60 * 60 * 1000 + ws.fontSize * 60 * 1000 + ws.textAlign * 1000,
					WidgetProvider3x3.pendingIntents[position] );
		}
		else if( ws.widgetType == 11 )
		{
			// Type 11 targets the 5x5 provider.
			int hours = (WidgetProvider5x5.alarmTime = new Date()).getHours();
			WidgetProvider5x5.alarmTime.setHours( hours + ws.marginTop );
			int minutes = WidgetProvider5x5.alarmTime.getMinutes();
			WidgetProvider5x5.alarmTime.setMinutes( minutes + ws.fontSize );
			int seconds = WidgetProvider5x5.alarmTime.getSeconds();
			WidgetProvider5x5.alarmTime.setSeconds( seconds + ws.textAlign );
			Intent intent = new Intent( popup.getApplicationContext(), WidgetProvider5x5.class );
			intent.setAction( "cynorel.PhotoFrameWidget.AutoImage" + String.format("%d", Integer.valueOf(popup.index)) );
			if( WidgetProvider5x5.alarmManager == null )
			{
				WidgetProvider5x5.alarmManager = (AlarmManager)popup.getSystemService("alarm");
			}
			if( WidgetProvider5x5.alarmIntents[position] != null && WidgetProvider5x5.alarmManager != null )
			{
				WidgetProvider5x5.alarmManager.cancel( WidgetProvider5x5.alarmIntents[position] );
			}
			WidgetProvider5x5.alarmIntents[position] = PendingIntent.getBroadcast( popup.getApplicationContext(), 0, intent, 0 );
			WidgetProvider5x5.alarmManager.setRepeating( 0, WidgetProvider5x5.alarmTime.getTime(),
					ws.marginTop * 60 * 60 * 1000 + ws.fontSize * 60 * 1000 + ws.textAlign * 1000,
					WidgetProvider5x5.alarmIntents[position] );
		}
		else if( ws.widgetType == 8 )
		{
			// Type 8 targets the 1x1 provider.
			int hours = (WidgetProvider1x1.alarmTime = new Date()).getHours();
			WidgetProvider1x1.alarmTime.setHours( hours + ws.marginTop );
			int minutes = WidgetProvider1x1.alarmTime.getMinutes();
			WidgetProvider1x1.alarmTime.setMinutes( minutes + ws.fontSize );
			int seconds = WidgetProvider1x1.alarmTime.getSeconds();
			WidgetProvider1x1.alarmTime.setSeconds( seconds + ws.textAlign );
			Intent intent = new Intent( popup.getApplicationContext(), WidgetProvider1x1.class );
			intent.setAction( "cynorel.PhotoFrameWidget.AutoImage" + String.format("%d", Integer.valueOf(popup.index)) );
			if( WidgetProvider1x1.alarmManager == null )
			{
				WidgetProvider1x1.alarmManager = (AlarmManager)popup.getSystemService("alarm");
			}
			if( WidgetProvider1x1.alarmIntents[position] != null && WidgetProvider1x1.alarmManager != null )
			{
				WidgetProvider1x1.alarmManager.cancel( WidgetProvider1x1.alarmIntents[position] );
			}
			WidgetProvider1x1.alarmIntents[position] = PendingIntent.getBroadcast( popup.getApplicationContext(), 0, intent, 0 );
			WidgetProvider1x1.alarmManager.setRepeating( 0, WidgetProvider1x1.alarmTime.getTime(),
					ws.marginTop * 60 * 60 * 1000 + ws.fontSize * 60 * 1000 + ws.textAlign * 1000,
					WidgetProvider1x1.alarmIntents[position] );
		}
	}

	// This is fired when a folder is selected to browse for images
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if( resultCode == RESULT_OK )
		{
			// Only request code 1, the folder picker, is handled. Other codes, and results that
			// are not OK, fall through to the super call.
			switch( requestCode )
			{
			case 1:
				String sPath = data.getExtras().getString("folder");
				TextView tv = (TextView)findViewById(R.id.tvFolder);
				tv.setText(sPath);
				// The config is loaded again and only browsePath is replaced, so the other fields
				// keep the values the listeners already saved.
				FrameConfig ws = util.loadWidgetOptions( getApplicationContext(), index, -1 );
				ws.browsePath = sPath;
				util.saveWidgetOptions( getApplicationContext(), ws, true );

				break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before any of the findViewById calls below. Otherwise they return
		// null.
		setContentView(R.layout.settings);

        admobView = (com.google.android.gms.ads.AdView) this.findViewById(R.id.adViewAdmob);

        //일단은 숨기고 본다!
        daumAdView = (net.daum.adam.publisher.AdView) this.findViewById(R.id.adview);
        daumAdView.setVisibility(View.GONE);
        // The builder marks the emulator as a test device for the AdMob request.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

        admobView.loadAd(adRequest);
		// Important: this handle is used to find the widget settings
    	Intent intent = getIntent();
    	// -1 is the fallback when the launching intent carries no "index" extra.
    	index = intent.getIntExtra( "index", -1 );

    	// Toggle for automatic image changing
    	changeImageToggle = (ToggleButton) this.findViewById(R.id.tbChangeImage);
    	changeImageToggle.setOnCheckedChangeListener( new IntervalToggleListener(this)
        );

		FrameConfig ws = util.loadWidgetOptions( getApplicationContext(), index, -1 );

		// The listener is attached just above, so this call reaches it whenever the stored flag
		// differs from the toggle's initial state in the layout.
		changeImageToggle.setChecked( ws.shadow );

		LinearLayout llIntervals = (LinearLayout) findViewById(R.id.lyIntervalContainer);
		if( ws.shadow )
		{
			llIntervals.setVisibility( View.VISIBLE );
		}
		else
		{
			llIntervals.setVisibility( View.GONE );
		}

		// These cached values are the baseline scheduleRefresh compares against when the screen
		// pauses or closes.
		imageChangeEnabled = ws.shadow;
		highQuality = ws.showDate;
		folder = ws.browsePath;

		Button btFindFolder = (Button)this.findViewById(R.id.btFindFolder);
        btFindFolder.setOnClickListener( new FolderPickListener(this)
        );
        if( !ws.shadow ) btFindFolder.setEnabled( false );

		EditText etMin = (EditText)this.findViewById(R.id.etMin);
		// The minutes box shows ws.fontSize and the seconds box shows ws.textAlign, the same
		// fields startAutoImage reads as minutes and seconds. Only the minutes box gets a text
		// watcher.
		etMin.setText(String.format("%d", ws.fontSize));
		etMin.addTextChangedListener( new IntervalTextWatcher(this) );
		EditText etSec = (EditText)this.findViewById(R.id.etSec);
		etSec.setText(String.format("%d", ws.textAlign));

		Button btAdjust = (Button)this.findViewById(R.id.btAdjust);
		btAdjust.setOnClickListener( new SaveButtonListener(this) );

        // Set autoswitching folder
		TextView tv = (TextView)this.findViewById(R.id.tvFolder);
		// With an empty path the label keeps the text from the layout.
		if( ws.browsePath.length() > 0 )
			tv.setText(ws.browsePath);

		// While auto change is off, the interval inputs and the adjust button are disabled, along
		// with the folder button above.
		if( !ws.shadow )
		{
			etMin.setEnabled( false );
			etSec.setEnabled( false );
			btAdjust.setEnabled( false );
		}

		Button btReportBug = (Button) this.findViewById(R.id.btReportError);
		btReportBug.setOnClickListener( new BugReportListener(this) );

		Timer tHandle = new Timer();
		// The timer first fires after 100 ms and then every 100 ms until it is cancelled. The same
		// Timer is passed to the handler created next.
		tHandle.scheduleAtFixedRate( new FrameSizeWaitTask( this, tHandle), 100, 100 );

		handler = new FrameResizeHandler( this, tHandle );

		final SeekBar sbPosition1 = (SeekBar)this.findViewById(R.id.sbFrameHue);
		sbPosition1.setOnSeekBarChangeListener( new PositionSeekListener(this) );

		SeekBar sbOffset1 = (SeekBar)this.findViewById(R.id.sbFrameBrightness);
		sbOffset1.setOnSeekBarChangeListener( new OffsetSeekListener(this) );

		SeekBar sbAngle1 = (SeekBar)this.findViewById(R.id.sbImageHue);
		sbAngle1.setOnSeekBarChangeListener( new FirstSeekBarListener(this) );

		final SeekBar sbSpare1 = (SeekBar)this.findViewById(R.id.sbImageBrightness);
		sbSpare1.setOnSeekBarChangeListener( new SecondSeekBarListener(this) );

        ToggleButton tbUseAppCrop = (ToggleButton)this.findViewById(R.id.tbUseAppCrop);
        tbUseAppCrop.setOnCheckedChangeListener( new ToggleSettingListener(this) );
        tbUseAppCrop.setChecked(MyUtil.isAppCropEnabled(getApplicationContext()));

		final ToggleButton tbWidget = (ToggleButton)findViewById(R.id.chFrameHue);
		final ToggleButton tbWeekday = (ToggleButton)findViewById(R.id.chFrameBrightness);
		ToggleButton tbDate = (ToggleButton)findViewById(R.id.chImageHue);
		ToggleButton tbSpare = (ToggleButton)findViewById(R.id.chImageBrightness);

		// Both hue bars run 0..270 and both brightness bars run 0..255. The frame pair is loaded
		// from hue1 and saturation1, the image pair from hue2 and saturation2.
		sbPosition1.setMax( 270 );
		sbPosition1.setProgress( ws.hue1 );


		sbOffset1.setMax( 255 );
		sbOffset1.setProgress( ws.saturation1 );

		sbAngle1.setMax( 270 );
		sbAngle1.setProgress( ws.hue2 );

		sbSpare1.setMax( 255 );
		sbSpare1.setProgress( ws.saturation2 );

		// Each of the four toggles enables its own seek bar. The pairs are showTime with the frame
		// hue bar, showWeekday with the frame brightness bar, underline with the image hue bar,
		// and outline with the image brightness bar.
		if( ws.showTime )
		{
			tbWidget.setChecked( true );
			sbPosition1.setEnabled( true );
		}
		else
		{
			tbWidget.setChecked( false );
			sbPosition1.setEnabled( false );
		}

		if( ws.showWeekday )
		{
			tbWeekday.setChecked( true );
			sbOffset1.setEnabled( true );
		}
		else
		{
			tbWeekday.setChecked( false );
			sbOffset1.setEnabled( false );
		}

		if( ws.underline )
		{
			tbDate.setChecked( true );
			sbAngle1.setEnabled( true );
		}
		else
		{
			tbDate.setChecked( false );
			sbAngle1.setEnabled( false );
		}

		if( ws.outline )
		{
			tbSpare.setChecked( true );
			sbSpare1.setEnabled( true );
		}
		else
		{
			tbSpare.setChecked( false );
			sbSpare1.setEnabled( false );
		}


		// These listeners are attached after the initial setChecked calls, so restoring the state
		// above does not reach them. The frame-hue listener also receives the weekday toggle and
		// bar, and the image-hue listener also receives the outline pair.
		tbWidget.setOnCheckedChangeListener( new TimeWeekdayToggleListener(this, tbWidget, sbPosition1, tbWeekday, sbOffset1) );

		tbWeekday.setOnCheckedChangeListener( new WeekdayToggleListener(this, tbWeekday, sbOffset1) );

		tbDate.setOnCheckedChangeListener( new UnderlineOutlineToggleListener(this, tbDate, sbAngle1, tbSpare, sbSpare1) );

		tbSpare.setOnCheckedChangeListener( new OutlineToggleListener(this, tbSpare, sbSpare1) );

		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.lyMain);
		mainLayout.setOnTouchListener( new TouchListener(this) );

		ToggleButton tgHq = (ToggleButton)this.findViewById(R.id.tbHighQulityImage);
		tgHq.setOnCheckedChangeListener( new HighResCheckListener(this) );
		// The listener is already attached, so restoring the stored value here can reach it.
		tgHq.setChecked( ws.showDate );

		SeekBar sbCropSize = (SeekBar)this.findViewById(R.id.sbCropSize);
        sbCropSize.setMax(50);
        // alpha is stored as a fraction. Progress 0..50 maps to alpha 0.5..1.0, so alpha 0.75
        // gives 25.
        sbCropSize.setProgress(Math.round(ws.alpha*100) - 50);
        // If alpha is below 0.5 the computed progress is negative, and SeekBar clamps it to 0. An
        // alpha of 1.0 gives the maximum, 50.
        sbCropSize.setOnSeekBarChangeListener(new ScaleSeekListener(this));

		// When the provider's static enabled flag is off, the seconds input, its label and the
		// adjust button are hidden rather than disabled.
		if( !WidgetProvider.enabled )
		{
			etSec.setVisibility( View.GONE );
			btAdjust.setVisibility( View.GONE );
			TextView tv2 = (TextView)this.findViewById(R.id.tvSecs);
			tv2.setVisibility( View.GONE );
		}

        Button bt = (Button)this.findViewById(R.id.btCropSize);
        bt.setOnClickListener(new OpenSeekBarListener(this));

        Spinner spHour = (Spinner)this.findViewById(R.id.spHour);
        List<String> lst = new ArrayList<String>();
        int i=0;
        // Hours 0..24, 25 entries. Because every list starts at 0 with no gaps, a selection index
        // equals the value it shows.
        for(i=0; i< 25; i++){
            lst.add(String.format("%02d", i));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, lst);
        spHour.setAdapter(adapter);

        Spinner spMinute = (Spinner)this.findViewById(R.id.spMinute);
        lst = new ArrayList<String>();
        for(i=0; i< 60; i++){
            lst.add(String.format("%02d", i));
        }
        adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, lst);
        spMinute.setAdapter(adapter);

        Spinner spSec = (Spinner)this.findViewById(R.id.spSec);
        lst = new ArrayList<String>();
        for(i=0; i< 60; i++){
            lst.add(String.format("%02d", i));
        }
        adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, lst);
        spSec.setAdapter(adapter);

        // This default is replaced further down by the restored interval.
        spMinute.setSelection(30);

        // Each spinner listener receives all three spinners, so any one change can read the full
        // hours, minutes and seconds.
        spHour.setOnItemSelectedListener(new HourSpinnerListener(this, spHour, spMinute, spSec));

        spMinute.setOnItemSelectedListener(new MinuteSpinnerListener(this, spHour, spMinute, spSec));
        spSec.setOnItemSelectedListener(new SecondSpinnerListener(this, spHour, spMinute, spSec));

        // Restored after the listeners are attached. Typed minutes or seconds may pass 59, so the
        // interval is shown as the hours, minutes and seconds it adds up to.
        int interval = ws.marginTop * 3600 + ws.fontSize * 60 + ws.textAlign;
        // For example, 0 h, 90 min and 5 s adds up to 5405 s. That shows as hour 1, minute 30 and
        // second 5.
        spHour.setSelection(interval / 3600);
        spMinute.setSelection(interval / 60 % 60);
        spSec.setSelection(interval % 60);

        RadioButton rbStretch = (RadioButton) this.findViewById(R.id.rbStretch);
        RadioButton rbCustom = (RadioButton) this.findViewById(R.id.rbAuto);

        rbStretch.setChecked(true);
        rbCustom.setChecked(false);

        // A marginLeft of 0 selects stretch, and any other value selects the custom option.
        if(ws.marginLeft == 0){
            rbStretch.setChecked(true);
            rbCustom.setChecked(false);
        }else{
            rbStretch.setChecked(false);
            rbCustom.setChecked(true);
        }

        // Each radio listener gets its own button first and the other button second.
        rbStretch.setOnClickListener(new OptionRadioListener(this, rbStretch, rbCustom));
        rbCustom.setOnClickListener(new AltRadioListener(this, rbCustom, rbStretch));

        SeekBar sbQuility = (SeekBar)this.findViewById(R.id.sbQuility);
        sbQuility.setMax(5);

        float quility = MyUtil.getQuality(getApplicationContext());

        int position = 0;

        // Six steps from 0.8 to 1.3 in steps of 0.1 map to progress 0..5. The float comparison is
        // exact, so any other stored value leaves the bar at 0 while the label below still prints
        // the stored value.
        if(quility  == 0.8f){position=0;}else if(quility  == 0.9f){position=1;}else if(quility  == 1.0f){position=2;}
        else if(quility  == 1.1f){position=3;}else if(quility  == 1.2f){ position=4;}else if(quility  == 1.3f){position=5;}

        sbQuility.setProgress(position);

        TextView tvQuility =(TextView) this.findViewById(R.id.tvQuility);
        // Float-to-string gives labels such as "1.1x".
        tvQuility.setText(""+quility+"x");

        // Attached after setProgress, so restoring the position does not reach the listener.
        sbQuility.setOnSeekBarChangeListener(new QualitySeekListener(this));
	}

	@Override
	protected void onDestroy()
	{
		// Runs before the ad view is destroyed. After an earlier onPause has refreshed the cache,
		// this call finds no change unless the config was saved again in between.
		scheduleRefresh();
		if (admobView != null)
			admobView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		// Runs on every pause, not only when the screen closes, so a change is picked up as soon
		// as the activity leaves the foreground.
		scheduleRefresh();
		if (admobView != null)
			admobView.pause();
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		// The ad view resumes only after the activity has resumed, the reverse of the order in
		// onPause.
		super.onResume();
		if (admobView != null)
			admobView.resume();
	}

	@Override  protected void onStart()
	{
	    super.onStart();
	}

}
