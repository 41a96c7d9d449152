/*
 * Int codes 0 to 3 that a helper's getState() returns: run the action at once, after load, on
 * default finish, or on any finish.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

/** When an interstitial helper runs the action it was handed, as its getState() says. */
public class AdState {
    public static final int RUN_IMMEDIATELY = 0;
    public static final int RUN_AFTER_LOAD = 1;
    public static final int RUN_ON_DEFAULT_FINISH = 2;
    public static final int RUN_ON_ANY_FINISH = 3;
}
