/*
 * Adapts a MobileAdView to the SubAdlibAdViewCore lifecycle. The view is built in the constructor
 * but is only added as a child and set up in query, which then reports gotAd at once. The download
 * callbacks report gotAd or failed. Pause, resume and clear are passed to the view while it is not
 * null.
 */
package cynorel.PhotoFrameWidget.ads;

import android.content.Context;
import android.util.AttributeSet;

import com.rentanix.adlib.SubAdlibAdViewCore;

import net.daum.mobilead.MobileAdView;

public class SubAdlibAdViewAdam extends SubAdlibAdViewCore implements net.daum.mobilead.b {
	
	protected MobileAdView ad;
	
	public SubAdlibAdViewAdam(Context context) {
		this(context, null);
	}
	
	public SubAdlibAdViewAdam(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.ad = new MobileAdView(context);
	}
	
	@Override
	public void clearAdView() {
		// The null check makes a repeated clearAdView call do nothing to the released view.
		if(this.ad != null){
			this.ad.e();
			this.ad = null;
		}
		super.clearAdView();
	}

	@Override
	public void didDownloadAd_AdListener() {
		this.gotAd();
	}

	@Override
	public void failedDownloadAd_AdListener(int errorCode, String errorMessage) {
		this.failed();
	}

	@Override
	public void onPause() {
		super.onPause();
		if(this.ad != null){
			this.ad.c();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(this.ad != null){
			this.ad.d();
		}
	}

	@Override
	public void query() {
		net.daum.mobilead.a.a("YOUR_ADAM_CLIENT_ID");
		this.addView(this.ad);
		this.ad.a(30);
		this.ad.a(this);
		// Success is reported without waiting for didDownloadAd_AdListener.
		this.gotAd();
	}
}
