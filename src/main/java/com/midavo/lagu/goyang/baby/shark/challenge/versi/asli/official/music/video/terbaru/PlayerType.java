/*
 * Chooses between playing a track straight from its address and playing it from its download in
 * the cache.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

/** How the audio screens play a track: streamed, or downloaded to the cache first. */
public enum PlayerType {
    STREAM,
    DOWNLOAD
}
