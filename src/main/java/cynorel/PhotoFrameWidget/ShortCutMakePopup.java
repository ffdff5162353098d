/*
 * Shows a list of six shortcut options with an AdMob banner, after parsing the launching intent's
 * action into an enabled flag and a widget index. Item clicks go to ShortcutItemClickListener, and
 * the banner is paused, resumed and destroyed along with the activity.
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

public class ShortCutMakePopup extends Activity {
	private WidgetUtilAdapter adapter = null;
	boolean isEnabled = false;
	int index = -1;
	
	MyUtil util = new MyUtil(); 
    
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shortcutmake);
        Intent intent = getIntent();
        
        String param = intent.getAction();
        
        // The action's first character is the flag and the rest is the index: "17" gives enabled
        // true and index 7, and "03" gives false and index 3. A null or empty action throws, and
        // so does a non-numeric remainder.
        if(param.subSequence(0, 1).equals("1"))
        	isEnabled = true;
        
        index = Integer.parseInt(param.substring(1));
        
        // This layout replaces shortcutmake, so every view below is looked up in tools.
        setContentView(R.layout.tools);
       	
       	admobView = (AdView)findViewById(R.id.adViewAdmob);
       	daumAdView = (net.daum.adam.publisher.AdView)findViewById(R.id.adview);
       	
       	// Only the AdMob view is used; the Daum view is hidden.
       	daumAdView.setVisibility(View.GONE);

		// Look up the AdView as a resource and load a request.
		
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        // The request registers the emulator as a test device.
        admobView.loadAd(adRequest);        
       	
        Resources res = getResources();    	            
        // Items are added in a fixed order, so a given list position selects the same option on
        // every launch.
        ArrayList<WidgetUtilItem> dataList = new ArrayList<WidgetUtilItem>();
        
        WidgetUtilItem item = new WidgetUtilItem();
        item.image = res.getDrawable(R.drawable.ic_launcher_phone);
        item.name = getString(R.string.link_call);
        item.description = getString(R.string.link_call_msg);
        dataList.add(item);
        
        item = new WidgetUtilItem();
        item.image = res.getDrawable(R.drawable.ic_launcher_smsmms);
        item.name = getString(R.string.link_message);
        item.description = getString(R.string.link_message_msg);
        dataList.add(item);

        item = new WidgetUtilItem();
        item.image = res.getDrawable(R.drawable.memo);
        item.name = getString(R.string.link_memo);
        item.description = getString(R.string.link_memo_msg);
        dataList.add(item);
        
        item = new WidgetUtilItem();
        item.image = res.getDrawable(R.drawable.shortcut);
        item.name = getString(R.string.app_link);
        item.description = getString(R.string.app_link_msg);
        dataList.add(item);
        
        item = new WidgetUtilItem();
        item.image = res.getDrawable(R.drawable.nonclick);
        item.name = getString(R.string.make_nonclickable);
        item.description = getString(R.string.make_nonclickable_msg);
        dataList.add(item);
        
        item = new WidgetUtilItem();
        item.image = res.getDrawable(R.drawable.menu5);
        item.name = getString(R.string.next_image);
        item.description = getString(R.string.next_image_msg);
        dataList.add(item);        
        
        // 어댑터
        adapter = new WidgetUtilAdapter((Activity) this, this.getApplicationContext(), dataList);
        ListView listView = (ListView) findViewById(R.id.lvUtilList);
        listView.setAdapter(adapter);
        // The listener receives this activity, which gives it access to isEnabled and index.
        listView.setOnItemClickListener(new ShortcutItemClickListener(this));
    } 
    
    @Override
    protected void onPause() {
        // The banner is paused before the superclass call, resumed after it, and destroyed before
        // super.onDestroy, so it is stopped while the activity is still fully alive.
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
    
    private AdView admobView = null;
    private net.daum.adam.publisher.AdView daumAdView = null;
}
