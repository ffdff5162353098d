/*
 * Shows the app's main menu: it creates the data directories and loads an AdMob banner while
 * hiding the Daum one. It lists four tool entries through WidgetUtilAdapter, with item clicks
 * handled by WidgetMenuItemClickListener, and shows a long toast when MyUtil reports no frame data
 * directory.
 */
package cynorel.PhotoFrameWidget;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class PhotoFrameWidget extends Activity{
	
	// 유틸리티 항목을 표시하기 위한 어탭터
	private WidgetUtilAdapter toolAdapter = null;
	private AdView admobView = null;							// Admob 광고 뷰
	private net.daum.adam.publisher.AdView daumAdView = null;	// 다음 광고 뷰

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photoframewidget);

		new MyUtil();
		// The data directories are created here, before hasFrameDataDir is checked at the end of
		// onCreate.
		MyUtil.createDataDirectories(getApplicationContext());
		
		admobView = (AdView)findViewById(R.id.adViewAdmob);
		daumAdView = (net.daum.adam.publisher.AdView)findViewById(R.id.adview);
		// Only the AdMob banner loads, with the emulator registered as a test device.
		daumAdView.setVisibility(View.GONE);

		AdRequest adRequest = new AdRequest.Builder()
	        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		admobView.loadAd(adRequest);
		
		// 유틸리티 항목을 출력하기 위한 어탭터 생성시키기
		Resources r = getResources();
		// Entries are added in display order: help, widget management, frame management, settings.
		ArrayList<WidgetUtilItem> list = new ArrayList<WidgetUtilItem>();

		WidgetUtilItem item3 = new WidgetUtilItem();
		item3.image = r.getDrawable(R.drawable.help);
		item3.name = getString(R.string.help);
		item3.description = getString(R.string.help_msg);
		list.add(item3);
		
		WidgetUtilItem item4 = new WidgetUtilItem();
		item4.image = r.getDrawable(R.drawable.disconnect);
		item4.name = getString(R.string.widget_manage);
		item4.description = getString(R.string.widget_manage_msg);
		list.add(item4);
		
		WidgetUtilItem item6 = new WidgetUtilItem();
		item6.image = r.getDrawable(R.drawable.icon4x4);
		item6.name = getString(R.string.frame_manage);
		item6.description = getString(R.string.frame_manage_msg);
		list.add(item6);

		WidgetUtilItem item5 = new WidgetUtilItem();
		item5.image = r.getDrawable(R.drawable.menu4);
		item5.name = getString(R.string.settings);
		item5.description = getString(R.string.setting_msg);
		list.add(item5);
		
		toolAdapter = new WidgetUtilAdapter(this, getApplicationContext(), list);
		ListView lv = (ListView)findViewById(R.id.lvUtilList);
		lv.setAdapter(toolAdapter);
		lv.setOnItemClickListener(new WidgetMenuItemClickListener(this));
		// 외부 저장소를 찾을 수 없다면 메세지 출력
		if(MyUtil.hasFrameDataDir() == false)
			Toast.makeText(getApplicationContext(), getString(R.string.no_sdcard_found), Toast.LENGTH_LONG).show();
	}// end onCreate

	@Override
	protected void onPause() {
		if (admobView != null)
			admobView.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (admobView != null)
			admobView.resume();
	}



	// 액티비티 종료되기 직전에 호출된다
	@Override
	protected void onDestroy() {
		// This static flag on WidgetProvider4x3 is set every time this screen is destroyed, and
		// nothing in this class clears it.
		WidgetProvider4x3.forceForeground = true;
		if (admobView != null)
			admobView.destroy();
		super.onDestroy();
	}
}
