/*
 * Keeps process-wide static state about playback: the current play URL, cache key and player, and
 * the last opened IRealPlayer. Setters store references as given; the string getters turn null or
 * empty into "", and the getters that read through the last IRealPlayer return "" or false when it
 * or its current bean is missing. destroy clears only the last opened player and
 * forceClearPlayInfo only the other three, so clearing everything takes both calls.
 */
package com.vivo.playengine.engine;

import android.text.TextUtils;

import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playersdk.player.UnitedPlayer;

/**
 * 用来共享数据。
 */
public class VivoVideoEngineShareData {

    private static final String TAG = "VivoVideoEngineShareData";

    private static String sCurrentPlayUrl;

    private static UnitedPlayer sCurrentPlayer;

    private static String sCacheKey;

    private static IRealPlayer sLastOpenPlaySdk;

    /**
     * Clearing this makes isOpen return false; the URL, cache key and player stay set.
     */
    public static void destroy() {
        BBKLog.d(TAG, "call destroy");
        sLastOpenPlaySdk = null;
    }

    public static void forceClearPlayInfo() {
        BBKLog.d("VivoVideoEngine", "force clear player info");
        setCurrentPlayUrl(null);
        setCurrentCacheKey(null);
        setCurrentPlayer(null);
    }

    public static String getCurrentCacheKey() {
        return TextUtils.isEmpty(sCacheKey) ? "" : sCacheKey;
    }

    public static String getCurrentPlayUrl() {
        return TextUtils.isEmpty(sCurrentPlayUrl) ? "" : sCurrentPlayUrl;
    }

    public static UnitedPlayer getCurrentPlayer() {
        return sCurrentPlayer;
    }

    public static IRealPlayer getLastOpenPlaySdk() {
        return sLastOpenPlaySdk;
    }

    /**
     * Returns "" when there is no last player, its current bean is null, or the bean's videoId is
     * null or empty.
     */
    public static String getLastOpenPlaySdkVideoId() {
        if (sLastOpenPlaySdk == null || sLastOpenPlaySdk.getCurrentBean() == null) {
            return "";
        }

        String videoId = sLastOpenPlaySdk.getCurrentBean().videoId();
        if (TextUtils.isEmpty(videoId)) {
            return "";
        }

        return videoId;
    }

    /**
     * False when there is no last player or it has no current bean; otherwise it is that bean's
     * canCache() value.
     */
    public static boolean getLastPlayUseProxy() {
        IRealPlayer lastOpenPlaySdk = getLastOpenPlaySdk();
        boolean useProxy = false;
        if (lastOpenPlaySdk != null && lastOpenPlaySdk.getCurrentBean() != null) {
            useProxy = lastOpenPlaySdk.getCurrentBean().canCache();
        }

        return useProxy;
    }

    public static boolean isOpen() {
        return sLastOpenPlaySdk != null;
    }

    public static void setCurrentCacheKey(String cacheKey) {
        sCacheKey = cacheKey;
    }

    public static void setCurrentPlayUrl(String currentPlayUrl) {
        VivoVideoEngineShareData.sCurrentPlayUrl = currentPlayUrl;
    }

    public static void setCurrentPlayer(UnitedPlayer currentPlayer) {
        VivoVideoEngineShareData.sCurrentPlayer = currentPlayer;
    }

    public static void setLastOpenPlaySdk(IRealPlayer openPlaySdk) {
        sLastOpenPlaySdk = openPlaySdk;
    }
}
