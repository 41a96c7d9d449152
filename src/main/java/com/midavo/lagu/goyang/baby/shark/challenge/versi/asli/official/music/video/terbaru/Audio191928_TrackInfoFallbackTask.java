/*
 * Runnable for a track whose info cannot be read: it removes dialog 3, clears the pending load,
 * and opens dialog 2 with the item's own text.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

/**
 * Fallback with no tag info: the title and path come from the item, and every other track field is
 * left empty.
 */
final class Audio191928_TrackInfoFallbackTask implements Runnable {
    final Audio191928 activity;

    Audio191928_TrackInfoFallbackTask(Audio191928 audio191928, AudioItem audioitem) {
        this.activity = audio191928;
        this.item = audioitem;
    }

    private final AudioItem item;

    @Override
    public final void run() {
        this.activity.removeDialog(3);
        // Clearing loadTask and trackInfoItem and zeroing the scroll means nothing from an earlier
        // request stays on the screen.
        this.activity.loadTask = null;
        this.activity.trackInfoItem = null;
        this.activity.trackInfoScrollY = 0;
        this.activity.trackInfoTitle = this.item.title;
        this.activity.trackInfoArtist = "";
        this.activity.trackInfoAlbum = "";
        this.activity.trackInfoYear = "";
        this.activity.trackInfoShoutcast = "";
        this.activity.trackInfoDescription = this.item.description;
        // The flag goes up only after every field is set, and showDialog(2) comes last.
        this.activity.showingTrackInfo = true;
        this.activity.showDialog(2);
    }
}
