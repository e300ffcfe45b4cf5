/*
 * Holds the feedback menu's attribute ids, one public static int per attribute name, with names in
 * alphabetical order and values rising from top to bottom. The same sixteen values, in the same
 * order, fill the R$styleable.VFeedbackMenu array.
 */
package com.torviria.widget.feedbackmenu;

public final class R$attr {
    /**
     * These fields are static but not final, so they are not compile-time constants: other classes
     * read each value when they run rather than copying it in when compiled.
     */
    public static int itemContentMarginStartEnd = 2130969487;
    public static int itemContentPaddingTopBottom = 2130969488;
    public static int itemLeftIconPaddingTopBottom = 2130969495;
    public static int layoutStyle = 2130969607;
    public static int leftIconMarginEnd = 2130969674;
    public static int leftIconSize = 2130969676;
    public static int mainTextSize = 2130969736;
    public static int rightIconSize = 2130969998;
    public static int rootLayoutPaddingTopBottom = 2130970015;
    public static int secondItemMinHeight = 2130970070;
    public static int secondItemMinWidth = 2130970071;
    public static int secondItemPaddingHorizontal = 2130970072;
    public static int secondItemPaddingVertical = 2130970073;
    public static int secondItemTextSize = 2130970074;
    public static int selectedIconMarginStart = 2130970081;
    public static int selectedIconSize = 2130970082;

    /**
     * The private constructor stops instances being made, since the class only carries static
     * fields.
     */
    private R$attr() {
    }
}
