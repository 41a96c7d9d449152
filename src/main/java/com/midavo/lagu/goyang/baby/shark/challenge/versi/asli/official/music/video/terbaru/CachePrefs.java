/*
 * Fixed cache settings: canUseStorage reads the live external storage state, while the other two
 * methods are constants that always return true.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.os.Environment;

/** Where the audio cache may keep its files. */
public class CachePrefs {

    /** The cache lives on external storage, which must be mounted and writable. */
    public static boolean canUseStorage() {
        // Only MEDIA_MOUNTED passes, so storage mounted read-only counts as unusable.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Cached flags are kept for files still on the device, not cleared all at once. */
    public static boolean isCacheCleaningEnabled() {
        return true;
    }

    /** Downloads left queued are started again. */
    public static boolean isContinueDownloadsEnabled() {
        return true;
    }
}
