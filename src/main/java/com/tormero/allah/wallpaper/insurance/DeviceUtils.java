/*
 * Reads the device's size class and screen width from the current resource configuration.
 */
package com.tormero.allah.wallpaper.insurance;

import android.content.Context;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * Phones are the devices whose smallest width is under 600dp.
     */
    public static boolean isPhone(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp < 600;
    }

    public static int getScreenWidth(Context context) {
        // Physical pixels in the current orientation, not dp and not a list's inner width.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
