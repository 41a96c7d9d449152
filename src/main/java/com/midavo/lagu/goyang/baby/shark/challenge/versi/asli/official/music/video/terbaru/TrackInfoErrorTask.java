package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.widget.Toast;

/**
 * Dismisses the loading dialog and tells the user that the track info
 * could not be retrieved.
 */
final class TrackInfoErrorTask implements Runnable {
    final Audio191927 activity;

    TrackInfoErrorTask(Audio191927 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // removeDialog discards the dialog instance, so a later showDialog(3) creates it anew.
        activity.removeDialog(3);
        Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
