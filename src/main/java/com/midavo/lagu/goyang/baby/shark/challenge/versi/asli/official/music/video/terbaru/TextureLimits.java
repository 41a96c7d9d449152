/*
 * Plain mutable statics shared by the whole process, with no locking; any class may write them.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

/**
 * The largest bitmap the hardware canvas can draw, recorded by MaxTextureSizeLinearLayout on its
 * first draw. 0 until then.
 */
public class TextureLimits {
    public static int maxWidth;
    public static int maxHeight;
}
