/*
 * Runnable for a failed track-info fetch: it removes dialog 3 and shows a long toast, changing no
 * field of the screen.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.widget.Toast;

final class Audio191959_TrackInfoErrorTask implements Runnable {

	final Audio191959 activity;

	Audio191959_TrackInfoErrorTask(Audio191959 activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.removeDialog(3);
		Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}
}
