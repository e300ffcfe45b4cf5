/*
 * Supplies named integer identifiers as public static int fields, so other code can refer to an
 * item by a symbol instead of a raw number. There are no methods and no logic; callers just read a
 * field. The fields are not final, so none is a constant expression. Each read therefore goes
 * through the field at run time, the first read of any of them runs the class initializer that
 * assigns them all in textual order, and none can serve as a switch case label. Values rise down
 * the list as the names rise in character-code order, with some steps larger than one.
 */
package com.vivo.preview_module;

// Generated class that holds resource id constants for views and layout items.
public final class R$id {
    /**
     * Lowest value here, 0x7f090001, which is 2131296257 in decimal. Every value in this class
     * lies between this and 0x7f0901c6, well under Integer.MAX_VALUE (2147483647). So all are
     * positive, and comparisons or sign checks on them behave as for ordinary positive ints. Each
     * value is greater than the one before it, so no two fields share a value and an id picks out
     * exactly one name.
     */
    public static int BIG = 0x7f090001;
    public static int BOTTOM_END = 0x7f090002;
    public static int BOTTOM_START = 0x7f090003;
    public static int CENTER_VERTIACAL_END = 0x7f090004;
    public static int CENTER_VERTIACAL_START = 0x7f090005;
    /**
     * The value jumps by two, from CENTER_VERTIACAL_START at 0x7f090005 to 0x7f090007 here, so ids
     * are not consecutive. Code must not derive one id by adding an offset to another, and must
     * not assume that a run of fields forms an unbroken range.
     */
    public static int CircularProgress = 0x7f090007;
    public static int CollapsingToolbarLayout = 0x7f090008;
    /**
     * A number in a name has no link to the value. DP_16 holds 0x7f090009, DP_20 holds 0x7f09000a
     * and DP_24 holds 0x7f09000b: consecutive ids rather than 16, 20 and 24. The name cannot be
     * read as a quantity.
     */
    public static int DP_16 = 0x7f090009;
    public static int DP_20 = 0x7f09000a;
    public static int DP_24 = 0x7f09000b;
    public static int END = 0x7f09000c;
    /**
     * Another step of two, from END at 0x7f09000c to 0x7f09000e here. The same happens before
     * MatchLayout (0x7f090014 to 0x7f090016), SHOW_ALL (0x7f09001b to 0x7f09001d) and Scale
     * (0x7f090021 to 0x7f090023).
     */
    public static int FixedBehind = 0x7f09000e;
    public static int FixedFront = 0x7f09000f;
    public static int INNER = 0x7f090010;
    public static int IconAndText = 0x7f090011;
    public static int ItemImage = 0x7f090012;
    public static int ItemRight = 0x7f090013;
    public static int ItemText = 0x7f090014;
    public static int MatchLayout = 0x7f090016;
    public static int NORMAL = 0x7f090017;
    public static int NO_DEBUG = 0x7f090018;
    public static int ONLY = 0x7f090019;
    public static int OUTER = 0x7f09001a;
    public static int OnlyText = 0x7f09001b;
    public static int SHOW_ALL = 0x7f09001d;
    public static int SHOW_PATH = 0x7f09001e;
    public static int SHOW_PROGRESS = 0x7f09001f;
    public static int SMALL = 0x7f090020;
    public static int START = 0x7f090021;
    /**
     * Scale sorts after the all-caps START because 'T' (0x54) is below 'c' (0x63). The order is by
     * character code, not case-insensitive, which is why every name that starts with an uppercase
     * letter comes before accelerate.
     */
    public static int Scale = 0x7f090023;
    public static int TOP_END = 0x7f090024;
    public static int TOP_START = 0x7f090025;
    public static int Translate = 0x7f090026;
    public static int WEAKEN = 0x7f090027;
    /**
     * This is the first name that begins with a lowercase letter. The ids carry on in the same
     * character-code order, picking up at 0x7f090028 after WEAKEN at 0x7f090027.
     */
    public static int accelerate = 0x7f090028;
    public static int accessibility_action_clickable_span = 0x7f090029;
    public static int accessibility_app_content = 0x7f09002a;
    /**
     * The numbered actions are ordered as strings, not as numbers: _1 is followed by _10 through
     * _19, then _2. Worked example: accessibility_custom_action_0 plus 2 gives 0x7f09002d, which
     * is accessibility_custom_action_10, while accessibility_custom_action_2 is 0x7f090037. Code
     * that needs action n must read the named field or build a table from the fields, not add n to
     * action_0.
     */
    public static int accessibility_custom_action_0 = 0x7f09002b;
    public static int accessibility_custom_action_1 = 0x7f09002c;
    public static int accessibility_custom_action_10 = 0x7f09002d;
    public static int accessibility_custom_action_11 = 0x7f09002e;
    public static int accessibility_custom_action_12 = 0x7f09002f;
    public static int accessibility_custom_action_13 = 0x7f090030;
    public static int accessibility_custom_action_14 = 0x7f090031;
    public static int accessibility_custom_action_15 = 0x7f090032;
    public static int accessibility_custom_action_16 = 0x7f090033;
    public static int accessibility_custom_action_17 = 0x7f090034;
    public static int accessibility_custom_action_18 = 0x7f090035;
    public static int accessibility_custom_action_19 = 0x7f090036;
    public static int accessibility_custom_action_2 = 0x7f090037;
    public static int accessibility_custom_action_20 = 0x7f090038;
    public static int accessibility_custom_action_21 = 0x7f090039;
    public static int accessibility_custom_action_22 = 0x7f09003a;
    public static int accessibility_custom_action_23 = 0x7f09003b;
    public static int accessibility_custom_action_24 = 0x7f09003c;
    public static int accessibility_custom_action_25 = 0x7f09003d;
    public static int accessibility_custom_action_26 = 0x7f09003e;
    public static int accessibility_custom_action_27 = 0x7f09003f;
    public static int accessibility_custom_action_28 = 0x7f090040;
    public static int accessibility_custom_action_29 = 0x7f090041;
    /**
     * Same string ordering: _3 (0x7f090042) is followed by _30 and _31 before _4 at 0x7f090045.
     * The distance between neighbouring action numbers therefore varies from one (_0 to _1) to
     * eleven (_1 to _2 and _2 to _3).
     */
    public static int accessibility_custom_action_3 = 0x7f090042;
    public static int accessibility_custom_action_30 = 0x7f090043;
    public static int accessibility_custom_action_31 = 0x7f090044;
    public static int accessibility_custom_action_4 = 0x7f090045;
    public static int accessibility_custom_action_5 = 0x7f090046;
    public static int accessibility_custom_action_6 = 0x7f090047;
    public static int accessibility_custom_action_7 = 0x7f090048;
    public static int accessibility_custom_action_8 = 0x7f090049;
    public static int accessibility_custom_action_9 = 0x7f09004a;
    /**
     * accusation, with no suffix, comes before accusation_cancel_tv because a string that is a
     * prefix of another sorts first. The same holds for action_bar and its longer names further
     * down.
     */
    public static int accusation = 0x7f09004b;
    public static int accusation_cancel_tv = 0x7f09004c;
    public static int accusation_child_layout = 0x7f09004d;
    public static int accusation_comment_cancel = 0x7f09004e;
    public static int accusation_edit_parent_subtitle = 0x7f09004f;
    public static int accusation_edit_parent_title = 0x7f090050;
    public static int accusation_flow_group = 0x7f090051;
    public static int accusation_item_divider = 0x7f090052;
    public static int accusation_item_tag_iv = 0x7f090053;
    public static int accusation_item_tag_tv = 0x7f090054;
    public static int accusation_jump_icon = 0x7f090055;
    public static int accusation_other_icon = 0x7f090056;
    public static int accusation_parent_layout = 0x7f090057;
    public static int accusation_root_view = 0x7f090058;
    public static int accusation_upload_root = 0x7f090059;
    public static int accusation_warn_button = 0x7f09005a;
    public static int accusation_warn_title = 0x7f09005b;
    /**
     * action0 sorts after every accusation name because 'c' is below 't' at the fourth character.
     * It sorts before action_bar because the digit '0' (0x30) is below '_' (0x5f).
     */
    public static int action0 = 0x7f09005c;
    public static int action_bar = 0x7f09005d;
    public static int action_bar_activity_content = 0x7f09005e;
    public static int action_bar_container = 0x7f09005f;
    public static int action_bar_root = 0x7f090060;
    public static int action_bar_spinner = 0x7f090061;
    public static int action_bar_subtitle = 0x7f090062;
    public static int action_bar_title = 0x7f090063;
    public static int action_container = 0x7f090064;
    public static int action_context_bar = 0x7f090065;
    public static int action_divider = 0x7f090066;
    public static int action_image = 0x7f090067;
    public static int action_menu_divider = 0x7f090068;
    public static int action_menu_presenter = 0x7f090069;
    public static int action_mode_bar = 0x7f09006a;
    public static int action_mode_bar_stub = 0x7f09006b;
    public static int action_mode_close_button = 0x7f09006c;
    public static int action_text = 0x7f09006d;
    public static int actions = 0x7f09006e;
    public static int active_notification_content = 0x7f09006f;
    public static int active_notification_exit = 0x7f090070;
    public static int activity_chooser_view_content = 0x7f090071;
    public static int activity_image_edit = 0x7f090072;
    public static int activity_search_divider = 0x7f090073;
    public static int activity_type_layout = 0x7f090074;
    /**
     * Mixed-case names sort by code: 'B' (0x42) comes before '_' (0x5f). So
     * adBottomDownloadContainer through adVideoContainer, at 0x7f090075 to 0x7f09007a, precede
     * every ad_ name, which starts at 0x7f09007b.
     */
    public static int adBottomDownloadContainer = 0x7f090075;
    public static int adDownloadContainer = 0x7f090076;
    public static int adDownloadProgress = 0x7f090077;
    public static int adDownloadText = 0x7f090078;
    public static int adUpSlideLottieView = 0x7f090079;
    public static int adVideoContainer = 0x7f09007a;
    public static int ad_app_desc = 0x7f09007b;
    public static int ad_app_icon = 0x7f09007c;
    public static int ad_app_name = 0x7f09007d;
    public static int ad_bidding_view_container = 0x7f09007e;
    public static int ad_btn_container = 0x7f09007f;
    public static int ad_button = 0x7f090080;
    public static int ad_button_lottie_container = 0x7f090081;
    public static int ad_card_barrageView = 0x7f090082;
    public static int ad_card_view_container = 0x7f090083;
    public static int ad_content_layout = 0x7f090084;
    public static int ad_delete_icon = 0x7f090085;
    public static int ad_detail_layout = 0x7f090086;
    public static int ad_ending_card_view_container = 0x7f090087;
    public static int ad_five_code = 0x7f090088;
    public static int ad_five_function = 0x7f090089;
    public static int ad_five_name = 0x7f09008a;
    public static int ad_five_permission = 0x7f09008b;
    public static int ad_five_privacy = 0x7f09008c;
    public static int ad_front_image = 0x7f09008d;
    public static int ad_hybrid_icon = 0x7f09008e;
    public static int ad_info_description = 0x7f09008f;
    public static int ad_info_title = 0x7f090090;
    public static int ad_light_interaction_view = 0x7f090091;
    public static int ad_name = 0x7f090092;
    public static int ad_recycleview = 0x7f090093;
    public static int ad_root_container = 0x7f090094;
    public static int ad_small_slide_view = 0x7f090095;
    public static int ad_status = 0x7f090096;
    public static int ad_tag_icon = 0x7f090097;
    public static int ad_text = 0x7f090098;
    public static int ad_tips_root = 0x7f090099;
    public static int ad_up_slide_tip_container = 0x7f09009a;
    public static int ad_video_container = 0x7f09009b;
    public static int ad_video_download_view_container = 0x7f09009c;
    public static int ad_video_tag_layout = 0x7f09009d;
    public static int ad_video_volume_new = 0x7f09009e;
    /**
     * add follows the last ad_ name, at 0x7f09009e, because '_' (0x5f) is below 'd' (0x64).
     */
    public static int add = 0x7f09009f;
    public static int addWidgetContent = 0x7f0900a0;
    public static int addWidgetIcon = 0x7f0900a1;
    public static int add_icon = 0x7f0900a2;
    public static int adjustFontClose = 0x7f0900a3;
    public static int ads_bottom = 0x7f0900a4;
    public static int ads_default_card_view = 0x7f0900a5;
    public static int ads_detail_progress_v42 = 0x7f0900a6;
    public static int ads_head_card_view = 0x7f0900a7;
    public static int ads_head_figure_card_view = 0x7f0900a8;
    public static int ads_logo = 0x7f0900a9;
    public static int ads_share_icon = 0x7f0900aa;
    public static int ads_small_slide_bottom_container = 0x7f0900ab;
    public static int ads_small_slide_bottom_content_layout = 0x7f0900ac;
    public static int ads_small_slide_bottom_layout = 0x7f0900ad;
    public static int ads_source = 0x7f0900ae;
    public static int ads_tag = 0x7f0900af;
    public static int ads_text_tag = 0x7f0900b0;
    public static int ads_title = 0x7f0900b1;
    /**
     * The adsdk_ names follow ads_title because, at the fourth character, 'd' (0x64) is above '_'
     * (0x5f).
     */
    public static int adsdk_action_lay = 0x7f0900b2;
    public static int adsdk_action_outlay = 0x7f0900b3;
    public static int adsdk_action_view_button = 0x7f0900b4;
    public static int adsdk_ad_click_more = 0x7f0900b5;
    public static int adsdk_ad_vertical_avatar = 0x7f0900b6;
    public static int adsdk_ad_vertical_name = 0x7f0900b7;
    public static int adsdk_custom_lottie_animation_view = 0x7f0900b8;
    public static int adsdk_detail_content = 0x7f0900b9;
    public static int adsdk_light_interaction_webview_container = 0x7f0900ba;
    public static int adsdk_materials_lay = 0x7f0900bb;
    public static int adsdk_root_lay = 0x7f0900bc;
    public static int adsdk_second_splash_view = 0x7f0900bd;
    public static int adsdk_small_video_detail_card_dislike = 0x7f0900be;
    public static int adsdk_small_video_sliding = 0x7f0900bf;
    public static int adsdk_small_video_sliding_card = 0x7f0900c0;
    public static int adsdk_small_video_top_anim_container = 0x7f0900c1;
    public static int adsdk_small_video_top_view = 0x7f0900c2;
    public static int adsdk_third_ad_coupon_title_app = 0x7f0900c3;
    public static int adsdk_third_ad_coupon_title_arrow_right = 0x7f0900c4;
    public static int adsdk_third_ad_coupon_title_content = 0x7f0900c5;
    public static int adsdk_vivo_action_view = 0x7f0900c6;
    /**
     * The aggregate_ names precede the aggregation_ names because 'e' (0x65) is below 'i' (0x69)
     * at the ninth character.
     */
    public static int aggregate_info_layout = 0x7f0900c7;
    public static int aggregate_main_cover = 0x7f0900c8;
    public static int aggregate_no_data_main_cover = 0x7f0900c9;
    public static int aggregate_no_data_view = 0x7f0900ca;
    public static int aggregation_back_btn = 0x7f0900cb;
    public static int aggregation_bubble_icon = 0x7f0900cc;
    public static int aggregation_card_layout = 0x7f0900cd;
    public static int aggregation_card_more_image = 0x7f0900ce;
    public static int aggregation_card_recyclerView = 0x7f0900cf;
    public static int aggregation_cover = 0x7f0900d0;
    public static int aggregation_cover_no_data = 0x7f0900d1;
    public static int aggregation_description = 0x7f0900d2;
    public static int aggregation_detail_error_layout = 0x7f0900d3;
    public static int aggregation_detail_loading_layout = 0x7f0900d4;
    public static int aggregation_detail_no_data_layout = 0x7f0900d5;
    public static int aggregation_dialog_close = 0x7f0900d6;
    public static int aggregation_dialog_content = 0x7f0900d7;
    public static int aggregation_dialog_image = 0x7f0900d8;
    public static int aggregation_dialog_layout = 0x7f0900d9;
    public static int aggregation_dialog_title = 0x7f0900da;
    public static int aggregation_episode_recyclerview = 0x7f0900db;
    public static int aggregation_head_like = 0x7f0900dc;
    public static int aggregation_icon = 0x7f0900dd;
    public static int aggregation_info = 0x7f0900de;
    public static int aggregation_new_type_user = 0x7f0900df;
    public static int aggregation_new_type_user_icon = 0x7f0900e0;
    public static int aggregation_no_data = 0x7f0900e1;
    public static int aggregation_play_count = 0x7f0900e2;
    public static int aggregation_same_image = 0x7f0900e3;
    public static int aggregation_same_name = 0x7f0900e4;
    public static int aggregation_same_next = 0x7f0900e5;
    public static int aggregation_tip_aggregation_bottom = 0x7f0900e6;
    public static int aggregation_tip_bottom = 0x7f0900e7;
    public static int aggregation_tip_detail_mantle = 0x7f0900e8;
    public static int aggregation_tip_detail_rl = 0x7f0900e9;
    public static int aggregation_tip_divider = 0x7f0900ea;
    public static int aggregation_tip_image_bottom = 0x7f0900eb;
    public static int aggregation_tip_title_bottom = 0x7f0900ec;
    public static int aggregation_tip_up = 0x7f0900ed;
    public static int aggregation_title_no_data = 0x7f0900ee;
    public static int aggregation_top_title = 0x7f0900ef;
    public static int aggregation_update_statue = 0x7f0900f0;
    public static int aggregation_user = 0x7f0900f1;
    public static int aggregation_video_item = 0x7f0900f2;
    public static int aggregation_video_list = 0x7f0900f3;
    public static int agree_icon = 0x7f0900f4;
    public static int agreement_layout = 0x7f0900f5;
    public static int alertTitle = 0x7f0900f6;
    public static int aligned = 0x7f0900f7;
    public static int all = 0x7f0900f8;
    public static int all_emoji_title = 0x7f0900f9;
    public static int all_searching_recycler_view = 0x7f0900fa;
    public static int all_searching_tab = 0x7f0900fb;
    public static int all_searching_tag = 0x7f0900fc;
    public static int all_searching_text = 0x7f0900fd;
    public static int all_searching_view = 0x7f0900fe;
    /**
     * Step of two, from all_searching_view at 0x7f0900fe to 0x7f090100, carrying into the next
     * hexadecimal digit like any integer increment.
     */
    public static int always = 0x7f090100;
    public static int anchor_point_area = 0x7f090101;
    public static int anim_card_image = 0x7f090102;
    public static int anim_image = 0x7f090103;
    public static int animateToEnd = 0x7f090104;
    public static int animateToStart = 0x7f090105;
    public static int animation = 0x7f090106;
    public static int animationDetachState = 0x7f090107;
    public static int animation_container = 0x7f090108;
    public static int animation_normal = 0x7f090109;
    public static int animation_slide = 0x7f09010a;
    /**
     * appCenter through appSloganCenter precede app_bar for the same reason as the ad names:
     * uppercase letters sit below '_' in character codes.
     */
    public static int appCenter = 0x7f09010b;
    public static int appContent = 0x7f09010c;
    public static int appCustomContent = 0x7f09010d;
    public static int appCustomContentCenter = 0x7f09010e;
    public static int appIcon = 0x7f09010f;
    public static int appIconCenter = 0x7f090110;
    public static int appImag = 0x7f090111;
    public static int appImagCenter = 0x7f090112;
    public static int appName = 0x7f090113;
    public static int appNameCenter = 0x7f090114;
    public static int appSlogan = 0x7f090115;
    public static int appSloganCenter = 0x7f090116;
    public static int app_bar = 0x7f090117;
    public static int app_icon = 0x7f090118;
    public static int app_store_guide_app_icon = 0x7f090119;
    /**
     * arc, at 0x7f09011b, follows app_store_guide_app_icon at 0x7f090119: another step of two.
     */
    public static int arc = 0x7f09011b;
    public static int arrow = 0x7f09011c;
    public static int arrow_blue_type = 0x7f09011d;
    public static int arrow_down_type = 0x7f09011e;
    public static int arrow_img_view = 0x7f09011f;
    public static int arrow_right_type = 0x7f090120;
    public static int arrow_up_type = 0x7f090121;
    public static int article_detail_container = 0x7f090122;
    public static int asConfigured = 0x7f090123;
    public static int async = 0x7f090124;
    public static int at_yuetu = 0x7f090125;
    public static int attention_video_play_layout = 0x7f090126;
    public static int author_area = 0x7f090127;
    public static int author_statement_desc = 0x7f090128;
    public static int author_statement_icon = 0x7f090129;
    public static int author_statement_more = 0x7f09012a;
    public static int auto = 0x7f09012b;
    public static int autoComplete = 0x7f09012c;
    public static int autoCompleteToEnd = 0x7f09012d;
    public static int autoCompleteToStart = 0x7f09012e;
    public static int auto_hint_layout = 0x7f09012f;
    public static int auto_play_toast_go = 0x7f090130;
    public static int auto_play_toast_text = 0x7f090131;
    public static int auto_play_tv = 0x7f090132;
    public static int auto_scroll_up = 0x7f090133;
    public static int auto_scroll_up_anim = 0x7f090134;
    public static int automatic = 0x7f090135;
    public static int avatar_pendent = 0x7f090136;
    public static int back = 0x7f090137;
    public static int back_arrow = 0x7f090138;
    public static int back_layout = 0x7f090139;
    public static int back_view = 0x7f09013a;
    public static int background_container = 0x7f09013b;
    public static int background_image = 0x7f09013c;
    public static int background_image_view = 0x7f09013d;
    public static int background_view = 0x7f09013e;
    public static int badge = 0x7f09013f;
    public static int banner = 0x7f090140;
    public static int bannertip_arrow_right_type = 0x7f090141;
    public static int bannertip_blur_material16 = 0x7f090142;
    public static int bannertip_blur_material18 = 0x7f090143;
    public static int bannertip_close_type = 0x7f090144;
    public static int bannertip_custom_type = 0x7f090145;
    public static int bannertip_icon_size_24 = 0x7f090146;
    public static int bannertip_icon_size_30 = 0x7f090147;
    public static int bannertip_icon_size_36 = 0x7f090148;
    public static int bannertip_icon_size_48 = 0x7f090149;
    public static int bannertip_icon_size_64 = 0x7f09014a;
    public static int bannertip_none_type = 0x7f09014b;
    public static int barrage_view_holder = 0x7f09014c;
    public static int barrier = 0x7f09014d;
    /**
     * baseLayout and baseline fall on opposite sides of the base_fun_ names. 'L' (0x4c) is below
     * '_' (0x5f), while 'l' (0x6c) is above it. Letter case alone puts this name at 0x7f09014e and
     * baseline at 0x7f090153.
     */
    public static int baseLayout = 0x7f09014e;
    public static int base_fun_button = 0x7f09014f;
    public static int base_fun_container = 0x7f090150;
    public static int base_fun_desc = 0x7f090151;
    public static int base_fun_title = 0x7f090152;
    public static int baseline = 0x7f090153;
    public static int be_reply_name = 0x7f090154;
    /**
     * beginning, at 0x7f090156, follows be_reply_name at 0x7f090154, a step of two.
     */
    public static int beginning = 0x7f090156;
    public static int bg_end_line = 0x7f090157;
    public static int bg_placeholder = 0x7f090158;
    public static int bg_start_line = 0x7f090159;
    public static int bind_activity_area = 0x7f09015a;
    public static int bind_activity_btn = 0x7f09015b;
    public static int bind_activity_icon = 0x7f09015c;
    public static int bind_activity_name = 0x7f09015d;
    public static int bind_activity_recommend_desc = 0x7f09015e;
    public static int bind_activity_type = 0x7f09015f;
    public static int bind_activity_view_root = 0x7f090160;
    public static int bind_divide_line = 0x7f090161;
    public static int bind_download_six_element_stub = 0x7f090162;
    public static int bind_game_activity_download_button = 0x7f090163;
    public static int bind_game_activity_download_desc = 0x7f090164;
    public static int bind_lottie_view = 0x7f090165;
    public static int black = 0x7f090166;
    public static int blank = 0x7f090167;
    public static int blank_assist_text = 0x7f090168;
    public static int blank_bottom_operate = 0x7f090169;
    public static int blank_center = 0x7f09016a;
    public static int blank_icon = 0x7f09016b;
    public static int blank_icon_text_layout = 0x7f09016c;
    public static int blank_operate = 0x7f09016d;
    public static int blank_root_view = 0x7f09016e;
    public static int blank_text = 0x7f09016f;
    public static int blocking = 0x7f090170;
    public static int blur_bg = 0x7f090171;
    public static int blur_bg1 = 0x7f090172;
    public static int blur_bg2 = 0x7f090173;
    public static int blur_bg3 = 0x7f090174;
    public static int blur_bg_mask = 0x7f090175;
    public static int blur_layout = 0x7f090176;
    public static int bold = 0x7f090177;
    public static int border_image = 0x7f090178;
    /**
     * bottom comes before bottom_area and the other bottom_ names, since a prefix sorts ahead of
     * its extensions. bottom_to_top and bottom_view come after bottom_space_navigationbar because
     * 't' and 'v' follow 's'.
     */
    public static int bottom = 0x7f090179;
    public static int bottom_area = 0x7f09017a;
    public static int bottom_background_view = 0x7f09017b;
    public static int bottom_comment_area = 0x7f09017c;
    public static int bottom_image = 0x7f09017d;
    public static int bottom_info = 0x7f09017e;
    public static int bottom_layout = 0x7f09017f;
    public static int bottom_menu = 0x7f090180;
    public static int bottom_menu_view = 0x7f090181;
    public static int bottom_negative_feedback = 0x7f090182;
    public static int bottom_options_layout = 0x7f090183;
    public static int bottom_pager_picture_detail_root = 0x7f090184;
    public static int bottom_pop_contianer = 0x7f090185;
    public static int bottom_pop_up_view_container = 0x7f090186;
    public static int bottom_recommend_divider = 0x7f090187;
    public static int bottom_scrim_view = 0x7f090188;
    public static int bottom_space_navigationbar = 0x7f090189;
    public static int bottom_to_top = 0x7f09018a;
    public static int bottom_view = 0x7f09018b;
    public static int bounce = 0x7f09018c;
    public static int bt_add_local_wallpaper = 0x7f09018d;
    public static int bt_close_directly = 0x7f09018e;
    public static int bt_confirm_input = 0x7f09018f;
    public static int bt_retry = 0x7f090190;
    public static int bt_setup = 0x7f090191;
    public static int bt_submit_and_close = 0x7f090192;
    public static int bt_subscribe = 0x7f090193;
    public static int bt_toolbar_subscribe = 0x7f090194;
    /**
     * The btn_ names come after the bt_ names because 't' (0x74) is above '_' (0x5f).
     */
    public static int btn_ad_download = 0x7f090195;
    public static int btn_ad_download_lay = 0x7f090196;
    public static int btn_allow = 0x7f090197;
    public static int btn_close_auto_scroll = 0x7f090198;
    public static int btn_close_top_card = 0x7f090199;
    public static int btn_confirm = 0x7f09019a;
    public static int btn_container = 0x7f09019b;
    public static int btn_decline = 0x7f09019c;
    public static int btn_exit = 0x7f09019d;
    public static int btn_no_net_refresh = 0x7f09019e;
    public static int btn_no_net_refresh_2 = 0x7f09019f;
    public static int btn_no_net_refresh_3 = 0x7f0901a0;
    public static int btn_no_net_refresh_4 = 0x7f0901a1;
    /**
     * The suffixed refresh names follow the plain one in the order _2, _3, _4, then _cn_iqoo,
     * because digits sort below 'c'. The setup names that follow use the same pattern.
     */
    public static int btn_no_net_refresh_cn_iqoo = 0x7f0901a2;
    public static int btn_no_net_setup = 0x7f0901a3;
    public static int btn_no_net_setup_2 = 0x7f0901a4;
    public static int btn_no_net_setup_3 = 0x7f0901a5;
    public static int btn_no_net_setup_4 = 0x7f0901a6;
    public static int btn_no_net_setup_cn_iqoo = 0x7f0901a7;
    public static int btn_open = 0x7f0901a8;
    public static int btn_pause = 0x7f0901a9;
    public static int btn_play = 0x7f0901aa;
    public static int btn_refresh = 0x7f0901ab;
    public static int btn_subscribe = 0x7f0901ac;
    public static int btn_thrid_ad_down = 0x7f0901ad;
    public static int btn_view_more_wallpaper = 0x7f0901ae;
    /**
     * button1 to button4 take four consecutive ids, 0x7f0901af to 0x7f0901b2. They precede
     * buttonArea because digits (0x30 to 0x39) sort below uppercase letters.
     */
    public static int button1 = 0x7f0901af;
    public static int button2 = 0x7f0901b0;
    public static int button3 = 0x7f0901b1;
    public static int button4 = 0x7f0901b2;
    public static int buttonArea = 0x7f0901b3;
    public static int buttonPanel = 0x7f0901b4;
    public static int button_area = 0x7f0901b5;
    public static int button_container = 0x7f0901b6;
    public static int button_icon = 0x7f0901b7;
    public static int button_layout = 0x7f0901b8;
    /**
     * buttonbarPanel sorts after button_layout since 'b' (0x62) is above '_' (0x5f). buttonArea
     * and buttonPanel, with uppercase letters, came before the button_ names.
     */
    public static int buttonbarPanel = 0x7f0901b9;
    public static int cache_image = 0x7f0901ba;
    public static int cancel = 0x7f0901bb;
    public static int cancel_action = 0x7f0901bc;
    public static int cancel_and_confirm_out = 0x7f0901bd;
    public static int cancel_button = 0x7f0901be;
    public static int cancel_tv = 0x7f0901bf;
    public static int capture_layout = 0x7f0901c0;
    public static int card_bottom = 0x7f0901c1;
    public static int card_container = 0x7f0901c2;
    public static int card_coupon = 0x7f0901c3;
    public static int card_divider = 0x7f0901c4;
    public static int card_exclusive = 0x7f0901c5;
    /**
     * Highest value here, 0x7f0901c6, or 2131296710 in decimal. The class has 446 fields spread
     * over the 454 values from 0x7f090001 to this one, so eight values in that range are held by
     * no field here. Code must not treat an arbitrary value in the range as one of these ids.
     */
    public static int card_middle = 0x7f0901c6;

}
