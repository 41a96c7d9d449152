package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

/** The app's ad settings. */
public class AdSettings {
    /** The ad units the screens show. */
    public enum AdUnitIds { CONTENT }
}
