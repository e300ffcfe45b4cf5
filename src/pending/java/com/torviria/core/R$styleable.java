/*
 * Attribute arrays, plus the position of each attribute within its array. Index fields without an
 * initializer hold 0.
 */
package com.torviria.core;

public final class R$styleable {
    public static int VBlurLinearLayout_LayoutParams_vKeepBackground;
    public static int VBlurLinearLayout_LayoutParams_vclearInnerChildBackgroundLevel = 1;
    public static int VBlurLinearLayout_vblurSource;
    public static int VBlurLinearLayout_vmaterialGroupId = 1;
    public static int VBlurRelativeLayout_Layout_layout_os50_blur_effect;
    public static int VBlurRelativeLayout_blurShareGroupId;
    /** 背景框属性
     */
    public static int[] VBlurLinearLayout = {2130970619, 2130970777};
    /** 背景框子View属性
     */
    public static int[] VBlurLinearLayout_LayoutParams = {2130970485, 2130970622};
    /** 模糊Attributes
     */
    public static int[] VBlurRelativeLayout = {2130968741};
    public static int[] VBlurRelativeLayout_Layout = {2130969667};

    private R$styleable() {
    }
}
