/*
 * Starts an activity only once a single shared interstitial helper runs its callback, so every
 * launch through start goes through the same ad sequence.
 */
package com.tormero.allah.wallpaper.insurance;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens a screen once the interstitial before it is done.
 */
public final class ActivityLauncher {

    private static final InterstitialHelperBase interstitial = new InterstitialHelper();

    private ActivityLauncher() {
    }

    public static void start(final Activity activity, final Intent intent) {
        interstitial.showWithCallback(new Runnable() {
            @Override
            public void run() {
                // Runs whenever the helper invokes the callback, which can be after start has
                // returned.
                activity.startActivity(intent);
            }
        });
    }
}
