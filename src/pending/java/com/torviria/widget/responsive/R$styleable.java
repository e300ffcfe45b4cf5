/*
 * Attribute id array for the GridLayout styleable, with the index of each attribute within it, for
 * use when reading typed attribute values. The indices run from 0 to 20 in the order of the array.
 */
package com.torviria.widget.responsive;

public final class R$styleable {
    public static int GridLayout_vCustomDefaultIndent = 0;
    public static int GridLayout_vFoldPageMargin = 1;
    public static int GridLayout_vGridAdapter = 2;
    public static int GridLayout_vGridColumn = 3;
    public static int GridLayout_vGridGutter = 4;
    public static int GridLayout_vGridIndentOffset = 5;
    public static int GridLayout_vGridMargin = 6;
    public static int GridLayout_vGridReference = 7;
    public static int GridLayout_vIndentType = 8;
    public static int GridLayout_vIntentStyle = 9;
    public static int GridLayout_vIsCardStyle = 10;
    public static int GridLayout_vIsGridIndent = 11;
    public static int GridLayout_vIsLeftSplitScreen = 12;
    public static int GridLayout_vIsSplitScreen = 13;
    public static int GridLayout_vLargeOp = 14;
    public static int GridLayout_vMaxOp = 15;
    public static int GridLayout_vMediumOp = 16;
    public static int GridLayout_vMinOp = 17;
    public static int GridLayout_vSmallOp = 18;
    public static int GridLayout_vUseDisplayCutout = 19;
    public static int GridLayout_vUseFullColumn = 20;
    /**
     * The array order must match the index constants. For example, GridLayout_vIsGridIndent is 11
     * and element 11 equals R$attr.vIsGridIndent, so reordering one without the other makes
     * lookups read the wrong attribute.
     */
    public static int[] GridLayout = {2130970444, 2130970453, 2130970457, 2130970458, 2130970459, 2130970460, 2130970461, 2130970462, 2130970463, 2130970465, 2130970471, 2130970475, 2130970477, 2130970482, 2130970487, 2130970492, 2130970493, 2130970494, 2130970554, 2130970563, 2130970564};

    private R$styleable() {
    }
}
