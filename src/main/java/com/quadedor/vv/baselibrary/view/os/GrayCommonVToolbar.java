/*
 * CommonVToolbar variant that uses the page background color resource as its light background and
 * keeps background blur off; in dark mode it keeps the parent's black.
 */
package com.quadedor.vv.baselibrary.view.os;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;

/**
 * 支持设置背景为整个界面的背景颜色
 */
public class GrayCommonVToolbar extends CommonVToolbar {

    public GrayCommonVToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GrayCommonVToolbar(@NonNull Context context) {
        super(context);
    }

    /**
     * Final, so a further subclass cannot turn blur back on.
     */
    @Override
    protected final boolean allowBackgroundBlur() {
        return false;
    }

    @Override
    protected Drawable getLightBackground() {
        // 使用整个界面的背景色
        return ResourceUtils.getDrawable(R.color.kxk_color_bg_page_double_column_light);
    }

}
