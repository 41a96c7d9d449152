/*
 * Turns a finished track-info load into the track-info dialog. It clears the activity's pending
 * task and item, copies the item's title and description and the result's tags into the activity's
 * trackInfo fields, and then opens dialog 2.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

final class Audio191959_TrackInfoLoadedCallback implements AsyncLoadTask.Callback {

	final Audio191959 activity;
	final AudioItem item;

	Audio191959_TrackInfoLoadedCallback(Audio191959 activity, AudioItem item) {
		this.activity = activity;
		this.item = item;
	}

	/**
	 * Fields are blanked when trackinfo is null so earlier artist, album or year never show.
	 * The fields are set before showDialog(2), which reads them.
	 */
	@Override
	public final void onLoadItemComplete(AsyncLoadTask task, AudioResult trackinfo) {
		// Dialog 3 is removed first, before dialog 2 is shown at the end.
		activity.removeDialog(3);
		activity.trackInfoTask = null;
		activity.trackInfoItem = null;
		activity.trackInfoTitle = item.title;
		if (trackinfo != null) {
			activity.trackInfoArtist = trackinfo.artist;
			activity.trackInfoAlbum = trackinfo.album;
			activity.trackInfoYear = trackinfo.year;
		} else {
			activity.trackInfoArtist = "";
			activity.trackInfoAlbum = "";
			activity.trackInfoYear = "";
		}
		// This path always empties the shoutcast text, whatever the result holds.
		activity.trackInfoShoutcast = "";
		activity.trackInfoDescription = item.description;
		activity.showingTrackInfo = true;
		// Each new dialog starts scrolled to the top, not where an earlier track's info was left.
		activity.trackInfoScrollY = 0;
		activity.showDialog(2);
	}
}
