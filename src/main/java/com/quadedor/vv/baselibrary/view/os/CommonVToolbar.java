/*
 * Toolbar that takes its custom background, button theme, title color and tab indicator color from
 * night mode; forceWhiteTheme forces the dark set. Both constructors run initToolbar.
 * applyResource runs each time the view attaches to a window: it sets the theme and colors at once
 * but defers the background to a posted task. Subclasses shape the light background and blur
 * through getLightBackground and allowBackgroundBlur.
 */
package com.quadedor.vv.baselibrary.view.os;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.color.ColorAdaptive;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.export.R;
import com.torviria.widget.toolbar.VToolbar;

/**
 * 使用自定义背景的vtoolbar，背景和按钮颜色随夜间模式切换
 */
public class CommonVToolbar extends VToolbar implements ColorAdaptive {

    /**
     * 为true时不论是否夜间模式，都使用深色背景和白色按钮
     */
    public boolean forceWhiteTheme;

    public CommonVToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initToolbar();
    }

    public CommonVToolbar(@NonNull Context context) {
        super(context);
        initToolbar();
    }

    /**
     * Runs from both constructors, so it always happens before the first attach; the navigation
     * icon id is passed as it stands.
     */
    private void initToolbar() {
        NightModeUtils.resetViewNightMode(this);
        // 设置toolbar为普通模式
        disableToolbarNightMode();
        // 设置返回按钮的图标
        setNavigationIcon(3859);
    }

    /**
     * Reads forceWhiteTheme each time, so a change to that field takes effect on the next attach
     * or the next call to this method.
     */
    @Override
    public void applyResource() {
        boolean isNightModeEnabled = forceWhiteTheme || NightModeUtils.isNightModeEnabled();
        //titlebar 夜间背景适配逻辑
        if (isNightModeEnabled) {
            // post queues the background change on the view and runs it after this method returns,
            // so the theme id and colors below are applied first.
            post(this::applyDarkBackground);
            //titlebar内部按钮全部变白
            setVToolbarCustomThemeResId(VToolbar.VTOOLBAR_THEME_WHITE_NO_NIGHT);
        } else {
            post(this::applyLightBackground);
            //titlebar内部按钮正常黑色
            setVToolbarCustomThemeResId(VToolbar.VTOOLBAR_THEME_BLACK_NO_NIGHT);
        }
        //titlebar title字体适配逻辑
        int titleColor = isNightModeEnabled ? ContextCompat.getColor(GlobalContext.get(),
                R.color.kxk_color_titlebar_page_text_dark) : ContextCompat.getColor(GlobalContext.get(),
                R.color.kxk_color_titlebar_page_text_light);
        setTitleTextColor(titleColor);
        //主题切换时tab指示器变更
        int color = isNightModeEnabled ? R.color.kxk_color_titlebar_page_indicator_dark : R.color.kxk_color_titlebar_page_indicator_light;
        setHighlightColor(false, ContextCompat.getColor(GlobalContext.get(), color));
    }

    // View附加到Window时应用最新资源值
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyResource();
    }

    /**
     * The dark background is always opaque black, whatever getLightBackground returns. The OS
     * background is switched off before the custom one is set.
     */
    private void applyDarkBackground() {
        setUseVToolbarOSBackground(false);
        if (allowBackgroundBlur()) {
            setSuportCustomBackgroundBlur(true);
        }
        setCustomVToolBarBackground(new ColorDrawable(0xFF000000));
    }

    /**
     * 是否允许背景模糊
     */
    protected boolean allowBackgroundBlur() {
        return true;
    }

    private void applyLightBackground() {
        setUseVToolbarOSBackground(false);
        if (allowBackgroundBlur()) {
            setSuportCustomBackgroundBlur(true);
        }
        setCustomVToolBarBackground(getLightBackground());
    }

    protected Drawable getLightBackground() {
        return new ColorDrawable(0xFFFFFFFF);
    }

}
