/*
 * Shows the settings screen with a banner ad, ratio and error-report buttons, and toggles for
 * saving camera pictures and downloaded images. onCreate attaches the listeners, then restores
 * each toggle from MyUtil. The ad view's pause, resume and destroy follow the activity lifecycle.
 */
package cynorel.PhotoFrameWidget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainSettingActivity extends Activity {

	private AdView adMobView = null;
	private net.daum.adam.publisher.AdView daumAdView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings2);

		adMobView = (AdView) findViewById(R.id.adViewAdmob);
		// The second ad view is looked up only to be hidden; the first gets the request, which
		// marks the emulator as a test device.
		daumAdView = (net.daum.adam.publisher.AdView) findViewById(R.id.adview);
		daumAdView.setVisibility(View.GONE);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.build();

		adMobView.loadAd(adRequest);

		Button btRatio = (Button) findViewById(R.id.btRatio);
		btRatio.setOnClickListener(new RatioClickListener(this));

		Button btReportError = (Button) findViewById(R.id.btReportError);
		btReportError.setOnClickListener(new ReportErrorClickListener(this));

		ToggleButton bt = (ToggleButton) findViewById(R.id.tbSaveCameraPicture);
		bt.setOnCheckedChangeListener(new SaveCameraCheckListener(this));

		bt = (ToggleButton) findViewById(R.id.tbSaveDownloadImage);
		bt.setOnCheckedChangeListener(new SaveDownloadCheckListener(this));

		MyUtil util = new MyUtil();

		// The listeners were attached first, so restoring a stored true value fires them with that
		// same value.
		bt = (ToggleButton) findViewById(R.id.tbSaveCameraPicture);
		bt.setChecked(MyUtil.isSaveCameraImage(getApplicationContext()));
		bt = (ToggleButton) findViewById(R.id.tbSaveDownloadImage);
		bt.setChecked(MyUtil.isSaveDownloadImage(getApplicationContext()));
	}

	@Override
	protected void onPause() {
		// Pausing before super.onPause and resuming after super.onResume keeps the ad active only
		// while the activity is in the foreground.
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
