/*
 * Adapts an AdView to the SubAdlibAdViewCore lifecycle. The constructor first passes the app code
 * and AdConfig's sex, age and region to the library's static setup, then creates the view. query
 * attaches a CaulyAdListener, adds the view and reports gotAd at once. Pause, resume and clear are
 * passed to the view while it is not null.
 */
package cynorel.PhotoFrameWidget.ads;

import android.content.Context;
import android.util.AttributeSet;

import com.cauly.android.ad.AdView;
import com.cauly.android.ad.au;
import com.rentanix.adlib.AdConfig;
import com.rentanix.adlib.SubAdlibAdViewCore;

public class SubAdlibAdViewCauly extends SubAdlibAdViewCore {

	protected AdView ad;

	public SubAdlibAdViewCauly(Context context) {
		this(context, null);
	}
	
	public SubAdlibAdViewCauly(Context context, AttributeSet attrs) {
		super(context, attrs);
		new au();
		au.a("YOUR_CAULY_APP_CODE", "cpc", AdConfig.getInstance().getSex(), AdConfig.getInstance().getAge(), AdConfig.getInstance().getRegion(), "default", "yes", true);
		this.ad = new AdView(this.getContext());
	}
	
	@Override
	public void clearAdView() {
		// The null check makes a repeated clearAdView call do nothing to the released view.
		if(this.ad != null){
			this.ad.b();
			this.ad.d();
			this.ad = null;
		}
		super.clearAdView();
	}
	
	@Override
	public void onPause() {
		if(this.ad != null){
			this.ad.b();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		if(this.ad != null){
			this.ad.a();
		}
		super.onResume();
	}
	
	@Override
	public void query() {
		this.ad.a(new CaulyAdListener(this));
		this.addView(this.ad);
		// Success is reported without waiting for the listener.
		this.gotAd();
	}
}
