package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this API 36 class in its methods, and the SDK 35
 * android-all jar lacks it, so WallpaperManager fails to load without this empty placeholder.
 */
public final class WallpaperDescription {
}
