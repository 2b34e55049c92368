/*
 * A process-wide mutable pair that the photo screen reads; it applies them as a cap only when both
 * are positive.
 */
package com.tormero.allah.wallpaper.insurance;

/**
 * The largest bitmap the screen's canvas can draw, recorded by MaxTextureSizeLinearLayout on its
 * first hardware-accelerated draw. 0 means not recorded yet.
 */
public final class TextureLimits {

    public static int maxBitmapWidth = 0;
    public static int maxBitmapHeight = 0;

    private TextureLimits() {
    }
}
