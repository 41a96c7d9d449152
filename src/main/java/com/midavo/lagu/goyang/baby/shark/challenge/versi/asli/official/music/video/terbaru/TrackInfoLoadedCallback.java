package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

/**
 * Shows the track info dialog for an AudioItem once its track info
 * has been loaded.
 */
final class TrackInfoLoadedCallback implements TrackInfoCallback {
    final Audio191927 activity;
    final AudioItem item;

    TrackInfoLoadedCallback(Audio191927 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onTrackInfoLoaded(TrackInfo result) {
        // Dialog 3 is removed before dialog 2 is shown.
        activity.removeDialog(3);
        Audio191927.resetTrackInfoState(activity);

        activity.trackInfoTitle = item.title;
        // A null result still shows the dialog, with the item's title and description and blank
        // artist, album and year.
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
        // Always cleared on this path.
        activity.trackInfoShoutcast = "";
        activity.trackInfoDescription = item.description;
        Audio191927.updateTrackInfoText(activity);
        activity.showingTrackInfo = true;
        Audio191927.refreshTrackInfoView(activity);
        activity.showDialog(2);
    }
}
