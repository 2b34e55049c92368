/*
 * Reads the gallery index from a private SharedPreferences file, and offers a menu hook that
 * handles no items.
 */
package com.tormero.allah.wallpaper.insurance;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

/**
 * The gallery's saved settings.
 */
public final class GalleryPrefs {

    private static final String PREFS_NAME = "gallery_prefs";
    private static final String KEY_GALLERY_INDEX = "gallery_index";

    private GalleryPrefs() {
    }

    /**
     * The index of the gallery to show; 0, the first gallery, until another is saved.
     */
    public static int loadIndex(Context context) {
        // A missing key gives 0, and nothing in this class writes the key.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_GALLERY_INDEX, 0);
    }

    /**
     * Handles an options menu item that changes a gallery setting. The dashboard's menu holds
     * none, so every item is left to the activity.
     */
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        // Returning false lets onOptionsItemSelected go on to the activity's own handling.
        return false;
    }
}
