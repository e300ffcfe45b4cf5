package com.quadedor.vv;

/**
 * The host's look for the module's pages: theme colour, text cursor colour, the error page's
 * retry button (background and text colour), and whether the host's seek bar is being dragged.
 */
public class UiStyleConfig {
    private static volatile UiStyleConfig sInstance;

    public int themeColorId;
    public int editTextCursorColorId;
    public int errorRetryButtonResId;
    public int errorRetryButtonTextColor;
    public boolean seekBarSeeking;

    public static UiStyleConfig getInstance() {
        if (sInstance == null) {
            synchronized (UiStyleConfig.class) {
                if (sInstance == null) {
                    sInstance = new UiStyleConfig();
                }
            }
        }
        return sInstance;
    }
}
