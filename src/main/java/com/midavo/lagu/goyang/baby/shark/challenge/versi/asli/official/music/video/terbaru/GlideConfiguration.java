package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.d.a;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements a {

    @Override
    public final void a(GlideBuilder builder) {
        // Prefer 32-bit ARGB decoding, which keeps alpha and full colour at a higher memory cost
        // per pixel.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
