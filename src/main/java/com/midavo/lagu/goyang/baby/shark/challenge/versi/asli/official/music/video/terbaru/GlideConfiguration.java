/*
 * Configures Glide through the GlideModule hook, run when Glide builds its instance.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.content.Context;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {

    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        // Asks decoders for 32-bit ARGB_8888 bitmaps, which keep alpha and full colour at four
        // bytes per pixel.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    /**
     * Adds no components, so Glide's default loaders and decoders stay in place.
     */
    @Override
    public final void registerComponents(Context context, Glide glide) {
    }
}
