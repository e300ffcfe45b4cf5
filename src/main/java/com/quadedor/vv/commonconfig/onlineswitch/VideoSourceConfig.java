/*
 * Keeps the video and content source codes in static fields, seeded from stored preferences by the
 * static block and replaceable through setters that do not write back. Static methods classify
 * those codes: one checks the video source against a fixed code, one maps the content source to a
 * numeric string, and one lazily caches a stored protocol flag.
 */
package com.quadedor.vv.commonconfig.onlineswitch;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.utils.SpUtils;

public final class VideoSourceConfig {
    private static String videoSource;
    private static String contentSource;
    private static final VideoSourceConfig instance;
    private static Boolean accessProtocolUpdated;

    private VideoSourceConfig() {
    }

    public static VideoSourceConfig getInstance() {
        return instance;
    }

    public static void setVideoSource(String source) {
        videoSource = source;
    }

    public static String getVideoSource() {
        return videoSource;
    }

    public static void setContentSource(String source) {
        contentSource = source;
    }

    public static boolean isStandardVideoSource() {
        if (TextUtils.isEmpty(videoSource)) {
            return false;
        } else {
            return videoSource.equals("st01");
        }
    }

    /**
     * Returns true unless the source matches one of four listed values; a null source matches none
     * of them, so it returns true.
     */
    public static boolean isNonOxygenSource(String source) {
        return !TextUtils.equals("DOUYINOXYGEN", source) && !TextUtils.equals("KUAISHOUOXYGEN", source) && !TextUtils.equals("34", source) && !TextUtils.equals("71", source);
    }

    public static String getVideoSourceCode() {
        String sourceCode = "-1";
        // A switch on a null string throws NullPointerException, so passing null to
        // setContentSource makes this call fail. The stored default falls to the default branch
        // and yields "-1".
        switch (contentSource) {
            case "st00":
                sourceCode = "0";
                break;
            case "st01":
                sourceCode = "1";
                break;
            case "st04":
                sourceCode = "2";
                break;
            default:
                break;
        }

        return sourceCode;
    }

    public static boolean isAccessProtocolUpdated() {
        // The boxed Boolean doubles as a not-yet-loaded marker, so once a value is loaded it is
        // reused and later changes to the stored value are not seen.
        if (accessProtocolUpdated != null) {
            return accessProtocolUpdated;
        } else {
            accessProtocolUpdated = SpUtils.getBoolean("key_access_protocol_update", false);
            return accessProtocolUpdated;
        }
    }

    static {
        videoSource = SpUtils.getString("videoSource", "st00");
        contentSource = SpUtils.getString("contentSource", "unknow");
        instance = new VideoSourceConfig();
    }
}
