package com.vivo.adsdk.ads.interactive.bean;

import android.app.Activity;

/**
 * What the media gives for an interactive ad view: the Activity it shows in, whether its video
 * plays at once, and the renderer's resource type.
 */
public class InteractiveBean {
    private final Activity activity;
    private final boolean autoPlay;
    private final int resType;

    public InteractiveBean(Activity activity, boolean autoPlay, int resType) {
        this.activity = activity;
        this.autoPlay = autoPlay;
        this.resType = resType;
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public int getResType() {
        return resType;
    }
}
