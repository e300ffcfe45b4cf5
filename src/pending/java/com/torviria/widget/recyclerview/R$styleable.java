/*
 * Attribute id array for VRecyclerView, plus index constants into it. Each index matches its
 * attribute's position; for example, index 0 holds the id also stored in R$attr.vScrollClickable.
 */
package com.torviria.widget.recyclerview;

public final class R$styleable {
    public static int VRecyclerView_vStatusBarScrollTopBack = 1;
    public static int VRecyclerView_vVFastScrollerEnable = 2;
    public static int VRecyclerView_vVFastScrollerPaddingBottom = 3;
    public static int VRecyclerView_vVFastScrollerPaddingEnd = 4;
    public static int VRecyclerView_vVFastScrollerPaddingStart = 5;
    public static int VRecyclerView_vVFastScrollerPaddingTop = 6;
    public static int[] VRecyclerView = {2130970547, 2130970555, 2130970565, 2130970566, 2130970567, 2130970568, 2130970569};
    public static int VRecyclerView_vScrollClickable = 0;

    private R$styleable() {
    }
}
