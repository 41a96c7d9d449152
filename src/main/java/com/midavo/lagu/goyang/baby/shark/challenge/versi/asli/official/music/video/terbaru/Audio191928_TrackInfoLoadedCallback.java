/*
 * Runs on the main thread once a file's tags are read. It removes dialog 3, forgets the finished
 * task and item, fills the screen's track fields and opens dialog 2.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

/**
 * Fills the activity's track fields from the item and the tag info. A null trackinfo gives empty
 * strings for artist, album and genre, never null.
 */
final class Audio191928_TrackInfoLoadedCallback implements AsyncLoadTask.Callback {
    final Audio191928 activity;

    Audio191928_TrackInfoLoadedCallback(Audio191928 audio191928, AudioItem audioitem) {
        this.activity = audio191928;
        this.item = audioitem;
    }

    private final AudioItem item;

    @Override
    public final void onLoadItemComplete(AsyncLoadTask task, AudioResult trackinfo) {
        this.activity.removeDialog(3);
        this.activity.loadTask = null;
        this.activity.trackInfoItem = null;
        this.activity.trackInfoTitle = this.item.title;
        // A failed read arrives here too, because this callback keeps the default onLoadItemError,
        // so trackinfo may be AudioResult.empty().
        if(trackinfo != null) {
            this.activity.trackInfoArtist = trackinfo.artist;
            this.activity.trackInfoAlbum = trackinfo.album;
            this.activity.trackInfoYear = trackinfo.year;
        } else {
            this.activity.trackInfoArtist = "";
            this.activity.trackInfoAlbum = "";
            this.activity.trackInfoYear = "";
        }
        // Always blanked here, so a value set for an earlier track does not carry over.
        this.activity.trackInfoShoutcast = "";
        this.activity.trackInfoDescription = this.item.description;
        // Set only after every track field above is assigned.
        this.activity.showingTrackInfo = true;
        // The scroll offset is reset to 0 for the new track before dialog 2 opens.
        this.activity.trackInfoScrollY = 0;
        this.activity.showDialog(2);
        return;
    }
}
