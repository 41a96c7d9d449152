/*
 * Passes a fetch result, with the item it belongs to, to the screen's showTrackInfo. A failed
 * fetch arrives there too, as the empty result, through the default onLoadItemError.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

/* Callback for the track info task (item info) */
final class Audio191931_TrackInfoItemCallback implements AsyncLoadTask.Callback {
  final AudioItem item;

  Audio191931_TrackInfoItemCallback(Audio191931 audio, AudioItem item) {
    this.audio = audio;
    this.item = item;
  }

  @Override
  public final void onLoadItemComplete(AsyncLoadTask task, AudioResult result) {
    audio.showTrackInfo(item, result);
  }

  public final void onError(String html, int code) {
    // Only codes -3 and -1 keep the returned html in lastBadHtml. All other codes are ignored.
    switch(code) {
      case -3:
      case -1:
        // No break: the case falls into the empty default, which adds nothing.
        this.audio.lastBadHtml = html;
      default:
    }
  }

  final Audio191931 audio;
}
