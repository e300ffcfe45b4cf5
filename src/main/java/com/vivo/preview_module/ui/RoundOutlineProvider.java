/*
 * Outline provider that clips a view to a rounded rectangle covering its full size. It reads the
 * radius from the activity's getCornerRadius each time the outline is requested and truncates it
 * to an int.
 */
package com.vivo.preview_module.ui;

import android.graphics.Outline;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.vivo.base_library.utils.CornerDrawUtils;

class RoundOutlineProvider extends ViewOutlineProvider {
    final SettingFragmentActivity activity;

    RoundOutlineProvider(SettingFragmentActivity settingFragmentActivity) {
        activity = settingFragmentActivity;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        CornerDrawUtils.setOutlineRoundRect(outline, new RectF(0.0f, 0.0f, (float) view.getWidth(), (float) view.getHeight()), (int) this.activity.getCornerRadius(), view);
    }
}
