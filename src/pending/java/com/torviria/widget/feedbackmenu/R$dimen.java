/*
 * Holds the dimension resource ids for the feedback menu: arrow size and offset, corner radii,
 * elevation, grid spacing, item and icon sizes, padding, margins, text sizes, the maxshowitemcount
 * entries, a red dot margin and a popup max height. Each value is an id, not a size, so a field
 * tells nothing about the pixel size it names. Fields are public, static and not final, like the
 * other resource holders here.
 */
package com.torviria.widget.feedbackmenu;

public final class R$dimen {
    /**
     * The arrow height, offset and width ids come as a group of three consecutive values.
     */
    public static int torviria_vfeedback_menu_arrow_height_rom13_5 = 2131167057;
    public static int torviria_vfeedback_menu_arrow_offset_rom13_5 = 2131167058;
    public static int torviria_vfeedback_menu_arrow_width_rom13_5 = 2131167059;
    public static int torviria_vfeedback_menu_bottom_safe_space_rom13_5 = 2131167060;
    /**
     * Four corner-radius ids follow with level suffixes 0 to 3, each one greater than the one
     * before.
     */
    public static int torviria_vfeedback_menu_corner_radius_leve0_rom13_5 = 2131167061;
    public static int torviria_vfeedback_menu_corner_radius_leve1_rom13_5 = 2131167062;
    public static int torviria_vfeedback_menu_corner_radius_leve2_rom13_5 = 2131167063;
    public static int torviria_vfeedback_menu_corner_radius_leve3_rom13_5 = 2131167064;
    /**
     * From here many entries come in pairs that share a base name and differ only in a version
     * suffix, listed next to each other; this default offset and the next line form the first such
     * pair.
     */
    public static int torviria_vfeedback_menu_default_offset_y_rom13_5 = 2131167065;
    public static int torviria_vfeedback_menu_default_offset_y_vos7_0 = 2131167066;
    public static int torviria_vfeedback_menu_elevation_rom13_5 = 2131167067;
    public static int torviria_vfeedback_menu_grid_view_horizontal_spacing_rom13_5 = 2131167068;
    /**
     * The grid vertical spacing has a suffixed pair on this line and the next, while the
     * horizontal spacing above has only the rom13_5 entry.
     */
    public static int torviria_vfeedback_menu_grid_view_vertical_spacing_rom13_5 = 2131167069;
    public static int torviria_vfeedback_menu_grid_view_vertical_spacing_vos7_0 = 2131167070;
    public static int torviria_vfeedback_menu_item_divider_height_rom13_5 = 2131167071;
    public static int torviria_vfeedback_menu_item_group_divider_height_rom13_5 = 2131167072;
    /**
     * Left icon margin end, left icon size, item margin, max width, min height and min width each
     * come as a rom13_5 entry followed by its vos7_0 entry.
     */
    public static int torviria_vfeedback_menu_item_left_icon_size_marginend_rom13_5 = 2131167073;
    public static int torviria_vfeedback_menu_item_left_icon_size_marginend_vos7_0 = 2131167074;
    public static int torviria_vfeedback_menu_item_left_icon_size_rom13_5 = 2131167075;
    public static int torviria_vfeedback_menu_item_left_icon_size_vos7_0 = 2131167076;
    public static int torviria_vfeedback_menu_item_margin_start_end_rom13_5 = 2131167077;
    public static int torviria_vfeedback_menu_item_margin_start_end_vos7_0 = 2131167078;
    public static int torviria_vfeedback_menu_item_maxWidth_rom13_5 = 2131167079;
    public static int torviria_vfeedback_menu_item_maxWidth_vos7_0 = 2131167080;
    public static int torviria_vfeedback_menu_item_minHeight_rom13_5 = 2131167081;
    public static int torviria_vfeedback_menu_item_minHeight_vos7_0 = 2131167082;
    public static int torviria_vfeedback_menu_item_minWidth_rom13_5 = 2131167083;
    public static int torviria_vfeedback_menu_item_minWidth_vos7_0 = 2131167084;
    /**
     * Here the pair is rom15_0 then vos7_0 rather than rom13_5 then vos7_0; the left icon padding
     * below uses the same two suffixes.
     */
    public static int torviria_vfeedback_menu_item_padding_rom15_0 = 2131167085;
    public static int torviria_vfeedback_menu_item_padding_vos7_0 = 2131167086;
    /**
     * The right icon and right selected icon sizes have only a rom13_5 entry, with no vos7_0
     * counterpart.
     */
    public static int torviria_vfeedback_menu_item_right_icon_size_rom13_5 = 2131167087;
    public static int torviria_vfeedback_menu_item_right_selected_icon_size_rom13_5 = 2131167088;
    public static int torviria_vfeedback_menu_item_text_size_rom13_5 = 2131167089;
    public static int torviria_vfeedback_menu_item_text_size_vos7_0 = 2131167090;
    public static int torviria_vfeedback_menu_left_icon_padding_rom15_0 = 2131167091;
    public static int torviria_vfeedback_menu_left_icon_padding_vos7_0 = 2131167092;
    /**
     * Three maxshowitemcount ids follow: one for the pad, a plain one, and one for menus that also
     * show a second item.
     */
    public static int torviria_vfeedback_menu_maxshowitemcount_pad_rom13_5 = 2131167093;
    public static int torviria_vfeedback_menu_maxshowitemcount_rom13_5 = 2131167094;
    public static int torviria_vfeedback_menu_maxshowitemcount_with_second_item_rom13_5 = 2131167095;
    /**
     * The second item's min height, min width, horizontal padding, vertical padding and text size
     * each come as a rom13_5 and vos7_0 pair.
     */
    public static int torviria_vfeedback_menu_second_item_min_height_rom13_5 = 2131167096;
    public static int torviria_vfeedback_menu_second_item_min_height_vos7_0 = 2131167097;
    public static int torviria_vfeedback_menu_second_item_min_width_rom13_5 = 2131167098;
    public static int torviria_vfeedback_menu_second_item_min_width_vos7_0 = 2131167099;
    public static int torviria_vfeedback_menu_second_item_padding_start_end_rom13_5 = 2131167100;
    public static int torviria_vfeedback_menu_second_item_padding_start_end_vos7_0 = 2131167101;
    public static int torviria_vfeedback_menu_second_item_padding_top_bottom_rom13_5 = 2131167102;
    public static int torviria_vfeedback_menu_second_item_padding_top_bottom_vos7_0 = 2131167103;
    public static int torviria_vfeedback_menu_second_item_text_size_rom13_5 = 2131167104;
    public static int torviria_vfeedback_menu_second_item_text_size_vos7_0 = 2131167105;
    public static int torviria_vfeedback_menu_top_bottom_margin_rom13_5 = 2131167106;
    public static int torviria_vfeedback_menu_top_bottom_margin_vos7_0 = 2131167107;
    /**
     * Ids run one apart from the first field down to this one; the field below skips ahead and
     * breaks that run.
     */
    public static int torviria_vfeedback_reddot_marginend_vtoolbar_rom13_5 = 2131167108;
    public static int torviria_vlistpopupwindow_tabletpad_maxheight_rom13_5 = 2131167268;

    /**
     * The private constructor stops instances being made.
     */
    private R$dimen() {
    }
}
