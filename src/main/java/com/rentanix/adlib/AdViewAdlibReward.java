/*
 * Loads a reward ad into this WebView in two steps tied to a package list. loadAd starts a
 * repeating timer, then loadPackages reads the key, the reward parameter and the targeting values
 * from the "AdLib" preferences and joins AdConfig's package list. With a non-empty list a form is
 * posted to adUrl; otherwise the timer is cancelled and nothing is sent. handleResponse parses the
 * JSON reply and, when "ret" is "Y", stops the timer and posts sid, key, param, pkgs and the view
 * size to the returned page URL.
 */
package com.rentanix.adlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import java.net.URLDecoder;
import java.net.URLEncoder;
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

public class AdViewAdlibReward extends WebView {
	
	protected static String adUrl = "https://ad.adlib.rentanix.com/adqr.adl";
	
	protected String sex = "";
	protected String age = "";
	protected String latitude = "";
	protected String longitude = "";
	protected String apiKey = "";
	/**
	 * Read from the "rewardparam" preference and sent as "param" in both requests.
	 */
	protected String rewardParam = "";
	/**
	 * Kept URL-encoded; "" means there is no package list, and loadAd then sends nothing.
	 */
	protected String packages = "";
	
	boolean rewarded = false;
	
	AdListener listener;
	
	Timer timer;
	
	public AdViewAdlibReward(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AdViewAdlibReward(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AdViewAdlibReward(Context context) {
		super(context);
	}
	
	/**
	 * Rewrites every targeting field on each call, so it must run before the fields are sent.
	 */
	private void loadPackages() {
		SharedPreferences pref = getContext().getSharedPreferences("AdLib", Context.MODE_PRIVATE);
		rewardParam = pref.getString("rewardparam", "");
		apiKey = pref.getString("api", "");
		age = pref.getString("age", "");
		sex = pref.getString("sex", "");
		latitude = pref.getString("lat", "");
		longitude = pref.getString("lon", "");
		
		// comma-separated, URL-encoded package list
		String pkgs = "";
		// A null list leaves packages as "". An empty list also ends as "", since the loop adds
		// nothing and encoding "" gives "".
		ArrayList<String> p = AdConfig.getInstance().getPackages();
		if(p != null){
			for(int i=0; i<p.size(); i++){
				// Every entry gets a trailing comma: ["a.b", "c.d"] gives "a.b,c.d,", and after
				// encoding "a.b%2Cc.d%2C".
				pkgs += p.get(i) + ",";
			}
			pkgs = URLEncoder.encode(pkgs);
		}
		packages = pkgs;
	}
	
	public final void loadAd(){
		
		RewardTimeoutHandler handler = new RewardTimeoutHandler(this);
		
		// Cancelling the earlier timer keeps at most one timeout task per view.
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		// runs every 5 seconds until a successful response cancels it, or at once when there is no package list
		timer = new Timer();
		timer.schedule(new RewardTimeoutTask(this, handler), 5000, 5000);
		
		// Runs after the timer is scheduled, so the else branch below can cancel that timer at
		// once when there is no package list.
		loadPackages();
		if(!packages.equals("")){
			String url = AdViewAdlibReward.adUrl;		
			List<NameValuePair> params = new ArrayList<NameValuePair>(); 
	        String sid = DeviceUtil.getSid(getContext());
	        params.add(new BasicNameValuePair("sid", sid));
	        params.add(new BasicNameValuePair("key", apiKey));
	        params.add(new BasicNameValuePair("param", rewardParam));
	        // Decoded back to plain commas because UrlEncodedFormEntity encodes values itself; the
	        // encoded form is kept for the hand-built body in handleResponse.
	        params.add(new BasicNameValuePair("pkgs", URLDecoder.decode(packages)));
	        
	        UrlEncodedFormEntity entity = null;
	        try {
				entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
	        } catch (Exception e){
	        	return;
	        }
	        
			RewardRequestCallback resultCallback = new RewardRequestCallback(this);
			new AdRequestTask(resultCallback).execute(url, entity);
		} else {
			timer.cancel();
			timer = null;
		}
	}

	public final void setListener(AdListener listener) {
		this.listener = listener;
	}
	
	/**
	 * A missing "ret" key throws JSONException, which is caught below and leaves the timer
	 * running. A missing "url" key throws after the timer is cancelled.
	 */
	protected final void handleResponse(String resp) {
		try {
			JSONObject json = new JSONObject(resp);
			if(json.get("ret").toString().equals("Y")){
				
				if(timer != null){
					timer.cancel();
					timer = null;
				}
				
				// Only a leading "http:" becomes "https:"; an "https:" URL does not match the
				// pattern.
				String url = json.get("url").toString().replaceFirst("^http:", "https:");
				
				AdViewAdlibReward.this.setVerticalScrollBarEnabled(false);
				AdViewAdlibReward.this.setHorizontalScrollBarEnabled(false);
				AdViewAdlibReward.this.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
				AdViewAdlibReward.this.setScrollbarFadingEnabled(false);

				DisplayMetrics dm = AdViewAdlibReward.this.getResources().getDisplayMetrics();

				AdViewAdlibReward.this.getSettings().setLoadWithOverviewMode(true);
				AdViewAdlibReward.this.getSettings().setUseWideViewPort(true);
				AdViewAdlibReward.this.getSettings().setJavaScriptEnabled(true);
				// The page's JavaScript reaches the reward bridge under the name "gotoAds".
				AdViewAdlibReward.this.addJavascriptInterface(new RewardJsBridge(this), "gotoAds");
				
				String postData = "";
				postData += "sid=" + DeviceUtil.getSid(getContext());
				postData += "&";
				postData += "key=" + apiKey;
				postData += "&";
				postData += "param=" + rewardParam;
				postData += "&";
				// packages goes in still URL-encoded, so its commas arrive as %2C.
				postData += "pkgs=" + packages;
				// h is 50 dp rounded to pixels, e.g. density 2.0 gives 100 + 0.5 = 100.5, cast to
				// 100.
				postData += "&w="+dm.widthPixels+"&h="+(int)(50 * AdViewAdlibReward.this.getResources().getDisplayMetrics().density + 0.5f);
				// Set before postUrl so the reward page client is in place for this load.
				AdViewAdlibReward.this.setWebViewClient(new RewardPageClient(this));
				AdViewAdlibReward.this.postUrl(url, EncodingUtils.getBytes(postData, HTTP.UTF_8));
			} else {
				// no callback is made on a failed response
				AdListener currentListener = this.listener;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
