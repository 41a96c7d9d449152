package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

final class Audio191959$16 implements Fetcher.ItemCallback {

	final Audio191959 this$0;
	final AudioItem val$item;

	Audio191959$16(Audio191959 audio191959, AudioItem audio_item) {
		this$0 = audio191959;
		val$item = audio_item;
	}

	@Override
	public final void onResult(AudioResult audioresult) {
		this$0.onItemResult(val$item, audioresult);
	}

	@Override
	public final void onError(String message, int code) {
		// Only codes -3 and -1 keep the message in lastBad7Html. Other error codes are dropped.
		switch (code) {
		case -3:
		case -1:
			this$0.lastBad7Html = message;
			break;
		default:
			break;
		}
	}
}
