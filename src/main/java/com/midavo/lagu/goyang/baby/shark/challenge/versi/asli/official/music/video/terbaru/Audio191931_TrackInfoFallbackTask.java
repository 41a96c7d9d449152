/*
 * Runnable for a track with no readable info: it removes dialog 3, clears trackInfoTask and the
 * item, and opens dialog 2 with the item's own title and description.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

final class Audio191931_TrackInfoFallbackTask implements Runnable {
  final AudioItem item;

  Audio191931_TrackInfoFallbackTask(Audio191931 audio, AudioItem item) {
    this.audio = audio;
    this.item = item;
  }

  /**
   * This path has no track info: only the title and description are shown. Here the view is
   * prepared before the fields are filled.
   */
  @Override
  public final void run() {
    audio.removeDialog(3);
    audio.trackInfoTask = null;
    audio.trackInfoItem = null;
    audio.trackInfoScrollY = 0;
    audio.trackInfoTitle = item.title;
    audio.trackInfoArtist = "";
    audio.trackInfoAlbum = "";
    audio.trackInfoYear = "";
    audio.trackInfoShoutcast = "";
    audio.trackInfoDescription = item.description;
    // showingTrackInfo goes up only after every field is filled, and showDialog(2) comes last.
    audio.showingTrackInfo = true;
    audio.showDialog(2);
  }

  final Audio191931 audio;
}
