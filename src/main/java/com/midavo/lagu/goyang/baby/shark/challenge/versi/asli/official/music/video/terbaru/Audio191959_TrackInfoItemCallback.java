/*
 * Passes the result of an AsyncLoadTask for one track back to the Audio191959 activity. A loaded
 * result goes straight to showTrackInfo, and an error may be kept in lastBad7Html.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

final class Audio191959_TrackInfoItemCallback implements AsyncLoadTask.Callback {

	final Audio191959 activity;
	/**
	 * The track this task was started for. It is handed back unchanged, so the activity knows
	 * which item the result belongs to.
	 */
	final AudioItem item;

	Audio191959_TrackInfoItemCallback(Audio191959 activity, AudioItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void onLoadItemComplete(AsyncLoadTask task, AudioResult audioresult) {
		activity.showTrackInfo(item, audioresult);
	}

	public final void onError(String message, int code) {
		// Only codes -3 and -1 keep the message in lastBad7Html. Other error codes are dropped.
		switch (code) {
		case -3:
		case -1:
			activity.lastBad7Html = message;
			break;
		default:
			break;
		}
	}
}
