/*
 * Hosts an AdViewAdlib as a full-width child 50 dp high and listens to it. A loaded ad is passed
 * on as gotAd, query starts a load, and clearAdView stops the timer and destroys the view.
 */
package com.rentanix.adlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SubAdlibAdViewAdlib extends SubAdlibAdViewCore implements AdListener {

	protected AdViewAdlib adView;
	
	public SubAdlibAdViewAdlib(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.adView = new AdViewAdlib(context);
		this.adView.setListener(this);
		// 50 dp in pixels, rounded: density 0.75 gives 37.5 + 0.5 = 38.
		int height = (int)(50 * this.getResources().getDisplayMetrics().density + 0.5f);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height);
		this.adView.setLayoutParams(params);
		this.addView(this.adView);
	}
	
	@Override
	public final void onAdLoaded() {
		this.gotAd();
	}

	@Override
	public void clearAdView() {
		if(this.adView.timer != null) {
			this.adView.timer.cancel();
		}
		this.adView.destroy();
		// adView is null from here on, so query must not be called after clearAdView.
		this.adView = null;
		super.clearAdView();
	}

	@Override
	public void query() {
		this.adView.loadAd();
	}

}
