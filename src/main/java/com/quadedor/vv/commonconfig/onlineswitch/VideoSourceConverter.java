package com.quadedor.vv.commonconfig.onlineswitch;

/**
 * Turns a video's source as the feed names it ("st00", "st01", "st04") into the code the share
 * and report data carry, as VideoSourceConfig codes the module's content source; any other source
 * stays as it is.
 */
public final class VideoSourceConverter {
    private VideoSourceConverter() {
    }

    public static String convert(String source) {
        if (source == null) {
            return null;
        }
        switch (source) {
            case "st00":
                return "0";
            case "st01":
                return "1";
            case "st04":
                return "2";
            default:
                return source;
        }
    }
}
