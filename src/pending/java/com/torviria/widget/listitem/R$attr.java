/*
 * Maps attribute names to integer identifiers through public static int fields. The fields are not
 * final, so callers read the current value at run time instead of an inlined constant.
 */
package com.torviria.widget.listitem;

public final class R$attr {
    public static int contentWidgetType = 2130969001;
    public static int headWidgetType = 2130969369;
    public static int icon = 2130969393;
    public static int icon_size = 2130969418;
    public static int isContentHeading = 2130969455;
    public static int isNativeId = 2130969467;
    public static int showBadge = 2130970112;
    public static int showItemSelector = 2130970116;
    public static int showItemSelectorColor = 2130970117;
    public static int showLoading = 2130970118;
    public static int subtitle = 2130970196;
    public static int summary = 2130970205;
    public static int textWidgetStr = 2130970310;
    public static int title = 2130970342;
    public static int vlistitem_card_style = 2130970774;
    public static int widgetLayout = 2130970899;

    /**
     * The private constructor prevents instances; the class is used only through its static
     * fields.
     */
    private R$attr() {
    }
}
