package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

/**
 * Fills the activity's track fields from the item and the tag info. A null trackinfo gives empty
 * strings for artist, album and genre, never null.
 */
final class Audio191928$17 implements TrackInfoCallback {
    final Audio191928 activity;

    Audio191928$17(Audio191928 audio191928, AudioItem audioitem) {
        this.activity = audio191928;
        this.item = audioitem;
    }

    private final AudioItem item;

    @Override
    public final void onTrackInfo(TrackInfo trackinfo) {
        this.activity.removeDialog(3);
        Audio191928.access$5000(this.activity);
        this.activity.trackTitle = this.item.title;
        if(trackinfo != null) {
            this.activity.trackArtist = trackinfo.artist;
            this.activity.trackAlbum = trackinfo.album;
            this.activity.trackGenre = trackinfo.genre;
        } else {
            this.activity.trackArtist = "";
            this.activity.trackAlbum = "";
            this.activity.trackGenre = "";
        }
        this.activity.trackComment = "";
        this.activity.trackPath = this.item.path;
        Audio191928.access$4800(this.activity);
        // Set only after every track field above is assigned.
        this.activity.trackInfoReady = true;
        Audio191928.access$5200(this.activity);
        this.activity.showDialog(2);
        return;
    }
}
