package utils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Whether this process has reported where the wallpapers-in-use screen's add-local entry was
 * opened from: the first ask answers no and counts as the report, so the source goes out once.
 */
public class WallpaperStateHelper {
    private static final AtomicBoolean sourceReported = new AtomicBoolean(false);

    private WallpaperStateHelper() {
    }

    public static boolean isSourceReported() {
        return !sourceReported.compareAndSet(false, true);
    }
}
