/*
 * Captures every argument needed to show the slide bar ad in final fields when it is built, then
 * passes them unchanged to SlideBarAdViewController.INSTANCE.showSlideBar when run. As a Runnable
 * it can be posted to a handler or executor. The display then uses the values captured at
 * construction, not values read when the task runs.
 */
package com.vivo.preview_module.ad.slidebar;

import android.app.Application;

import com.vivo.adsdk.common.model.ADModel;

public final class SlideBarLaunchTask implements Runnable {
    public final Application application;
    public final int adStyle;
    public final boolean isLocked;
    public final String token;
    public final int positionId;
    public final String adId;
    public final String url;
    public final String deepLinkUrl;
    public final String appName;
    public final String fromSource;
    public final int openType;
    public final String openReason;
    public final int openDuration;
    public final int lockStatus;
    public final boolean isAppInstalled;
    public final long timestamp;
    public final int appStatus;
    public final String dpType;
    public final ADModel adModel;

    /**
     * Arguments follow the same order as showSlideBar; many of them share a type (String or int),
     * so swapping two compiles without any error.
     */
    public SlideBarLaunchTask(Application application, int adStyle, boolean isLocked, String token, int positionId, String adId, String url, String deepLinkUrl, String appName, String fromSource, int openType, String openReason, int openDuration, int lockStatus, boolean isAppInstalled, long timestamp, int appStatus, String dpType, ADModel adModel) {
        this.application = application;
        this.adStyle = adStyle;
        this.isLocked = isLocked;
        this.token = token;
        this.positionId = positionId;
        this.adId = adId;
        this.url = url;
        this.deepLinkUrl = deepLinkUrl;
        this.appName = appName;
        this.fromSource = fromSource;
        this.openType = openType;
        this.openReason = openReason;
        this.openDuration = openDuration;
        this.lockStatus = lockStatus;
        this.isAppInstalled = isAppInstalled;
        this.timestamp = timestamp;
        this.appStatus = appStatus;
        this.dpType = dpType;
        this.adModel = adModel;
    }

    @Override
    public final void run() {
        // Runs on whichever thread executes the task; nothing here switches threads.
        SlideBarAdViewController.INSTANCE.showSlideBar(application, adStyle, isLocked, token, positionId, adId, url, deepLinkUrl, appName, fromSource, openType, openReason, openDuration, lockStatus, isAppInstalled, timestamp, appStatus, dpType, adModel);
    }
}
