/*
 * Carries what a track-info task found: the file's tags, a song title, and a live stream's
 * listener counts and bitrate. Every string field starts as an empty string, and the constructor
 * turns a null title into an empty one.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

/** What a track-info task found: a song title and, for a live stream, its server's status. */
public class AudioResult {
    /**
     * A shared instance with an empty song title. Its public fields are shared by every caller of
     * empty().
     */
    private static final AudioResult EMPTY = new AudioResult("");

    /** 0 when the stream's server is offline. */
    public int serverStatus;
    public int currentListeners;
    public int uniqueListeners;
    public int peakListeners;
    public int maxListeners;
    public int bitrate;
    /** A file's tags. */
    public String title = "";
    public String artist = "";
    public String album = "";
    public String year = "";
    public String genre = "";
    private final String songTitle;

    public AudioResult(String songTitle) {
        this.songTitle = songTitle == null ? "" : songTitle;
    }

    /** The one result that stands for nothing found. */
    public static AudioResult empty() {
        return EMPTY;
    }

    public String getSongTitle() {
        return songTitle;
    }
}
