/*
 * Holds integer identifiers for color resources, with one public static int field per name, for
 * Android code that asks for a color by resource ID. There are no methods and no logic; other code
 * reads the fields by name and gets back a plain int. The values rise by exactly one per field,
 * from 0x7f0605d6 on the first field to 0x7f0606c6 on the last, in the same order as the
 * ASCII-sorted names, so no two fields share a value. The fields are static but not final, so they
 * are shared mutable class state set when the class initializes, and every read fetches the
 * field's current value rather than a number copied into the reader's code.
 */
package com.vivo.baseplugin;

/**
 * A final class with only static fields, so nothing ties a value to an instance. The `$` in the
 * name is a legal Java identifier character and is part of the type's actual name. Callers must
 * reference it exactly as written, for example R$color.torviria_vlistitem_divider_color.
 */
public final class R$color
{
    /**
     * Each value follows Android's packed resource ID layout: the top byte (0x7f here) is the
     * package, the next byte (0x06) is the resource type, and the low 16 bits are the entry index.
     * For this first field the entry index is 0x05d6, which is 1494. Because the fields are not
     * final, they are not compile-time constants: a switch statement cannot use them as case
     * labels, and a reader that compares against one must load the field at run time.
     */
    public static int torviria_vfeedback_menu_linearlayout_divider_color_rom15_0 = 0x7f0605d6;
    public static int torviria_vfeedback_menu_scrollbar_thumbDrawable_color_rom13_5 = 0x7f0605d7;
    public static int torviria_vfeedback_menu_second_item_background_rom15_0 = 0x7f0605d8;
    public static int torviria_vfeedback_menu_second_item_highlight_background_rom15_0 = 0x7f0605d9;
    public static int torviria_vfeedback_menu_second_item_highlight_text_color_rom15_0 = 0x7f0605da;
    public static int torviria_vfeedback_menu_second_item_normal_text_color_light_rom15_0 = 0x7f0605db;
    /**
     * The names starting with torviria_vigour_ continue the same sequence without a gap. The hint
     * text color pair on this line and the next differ only in the suffix, rom13_5 versus rom15_0,
     * and they get adjacent IDs 0x7f0605dc and 0x7f0605dd. Nothing in this class picks one suffix
     * over another, so choosing the right variant is up to whichever code reads the field.
     */
    public static int torviria_vigour_preference_edit_hint_text_color_rom13_5 = 0x7f0605dc;
    public static int torviria_vigour_preference_edit_hint_text_color_rom15_0 = 0x7f0605dd;
    public static int torviria_vigour_preference_edit_text_bottom_line_rom13_5 = 0x7f0605de;
    public static int torviria_vigour_preference_edit_text_bottom_line_rom16_0 = 0x7f0605df;
    /**
     * This is one of the few names in this stretch with no trailing version-style suffix. It still
     * takes its slot in the sorted sequence (0x7f0605e0), because placement follows the full name
     * string and not the presence of a suffix.
     */
    public static int torviria_vigour_white_disabled_material = 0x7f0605e0;
    public static int torviria_vlinearmenu_background_color_card_rom15_0 = 0x7f0605e1;
    public static int torviria_vlinearmenu_background_color_rom13_5 = 0x7f0605e2;
    public static int torviria_vlinearmenu_background_color_rom15_0 = 0x7f0605e3;
    public static int torviria_vlinearmenu_background_color_vos5_0 = 0x7f0605e4;
    public static int torviria_vlinearmenu_background_stroke_color_rom13_5 = 0x7f0605e5;
    public static int torviria_vlinearmenu_background_stroke_color_rom15_0 = 0x7f0605e6;
    public static int torviria_vlinearmenu_background_stroke_color_rom16_0 = 0x7f0605e7;
    public static int torviria_vlinearmenu_background_stroke_color_vos5_0 = 0x7f0605e8;
    public static int torviria_vlinearmenu_background_stroke_color_vos6_0 = 0x7f0605e9;
    public static int torviria_vlinearmenu_float_background_color_rom16_0 = 0x7f0605ea;
    public static int torviria_vlinearmenu_icon_normal_rom13_5 = 0x7f0605eb;
    public static int torviria_vlinearmenu_icon_normal_rom15_0 = 0x7f0605ec;
    public static int torviria_vlinearmenu_icon_spot_shadow_rom13_5 = 0x7f0605ed;
    public static int torviria_vlinearmenu_icon_spot_shadow_rom15_0 = 0x7f0605ee;
    public static int torviria_vlinearmenu_item_dim_layer_end_color_rom13_5 = 0x7f0605ef;
    public static int torviria_vlinearmenu_tabletpad_background_color_rom13_5 = 0x7f0605f0;
    public static int torviria_vlinearmenu_tabletpad_background_stroke_color_rom13_5 = 0x7f0605f1;
    public static int torviria_vlinearmenu_tabletpad_background_stroke_color_rom15_0 = 0x7f0605f2;
    public static int torviria_vlinearmenu_text_normal_rom13_5 = 0x7f0605f3;
    public static int torviria_vlinearmenu_text_normal_rom15_0 = 0x7f0605f4;
    /**
     * torviria_vlist_ sorts ahead of torviria_vlistitem_ because "_" (0x5F) is lower than "i"
     * (0x69) in ASCII. That is why this single field, 0x7f0605f5, sits just before the list-item
     * block. If a name is added or renamed, its position and every later ID can move, so code must
     * never store these numbers in place of the field names.
     */
    public static int torviria_vlist_text_type_color_rom13_0 = 0x7f0605f5;
    public static int torviria_vlistitem_arrow_color_accessbility_vos7_0 = 0x7f0605f6;
    public static int torviria_vlistitem_arrow_color_rom13_0 = 0x7f0605f7;
    public static int torviria_vlistitem_arrow_color_rom15_0 = 0x7f0605f8;
    public static int torviria_vlistitem_arrow_color_rom16_0 = 0x7f0605f9;
    public static int torviria_vlistitem_arrow_color_vos7_0 = 0x7f0605fa;
    public static int torviria_vlistitem_badge_color_rom13_0 = 0x7f0605fb;
    public static int torviria_vlistitem_badge_color_rom14_0 = 0x7f0605fc;
    public static int torviria_vlistitem_content_title_color_rom13_0 = 0x7f0605fd;
    public static int torviria_vlistitem_content_title_color_rom14_0 = 0x7f0605fe;
    public static int torviria_vlistitem_content_title_color_rom16_0 = 0x7f0605ff;
    public static int torviria_vlistitem_divider_color = 0x7f060600;
    public static int torviria_vlistitem_heading_content_title_color_rom13_0 = 0x7f060601;
    public static int torviria_vlistitem_heading_title_color_rom13_0 = 0x7f060602;
    public static int torviria_vlistitem_heading_title_color_rom15_0 = 0x7f060603;
    public static int torviria_vlistitem_heading_title_color_rom16_0 = 0x7f060604;
    public static int torviria_vlistitem_subtitle_color_rom13_0 = 0x7f060605;
    public static int torviria_vlistitem_subtitle_color_rom16_0 = 0x7f060606;
    public static int torviria_vlistitem_summary_color_pad_rom13_0 = 0x7f060607;
    public static int torviria_vlistitem_summary_color_rom13_0 = 0x7f060608;
    public static int torviria_vlistitem_summary_color_rom15_0 = 0x7f060609;
    public static int torviria_vlistitem_summary_color_rom16_0 = 0x7f06060a;
    public static int torviria_vlistitem_summary_color_vos7_0 = 0x7f06060b;
    public static int torviria_vlistitem_text_type_color_normal_rom13_0 = 0x7f06060c;
    public static int torviria_vlistitem_text_type_color_normal_rom15_0 = 0x7f06060d;
    public static int torviria_vlistitem_text_type_color_pressed_rom13_0 = 0x7f06060e;
    public static int torviria_vlistpopupwindow_group_divider_color_rom13_0 = 0x7f06060f;
    public static int torviria_vlistpopupwindow_group_divider_color_rom15_0 = 0x7f060610;
    public static int torviria_vlistpopupwindow_item_background_selector_color_noglobaltheme_rom13_0 = 0x7f060611;
    public static int torviria_vlistpopupwindow_item_background_selector_color_noglobaltheme_rom15_0 = 0x7f060612;
    public static int torviria_vlistpopupwindow_item_background_selector_color_rom13_0 = 0x7f060613;
    public static int torviria_vlistpopupwindow_item_mark_color_rom13_5 = 0x7f060614;
    public static int torviria_vlistpopupwindow_item_normal_text_color_light_rom13_0 = 0x7f060615;
    public static int torviria_vlistpopupwindow_item_normal_text_color_light_rom15_0 = 0x7f060616;
    public static int torviria_vlistpopupwindow_menu_background_rom13_0 = 0x7f060617;
    public static int torviria_vlistpopupwindow_menu_background_rom15_0 = 0x7f060618;
    public static int torviria_vlistpopupwindow_normal_group_divider_color_rom15_0 = 0x7f060619;
    public static int torviria_vlistpopupwindow_popup_background_shadow_color_rom13_0 = 0x7f06061a;
    public static int torviria_vlistpopupwindow_popup_background_shadow_color_rom15_0 = 0x7f06061b;
    public static int torviria_vlistpopupwindow_scrollbar_thumbDrawable_color_rom13_5 = 0x7f06061c;
    /**
     * The torviria_vmoveboolbutton_ fields come as begin/end pairs for bg, ring and thumb, each
     * pair on consecutive IDs, for example 0x7f06061d and 0x7f06061e. The two globaltheme
     * loadingColor entries sit between the bg and ring pairs only because of where their names
     * fall in alphabetical order.
     */
    public static int torviria_vmoveboolbutton_bg_begin_color_rom13_5 = 0x7f06061d;
    public static int torviria_vmoveboolbutton_bg_end_color_rom13_5 = 0x7f06061e;
    public static int torviria_vmoveboolbutton_globaltheme_loadingColor_rom14_0 = 0x7f06061f;
    public static int torviria_vmoveboolbutton_globaltheme_loadingColor_vos5_0 = 0x7f060620;
    public static int torviria_vmoveboolbutton_ring_begin_color_rom13_5 = 0x7f060621;
    public static int torviria_vmoveboolbutton_ring_end_color_rom13_5 = 0x7f060622;
    public static int torviria_vmoveboolbutton_thumb_begin_color_rom13_5 = 0x7f060623;
    public static int torviria_vmoveboolbutton_thumb_end_color_rom13_5 = 0x7f060624;
    /**
     * These four torviria_vpoppush_ names carry no suffix at all. They occupy 0x7f060625 to
     * 0x7f060628, in the order background, main, shadow, sub, which is plain alphabetical order of
     * the part after the prefix.
     */
    public static int torviria_vpoppush_background_color = 0x7f060625;
    public static int torviria_vpoppush_main_text_color = 0x7f060626;
    public static int torviria_vpoppush_shadow_color = 0x7f060627;
    public static int torviria_vpoppush_sub_text_color = 0x7f060628;
    /**
     * The torviria_vprogressbar_ entries all end in fos14_0, a suffix that appears nowhere else in
     * this class. The circle entry comes first and the three horizontal entries follow in
     * alphabetical order, giving IDs 0x7f060629 through 0x7f06062c.
     */
    public static int torviria_vprogressbar_circle_color_fos14_0 = 0x7f060629;
    public static int torviria_vprogressbar_horizontal_background_fos14_0 = 0x7f06062a;
    public static int torviria_vprogressbar_horizontal_progress_fos14_0 = 0x7f06062b;
    public static int torviria_vprogressbar_horizontal_second_fos14_0 = 0x7f06062c;
    public static int torviria_vrecyclerview_item_high_light_background_rom13_5 = 0x7f06062d;
    public static int torviria_vrecyclerview_item_high_light_background_rom15_0 = 0x7f06062e;
    /**
     * In the torviria_vscrollbar_ block, fastThumbDrawable sorts before popupView, which sorts
     * before thumbDrawable, on the first differing letter (f, p, t). Uppercase letters inside a
     * name, as in "Drawable", only affect order against other names that match up to that point.
     */
    public static int torviria_vscrollbar_fastThumbDrawable_color_rom13_5 = 0x7f06062f;
    public static int torviria_vscrollbar_fastThumbDrawable_color_vos6_0 = 0x7f060630;
    public static int torviria_vscrollbar_popupView_text_color_rom13_5 = 0x7f060631;
    public static int torviria_vscrollbar_popupView_text_color_special_rom14_0 = 0x7f060632;
    public static int torviria_vscrollbar_popupView_text_color_vos6_0 = 0x7f060633;
    public static int torviria_vscrollbar_thumbDrawable_color_rom13_5 = 0x7f060634;
    public static int torviria_vscrollbar_thumbDrawable_color_rom16_0 = 0x7f060635;
    public static int torviria_vscrollbar_thumbDrawable_color_vos6_0 = 0x7f060636;
    /**
     * torviria_vsearchview2_ sorts ahead of torviria_vsearchview_2_ because "2" (0x32) is lower
     * than "_" (0x5F). The two prefixes are different strings, so their fields are separate IDs
     * that happen to be neighbours (0x7f060637, 0x7f060638, then 0x7f060639 onward). The search
     * view fields continue to 0x7f060651, 27 entries in all.
     */
    public static int torviria_vsearchview2_back_icon_color_rom13_5 = 0x7f060637;
    public static int torviria_vsearchview2_back_icon_color_rom16_0 = 0x7f060638;
    public static int torviria_vsearchview_2_content_background_color_rom13_0 = 0x7f060639;
    public static int torviria_vsearchview_2_content_background_color_rom16_0 = 0x7f06063a;
    public static int torviria_vsearchview_2_content_stroke_color_rom16_0 = 0x7f06063b;
    public static int torviria_vsearchview_2_right_button_color_rom13_0 = 0x7f06063c;
    public static int torviria_vsearchview_back_icon_color_vos5_0 = 0x7f06063d;
    public static int torviria_vsearchview_back_icon_color_vos6_0 = 0x7f06063e;
    public static int torviria_vsearchview_back_icon_color_vos7_0 = 0x7f06063f;
    public static int torviria_vsearchview_bg_card_style_color_rom13_0 = 0x7f060640;
    public static int torviria_vsearchview_bg_color_rom13_0 = 0x7f060641;
    /**
     * The two category_button names have no suffix, while the entries around them end in rom13_0.
     * They still fit the sequence at 0x7f060642 and 0x7f060643, because ordering is decided by "c"
     * against "b" and "d" in the surrounding names.
     */
    public static int torviria_vsearchview_category_button_fill_color = 0x7f060642;
    public static int torviria_vsearchview_category_button_text_color = 0x7f060643;
    public static int torviria_vsearchview_divider_color_rom13_0 = 0x7f060644;
    public static int torviria_vsearchview_edit_text_color_rom13_0 = 0x7f060645;
    public static int torviria_vsearchview_highlight_inverse_light_rom13_0 = 0x7f060646;
    public static int torviria_vsearchview_hint_text_color_rom13_0 = 0x7f060647;
    public static int torviria_vsearchview_indicator_high_text_color_vos6_0 = 0x7f060648;
    public static int torviria_vsearchview_result_background_dark_rom13_0 = 0x7f060649;
    public static int torviria_vsearchview_result_background_light_rom13_0 = 0x7f06064a;
    public static int torviria_vsearchview_right_button_color_rom13_0 = 0x7f06064b;
    public static int torviria_vsearchview_right_button_line_rom13_0 = 0x7f06064c;
    public static int torviria_vsearchview_right_button_line_rom14_0 = 0x7f06064d;
    public static int torviria_vsearchview_search_content_line_rom13_0 = 0x7f06064e;
    public static int torviria_vsearchview_search_content_line_rom14_0 = 0x7f06064f;
    public static int torviria_vsearchview_search_indicator_rom13_0 = 0x7f060650;
    public static int torviria_vsearchview_text_cursor_color_rom13_0 = 0x7f060651;
    /**
     * A single name holds a single ID; the torviria_vseekbar_ and torviria_vsmartrefresh_ groups
     * simply continue the count at 0x7f060652 through 0x7f060658. The smartrefresh text color
     * appears twice with different suffixes, and each variant gets its own entry.
     */
    public static int torviria_vseekbar_toast_color_rom14_0 = 0x7f060652;
    public static int torviria_vseekbar_toast_color_rom15_0 = 0x7f060653;
    public static int torviria_vsmartrefresh_center_button_color_rom15_0 = 0x7f060654;
    public static int torviria_vsmartrefresh_center_text_color_rom15_0 = 0x7f060655;
    public static int torviria_vsmartrefresh_center_text_color_rom16_0 = 0x7f060656;
    public static int torviria_vsmartrefresh_progressbar_indicator_color_rom15_0 = 0x7f060657;
    public static int torviria_vsmartrefresh_progressbar_thickness_color_rom15_0 = 0x7f060658;
    public static int torviria_vsnackbar_action_text_color_rom13_5 = 0x7f060659;
    public static int torviria_vsnackbar_action_text_color_rom15_0 = 0x7f06065a;
    public static int torviria_vsnackbar_action_text_color_rom16_0 = 0x7f06065b;
    public static int torviria_vsnackbar_background_color_rom13_5 = 0x7f06065c;
    /**
     * This name uses rom_16_0 with an underscore where its neighbours use rom13_5 or rom16_0.
     * Because "_" sorts above every digit but below "v", it lands after rom13_5 and before vos6_0,
     * at 0x7f06065d. A lookup that builds or expects the form rom16_0 would not match this field's
     * name.
     */
    public static int torviria_vsnackbar_background_color_rom_16_0 = 0x7f06065d;
    public static int torviria_vsnackbar_background_color_vos6_0 = 0x7f06065e;
    public static int torviria_vsnackbar_background_color_vos7_0 = 0x7f06065f;
    public static int torviria_vsnackbar_background_stroke_color_rom13_5 = 0x7f060660;
    public static int torviria_vsnackbar_background_stroke_color_rom16_0 = 0x7f060661;
    public static int torviria_vsnackbar_background_stroke_color_vos6_0 = 0x7f060662;
    public static int torviria_vsnackbar_secondary_text_color_rom13_5 = 0x7f060663;
    public static int torviria_vsnackbar_text_color_rom13_5 = 0x7f060664;
    public static int torviria_vsnackbar_text_color_rom16_0 = 0x7f060665;
    /**
     * The torviria_vtablayout_ group is the largest block here, running from 0x7f060666 to
     * 0x7f060681, which is 28 entries. The three border_inner_stroke names have no version suffix;
     * "dark_side" and "dark_side2" differ only by the trailing digit and receive consecutive IDs
     * 0x7f06066b and 0x7f06066c.
     */
    public static int torviria_vtablayout_bg_card_color_rom13_0 = 0x7f060666;
    public static int torviria_vtablayout_bg_color_rom13_0 = 0x7f060667;
    public static int torviria_vtablayout_bg_color_vos5_0 = 0x7f060668;
    public static int torviria_vtablayout_bg_color_vos6_0 = 0x7f060669;
    public static int torviria_vtablayout_bg_color_vos7_0 = 0x7f06066a;
    public static int torviria_vtablayout_border_inner_stroke_color_dark_side = 0x7f06066b;
    public static int torviria_vtablayout_border_inner_stroke_color_dark_side2 = 0x7f06066c;
    public static int torviria_vtablayout_border_inner_stroke_color_light_side = 0x7f06066d;
    public static int torviria_vtablayout_button_item_normal_color_rom15_0 = 0x7f06066e;
    public static int torviria_vtablayout_button_item_normal_text_color_rom15_0 = 0x7f06066f;
    public static int torviria_vtablayout_button_item_select_color_rom15_0 = 0x7f060670;
    public static int torviria_vtablayout_divider_color_rom13_0 = 0x7f060671;
    public static int torviria_vtablayout_icon_bg_color_rom13_0 = 0x7f060672;
    public static int torviria_vtablayout_icon_bg_color_rom15_0 = 0x7f060673;
    public static int torviria_vtablayout_icon_bg_mask_color_rom13_0 = 0x7f060674;
    public static int torviria_vtablayout_icon_fill_color_rom16_0 = 0x7f060675;
    public static int torviria_vtablayout_item_indicator_color_rom13_0 = 0x7f060676;
    public static int torviria_vtablayout_item_normal_color_rom13_0 = 0x7f060677;
    public static int torviria_vtablayout_item_normal_color_rom15_0 = 0x7f060678;
    public static int torviria_vtablayout_item_segment_indicator_color_rom13_0 = 0x7f060679;
    public static int torviria_vtablayout_item_select_color_rom13_0 = 0x7f06067a;
    public static int torviria_vtablayout_item_select_color_rom15_0 = 0x7f06067b;
    public static int torviria_vtablayout_item_select_color_rom16_0 = 0x7f06067c;
    public static int torviria_vtablayout_segment_back_color_rom13_0 = 0x7f06067d;
    public static int torviria_vtablayout_segment_item_normal_color_rom15_0 = 0x7f06067e;
    public static int torviria_vtablayout_segment_item_select_color_rom15_0 = 0x7f06067f;
    public static int torviria_vtablayout_tab_item_color_rom13_0 = 0x7f060680;
    public static int torviria_vtablayout_tab_segment_item_color_rom13_0 = 0x7f060681;
    public static int torviria_vtipspopupwindow_background_color_dark_rom13_5 = 0x7f060682;
    public static int torviria_vtipspopupwindow_background_color_dark_vos6_0 = 0x7f060683;
    public static int torviria_vtipspopupwindow_background_color_rom13_5 = 0x7f060684;
    public static int torviria_vtipspopupwindow_background_color_vos6_0 = 0x7f060685;
    public static int torviria_vtipspopupwindow_help_background_color_rom14_0 = 0x7f060686;
    public static int torviria_vtipspopupwindow_help_btn_color_rom14_0 = 0x7f060687;
    public static int torviria_vtipspopupwindow_help_btn_color_rom15_0 = 0x7f060688;
    public static int torviria_vtipspopupwindow_help_btn_color_vos6_0 = 0x7f060689;
    public static int torviria_vtipspopupwindow_help_close_color_rom14_0 = 0x7f06068a;
    public static int torviria_vtipspopupwindow_help_stroke_color_rom_14_0 = 0x7f06068b;
    public static int torviria_vtipspopupwindow_help_text_color_rom14_0 = 0x7f06068c;
    public static int torviria_vtipspopupwindow_scrollbar_thumbDrawable_color_rom13_0 = 0x7f06068d;
    public static int torviria_vtipspopupwindow_scrollbar_thumbDrawable_color_vos6_0 = 0x7f06068e;
    public static int torviria_vtipspopupwindow_text_color_rom13_5 = 0x7f06068f;
    public static int torviria_vtipspopupwindow_text_color_vos6_0 = 0x7f060690;
    public static int torviria_vtipspopupwindow_tool_background_color_rom14_0 = 0x7f060691;
    public static int torviria_vtipspopupwindow_tool_close_color_rom14_0 = 0x7f060692;
    public static int torviria_vtipspopupwindow_tool_shadow_color_rom_14_0 = 0x7f060693;
    public static int torviria_vtipspopupwindow_tool_text_color_rom14_0 = 0x7f060694;
    /**
     * The torviria_vtoast_ entries run 0x7f060695 to 0x7f06069a. Most end in rom13_5; the
     * secondary text color also has a rom16_0 variant at the next ID, 0x7f060699.
     */
    public static int torviria_vtoast_background_color_rom13_5 = 0x7f060695;
    public static int torviria_vtoast_background_stroke_color_rom13_5 = 0x7f060696;
    public static int torviria_vtoast_image_line_color_rom13_5 = 0x7f060697;
    public static int torviria_vtoast_secondary_text_color_rom13_5 = 0x7f060698;
    public static int torviria_vtoast_secondary_text_color_rom16_0 = 0x7f060699;
    public static int torviria_vtoast_text_color_rom13_5 = 0x7f06069a;
    /**
     * The torviria_vtoolbar_ names combine black or white style, an optional nonight marker, an
     * optional cardstyle marker and a version suffix. Every combination present is a separate
     * field with its own ID. Sorting compares the first differing word, so "black" entries precede
     * "white" ones and "cardstyle" precedes "rom" within each style.
     */
    public static int torviria_vtoolbar_background_color_black_style_nonight_cardstyle_rom15_0 = 0x7f06069b;
    public static int torviria_vtoolbar_background_color_black_style_nonight_rom15_0 = 0x7f06069c;
    public static int torviria_vtoolbar_background_color_black_style_rom15_0 = 0x7f06069d;
    public static int torviria_vtoolbar_background_color_white_style_nonight_cardstyle_rom15_0 = 0x7f06069e;
    public static int torviria_vtoolbar_background_color_white_style_nonight_rom15_0 = 0x7f06069f;
    public static int torviria_vtoolbar_background_color_white_style_rom15_0 = 0x7f0606a0;
    public static int torviria_vtoolbar_circle_color_black_style_nonight_rom14_0 = 0x7f0606a1;
    public static int torviria_vtoolbar_circle_color_black_style_nonight_rom15_0 = 0x7f0606a2;
    public static int torviria_vtoolbar_circle_color_black_style_rom14_0 = 0x7f0606a3;
    public static int torviria_vtoolbar_circle_color_black_style_rom15_0 = 0x7f0606a4;
    public static int torviria_vtoolbar_circle_color_white_style_nonight_rom14_0 = 0x7f0606a5;
    public static int torviria_vtoolbar_circle_color_white_style_nonight_rom15_0 = 0x7f0606a6;
    public static int torviria_vtoolbar_circle_color_white_style_rom14_0 = 0x7f0606a7;
    public static int torviria_vtoolbar_circle_color_white_style_rom15_0 = 0x7f0606a8;
    public static int torviria_vtoolbar_divider_color_black_style_nonight_rom13_5 = 0x7f0606a9;
    public static int torviria_vtoolbar_divider_color_black_style_nonight_rom15_0 = 0x7f0606aa;
    public static int torviria_vtoolbar_divider_color_black_style_nonight_vos5_0 = 0x7f0606ab;
    public static int torviria_vtoolbar_divider_color_black_style_nonight_vos6_0 = 0x7f0606ac;
    /**
     * These four divider colors have no style word, yet they sit between the black_style and
     * white_style divider variants. That is because "r" and "v" at this position sort after "b"
     * and before "w".
     */
    public static int torviria_vtoolbar_divider_color_rom13_5 = 0x7f0606ad;
    public static int torviria_vtoolbar_divider_color_rom15_0 = 0x7f0606ae;
    public static int torviria_vtoolbar_divider_color_vos5_0 = 0x7f0606af;
    public static int torviria_vtoolbar_divider_color_vos6_0 = 0x7f0606b0;
    public static int torviria_vtoolbar_divider_color_white_style_nonight_rom13_5 = 0x7f0606b1;
    public static int torviria_vtoolbar_divider_color_white_style_nonight_rom15_0 = 0x7f0606b2;
    public static int torviria_vtoolbar_divider_color_white_style_nonight_vos5_0 = 0x7f0606b3;
    public static int torviria_vtoolbar_divider_color_white_style_nonight_vos6_0 = 0x7f0606b4;
    public static int torviria_vtoolbar_divider_color_white_style_rom13_5 = 0x7f0606b5;
    public static int torviria_vtoolbar_divider_color_white_style_rom15_0 = 0x7f0606b6;
    public static int torviria_vtoolbar_divider_color_white_style_vos5_0 = 0x7f0606b7;
    public static int torviria_vtoolbar_divider_color_white_style_vos6_0 = 0x7f0606b8;
    public static int torviria_vtoolbar_horizontal_line_color_black_style_nonight_rom13_5 = 0x7f0606b9;
    public static int torviria_vtoolbar_horizontal_line_color_light_rom13_5 = 0x7f0606ba;
    public static int torviria_vtoolbar_horizontal_line_color_white_style_nonight_rom13_5 = 0x7f0606bb;
    public static int torviria_vtoolbar_horizontal_line_color_white_style_rom13_5 = 0x7f0606bc;
    public static int torviria_vtoolbar_menu_icon_color_black_style_nonight_rom13_5 = 0x7f0606bd;
    public static int torviria_vtoolbar_menu_icon_color_black_style_nonight_rom15_0 = 0x7f0606be;
    public static int torviria_vtoolbar_menu_icon_color_black_style_nonight_rom16_0 = 0x7f0606bf;
    public static int torviria_vtoolbar_menu_icon_color_black_style_nonight_vos5_0 = 0x7f0606c0;
    /**
     * The plain menu_icon_color variants follow the black_style_nonight ones and precede the
     * white_style_nonight ones, again by alphabetical order at the first differing character. They
     * occupy 0x7f0606c1 through 0x7f0606c4.
     */
    public static int torviria_vtoolbar_menu_icon_color_rom13_5 = 0x7f0606c1;
    public static int torviria_vtoolbar_menu_icon_color_rom15_0 = 0x7f0606c2;
    public static int torviria_vtoolbar_menu_icon_color_rom16_0 = 0x7f0606c3;
    public static int torviria_vtoolbar_menu_icon_color_vos5_0 = 0x7f0606c4;
    public static int torviria_vtoolbar_menu_icon_color_white_style_nonight_rom13_5 = 0x7f0606c5;
    public static int torviria_vtoolbar_menu_icon_color_white_style_nonight_rom15_0 = 0x7f0606c6;
}
