/*
 * The activity builds an Interstitial on each creation and registers itself for its callbacks. It
 * shows the ad only when the main ad is enabled and the twelve-hour display check passes. Each
 * callback only writes one log line.
 */
package com.welmero.devobiblequiz;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.welmero.devobiblequiz.utils.Interstitial;

public class MainActivity extends Activity implements Interstitial.InterstitialListener {

	/**
	 * AppTest reads log entries under this exact string, including "Network Error", which is not
	 * written in this class.
	 */
	private static final String TAG = "DEVO_BIBLE_QUIZ_ADS";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Interstitial interstitial = new Interstitial(this);
		// Registered before any display so that callbacks fired by displayInterstitial reach the
		// log methods below.
		interstitial.setListerner(this);
		if (interstitial.isInterstitialEnable(Interstitial.INTERSTITIAL_MAIN_AD)
				&& interstitial.isAvalilableToDisplay(Interstitial.INTERSTITIAL_DISPLAY_EVERY_TWELVE_HOURS)) {
			interstitial.displayInterstitial();
		}
	}

	public void onAdLoaded() { Log.i(TAG, "Ad loaded"); }
	public void onAdFailedToLoad(int errorCode) { Log.i(TAG, "Ad failed to load: " + errorCode); }
	public void onAdOpened() { Log.i(TAG, "Ad opened"); }
	public void onAdClosed() { Log.i(TAG, "Ad closed"); }
	public void onAdLeftApplication() { Log.i(TAG, "Ad left application"); }
}
