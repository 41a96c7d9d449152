package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.app.Activity;

/**
 * Stand-in for the ad network's interstitial: it never has an ad, so its load fails and the
 * action handed to it runs at once.
 */
public class AdNetworkInterstitialHelper extends InterstitialHelperBase {
    @Override
    protected boolean isReady(Activity activity) {
        return false;
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected boolean loadAd(Activity activity) {
        return false;
    }

    @Override
    protected int getState() {
        return AdState.RUN_AFTER_LOAD;
    }
}
