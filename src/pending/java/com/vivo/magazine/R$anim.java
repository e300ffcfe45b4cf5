/*
 * Holds 178 named int values as public static fields, with no methods that read or change them.
 * The values run without a gap from 0x7f010000 to 0x7f0100b1 in the order the fields are declared,
 * so each one is distinct within the class and the nth field holds 0x7f010000 plus n minus one.
 * Because the fields are not final, Java does not treat them as compile-time constants: code that
 * uses them reads the field when it runs rather than copying the number in, and any code with
 * access can assign a new value, which every later reader then sees.
 */
package com.vivo.magazine;

/**
 * Marked final and given only a private constructor, so it can be neither subclassed nor
 * instantiated from outside; it serves purely as a namespace, and all of its useful members are
 * static.
 */
public final class R$anim
{

    /**
     * Start of the run. Each following field adds exactly one, so abc_fade_out is 0x7f010001 and
     * abc_tooltip_exit, the twelfth field, is 0x7f01000b.
     */
    public static int abc_fade_in = 0x7f010000;
    public static int abc_fade_out = 0x7f010001;
    public static int abc_grow_fade_in_from_bottom = 0x7f010002;
    public static int abc_popup_enter = 0x7f010003;
    public static int abc_popup_exit = 0x7f010004;
    public static int abc_shrink_fade_out_from_bottom = 0x7f010005;
    public static int abc_slide_in_bottom = 0x7f010006;
    public static int abc_slide_in_top = 0x7f010007;
    public static int abc_slide_out_bottom = 0x7f010008;
    public static int abc_slide_out_top = 0x7f010009;
    public static int abc_tooltip_enter = 0x7f01000a;
    public static int abc_tooltip_exit = 0x7f01000b;
    /**
     * Every value is written out as a literal rather than counted, so inserting a field anywhere
     * renumbers nothing; a new entry needs a value not already present, and the next one after
     * this run, 0x7f0100b2, is not used in this class. The run also carries straight across name
     * groups: activity_anim_zoom_in at 0x7f01000c is one past abc_tooltip_exit.
     */
    public static int activity_anim_zoom_in = 0x7f01000c;
    public static int activity_exit_no_anim = 0x7f01000d;
    public static int activity_right_in_path_interpolator = 0x7f01000e;
    public static int activity_slide_in_right = 0x7f01000f;
    public static int anim_current = 0x7f010010;
    public static int anim_forbid_like_toast_in = 0x7f010011;
    public static int anim_forbid_like_toast_out = 0x7f010012;
    public static int anim_left_in_without_alpha = 0x7f010013;
    public static int anim_right_in_without_alpha = 0x7f010014;
    public static int anim_right_out_without_alpha = 0x7f010015;
    public static int auto_play_hint_enter_anim = 0x7f010016;
    public static int auto_play_hint_exit_anim = 0x7f010017;
    /**
     * The six btn_checkbox fields and the six btn_radio fields after them take the twelve adjacent
     * values 0x7f010018 to 0x7f010023; 0x18 is 24, so this first one is the 25th field.
     */
    public static int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010018;
    public static int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010019;
    public static int btn_checkbox_to_checked_icon_null_animation = 0x7f01001a;
    public static int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f01001b;
    public static int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f01001c;
    public static int btn_checkbox_to_unchecked_icon_null_animation = 0x7f01001d;
    public static int btn_radio_to_off_mtrl_dot_group_animation = 0x7f01001e;
    public static int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f01001f;
    public static int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010020;
    public static int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010021;
    public static int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f010022;
    public static int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f010023;
    public static int design_bottom_sheet_slide_in = 0x7f010024;
    public static int design_bottom_sheet_slide_out = 0x7f010025;
    public static int design_snackbar_in = 0x7f010026;
    public static int design_snackbar_out = 0x7f010027;
    public static int fragment_anim_enter = 0x7f010028;
    public static int fragment_anim_out = 0x7f010029;
    public static int fragment_fast_out_extra_slow_in = 0x7f01002a;
    /**
     * These four h_fragment fields hold 0x7f01002b to 0x7f01002e in enter, exit, pop-enter,
     * pop-exit order; the v_fragment fields near the end keep the same order at 0x7f0100a2 to
     * 0x7f0100a5, so the two groups do not share a value.
     */
    public static int h_fragment_enter = 0x7f01002b;
    public static int h_fragment_exit = 0x7f01002c;
    public static int h_fragment_pop_enter = 0x7f01002d;
    public static int h_fragment_pop_exit = 0x7f01002e;
    public static int hint_switch_alpha_interpolator = 0x7f01002f;
    public static int hint_switch_enter_anim = 0x7f010030;
    public static int hint_switch_out_anim = 0x7f010031;
    public static int hint_switch_translate_interpolator = 0x7f010032;
    /**
     * Ten kxk_sdk fields follow in one unbroken stretch, 0x7f010033 to 0x7f01003c, or 51 to 60
     * above the start, before kxk_search_fade_out takes 0x7f01003d.
     */
    public static int kxk_sdk_anim_activity_left_out = 0x7f010033;
    public static int kxk_sdk_anim_activity_right_in = 0x7f010034;
    public static int kxk_sdk_anim_bottom_in = 0x7f010035;
    public static int kxk_sdk_anim_bottom_out = 0x7f010036;
    public static int kxk_sdk_anim_left_in = 0x7f010037;
    public static int kxk_sdk_anim_left_out = 0x7f010038;
    public static int kxk_sdk_anim_right_in = 0x7f010039;
    public static int kxk_sdk_anim_right_out = 0x7f01003a;
    public static int kxk_sdk_anim_top_in = 0x7f01003b;
    public static int kxk_sdk_anim_top_out = 0x7f01003c;
    public static int kxk_search_fade_out = 0x7f01003d;
    public static int mtrl_bottom_sheet_slide_in = 0x7f01003e;
    public static int mtrl_bottom_sheet_slide_out = 0x7f01003f;
    public static int mtrl_card_lowers_interpolator = 0x7f010040;
    public static int new_activity_exit_anim = 0x7f010041;
    /**
     * no_anim is 0x7f010000 plus 0x42, that is 66 past the start, making it the 67th field; the
     * same arithmetic locates any field here from its value alone.
     */
    public static int no_anim = 0x7f010042;
    /**
     * Value order follows declaration order, not name order: this torviria block spans 0x7f010043
     * to 0x7f010068, the originui_vcheckbox block then takes 0x7f010069 to 0x7f01007d, and only
     * after that do torviria names resume at 0x7f01007e.
     */
    public static int torviria_anim_fab_down_rom14_0 = 0x7f010043;
    public static int torviria_anim_fab_up_rom14_0 = 0x7f010044;
    public static int torviria_anim_touch_down_interpolator_rom13_0 = 0x7f010045;
    public static int torviria_anim_touch_up_interpolator_rom13_0 = 0x7f010046;
    public static int torviria_dialog_center_window_enter_interpolator_rom13_5 = 0x7f010047;
    public static int torviria_dialog_center_window_enter_interpolator_rom13_5_loading = 0x7f010048;
    public static int torviria_dialog_center_window_enter_interpolator_second_rom13_5 = 0x7f010049;
    public static int torviria_dialog_center_window_enter_rom_13_5 = 0x7f01004a;
    public static int torviria_dialog_center_window_enter_rom_13_5_loading = 0x7f01004b;
    public static int torviria_dialog_center_window_exit_interpolator_rom13_5 = 0x7f01004c;
    public static int torviria_dialog_center_window_exit_rom13_5 = 0x7f01004d;
    public static int torviria_dialog_center_window_exit_rom13_5_loading = 0x7f01004e;
    public static int torviria_dialog_center_window_interpolator_rom13_5 = 0x7f01004f;
    public static int torviria_dialog_menu_enter_interpolator_rom13_5 = 0x7f010050;
    public static int torviria_dialog_menu_enter_interpolator_rom14_0_ime = 0x7f010051;
    public static int torviria_dialog_menu_exit_interpolator_rom13_5 = 0x7f010052;
    public static int torviria_dialog_menu_exit_interpolator_rom14_0 = 0x7f010053;
    public static int torviria_dialog_menu_exit_interpolator_rom14_0_ime = 0x7f010054;
    public static int torviria_dialog_menu_exit_interpolator_rom14_0_ime_alpha = 0x7f010055;
    public static int torviria_dialog_menu_window_enter_rom13_5 = 0x7f010056;
    public static int torviria_dialog_menu_window_enter_rom14_0_ime = 0x7f010057;
    public static int torviria_dialog_menu_window_enter_special = 0x7f010058;
    public static int torviria_dialog_menu_window_enter_spring_back_interpolator_rom13_5 = 0x7f010059;
    public static int torviria_dialog_menu_window_exit_rom13_5 = 0x7f01005a;
    public static int torviria_dialog_menu_window_exit_rom14_0 = 0x7f01005b;
    public static int torviria_dialog_menu_window_exit_rom14_0_ime = 0x7f01005c;
    public static int torviria_dialog_menu_window_exit_special = 0x7f01005d;
    public static int torviria_dialog_menu_window_exit_spring_back_interpolator_rom13_5 = 0x7f01005e;
    public static int torviria_seekbar_popup_dismiss_rom14_0 = 0x7f01005f;
    public static int torviria_seekbar_popup_interpolator_rom14_0 = 0x7f010060;
    public static int torviria_seekbar_popup_show_rom14_0 = 0x7f010061;
    public static int torviria_seekbar_popup_view_dismiss_rom14_0 = 0x7f010062;
    public static int torviria_seekbar_popup_view_show_rom14_0 = 0x7f010063;
    public static int torviria_seekbar_shrink_interpolator_rom13_5 = 0x7f010064;
    public static int torviria_seekbar_strengthen_interpolator_rom13_5 = 0x7f010065;
    public static int torviria_seekbar_thumb_pressed_to_unpressed_thumb_animation = 0x7f010066;
    public static int torviria_seekbar_thumb_unpressed_to_pressed_thumb_0_animation = 0x7f010067;
    public static int torviria_seekbar_translate_interpolar_rom14_0 = 0x7f010068;
    /**
     * Twenty-one originui_vcheckbox fields sit here; 0x7d minus 0x69 is 20, plus one for the first
     * gives the 21 values they hold.
     */
    public static int originui_vcheckbox_013_046_024_10_interpolator = 0x7f010069;
    public static int originui_vcheckbox_013_0_0833_10_interpolator = 0x7f01006a;
    public static int originui_vcheckbox_0167_0167_0833_0833_interpolator = 0x7f01006b;
    public static int originui_vcheckbox_0167_0167_0833_10_interpolator = 0x7f01006c;
    public static int originui_vcheckbox_0167_0167_083_10_interpolator = 0x7f01006d;
    public static int originui_vcheckbox_0167_0_024_10_interpolator = 0x7f01006e;
    public static int originui_vcheckbox_0167_0_025_10_interpolator = 0x7f01006f;
    public static int originui_vcheckbox_0167_0_0833_10_interpolator = 0x7f010070;
    public static int originui_vcheckbox_017_0_025_10_interpolator = 0x7f010071;
    public static int originui_vcheckbox_017_0_0833_0793_interpolator = 0x7f010072;
    public static int originui_vcheckbox_017_0_0833_0833_interpolator = 0x7f010073;
    public static int originui_vcheckbox_017_0_0833_10_interpolator = 0x7f010074;
    public static int originui_vcheckbox_017_0_083_10_interpolator = 0x7f010075;
    public static int originui_vcheckbox_01_0001_0714_10_interpolator = 0x7f010076;
    public static int originui_vcheckbox_0248_0_0232_10_interpolator = 0x7f010077;
    public static int originui_vcheckbox_025_0173_025_10_interpolator = 0x7f010078;
    public static int originui_vcheckbox_028_04_02_10_interpolator = 0x7f010079;
    public static int originui_vcheckbox_028_0_024_10_interpolator = 0x7f01007a;
    public static int originui_vcheckbox_033_0_025_10_interpolator = 0x7f01007b;
    public static int originui_vcheckbox_033_0_067_10_interpolator = 0x7f01007c;
    public static int originui_vcheckbox_0_0_062_10_interpolator = 0x7f01007d;
    public static int torviria_vlinearmenu_anim_layout_touch_down_interpolator_rom13_5 = 0x7f01007e;
    public static int torviria_vlinearmenu_anim_layout_touch_up_interpolator_rom13_5 = 0x7f01007f;
    /**
     * Sixteen torviria_vlistpopupwindow fields follow as one stretch from 0x7f010080 to
     * 0x7f01008f: 0x8f minus 0x80 is 15, plus one gives 16, made up of six enter, six exit and
     * four interpolator names.
     */
    public static int torviria_vlistpopupwindow_window_enter_anim_up_center_anim_rom13_0 = 0x7f010080;
    public static int torviria_vlistpopupwindow_window_enter_anim_up_left_anim_rom13_0 = 0x7f010081;
    public static int torviria_vlistpopupwindow_window_enter_anim_up_right_anim_rom13_0 = 0x7f010082;
    public static int torviria_vlistpopupwindow_window_enter_down_center_anim_rom13_0 = 0x7f010083;
    public static int torviria_vlistpopupwindow_window_enter_down_left_anim_rom13_0 = 0x7f010084;
    public static int torviria_vlistpopupwindow_window_enter_down_right_anim_rom13_0 = 0x7f010085;
    public static int torviria_vlistpopupwindow_window_exit_anim_up_center_anim_rom13_0 = 0x7f010086;
    public static int torviria_vlistpopupwindow_window_exit_anim_up_left_anim_rom13_0 = 0x7f010087;
    public static int torviria_vlistpopupwindow_window_exit_anim_up_right_anim_rom13_0 = 0x7f010088;
    public static int torviria_vlistpopupwindow_window_exit_down_center_anim_rom13_0 = 0x7f010089;
    public static int torviria_vlistpopupwindow_window_exit_down_left_anim_rom13_0 = 0x7f01008a;
    public static int torviria_vlistpopupwindow_window_exit_down_right_anim_rom13_0 = 0x7f01008b;
    public static int torviria_vlistpopupwindow_window_interpolator_enter_alpha_rom13_0 = 0x7f01008c;
    public static int torviria_vlistpopupwindow_window_interpolator_enter_scale_rom13_0 = 0x7f01008d;
    public static int torviria_vlistpopupwindow_window_interpolator_enter_spring_scale_rom13_0 = 0x7f01008e;
    public static int torviria_vlistpopupwindow_window_interpolator_exit_alpha_scale_rom13_0 = 0x7f01008f;
    /**
     * The three torviria_vtoast fields hold 0x7f010090 to 0x7f010092, while toast_enter_anim and
     * toast_exit_anim below hold 0x7f01009b and 0x7f01009c, so these similar names carry different
     * values.
     */
    public static int torviria_vtoast_enter_anim_rom16_0 = 0x7f010090;
    public static int torviria_vtoast_exit_anim_rom16_0 = 0x7f010091;
    public static int torviria_vtoast_interpolator_rom16_0 = 0x7f010092;
    /**
     * The os2 fields occupy 0x7f010093 to 0x7f010095, directly after
     * torviria_vtoast_interpolator_rom16_0 at 0x7f010092.
     */
    public static int os2_bottom_dialog_in = 0x7f010093;
    public static int os2_bottom_dialog_out = 0x7f010094;
    public static int os2_interpolator_dialog_in = 0x7f010095;
    public static int pop_exit_no_anim = 0x7f010096;
    public static int preview_exit = 0x7f010097;
    public static int preview_fragment_anim_enter = 0x7f010098;
    public static int preview_fragment_anim_exit = 0x7f010099;
    public static int preview_fragment_no_anim_exit = 0x7f01009a;
    public static int toast_enter_anim = 0x7f01009b;
    public static int toast_exit_anim = 0x7f01009c;
    /**
     * tt_text_animation_x_in, tt_text_animation_y_in and tt_text_animation_y_out take 0x7f01009d
     * to 0x7f01009f in that order.
     */
    public static int tt_text_animation_x_in = 0x7f01009d;
    public static int tt_text_animation_y_in = 0x7f01009e;
    public static int tt_text_animation_y_out = 0x7f01009f;
    public static int ugc_dialog_fragment_slide_down = 0x7f0100a0;
    public static int ugc_dialog_fragment_slide_up = 0x7f0100a1;
    public static int v_fragment_enter = 0x7f0100a2;
    public static int v_fragment_exit = 0x7f0100a3;
    public static int v_fragment_pop_enter = 0x7f0100a4;
    public static int v_fragment_pop_exit = 0x7f0100a5;
    /**
     * Five vigour_dialog_input fields cover 0x7f0100a6 to 0x7f0100aa; the two fields after them
     * continue at 0x7f0100ab and 0x7f0100ac.
     */
    public static int vigour_dialog_input_enter_interpolator = 0x7f0100a6;
    public static int vigour_dialog_input_exit_interpolator = 0x7f0100a7;
    public static int vigour_dialog_input_exit_interpolator_alpha = 0x7f0100a8;
    public static int vigour_dialog_input_window_enter = 0x7f0100a9;
    public static int vigour_dialog_input_window_exit = 0x7f0100aa;
    public static int vivo_upgrade_vigour_anim_layout_touch_down_interpolator = 0x7f0100ab;
    public static int vivo_upgrade_vigour_anim_layout_touch_up_interpolator = 0x7f0100ac;
    public static int vv_share_bottom_sheet_slide_down = 0x7f0100ad;
    public static int vv_share_bottom_sheet_slide_up = 0x7f0100ae;
    /**
     * The three webview fields end the run at 0x7f0100b1; 0xb1 is 177, so the class holds 177 plus
     * 1, or 178, values, one for each field.
     */
    public static int webview_enter_anim = 0x7f0100af;
    public static int webview_enter_intepolator = 0x7f0100b0;
    public static int webview_enter_no_anim = 0x7f0100b1;

    /**
     * Empty and private, so no outside code can create an instance; the static fields get their
     * values when the class is initialized, with or without any instance.
     */
    private R$anim()
    {
    }
}
