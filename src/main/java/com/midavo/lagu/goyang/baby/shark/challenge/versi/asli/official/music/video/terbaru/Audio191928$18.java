package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

/**
 * Fallback with no tag info: the title and path come from the item, and every other track field is
 * left empty.
 */
final class Audio191928$18 implements Runnable {
    final Audio191928 activity;

    Audio191928$18(Audio191928 audio191928, AudioItem audioitem) {
        this.activity = audio191928;
        this.item = audioitem;
    }

    private final AudioItem item;

    @Override
    public final void run() {
        this.activity.removeDialog(3);
        Audio191928.access$5000(this.activity);
        Audio191928.access$5200(this.activity);
        this.activity.trackTitle = this.item.title;
        this.activity.trackArtist = "";
        this.activity.trackAlbum = "";
        this.activity.trackGenre = "";
        this.activity.trackComment = "";
        this.activity.trackPath = this.item.path;
        Audio191928.access$4800(this.activity);
        this.activity.trackInfoReady = true;
        this.activity.showDialog(2);
    }
}
