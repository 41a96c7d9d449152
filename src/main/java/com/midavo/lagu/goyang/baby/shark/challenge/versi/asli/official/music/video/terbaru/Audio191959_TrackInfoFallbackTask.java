/*
 * Runnable for a track with no readable info: it removes dialog 3 and opens dialog 2 with only the
 * item's title and description.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

final class Audio191959_TrackInfoFallbackTask implements Runnable {

	final Audio191959 activity;
	final AudioItem item;

	Audio191959_TrackInfoFallbackTask(Audio191959 activity, AudioItem item) {
		this.activity = activity;
		this.item = item;
	}

	/**
	 * Shows only the title and description. The other fields are cleared so values from an earlier
	 * track do not remain.
	 */
	@Override
	public final void run() {
		activity.removeDialog(3);
		// The task and item are cleared and the scroll zeroed before the fields are filled;
		// showingTrackInfo is set last, just before showDialog(2).
		activity.trackInfoTask = null;
		activity.trackInfoItem = null;
		activity.trackInfoScrollY = 0;
		activity.trackInfoTitle = item.title;
		activity.trackInfoArtist = "";
		activity.trackInfoAlbum = "";
		activity.trackInfoYear = "";
		activity.trackInfoShoutcast = "";
		activity.trackInfoDescription = item.description;
		activity.showingTrackInfo = true;
		activity.showDialog(2);
	}
}
