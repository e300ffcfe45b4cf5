package com.torviria.widget.about;

public final class R$dimen {
    /**
     * Agreement policy bottom margin has rom13_5 and vos7_0 variants plus a separate split entry;
     * its text size has only the two plain variants.
     */
    public static int torviria_about_agreement_policy_margin_bottom_rom13_5 = 2131166174;
    public static int torviria_about_agreement_policy_margin_bottom_split_rom13_5 = 2131166175;
    public static int torviria_about_agreement_policy_margin_bottom_vos7_0 = 2131166176;
    public static int torviria_about_agreement_policy_text_size_rom13_5 = 2131166177;
    public static int torviria_about_agreement_policy_text_size_vos7_0 = 2131166178;
    public static int torviria_about_app_icon_width_height_rom13_5 = 2131166179;
    public static int torviria_about_app_icon_width_height_vos7_0 = 2131166180;
    public static int torviria_about_app_info_margin_bottom_rom13_5 = 2131166181;
    public static int torviria_about_app_info_margin_bottom_vos7_0 = 2131166182;
    /**
     * Start and end margin adds a rom16_0 variant, where most neighbouring entries have only
     * rom13_5 and vos7_0.
     */
    public static int torviria_about_app_info_margin_start_end_rom13_5 = 2131166183;
    public static int torviria_about_app_info_margin_start_end_rom16_0 = 2131166184;
    public static int torviria_about_app_info_margin_start_end_vos7_0 = 2131166185;
    /**
     * Top padding adds a rom15_0 variant.
     */
    public static int torviria_about_app_info_padding_top_rom13_5 = 2131166186;
    public static int torviria_about_app_info_padding_top_rom15_0 = 2131166187;
    public static int torviria_about_app_info_padding_top_vos7_0 = 2131166188;
    public static int torviria_about_app_name_margin_top_rom13_5 = 2131166189;
    public static int torviria_about_app_name_margin_top_vos7_0 = 2131166190;
    public static int torviria_about_app_name_text_size_rom13_5 = 2131166191;
    public static int torviria_about_app_name_text_size_vos7_0 = 2131166192;
    public static int torviria_about_app_version_margin_top_rom13_5 = 2131166193;
    public static int torviria_about_app_version_margin_top_vos7_0 = 2131166194;
    public static int torviria_about_app_version_text_size_rom13_5 = 2131166195;
    public static int torviria_about_app_version_text_size_vos7_0 = 2131166196;
    public static int torviria_about_copy_right_line_extra_rom13_5 = 2131166197;
    public static int torviria_about_copy_right_line_extra_vos7_0 = 2131166198;
    public static int torviria_about_copy_right_margin_bottom_rom13_5 = 2131166199;
    public static int torviria_about_copy_right_margin_bottom_rom16_0 = 2131166200;
    public static int torviria_about_copy_right_margin_bottom_split_rom13_5 = 2131166201;
    public static int torviria_about_copy_right_margin_bottom_task_topoffset_os6_0 = 2131166202;
    public static int torviria_about_copy_right_margin_bottom_task_topoffset_vos7_0 = 2131166203;
    public static int torviria_about_copy_right_margin_bottom_vos7_0 = 2131166204;
    public static int torviria_about_copy_right_text_size_rom13_5 = 2131166205;
    /**
     * Preference top margin has rom13_5, rom15_0 and vos7_0 variants, and its split entry ends in
     * 13_5 without the rom prefix.
     */
    public static int torviria_about_preference_margin_top_rom13_5 = 2131166206;
    public static int torviria_about_preference_margin_top_rom15_0 = 2131166207;
    public static int torviria_about_preference_margin_top_split_13_5 = 2131166208;
    public static int torviria_about_preference_margin_top_vos7_0 = 2131166209;
    public static int torviria_pad_about_app_icon_width_height_rom13_5 = 2131166717;
    public static int torviria_pad_about_app_info_padding_top_rom13_5 = 2131166718;
    public static int torviria_pad_about_preference_margin_top_rom13_5 = 2131166719;
    public static int torviria_pad_landscape_about_preference_margin_top_rom13_5 = 2131166733;
    public static int torviria_pad_modal_dialog_about_app_info_padding_top_rom13_5 = 2131166734;
    public static int torviria_pad_modal_dialog_about_copy_right_margin_bottom_rom13_5 = 2131166735;
    public static int torviria_pad_modal_dialog_about_preference_margin_top_rom13_5 = 2131166736;
    public static int torviria_pad_modal_dialog_has_preference_about_app_info_padding_top_rom13_5 = 2131166737;
    public static int torviria_pad_vertical_screen_split_about_app_info_padding_top_rom13_5 = 2131166743;
    public static int torviria_pad_vertical_screen_split_about_preference_margin_top_rom13_5 = 2131166744;

    private R$dimen() {
    }
}
