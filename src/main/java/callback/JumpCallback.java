package callback;

/**
 * Hands on the wallpaper information a timed request brought back (the offline config request
 * gives it to the config manager).
 */
public interface JumpCallback {
    void invoke(String localWallpaperInfo);
}
