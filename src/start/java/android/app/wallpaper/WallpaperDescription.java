package android.app.wallpaper;

/**
 * Stand-in for the platform's wallpaper description of API 36, which Robolectric 4.18.1's
 * WallpaperManager shadow names in its members while the Android 15 (API 35) jar the tests run on
 * lacks it: without it, android.app.WallpaperManager fails to load under Robolectric. API 35 code
 * never creates one.
 */
public final class WallpaperDescription {
}
