/*
 * Arrays passed to obtainStyledAttributes; adding an attribute means appending it and reading it
 * at its new index.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

/**
 * The attribute sets that the custom views read, in place of R.styleable. Index 0 of each is the
 * attribute that the view reads at index 0.
 */
public class StyleableResources {
    public static class Styleable {
        public static final int[] TintableImageView = {R.attr.tint};
        public static final int[] SlidingPanel = {R.attr.duration};
    }
}
