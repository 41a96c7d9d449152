/*
 * Runs on the main thread once tags are read. It clears the finished task and item, fills the
 * screen's track fields from the item and its tags, and opens dialog 2.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

/* Callback for the track info task */
final class Audio191931_TrackInfoLoadedCallback implements AsyncLoadTask.Callback {
  final AudioItem item;

  Audio191931_TrackInfoLoadedCallback(Audio191931 audio, AudioItem item) {
    this.audio = audio;
    this.item = item;
  }

  @Override
  public final void onLoadItemComplete(AsyncLoadTask task, AudioResult info) {
    // Removes dialog 3 before showing dialog 2. With null info, the artist, album and year are
    // shown blank.
    audio.removeDialog(3);
    audio.trackInfoTask = null;
    audio.trackInfoItem = null;
    audio.trackInfoTitle = item.title;
    // A failed read also lands here, since onLoadItemError keeps its default, so info may be
    // AudioResult.empty().
    if(info != null) {
      audio.trackInfoArtist = info.artist;
      audio.trackInfoAlbum = info.album;
      audio.trackInfoYear = info.year;
    } else {
      audio.trackInfoArtist = "";
      audio.trackInfoAlbum = "";
      audio.trackInfoYear = "";
    }

    // Shoutcast is always blank, because the track info carries no value for it.
    audio.trackInfoShoutcast = "";
    audio.trackInfoDescription = item.description;
    audio.showingTrackInfo = true;
    // The scroll offset is reset to 0 for the new track before dialog 2 opens.
    audio.trackInfoScrollY = 0;
    audio.showDialog(2);
  }

  final Audio191931 audio;
}
