/*
 * Shows a two-item tools list with an AdMob banner after decoding the intent action into an
 * enabled flag and a widget index. Clicks are handled by ToolsItemClickListener, and the banner
 * follows the activity's pause, resume and destroy.
 */
package cynorel.PhotoFrameWidget;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class ToolsActivity extends Activity {
	private WidgetUtilAdapter adapter = null;
	boolean isEnabled = false;
	int index = -1;	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        
        String param = intent.getAction();
        
        // A first character of "1" sets isEnabled, and the rest is parsed as the index, so "05"
        // means disabled with index 5. A null, empty or non-numeric action throws before any
        // layout is set.
        if(param.subSequence(0, 1).equals("1"))
        	isEnabled = true;
        
        index = Integer.parseInt(param.substring(1));
        
        setContentView(R.layout.tools);
       	
       	admobView = (AdView)findViewById(R.id.adViewAdmob);
       	daumAdView = (net.daum.adam.publisher.AdView)findViewById(R.id.adview);
       	
       	// The Daum ad view is hidden, and only the AdMob banner is loaded, with the emulator
       	// registered as a test device.
       	daumAdView.setVisibility(View.GONE);

		// Look up the AdView as a resource and load a request.
		
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        admobView.loadAd(adRequest);
       	
        Resources res = getResources();    	            
        // Positions follow the order in which items are added: 0 is the set-as-background item and
        // 1 is the app-launch item.
        ArrayList<WidgetUtilItem> dataList = new ArrayList<WidgetUtilItem>();
        WidgetUtilItem item = new WidgetUtilItem();
        
        item.image = res.getDrawable(R.drawable.menu6);
        item.name = getString(R.string.set_as_background);
        item.description = getString(R.string.set_as_background_msg);
        dataList.add(item);        
        
		item = new WidgetUtilItem();
        item.image = res.getDrawable(R.drawable.applaunch);
        item.name = getString(R.string.app_launch);
        item.description = getString(R.string.app_launch_msg);
        dataList.add(item);
               
        
        // 어댑터
        adapter = new WidgetUtilAdapter((Activity) this, this.getApplicationContext(), dataList);
        ListView listView = (ListView) findViewById(R.id.lvUtilList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ToolsItemClickListener(this));

    } 

    @Override
    protected void onPause() {
        // Pausing before the superclass call and destroying before super.onDestroy stop the banner
        // while the activity is still fully alive.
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

    @Override
    protected void onDestroy() {
        if (admobView != null)
            admobView.destroy();
        super.onDestroy();
    }

	private final int typeValue = 2;
	private AdView admobView = null;
	private net.daum.adam.publisher.AdView daumAdView = null;
}
