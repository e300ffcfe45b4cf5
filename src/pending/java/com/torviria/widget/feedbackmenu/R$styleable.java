/*
 * Describes the VFeedbackMenu attribute set used for styled-attribute lookups. It holds an array
 * of sixteen attribute ids and, for each attribute, an index constant giving that attribute's slot
 * in the array. The array is declared null and filled by the static initializer when the class is
 * first initialized, so reads through the class see the filled array.
 */
package com.torviria.widget.feedbackmenu;

public final class R$styleable {
    /**
     * Assigned only at the end of the static block; its order matches the R$attr fields, so
     * R$attr.leftIconSize equals VFeedbackMenu[5].
     */
    public static int[] VFeedbackMenu = null;
    /**
     * Each constant is the position of its attribute in VFeedbackMenu: VFeedbackMenu_mainTextSize
     * is 6, and VFeedbackMenu[6] holds the same id as R$attr.mainTextSize.
     */
    public static int VFeedbackMenu_itemContentMarginStartEnd = 0;
    public static int VFeedbackMenu_itemContentPaddingTopBottom = 1;
    public static int VFeedbackMenu_itemLeftIconPaddingTopBottom = 2;
    public static int VFeedbackMenu_layoutStyle = 3;
    public static int VFeedbackMenu_leftIconMarginEnd = 4;
    public static int VFeedbackMenu_leftIconSize = 5;
    public static int VFeedbackMenu_mainTextSize = 6;
    public static int VFeedbackMenu_rightIconSize = 7;
    public static int VFeedbackMenu_rootLayoutPaddingTopBottom = 8;
    public static int VFeedbackMenu_secondItemMinHeight = 9;
    public static int VFeedbackMenu_secondItemMinWidth = 10;
    public static int VFeedbackMenu_secondItemPaddingHorizontal = 11;
    public static int VFeedbackMenu_secondItemPaddingVertical = 12;
    public static int VFeedbackMenu_secondItemTextSize = 13;
    public static int VFeedbackMenu_selectedIconMarginStart = 14;
    public static int VFeedbackMenu_selectedIconSize = 15;

    private R$styleable() {
    }

    static {
        // Fills a local array of slots 0 to 15, matching the sixteen index constants, and only
        // then assigns it to the field.
        int[] iArr = new int[16];
        iArr[0] = 2130969487;
        iArr[1] = 2130969488;
        iArr[2] = 2130969495;
        iArr[3] = 2130969607;
        iArr[4] = 2130969674;
        iArr[5] = 2130969676;
        iArr[6] = 2130969736;
        iArr[7] = 2130969998;
        iArr[8] = 2130970015;
        iArr[9] = 2130970070;
        iArr[10] = 2130970071;
        iArr[11] = 2130970072;
        iArr[12] = 2130970073;
        iArr[13] = 2130970074;
        iArr[14] = 2130970081;
        iArr[15] = 2130970082;
        VFeedbackMenu = iArr;
    }
}
