/*
 * Holds one integer identifier per view id name, as public static int fields. The values rise in
 * alphabetical name order but are not consecutive; for example, 2131296543 is skipped between
 * arrow_down_type and arrow_right_type.
 */
package com.torviria.widget.listitem;

public final class R$id {
    public static int arrow = 2131296540;
    public static int arrow_blue_type = 2131296541;
    public static int arrow_down_type = 2131296542;
    public static int arrow_right_type = 2131296544;
    public static int arrow_up_type = 2131296545;
    public static int badge = 2131296575;
    public static int card_bottom = 2131296705;
    public static int card_divider = 2131296708;
    public static int card_exclusive = 2131296709;
    public static int card_middle = 2131296710;
    public static int card_top = 2131296712;
    public static int custom_type = 2131296916;
    public static int guideline = 2131297292;
    public static int icon = 2131297366;
    /**
     * The five icon_size_ ids are separate ids that differ only by the number in their names.
     */
    public static int icon_size_24 = 2131297375;
    public static int icon_size_30 = 2131297376;
    public static int icon_size_36 = 2131297377;
    public static int icon_size_48 = 2131297378;
    public static int icon_size_64 = 2131297379;
    public static int left_barrier = 2131297880;
    public static int loading = 2131298004;
    public static int none_type = 2131298241;
    public static int right_barrier = 2131298572;
    public static int subtitle = 2131298967;
    public static int summary = 2131298969;
    public static int switch_btn = 2131298976;
    public static int switch_type = 2131298984;
    public static int text_type = 2131299042;
    public static int title = 2131299072;
    public static int widget = 2131299710;

    /**
     * No instances; only the static fields are read.
     */
    private R$id() {
    }
}
