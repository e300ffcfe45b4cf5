package com.quadedor.vv.baselibrary.ui.view.popupview;

import android.content.Context;

import com.quadedor.vv.baselibrary.common.view.roundcorner.RoundCornerHelper;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;

/**
 * The sheet style of a popup on ROM 15 or later: the top corner radius, following the system's
 * corner setting.
 */
public final class PopupStyleHelper {
    public final float cornerRadius;

    public PopupStyleHelper(Context context) {
        cornerRadius = RoundCornerHelper.toSystemRadius(ResourceUtils.dpToPx(16.0F));
    }
}
