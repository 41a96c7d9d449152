package com.bumptech.glide.d;

import com.bumptech.glide.GlideBuilder;

/** Stand-in for Glide's module interface, in its shrunk form: a(GlideBuilder) is applyOptions. */
public interface a {
    void a(GlideBuilder builder);
}
