package com.vivo.adsdk.ads.unified.nativead.view.main;

import android.content.Context;
import android.view.View;

import com.vivo.adsdk.ads.unified.nativead.ModeSwitch;
import com.vivo.adsdk.ads.unified.nativead.view.image.AppbarGroupImageChildView;
import com.vivo.adsdk.ads.unified.nativead.view.image.AppbarImageChildView;
import com.vivo.adsdk.ads.unified.nativead.view.image.AppbarSmallImageChildView;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.ADModelUtil;

/**
 * Builds the image body of an image ad by its material (group, small or big image) and keeps the
 * most recent one, so later mode calls go only to that view.
 */
public class AppbarImageChildViewFactory {
    private ModeSwitch appbarImageView;

    public View createAppbarImageView(Context context, ADModel adModel, int adPosType, boolean isNoImageMode,
                                      int mediaSceneType, boolean isDarkMode, int imageViewHeight) {
        // No view without a context or a model; the kept view stays the target.
        if (context == null || adModel == null) {
            return null;
        }
        if (ADModelUtil.isGroupImage(adModel)) {
            appbarImageView = new AppbarGroupImageChildView(context, adModel, adPosType, isNoImageMode, mediaSceneType, isDarkMode, imageViewHeight);
        } else if (ADModelUtil.isSmallImage(adModel)) {
            appbarImageView = new AppbarSmallImageChildView(context, adModel, adPosType, isNoImageMode, mediaSceneType, isDarkMode, imageViewHeight);
        } else {
            appbarImageView = new AppbarImageChildView(context, adModel, adPosType, isNoImageMode, mediaSceneType, isDarkMode, imageViewHeight);
        }
        return (View) appbarImageView;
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
