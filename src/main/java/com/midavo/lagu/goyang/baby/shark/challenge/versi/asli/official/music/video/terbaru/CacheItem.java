/*
 * A mutable record of one cached url: its file path, download progress in percent, its state, and
 * whether the download is complete.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

/** One url's entry in the audio cache. */
public class CacheItem {

    public enum CacheState { NONE, READY, QUEUED, DOWNLOADING, DOWNLOADED, CANCELLED, ERROR, STOPPED, STREAMING, PLAYING, PAUSED }

    /**
     * Starts as "" rather than null, so callers can read it before any download.
     */
    public String path = "";
    public int progress;
    public CacheState state = CacheState.NONE;
    /** The download has finished and its file was not deleted since. */
    public boolean cached;

    public static CacheItem empty() {
        return new CacheItem();
    }
}
