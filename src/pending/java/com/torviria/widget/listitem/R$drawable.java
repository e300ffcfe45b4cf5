/*
 * Holds one integer identifier per drawable name, as public static int fields. The twenty-nine
 * values run consecutively from 2131232326 to 2131232354 in alphabetical name order, so inserting
 * a name shifts every later value. The fields are not final and are read at run time.
 */
package com.torviria.widget.listitem;

public final class R$drawable {
    /**
     * Each later field is one higher than the field above it.
     */
    public static int torviria_vlistitem_badge_background_rom13_0 = 2131232326;
    /**
     * The content_ and heading_ arrow entries come in the same set of state and suffix forms.
     */
    public static int torviria_vlistitem_content_icon_arrow_right_disable_rom14_0 = 2131232327;
    public static int torviria_vlistitem_content_icon_arrow_right_normal_rom14_0 = 2131232328;
    public static int torviria_vlistitem_content_icon_arrow_right_normal_rom16_0 = 2131232329;
    public static int torviria_vlistitem_content_icon_arrow_right_normal_vos7_0 = 2131232330;
    public static int torviria_vlistitem_content_icon_arrow_right_rom14_0 = 2131232331;
    public static int torviria_vlistitem_heading_icon_arrow_right_disable_rom14_0 = 2131232332;
    public static int torviria_vlistitem_heading_icon_arrow_right_normal_rom14_0 = 2131232333;
    public static int torviria_vlistitem_heading_icon_arrow_right_normal_rom16_0 = 2131232334;
    public static int torviria_vlistitem_heading_icon_arrow_right_normal_vos7_0 = 2131232335;
    public static int torviria_vlistitem_heading_icon_arrow_right_rom14_0 = 2131232336;
    /**
     * The icon_arrow_ entries cover down, up and right directions, several with normal and pressed
     * forms.
     */
    public static int torviria_vlistitem_icon_arrow_disable_rom13_0 = 2131232337;
    public static int torviria_vlistitem_icon_arrow_down_normal_rom13_5 = 2131232338;
    public static int torviria_vlistitem_icon_arrow_down_normal_rom14_0 = 2131232339;
    public static int torviria_vlistitem_icon_arrow_down_normal_vos7_0 = 2131232340;
    public static int torviria_vlistitem_icon_arrow_down_pressed_rom13_5 = 2131232341;
    public static int torviria_vlistitem_icon_arrow_down_pressed_rom14_0 = 2131232342;
    public static int torviria_vlistitem_icon_arrow_down_rom13_5 = 2131232343;
    public static int torviria_vlistitem_icon_arrow_down_rom14_0 = 2131232344;
    public static int torviria_vlistitem_icon_arrow_normal_rom13_0 = 2131232345;
    public static int torviria_vlistitem_icon_arrow_right_blue_normal_rom13_5 = 2131232346;
    public static int torviria_vlistitem_icon_arrow_right_blue_normal_rom14_0 = 2131232347;
    public static int torviria_vlistitem_icon_arrow_rom13_0 = 2131232348;
    public static int torviria_vlistitem_icon_arrow_up_normal_rom13_5 = 2131232349;
    public static int torviria_vlistitem_icon_arrow_up_normal_rom14_0 = 2131232350;
    public static int torviria_vlistitem_icon_arrow_up_pressed_rom13_5 = 2131232351;
    public static int torviria_vlistitem_icon_arrow_up_pressed_rom14_0 = 2131232352;
    public static int torviria_vlistitem_icon_arrow_up_rom13_5 = 2131232353;
    public static int torviria_vlistitem_icon_arrow_up_rom14_0 = 2131232354;

    /**
     * The private constructor blocks instantiation; only the static fields are used.
     */
    private R$drawable() {
    }
}
