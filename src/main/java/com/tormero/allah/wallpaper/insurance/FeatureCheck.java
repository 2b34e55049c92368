/*
 * Asks the package manager, through the application singleton, which activities accept wallpaper
 * intents, and launches the system wallpaper picker.
 */
package com.tormero.allah.wallpaper.insurance;

import android.app.Activity;
import android.content.Intent;

/**
 * What the device offers for setting a photo as wallpaper.
 */
public final class FeatureCheck {

    private FeatureCheck() {
    }

    private static boolean resolves(Intent intent) {
        // Needs AndromoApplication.onCreate to have run, since getInstance is read here;
        // resolveActivity returns null when no activity matches.
        return intent.resolveActivity(AndromoApplication.getInstance().getPackageManager()) != null;
    }

    /**
     * Whether an app takes a photo through the "set as" chooser.
     */
    public static boolean prefersChooser() {
        return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /**
     * Whether the device has a wallpaper picker to fall back on.
     */
    public static boolean hasFallback() {
        return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void showFallback(Activity activity) {
        // startActivity throws ActivityNotFoundException when no picker exists, so hasFallback is
        // the check to make first.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
