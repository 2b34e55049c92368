/*
 * Holds a playback-state enum whose only value is Paused.
 */
package com.tormero.allah.wallpaper.insurance;

public final class PlaybackUtils {

    public enum PlaybackState {
        Paused
    }

    private PlaybackUtils() {
    }
}
