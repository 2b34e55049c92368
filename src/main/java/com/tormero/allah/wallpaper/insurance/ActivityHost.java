/*
 * A photo adapter reports taps here and reads the screen class names.
 */
package com.tormero.allah.wallpaper.insurance;

/**
 * The screen that a photo adapter reports its taps to.
 */
public interface ActivityHost {

    void onPhotoClick(int position);

    String[] getActivityClassNames();
}
