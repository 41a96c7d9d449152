package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.widget.Toast;

final class Audio191959$19 implements Runnable {

	final Audio191959 this$0;

	Audio191959$19(Audio191959 audio191959) {
		this$0 = audio191959;
	}

	@Override
	public final void run() {
		this$0.removeDialog(3);
		// The flag 1 is Toast.LENGTH_LONG. Dialog 3 is removed first.
		Toast.makeText(this$0, R.string.unable_to_get_track_info, 1).show();
	}
}
