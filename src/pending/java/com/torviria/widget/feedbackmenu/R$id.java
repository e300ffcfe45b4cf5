/*
 * Holds the view ids used by the feedback menu layouts, one static int per id name. The fields are
 * sorted by name, and each value is larger than the one above it.
 */
package com.torviria.widget.feedbackmenu;

public final class R$id {
    public static int dot = 2131297007;
    public static int feedback_menu_layout = 2131297104;
    public static int item_content = 2131297486;
    /**
     * item_content and item_content_with_dot differ by one.
     */
    public static int item_content_with_dot = 2131297487;
    public static int item_divider = 2131297491;
    public static int item_root_layout = 2131297502;
    public static int item_title = 2131297519;
    public static int left_icon = 2131297881;
    public static int list_view = 2131297941;
    public static int right_icon = 2131298573;
    public static int right_selected_icon = 2131298576;
    public static int second_item_layout = 2131298702;
    /**
     * style1 and style2 are likewise adjacent ids.
     */
    public static int style1 = 2131298945;
    public static int style2 = 2131298946;
    public static int title = 2131299072;
    public static int vfeedback_menu_vs_item_merge_content = 2131299443;

    /**
     * The private constructor stops instances being made.
     */
    private R$id() {
    }
}
