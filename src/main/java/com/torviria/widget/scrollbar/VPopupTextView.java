/*
 * A single-line popup text view that colors either its text or its background, as chosen by the
 * color type passed in, and recolors on every visibility change. Each refresh hands a set of
 * callbacks to the theme utility, which calls the one that suits the current color mode. Those
 * callbacks pick a dynamic palette color, a system color, or a theme color with a resource
 * fallback.
 */
package com.torviria.widget.scrollbar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;

/**
 * 反馈条的TextView【会根据设置的颜色模式适配不同颜色模式下的颜色】
 *
 */
public class VPopupTextView extends TextView {
    //只有设置文本颜色
    protected static final int ONLY_TEXT_COLOR = 1;
    //只有设置背景颜色
    protected static final int ONLY_BACKGROUND_COLOR = 2;
    //存储颜色的类型使用哪种颜色模式
    private int mColorType;
    //动态背景色
    private int mPopupViewBgColor;
    /**
     * Context used for every theme and resource lookup in the color refreshes.
     */
    private Context mContext;
    private Context mOriginContext;
    //圆角
    private VRoundedCornerDrawable mPopupViewBgDrawable;

    /**
     * The text is one line, ellipsized in the middle and sized in pixels from a dimension
     * resource. Only ONLY_TEXT_COLOR or ONLY_BACKGROUND_COLOR as colorType leads to any
     * recoloring.
     */
    public VPopupTextView(Context context, Context originContext, int colorType) {
        super(context);

        setEllipsize(TextUtils.TruncateAt.MIDDLE);
        setIncludeFontPadding(false);
        setSingleLine(true);
        setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.vfastscroll_popupview_text_size_rom13_5));
        VTextWeightUtils.setTextWeight70(this);
        VReflectionUtils.setNightMode(this, 0);

        mContext = context;
        mOriginContext = originContext;
        mColorType = colorType;
    }

    //设置反馈条的背景颜色
    private void refreshBackgroundColor() {
        // The callbacks only store a color in mPopupViewBgColor, and the drawable below reads it.
        VThemeIconUtils.setSystemColorOS4(mContext, true, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setMyDynamicColor() {
                // Dynamic palette primary at index 40 here, and index 80 in the night-mode
                // callback.
                mPopupViewBgColor = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
            }

            @Override
            public void setMyDynamicColorNightMode() {
                mPopupViewBgColor = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] systemColor) {
                // Day and night modes take different entries of the system color array.
                mPopupViewBgColor = systemColor[2];
            }

            @Override
            public void setSystemColorNightModeRom14(int[] systemColor) {
                mPopupViewBgColor = systemColor[1];
            }

            @Override
            public void setSystemColorRom13AndLess(float currentVersion) {
//                mTextView反馈条背景颜色（正面）：系统色-primary_color_hctt_5
                mPopupViewBgColor = VThemeIconUtils.getThemeColor(mContext, "torviria.scrollbar.popupview.background_color",
                        mContext.getResources().getColor(R.color.torviria_vscrollbar_fastThumbDrawable_color_rom13_5));
                // From version 13 on, an enabled system color mode with a primary color other than
                // -1 replaces the theme color.
                if (currentVersion >= 13.0f) {
                    boolean systemColorModeEnable = VThemeIconUtils.isSystemColorModeEnable();
                    int systemPrimaryColor = VThemeIconUtils.getSystemPrimaryColor();
                    if (systemColorModeEnable && systemPrimaryColor != -1) {
                        mPopupViewBgColor = systemPrimaryColor;
                    }
                }
            }

            @Override
            public void setViewDefaultColor() {
//                mTextView反馈条背景颜色（正面）：系统色-primary_color_hctt_5
                mPopupViewBgColor = VThemeIconUtils.getThemeColor(mContext, "torviria.scrollbar.popupview.background_color",
                        mContext.getResources().getColor(R.color.torviria_vscrollbar_fastThumbDrawable_color_rom13_5));
            }
        });

        int radius = VThemeIconUtils.getFilletByStyle(mContext, 100, true);
        // The drawable is created once, with the color current at that time, and later refreshes
        // pass it only the new radius.
        if (mPopupViewBgDrawable != null) {
            mPopupViewBgDrawable.setRadius(radius);
        } else {
            mPopupViewBgDrawable = new VRoundedCornerDrawable(radius, mPopupViewBgColor);
        }
        setBackground(mPopupViewBgDrawable);
    }

    //设置反馈条的文本颜色
    private void refreshTextColor() {
        VThemeIconUtils.setSystemColorOS4(mContext, true, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setMyDynamicColor() {
//                mTextView反馈条的字体颜色（正面）：系统色-primary_color_hctt_100
                setTextColor(VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_100));
            }

            @Override
            public void setMyDynamicColorNightMode() {
//                mTextView的字体颜色(反面)：系统色-primary_color_hctt_20
                setTextColor(VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_20));
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] systemColor) {
//                mTextView反馈条的字体颜色（正面）：系统色-bg_color_hctt_0
                setTextColor(mContext.getResources().getColor(R.color.torviria_vscrollbar_popupView_text_color_special_rom14_0));
            }

            @Override
            public void setSystemColorNightModeRom14(int[] systemColor) {
//                mTextView的字体颜色(反面)：系统色-bg_color_hctt_0
                setTextColor(mContext.getResources().getColor(R.color.torviria_vscrollbar_popupView_text_color_special_rom14_0));
                // A black system color switches the text to black, overriding the color just set.
                if (VThemeIconUtils.isBlackSystemColor(systemColor)) {
//                    mTextView的字体颜色(反面)：#000000
                    setTextColor(Color.BLACK);
                }
            }

            @Override
            public void setSystemColorRom13AndLess(float currentVersion) {
                // White text is set only when system color mode is on, a primary color other than
                // -1 exists, that color is below 70 by ScrollBarUtils' threshold test, and the
                // view is not in night mode. Otherwise this callback leaves the text color
                // unchanged.
                if (currentVersion >= 13.0f) {
                    //系统色较深且非夜间模式时使用白色字体
                    boolean systemColorModeEnable = VThemeIconUtils.isSystemColorModeEnable();
                    int systemPrimaryColor = VThemeIconUtils.getSystemPrimaryColor();
                    if (systemColorModeEnable && systemPrimaryColor != -1) {
                        if (ScrollBarUtils.isColorBelowThreshold(systemPrimaryColor, 70)){
                            if (!VThemeIconUtils.isNightMode(mContext)){
//                mTextView的字体颜色(反面)：#FFFFFF
                                setTextColor(Color.WHITE);
                            }
                        }
                    }
                }
            }

            @Override
            public void setViewDefaultColor() {
                // Both branches read the same theme key and differ only in the fallback color
                // resource, chosen by the overseas check.
                if (!VReflectionUtils.isOverSeas()) {
//                mTextView反馈条的字体颜色（正面）：系统色-sup_primary_color_hctt_100
                    setTextColor(VThemeIconUtils.getThemeColor(mContext, "torviria.scrollbar.popupview.text_color",
                            mContext.getResources().getColor(R.color.torviria_vscrollbar_popupView_text_color_rom13_5)));
                }else {
                    setTextColor(VThemeIconUtils.getThemeColor(mContext, "torviria.scrollbar.popupview.text_color",
                            mContext.getResources().getColor(R.color.torviria_vscrollbar_popupView_text_color_vos6_0)));
                }

            }
        });
    }

    /**
     * 根据当前存储颜色使用颜色刷新
     */
    protected void refreshPopupTextViewColors() {
        // Only one of the two colors is refreshed, so a text-colored popup keeps whatever
        // background it has, and the reverse.
        if (mColorType == ONLY_TEXT_COLOR) {
            refreshTextColor();
        } else if (mColorType == ONLY_BACKGROUND_COLOR) {
            refreshBackgroundColor();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Recoloring on each visibility change lets the popup pick up a theme or night-mode change
        // the next time it is shown or hidden.
        refreshPopupTextViewColors();
    }


}
