package com.vivo.magazine.classloader.ad;

import com.vivo.magazine.classloader.util.MSLog;
import com.vivo.magazine.service_module.ad.parcelable.AdInfo;

/**
 * The spoken text-link ad of the lock-screen description bar. The service hands one ad over; its
 * exposure starts when the screen goes off (so it shows on the next screen-on), it counts as seen
 * once the lock screen is shown, and a seen ad is dropped at the next screen-off.
 */
public class TextLinkAdManager {
    private static final String TAG = "TextLinkAdManager";
    private static final TextLinkAdManager INSTANCE = new TextLinkAdManager();

    private AdInfo textAdInfo;
    private boolean exposing;

    public static TextLinkAdManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setTextAdInfo(AdInfo info) {
        textAdInfo = info;
        if (info == null) {
            exposing = false;
        }
    }

    public synchronized AdInfo getTextAdInfo() {
        return textAdInfo;
    }

    public synchronized void onExposeStart() {
        if (textAdInfo != null && !textAdInfo.isExposed) {
            MSLog.i(TAG, "onExposeStart: " + textAdInfo.adId);
            exposing = true;
        }
    }

    public synchronized void onExposeEnd() {
        exposing = false;
    }

    public synchronized boolean isExposing() {
        return exposing && textAdInfo != null;
    }

    public synchronized void onScreenOn() {
        if (isExposing()) {
            textAdInfo.isExposed = true;
        }
    }

    public synchronized void onScreenOff() {
        if (textAdInfo != null && textAdInfo.isExposed) {
            MSLog.i(TAG, "onScreenOff: drop seen ad " + textAdInfo.adId);
            textAdInfo = null;
            exposing = false;
        }
    }

    public synchronized String getTextLinkAdId() {
        return isExposing() ? textAdInfo.adId : "";
    }

    public synchronized int getTextLinkAdKeyId() {
        return isExposing() ? textAdInfo.adKeyId : 0;
    }
}
