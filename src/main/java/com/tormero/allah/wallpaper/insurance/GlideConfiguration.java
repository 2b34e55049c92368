package com.tormero.allah.wallpaper.insurance;

import com.bumptech.glide.GlideBuilder;

/**
 * Modifies Glide's default config
 */
public class GlideConfiguration implements com.bumptech.glide.d.a_2 {

    /**
     * PREFER_ARGB_8888 keeps full colour at four bytes per pixel.
     */
    @Override
    public final void a(GlideBuilder builder) {
        builder.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
    }
}
