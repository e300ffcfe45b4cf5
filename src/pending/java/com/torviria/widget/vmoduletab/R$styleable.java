/*
 * Maps the VModuleTabLayout attribute set to array positions. The array holds the twelve R$attr
 * values in field order, and each index constant gives one attribute's position, from 0 for the
 * corner radius to 11 for the unselected text color. Reordering the array without renumbering the
 * constants would read attributes under the wrong names.
 */
package com.torviria.widget.vmoduletab;

public final class R$styleable {
    public static int[] VModuleTabLayout = new int[]{2130970495, 2130970496, 2130970497, 2130970498, 2130970499, 2130970500, 2130970501, 2130970502, 2130970503, 2130970504, 2130970505, 2130970506};
    public static int VModuleTabLayout_vModuleTabBgCornerRadius = 0;
    public static int VModuleTabLayout_vModuleTabClickableHeight = 1;
    public static int VModuleTabLayout_vModuleTabFadingEdgeLength = 2;
    public static int VModuleTabLayout_vModuleTabFollowColor = 3;
    public static int VModuleTabLayout_vModuleTabFollowRadius = 4;
    public static int VModuleTabLayout_vModuleTabHeight = 5;
    public static int VModuleTabLayout_vModuleTabHorizontalPadding = 6;
    public static int VModuleTabLayout_vModuleTabLayoutHeight = 7;
    public static int VModuleTabLayout_vModuleTabMode = 8;
    public static int VModuleTabLayout_vModuleTabTextAppearance = 9;
    public static int VModuleTabLayout_vModuleTabUnSelectColor = 10;
    public static int VModuleTabLayout_vModuleTabUnSelectedTextColor = 11;

    private R$styleable() {
    }
}
