package com.torviria.widget.about;

/**
 * Color resource ids, one per variant suffix, so the about view can pick text and background
 * colors by style version.
 */
public final class R$color {
    public static int torviria_vabout_app_info_accessibilityhightext_vos_7_0 = 2131100989;
    public static int torviria_vabout_app_info_text_color_rom13_5 = 2131100990;
    public static int torviria_vabout_app_info_text_color_rom15_0 = 2131100991;
    public static int torviria_vabout_app_info_text_color_rom16_0 = 2131100992;
    public static int torviria_vabout_app_info_text_color_vos7_0 = 2131100993;
    public static int torviria_vabout_app_name_text_color_rom13_5 = 2131100994;
    public static int torviria_vabout_app_name_text_color_rom15_0 = 2131100995;
    public static int torviria_vabout_app_name_text_color_rom16_0 = 2131100996;
    public static int torviria_vabout_app_name_text_color_vos7_0 = 2131100997;
    public static int torviria_vabout_background_color_rom13_5 = 2131100998;
    public static int torviria_vabout_background_color_rom15_0 = 2131100999;
    public static int torviria_vabout_copy_right_text_color_rom13_5 = 2131101000;
    public static int torviria_vabout_copy_right_text_color_rom15_0 = 2131101001;
    public static int torviria_vabout_copy_right_text_color_rom16_0 = 2131101002;
    public static int torviria_vabout_copy_right_text_color_vos7_0 = 2131101003;

    private R$color() {
    }
}
