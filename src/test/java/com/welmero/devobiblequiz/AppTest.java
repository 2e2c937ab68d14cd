/*
 * Robolectric tests of the interstitial flow. The test object is the listener and appends each
 * callback to one string, so the order of events can be asserted. Before each test the system
 * clock is pinned, and advanceBy then steps it through the time-based enable and display checks. A
 * shown ad is a Dialog, which the tests find through ShadowDialog.
 */
package com.welmero.devobiblequiz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowSystemClock.advanceBy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import com.welmero.devobiblequiz.utils.Interstitial;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest implements Interstitial.InterstitialListener {
	/**
	 * Callbacks append fixed words, and onAdFailedToLoad adds no space, so a network failure (code
	 * 2) reads exactly "failed2".
	 */
	private final StringBuilder events = new StringBuilder();
	private final Context context = RuntimeEnvironment.getApplication();
	private final Interstitial interstitial = new Interstitial(context);

	public void onAdLoaded() { events.append("loaded "); }
	public void onAdFailedToLoad(int errorCode) { events.append("failed" + errorCode); }
	public void onAdOpened() { events.append("opened "); }
	public void onAdClosed() { events.append("closed"); }
	public void onAdLeftApplication() { events.append("left "); }

	@Before
	public void setUp() {
		// A fixed start time makes every duration passed to advanceBy land on a known instant.
		SystemClock.setCurrentTimeMillis(1_800_000_000_000L);
		interstitial.setListerner(this);
		interstitial.setListerner(null); // ignored: this stays set
	}

	@Test
	public void launchShowsAnAdFromTheSecondStart() {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage("com.welmero.devobiblequiz");
		// Checks that the manifest's launcher entry resolves to MainActivity.
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		// The first start is expected to show no dialog, and a start one minute later is expected
		// to show one.
		Robolectric.buildActivity(MainActivity.class, launch).setup();
		assertNull(ShadowDialog.getLatestDialog());
		advanceBy(Duration.ofMinutes(1));
		Robolectric.buildActivity(MainActivity.class, launch).setup();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The first entry is expected to be "Ad opened", so nothing is logged before the ad opens.
		assertEquals("Ad opened", ShadowLog.getLogsForTag("DEVO_BIBLE_QUIZ_ADS").get(0).msg);
	}

	@Test
	public void displayShowsTheAdAndReportsItsEvents() {
		interstitial.displayInterstitial();
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
		ad.dismiss();
		// Dialog delivers its dismiss listener through a message, so the main looper must run
		// before "closed" is recorded.
		shadowOf(Looper.getMainLooper()).idle();
		// "opened" comes before "loaded", which records the order in which the calls arrive.
		assertEquals("opened loaded left closed", events.toString());
	}

	@Test
	public void failedLoadIsLoggedAndReported() {
		// With no active network the load reports ERROR_CODE_NETWORK_ERROR, which is 2.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		interstitial.displayInterstitial();
		assertEquals("failed2", events.toString());
		assertEquals("Network Error", ShadowLog.getLogsForTag("DEVO_BIBLE_QUIZ_ADS").get(0).msg);
	}

	@Test
	public void displayIsCappedByTheStoredTime() {
		assertTrue(interstitial.isAvalilableToDisplay());
		// A second instance is expected to see false at once, so the cap is expected to hold
		// across instances.
		assertFalse(new Interstitial(context).isAvalilableToDisplay());
		advanceBy(Duration.ofDays(1));
		assertTrue(interstitial.isAvalilableToDisplay());
		// The clock is now 11 hours past the last display, under the 12-hour cap; two more hours
		// makes it 13 and passes the check.
		advanceBy(Duration.ofHours(11));
		assertFalse(interstitial.isAvalilableToDisplay(Interstitial.INTERSTITIAL_DISPLAY_EVERY_TWELVE_HOURS));
		advanceBy(Duration.ofHours(2));
		assertTrue(interstitial.isAvalilableToDisplay(Interstitial.INTERSTITIAL_DISPLAY_EVERY_TWELVE_HOURS));
	}

	@Test
	public void adsWaitTheGivenHoursAfterFirstUse() {
		assertFalse(interstitial.isInterstitialEnable(Interstitial.INTERSTITIAL_SECONDARY_AD));
		advanceBy(Duration.ofHours(1));
		assertFalse(interstitial.isInterstitialEnable(Interstitial.INTERSTITIAL_SECONDARY_AD));
		// The checks fall at 0 h, 1 h and 2 h 1 min after the first use, and only the last is
		// expected to pass.
		advanceBy(Duration.ofMinutes(61));
		assertTrue(interstitial.isInterstitialEnable(Interstitial.INTERSTITIAL_SECONDARY_AD));
	}
}
