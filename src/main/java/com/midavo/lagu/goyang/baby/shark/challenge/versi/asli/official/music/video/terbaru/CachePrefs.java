package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.os.Environment;

/** Where the audio cache may keep its files. */
public class CachePrefs {

    /** The cache lives on external storage, which must be mounted and writable. */
    public static boolean canUseStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
