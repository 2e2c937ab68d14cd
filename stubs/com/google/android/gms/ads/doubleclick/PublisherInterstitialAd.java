// Stand-in for the Google Mobile Ads SDK (served by no registry here): fetches no ad; loading needs a
// connected network, and show() puts up a plain full-screen placeholder.
package com.google.android.gms.ads.doubleclick;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class PublisherInterstitialAd {

	private final Context mContext;
	private AdListener mListener;

	public PublisherInterstitialAd(Context context) {
		mContext = context;
	}

	/**
	 * Ignores the id, whereas the SDK stores it and requires it before loadAd.
	 */
	public void setAdUnitId(String adUnitId) {}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	/**
	 * Reports at once from the network state, whereas the SDK reports after a real request.
	 */
	public void loadAd(PublisherAdRequest request) {
		NetworkInfo network = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (network != null && network.isConnected()) {
			mListener.onAdLoaded();
		} else {
			mListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
		}
	}

	public void show() {
		TextView ad = new TextView(mContext);
		ad.setText("Ad");
		ad.setTextSize(48);
		ad.setTextColor(Color.WHITE);
		ad.setBackgroundColor(Color.BLUE);
		ad.setGravity(Gravity.CENTER);
		ad.setOnClickListener(v -> mListener.onAdLeftApplication());
		Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(ad);
		dialog.setOnDismissListener(d -> mListener.onAdClosed());
		dialog.show();
		mListener.onAdOpened();
	}
}
