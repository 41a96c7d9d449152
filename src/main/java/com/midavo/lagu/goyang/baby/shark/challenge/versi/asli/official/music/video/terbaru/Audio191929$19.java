package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.widget.Toast;

final class Audio191929$19 implements Runnable {
	
	Audio191929$19(Audio191929 paramAudio191929)
    {
     audio=paramAudio191929;
    }
	final Audio191929 audio;

	

	@Override
	public final void run()
    {
        audio.removeDialog(3);
        Toast.makeText(audio, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
	
}
