/*
 * Pairs attribute arrays with index constants: each array lists attribute ids, and each X_y field
 * is the position of attribute y inside array X. Arrays like these are passed to
 * Context.obtainStyledAttributes, and the index fields then pick values out of the returned
 * TypedArray, as the VBlankTextView constructor does with its own pair.
 */
package com.torviria.widget.blank;

public final class R$styleable {
    /**
     * It has one element only, so its index field VBlankTextView_android_textColor is 0.
     */
    public static int[] VBlankTextView = new int[]{16842904};
    public static int VBlankTextView_android_textColor = 0;
    /**
     * Its 26 elements equal the R$attr values in field order. For example,
     * VBlankView_iconLottieJson is 10, and element 10 is 2130969397, the value of
     * R$attr.iconLottieJson. Reordering the array without renumbering the index fields would break
     * every lookup.
     */
    public static int[] VBlankView = {2130968739, 2130968740, 2130968767, 2130968768, 2130968838, 2130968839, 2130969310, 2130969344, 2130969359, 2130969396, 2130969397, 2130969460, 2130969881, 2130970069, 2130970606, 2130970607, 2130970608, 2130970609, 2130970610, 2130970611, 2130970612, 2130970613, 2130970614, 2130970615, 2130970616, 2130970617};
    public static int VBlankView_blankAssistText = 0;
    public static int VBlankView_blankText = 1;
    public static int VBlankView_bottomButtonColor = 2;
    public static int VBlankView_bottomButtonText = 3;
    public static int VBlankView_centerButtonColor = 4;
    public static int VBlankView_centerButtonOrientation = 5;
    public static int VBlankView_firstCenterButtonText = 6;
    public static int VBlankView_followSystemColor = 7;
    public static int VBlankView_forcePictureModeScreenCenter = 8;
    public static int VBlankView_iconImageResource = 9;
    public static int VBlankView_iconLottieJson = 10;
    public static int VBlankView_isInPanel = 11;
    public static int VBlankView_pageCenterVertical = 12;
    public static int VBlankView_secondCenterButtonText = 13;
    public static int VBlankView_vblankAssistMarginTop = 14;
    public static int VBlankView_vblankAssistTextColor = 15;
    public static int VBlankView_vblankAssistTextSize = 16;
    public static int VBlankView_vblankBottomButtonMarginBottom = 17;
    public static int VBlankView_vblankBottomButtonMarginTop = 18;
    public static int VBlankView_vblankBottomButtonMinHeight = 19;
    public static int VBlankView_vblankIconSize = 20;
    public static int VBlankView_vblankMarginStartEnd = 21;
    public static int VBlankView_vblankOperateMarginTop = 22;
    public static int VBlankView_vblankTextColor = 23;
    public static int VBlankView_vblankTextMarginTop = 24;
    public static int VBlankView_vblankTextSize = 25;

    private R$styleable() {
    }
}
