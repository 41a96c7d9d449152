package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

final class Audio191959$16 implements AsyncLoadTask.Callback {

	final Audio191959 this$0;
	final AudioItem val$item;

	Audio191959$16(Audio191959 audio191959, AudioItem audio_item) {
		this$0 = audio191959;
		val$item = audio_item;
	}

	@Override
	public final void onLoadItemComplete(AsyncLoadTask task, AudioResult audioresult) {
		this$0.showTrackInfo(val$item, audioresult);
	}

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
