/*
 * Requests a banner ad and shows it inside this WebView. loadAd reads targeting values from the
 * "AdLib" shared preferences, posts them as a UTF-8 form to adUrl and starts a repeating timer.
 * handleResponse parses the JSON reply and, when "ret" is "Y", stops the timer, configures the
 * view and posts the same values plus a width and height to the returned page URL. The targeting
 * fields are shared between the two steps, so handleResponse sends whatever the latest loadAd
 * read.
 */
package com.rentanix.adlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AdViewAdlib extends WebView {
	
	/**
	 * Static, so every instance sends its first request to this endpoint.
	 */
	protected static String adUrl = "https://ad.adlib.rentanix.com/adq.adl";
	
	/**
	 * Filled by loadAd; a preference key that is absent gives "" rather than null.
	 */
	protected String sex = "";
	protected String age = "";
	protected String latitude = "";
	protected String longitude = "";
	protected String apiKey = "";
	
	boolean loaded = false;
	
	AdListener listener;
	
	Timer timer;
	
	public AdViewAdlib(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AdViewAdlib(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AdViewAdlib(Context context) {
		super(context);
	}
	
	public final void loadAd(){
		String url = AdViewAdlib.adUrl;
		// Preferences are reread on every call, so values stored between loads are picked up by
		// the next request.
		SharedPreferences pref = getContext().getSharedPreferences("AdLib", Context.MODE_PRIVATE);
		apiKey = pref.getString("api", "");
		age = pref.getString("age", "");
		sex = pref.getString("sex", "");
		latitude = pref.getString("lat", "");
		longitude = pref.getString("lon", "");
		List<NameValuePair> params = new ArrayList<NameValuePair>(); 
        String sid = DeviceUtil.getSid(getContext());
        params.add(new BasicNameValuePair("sid", sid));
        params.add(new BasicNameValuePair("key", apiKey));
        params.add(new BasicNameValuePair("sex", sex));
        params.add(new BasicNameValuePair("age", age));
        params.add(new BasicNameValuePair("lat", latitude));
        params.add(new BasicNameValuePair("lon", longitude));
        
        UrlEncodedFormEntity entity = null;
        try {
			// If encoding throws, the method returns before any timer is started or request sent.
			entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
        } catch (Exception e){
        	return;
        }
        
		RequestCallback resultCallback = new RequestCallback(this);
		
		TimeoutHandler handler = new TimeoutHandler(this);
		
		// Cancelling the earlier timer first keeps at most one timeout task per view when loadAd
		// is called again.
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		// runs every 5 seconds until a successful response cancels it
		timer = new Timer();
		// The first run comes 5000 ms after scheduling, then every 5000 ms.
		timer.schedule(new TimeoutTask(this, handler), 5000, 5000);
		
		// The timer is already running when the request goes out.
		new AdRequestTask(resultCallback).execute(url, entity);
	}

	public final void setListener(AdListener listener) {
		this.listener = listener;
	}
	
	/**
	 * A missing "ret" key throws JSONException, which is caught below and leaves the timer
	 * running. A missing "url" key throws after the timer has already been cancelled.
	 */
	protected final void handleResponse(String resp) {
		try {
			JSONObject json = new JSONObject(resp);
			if(json.get("ret").toString().equals("Y")){
				
				if(timer != null){
					timer.cancel();
					timer = null;
				}
				
				String url = json.get("url").toString().replaceFirst("^http:", "https:");
				
				AdViewAdlib.this.setVerticalScrollBarEnabled(false);
				AdViewAdlib.this.setHorizontalScrollBarEnabled(false);
				AdViewAdlib.this.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
				AdViewAdlib.this.setVerticalScrollBarEnabled(false);
				AdViewAdlib.this.setHorizontalScrollBarEnabled(false);
				AdViewAdlib.this.setOnTouchListener(new TouchListener(this));

				DisplayMetrics dm = AdViewAdlib.this.getResources().getDisplayMetrics();

				AdViewAdlib.this.getSettings().setLoadWithOverviewMode(true);
				AdViewAdlib.this.getSettings().setUseWideViewPort(true);
				AdViewAdlib.this.getSettings().setJavaScriptEnabled(true);
				// JavaScript is enabled just above, so the page's scripts can reach the bridge
				// under the name "gotoAds".
				AdViewAdlib.this.addJavascriptInterface(new JsBridge(this), "gotoAds");
				
				// Carries the same six targeting fields as the first request, plus the size values
				// added below.
				String postData = "";
				postData += "sid=" + DeviceUtil.getSid(getContext());
				postData += "&";
				postData += "key=" + apiKey;
				postData += "&";
				postData += "sex=" + sex;
				postData += "&";
				postData += "age=" + age;
				postData += "&";
				postData += "lat=" + latitude;
				postData += "&";
				postData += "lon=" + longitude;
				// w is the full screen width in pixels; h is 50 dp in pixels rounded to nearest,
				// e.g. density 1.5 gives 75 + 0.5 = 75.5, cast to 75.
				postData += "&w="+dm.widthPixels+"&h="+(int)(50 * AdViewAdlib.this.getResources().getDisplayMetrics().density + 0.5f);
				// Set before postUrl so the page client is in place for this load.
				AdViewAdlib.this.setWebViewClient(new PageClient(this));
				AdViewAdlib.this.postUrl(url, EncodingUtils.getBytes(postData, HTTP.UTF_8));
			} else {
				// no callback is made on a failed response
				AdListener currentListener = this.listener;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
