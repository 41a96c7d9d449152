package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.widget.Toast;

final class Audio191929_TrackInfoErrorTask implements Runnable {
	
	Audio191929_TrackInfoErrorTask(Audio191929 audio)
    {
     this.audio=audio;
    }
	final Audio191929 audio;

	

	@Override
	public final void run()
    {
        audio.removeDialog(3);
        Toast.makeText(audio, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
	
}
