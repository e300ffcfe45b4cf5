/*
 * Creates a FeedImageChildView and keeps the most recent one, so later animation and display-mode
 * calls can be forwarded to it. Each successful create replaces the held reference, so the control
 * methods only ever reach the last view made. Before the first create, or if it was refused, those
 * methods do nothing.
 */
package com.vivo.adsdk.ads.unified.nativead.view.main;

import android.content.Context;

import com.vivo.adsdk.ads.unified.nativead.view.image.FeedImageChildView;
import com.vivo.adsdk.common.model.ADModel;

public class LabelImageChildViewFactory {
    private FeedImageChildView appbarImageView;

    public FeedImageChildView createAppbarImageView(Context context, ADModel adModel, int labelLocation, boolean supportControl, int supportMutexandAutoPlay, boolean isNoImageMode, int mediaSceneType) {
        // A null context or ad model returns null without building a view and leaves any earlier
        // view held.
        if (context == null) {
            return null;
        }

        if (adModel == null) {
            return null;
        }

        appbarImageView = new FeedImageChildView(context, adModel, labelLocation, supportControl, supportMutexandAutoPlay, isNoImageMode, mediaSceneType);
        return appbarImageView;
    }

    /**
     * The four animation methods and the two mode methods below forward to the held view and are
     * silent no-ops when none exists.
     */
    public void pauseAnimation() {
        if (appbarImageView != null) {
            appbarImageView.pauseAnimation();
        }
    }

    public void resumeAnimation() {
        if (appbarImageView != null) {
            appbarImageView.resumeAnimation();
        }
    }

    public void playAnimation() {
        if (appbarImageView != null) {
            appbarImageView.playAnimation();
        }
    }

    public void cancelAnimation() {
        if (appbarImageView != null) {
            appbarImageView.cancelAnimation();
        }
    }

    public void changeDarkMode(boolean isDarkMode) {
        if (appbarImageView != null) {
            appbarImageView.changeDarkMode(isDarkMode);
        }
    }

    public void changeNoImageMode(boolean isNoImageMode) {
        if (appbarImageView != null) {
            appbarImageView.changeNoImageMode(isNoImageMode);
        }
    }
}
