/*
 * Main-thread runnable for a failed track-info fetch on the Audio191931 screen; it holds only that
 * screen and changes none of its track-info fields.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.widget.Toast;

final class Audio191931_TrackInfoErrorTask implements Runnable {
  Audio191931_TrackInfoErrorTask(Audio191931 audio) {
    this.audio = audio;
  }

  @Override
  public final void run() {
    // Closes dialog 3 and tells the user that track info could not be fetched.
    audio.removeDialog(3);
    Toast.makeText(audio, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
  }

  final Audio191931 audio;
}
