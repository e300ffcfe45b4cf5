// Stand-in for the phone maker's ROM feature list (android.util.FtFeature), a class of its ROM that
// only its phones carry. It answers whether the ROM has a named feature and that feature's
// attributes; this machine runs no maker ROM, so no feature is there and each attribute is the
// caller's default.
package android.util;

public class FtFeature {
    private FtFeature() {
    }

    public static boolean isFeatureSupport(String feature) {
        return false;
    }

    public static String getFeatureAttribute(String feature, String attribute, String defaultValue) {
        return defaultValue;
    }
}
