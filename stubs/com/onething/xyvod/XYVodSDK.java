package com.onething.xyvod;

/**
 * Stand-in for Xunlei's XYVod PCDN SDK (a peer-assisted video download engine that serves a
 * video through a local proxy url). No registry serves it and this machine has no peer network,
 * so the engine never starts, a video plays from its own url and reports pass unchanged.
 */
public class XYVodSDK {

    /** Starts the engine; -1: no engine here. */
    public static int init() {
        return -1;
    }

    /** Releases the engine; 0: nothing was running. */
    public static int release() {
        return 0;
    }

    /** The proxy url for a video url; with no engine the video's own url. */
    public static String playUrlRewrite(String url, int mode) {
        return url;
    }

    /** Tells the engine the network type changed; nothing runs here. */
    public static void notifyNetworkChanged(int netWorkType) {
    }

    /** Unwraps the engine's report string; reports here are plain, so it passes unchanged. */
    public static String decryptInfo(String info) {
        return info;
    }
}
