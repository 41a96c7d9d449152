package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

/**
 * Shows the track info dialog for a particular AudioItem using only
 * the item's own title and description.
 */
final class TrackInfoFallbackTask implements Runnable {
    final Audio191927 activity;
    final AudioItem item;

    TrackInfoFallbackTask(Audio191927 activity,
                          AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void run() {
        // This gives the same dialog as TrackInfoLoadedCallback with a null result.
        activity.removeDialog(3);
        activity.trackInfoLoader = null;
        activity.pendingTrackInfoItem = null;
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
