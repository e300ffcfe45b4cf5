/*
 * Declares what a tab item view offers its tab layout: text sizes, colors and text, animation
 * type, indicator settings, layout area, and access to its icon and text views. The duration,
 * color-following, button-color, vertical-padding and light-effect hooks have empty defaults, so
 * an implementation overrides only the ones it supports.
 */
package com.torviria.widget.tabs;

import android.content.res.ColorStateList;
import android.widget.ImageView;
import android.widget.TextView;

public interface NestedScrollListener {
    void setSize(float normalSize, float selectSize);
    ImageView getIconView();
    TextView getTextView();
    void setTabLayoutArea(int area);
    void enableSelectAni(boolean enable);
    void setIndicatorHeight(int indicatorHeight);
    void setIndicatorColor(int indicatorColor);
    void setIndicatorOffsetY(int offsetY);
    void setColors(ColorStateList colors);
    void setText(CharSequence text);

    void setAnimType(int animType);

    default void setAnimationDuration(int duration) {

    }

    default void setFollowSystemColor(boolean followSystemColor) {


    }

    default void setFollowNightSystemColor(boolean followNightSystemColor) {

    }

    default void setButtonStyleColors(int normalColor, int selectColor, int normalTextColor, int selectTextColor) {

    }

    default void setButtonPaddingTopAndBottom(int top, int bottom) {

    }

    default void setLightEffectEnable(boolean enable) {

    }

    /**
     * Reports the light effect as off unless an implementation overrides this.
     */
    default boolean isLightEffectEnable() {
        return false;
    }
}
