package com.quadedor.vv.small.doublecolumn.dynamicpicture;

import android.graphics.Rect;
import android.view.View;

/**
 * 视图位置计算工具类
 * 提供视图位置、可见性相关计算功能
 */
public abstract class ViewPositionUtils {

    /**
     * 获取视图中心 X 坐标（屏幕坐标系）
     *
     * @param view 目标视图
     * @return 中心 X 坐标，view 为 null 时返回 0
     */
    public static int getViewCenterX(View view) {
        if (view == null) {
            return 0;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int width = view.getWidth();
        // Left edge on screen plus half the width; integer division drops the odd pixel.
        return location[0] + width / 2;
    }

    /**
     * 获取视图中心 Y 坐标（屏幕坐标系）
     *
     * @param view 目标视图
     * @return 中心 Y 坐标，view 为 null 时返回 0
     */
    public static int getViewCenterY(View view) {
        if (view == null) {
            return 0;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int height = view.getHeight();
        return location[1] + height / 2;
    }

    /**
     * 计算视图可见比例（0-100）
     *
     * @param view 目标视图
     * @return 可见比例 0-100，view 为 null 或不可见时返回 0
     */
    public static float getVisibleRatio(View view) {
        if (view == null) {
            return 0f;
        }
        // isShown also checks ancestors, so a visible view inside a hidden parent counts as 0.
        if (view.getVisibility() != View.VISIBLE || !view.isShown()) {
            return 0f;
        }
        int totalHeight = view.getHeight();
        if (totalHeight <= 0) {
            return 0f;
        }
        Rect rect = new Rect();
        // False means no part of the view is on screen.
        if (!view.getLocalVisibleRect(rect)) {
            return 0f;
        }
        // Clamps the local visible rect to the view's own bounds; the result is
        // capped at 100.
        float visibleTop = Math.max(0, rect.top);
        float visibleBottom = Math.min(totalHeight, rect.bottom);
        float visibleHeight = visibleBottom - visibleTop;
        // For example 150 visible px of a 300 px view gives 0.5, returned as 50.
        float ratio = visibleHeight / totalHeight;
        if (ratio >= 1.0f) {
            return 100f;
        }
        return ratio * 100f;
    }

}
