/*
 * Repeats a Runnable on the main thread: each tick runs the action and then posts itself again.
 * start() first removes any pending tick, so calling it twice does not run two chains at once.
 * stop() removes the pending tick, which ends the chain.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.os.Handler;
import android.os.Looper;

/** Runs its action every half second, on the main thread, from start() until stop(). */
public class Blinker {
    private static final long INTERVAL_MILLIS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick;

    public Blinker(final Runnable action) {
        tick = new Runnable() {
            @Override
            public void run() {
                action.run();
                // Posting after the action means each half second counts from the end of the
                // previous run.
                handler.postDelayed(this, INTERVAL_MILLIS);
            }
        };
    }

    public void start() {
        stop();
        handler.post(tick);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }
}
