package com.vivo.popcorn;

public class BuildInfo {
    private static long nVersion = 2040306;
    private static String sVersion = "2.4.3.6-757-817bcb51";
    /**
     * Get build number, int version
     * @return build number
     */
    public static long versionCode() { return nVersion; }
    /**
     * Get build versin, string version
     * @return build version
     */
    public static String versionName() {
        return sVersion;
    }
}
