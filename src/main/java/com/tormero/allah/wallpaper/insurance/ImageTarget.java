/*
 * Ties a pending thumbnail decode to the view and the path it was requested for.
 */
package com.tormero.allah.wallpaper.insurance;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Receives a thumbnail that AdLoader decoded. The view may have been rebound to another photo
 * meanwhile, so the drawable is set only while the view's tag is still this path.
 */
public final class ImageTarget {

    private final ImageView view;
    private final String path;

    public ImageTarget(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    void onLoaded(Drawable drawable) {
        // The tag must be set to this path before loading; a view rebound since then carries
        // another path, and the late drawable is dropped.
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // Clearing the tag marks the view as filled, so a later delivery for the same path is
            // ignored.
            view.setTag(null);
        }
    }
}
