/*
 * Holds one popup's display options as public fields that are read and set directly. Dismiss on
 * touch outside, dismiss on back, horizontal centering, shadow background and scrolling are on by
 * default, and the rest start null, false or zero.
 */
package com.quadedor.vv.ad.view.sixelements;

import android.graphics.PointF;
import android.view.ViewGroup;

/**
 * 弹窗信息
 */
public class PopupInfo {

    public Status.PopupType popupType = null;

    // Click outside area to dismiss
    public Boolean isDismissOnTouchOutside = true;

    public Boolean isDismissOnBackPressed = true;

    public Boolean isCenterHorizontal = true;

    public Boolean hasShadowBg = true;

    public Boolean isRootViewMatchParent = false;

    public Status.PopupAnimation popupAnimation = null;

    public PointF touchPoint = null;

    public int maxWidth, maxHeight;

    public Boolean isScrollable = true;
    public ViewGroup container;

    /**
     * Reports the type, both dismiss flags, shadow, animation, touch point, size limits and root
     * match-parent flag; the centering, scrolling and container fields are not included.
     */
    @Override
    public String toString() {
        return "PopupInfo{" +
                "popupType=" + popupType +
                ", isDismissOnBackPressed=" + isDismissOnBackPressed +
                ", isDismissOnTouchOutside=" + isDismissOnTouchOutside +
                ", hasShadowBg=" + hasShadowBg +
                ", popupAnimation=" + popupAnimation +
                ", touchPoint=" + touchPoint +
                ", maxWidth=" + maxWidth +
                ", maxHeight=" + maxHeight +
                ", isRootViewMatchParent=" + isRootViewMatchParent +
                '}';
    }
}
