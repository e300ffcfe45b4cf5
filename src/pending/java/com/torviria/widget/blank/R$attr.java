/*
 * Holds one attribute id per name as public static int fields that are not final, so any code can
 * reassign them. Names and values are both in ascending order, and the same 26 values appear in
 * that order in R$styleable.VBlankView, where the matching index fields point at them.
 */
package com.torviria.widget.blank;

public final class R$attr {
    public static int blankAssistText = 2130968739;
    public static int blankText = 2130968740;
    public static int bottomButtonColor = 2130968767;
    public static int bottomButtonText = 2130968768;
    public static int centerButtonColor = 2130968838;
    public static int centerButtonOrientation = 2130968839;
    public static int firstCenterButtonText = 2130969310;
    public static int followSystemColor = 2130969344;
    public static int forcePictureModeScreenCenter = 2130969359;
    public static int iconImageResource = 2130969396;
    public static int iconLottieJson = 2130969397;
    public static int isInPanel = 2130969460;
    public static int pageCenterVertical = 2130969881;
    public static int secondCenterButtonText = 2130970069;
    /**
     * The vblank entries from here down have consecutive values.
     */
    public static int vblankAssistMarginTop = 2130970606;
    public static int vblankAssistTextColor = 2130970607;
    public static int vblankAssistTextSize = 2130970608;
    public static int vblankBottomButtonMarginBottom = 2130970609;
    public static int vblankBottomButtonMarginTop = 2130970610;
    public static int vblankBottomButtonMinHeight = 2130970611;
    public static int vblankIconSize = 2130970612;
    public static int vblankMarginStartEnd = 2130970613;
    public static int vblankOperateMarginTop = 2130970614;
    public static int vblankTextColor = 2130970615;
    public static int vblankTextMarginTop = 2130970616;
    public static int vblankTextSize = 2130970617;

    /**
     * Private, so the class is never instantiated and only holds static fields.
     */
    private R$attr() {
    }
}
