/*
 * Maps color resource names to integer identifiers, one public static int field per name, in a
 * class with no behavior of its own. An identifier only names a color; getting the color means
 * passing the identifier to an Android resource lookup such as Resources.getColor, so no field
 * here holds a color value. The 290 fields hold consecutive values, each one greater than the
 * field before it, running from 0x7f06093d to 0x7f060a5e. There is no shared state beyond the
 * fields and no required call order, since class initialization assigns every value before the
 * first read completes.
 */
package com.vivo.preview_module;

/**
 * Being final with only a private constructor, the class can be neither subclassed nor
 * instantiated, so it acts purely as a namespace. Every lookup goes through the class name, as in
 * R$color.white, and reads a static field directly.
 */
public final class R$color
{
    /**
     * The fields are static but not final, so none is a compile-time constant. Each read fetches
     * the field's value at run time instead of a value copied into the calling code, and no field
     * can serve as a switch case label, because that needs a constant expression. Numbering starts
     * here at 0x7f06093d.
     */
    public static int vivo_magazine_text_color_pink_dark = 0x7f06093d;
    /**
     * Each value follows from its position: the field k places after the first holds 0x7f06093d +
     * k. For example, k = 24 gives 0x7f06093d + 0x18 = 0x7f060955, which is the value of the field
     * ending _white a few entries below.
     */
    public static int vivo_magazine_text_shadow_color = 0x7f06093e;
    public static int vivo_magazine_textsize = 0x7f06093f;
    public static int vivo_magazine_time_magazine_button = 0x7f060940;
    public static int vivo_magazine_title_bottom_divider = 0x7f060941;
    public static int vivo_magazine_un_slide_up_ad_title_dark_text_color = 0x7f060942;
    public static int vivo_magazine_update_image_text_color = 0x7f060943;
    public static int vivo_magazine_update_progress_color = 0x7f060944;
    /**
     * A suffix such as _os12 makes a separate field with its own identifier. Nothing in this class
     * ties it to the name without the suffix, so code that wants that variant must name this field
     * explicitly.
     */
    public static int vivo_magazine_update_progress_color_os12 = 0x7f060945;
    public static int vivo_magazine_upslide_column_divider_line_color = 0x7f060946;
    public static int vivo_magazine_user_service_icon_color = 0x7f060947;
    public static int vivo_magazine_video_media_name = 0x7f060948;
    public static int vivo_magazine_video_unlock_setting_tag_background = 0x7f060949;
    public static int vivo_magazine_wall_using_text_color = 0x7f06094a;
    public static int vivo_magazine_wallpaper_detail_background_color = 0x7f06094b;
    public static int vivo_magazine_wallpaper_detail_media_num_color = 0x7f06094c;
    public static int vivo_magazine_wallpaper_detail_title_color = 0x7f06094d;
    public static int vivo_magazine_wallpaper_dislike_item_bg_color = 0x7f06094e;
    public static int vivo_magazine_wallpaper_dislike_item_text_color = 0x7f06094f;
    public static int vivo_magazine_wallpaper_placeholder_color = 0x7f060950;
    public static int vivo_magazine_wallpaper_tab_color = 0x7f060951;
    public static int vivo_magazine_web_loading_text = 0x7f060952;
    public static int vivo_magazine_webview_corner = 0x7f060953;
    public static int vivo_magazine_webview_title_color = 0x7f060954;
    public static int vivo_magazine_white = 0x7f060955;
    /**
     * Two fields with nearly the same name, such as this pair differing only by _alpha, get
     * adjacent but distinct values, 0x7f060956 and 0x7f060957. Swapping one name for the other in
     * calling code therefore selects a different resource, with no compile error.
     */
    public static int vivo_preview_magazine_tab_text_color = 0x7f060956;
    public static int vivo_preview_magazine_tab_text_color_alpha = 0x7f060957;
    /**
     * Digits and letters in a field name have no bearing on its value. The field ending 0F77FF
     * holds 0x7f06095a, which is set only by its place in the sequence and not by the characters
     * in its name.
     */
    public static int vivo_upgrade_00_FFF = 0x7f060958;
    public static int vivo_upgrade_0A_000 = 0x7f060959;
    public static int vivo_upgrade_0F77FF = 0x7f06095a;
    public static int vivo_upgrade_0F_000 = 0x7f06095b;
    public static int vivo_upgrade_0F_FFF = 0x7f06095c;
    public static int vivo_upgrade_1A1A1A = 0x7f06095d;
    public static int vivo_upgrade_1A_000 = 0x7f06095e;
    public static int vivo_upgrade_1A_579CF8 = 0x7f06095f;
    public static int vivo_upgrade_1A_FFF = 0x7f060960;
    public static int vivo_upgrade_1E1E1E = 0x7f060961;
    public static int vivo_upgrade_1f000000 = 0x7f060962;
    public static int vivo_upgrade_282828 = 0x7f060963;
    public static int vivo_upgrade_2A72FF = 0x7f060964;
    public static int vivo_upgrade_33000000 = 0x7f060965;
    /**
     * Short and long suffixes are distinct names, so the field ending _333 and the one ending
     * _4D_333 are unrelated entries with different values, 0x7f060966 and 0x7f06096b.
     */
    public static int vivo_upgrade_333 = 0x7f060966;
    public static int vivo_upgrade_3D3D3D = 0x7f060967;
    public static int vivo_upgrade_3D_579CF8 = 0x7f060968;
    public static int vivo_upgrade_45_FFF = 0x7f060969;
    public static int vivo_upgrade_4DFFFFFF = 0x7f06096a;
    public static int vivo_upgrade_4D_333 = 0x7f06096b;
    public static int vivo_upgrade_4D_456FFF = 0x7f06096c;
    public static int vivo_upgrade_4D_668BDD = 0x7f06096d;
    public static int vivo_upgrade_579CF8 = 0x7f06096e;
    public static int vivo_upgrade_59_FFF = 0x7f06096f;
    public static int vivo_upgrade_5C81FF = 0x7f060970;
    public static int vivo_upgrade_668BDD = 0x7f060971;
    public static int vivo_upgrade_66_000 = 0x7f060972;
    public static int vivo_upgrade_999 = 0x7f060973;
    public static int vivo_upgrade_99_000 = 0x7f060974;
    public static int vivo_upgrade_99_FFF = 0x7f060975;
    public static int vivo_upgrade_AAA = 0x7f060976;
    public static int vivo_upgrade_B2B2B2 = 0x7f060977;
    public static int vivo_upgrade_BFBFBF = 0x7f060978;
    public static int vivo_upgrade_CBCBCB = 0x7f060979;
    public static int vivo_upgrade_D1D1D1 = 0x7f06097a;
    public static int vivo_upgrade_DE_FFF = 0x7f06097b;
    public static int vivo_upgrade_E02020 = 0x7f06097c;
    public static int vivo_upgrade_E13939 = 0x7f06097d;
    public static int vivo_upgrade_E4E4E4 = 0x7f06097e;
    public static int vivo_upgrade_E5E5E5 = 0x7f06097f;
    public static int vivo_upgrade_E6E6E6 = 0x7f060980;
    public static int vivo_upgrade_E6_0F77FF = 0x7f060981;
    public static int vivo_upgrade_E6_579CF8 = 0x7f060982;
    public static int vivo_upgrade_E6_F55353 = 0x7f060983;
    public static int vivo_upgrade_E6_FFF = 0x7f060984;
    public static int vivo_upgrade_EBEBEB = 0x7f060985;
    public static int vivo_upgrade_F2F2F2 = 0x7f060986;
    public static int vivo_upgrade_F55353 = 0x7f060987;
    public static int vivo_upgrade_FFD45E = 0x7f060988;
    /**
     * Names are ordered by character code, which puts uppercase letters before lowercase ones and
     * digits before both. That is why the field ending OF_000, with a capital letter O, sits after
     * FFD45E and before black.
     */
    public static int vivo_upgrade_OF_000 = 0x7f060989;
    public static int vivo_upgrade_black = 0x7f06098a;
    public static int vivo_upgrade_blue = 0x7f06098b;
    /**
     * Names ending _day, _night and _day_night are three separate fields with three identifiers.
     * This class does not link them, so choosing among them is left to the code that reads them.
     */
    public static int vivo_upgrade_checkbox_text_color_day = 0x7f06098c;
    public static int vivo_upgrade_checkbox_text_color_day_night = 0x7f06098d;
    public static int vivo_upgrade_checkbox_text_color_night = 0x7f06098e;
    public static int vivo_upgrade_checkbox_unchecked_normal_color = 0x7f06098f;
    public static int vivo_upgrade_checkbox_unselect_color_day_night = 0x7f060990;
    public static int vivo_upgrade_desc_text_color_day = 0x7f060991;
    public static int vivo_upgrade_desc_text_color_day_night = 0x7f060992;
    public static int vivo_upgrade_desc_text_color_night = 0x7f060993;
    public static int vivo_upgrade_description_color = 0x7f060994;
    public static int vivo_upgrade_description_content_color = 0x7f060995;
    public static int vivo_upgrade_dialog_bg_color_day = 0x7f060996;
    public static int vivo_upgrade_dialog_bg_color_day_night = 0x7f060997;
    public static int vivo_upgrade_dialog_bg_color_night = 0x7f060998;
    public static int vivo_upgrade_download_progress_bg_color_day = 0x7f060999;
    public static int vivo_upgrade_download_progress_bg_color_day_night = 0x7f06099a;
    public static int vivo_upgrade_download_progress_bg_color_night = 0x7f06099b;
    /**
     * Not every name carries all three suffixes. Here download_progress_color has _day and
     * _day_night fields but no _night field, so code building a name from a suffix must check that
     * the field exists.
     */
    public static int vivo_upgrade_download_progress_color_day = 0x7f06099c;
    public static int vivo_upgrade_download_progress_color_day_night = 0x7f06099d;
    public static int vivo_upgrade_download_progress_text_color_day = 0x7f06099e;
    public static int vivo_upgrade_download_progress_text_color_day_night = 0x7f06099f;
    public static int vivo_upgrade_error_message_text_color_day = 0x7f0609a0;
    public static int vivo_upgrade_error_message_text_color_day_night = 0x7f0609a1;
    public static int vivo_upgrade_install_message_text_color_day = 0x7f0609a2;
    public static int vivo_upgrade_install_message_text_color_day_night = 0x7f0609a3;
    public static int vivo_upgrade_line_color_day = 0x7f0609a4;
    public static int vivo_upgrade_line_color_day_night = 0x7f0609a5;
    public static int vivo_upgrade_line_color_night = 0x7f0609a6;
    public static int vivo_upgrade_monster_ui_blue_day = 0x7f0609a7;
    public static int vivo_upgrade_monster_ui_blue_day_night = 0x7f0609a8;
    public static int vivo_upgrade_monster_ui_blue_night = 0x7f0609a9;
    /**
     * The os11 entries continue the same numbering with no gap, starting at 0x7f0609aa. Their
     * prefix is part of each name only and does not start a separate range of values.
     */
    public static int vivo_upgrade_os11_negative_btn_bg_color_day = 0x7f0609aa;
    public static int vivo_upgrade_os11_negative_btn_bg_color_day_night = 0x7f0609ab;
    public static int vivo_upgrade_os11_negative_btn_bg_color_night = 0x7f0609ac;
    public static int vivo_upgrade_os11_negative_btn_text_color_day = 0x7f0609ad;
    public static int vivo_upgrade_os11_negative_btn_text_color_day_night = 0x7f0609ae;
    public static int vivo_upgrade_os11_positive_btn_bg_color_day = 0x7f0609af;
    public static int vivo_upgrade_os11_positive_btn_bg_color_day_night = 0x7f0609b0;
    public static int vivo_upgrade_os11_positive_btn_text_color_day = 0x7f0609b1;
    public static int vivo_upgrade_os11_positive_btn_text_color_day_night = 0x7f0609b2;
    public static int vivo_upgrade_os11_positive_btn_text_color_night = 0x7f0609b3;
    /**
     * The os20 group shows that a longer name can still sort ahead of a shorter one.
     * Character-by-character order puts _checkbox_ before _desc_ and _dialog_, whatever the length
     * of each name.
     */
    public static int vivo_upgrade_os20_checkbox_text_color_day = 0x7f0609b4;
    public static int vivo_upgrade_os20_checkbox_text_color_day_night = 0x7f0609b5;
    public static int vivo_upgrade_os20_checkbox_text_color_night = 0x7f0609b6;
    public static int vivo_upgrade_os20_checkbox_unselect_color_day = 0x7f0609b7;
    public static int vivo_upgrade_os20_checkbox_unselect_color_day_night = 0x7f0609b8;
    public static int vivo_upgrade_os20_checkbox_unselect_color_night = 0x7f0609b9;
    public static int vivo_upgrade_os20_desc_text_color_day = 0x7f0609ba;
    public static int vivo_upgrade_os20_desc_text_color_day_night = 0x7f0609bb;
    public static int vivo_upgrade_os20_desc_text_color_night = 0x7f0609bc;
    public static int vivo_upgrade_os20_dialog_bg_color_day = 0x7f0609bd;
    public static int vivo_upgrade_os20_dialog_bg_color_day_night = 0x7f0609be;
    public static int vivo_upgrade_os20_dialog_bg_color_night = 0x7f0609bf;
    public static int vivo_upgrade_os20_download_progress_bg_color_day = 0x7f0609c0;
    public static int vivo_upgrade_os20_download_progress_bg_color_day_night = 0x7f0609c1;
    public static int vivo_upgrade_os20_download_progress_bg_color_night = 0x7f0609c2;
    public static int vivo_upgrade_os20_download_progress_text_color_day = 0x7f0609c3;
    public static int vivo_upgrade_os20_download_progress_text_color_day_night = 0x7f0609c4;
    public static int vivo_upgrade_os20_download_progress_text_color_night = 0x7f0609c5;
    public static int vivo_upgrade_os20_error_message_text_color_day = 0x7f0609c6;
    public static int vivo_upgrade_os20_error_message_text_color_day_night = 0x7f0609c7;
    public static int vivo_upgrade_os20_error_message_text_color_night = 0x7f0609c8;
    public static int vivo_upgrade_os20_negative_btn_text_color_day = 0x7f0609c9;
    public static int vivo_upgrade_os20_negative_btn_text_color_day_night = 0x7f0609ca;
    public static int vivo_upgrade_os20_negative_btn_text_color_night = 0x7f0609cb;
    public static int vivo_upgrade_os20_negative_pressed_btn_text_color_day = 0x7f0609cc;
    public static int vivo_upgrade_os20_negative_pressed_btn_text_color_day_night = 0x7f0609cd;
    public static int vivo_upgrade_os20_negative_pressed_btn_text_color_night = 0x7f0609ce;
    public static int vivo_upgrade_os20_single_btn_bg_color_day_night = 0x7f0609cf;
    public static int vivo_upgrade_os20_subtitle_text_color_day = 0x7f0609d0;
    public static int vivo_upgrade_os20_subtitle_text_color_day_night = 0x7f0609d1;
    public static int vivo_upgrade_os20_subtitle_text_color_night = 0x7f0609d2;
    /**
     * This name and the three that follow differ only by suffix. Because a name with no suffix
     * sorts first, the unsuffixed field takes the lowest value, 0x7f0609d3, and _day, _day_night
     * and _night follow at 0x7f0609d4 to 0x7f0609d6.
     */
    public static int vivo_upgrade_os20_title_text_color = 0x7f0609d3;
    public static int vivo_upgrade_os20_title_text_color_day = 0x7f0609d4;
    public static int vivo_upgrade_os20_title_text_color_day_night = 0x7f0609d5;
    public static int vivo_upgrade_os20_title_text_color_night = 0x7f0609d6;
    public static int vivo_upgrade_os40_noemphasize_btn_selector_day = 0x7f0609d7;
    public static int vivo_upgrade_os40_noemphasize_btn_selector_day_night = 0x7f0609d8;
    public static int vivo_upgrade_os40_noemphasize_btn_selector_night = 0x7f0609d9;
    /**
     * The os50 unselect fields spell unselect in lower case. The vos50 group further down spells
     * it unSelect, and since field names are case-sensitive in Java those are different
     * identifiers that code must match exactly.
     */
    public static int vivo_upgrade_os50_checkbox_unselect_color_day = 0x7f0609da;
    public static int vivo_upgrade_os50_checkbox_unselect_color_day_night = 0x7f0609db;
    public static int vivo_upgrade_os50_checkbox_unselect_color_night = 0x7f0609dc;
    /**
     * The pad_os20 fields are distinct from the os20 fields above, even where the rest of the name
     * matches, so each variant keeps its own value.
     */
    public static int vivo_upgrade_pad_os20_checkbox_text_color_day = 0x7f0609dd;
    public static int vivo_upgrade_pad_os20_checkbox_text_color_day_night = 0x7f0609de;
    public static int vivo_upgrade_pad_os20_checkbox_text_color_night = 0x7f0609df;
    public static int vivo_upgrade_pad_os20_subtitle_text_color_day = 0x7f0609e0;
    public static int vivo_upgrade_pad_os20_subtitle_text_color_day_night = 0x7f0609e1;
    public static int vivo_upgrade_pad_os20_subtitle_text_color_night = 0x7f0609e2;
    public static int vivo_upgrade_pad_os20_title_text_color_day = 0x7f0609e3;
    public static int vivo_upgrade_pad_os20_title_text_color_day_night = 0x7f0609e4;
    public static int vivo_upgrade_pad_os20_title_text_color_night = 0x7f0609e5;
    public static int vivo_upgrade_single_btn_bg_color_day = 0x7f0609e6;
    public static int vivo_upgrade_single_btn_bg_color_day_night = 0x7f0609e7;
    public static int vivo_upgrade_single_btn_bg_color_night = 0x7f0609e8;
    public static int vivo_upgrade_slash1_color = 0x7f0609e9;
    public static int vivo_upgrade_subtitle_text_color_day = 0x7f0609ea;
    public static int vivo_upgrade_subtitle_text_color_day_night = 0x7f0609eb;
    public static int vivo_upgrade_subtitle_text_color_night = 0x7f0609ec;
    /**
     * The theme_color names come in several families: a plain one, plus os50, vos50 and vos60
     * variants, each with _day and _night forms. Every one is its own field, nine in all, from
     * 0x7f0609ed to 0x7f0609f5 and then 0x7f0609f6 to 0x7f0609f8.
     */
    public static int vivo_upgrade_theme_color = 0x7f0609ed;
    public static int vivo_upgrade_theme_color_day = 0x7f0609ee;
    public static int vivo_upgrade_theme_color_night = 0x7f0609ef;
    public static int vivo_upgrade_theme_color_os50 = 0x7f0609f0;
    public static int vivo_upgrade_theme_color_os50_day = 0x7f0609f1;
    public static int vivo_upgrade_theme_color_os50_night = 0x7f0609f2;
    public static int vivo_upgrade_theme_color_vos50 = 0x7f0609f3;
    public static int vivo_upgrade_theme_color_vos50_day = 0x7f0609f4;
    public static int vivo_upgrade_theme_color_vos50_night = 0x7f0609f5;
    public static int vivo_upgrade_theme_color_vos60 = 0x7f0609f6;
    public static int vivo_upgrade_theme_color_vos60_day = 0x7f0609f7;
    public static int vivo_upgrade_theme_color_vos60_night = 0x7f0609f8;
    public static int vivo_upgrade_title_text_color_day = 0x7f0609f9;
    public static int vivo_upgrade_title_text_color_day_night = 0x7f0609fa;
    public static int vivo_upgrade_title_text_color_night = 0x7f0609fb;
    public static int vivo_upgrade_vigour_color_btn_round_background = 0x7f0609fc;
    /**
     * The vos20 block is the longest run of triples in the class. The sequence crosses from
     * 0x7f0609ff to 0x7f060a00 inside it with no gap, confirming the numbering is a plain
     * increment.
     */
    public static int vivo_upgrade_vos20_checkbox_text_color_day = 0x7f0609fd;
    public static int vivo_upgrade_vos20_checkbox_text_color_day_night = 0x7f0609fe;
    public static int vivo_upgrade_vos20_checkbox_text_color_night = 0x7f0609ff;
    public static int vivo_upgrade_vos20_desc_text_color_day = 0x7f060a00;
    public static int vivo_upgrade_vos20_desc_text_color_day_night = 0x7f060a01;
    public static int vivo_upgrade_vos20_desc_text_color_night = 0x7f060a02;
    public static int vivo_upgrade_vos20_dialog_bg_day = 0x7f060a03;
    public static int vivo_upgrade_vos20_dialog_bg_day_night = 0x7f060a04;
    public static int vivo_upgrade_vos20_dialog_bg_night = 0x7f060a05;
    public static int vivo_upgrade_vos20_download_progress_bg_color_day = 0x7f060a06;
    public static int vivo_upgrade_vos20_download_progress_bg_color_day_night = 0x7f060a07;
    public static int vivo_upgrade_vos20_download_progress_bg_color_night = 0x7f060a08;
    public static int vivo_upgrade_vos20_download_progress_color_day = 0x7f060a09;
    public static int vivo_upgrade_vos20_download_progress_color_day_night = 0x7f060a0a;
    public static int vivo_upgrade_vos20_download_progress_color_night = 0x7f060a0b;
    public static int vivo_upgrade_vos20_download_progress_text_color_day = 0x7f060a0c;
    public static int vivo_upgrade_vos20_download_progress_text_color_day_night = 0x7f060a0d;
    public static int vivo_upgrade_vos20_download_progress_text_color_night = 0x7f060a0e;
    public static int vivo_upgrade_vos20_error_message_text_color_day = 0x7f060a0f;
    public static int vivo_upgrade_vos20_error_message_text_color_day_night = 0x7f060a10;
    public static int vivo_upgrade_vos20_error_message_text_color_night = 0x7f060a11;
    public static int vivo_upgrade_vos20_install_message_text_color_day = 0x7f060a12;
    public static int vivo_upgrade_vos20_install_message_text_color_day_night = 0x7f060a13;
    public static int vivo_upgrade_vos20_install_message_text_color_night = 0x7f060a14;
    public static int vivo_upgrade_vos20_line_color_day = 0x7f060a15;
    public static int vivo_upgrade_vos20_line_color_day_night = 0x7f060a16;
    public static int vivo_upgrade_vos20_line_color_night = 0x7f060a17;
    public static int vivo_upgrade_vos20_subtitle_text_color_day = 0x7f060a18;
    public static int vivo_upgrade_vos20_subtitle_text_color_day_night = 0x7f060a19;
    public static int vivo_upgrade_vos20_subtitle_text_color_night = 0x7f060a1a;
    public static int vivo_upgrade_vos20_theme_color_day = 0x7f060a1b;
    public static int vivo_upgrade_vos20_theme_color_day_night = 0x7f060a1c;
    public static int vivo_upgrade_vos20_theme_color_night = 0x7f060a1d;
    public static int vivo_upgrade_vos20_title_text_color_day = 0x7f060a1e;
    public static int vivo_upgrade_vos20_title_text_color_day_night = 0x7f060a1f;
    public static int vivo_upgrade_vos20_title_text_color_night = 0x7f060a20;
    public static int vivo_upgrade_vos50_checkbox_text_color_day = 0x7f060a21;
    public static int vivo_upgrade_vos50_checkbox_text_color_day_night = 0x7f060a22;
    public static int vivo_upgrade_vos50_checkbox_text_color_night = 0x7f060a23;
    /**
     * The capital S in unSelect counts in the ordering. Because uppercase sorts before lowercase,
     * these fields come after checkbox_text and before desc_text in the vos50 group.
     */
    public static int vivo_upgrade_vos50_checkbox_unSelect_color_day = 0x7f060a24;
    public static int vivo_upgrade_vos50_checkbox_unSelect_color_day_night = 0x7f060a25;
    public static int vivo_upgrade_vos50_checkbox_unSelect_color_night = 0x7f060a26;
    public static int vivo_upgrade_vos50_desc_text_color_day = 0x7f060a27;
    public static int vivo_upgrade_vos50_desc_text_color_day_night = 0x7f060a28;
    public static int vivo_upgrade_vos50_desc_text_color_night = 0x7f060a29;
    public static int vivo_upgrade_white = 0x7f060a2a;
    /**
     * After the last upgrade entry at 0x7f060a2a, the numbering carries on to the next prefix at
     * 0x7f060a2b without restarting.
     */
    public static int vivo_wallpaper_bg = 0x7f060a2b;
    /**
     * The vv_ names sort after every name starting viv, because the letter v comes after i. That
     * places them near the end of the class, from 0x7f060a2c onward.
     */
    public static int vv_base_accusation_item_submit_color = 0x7f060a2c;
    public static int vv_base_bg_page_primary = 0x7f060a2d;
    public static int vv_base_bg_page_primary_night = 0x7f060a2e;
    public static int vv_base_dialog_confirm_text_color = 0x7f060a2f;
    public static int vv_base_divider_primary = 0x7f060a30;
    public static int vv_base_divider_primary_search_hot = 0x7f060a31;
    public static int vv_base_divider_primary_search_hot_dark = 0x7f060a32;
    public static int vv_base_divider_primary_white = 0x7f060a33;
    public static int vv_base_err_btn_color = 0x7f060a34;
    public static int vv_base_ivideo_theme_color = 0x7f060a35;
    /**
     * The moveboolbutton entries come in begin and end pairs for bg, ring and thumb. Each half of
     * a pair is a separate identifier, so code that needs both must read both fields.
     */
    public static int vv_base_moveboolbutton_bg_begin_color = 0x7f060a36;
    public static int vv_base_moveboolbutton_bg_end_color = 0x7f060a37;
    public static int vv_base_moveboolbutton_ring_begin_color = 0x7f060a38;
    public static int vv_base_moveboolbutton_ring_end_color = 0x7f060a39;
    public static int vv_base_moveboolbutton_thumb_begin_color = 0x7f060a3a;
    public static int vv_base_moveboolbutton_thumb_end_color = 0x7f060a3b;
    public static int vv_base_normal_dialog_bg_color = 0x7f060a3c;
    public static int vv_base_normal_dialog_bg_color_dark = 0x7f060a3d;
    public static int vv_base_tab_bar_text_default = 0x7f060a3e;
    public static int vv_base_tab_bar_text_default_white = 0x7f060a3f;
    public static int vv_base_tab_bar_text_highlight = 0x7f060a40;
    public static int vv_base_tab_bar_text_highlight_white = 0x7f060a41;
    public static int vv_base_text_page_primary = 0x7f060a42;
    public static int vv_base_text_page_tertiary = 0x7f060a43;
    public static int vv_base_theme_color = 0x7f060a44;
    public static int vv_base_ugc_lib_theme_color = 0x7f060a45;
    public static int vv_base_ugc_theme_color = 0x7f060a46;
    /**
     * A name ending _night is just a longer name that sorts directly after its base, so each base
     * and _night pair sits at adjacent values, here 0x7f060a47 and 0x7f060a48.
     */
    public static int vv_comment_edit_area_bg_color = 0x7f060a47;
    public static int vv_comment_edit_area_bg_color_night = 0x7f060a48;
    public static int vv_share_full_more_dialog_item_text_color = 0x7f060a49;
    public static int vv_share_title_color = 0x7f060a4a;
    public static int vv_small_feed_back_second_shield_color = 0x7f060a4b;
    public static int vv_small_feed_back_second_shield_color_night = 0x7f060a4c;
    public static int vv_small_full_fragment_bg_black = 0x7f060a4d;
    /**
     * smalld is used as it stands in these names. Its four fields alternate between base and
     * _night forms, running 0x7f060a4e to 0x7f060a51.
     */
    public static int vv_smalld_kxk_sdk_tv_color = 0x7f060a4e;
    public static int vv_smalld_kxk_sdk_tv_color_night = 0x7f060a4f;
    public static int vv_smalld_kxk_sdk_tv_sub_color = 0x7f060a50;
    public static int vv_smalld_kxk_sdk_tv_sub_color_night = 0x7f060a51;
    public static int vv_speed_text_color = 0x7f060a52;
    public static int vv_uploader_bg_color = 0x7f060a53;
    public static int vv_uploader_bg_color_night = 0x7f060a54;
    public static int vv_uploader_loading_bg = 0x7f060a55;
    public static int vv_uploader_title_color = 0x7f060a56;
    public static int vv_uploader_title_color_night = 0x7f060a57;
    public static int vv_uploader_up_desc_color = 0x7f060a58;
    public static int vv_uploader_up_desc_color_night = 0x7f060a59;
    public static int vv_uploader_up_desc_expand_color = 0x7f060a5a;
    public static int vv_uploader_work_color = 0x7f060a5b;
    public static int vv_uploader_work_color_night = 0x7f060a5c;
    /**
     * The name starting wall sorts after every v name, and white follows it as the final entry.
     */
    public static int wallpaper_coveritem_text_color = 0x7f060a5d;
    /**
     * This last field closes the sequence. 0x7f060a5e minus the first value 0x7f06093d is 0x121,
     * or 289 steps, which matches the 290 fields declared in the class.
     */
    public static int white = 0x7f060a5e;

    /**
     * Being private and empty, this constructor stops outside code from creating instances.
     * Because the class declares it explicitly, Java does not add the public default constructor
     * it would otherwise supply.
     */
    private R$color()
    {
    }
}
