package com.vivo.base_library.utils;

/**
 * The ROM's UI style as the search screens read it: the new UI (text styles, animated blank
 * images) from ROM 14, the blur title bars from ROM 15 (as MagazineUiUtils blurs its backgrounds),
 * the narrow clear icon of the search box from ROM 16.
 */
public final class SystemUtils {
    private SystemUtils() {
    }

    public static boolean isNewUiStyle() {
        return BuildFeatures.isRomAtLeast14();
    }

    public static boolean isBlurStyle() {
        return BuildFeatures.isRomAtLeast15();
    }

    public static boolean isNarrowClearIcon() {
        return BuildFeatures.isRomAtLeast16();
    }
}
