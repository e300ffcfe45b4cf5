/*
 * Holds 83 named int values as public static fields and does nothing else. The values run without
 * a gap from 0x7f020017 to 0x7f020069 in declaration order, so each is distinct within the class;
 * none starts below 0x17, so 0x7f020000 to 0x7f020016 are held by no field here. The fields are
 * not final, so readers fetch the current value at run time and any code with access may reassign
 * one.
 */
package com.vivo.magazine;

/**
 * Final with only a private constructor, so it is never subclassed or instantiated from outside
 * and serves only to group its static fields.
 */
public final class R$animator
{

    /**
     * First of the run at 0x17, or 23; each later field adds one, so
     * design_appbar_state_list_animator is 0x7f020019 and the nth field holds 0x7f020017 plus n
     * minus one.
     */
    public static int aggregation_guid_dialog_in = 0x7f020017;
    public static int aggregation_guid_dialog_out = 0x7f020018;
    public static int design_appbar_state_list_animator = 0x7f020019;
    public static int design_fab_hide_motion_spec = 0x7f02001a;
    public static int design_fab_show_motion_spec = 0x7f02001b;
    public static int fragment_close_enter = 0x7f02001c;
    public static int fragment_close_exit = 0x7f02001d;
    public static int fragment_fade_enter = 0x7f02001e;
    public static int fragment_fade_exit = 0x7f02001f;
    public static int fragment_open_enter = 0x7f020020;
    public static int fragment_open_exit = 0x7f020021;
    /**
     * The four linear_indeterminate fields hold the adjacent values 0x7f020022 to 0x7f020025,
     * line1 head and tail before line2 head and tail.
     */
    public static int linear_indeterminate_line1_head_interpolator = 0x7f020022;
    public static int linear_indeterminate_line1_tail_interpolator = 0x7f020023;
    public static int linear_indeterminate_line2_head_interpolator = 0x7f020024;
    public static int linear_indeterminate_line2_tail_interpolator = 0x7f020025;
    /**
     * Six m3 fields take 0x7f020026 to 0x7f02002b and the thirteen mtrl fields after them take
     * 0x7f02002c to 0x7f020038, still one apart with no gap between the groups.
     */
    public static int m3_btn_elevated_btn_state_list_anim = 0x7f020026;
    public static int m3_btn_state_list_anim = 0x7f020027;
    public static int m3_card_elevated_state_list_anim = 0x7f020028;
    public static int m3_card_state_list_anim = 0x7f020029;
    public static int m3_chip_state_list_anim = 0x7f02002a;
    public static int m3_elevated_chip_state_list_anim = 0x7f02002b;
    public static int mtrl_btn_state_list_anim = 0x7f02002c;
    public static int mtrl_btn_unelevated_state_list_anim = 0x7f02002d;
    public static int mtrl_card_state_list_anim = 0x7f02002e;
    public static int mtrl_chip_state_list_anim = 0x7f02002f;
    /**
     * The five mtrl_extended_fab fields hold 0x7f020030 to 0x7f020034, between
     * mtrl_chip_state_list_anim at 0x7f02002f and mtrl_fab_hide_motion_spec at 0x7f020035.
     */
    public static int mtrl_extended_fab_change_size_collapse_motion_spec = 0x7f020030;
    public static int mtrl_extended_fab_change_size_expand_motion_spec = 0x7f020031;
    public static int mtrl_extended_fab_hide_motion_spec = 0x7f020032;
    public static int mtrl_extended_fab_show_motion_spec = 0x7f020033;
    public static int mtrl_extended_fab_state_list_animator = 0x7f020034;
    public static int mtrl_fab_hide_motion_spec = 0x7f020035;
    public static int mtrl_fab_show_motion_spec = 0x7f020036;
    public static int mtrl_fab_transformation_sheet_collapse_spec = 0x7f020037;
    public static int mtrl_fab_transformation_sheet_expand_spec = 0x7f020038;
    /**
     * The 38 originui_vcheckbox fields span 0x7f020039 to 0x7f02005e: 0x5e minus 0x39 is 37, plus
     * one for the first gives 38. The numbers inside these names play no part in the values, which
     * only follow declaration order.
     */
    public static int originui_vcheckbox_bg_path_data_150_100_rom14_0 = 0x7f020039;
    public static int originui_vcheckbox_bg_path_data_200_133_rom13_5 = 0x7f02003a;
    public static int originui_vcheckbox_fill_alpha_17_100_0_1_rom14_0 = 0x7f02003b;
    public static int originui_vcheckbox_fill_alpha_17_117_1_0_rom13_5 = 0x7f02003c;
    public static int originui_vcheckbox_fill_alpha_17_133_0_1_rom13_5 = 0x7f02003d;
    public static int originui_vcheckbox_fill_alpha_17_133_1_0_rom13_5 = 0x7f02003e;
    public static int originui_vcheckbox_fill_alpha_17_83_1_001_rom14_0 = 0x7f02003f;
    public static int originui_vcheckbox_fill_alpha_33_100_001_1_rom14_0 = 0x7f020040;
    public static int originui_vcheckbox_fill_alpha_33_133_0_1_rom13_5 = 0x7f020041;
    public static int originui_vcheckbox_fill_color_100_0_bg_frame_rom14_0 = 0x7f020042;
    public static int originui_vcheckbox_fill_color_100_0_frame_bg_rom14_0 = 0x7f020043;
    public static int originui_vcheckbox_fill_color_167_133_tick_tick_rom13_5 = 0x7f020044;
    public static int originui_vcheckbox_fill_color_200_0_e0_ff_rom14_0 = 0x7f020045;
    public static int originui_vcheckbox_fill_color_200_0_ff_e0_rom14_0 = 0x7f020046;
    public static int originui_vcheckbox_fill_color_300_0_bg_frame_rom13_5 = 0x7f020047;
    public static int originui_vcheckbox_fill_color_300_0_frame_bg_rom13_5 = 0x7f020048;
    public static int originui_vcheckbox_frame_path_data_100_0_rom14_0 = 0x7f020049;
    public static int originui_vcheckbox_frame_path_data_133_0_rom13_5 = 0x7f02004a;
    public static int originui_vcheckbox_picture_bg_path_data_150_100_rom14_0 = 0x7f02004b;
    public static int originui_vcheckbox_scalexy_100_0_100_0_rom14_0 = 0x7f02004c;
    public static int originui_vcheckbox_scalexy_100_0_scalexy_150_100_rom14_0 = 0x7f02004d;
    public static int originui_vcheckbox_scalexy_133_0_133_0_rom13_5 = 0x7f02004e;
    public static int originui_vcheckbox_scalexy_133_0_scalexy_200_133_rom13_5 = 0x7f02004f;
    public static int originui_vcheckbox_scalexy_133_117_scalexy_200_250_rom13_5 = 0x7f020050;
    public static int originui_vcheckbox_scalexy_133_17_scalexy_200_150_rom13_5 = 0x7f020051;
    public static int originui_vcheckbox_scalexy_150_100_150_100_rom14_0 = 0x7f020052;
    public static int originui_vcheckbox_scalexy_167_133_167_133_rom13_5 = 0x7f020053;
    public static int originui_vcheckbox_scalexy_200_133_200_133_rom13_5 = 0x7f020054;
    public static int originui_vcheckbox_tick_path_data_100_0_33_100_rom13_5 = 0x7f020055;
    public static int originui_vcheckbox_tick_path_data_133_0_rom13_5 = 0x7f020056;
    public static int originui_vcheckbox_tick_path_data_200_133_rom13_5 = 0x7f020057;
    public static int originui_vcheckbox_tick_path_data_33_100_117_133_rom14_0 = 0x7f020058;
    public static int originui_vcheckbox_tick_path_data_33_133_167_167_rom13_5 = 0x7f020059;
    public static int originui_vcheckbox_tick_path_data_67_0_33_67_rom14_0 = 0x7f02005a;
    public static int originui_vcheckbox_translatex_283_0_0_1_rom14_0 = 0x7f02005b;
    public static int originui_vcheckbox_translatex_350_0_0_1_rom13_5 = 0x7f02005c;
    public static int originui_vcheckbox_translatex_383_0_0_1_rom13_5 = 0x7f02005d;
    public static int originui_vcheckbox_translatex_567_0_0_1_rom13_5 = 0x7f02005e;
    /**
     * Eleven torviria_vprogress fields close the run from 0x7f02005f to 0x7f020069; 0x69 is 105,
     * and 105 minus 23 plus 1 gives the class's 83 fields.
     */
    public static int torviria_vprogress_light_anim_rom12 = 0x7f02005f;
    public static int torviria_vprogress_light_pathdata_rom13_5 = 0x7f020060;
    public static int torviria_vprogress_light_rotation_1_rom13_5 = 0x7f020061;
    public static int torviria_vprogress_light_rotation_rom13_5 = 0x7f020062;
    public static int torviria_vprogress_light_scale_rom13_5 = 0x7f020063;
    public static int torviria_vprogress_light_strokewidth_rom13_5 = 0x7f020064;
    public static int torviria_vprogress_light_translatex_rom13_5 = 0x7f020065;
    public static int torviria_vprogress_light_trimpathend_1_rom13_5 = 0x7f020066;
    public static int torviria_vprogress_light_trimpathend_rom13_5 = 0x7f020067;
    public static int torviria_vprogress_light_trimpathstart_1_rom13_5 = 0x7f020068;
    public static int torviria_vprogress_light_trimpathstart_rom13_5 = 0x7f020069;

    /**
     * Private and empty, so outside code cannot call it; the static values are assigned when the
     * class initializes, not per instance.
     */
    private R$animator()
    {
    }
}
