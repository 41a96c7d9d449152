package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

final class Audio191959$18 implements Runnable {

	final Audio191959 this$0;
	final AudioItem val$item;

	Audio191959$18(Audio191959 audio191959, AudioItem audio_item) {
		this$0 = audio191959;
		val$item = audio_item;
	}

	/**
	 * Shows only the title and description. The other fields are cleared so values from an earlier
	 * track do not remain.
	 */
	@Override
	public final void run() {
		this$0.removeDialog(3);
		this$0.trackInfoTask = null;
		this$0.gettingTrackInfo = null;
		this$0.trackInfoScrollY = 0;
		this$0.trackInfoTitle = val$item.title;
		this$0.trackInfoArtist = "";
		this$0.trackInfoAlbum = "";
		this$0.trackInfoYear = "";
		this$0.trackInfoShoutcast = "";
		this$0.trackInfoDescription = val$item.description;
		this$0.showingTrackInfo = true;
		this$0.showDialog(2);
	}
}
