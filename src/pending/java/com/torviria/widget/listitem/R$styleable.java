/*
 * Groups attribute identifiers into arrays, with index constants giving each attribute's position.
 */
package com.torviria.widget.listitem;

public final class R$styleable {
    /**
     * Each entry equals the R$attr field of the same name, ascending. For example, index 9 holds
     * title's value, 2130970342.
     */
    public static int[] VListContent = new int[]{2130969001, 2130969393, 2130969418, 2130969467, 2130970112, 2130970116, 2130970117, 2130970196, 2130970205, 2130970342, 2130970774, 2130970899};
    public static int VListContent_contentWidgetType = 0;
    public static int VListContent_icon = 1;
    public static int VListContent_icon_size = 2;
    public static int VListContent_isNativeId = 3;
    public static int VListContent_showBadge = 4;
    public static int VListContent_showItemSelector = 5;
    public static int VListContent_showItemSelectorColor = 6;
    public static int VListContent_subtitle = 7;
    public static int VListContent_summary = 8;
    public static int VListContent_title = 9;
    public static int VListContent_vlistitem_card_style = 10;
    public static int VListContent_widgetLayout = 11;
    /**
     * This array shares the summary, title and widgetLayout values with VListContent, at different
     * indices.
     */
    public static int[] VListHeading = new int[]{2130969369, 2130969455, 2130970118, 2130970205, 2130970310, 2130970342, 2130970899};
    public static int VListHeading_headWidgetType = 0;
    public static int VListHeading_isContentHeading = 1;
    public static int VListHeading_showLoading = 2;
    public static int VListHeading_summary = 3;
    public static int VListHeading_textWidgetStr = 4;
    public static int VListHeading_title = 5;
    public static int VListHeading_widgetLayout = 6;

    /**
     * The private constructor prevents instances; only the static fields are used.
     */
    private R$styleable() {
    }
}
