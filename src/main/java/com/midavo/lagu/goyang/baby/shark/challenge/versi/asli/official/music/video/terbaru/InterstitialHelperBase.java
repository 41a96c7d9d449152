/*
 * Base for interstitial ad helpers that hold a caller's action and decide, by the subclass's
 * getState value, when it runs relative to the ad. The action can run before loading, once loading
 * fails or starts, or when the ad finishes through the default or alternate path. Subclasses
 * supply loading, readiness and state, and report the close through onFinishedDefault or
 * onFinishedAlternate. A static receiver shared by every helper listens for audio state broadcasts
 * and, while pendingStateChange is set, stores the paused item in pendingAudioItem.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class InterstitialHelperBase {
    //region Static

    static boolean adShown;
    static Context appContext;
    static AudioItem pendingAudioItem;
    /**
     * Set elsewhere to arm a one-shot capture; the receiver clears it after the first Paused
     * broadcast.
     */
    static boolean pendingStateChange;
    private static AudioServiceReceiver receiver;

    static void registerReceiver(Context context) {
        // Registers at most once, however many helpers or contexts call this.
        if (receiver == null) {
            IntentFilter filter = new IntentFilter("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.STATE_CHANGED");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            receiver = new AudioServiceReceiver();
            context.registerReceiver(receiver, filter);
        }
    }

    static void unregisterReceiver(Context context) {
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException iae) {
                iae.printStackTrace();
            }
            receiver = null;
        }
    }

    //endregion

    //region Fields & Properties

    private Runnable pendingAction;

    boolean enabled = true;

    //endregion

    //region Methods

    protected void onPrepare(Activity activity) {

    }

    protected final void onFinishedDefault() {
        // The action runs here only if the state waits for a finish, and onInterstitialDone is
        // reported whether or not it ran.
        if (getState() == AdState.RUN_ON_DEFAULT_FINISH || getState() == AdState.RUN_ON_ANY_FINISH) {
            runPendingAction();
        }
        AdManager.onInterstitialDone();
    }

    protected final void onFinishedAlternate() {
        // An alternate finish runs the action only under RUN_ON_ANY_FINISH, so
        // RUN_ON_DEFAULT_FINISH drops it.
        if (getState() == AdState.RUN_ON_ANY_FINISH) {
            runPendingAction();
        }
        AdManager.onInterstitialDone();
    }

    /**
     * Essentially a call to Runnable.run(), as long as there is a pending action.
     * After executing the pending action, it is cleared.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            // Cleared after running, so a second finish or state check cannot run the same action
            // twice.
            pendingAction = null;
        }
    }

    protected abstract boolean isReady(Activity activity);

    protected abstract boolean isLoaded();

    /**
     * Loads the ad.
     *
     * @return True if the ad has begun the loading process or has been shown.
     */
    protected abstract boolean loadAd(Activity activity);

    /**
     * Returns the current state, as defined by the AdState class.
     */
    protected abstract int getState();

    public final boolean showInterstitial(Activity activity, Runnable action) {
        boolean result;
        // Replaces any earlier action that was never run.
        pendingAction = action;
        // With RUN_IMMEDIATELY the action runs and is cleared before loading, so the later
        // runPendingAction finds nothing to run.
        if (getState() == AdState.RUN_IMMEDIATELY) {
            runPendingAction();
            AdManager.onInterstitialDone();
        }
        result = loadAd(activity);
        // A false loadAd runs the action at once rather than leaving the caller waiting for an ad
        // that will not show.
        if (!result || getState() == AdState.RUN_AFTER_LOAD) {
            runPendingAction();
            AdManager.onInterstitialDone();
        }
        return result;
    }

    //endregion

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !"com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.STATE_CHANGED".equals(intent.getAction())) {
                return;
            }
            // valueOf throws if the state extra is missing or names no PlaybackState constant.
            AudioService.PlaybackState state = AudioService.PlaybackState.valueOf(
                    intent.getStringExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.STATE"));
            // Only Paused is acted on, and other states fall through with no effect.
            switch (state) {
                case Paused:
                    if (pendingStateChange) {
                        pendingAudioItem = intent.getParcelableExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.CURRENT_ITEM");
                        pendingStateChange = false;
                    }
                    break;
            }
        }
    }
}
