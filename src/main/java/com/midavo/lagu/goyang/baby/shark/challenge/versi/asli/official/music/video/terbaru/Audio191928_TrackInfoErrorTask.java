/*
 * Must run on the main thread, since it removes a dialog and shows a Toast; it holds only the
 * screen and leaves its track-info fields untouched.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.widget.Toast;

/**
 * Closes dialog 3 and tells the user the track info could not be fetched.
 */
final class Audio191928_TrackInfoErrorTask implements Runnable {
    final Audio191928 activity;

    Audio191928_TrackInfoErrorTask(Audio191928 audio191928) {
        activity = audio191928;
    }

    @Override
    public final void run() {
        activity.removeDialog(3);
        Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
