/*
 * Subclasses only implement load for one parameter. Any exception from load is caught, logged and
 * turned into AudioResult.empty() with the failed flag set. On the main thread, that flag picks
 * which callback method gets the result.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.os.AsyncTask;

/**
 * Loads a track's info away from the main thread and hands the result to its callback on the
 * main thread: onPreRun, then onLoadItemComplete or onLoadItemError, then onPostRun.
 */
public abstract class AsyncLoadTask<Params> extends AsyncTask<Params, Void, AudioResult> {

    /** A listener that does not tell a failure apart gets its empty result as the result. */
    public interface Callback {
        default void onPreRun(AsyncLoadTask task) {
        }

        default void onPostRun(AsyncLoadTask task) {
        }

        void onLoadItemComplete(AsyncLoadTask task, AudioResult result);

        default void onLoadItemError(AsyncLoadTask task, AudioResult result) {
            onLoadItemComplete(task, result);
        }
    }

    private final Callback callback;
    /**
     * Written on the background thread and read in onPostExecute on the main thread.
     */
    private volatile boolean failed;

    protected AsyncLoadTask(Callback callback) {
        this.callback = callback;
    }

    /** The info of the one parameter; it throws when there is none to have. */
    protected abstract AudioResult load(Params param) throws Exception;

    @Override
    protected void onPreExecute() {
        callback.onPreRun(this);
    }

    @SafeVarargs
    @Override
    protected final AudioResult doInBackground(Params... params) {
        try {
            // Only the first parameter is read; run with none, the index error is caught like any
            // other and the task fails.
            return load(params[0]);
        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
            return AudioResult.empty();
        }
    }

    @Override
    protected void onPostExecute(AudioResult result) {
        if (failed) {
            callback.onLoadItemError(this, result);
        } else {
            callback.onLoadItemComplete(this, result);
        }
        // onPostRun follows both outcomes, once for each delivered result.
        callback.onPostRun(this);
    }
}
