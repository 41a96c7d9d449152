/*
 * Names each stage a playlist request can reach, in progress, done, failed or cancelled, for
 * loading, expanding and saving.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

/** Where a playlist manager's last request stands. */
public enum PlaylistStatus {
    UNKNOWN,
    LOADING,
    EXPANDING,
    SAVING,
    STALE,
    FRESH,
    NOT_FOUND,
    ERROR_LOADING,
    ERROR_SAVING,
    SAVED,
    CANCELLED_LOADING,
    CANCELLED_EXPANDING,
    EXPANDED,
    ERROR_EXPANDING
}
