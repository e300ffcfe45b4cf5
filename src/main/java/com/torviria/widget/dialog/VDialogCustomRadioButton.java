/*
 * Radio button for dialog lists that can take a text color override from a global color resource
 * looked up by name. The two constructors that do work record the current uiMode and, when the
 * override is enabled, resolve and apply textColorResId. The id is applied again after
 * setTextAppearance and after a theme reset on uiMode change, so the override stays on top.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.widget.selection.VRadioButton;

public class VDialogCustomRadioButton extends VRadioButton {
    private int uiMode = 0;
    /**
     * 0 means no override; it is checked before every setTextColor.
     */
    private int textColorResId = 0;

    public VDialogCustomRadioButton(Context context) {
        this(context, null);
    }

    public VDialogCustomRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VDialogCustomRadioButton(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public VDialogCustomRadioButton(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        uiMode = context.getResources().getConfiguration().uiMode;
        // 获取自定义的文字颜色
        if (DialogUtils.isTextColorOverrideEnabled(context)) {
            textColorResId = VGlobalThemeUtils.getGlobalIdentifier(context, "dialog_text_color", "color", "vivo");
            if (textColorResId != 0) {
                setTextColor(context.getResources().getColor(textColorResId));
            }
        }
    }

    public VDialogCustomRadioButton(Context context, int defStyleRes) {
        super(context, defStyleRes);
        uiMode = context.getResources().getConfiguration().uiMode;
        // 获取自定义的文字颜色
        if (DialogUtils.isTextColorOverrideEnabled(context)) {
            textColorResId = VGlobalThemeUtils.getGlobalIdentifier(context, "dialog_text_color", "color", "vivo");
            if (textColorResId != 0) {
                setTextColor(context.getResources().getColor(textColorResId));
            }
        }
    }

    /**
     * Acts only when theme color is enabled and uiMode really differs; the stored mode is updated
     * first, so repeated calls with the same configuration do nothing.
     */
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (DialogUtils.isThemeColorEnabled() && uiMode != newConfig.uiMode) {
            uiMode = newConfig.uiMode;
            resetDefaultColor(getContext(), true, true, true);
            if (textColorResId != 0) {
                setTextColor(this.getResources().getColor(textColorResId));
            }
        }
    }

    @Override
    public void setTextAppearance(Context context, int resid) {
        super.setTextAppearance(context, resid);
        if (textColorResId != 0) {
            setTextColor(context.getResources().getColor(textColorResId));
        }
    }

    // 设置文字颜色资源id
    public void setTextColorResId(int resId) {
        textColorResId = resId;
    }
}
