/*
 * Loads a Google Mobile Ads publisher interstitial and shows it as soon as it loads, with
 * timestamps kept through Preferences to limit how often this happens. A caller can check
 * isInterstitialEnable to wait a set number of hours after the first recorded check, and
 * isAvalilableToDisplay to space displays apart, before calling displayInterstitial. Each ad event
 * is passed on to an optional InterstitialListener. Stored times are seconds since the epoch, and
 * a stored 0 is treated as no earlier record.
 */
package com.welmero.devobiblequiz.utils;

import android.content.Context;
import android.text.format.Time;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class Interstitial {
	
	public static final int INTERSTITIAL_DISPLAY_EVERY_TWELVE_HOURS = 12;
	public static final int INTERSTITIAL_DISPLAY_EVERY_TWENTY_FOUR_HOURS = 24;
	
	public static final int INTERSTITIAL_MAIN_AD = 0;
	public static final int INTERSTITIAL_SECONDARY_AD = 2;
	
	private static final String UNIT_ID = "YOUR_AD_UNIT_ID";
	
	private static final String INTERSTITIAL_DISPLAY_TIME = "DEVOTION_BIBLE_QUIZ_Interstitial_display_time";
	private static final String INTERSTITIAL_INSTALLATION_TIME = "DEVOTION_BIBLE_QUIZ_InterstitialInterstitial_installation_time";
	private static final String INTERSTITIAL_ACTIVITY_COUNT = "DEVOTION_BIBLE_QUIZ_Interstitial_activity_count";
	
	private PublisherInterstitialAd mInterstitial;
	private Context mContext;
	private InterstitialListener mListener;
	
	
	public Interstitial(Context context) {
		this.mContext = context;
	}
	
	public void displayInterstitial() {
		
		// A new ad object is built on every call; the inner listener shows it once loading
		// finishes, so nothing needs to call show separately.
		mInterstitial = new PublisherInterstitialAd(mContext);
		mInterstitial.setAdUnitId(UNIT_ID);
		mInterstitial.setAdListener(new InterstitialAdListener());
		PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
		mInterstitial.loadAd(adRequest);
		
	}
	
	/**
	 * A null listener is ignored, so an earlier listener stays in place.
	 */
	public void setListerner(InterstitialListener listener) {
		if(listener != null) {
			mListener = listener;
		}
	}
	
	/**
	 * Uses a fixed 24-hour spacing. Whenever it returns true it also saves the current time, so a
	 * true result counts as a display even if the ad later fails to load.
	 */
	public boolean isAvalilableToDisplay() {
		
		Time dateTime = new Time();
		dateTime.setToNow();
		
		long mCurrentTime = dateTime.toMillis(false) / 1000;
		long mLastInterstitialDisplayTime;
		boolean isAvailable = false;

		mLastInterstitialDisplayTime = Preferences.getLong(mContext, INTERSTITIAL_DISPLAY_TIME);

		if (mLastInterstitialDisplayTime == 0) {
			isAvailable = true;
		} else {
			// If the stored time is not earlier than now, for example after the clock was moved
			// back, the result stays false.
			if (mLastInterstitialDisplayTime < mCurrentTime) {
				// Whole days by integer division: 30 hours is 108000 s, then 30 hours, then 1, so
				// it passes; 23 hours gives 0 and fails.
				long timeDiff = (mCurrentTime - mLastInterstitialDisplayTime) / 60 / 60 / INTERSTITIAL_DISPLAY_EVERY_TWENTY_FOUR_HOURS;
				if (timeDiff >= 1) {
					isAvailable = true;
				}
			}
		}
		
		if(isAvailable) { Preferences.saveLong(mContext, INTERSTITIAL_DISPLAY_TIME, mCurrentTime); }

		return isAvailable;
	}
	
	/**
	 * Same check and save as above, with the spacing given in hours by the caller.
	 */
	public boolean isAvalilableToDisplay(int hoursToShow) {
		
		Time dateTime = new Time();
		dateTime.setToNow();
		
		long mCurrentTime = dateTime.toMillis(false) / 1000;
		long mLastInterstitialDisplayTime;
		boolean isAvailable = false;

		mLastInterstitialDisplayTime = Preferences.getLong(mContext, INTERSTITIAL_DISPLAY_TIME);

		if (mLastInterstitialDisplayTime == 0) {
			isAvailable = true;
		} else {
			if (mLastInterstitialDisplayTime < mCurrentTime) {
				// hoursToShow must not be 0, or the division throws ArithmeticException. With 12,
				// a gap of 11.9 hours gives 11 / 12 = 0, so it fails.
				long timeDiff = (mCurrentTime - mLastInterstitialDisplayTime) / 60 / 60 / hoursToShow;
				if (timeDiff >= 1) {
					isAvailable = true;
				}
			}
		}
		
		if(isAvailable) { Preferences.saveLong(mContext, INTERSTITIAL_DISPLAY_TIME, mCurrentTime); }

		return isAvailable;
	}
	
	/**
	 * The first call only records the current time and returns false. Later calls return true once
	 * the whole hours since then reach hoursToWait; the stored time is never updated afterwards.
	 */
	public boolean isInterstitialEnable(int hoursToWait) {
		
		Time dateTime = new Time();
		dateTime.setToNow();
		
		long mCurrentTime = dateTime.toMillis(false) / 1000;
		long mAppInstallationTime;
		boolean isAvailable = false;

		mAppInstallationTime = Preferences.getLong(mContext, INTERSTITIAL_INSTALLATION_TIME);

		if (mAppInstallationTime == 0) {
			Preferences.saveLong(mContext, INTERSTITIAL_INSTALLATION_TIME, mCurrentTime);
		} else {
			if (mAppInstallationTime < mCurrentTime) {
				// elapsed time counted in hours
				long timeDiff = (mCurrentTime - mAppInstallationTime) / 60 / 60;
				if (timeDiff >= hoursToWait) {
					isAvailable = true;
				}
			}
		}

		return isAvailable;
	}
	
	private class InterstitialAdListener extends AdListener {
		@Override
		public void onAdLoaded() {
			// The ad is shown before the listener hears that it loaded.
			mInterstitial.show();
			if(mListener != null) { mListener.onAdLoaded(); }
		}
		@Override
		public void onAdFailedToLoad(int errorCode) {
			Log.e("DEVO_BIBLE_QUIZ_ADS", getErrorReason(errorCode));
			if(mListener != null) { mListener.onAdFailedToLoad(errorCode); }
		}
		@Override
		public void onAdOpened() {
			if(mListener != null) { mListener.onAdOpened(); }
		}
		@Override
		public void onAdClosed() {
			if(mListener != null) { mListener.onAdClosed(); }
		}
		@Override
      	public void onAdLeftApplication() {
			if(mListener != null) { mListener.onAdLeftApplication(); }
		}
		/**
		 * Turns the SDK error codes into text for the log, and any other code into "Unknown
		 * error".
		 */
		private String getErrorReason(int errorCode) {
			String errorReason = "";
			switch(errorCode) {
				case AdRequest.ERROR_CODE_INTERNAL_ERROR:
					errorReason = "Internal error";
					break;
				case AdRequest.ERROR_CODE_INVALID_REQUEST:
					errorReason = "Invalid request";
					break;
				case AdRequest.ERROR_CODE_NETWORK_ERROR:
					errorReason = "Network Error";
					break;
				case AdRequest.ERROR_CODE_NO_FILL:
					errorReason = "No fill";
					break;
				default:
					errorReason = "Unknown error";
					break;
			}
			return errorReason;
		}
	}
	
	public interface InterstitialListener {
		public void onAdLoaded();
		public void onAdFailedToLoad(int errorCode);
		public void onAdOpened();
		public void onAdClosed();
		public void onAdLeftApplication();
	}

}
