package com.tormero.allah.wallpaper.insurance;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

/**
 * Modifies Glide's default config
 */
public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {

    /**
     * PREFER_ARGB_8888 keeps full colour at four bytes per pixel.
     */
    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
