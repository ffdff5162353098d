/*
 * Adapts a Google Ads AdView to the SubAdlibAdViewCore lifecycle. The constructor builds the view
 * and centers the content. query attaches an AdmobAdListener, adds the view and loads a default
 * AdRequest. clearAdView releases the view at most once.
 */
package cynorel.PhotoFrameWidget.ads;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.rentanix.adlib.SubAdlibAdViewCore;

public class SubAdlibAdViewAdmob extends SubAdlibAdViewCore {

	protected AdView ad;
	
	public SubAdlibAdViewAdmob(Context context) {
		this(context, null);
	}

	public SubAdlibAdViewAdmob(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The cast requires the context to be an Activity; any other Context throws
		// ClassCastException here.
		this.ad = new AdView((Activity) SubAdlibAdViewAdmob.this.getContext(), AdSize.b, "YOUR_ADMOB_PUBLISHER_ID");
		this.setGravity(Gravity.CENTER);
	}
	
	@Override
	public void clearAdView() {
		if(this.ad != null){
			this.ad.a();
			this.ad = null;
		}
		super.clearAdView();
	}
	
	/**
	 * Only the base class is paused; nothing is passed to the ad view.
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void query() {
		// The listener is attached before loadAd, so it is already in place when the load starts.
		this.ad.a(new AdmobAdListener(this));
		this.addView(this.ad);
		
		AdRequest adRequest = new AdRequest();
		this.ad.loadAd(adRequest);
	}
}
