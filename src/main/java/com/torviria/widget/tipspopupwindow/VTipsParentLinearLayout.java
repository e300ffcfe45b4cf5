/*
 * A LinearLayout whose constructors all chain into the three-argument one. That constructor builds
 * the view on a ContextThemeWrapper, using the overseas style when VReflectionUtils.isOverSeas()
 * is true and the domestic style otherwise.
 */
package com.torviria.widget.tipspopupwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.widget.LinearLayout;

import com.torviria.core.utils.VReflectionUtils;

/**
 *  气泡弹窗(TipsPopupWindow)父容器布局，继承LinearLayout
 * @hide
 */
public class VTipsParentLinearLayout extends LinearLayout {
    public VTipsParentLinearLayout(Context context) {
        this(context, null);
    }

    public VTipsParentLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTipsParentLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getThemeContext(context), attrs, defStyleAttr);
    }

    /**
     * Static because it runs inside the super call, before the instance exists; the themed context
     * is what the LinearLayout itself is built with.
     */
    private static Context getThemeContext(Context context) {
        //默认国密
        int defaultStyle = R.style.VTipsPopupWindow_Domestic_Rom15_0;
        int styleSeq = VReflectionUtils.isOverSeas() ? R.style.VTipsPopupWindow_Overseas_Vos7_0 : defaultStyle;
        ContextThemeWrapper wrapperContext = new ContextThemeWrapper(context, styleSeq);
        return wrapperContext;
    }

}
