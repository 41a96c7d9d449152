/*
 * Turns playback times in milliseconds into clock text.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import java.util.Locale;

public class TimeFormat {

    /** A time in milliseconds as m:ss, or h:mm:ss from an hour on. */
    public static String format(int millis) {
        // Negative input counts as 0 and fractions are truncated: 3999 gives 0:03, and 3723000
        // gives 3723 s, so 1:02:03.
        int seconds = Math.max(0, millis) / 1000;
        int hours = seconds / 3600;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
