/*
 * Once a track-info load finishes, clears the loading dialog and loader state on the activity,
 * fills its track-info fields from the result (or with empty strings) plus the item's own title
 * and description, then shows the info dialog.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

/**
 * Shows the track info dialog for an AudioItem once its track info
 * has been loaded.
 */
final class TrackInfoLoadedCallback implements AsyncLoadTask.Callback {
    final Audio191927 activity;
    final AudioItem item;

    TrackInfoLoadedCallback(Audio191927 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onLoadItemComplete(AsyncLoadTask task, AudioResult result) {
        activity.removeDialog(3);
        activity.trackInfoLoader = null;
        activity.pendingTrackInfoItem = null;

        activity.trackInfoTitle = item.title;
        // A null result still opens the dialog; artist, album and year are set to empty strings so
        // that values from an earlier track are not shown.
        if (result != null) {
            activity.trackInfoArtist = result.artist;
            activity.trackInfoAlbum = result.album;
            activity.trackInfoYear = result.year;
        }
        else {
            activity.trackInfoArtist = "";
            activity.trackInfoAlbum = "";
            activity.trackInfoYear = "";
        }
        activity.trackInfoShoutcast = "";
        activity.trackInfoDescription = item.description;
        activity.showingTrackInfo = true;
        activity.trackInfoScrollY = 0;
        activity.showDialog(2);
    }
}
