/*
 * Routes every screen's ad calls through one interstitial helper. The helper is kept in a static
 * field shared by all screens. showInterstitial builds it on first use, and reset drops it so that
 * the next call builds a new one. Banner loading and the stop and done notices do nothing here.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * The app's ad glue. The ad network is a stand-in (stubs/): it has no ad, so no banner loads and
 * an action handed to the interstitial runs at once.
 */
public class AdManager {
    private static InterstitialHelperBase interstitialHelper;

    /** Runs the action, after an interstitial when the ad network has one. */
    public static boolean showInterstitial(Activity activity, Runnable action) {
        // Built on demand, so the first call after reset() gets a new AdNetworkInterstitialHelper;
        // the helper's boolean goes back unchanged.
        if (interstitialHelper == null) {
            interstitialHelper = new AdNetworkInterstitialHelper();
        }
        return interstitialHelper.showInterstitial(activity, action);
    }

    /** Loads the ad unit's banner into the layout; the stand-in network has none, so it stays empty. */
    public static void loadAd(Activity activity, LinearLayout layout, AdSettings.AdUnitIds adUnit) {
    }

    /** Starts the ads afresh, as when a screen comes back. */
    public static void reset() {
        interstitialHelper = null;
    }

    /** Called when a screen stops; the stand-in network has nothing to pause. */
    public static void onActivityStopped(Activity activity) {
    }

    /** Called when an interstitial's turn is over, shown or not. */
    public static void onInterstitialDone() {
    }
}
