// Stand-in for the Daum Ad@m banner view (an ad service is not rebuilt): a plain grey box that says "Ad"
// and loads nothing.
package net.daum.adam.publisher;

import android.content.Context;
import android.util.AttributeSet;

public class AdView extends com.google.android.gms.ads.AdView {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
