package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

final class Audio191959$17 implements AsyncLoadTask.Callback {

	final Audio191959 this$0;
	final AudioItem val$item;

	Audio191959$17(Audio191959 audio191959, AudioItem audio_item) {
		this$0 = audio191959;
		val$item = audio_item;
	}

	/**
	 * Fields are blanked when trackinfo is null so earlier artist, album or year never show.
	 * The fields are set before showDialog(2), which reads them.
	 */
	@Override
	public final void onLoadItemComplete(AsyncLoadTask task, AudioResult trackinfo) {
		this$0.removeDialog(3);
		this$0.trackInfoTask = null;
		this$0.gettingTrackInfo = null;
		this$0.trackInfoTitle = val$item.title;
		if (trackinfo != null) {
			this$0.trackInfoArtist = trackinfo.artist;
			this$0.trackInfoAlbum = trackinfo.album;
			this$0.trackInfoYear = trackinfo.year;
		} else {
			this$0.trackInfoArtist = "";
			this$0.trackInfoAlbum = "";
			this$0.trackInfoYear = "";
		}
		this$0.trackInfoShoutcast = "";
		this$0.trackInfoDescription = val$item.description;
		this$0.showingTrackInfo = true;
		this$0.trackInfoScrollY = 0;
		this$0.showDialog(2);
	}
}
