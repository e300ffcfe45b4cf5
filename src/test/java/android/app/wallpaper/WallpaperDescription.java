package android.app.wallpaper;

/**
 * Test-only: Android 16's wallpaper description type, which Robolectric 4.18.1's WallpaperManager
 * shadow names in its Android 16 methods. The Android 15 jar the tests run on lacks it, so without
 * this the shadow cannot load and the first use of WallpaperManager fails.
 */
public final class WallpaperDescription {
}
