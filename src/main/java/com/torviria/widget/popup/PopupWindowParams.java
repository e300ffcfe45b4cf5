/*
 * Holds settings for a list popup window: display, enter and exit durations that default to 600,
 * 350 and 350, a background drawable, x and y offsets starting at zero, and a position. The
 * constructor binds it to one popup window and context. setPosition later overwrites the position
 * with a gravity value.
 */
package com.torviria.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * 下拉菜单窗体参数
 */
public class PopupWindowParams {
    /**
     * 显示时长
     */
    private long showDuration = 600;
    /**
     * 入场动画时长
     */
    private long enterDuration = 350;
    /**
     * 退场动画时长
     */
    private long exitDuration = 350;
    /**
     * popup的背景
     */
    private Drawable background = null;
    private int offsetX = 0;
    private int offsetY = 0;
    private Context context;
    private ColorDrawable tintBackground = null;
    private VListPopupWindow popupWindow;

    public PopupWindowParams(VListPopupWindow popupWindow, Context context, int position) {
        this.popupWindow = popupWindow;
        this.context = context;
        this.position = position;
    }

    public void setPosition(int gravity) {
        this.position = gravity;
    }

    private int position;

}
