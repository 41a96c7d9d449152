package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

final class Audio191959$17 implements InfoListener {

	final Audio191959 this$0;
	final AudioItem val$item;

	Audio191959$17(Audio191959 audio191959, AudioItem audio_item) {
		this$0 = audio191959;
		val$item = audio_item;
	}

	/**
	 * Fields are blanked when trackinfo is null so earlier artist, album or year never show.
	 * configureTrackInfoDialog runs before showDialog(2), which reads these fields.
	 */
	@Override
	public final void onTrackInfo(TrackInfo trackinfo) {
		this$0.removeDialog(3);
		this$0.dismissTrackInfoDialog();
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
		this$0.configureTrackInfoDialog();
		this$0.showingTrackInfo = true;
		this$0.showProgressView();
		this$0.showDialog(2);
	}
}
