package com.bumptech.glide;

import com.bumptech.glide.load.DecodeFormat;

/** Stand-in for Glide's builder, in its shrunk form: the field g is the decode format. */
public class GlideBuilder {
    public DecodeFormat g;
}
