/*
 * Maps attribute names to fixed integer resource identifiers, one public static int field per
 * name, so Java code can pass an attribute to platform calls by symbol instead of by raw number.
 * Each value in the list begins with 0x7f03. Under the platform's resource ID layout (0xPPTTEEEE),
 * the top byte is the package, the next byte is the resource type and the low 16 bits are the
 * entry. Names run in character-code order, with the capital-initial names first, and the values
 * climb as the list goes down, though some entry numbers are skipped. The fields are not final, so
 * each use reads the field at runtime rather than having the number folded in when the code is
 * compiled.
 */
package com.vivo.base_resources;

/**
 * A final holder of static ints with no instance state. Because the fields are static and not
 * final, none of them counts as a compile-time constant expression in Java, so they cannot serve
 * as switch case labels or as annotation element values. Callers have to compare them with if/else
 * and ordinary equality instead. Each field is a plain int read, and no lookup or computation
 * happens when one is used.
 */
public final class R$attr {
  /**
   * Worked value: 0x7f030001 is 0x7f000000 + 0x30000 + 1 = 2130706432 + 196608 + 1 = 2130903041 in
   * decimal, with entry number 1. The top byte 0x7f is below 0x80, so every value in this list
   * stays a positive int. Sign checks or unsigned handling never flip for these IDs.
   */
  public static int FlowLayout_is_one_line_one_item = 0x7f030001;
  
  public static int FlowLayout_line_space_extra = 0x7f030002;
  
  public static int FlowLayout_log_tag_extra = 0x7f030003;
  
  public static int FlowLayout_maxLines = 0x7f030004;
  
  /**
   * Capital-initial names such as this one come before all lowercase-initial names below. Sorting
   * is by character code, and 'A' to 'Z' (65 to 90) are lower than 'a' to 'z' (97 to 122). That is
   * why S and V entries sit near the top with small entry numbers.
   */
  public static int SwipeBackLayoutStyle = 0x7f030005;
  
  public static int VCheckBox_Background = 0x7f030006;
  
  public static int VCheckBox_Frame = 0x7f030007;
  
  public static int VCheckBox_Tick = 0x7f030008;
  
  /**
   * Here the digit inside the name decides the order: VDialogButton1Style, 2 and 3 take 0x009,
   * 0x00a and 0x00b. The digits '1' to '3' compare in plain character order, so the three stay
   * next to each other and in numeric sequence.
   */
  public static int VDialogButton1Style = 0x7f030009;
  
  public static int VDialogButton2Style = 0x7f03000a;
  
  public static int VDialogButton3Style = 0x7f03000b;
  
  public static int VProgressBar_Circle = 0x7f03000c;
  
  public static int VProgressBar_Point = 0x7f03000d;
  
  public static int VRadioButton_Background = 0x7f03000e;
  
  public static int VRadioButton_Frame = 0x7f03000f;
  
  /**
   * First lowercase-initial name, following VRadioButton_Frame at entry 0x00f. Its entry 0x010 =
   * 16 carries on directly from the capital-initial block, so the case split does not leave a gap
   * in the numbers.
   */
  public static int actionBarDivider = 0x7f030010;
  
  public static int actionBarItemBackground = 0x7f030011;
  
  public static int actionBarPopupTheme = 0x7f030012;
  
  public static int actionBarSize = 0x7f030013;
  
  public static int actionBarSplitStyle = 0x7f030014;
  
  public static int actionBarStyle = 0x7f030015;
  
  public static int actionBarTabBarStyle = 0x7f030016;
  
  public static int actionBarTabStyle = 0x7f030017;
  
  public static int actionBarTabTextStyle = 0x7f030018;
  
  public static int actionBarTheme = 0x7f030019;
  
  public static int actionBarWidgetTheme = 0x7f03001a;
  
  public static int actionButtonStyle = 0x7f03001b;
  
  public static int actionDropDownStyle = 0x7f03001c;
  
  public static int actionLayout = 0x7f03001d;
  
  public static int actionMenuTextAppearance = 0x7f03001e;
  
  public static int actionMenuTextColor = 0x7f03001f;
  
  public static int actionModeBackground = 0x7f030020;
  
  public static int actionModeCloseButtonStyle = 0x7f030021;
  
  public static int actionModeCloseContentDescription = 0x7f030022;
  
  public static int actionModeCloseDrawable = 0x7f030023;
  
  public static int actionModeCopyDrawable = 0x7f030024;
  
  public static int actionModeCutDrawable = 0x7f030025;
  
  public static int actionModeFindDrawable = 0x7f030026;
  
  public static int actionModePasteDrawable = 0x7f030027;
  
  public static int actionModePopupWindowStyle = 0x7f030028;
  
  public static int actionModeSelectAllDrawable = 0x7f030029;
  
  public static int actionModeShareDrawable = 0x7f03002a;
  
  public static int actionModeSplitBackground = 0x7f03002b;
  
  public static int actionModeStyle = 0x7f03002c;
  
  public static int actionModeTheme = 0x7f03002d;
  
  public static int actionModeWebSearchDrawable = 0x7f03002e;
  
  public static int actionOverflowButtonStyle = 0x7f03002f;
  
  public static int actionOverflowMenuStyle = 0x7f030030;
  
  public static int actionProviderClass = 0x7f030031;
  
  public static int actionTextColorAlpha = 0x7f030032;
  
  public static int actionViewClass = 0x7f030033;
  
  public static int activityChooserViewStyle = 0x7f030034;
  
  public static int ad_radius = 0x7f030035;
  
  public static int ad_text_color = 0x7f030036;
  
  public static int adjustable = 0x7f030037;
  
  public static int agreementMarginBottom = 0x7f030038;
  
  public static int agreementMarginTop = 0x7f030039;
  
  public static int agreementTextSize = 0x7f03003a;
  
  public static int alertDialogButtonGroupStyle = 0x7f03003b;
  
  public static int alertDialogCenterButtons = 0x7f03003c;
  
  public static int alertDialogStyle = 0x7f03003d;
  
  public static int alertDialogTheme = 0x7f03003e;
  
  public static int allowDividerAbove = 0x7f03003f;
  
  public static int allowDividerAfterLastItem = 0x7f030040;
  
  public static int allowDividerBelow = 0x7f030041;
  
  public static int allowStacking = 0x7f030042;
  
  /**
   * Ordering example: "alpahEnd" sorts before "alpha" because at the fourth character 'a' (97) is
   * lower than 'h' (104). So this name takes 0x043 and alpha takes 0x044. The name is used here as
   * it stands.
   */
  public static int alpahEnd = 0x7f030043;
  
  public static int alpha = 0x7f030044;
  
  public static int alphabeticModifiers = 0x7f030045;
  
  public static int altSrc = 0x7f030046;
  
  /**
   * animTime and animType (0x047, 0x048) come before animate_relativeTo (0x049). Their fifth
   * character 'T' (84) is lower than 'a' (97), so a capital letter after a shared prefix sorts
   * ahead of any lowercase one.
   */
  public static int animTime = 0x7f030047;
  
  public static int animType = 0x7f030048;
  
  public static int animate_relativeTo = 0x7f030049;
  
  public static int animationMode = 0x7f03004a;
  
  public static int animation_duration = 0x7f03004b;
  
  public static int antiAlias = 0x7f03004c;
  
  public static int ap_iv_need_observer = 0x7f03004d;
  
  public static int appBarLayoutStyle = 0x7f03004e;
  
  public static int appIconMarginTop = 0x7f03004f;
  
  public static int appIconWidthHeight = 0x7f030050;
  
  public static int appNameMarginTop = 0x7f030051;
  
  public static int appNameTextSize = 0x7f030052;
  
  public static int appVersionMarginTop = 0x7f030053;
  
  public static int appVersionTextColor = 0x7f030054;
  
  public static int appVersionTextSize = 0x7f030055;
  
  public static int applyMotionScene = 0x7f030056;
  
  public static int arcColor = 0x7f030057;
  
  public static int arcMode = 0x7f030058;
  
  public static int arcWidth = 0x7f030059;
  
  public static int arl_heightRatio = 0x7f03005a;
  
  public static int arl_widthRatio = 0x7f03005b;
  
  public static int arrowHeadLength = 0x7f03005c;
  
  public static int arrowShaftLength = 0x7f03005d;
  
  public static int attributeName = 0x7f03005e;
  
  public static int autoCompleteTextViewStyle = 0x7f03005f;
  
  public static int autoSizeMaxTextSize = 0x7f030060;
  
  public static int autoSizeMinTextSize = 0x7f030061;
  
  public static int autoSizePresetSizes = 0x7f030062;
  
  public static int autoSizeStepGranularity = 0x7f030063;
  
  public static int autoSizeTextType = 0x7f030064;
  
  public static int autoTransition = 0x7f030065;
  
  /**
   * backgroud_color (0x066) and background_color (0x076) are separate fields with different
   * values, 16 entries apart. Code that reads one of them gets nothing from the other, so the
   * exact spelling picks which ID is used.
   */
  public static int backgroud_color = 0x7f030066;
  
  public static int backgroud_color_scenes = 0x7f030067;
  
  public static int backgroud_second_color = 0x7f030068;
  
  public static int backgroud_strokeWidth = 0x7f030069;
  
  public static int backgroud_third_color = 0x7f03006a;
  
  /**
   * A name sorts before every longer name that begins with it. background takes 0x06b,
   * backgroundColor 0x06c, and the backgroundInset and backgroundTint names follow.
   */
  public static int background = 0x7f03006b;
  
  public static int backgroundColor = 0x7f03006c;
  
  public static int backgroundInsetBottom = 0x7f03006d;
  
  public static int backgroundInsetEnd = 0x7f03006e;
  
  public static int backgroundInsetStart = 0x7f03006f;
  
  public static int backgroundInsetTop = 0x7f030070;
  
  public static int backgroundOverlayColorAlpha = 0x7f030071;
  
  public static int backgroundSplit = 0x7f030072;
  
  public static int backgroundStacked = 0x7f030073;
  
  public static int backgroundTint = 0x7f030074;
  
  public static int backgroundTintMode = 0x7f030075;
  
  /**
   * background_color comes after backgroundTintMode (0x075) because '_' (95) is higher than every
   * capital letter. It also has a different ID from backgroundColor (0x06c), so the underscore and
   * camel-case forms cannot be swapped.
   */
  public static int background_color = 0x7f030076;
  
  public static int background_radius = 0x7f030077;
  
  public static int background_width = 0x7f030078;
  
  public static int badgeGravity = 0x7f030079;
  
  public static int badgeRadius = 0x7f03007a;
  
  public static int badgeStyle = 0x7f03007b;
  
  public static int badgeTextColor = 0x7f03007c;
  
  public static int badgeWidePadding = 0x7f03007d;
  
  public static int badgeWithTextRadius = 0x7f03007e;
  
  public static int bannerIndCount = 0x7f03007f;
  
  public static int bannerIndCustomSelectedColor = 0x7f030080;
  
  public static int bannerIndCustomUnselectedColor = 0x7f030081;
  
  public static int bannerIndFollowRtl = 0x7f030082;
  
  public static int bannerIndPaddingStartEnd = 0x7f030083;
  
  public static int bannerIndPaddingTopBottom = 0x7f030084;
  
  public static int bannerIndRadius = 0x7f030085;
  
  public static int bannerIndSpacing = 0x7f030086;
  
  public static int bannerIndType = 0x7f030087;
  
  public static int bannerIndViewPager = 0x7f030088;
  
  public static int bannerIndViewPager2 = 0x7f030089;
  
  public static int bannertip_blurMaterialType = 0x7f03008a;
  
  public static int bannertip_contentWidgetType = 0x7f03008b;
  
  public static int bannertip_icon = 0x7f03008c;
  
  public static int bannertip_iconSize = 0x7f03008d;
  
  public static int bannertip_title = 0x7f03008e;
  
  public static int bannertip_widgetLayout = 0x7f03008f;
  
  public static int barLength = 0x7f030090;
  
  public static int barrierAllowsGoneWidgets = 0x7f030091;
  
  public static int barrierDirection = 0x7f030092;
  
  public static int barrierMargin = 0x7f030093;
  
  public static int behavior_autoHide = 0x7f030094;
  
  public static int behavior_autoShrink = 0x7f030095;
  
  public static int behavior_draggable = 0x7f030096;
  
  public static int behavior_expandedOffset = 0x7f030097;
  
  public static int behavior_fitToContents = 0x7f030098;
  
  public static int behavior_halfExpandedRatio = 0x7f030099;
  
  public static int behavior_hideable = 0x7f03009a;
  
  public static int behavior_overlapTop = 0x7f03009b;
  
  public static int behavior_peekHeight = 0x7f03009c;
  
  public static int behavior_saveFlags = 0x7f03009d;
  
  public static int behavior_skipCollapsed = 0x7f03009e;
  
  public static int bgArcColor = 0x7f03009f;
  
  public static int bgArcWidth = 0x7f0300a0;
  
  public static int bg_color = 0x7f0300a1;
  
  public static int bg_radius = 0x7f0300a2;
  
  public static int blankAssistText = 0x7f0300a3;
  
  public static int blankText = 0x7f0300a4;
  
  public static int blurShareGroupId = 0x7f0300a5;
  
  public static int boolButtonBg = 0x7f0300a6;
  
  public static int boolButtonBgOff = 0x7f0300a7;
  
  public static int boolButtonBgOn = 0x7f0300a8;
  
  public static int boolButtonCircleColor = 0x7f0300a9;
  
  public static int boolButtonHand = 0x7f0300aa;
  
  public static int boolButtonHandDisabled = 0x7f0300ab;
  
  public static int boolButtonHandLeft = 0x7f0300ac;
  
  public static int boolButtonHandLeftDisabled = 0x7f0300ad;
  
  public static int boolButtonHandMaxWidth = 0x7f0300ae;
  
  public static int boolButtonHandRight = 0x7f0300af;
  
  public static int boolButtonHandRightDisabled = 0x7f0300b0;
  
  public static int boolButtonLoading = 0x7f0300b1;
  
  public static int boolButtonOff = 0x7f0300b2;
  
  public static int boolButtonOffDisable = 0x7f0300b3;
  
  public static int boolButtonOn = 0x7f0300b4;
  
  public static int boolButtonOnDisable = 0x7f0300b5;
  
  public static int boolButtonPaddingBottom = 0x7f0300b6;
  
  public static int boolButtonPaddingTop = 0x7f0300b7;
  
  public static int borderColor = 0x7f0300b8;
  
  /**
   * Entry numbers skip here. borderWidth is 0x0b9 = 185 and the next field, borderlessButtonStyle,
   * is 0x0bc = 188. No field in this list takes 0x7f0300ba or 0x7f0300bb, so an ID cannot be found
   * by adding an offset to a neighbour's value.
   */
  public static int borderWidth = 0x7f0300b9;
  
  public static int borderlessButtonStyle = 0x7f0300bc;
  
  public static int bottomAppBarStyle = 0x7f0300bd;
  
  public static int bottomBackground = 0x7f0300be;
  
  public static int bottomButtonColor = 0x7f0300bf;
  
  public static int bottomButtonText = 0x7f0300c0;
  
  public static int bottomInsetScrimEnabled = 0x7f0300c1;
  
  public static int bottomNavigationStyle = 0x7f0300c2;
  
  public static int bottomSheetDialogTheme = 0x7f0300c3;
  
  public static int bottomSheetStyle = 0x7f0300c4;
  
  public static int bottomtoolspadding = 0x7f0300c5;
  
  public static int boxBackgroundColor = 0x7f0300c6;
  
  public static int boxBackgroundMode = 0x7f0300c7;
  
  public static int boxCollapsedPaddingTop = 0x7f0300c8;
  
  public static int boxCornerRadiusBottomEnd = 0x7f0300c9;
  
  public static int boxCornerRadiusBottomStart = 0x7f0300ca;
  
  public static int boxCornerRadiusTopEnd = 0x7f0300cb;
  
  public static int boxCornerRadiusTopStart = 0x7f0300cc;
  
  public static int boxStrokeColor = 0x7f0300cd;
  
  public static int boxStrokeErrorColor = 0x7f0300ce;
  
  public static int boxStrokeWidth = 0x7f0300cf;
  
  public static int boxStrokeWidthFocused = 0x7f0300d0;
  
  public static int brightness = 0x7f0300d1;
  
  public static int btn_radius = 0x7f0300d2;
  
  public static int bubbleArrowDownLeftRadius = 0x7f0300d3;
  
  public static int bubbleArrowDownRightRadius = 0x7f0300d4;
  
  public static int bubbleArrowTopLeftRadius = 0x7f0300d5;
  
  public static int bubbleArrowTopRightRadius = 0x7f0300d6;
  
  public static int bubbleBgRes = 0x7f0300d7;
  
  public static int bubbleBorderColorDark = 0x7f0300d8;
  
  public static int bubbleBorderColorLight = 0x7f0300d9;
  
  public static int bubbleBorderSize = 0x7f0300da;
  
  public static int bubbleColorDark = 0x7f0300db;
  
  public static int bubbleColorLight = 0x7f0300dc;
  
  public static int bubbleLeftDownRadius = 0x7f0300dd;
  
  public static int bubbleLeftTopRadius = 0x7f0300de;
  
  public static int bubblePadding = 0x7f0300df;
  
  public static int bubbleRadius = 0x7f0300e0;
  
  public static int bubbleRightDownRadius = 0x7f0300e1;
  
  public static int bubbleRightTopRadius = 0x7f0300e2;
  
  public static int buttonBarButtonStyle = 0x7f0300e3;
  
  public static int buttonBarNegativeButtonStyle = 0x7f0300e4;
  
  public static int buttonBarNeutralButtonStyle = 0x7f0300e5;
  
  public static int buttonBarPositiveButtonStyle = 0x7f0300e6;
  
  public static int buttonBarStyle = 0x7f0300e7;
  
  public static int buttonCompat = 0x7f0300e8;
  
  public static int buttonGravity = 0x7f0300e9;
  
  public static int buttonIconDimen = 0x7f0300ea;
  
  public static int buttonPanelSideLayout = 0x7f0300eb;
  
  public static int buttonStyle = 0x7f0300ec;
  
  public static int buttonStyleSmall = 0x7f0300ed;
  
  public static int buttonTint = 0x7f0300ee;
  
  public static int buttonTintMode = 0x7f0300ef;
  
  public static int canSelect = 0x7f0300f0;
  
  public static int cardBackgroundColor = 0x7f0300f1;
  
  public static int cardCornerRadius = 0x7f0300f2;
  
  public static int cardElevation = 0x7f0300f3;
  
  public static int cardForegroundColor = 0x7f0300f4;
  
  public static int cardMaxElevation = 0x7f0300f5;
  
  public static int cardPreventCornerOverlap = 0x7f0300f6;
  
  public static int cardRoundMode = 0x7f0300f7;
  
  public static int cardRoundRadius = 0x7f0300f8;
  
  public static int cardUseCompatPadding = 0x7f0300f9;
  
  public static int cardViewStyle = 0x7f0300fa;
  
  /**
   * card_ap_iv_need_observer (0x0fb) and ap_iv_need_observer (0x04d) differ only by a prefix but
   * have separate IDs. The next field jumps from 0x0fb = 251 to 0x0fe = 254, with no field here at
   * 0x0fc or 0x0fd.
   */
  public static int card_ap_iv_need_observer = 0x7f0300fb;
  
  public static int card_civ_border_color_ref = 0x7f0300fe;
  
  public static int card_civ_border_overlay = 0x7f0300ff;
  
  public static int card_civ_border_width = 0x7f030100;
  
  /**
   * After this field at 0x101 = 257, the next field, card_normal_src, is 0x103 = 259. No field
   * here is given 0x7f030102.
   */
  public static int card_civ_circle_background_color_ref = 0x7f030101;
  
  public static int card_normal_src = 0x7f030103;
  
  public static int card_v_free_src = 0x7f030104;
  
  public static int centerBackground = 0x7f030105;
  
  public static int centerButtonColor = 0x7f030106;
  
  public static int centerButtonOrientation = 0x7f030107;
  
  public static int centerTitle = 0x7f030108;
  
  public static int chainUseRtl = 0x7f030109;
  
  public static int checkBoxPreferenceStyle = 0x7f03010a;
  
  public static int checkMarkCompat = 0x7f03010b;
  
  public static int checkMarkTint = 0x7f03010c;
  
  public static int checkMarkTintMode = 0x7f03010d;
  
  public static int checkboxStyle = 0x7f03010e;
  
  public static int checkbox_compat_type = 0x7f03010f;
  
  public static int checkbox_disable_global_theme = 0x7f030110;
  
  public static int checkbox_follow_sys_color = 0x7f030111;
  
  public static int checkedButton = 0x7f030112;
  
  public static int checkedChip = 0x7f030113;
  
  public static int checkedIcon = 0x7f030114;
  
  public static int checkedIconEnabled = 0x7f030115;
  
  public static int checkedIconMargin = 0x7f030116;
  
  public static int checkedIconSize = 0x7f030117;
  
  public static int checkedIconTint = 0x7f030118;
  
  public static int checkedIconVisible = 0x7f030119;
  
  public static int checkedTextViewStyle = 0x7f03011a;
  
  public static int chipBackgroundColor = 0x7f03011b;
  
  public static int chipCornerRadius = 0x7f03011c;
  
  public static int chipEndPadding = 0x7f03011d;
  
  public static int chipGroupStyle = 0x7f03011e;
  
  public static int chipIcon = 0x7f03011f;
  
  public static int chipIconEnabled = 0x7f030120;
  
  public static int chipIconSize = 0x7f030121;
  
  public static int chipIconTint = 0x7f030122;
  
  public static int chipIconVisible = 0x7f030123;
  
  public static int chipMinHeight = 0x7f030124;
  
  public static int chipMinTouchTargetSize = 0x7f030125;
  
  public static int chipSpacing = 0x7f030126;
  
  public static int chipSpacingHorizontal = 0x7f030127;
  
  public static int chipSpacingVertical = 0x7f030128;
  
  public static int chipStandaloneStyle = 0x7f030129;
  
  public static int chipStartPadding = 0x7f03012a;
  
  public static int chipStrokeColor = 0x7f03012b;
  
  public static int chipStrokeWidth = 0x7f03012c;
  
  public static int chipStyle = 0x7f03012d;
  
  public static int chipSurfaceColor = 0x7f03012e;
  
  public static int circleRadius = 0x7f03012f;
  
  public static int circularProgressIndicatorStyle = 0x7f030130;
  
  /**
   * civ_border_color_ref (0x131) and card_civ_border_color_ref (0x0fe) share a suffix but not an
   * ID. The _dark form that follows gets 0x132, right after it, because a name sorts just before
   * the longer names that extend it.
   */
  public static int civ_border_color_ref = 0x7f030131;
  
  public static int civ_border_color_ref_dark = 0x7f030132;
  
  public static int civ_border_overlay = 0x7f030133;
  
  public static int civ_border_width = 0x7f030134;
  
  public static int civ_circle_background_color_ref = 0x7f030135;
  
  public static int clearIcon = 0x7f030136;
  
  public static int clearIconPaddingEnd = 0x7f030137;
  
  public static int clearIconPaddingStart = 0x7f030138;
  
  public static int clearImg = 0x7f030139;
  
  public static int clickAction = 0x7f03013a;
  
  public static int click_color = 0x7f03013b;
  
  public static int clip_background = 0x7f03013c;
  
  public static int clockFaceBackgroundColor = 0x7f03013d;
  
  public static int clockHandColor = 0x7f03013e;
  
  public static int clockIcon = 0x7f03013f;
  
  public static int clockNumberTextColor = 0x7f030140;
  
  public static int closeIcon = 0x7f030141;
  
  public static int closeIconEnabled = 0x7f030142;
  
  public static int closeIconEndPadding = 0x7f030143;
  
  public static int closeIconSize = 0x7f030144;
  
  public static int closeIconStartPadding = 0x7f030145;
  
  public static int closeIconTint = 0x7f030146;
  
  public static int closeIconVisible = 0x7f030147;
  
  public static int closeImgHeight = 0x7f030148;
  
  public static int closeImgMarginEnd = 0x7f030149;
  
  public static int closeImgWidth = 0x7f03014a;
  
  public static int closeItemLayout = 0x7f03014b;
  
  public static int collapseContentDescription = 0x7f03014c;
  
  public static int collapseIcon = 0x7f03014d;
  
  public static int collapsedSize = 0x7f03014e;
  
  public static int collapsedTitleGravity = 0x7f03014f;
  
  public static int collapsedTitleTextAppearance = 0x7f030150;
  
  public static int collapsedTitleTextColor = 0x7f030151;
  
  public static int collapsingToolbarLayoutLargeSize = 0x7f030152;
  
  public static int collapsingToolbarLayoutLargeStyle = 0x7f030153;
  
  public static int collapsingToolbarLayoutMediumSize = 0x7f030154;
  
  public static int collapsingToolbarLayoutMediumStyle = 0x7f030155;
  
  public static int collapsingToolbarLayoutStyle = 0x7f030156;
  
  public static int color = 0x7f030157;
  
  public static int colorAccent = 0x7f030158;
  
  public static int colorBackgroundFloating = 0x7f030159;
  
  public static int colorButtonNormal = 0x7f03015a;
  
  public static int colorContainer = 0x7f03015b;
  
  public static int colorControlActivated = 0x7f03015c;
  
  public static int colorControlHighlight = 0x7f03015d;
  
  public static int colorControlNormal = 0x7f03015e;
  
  public static int colorError = 0x7f03015f;
  
  public static int colorErrorContainer = 0x7f030160;
  
  public static int colorOnBackground = 0x7f030161;
  
  public static int colorOnContainer = 0x7f030162;
  
  public static int colorOnError = 0x7f030163;
  
  public static int colorOnErrorContainer = 0x7f030164;
  
  public static int colorOnPrimary = 0x7f030165;
  
  public static int colorOnPrimaryContainer = 0x7f030166;
  
  public static int colorOnPrimarySurface = 0x7f030167;
  
  public static int colorOnSecondary = 0x7f030168;
  
  public static int colorOnSecondaryContainer = 0x7f030169;
  
  public static int colorOnSurface = 0x7f03016a;
  
  public static int colorOnSurfaceInverse = 0x7f03016b;
  
  public static int colorOnSurfaceVariant = 0x7f03016c;
  
  public static int colorOnTertiary = 0x7f03016d;
  
  public static int colorOnTertiaryContainer = 0x7f03016e;
  
  public static int colorOutline = 0x7f03016f;
  
  public static int colorPrimary = 0x7f030170;
  
  public static int colorPrimaryContainer = 0x7f030171;
  
  public static int colorPrimaryDark = 0x7f030172;
  
  public static int colorPrimaryInverse = 0x7f030173;
  
  public static int colorPrimarySurface = 0x7f030174;
  
  public static int colorPrimaryVariant = 0x7f030175;
  
  public static int colorSecondary = 0x7f030176;
  
  public static int colorSecondaryContainer = 0x7f030177;
  
  public static int colorSecondaryVariant = 0x7f030178;
  
  public static int colorSurface = 0x7f030179;
  
  public static int colorSurfaceInverse = 0x7f03017a;
  
  public static int colorSurfaceVariant = 0x7f03017b;
  
  public static int colorSwitchThumbNormal = 0x7f03017c;
  
  public static int colorTertiary = 0x7f03017d;
  
  public static int colorTertiaryContainer = 0x7f03017e;
  
  public static int commitIcon = 0x7f03017f;
  
  public static int common_interest_animation_file = 0x7f030180;
  
  public static int common_interest_animation_type = 0x7f030181;
  
  public static int common_interest_click_feedback_type = 0x7f030182;
  
  public static int common_interest_customize_interested_bg = 0x7f030183;
  
  public static int common_interest_customize_text_size = 0x7f030184;
  
  public static int common_interest_customize_uninterest_bg = 0x7f030185;
  
  public static int common_interest_mantle_interested_bg = 0x7f030186;
  
  public static int common_interest_normal_interested_bg = 0x7f030187;
  
  public static int common_interest_normal_interested_text = 0x7f030188;
  
  public static int common_interest_normal_interested_text_color = 0x7f030189;
  
  public static int common_interest_normal_uninterest_bg = 0x7f03018a;
  
  public static int common_interest_normal_uninterest_text = 0x7f03018b;
  
  public static int common_interest_normal_uninterest_text_color = 0x7f03018c;
  
  public static int common_interest_support_theme = 0x7f03018d;
  
  public static int common_interest_text_size_limit = 0x7f03018e;
  
  public static int common_interest_view_mode = 0x7f03018f;
  
  public static int concern_text_color = 0x7f030190;
  
  public static int constraintSet = 0x7f030191;
  
  public static int constraintSetEnd = 0x7f030192;
  
  public static int constraintSetStart = 0x7f030193;
  
  public static int constraint_referenced_ids = 0x7f030194;
  
  public static int constraints = 0x7f030195;
  
  public static int content = 0x7f030196;
  
  public static int contentDescription = 0x7f030197;
  
  public static int contentInsetEnd = 0x7f030198;
  
  public static int contentInsetEndWithActions = 0x7f030199;
  
  public static int contentInsetLeft = 0x7f03019a;
  
  public static int contentInsetRight = 0x7f03019b;
  
  public static int contentInsetStart = 0x7f03019c;
  
  public static int contentInsetStartWithNavigation = 0x7f03019d;
  
  public static int contentMarginStart = 0x7f03019e;
  
  public static int contentPadding = 0x7f03019f;
  
  public static int contentPaddingBottom = 0x7f0301a0;
  
  public static int contentPaddingEnd = 0x7f0301a1;
  
  public static int contentPaddingLeft = 0x7f0301a2;
  
  public static int contentPaddingRight = 0x7f0301a3;
  
  public static int contentPaddingStart = 0x7f0301a4;
  
  public static int contentPaddingTop = 0x7f0301a5;
  
  public static int contentPaddingTopBottom = 0x7f0301a6;
  
  public static int contentScrim = 0x7f0301a7;
  
  public static int contentTextSize = 0x7f0301a8;
  
  public static int contentWidgetType = 0x7f0301a9;
  
  public static int contrast = 0x7f0301aa;
  
  public static int controlBackground = 0x7f0301ab;
  
  public static int coordinatorLayoutStyle = 0x7f0301ac;
  
  public static int copyRightMarginBottom = 0x7f0301ad;
  
  public static int copyRightTextColor = 0x7f0301ae;
  
  public static int copyRightTextViewLineExtra = 0x7f0301af;
  
  public static int cornerFamily = 0x7f0301b0;
  
  public static int cornerFamilyBottomLeft = 0x7f0301b1;
  
  public static int cornerFamilyBottomRight = 0x7f0301b2;
  
  public static int cornerFamilyTopLeft = 0x7f0301b3;
  
  public static int cornerFamilyTopRight = 0x7f0301b4;
  
  public static int cornerFillet = 0x7f0301b5;
  
  public static int cornerRadius = 0x7f0301b6;
  
  public static int cornerSize = 0x7f0301b7;
  
  public static int cornerSizeBottomLeft = 0x7f0301b8;
  
  public static int cornerSizeBottomRight = 0x7f0301b9;
  
  public static int cornerSizeTopLeft = 0x7f0301ba;
  
  /**
   * Another skip in the numbers: cornerSizeTopRight is 0x1bb = 443 and counterEnabled is 0x1bd =
   * 445. No field here holds 0x7f0301bc.
   */
  public static int cornerSizeTopRight = 0x7f0301bb;
  
  public static int counterEnabled = 0x7f0301bd;
  
  public static int counterMaxLength = 0x7f0301be;
  
  public static int counterOverflowTextAppearance = 0x7f0301bf;
  
  public static int counterOverflowTextColor = 0x7f0301c0;
  
  public static int counterTextAppearance = 0x7f0301c1;
  
  public static int counterTextColor = 0x7f0301c2;
  
  public static int crossfade = 0x7f0301c3;
  
  public static int csv_background = 0x7f0301c4;
  
  public static int csv_status = 0x7f0301c5;
  
  public static int currentState = 0x7f0301c6;
  
  public static int curveFit = 0x7f0301c7;
  
  public static int customBoolean = 0x7f0301c8;
  
  public static int customColorDrawableValue = 0x7f0301c9;
  
  public static int customColorValue = 0x7f0301ca;
  
  public static int customDimension = 0x7f0301cb;
  
  public static int customFloatValue = 0x7f0301cc;
  
  public static int customIndicatorOffset = 0x7f0301cd;
  
  public static int customIntegerValue = 0x7f0301ce;
  
  public static int customNavigationLayout = 0x7f0301cf;
  
  public static int customPixelDimension = 0x7f0301d0;
  
  public static int customStringValue = 0x7f0301d1;
  
  public static int customStyle = 0x7f0301d2;
  
  public static int customTabIndicatorGravity = 0x7f0301d3;
  
  public static int cv_count = 0x7f0301d4;
  
  public static int cv_text_color = 0x7f0301d5;
  
  public static int cv_text_size = 0x7f0301d6;
  
  public static int cvbv_anim_res_dark = 0x7f0301d7;
  
  public static int cvbv_anim_res_light = 0x7f0301d8;
  
  public static int dayInvalidStyle = 0x7f0301d9;
  
  public static int daySelectedStyle = 0x7f0301da;
  
  public static int dayStyle = 0x7f0301db;
  
  public static int dayTodayStyle = 0x7f0301dc;
  
  public static int defaultDuration = 0x7f0301dd;
  
  public static int defaultQueryHint = 0x7f0301de;
  
  public static int defaultState = 0x7f0301df;
  
  public static int defaultValue = 0x7f0301e0;
  
  public static int deltaPolarAngle = 0x7f0301e1;
  
  public static int deltaPolarRadius = 0x7f0301e2;
  
  public static int dependency = 0x7f0301e3;
  
  public static int deriveConstraintsFrom = 0x7f0301e4;
  
  public static int dialogBackground = 0x7f0301e5;
  
  public static int dialogBottomBoundsHeight = 0x7f0301e6;
  
  public static int dialogBottomMargin = 0x7f0301e7;
  
  public static int dialogButtonDividerColor = 0x7f0301e8;
  
  public static int dialogButtonDividerWidth = 0x7f0301e9;
  
  public static int dialogButtonPanelBottomMargin = 0x7f0301ea;
  
  public static int dialogButtonPanelButtonEndMargin = 0x7f0301eb;
  
  public static int dialogButtonPanelButtonMarkStartMargin = 0x7f0301ec;
  
  public static int dialogButtonPanelButtonStartMargin = 0x7f0301ed;
  
  public static int dialogButtonPanelDivider = 0x7f0301ee;
  
  public static int dialogButtonPanelEndMargin = 0x7f0301ef;
  
  public static int dialogButtonPanelStartMargin = 0x7f0301f0;
  
  public static int dialogButtonPanelTopMargin = 0x7f0301f1;
  
  public static int dialogButtonPanelTopStub = 0x7f0301f2;
  
  public static int dialogCheckboxBottomPadding = 0x7f0301f3;
  
  public static int dialogCheckboxStartPadding = 0x7f0301f4;
  
  public static int dialogCheckboxTopPadding = 0x7f0301f5;
  
  public static int dialogContentBottomPadding = 0x7f0301f6;
  
  public static int dialogContentBottomPaddingNoButton = 0x7f0301f7;
  
  public static int dialogContentEndMargin = 0x7f0301f8;
  
  public static int dialogContentEndPadding = 0x7f0301f9;
  
  public static int dialogContentStartMargin = 0x7f0301fa;
  
  public static int dialogContentStartPadding = 0x7f0301fb;
  
  public static int dialogContentTopPadding = 0x7f0301fc;
  
  public static int dialogContentTopPaddingNoTitle = 0x7f0301fd;
  
  public static int dialogCornerRadius = 0x7f0301fe;
  
  public static int dialogDescriptionStyle = 0x7f0301ff;
  
  public static int dialogDescriptionTextColor = 0x7f030200;
  
  public static int dialogDividerColor = 0x7f030201;
  
  public static int dialogDividerHeight = 0x7f030202;
  
  public static int dialogElevation = 0x7f030203;
  
  public static int dialogEndMargin = 0x7f030204;
  
  public static int dialogIcon = 0x7f030205;
  
  public static int dialogIconStyle = 0x7f030206;
  
  public static int dialogLayout = 0x7f030207;
  
  public static int dialogListItemBottomPadding = 0x7f030208;
  
  public static int dialogListItemDividerBackground = 0x7f030209;
  
  public static int dialogListItemEndPadding = 0x7f03020a;
  
  public static int dialogListItemIconContainerPadding = 0x7f03020b;
  
  public static int dialogListItemIconContainerSize = 0x7f03020c;
  
  public static int dialogListItemIconSize = 0x7f03020d;
  
  public static int dialogListItemMultiChoiceMinHeight = 0x7f03020e;
  
  public static int dialogListItemMultiMinHeight = 0x7f03020f;
  
  public static int dialogListItemMultiRadioPadding = 0x7f030210;
  
  public static int dialogListItemSingleChoiceMinHeight = 0x7f030211;
  
  public static int dialogListItemSingleIconMinHeight = 0x7f030212;
  
  public static int dialogListItemSingleMinHeight = 0x7f030213;
  
  public static int dialogListItemStartPadding = 0x7f030214;
  
  public static int dialogListItemTopPadding = 0x7f030215;
  
  public static int dialogListMainItem = 0x7f030216;
  
  public static int dialogListMainItemTextColor = 0x7f030217;
  
  public static int dialogListSubItem = 0x7f030218;
  
  public static int dialogListSubItemTextColor = 0x7f030219;
  
  public static int dialogLoadingBottomPaddingNoButton = 0x7f03021a;
  
  public static int dialogLoadingTopPaddingNoTitle = 0x7f03021b;
  
  public static int dialogMessage = 0x7f03021c;
  
  public static int dialogMessageBottomPaddingNoTitle = 0x7f03021d;
  
  public static int dialogMessageCheckboxStyle = 0x7f03021e;
  
  public static int dialogMessageCheckboxTextColor = 0x7f03021f;
  
  /**
   * dialogMessageCheckboxTextColorRom15 (0x220) sorts straight after
   * dialogMessageCheckboxTextColor (0x21f) because it extends that name. Code using one of them
   * gets a different ID from the other.
   */
  public static int dialogMessageCheckboxTextColorRom15 = 0x7f030220;
  
  public static int dialogMessageDescriptionStyle = 0x7f030221;
  
  public static int dialogMessageDescriptionTextColor = 0x7f030222;
  
  public static int dialogMessageIconSize = 0x7f030223;
  
  public static int dialogMessageIconTextColor = 0x7f030224;
  
  public static int dialogMessageIconTextStyle = 0x7f030225;
  
  public static int dialogMessageLoadingPaddingBottom = 0x7f030226;
  
  public static int dialogMessageLoadingPaddingTop = 0x7f030227;
  
  public static int dialogMessageLoadingTextColor = 0x7f030228;
  
  public static int dialogMessageLoadingTextStyle = 0x7f030229;
  
  public static int dialogMessagePaddingTop = 0x7f03022a;
  
  public static int dialogMessageProgressBarHeight = 0x7f03022b;
  
  public static int dialogMessageProgressBottomMargin = 0x7f03022c;
  
  public static int dialogMessageProgressMainTextStyle = 0x7f03022d;
  
  public static int dialogMessageProgressNumStyle = 0x7f03022e;
  
  public static int dialogMessageProgressNumTextColor = 0x7f03022f;
  
  public static int dialogMessageProgressPercentStyle = 0x7f030230;
  
  public static int dialogMessageProgressPercentTextColor = 0x7f030231;
  
  public static int dialogMessageProgressStyle = 0x7f030232;
  
  public static int dialogMessageProgressTopMargin = 0x7f030233;
  
  public static int dialogMessageStyle = 0x7f030234;
  
  public static int dialogMessageTextColor = 0x7f030235;
  
  public static int dialogMessageTopPaddingNoTitle = 0x7f030236;
  
  public static int dialogMessageTransportStyle = 0x7f030237;
  
  public static int dialogMessageTransportTextColor = 0x7f030238;
  
  public static int dialogMessageVigourStyle = 0x7f030239;
  
  public static int dialogMessageVigourTopPaddingNoTitle = 0x7f03023a;
  
  public static int dialogPreferenceStyle = 0x7f03023b;
  
  public static int dialogPreferredPadding = 0x7f03023c;
  
  public static int dialogScrollableBottomPadding = 0x7f03023d;
  
  public static int dialogScrollableTopPadding = 0x7f03023e;
  
  public static int dialogStartMargin = 0x7f03023f;
  
  public static int dialogTheme = 0x7f030240;
  
  public static int dialogTitle = 0x7f030241;
  
  public static int dialogTitleBottomMargin = 0x7f030242;
  
  public static int dialogTitleBottomMarginNoContent = 0x7f030243;
  
  public static int dialogTitleBottomMarginNoContentWithIcon = 0x7f030244;
  
  public static int dialogTitleEndMargin = 0x7f030245;
  
  public static int dialogTitleMinHeight = 0x7f030246;
  
  public static int dialogTitleStartMargin = 0x7f030247;
  
  public static int dialogTitleStyle = 0x7f030248;
  
  public static int dialogTitleTextColor = 0x7f030249;
  
  public static int dialogTitleTopMargin = 0x7f03024a;
  
  public static int dialogTopBoundsHeight = 0x7f03024b;
  
  public static int dialogTopMargin = 0x7f03024c;
  
  public static int dialogVigourItemDividerHeight = 0x7f03024d;
  
  public static int dialogWidth = 0x7f03024e;
  
  public static int direction = 0x7f03024f;
  
  public static int directionMode = 0x7f030250;
  
  public static int disableDependentsState = 0x7f030251;
  
  public static int disallowintercept_enable = 0x7f030252;
  
  public static int displayBorder = 0x7f030253;
  
  /**
   * displayLable (0x254) and rciDisplayLable (0x572) are separate fields, and the name is used
   * here as it stands. Choosing the prefixed or unprefixed name picks a different ID.
   */
  public static int displayLable = 0x7f030254;
  
  public static int displayOptions = 0x7f030255;
  
  public static int displayType = 0x7f030256;
  
  public static int divider = 0x7f030257;
  
  public static int dividerColor = 0x7f030258;
  
  public static int dividerHeight = 0x7f030259;
  
  public static int dividerHorizontal = 0x7f03025a;
  
  public static int dividerInsetEnd = 0x7f03025b;
  
  public static int dividerInsetStart = 0x7f03025c;
  
  public static int dividerPadding = 0x7f03025d;
  
  public static int dividerThickness = 0x7f03025e;
  
  public static int dividerVertical = 0x7f03025f;
  
  public static int dlv_bg = 0x7f030260;
  
  public static int dlv_max_progress = 0x7f030261;
  
  public static int dlv_percentage_text_color = 0x7f030262;
  
  public static int dlv_percentage_text_size = 0x7f030263;
  
  public static int dlv_progress = 0x7f030264;
  
  public static int dlv_progress_bg = 0x7f030265;
  
  public static int dlv_width = 0x7f030266;
  
  public static int download_font_weight = 0x7f030267;
  
  public static int download_frame_color = 0x7f030268;
  
  public static int download_frame_drawable = 0x7f030269;
  
  public static int download_frame_drawable_night = 0x7f03026a;
  
  public static int download_night_mode = 0x7f03026b;
  
  public static int download_progressPause_color = 0x7f03026c;
  
  public static int download_progress_color = 0x7f03026d;
  
  public static int download_rounded_corner = 0x7f03026e;
  
  public static int download_textSize = 0x7f03026f;
  
  public static int download_text_bold = 0x7f030270;
  
  public static int download_text_color = 0x7f030271;
  
  public static int download_ui_use_server_config = 0x7f030272;
  
  public static int dragDirection = 0x7f030273;
  
  public static int dragScale = 0x7f030274;
  
  public static int dragThreshold = 0x7f030275;
  
  public static int drawInEdit = 0x7f030276;
  
  public static int drawPath = 0x7f030277;
  
  public static int drawType = 0x7f030278;
  
  public static int drawableBottomCompat = 0x7f030279;
  
  public static int drawableEndCompat = 0x7f03027a;
  
  public static int drawableLeftCompat = 0x7f03027b;
  
  public static int drawableRightCompat = 0x7f03027c;
  
  public static int drawableSize = 0x7f03027d;
  
  public static int drawableStartCompat = 0x7f03027e;
  
  public static int drawableTint = 0x7f03027f;
  
  public static int drawableTintMode = 0x7f030280;
  
  public static int drawableTopCompat = 0x7f030281;
  
  public static int drawerArrowStyle = 0x7f030282;
  
  public static int drawerLayoutCornerSize = 0x7f030283;
  
  public static int drawerLayoutStyle = 0x7f030284;
  
  public static int dropDownListViewStyle = 0x7f030285;
  
  public static int dropdownListPreferredItemHeight = 0x7f030286;
  
  public static int dropdownPreferenceStyle = 0x7f030287;
  
  public static int duration = 0x7f030288;
  
  public static int durationDown = 0x7f030289;
  
  public static int durationUp = 0x7f03028a;
  
  public static int dynamicColorThemeOverlay = 0x7f03028b;
  
  public static int editTextBackground = 0x7f03028c;
  
  public static int editTextColor = 0x7f03028d;
  
  public static int editTextPreferenceStyle = 0x7f03028e;
  
  public static int editTextStyle = 0x7f03028f;
  
  public static int edit_size_limit = 0x7f030290;
  
  public static int elevation = 0x7f030291;
  
  public static int elevationOverlayAccentColor = 0x7f030292;
  
  public static int elevationOverlayColor = 0x7f030293;
  
  public static int elevationOverlayEnabled = 0x7f030294;
  
  public static int emojiAlignment = 0x7f030295;
  
  public static int emojiCompatEnabled = 0x7f030296;
  
  public static int emojiSize = 0x7f030297;
  
  public static int emojiTextLength = 0x7f030298;
  
  public static int emojiTextStart = 0x7f030299;
  
  public static int enableAnim = 0x7f03029a;
  
  public static int enableCopying = 0x7f03029b;
  
  public static int enableEdgeToEdge = 0x7f03029c;
  
  public static int enabled = 0x7f03029d;
  
  public static int endIconCheckable = 0x7f03029e;
  
  public static int endIconContentDescription = 0x7f03029f;
  
  public static int endIconDrawable = 0x7f0302a0;
  
  public static int endIconMode = 0x7f0302a1;
  
  public static int endIconTint = 0x7f0302a2;
  
  public static int endIconTintMode = 0x7f0302a3;
  
  public static int endViewDrawable = 0x7f0302a4;
  
  public static int endViewHeight = 0x7f0302a5;
  
  public static int endViewMarginEnd = 0x7f0302a6;
  
  public static int endViewMarginStart = 0x7f0302a7;
  
  public static int endViewWidth = 0x7f0302a8;
  
  public static int enforceMaterialTheme = 0x7f0302a9;
  
  public static int enforceTextAppearance = 0x7f0302aa;
  
  public static int ensureMinTouchTargetSize = 0x7f0302ab;
  
  public static int entries = 0x7f0302ac;
  
  public static int entryValues = 0x7f0302ad;
  
  public static int epvMaxShowNum = 0x7f0302ae;
  
  public static int epvRecycleMode = 0x7f0302af;
  
  public static int epvTextColor = 0x7f0302b0;
  
  public static int epvTextMaxScale = 0x7f0302b1;
  
  public static int epvTextMinAlpha = 0x7f0302b2;
  
  public static int epvTextPadding = 0x7f0302b3;
  
  public static int epvTextSize = 0x7f0302b4;
  
  public static int errorContentDescription = 0x7f0302b5;
  
  public static int errorEnabled = 0x7f0302b6;
  
  public static int errorIconDrawable = 0x7f0302b7;
  
  public static int errorIconTint = 0x7f0302b8;
  
  public static int errorIconTintMode = 0x7f0302b9;
  
  public static int errorTextAppearance = 0x7f0302ba;
  
  public static int errorTextColor = 0x7f0302bb;
  
  public static int expandActivityOverflowButtonDrawable = 0x7f0302bc;
  
  public static int expanded = 0x7f0302bd;
  
  public static int expandedHintEnabled = 0x7f0302be;
  
  public static int expandedTitleGravity = 0x7f0302bf;
  
  public static int expandedTitleMargin = 0x7f0302c0;
  
  public static int expandedTitleMarginBottom = 0x7f0302c1;
  
  public static int expandedTitleMarginEnd = 0x7f0302c2;
  
  public static int expandedTitleMarginStart = 0x7f0302c3;
  
  public static int expandedTitleMarginTop = 0x7f0302c4;
  
  public static int expandedTitleTextAppearance = 0x7f0302c5;
  
  public static int expandedTitleTextColor = 0x7f0302c6;
  
  public static int extendMotionSpec = 0x7f0302c7;
  
  public static int extendedFloatingActionButtonPrimaryStyle = 0x7f0302c8;
  
  public static int extendedFloatingActionButtonSecondaryStyle = 0x7f0302c9;
  
  public static int extendedFloatingActionButtonStyle = 0x7f0302ca;
  
  public static int extendedFloatingActionButtonSurfaceStyle = 0x7f0302cb;
  
  public static int extendedFloatingActionButtonTertiaryStyle = 0x7f0302cc;
  
  public static int extraMultilineHeightEnabled = 0x7f0302cd;
  
  public static int fabAlignmentMode = 0x7f0302ce;
  
  public static int fabAnimationMode = 0x7f0302cf;
  
  public static int fabCradleMargin = 0x7f0302d0;
  
  public static int fabCradleRoundedCornerRadius = 0x7f0302d1;
  
  public static int fabCradleVerticalOffset = 0x7f0302d2;
  
  public static int fabCustomSize = 0x7f0302d3;
  
  public static int fabSize = 0x7f0302d4;
  
  public static int fastScrollEnabled = 0x7f0302d5;
  
  public static int fastScrollHorizontalThumbDrawable = 0x7f0302d6;
  
  public static int fastScrollHorizontalTrackDrawable = 0x7f0302d7;
  
  public static int fastScrollVerticalThumbDrawable = 0x7f0302d8;
  
  public static int fastScrollVerticalTrackDrawable = 0x7f0302d9;
  
  public static int fillColor = 0x7f0302da;
  
  public static int fillet = 0x7f0302db;
  
  public static int filletEnable = 0x7f0302dc;
  
  public static int firstBaselineToTopHeight = 0x7f0302dd;
  
  public static int firstCenterButtonText = 0x7f0302de;
  
  public static int floatingActionButtonLargePrimaryStyle = 0x7f0302df;
  
  public static int floatingActionButtonLargeSecondaryStyle = 0x7f0302e0;
  
  public static int floatingActionButtonLargeStyle = 0x7f0302e1;
  
  public static int floatingActionButtonLargeSurfaceStyle = 0x7f0302e2;
  
  public static int floatingActionButtonLargeTertiaryStyle = 0x7f0302e3;
  
  public static int floatingActionButtonPrimaryStyle = 0x7f0302e4;
  
  public static int floatingActionButtonSecondaryStyle = 0x7f0302e5;
  
  public static int floatingActionButtonStyle = 0x7f0302e6;
  
  public static int floatingActionButtonSurfaceStyle = 0x7f0302e7;
  
  public static int floatingActionButtonTertiaryStyle = 0x7f0302e8;
  
  public static int flow_firstHorizontalBias = 0x7f0302e9;
  
  public static int flow_firstHorizontalStyle = 0x7f0302ea;
  
  public static int flow_firstVerticalBias = 0x7f0302eb;
  
  public static int flow_firstVerticalStyle = 0x7f0302ec;
  
  public static int flow_horizontalAlign = 0x7f0302ed;
  
  public static int flow_horizontalBias = 0x7f0302ee;
  
  public static int flow_horizontalGap = 0x7f0302ef;
  
  public static int flow_horizontalStyle = 0x7f0302f0;
  
  public static int flow_lastHorizontalBias = 0x7f0302f1;
  
  public static int flow_lastHorizontalStyle = 0x7f0302f2;
  
  public static int flow_lastVerticalBias = 0x7f0302f3;
  
  public static int flow_lastVerticalStyle = 0x7f0302f4;
  
  public static int flow_maxElementsWrap = 0x7f0302f5;
  
  public static int flow_padding = 0x7f0302f6;
  
  public static int flow_verticalAlign = 0x7f0302f7;
  
  public static int flow_verticalBias = 0x7f0302f8;
  
  public static int flow_verticalGap = 0x7f0302f9;
  
  public static int flow_verticalStyle = 0x7f0302fa;
  
  public static int flow_wrapMode = 0x7f0302fb;
  
  public static int foldMaxLine = 0x7f0302fc;
  
  public static int foldTextInEnd = 0x7f0302fd;
  
  public static int followColor = 0x7f0302fe;
  
  public static int followFillet = 0x7f0302ff;
  
  public static int followSystemColor = 0x7f030300;
  
  public static int font = 0x7f030301;
  
  public static int fontFamily = 0x7f030302;
  
  public static int fontProviderAuthority = 0x7f030303;
  
  public static int fontProviderCerts = 0x7f030304;
  
  public static int fontProviderFetchStrategy = 0x7f030305;
  
  public static int fontProviderFetchTimeout = 0x7f030306;
  
  public static int fontProviderPackage = 0x7f030307;
  
  public static int fontProviderQuery = 0x7f030308;
  
  public static int fontProviderSystemFontFamily = 0x7f030309;
  
  public static int fontStyle = 0x7f03030a;
  
  public static int fontVariationSettings = 0x7f03030b;
  
  public static int fontWeight = 0x7f03030c;
  
  public static int forceApplySystemWindowInsetTop = 0x7f03030d;
  
  public static int forceDisableGlobalTheme = 0x7f03030e;
  
  public static int forcePictureModeScreenCenter = 0x7f03030f;
  
  public static int foregroundInsidePadding = 0x7f030310;
  
  public static int fragment = 0x7f030311;
  
  public static int framePosition = 0x7f030312;
  
  public static int frameworkDialogTitleLayout = 0x7f030313;
  
  public static int gapBetweenBars = 0x7f030314;
  
  public static int gestureInsetBottomIgnored = 0x7f030315;
  
  public static int goIcon = 0x7f030316;
  
  public static int haloColor = 0x7f030317;
  
  public static int haloRadius = 0x7f030318;
  
  public static int headWidgetType = 0x7f030319;
  
  public static int headerLayout = 0x7f03031a;
  
  public static int height = 0x7f03031b;
  
  public static int helperText = 0x7f03031c;
  
  public static int helperTextEnabled = 0x7f03031d;
  
  public static int helperTextTextAppearance = 0x7f03031e;
  
  public static int helperTextTextColor = 0x7f03031f;
  
  public static int hideAnimationBehavior = 0x7f030320;
  
  public static int hideMotionSpec = 0x7f030321;
  
  public static int hideOnContentScroll = 0x7f030322;
  
  public static int hideOnScroll = 0x7f030323;
  
  public static int hint = 0x7f030324;
  
  public static int hintAnimationEnabled = 0x7f030325;
  
  public static int hintColor = 0x7f030326;
  
  public static int hintEnabled = 0x7f030327;
  
  public static int hintSize = 0x7f030328;
  
  public static int hintTextAppearance = 0x7f030329;
  
  public static int hintTextColor = 0x7f03032a;
  
  public static int homeAsUpIndicator = 0x7f03032b;
  
  public static int homeLayout = 0x7f03032c;
  
  public static int horizontalLineColor = 0x7f03032d;
  
  public static int horizontalOffset = 0x7f03032e;
  
  public static int horizontalOffsetWithText = 0x7f03032f;
  
  public static int hoveredFocusedTranslationZ = 0x7f030330;
  
  public static int icon = 0x7f030331;
  
  public static int iconEndPadding = 0x7f030332;
  
  public static int iconGravity = 0x7f030333;
  
  public static int iconImageResource = 0x7f030334;
  
  public static int iconLottieJson = 0x7f030335;
  
  public static int iconPadding = 0x7f030336;
  
  public static int iconSize = 0x7f030337;
  
  public static int iconSpaceReserved = 0x7f030338;
  
  public static int iconStartPadding = 0x7f030339;
  
  public static int iconTextViewColor = 0x7f03033a;
  
  public static int iconTextViewIconColor = 0x7f03033b;
  
  public static int iconTextViewIconHeight = 0x7f03033c;
  
  public static int iconTextViewIconResId = 0x7f03033d;
  
  public static int iconTextViewLocation = 0x7f03033e;
  
  public static int iconTextViewPaddingSpace = 0x7f03033f;
  
  public static int iconTextViewSize = 0x7f030340;
  
  public static int iconTextViewStartEndPadding = 0x7f030341;
  
  public static int iconTextViewText = 0x7f030342;
  
  public static int iconTextViewTextColor = 0x7f030343;
  
  public static int iconTextViewTextSize = 0x7f030344;
  
  public static int iconTextViewTopBottomPadding = 0x7f030345;
  
  public static int iconTextViewType = 0x7f030346;
  
  public static int iconTint = 0x7f030347;
  
  public static int iconTintMode = 0x7f030348;
  
  public static int icon_only_itemLayout = 0x7f030349;
  
  public static int icon_size = 0x7f03034a;
  
  public static int iconifiedByDefault = 0x7f03034b;
  
  public static int iconmore = 0x7f03034c;
  
  /**
   * icpTextViewDrawable is 0x34d and imageButtonStyle 0x34e = 846. The following field,
   * indeterminateAnimationType, is 0x350 = 848, so no field in this list uses 0x7f03034f.
   */
  public static int icpTextViewDrawable = 0x7f03034d;
  
  public static int imageButtonStyle = 0x7f03034e;
  
  public static int indeterminateAnimationType = 0x7f030350;
  
  public static int indeterminateProgressStyle = 0x7f030351;
  
  public static int indicatorColor = 0x7f030352;
  
  public static int indicatorDirectionCircular = 0x7f030353;
  
  public static int indicatorDirectionLinear = 0x7f030354;
  
  public static int indicatorInset = 0x7f030355;
  
  public static int indicatorLineEndColor = 0x7f030356;
  
  public static int indicatorLineHeight = 0x7f030357;
  
  public static int indicatorLineMarginBottom = 0x7f030358;
  
  public static int indicatorLineMarginLeft = 0x7f030359;
  
  public static int indicatorLineMarginRight = 0x7f03035a;
  
  public static int indicatorLineMarginTop = 0x7f03035b;
  
  public static int indicatorLineRadius = 0x7f03035c;
  
  public static int indicatorLineScrollMode = 0x7f03035d;
  
  public static int indicatorLineStartColor = 0x7f03035e;
  
  public static int indicatorLineWidth = 0x7f03035f;
  
  public static int indicatorPaddingEnd = 0x7f030360;
  
  public static int indicatorPaddingStart = 0x7f030361;
  
  public static int indicatorSize = 0x7f030362;
  
  public static int initialActivityCount = 0x7f030363;
  
  public static int initialExpandedChildrenCount = 0x7f030364;
  
  public static int insetForeground = 0x7f030365;
  
  public static int inside_color = 0x7f030366;
  
  public static int interested_img_bg = 0x7f030367;
  
  public static int interested_text = 0x7f030368;
  
  public static int interpolatorDown = 0x7f030369;
  
  public static int interpolatorUp = 0x7f03036a;
  
  public static int interpolator_mode = 0x7f03036b;
  
  public static int isAdapterFontSize = 0x7f03036c;
  
  public static int isAllowStretch = 0x7f03036d;
  
  public static int isCompatible = 0x7f03036e;
  
  public static int isContentHeading = 0x7f03036f;
  
  public static int isDialogButton = 0x7f030370;
  
  public static int isEnableTitleMotionText = 0x7f030371;
  
  public static int isFitsSystemHeightByWindowInsets = 0x7f030372;
  
  public static int isInModalDialog = 0x7f030373;
  
  public static int isInPanel = 0x7f030374;
  
  public static int isInterceptFastClick = 0x7f030375;
  
  public static int isInterceptStateColorComp = 0x7f030376;
  
  public static int isLightTheme = 0x7f030377;
  
  public static int isLinearMenuViewFitSystemBarHeight = 0x7f030378;
  
  public static int isMaterial3Theme = 0x7f030379;
  
  public static int isMaterialTheme = 0x7f03037a;
  
  public static int isNativeId = 0x7f03037b;
  
  public static int isPreferenceVisible = 0x7f03037c;
  
  public static int isProgressInThumbCenter = 0x7f03037d;
  
  public static int isShowEffectColor = 0x7f03037e;
  
  public static int isShowThumbMaterial = 0x7f03037f;
  
  public static int isSwipeFromEdge = 0x7f030380;
  
  public static int isTabNormalTextBold = 0x7f030381;
  
  public static int isTabSelectedTextBold = 0x7f030382;
  
  public static int isUseLandStyleWhenOrientationLand = 0x7f030383;
  
  public static int isUseVToolbarOSBackground = 0x7f030384;
  
  public static int isVToolbarApplyGlobalTheme = 0x7f030385;
  
  public static int isVToolbarFitSystemBarHeight = 0x7f030386;
  
  public static int is_adapter_text_size = 0x7f030387;
  
  public static int is_change_speed = 0x7f030388;
  
  public static int is_immersive = 0x7f030389;
  
  public static int is_layout_no_limits = 0x7f03038a;
  
  public static int is_observer_navigationBar = 0x7f03038b;
  
  public static int is_observer_taskBar = 0x7f03038c;
  
  public static int itemActiveIndicatorStyle = 0x7f03038d;
  
  public static int itemBackground = 0x7f03038e;
  
  public static int itemContentMarginStartEnd = 0x7f03038f;
  
  public static int itemContentPaddingTopBottom = 0x7f030390;
  
  public static int itemFillColor = 0x7f030391;
  
  public static int itemHorizontalPadding = 0x7f030392;
  
  public static int itemHorizontalTranslationEnabled = 0x7f030393;
  
  public static int itemIconPadding = 0x7f030394;
  
  public static int itemIconSize = 0x7f030395;
  
  public static int itemIconTint = 0x7f030396;
  
  public static int itemLeftIconPaddingTopBottom = 0x7f030397;
  
  public static int itemMarginEnd = 0x7f030398;
  
  public static int itemMarginStart = 0x7f030399;
  
  public static int itemMaxLines = 0x7f03039a;
  
  public static int itemMinHeight = 0x7f03039b;
  
  public static int itemPadding = 0x7f03039c;
  
  public static int itemPaddingBottom = 0x7f03039d;
  
  public static int itemPaddingTop = 0x7f03039e;
  
  public static int itemRippleColor = 0x7f03039f;
  
  public static int itemShapeAppearance = 0x7f0303a0;
  
  public static int itemShapeAppearanceOverlay = 0x7f0303a1;
  
  public static int itemShapeFillColor = 0x7f0303a2;
  
  public static int itemShapeInsetBottom = 0x7f0303a3;
  
  public static int itemShapeInsetEnd = 0x7f0303a4;
  
  public static int itemShapeInsetStart = 0x7f0303a5;
  
  public static int itemShapeInsetTop = 0x7f0303a6;
  
  public static int itemSpacing = 0x7f0303a7;
  
  public static int itemStrokeColor = 0x7f0303a8;
  
  public static int itemStrokeWidth = 0x7f0303a9;
  
  public static int itemTextAppearance = 0x7f0303aa;
  
  public static int itemTextAppearanceActive = 0x7f0303ab;
  
  public static int itemTextAppearanceInactive = 0x7f0303ac;
  
  public static int itemTextColor = 0x7f0303ad;
  
  public static int itemVerticalPadding = 0x7f0303ae;
  
  public static int key = 0x7f0303af;
  
  public static int keyPositionType = 0x7f0303b0;
  
  public static int keyboardIcon = 0x7f0303b1;
  
  public static int keylines = 0x7f0303b2;
  
  /**
   * The kxk_ names come in dark/light pairs with adjacent IDs, for example 0x3b3 and 0x3b4 here.
   * The names differ only in "dark" versus "light", and "d" sorts before "l", so the dark entry is
   * always the lower of each pair shown in this group.
   */
  public static int kxk_card_view_card_background_dark = 0x7f0303b3;
  
  public static int kxk_card_view_card_background_light = 0x7f0303b4;
  
  public static int kxk_constraint_dark_background = 0x7f0303b5;
  
  public static int kxk_constraint_light_background = 0x7f0303b6;
  
  public static int kxk_dark_second_src = 0x7f0303b7;
  
  public static int kxk_dark_src = 0x7f0303b8;
  
  public static int kxk_edittext_dark_background = 0x7f0303b9;
  
  public static int kxk_edittext_dark_hint_color = 0x7f0303ba;
  
  public static int kxk_edittext_dark_text_color = 0x7f0303bb;
  
  public static int kxk_edittext_light_background = 0x7f0303bc;
  
  public static int kxk_edittext_light_hint_color = 0x7f0303bd;
  
  public static int kxk_edittext_light_text_color = 0x7f0303be;
  
  public static int kxk_frame_dark_background = 0x7f0303bf;
  
  public static int kxk_frame_g2_radius_level = 0x7f0303c0;
  
  public static int kxk_frame_light_background = 0x7f0303c1;
  
  public static int kxk_frame_solid_color_dark = 0x7f0303c2;
  
  public static int kxk_frame_solid_color_light = 0x7f0303c3;
  
  public static int kxk_frame_stroke_color_dark = 0x7f0303c4;
  
  public static int kxk_frame_stroke_color_light = 0x7f0303c5;
  
  public static int kxk_frame_stroke_width = 0x7f0303c6;
  
  public static int kxk_imageview_dark_background = 0x7f0303c7;
  
  public static int kxk_imageview_g2_radius_level = 0x7f0303c8;
  
  public static int kxk_imageview_light_background = 0x7f0303c9;
  
  public static int kxk_imageview_solid_color_dark = 0x7f0303ca;
  
  public static int kxk_imageview_solid_color_light = 0x7f0303cb;
  
  public static int kxk_imageview_stroke_color_dark = 0x7f0303cc;
  
  public static int kxk_imageview_stroke_color_light = 0x7f0303cd;
  
  public static int kxk_imageview_stroke_width = 0x7f0303ce;
  
  public static int kxk_light_second_src = 0x7f0303cf;
  
  public static int kxk_light_src = 0x7f0303d0;
  
  public static int kxk_linear_dark_background = 0x7f0303d1;
  
  public static int kxk_linear_g2_radius_level = 0x7f0303d2;
  
  public static int kxk_linear_light_background = 0x7f0303d3;
  
  public static int kxk_linear_solid_color_dark = 0x7f0303d4;
  
  public static int kxk_linear_solid_color_light = 0x7f0303d5;
  
  public static int kxk_linear_stroke_color_dark = 0x7f0303d6;
  
  public static int kxk_linear_stroke_color_light = 0x7f0303d7;
  
  public static int kxk_linear_stroke_width = 0x7f0303d8;
  
  public static int kxk_radio_button_dark_color = 0x7f0303d9;
  
  public static int kxk_radio_button_light_color = 0x7f0303da;
  
  public static int kxk_recycler_dark_background = 0x7f0303db;
  
  public static int kxk_recycler_light_background = 0x7f0303dc;
  
  public static int kxk_relative_dark_background = 0x7f0303dd;
  
  public static int kxk_relative_g2_radius_level = 0x7f0303de;
  
  public static int kxk_relative_light_background = 0x7f0303df;
  
  public static int kxk_relative_solid_color_dark = 0x7f0303e0;
  
  public static int kxk_relative_solid_color_light = 0x7f0303e1;
  
  public static int kxk_relative_stroke_color_dark = 0x7f0303e2;
  
  public static int kxk_relative_stroke_color_light = 0x7f0303e3;
  
  public static int kxk_relative_stroke_width = 0x7f0303e4;
  
  public static int kxk_textview_dark_background = 0x7f0303e5;
  
  public static int kxk_textview_dark_text_color = 0x7f0303e6;
  
  public static int kxk_textview_g2_radius_level = 0x7f0303e7;
  
  public static int kxk_textview_light_background = 0x7f0303e8;
  
  public static int kxk_textview_light_text_color = 0x7f0303e9;
  
  public static int kxk_textview_solid_color_dark = 0x7f0303ea;
  
  public static int kxk_textview_solid_color_light = 0x7f0303eb;
  
  public static int kxk_textview_stroke_color_dark = 0x7f0303ec;
  
  public static int kxk_textview_stroke_color_light = 0x7f0303ed;
  
  public static int kxk_textview_stroke_width = 0x7f0303ee;
  
  public static int kxk_view_dark_background = 0x7f0303ef;
  
  public static int kxk_view_g2_radius_level = 0x7f0303f0;
  
  public static int kxk_view_light_background = 0x7f0303f1;
  
  public static int kxk_view_solid_color_dark = 0x7f0303f2;
  
  public static int kxk_view_solid_color_light = 0x7f0303f3;
  
  public static int kxk_view_stroke_color_dark = 0x7f0303f4;
  
  public static int kxk_view_stroke_color_light = 0x7f0303f5;
  
  public static int kxk_view_stroke_width = 0x7f0303f6;
  
  /**
   * Worked value: lStar is 0x7f0303f7, entry 0x3f7 = 1015, so the full int is 2130903040 + 1015 =
   * 2130904055. It sorts before labelBehavior because 'S' (83) is lower than 'a' (97).
   */
  public static int lStar = 0x7f0303f7;
  
  public static int labelBehavior = 0x7f0303f8;
  
  public static int labelStyle = 0x7f0303f9;
  
  public static int labelVisibilityMode = 0x7f0303fa;
  
  /**
   * lableBackground (0x3fb) and rciLableBackground (0x574) are distinct IDs. The name is used here
   * as it stands.
   */
  public static int lableBackground = 0x7f0303fb;
  
  public static int lableGravity = 0x7f0303fc;
  
  public static int lableWidth = 0x7f0303fd;
  
  public static int lastBaselineToBottomHeight = 0x7f0303fe;
  
  public static int layout = 0x7f0303ff;
  
  public static int layoutDescription = 0x7f030400;
  
  public static int layoutDuringTransition = 0x7f030401;
  
  public static int layoutHeight = 0x7f030402;
  
  public static int layoutHeight_landscape = 0x7f030403;
  
  public static int layoutLightImage = 0x7f030404;
  
  public static int layoutManager = 0x7f030405;
  
  public static int layoutRadius = 0x7f030406;
  
  public static int layoutStyle = 0x7f030407;
  
  public static int layout_anchor = 0x7f030408;
  
  public static int layout_anchorGravity = 0x7f030409;
  
  public static int layout_behavior = 0x7f03040a;
  
  public static int layout_collapseMode = 0x7f03040b;
  
  public static int layout_collapseParallaxMultiplier = 0x7f03040c;
  
  public static int layout_constrainedHeight = 0x7f03040d;
  
  public static int layout_constrainedWidth = 0x7f03040e;
  
  public static int layout_constraintBaseline_creator = 0x7f03040f;
  
  public static int layout_constraintBaseline_toBaselineOf = 0x7f030410;
  
  public static int layout_constraintBottom_creator = 0x7f030411;
  
  public static int layout_constraintBottom_toBottomOf = 0x7f030412;
  
  public static int layout_constraintBottom_toTopOf = 0x7f030413;
  
  public static int layout_constraintCircle = 0x7f030414;
  
  public static int layout_constraintCircleAngle = 0x7f030415;
  
  public static int layout_constraintCircleRadius = 0x7f030416;
  
  public static int layout_constraintDimensionRatio = 0x7f030417;
  
  public static int layout_constraintEnd_toEndOf = 0x7f030418;
  
  public static int layout_constraintEnd_toStartOf = 0x7f030419;
  
  public static int layout_constraintGuide_begin = 0x7f03041a;
  
  public static int layout_constraintGuide_end = 0x7f03041b;
  
  public static int layout_constraintGuide_percent = 0x7f03041c;
  
  public static int layout_constraintHeight_default = 0x7f03041d;
  
  public static int layout_constraintHeight_max = 0x7f03041e;
  
  public static int layout_constraintHeight_min = 0x7f03041f;
  
  public static int layout_constraintHeight_percent = 0x7f030420;
  
  public static int layout_constraintHorizontal_bias = 0x7f030421;
  
  public static int layout_constraintHorizontal_chainStyle = 0x7f030422;
  
  public static int layout_constraintHorizontal_weight = 0x7f030423;
  
  public static int layout_constraintLeft_creator = 0x7f030424;
  
  public static int layout_constraintLeft_toLeftOf = 0x7f030425;
  
  public static int layout_constraintLeft_toRightOf = 0x7f030426;
  
  public static int layout_constraintRight_creator = 0x7f030427;
  
  public static int layout_constraintRight_toLeftOf = 0x7f030428;
  
  public static int layout_constraintRight_toRightOf = 0x7f030429;
  
  public static int layout_constraintStart_toEndOf = 0x7f03042a;
  
  public static int layout_constraintStart_toStartOf = 0x7f03042b;
  
  public static int layout_constraintTag = 0x7f03042c;
  
  public static int layout_constraintTop_creator = 0x7f03042d;
  
  public static int layout_constraintTop_toBottomOf = 0x7f03042e;
  
  public static int layout_constraintTop_toTopOf = 0x7f03042f;
  
  public static int layout_constraintVertical_bias = 0x7f030430;
  
  public static int layout_constraintVertical_chainStyle = 0x7f030431;
  
  public static int layout_constraintVertical_weight = 0x7f030432;
  
  public static int layout_constraintWidth_default = 0x7f030433;
  
  public static int layout_constraintWidth_max = 0x7f030434;
  
  public static int layout_constraintWidth_min = 0x7f030435;
  
  public static int layout_constraintWidth_percent = 0x7f030436;
  
  public static int layout_dodgeInsetEdges = 0x7f030437;
  
  public static int layout_editor_absoluteX = 0x7f030438;
  
  public static int layout_editor_absoluteY = 0x7f030439;
  
  public static int layout_goneMarginBottom = 0x7f03043a;
  
  public static int layout_goneMarginEnd = 0x7f03043b;
  
  public static int layout_goneMarginLeft = 0x7f03043c;
  
  public static int layout_goneMarginRight = 0x7f03043d;
  
  public static int layout_goneMarginStart = 0x7f03043e;
  
  public static int layout_goneMarginTop = 0x7f03043f;
  
  public static int layout_insetEdge = 0x7f030440;
  
  public static int layout_keyline = 0x7f030441;
  
  public static int layout_optimizationLevel = 0x7f030442;
  
  public static int layout_os50_blur_effect = 0x7f030443;
  
  public static int layout_scrollEffect = 0x7f030444;
  
  public static int layout_scrollFlags = 0x7f030445;
  
  public static int layout_scrollInterpolator = 0x7f030446;
  
  public static int layout_vsrlBackgroundColor = 0x7f030447;
  
  public static int layout_vsrlSpinnerStyle = 0x7f030448;
  
  public static int leftBottomRadius = 0x7f030449;
  
  public static int leftIconMarginEnd = 0x7f03044a;
  
  public static int leftIconMarginStart = 0x7f03044b;
  
  public static int leftIconSize = 0x7f03044c;
  
  public static int leftIconWidthHeight = 0x7f03044d;
  
  public static int leftText = 0x7f03044e;
  
  public static int leftTopRadius = 0x7f03044f;
  
  public static int liftOnScroll = 0x7f030450;
  
  public static int liftOnScrollTargetViewId = 0x7f030451;
  
  public static int limitBoundsTo = 0x7f030452;
  
  public static int limitFontSizeLevel = 0x7f030453;
  
  public static int lineHeight = 0x7f030454;
  
  public static int lineSpacing = 0x7f030455;
  
  public static int linearProgressIndicatorStyle = 0x7f030456;
  
  public static int listChoiceBackgroundIndicator = 0x7f030457;
  
  public static int listChoiceIndicatorMultipleAnimated = 0x7f030458;
  
  public static int listChoiceIndicatorSingleAnimated = 0x7f030459;
  
  public static int listDividerAlertDialog = 0x7f03045a;
  
  public static int listItemLayout = 0x7f03045b;
  
  public static int listLayout = 0x7f03045c;
  
  public static int listMenuViewStyle = 0x7f03045d;
  
  public static int listPopupWindowStyle = 0x7f03045e;
  
  public static int listPreferredItemHeight = 0x7f03045f;
  
  public static int listPreferredItemHeightLarge = 0x7f030460;
  
  public static int listPreferredItemHeightSmall = 0x7f030461;
  
  public static int listPreferredItemPaddingEnd = 0x7f030462;
  
  public static int listPreferredItemPaddingLeft = 0x7f030463;
  
  public static int listPreferredItemPaddingRight = 0x7f030464;
  
  public static int listPreferredItemPaddingStart = 0x7f030465;
  
  /**
   * load_more_footer_view_mode (0x466), load_more_view_mode (0x467) and loading_view_mode (0x468)
   * sit next to each other. In "load_more_f" versus "load_more_v", 'f' sorts before 'v', and
   * "load_" sorts before "loadi" because '_' (95) is lower than 'i' (105).
   */
  public static int load_more_footer_view_mode = 0x7f030466;
  
  public static int load_more_view_mode = 0x7f030467;
  
  public static int loading_view_mode = 0x7f030468;
  
  public static int logo = 0x7f030469;
  
  public static int logoDescription = 0x7f03046a;
  
  public static int logoMargin = 0x7f03046b;
  
  public static int logoMarginBottom = 0x7f03046c;
  
  public static int logoMarginEnd = 0x7f03046d;
  
  public static int logoMarginStart = 0x7f03046e;
  
  public static int logoMarginTop = 0x7f03046f;
  
  public static int logoWidthHeight = 0x7f030470;
  
  public static int longTextCloseImgWidth = 0x7f030471;
  
  public static int lookAt = 0x7f030472;
  
  public static int lookLength = 0x7f030473;
  
  public static int lookPosition = 0x7f030474;
  
  public static int lookWidth = 0x7f030475;
  
  public static int lottie_autoPlay = 0x7f030476;
  
  public static int lottie_cacheComposition = 0x7f030477;
  
  public static int lottie_colorFilter = 0x7f030478;
  
  public static int lottie_enableMergePathsForKitKatAndAbove = 0x7f030479;
  
  public static int lottie_fallbackRes = 0x7f03047a;
  
  public static int lottie_fileName = 0x7f03047b;
  
  public static int lottie_imageAssetsFolder = 0x7f03047c;
  
  public static int lottie_loop = 0x7f03047d;
  
  public static int lottie_open_night_mode = 0x7f03047e;
  
  public static int lottie_progress = 0x7f03047f;
  
  public static int lottie_rawRes = 0x7f030480;
  
  public static int lottie_renderMode = 0x7f030481;
  
  public static int lottie_repeatCount = 0x7f030482;
  
  public static int lottie_repeatMode = 0x7f030483;
  
  public static int lottie_scale = 0x7f030484;
  
  public static int lottie_speed = 0x7f030485;
  
  public static int lottie_url = 0x7f030486;
  
  public static int lottie_view_mode = 0x7f030487;
  
  public static int mainTextSize = 0x7f030488;
  
  public static int marginHorizontal = 0x7f030489;
  
  public static int maskAlpha = 0x7f03048a;
  
  public static int materialAlertDialogBodyTextStyle = 0x7f03048b;
  
  public static int materialAlertDialogButtonSpacerVisibility = 0x7f03048c;
  
  public static int materialAlertDialogTheme = 0x7f03048d;
  
  public static int materialAlertDialogTitleIconStyle = 0x7f03048e;
  
  public static int materialAlertDialogTitlePanelStyle = 0x7f03048f;
  
  public static int materialAlertDialogTitleTextStyle = 0x7f030490;
  
  public static int materialButtonOutlinedStyle = 0x7f030491;
  
  public static int materialButtonStyle = 0x7f030492;
  
  public static int materialButtonToggleGroupStyle = 0x7f030493;
  
  public static int materialCalendarDay = 0x7f030494;
  
  public static int materialCalendarDayOfWeekLabel = 0x7f030495;
  
  public static int materialCalendarFullscreenTheme = 0x7f030496;
  
  public static int materialCalendarHeaderCancelButton = 0x7f030497;
  
  public static int materialCalendarHeaderConfirmButton = 0x7f030498;
  
  public static int materialCalendarHeaderDivider = 0x7f030499;
  
  public static int materialCalendarHeaderLayout = 0x7f03049a;
  
  public static int materialCalendarHeaderSelection = 0x7f03049b;
  
  public static int materialCalendarHeaderTitle = 0x7f03049c;
  
  public static int materialCalendarHeaderToggleButton = 0x7f03049d;
  
  public static int materialCalendarMonth = 0x7f03049e;
  
  public static int materialCalendarMonthNavigationButton = 0x7f03049f;
  
  public static int materialCalendarStyle = 0x7f0304a0;
  
  public static int materialCalendarTheme = 0x7f0304a1;
  
  public static int materialCalendarYearNavigationButton = 0x7f0304a2;
  
  public static int materialCardViewElevatedStyle = 0x7f0304a3;
  
  public static int materialCardViewFilledStyle = 0x7f0304a4;
  
  public static int materialCardViewOutlinedStyle = 0x7f0304a5;
  
  public static int materialCardViewStyle = 0x7f0304a6;
  
  public static int materialCircleRadius = 0x7f0304a7;
  
  public static int materialClockStyle = 0x7f0304a8;
  
  public static int materialDisplayDividerStyle = 0x7f0304a9;
  
  public static int materialDividerHeavyStyle = 0x7f0304aa;
  
  public static int materialDividerStyle = 0x7f0304ab;
  
  public static int materialThemeOverlay = 0x7f0304ac;
  
  public static int materialTimePickerStyle = 0x7f0304ad;
  
  public static int materialTimePickerTheme = 0x7f0304ae;
  
  public static int materialTimePickerTitleStyle = 0x7f0304af;
  
  public static int maxAcceleration = 0x7f0304b0;
  
  public static int maxActionInlineWidth = 0x7f0304b1;
  
  public static int maxButtonHeight = 0x7f0304b2;
  
  public static int maxCharacterCount = 0x7f0304b3;
  
  public static int maxFontLevel = 0x7f0304b4;
  
  public static int maxHeight = 0x7f0304b5;
  
  public static int maxImageSize = 0x7f0304b6;
  
  public static int maxLines = 0x7f0304b7;
  
  public static int maxValue = 0x7f0304b8;
  
  public static int maxVelocity = 0x7f0304b9;
  
  public static int maxWidth = 0x7f0304ba;
  
  public static int max_progress = 0x7f0304bb;
  
  public static int measureWithLargestChild = 0x7f0304bc;
  
  public static int menu = 0x7f0304bd;
  
  public static int menuChoiceMode = 0x7f0304be;
  
  public static int menuGravity = 0x7f0304bf;
  
  public static int menuItemIconTint = 0x7f0304c0;
  
  public static int menuItemTitleTint = 0x7f0304c1;
  
  public static int mhsv_max_height = 0x7f0304c2;
  
  public static int min = 0x7f0304c3;
  
  public static int minHeight = 0x7f0304c4;
  
  public static int minHideDelay = 0x7f0304c5;
  
  public static int minSeparation = 0x7f0304c6;
  
  public static int minTouchTargetSize = 0x7f0304c7;
  
  public static int minWidth = 0x7f0304c8;
  
  public static int mirrorForRtl = 0x7f0304c9;
  
  public static int mock_diagonalsColor = 0x7f0304ca;
  
  public static int mock_label = 0x7f0304cb;
  
  public static int mock_labelBackgroundColor = 0x7f0304cc;
  
  public static int mock_labelColor = 0x7f0304cd;
  
  public static int mock_showDiagonals = 0x7f0304ce;
  
  public static int mock_showLabel = 0x7f0304cf;
  
  public static int motionDebug = 0x7f0304d0;
  
  public static int motionDurationLong1 = 0x7f0304d1;
  
  public static int motionDurationLong2 = 0x7f0304d2;
  
  public static int motionDurationMedium1 = 0x7f0304d3;
  
  public static int motionDurationMedium2 = 0x7f0304d4;
  
  public static int motionDurationShort1 = 0x7f0304d5;
  
  public static int motionDurationShort2 = 0x7f0304d6;
  
  public static int motionEasingAccelerated = 0x7f0304d7;
  
  public static int motionEasingDecelerated = 0x7f0304d8;
  
  public static int motionEasingEmphasized = 0x7f0304d9;
  
  public static int motionEasingLinear = 0x7f0304da;
  
  public static int motionEasingStandard = 0x7f0304db;
  
  public static int motionInterpolator = 0x7f0304dc;
  
  public static int motionPath = 0x7f0304dd;
  
  public static int motionPathRotate = 0x7f0304de;
  
  public static int motionProgress = 0x7f0304df;
  
  public static int motionStagger = 0x7f0304e0;
  
  public static int motionTarget = 0x7f0304e1;
  
  public static int motion_postLayoutCollision = 0x7f0304e2;
  
  public static int motion_triggerOnCollision = 0x7f0304e3;
  
  public static int moveBoolButtonStyle = 0x7f0304e4;
  
  public static int moveWhenScrollAtTop = 0x7f0304e5;
  
  public static int multiChoiceItemLayout = 0x7f0304e6;
  
  public static int multiListItemLayout = 0x7f0304e7;
  
  public static int multiTypeListItemLayout = 0x7f0304e8;
  
  public static int mvAnimDuration = 0x7f0304e9;
  
  public static int mvDirection = 0x7f0304ea;
  
  public static int mvFont = 0x7f0304eb;
  
  public static int mvGravity = 0x7f0304ec;
  
  public static int mvInterval = 0x7f0304ed;
  
  public static int mvSingleLine = 0x7f0304ee;
  
  public static int mvTextColor = 0x7f0304ef;
  
  public static int mvTextSize = 0x7f0304f0;
  
  public static int navigationContentDescription = 0x7f0304f1;
  
  public static int navigationIcon = 0x7f0304f2;
  
  public static int navigationIconTint = 0x7f0304f3;
  
  public static int navigationMode = 0x7f0304f4;
  
  public static int navigationRailStyle = 0x7f0304f5;
  
  public static int navigationViewStyle = 0x7f0304f6;
  
  public static int needShowSecret = 0x7f0304f7;
  
  public static int need_scale = 0x7f0304f8;
  
  public static int negativeButtonText = 0x7f0304f9;
  
  public static int nestedScrollFlags = 0x7f0304fa;
  
  public static int nestedScrollViewStyle = 0x7f0304fb;
  
  public static int nestedScrollable = 0x7f0304fc;
  
  public static int nested_scrolling_enable = 0x7f0304fd;
  
  public static int number = 0x7f0304fe;
  
  public static int numericModifiers = 0x7f0304ff;
  
  public static int onCross = 0x7f030500;
  
  public static int onHide = 0x7f030501;
  
  public static int onNegativeCross = 0x7f030502;
  
  public static int onPositiveCross = 0x7f030503;
  
  public static int onShow = 0x7f030504;
  
  public static int onTouchUp = 0x7f030505;
  
  public static int order = 0x7f030506;
  
  public static int orderingFromXml = 0x7f030507;
  
  public static int origin_image_view_dark_resource = 0x7f030508;
  
  public static int origin_image_view_loop = 0x7f030509;
  
  public static int origin_image_view_resource = 0x7f03050a;
  
  public static int origin_image_view_type = 0x7f03050b;
  
  public static int outside_color = 0x7f03050c;
  
  public static int outside_radius = 0x7f03050d;
  
  public static int over_scroll_orientation = 0x7f03050e;
  
  public static int overlapAnchor = 0x7f03050f;
  
  public static int overlay = 0x7f030510;
  
  public static int paddingBottomNoButtons = 0x7f030511;
  
  public static int paddingBottomSystemWindowInsets = 0x7f030512;
  
  public static int paddingEnd = 0x7f030513;
  
  public static int paddingLeftSystemWindowInsets = 0x7f030514;
  
  public static int paddingRightSystemWindowInsets = 0x7f030515;
  
  public static int paddingStart = 0x7f030516;
  
  public static int paddingTopNoTitle = 0x7f030517;
  
  public static int paddingTopSystemWindowInsets = 0x7f030518;
  
  public static int pageCenterVertical = 0x7f030519;
  
  public static int pagerIndicatorMode = 0x7f03051a;
  
  public static int pagerIndicatorScrollToCenterMode = 0x7f03051b;
  
  public static int panelBackground = 0x7f03051c;
  
  public static int panelMenuListTheme = 0x7f03051d;
  
  public static int panelMenuListWidth = 0x7f03051e;
  
  public static int passwordColor = 0x7f03051f;
  
  public static int passwordEnterColor = 0x7f030520;
  
  public static int passwordNumber = 0x7f030521;
  
  public static int passwordRadius = 0x7f030522;
  
  public static int passwordStroke = 0x7f030523;
  
  public static int passwordStrokeColor = 0x7f030524;
  
  public static int passwordStrokeDarkColor = 0x7f030525;
  
  public static int passwordToggleContentDescription = 0x7f030526;
  
  public static int passwordToggleDrawable = 0x7f030527;
  
  public static int passwordToggleEnabled = 0x7f030528;
  
  public static int passwordToggleTint = 0x7f030529;
  
  public static int passwordToggleTintMode = 0x7f03052a;
  
  public static int pathInterpolator = 0x7f03052b;
  
  public static int pathMotionArc = 0x7f03052c;
  
  public static int path_percent = 0x7f03052d;
  
  public static int pause_replace_src = 0x7f03052e;
  
  public static int percentHeight = 0x7f03052f;
  
  public static int percentWidth = 0x7f030530;
  
  public static int percentX = 0x7f030531;
  
  public static int percentY = 0x7f030532;
  
  public static int perpendicularPath_percent = 0x7f030533;
  
  public static int persistent = 0x7f030534;
  
  public static int pivotAnchor = 0x7f030535;
  
  public static int placeholderText = 0x7f030536;
  
  public static int placeholderTextAppearance = 0x7f030537;
  
  public static int placeholderTextColor = 0x7f030538;
  
  public static int placeholder_emptyVisibility = 0x7f030539;
  
  public static int play_replace_src = 0x7f03053a;
  
  public static int play_src = 0x7f03053b;
  
  public static int player_view_layout = 0x7f03053c;
  
  public static int popPushAnimationMode = 0x7f03053d;
  
  public static int popPushElevation = 0x7f03053e;
  
  public static int pop_Background = 0x7f03053f;
  
  public static int pop_horizontalOffset = 0x7f030540;
  
  public static int pop_itemTextAppearance = 0x7f030541;
  
  public static int pop_maxPopWidth = 0x7f030542;
  
  public static int pop_minPopWidth = 0x7f030543;
  
  public static int pop_verticalOffset = 0x7f030544;
  
  public static int popupMenuBackground = 0x7f030545;
  
  public static int popupMenuStyle = 0x7f030546;
  
  public static int popupTheme = 0x7f030547;
  
  public static int popupWindowStyle = 0x7f030548;
  
  public static int positiveButtonText = 0x7f030549;
  
  public static int preferenceCategoryStyle = 0x7f03054a;
  
  public static int preferenceCategoryTitleTextAppearance = 0x7f03054b;
  
  public static int preferenceCategoryTitleTextColor = 0x7f03054c;
  
  public static int preferenceFragmentCompatStyle = 0x7f03054d;
  
  public static int preferenceFragmentListStyle = 0x7f03054e;
  
  public static int preferenceFragmentStyle = 0x7f03054f;
  
  public static int preferenceInformationStyle = 0x7f030550;
  
  public static int preferenceListMarginTop = 0x7f030551;
  
  public static int preferenceScreenStyle = 0x7f030552;
  
  public static int preferenceStyle = 0x7f030553;
  
  public static int preferenceTheme = 0x7f030554;
  
  public static int prefixText = 0x7f030555;
  
  public static int prefixTextAppearance = 0x7f030556;
  
  public static int prefixTextColor = 0x7f030557;
  
  public static int preserveIconSpacing = 0x7f030558;
  
  public static int pressedTranslationZ = 0x7f030559;
  
  public static int progress = 0x7f03055a;
  
  public static int progressBarPadding = 0x7f03055b;
  
  public static int progressBarStyle = 0x7f03055c;
  
  public static int progress_color = 0x7f03055d;
  
  public static int progress_text_color = 0x7f03055e;
  
  public static int progress_text_size = 0x7f03055f;
  
  public static int progress_width = 0x7f030560;
  
  public static int pull_down_height = 0x7f030561;
  
  public static int pull_up_height = 0x7f030562;
  
  public static int queryBackground = 0x7f030563;
  
  public static int queryHint = 0x7f030564;
  
  public static int queryPatterns = 0x7f030565;
  
  public static int radioButtonStyle = 0x7f030566;
  
  public static int radio_compat_type = 0x7f030567;
  
  public static int radio_follow_sys_color = 0x7f030568;
  
  public static int radius = 0x7f030569;
  
  public static int radius_corner = 0x7f03056a;
  
  public static int rangeFillColor = 0x7f03056b;
  
  public static int ratingBarStyle = 0x7f03056c;
  
  public static int ratingBarStyleIndicator = 0x7f03056d;
  
  public static int ratingBarStyleSmall = 0x7f03056e;
  
  /**
   * rciBorderColor (0x56f) and borderColor (0x0b8) hold different numbers. A view that reads one
   * ID does not pick up a value supplied under the other.
   */
  public static int rciBorderColor = 0x7f03056f;
  
  public static int rciBorderWidth = 0x7f030570;
  
  public static int rciDisplayBorder = 0x7f030571;
  
  public static int rciDisplayLable = 0x7f030572;
  
  public static int rciDisplayType = 0x7f030573;
  
  public static int rciLableBackground = 0x7f030574;
  
  public static int rciLableGravity = 0x7f030575;
  
  public static int rciLableWidth = 0x7f030576;
  
  public static int rciLeftBottomRadius = 0x7f030577;
  
  public static int rciLeftTopRadius = 0x7f030578;
  
  public static int rciRadius = 0x7f030579;
  
  public static int rciRightBottomRadius = 0x7f03057a;
  
  public static int rciRightTopRadius = 0x7f03057b;
  
  public static int rciRivTextStyle = 0x7f03057c;
  
  public static int rciRivTypeface = 0x7f03057d;
  
  public static int rciStartMargin = 0x7f03057e;
  
  public static int realtimeBlurRadius = 0x7f03057f;
  
  public static int realtimeBlurRoundCornerRadius = 0x7f030580;
  
  public static int realtimeDownsampleFactor = 0x7f030581;
  
  public static int realtimeOverlayColor = 0x7f030582;
  
  public static int recyclerViewStyle = 0x7f030583;
  
  public static int refresh_position = 0x7f030584;
  
  public static int region_heightLessThan = 0x7f030585;
  
  public static int region_heightMoreThan = 0x7f030586;
  
  public static int region_widthLessThan = 0x7f030587;
  
  public static int region_widthMoreThan = 0x7f030588;
  
  public static int reverseLayout = 0x7f030589;
  
  public static int rightBottomRadius = 0x7f03058a;
  
  public static int rightButtonLineColor = 0x7f03058b;
  
  public static int rightButtonMarginStart = 0x7f03058c;
  
  public static int rightIconMarginStart = 0x7f03058d;
  
  public static int rightIconSize = 0x7f03058e;
  
  public static int rightIconWidthHeight = 0x7f03058f;
  
  public static int rightText = 0x7f030590;
  
  public static int rightTopRadius = 0x7f030591;
  
  public static int rippleColor = 0x7f030592;
  
  public static int rivTextStyle = 0x7f030593;
  
  public static int rivTypeface = 0x7f030594;
  
  public static int rl_disallow_intercept_enable = 0x7f030595;
  
  public static int rl_load_more_enabled = 0x7f030596;
  
  public static int rl_load_more_footer_index = 0x7f030597;
  
  public static int rl_load_more_footer_max_offset = 0x7f030598;
  
  public static int rl_nested_scrolling_enable = 0x7f030599;
  
  public static int rl_refresh_enabled = 0x7f03059a;
  
  public static int rl_refresh_header_index = 0x7f03059b;
  
  public static int rl_refresh_header_max_offset = 0x7f03059c;
  
  public static int rl_swipe_target_index = 0x7f03059d;
  
  public static int rl_touch_enable = 0x7f03059e;
  
  public static int rootLayoutPaddingTopBottom = 0x7f03059f;
  
  public static int rootViewMarginStartEnd = 0x7f0305a0;
  
  public static int round = 0x7f0305a1;
  
  public static int roundLightImage = 0x7f0305a2;
  
  public static int roundPercent = 0x7f0305a3;
  
  public static int roundRadius = 0x7f0305a4;
  
  public static int round_as_circle = 0x7f0305a5;
  
  public static int round_corner = 0x7f0305a6;
  
  public static int round_corner_bottom_left = 0x7f0305a7;
  
  public static int round_corner_bottom_right = 0x7f0305a8;
  
  public static int round_corner_top_left = 0x7f0305a9;
  
  public static int round_corner_top_right = 0x7f0305aa;
  
  public static int saturation = 0x7f0305ab;
  
  public static int scaleX = 0x7f0305ac;
  
  public static int scaleY = 0x7f0305ad;
  
  public static int scrimAnimationDuration = 0x7f0305ae;
  
  public static int scrimBackground = 0x7f0305af;
  
  public static int scrimVisibleHeightTrigger = 0x7f0305b0;
  
  public static int search2BackImg = 0x7f0305b1;
  
  public static int search2BackImgMarginStart = 0x7f0305b2;
  
  public static int search2ContentMinHeight = 0x7f0305b3;
  
  public static int search2EndFuncIcon = 0x7f0305b4;
  
  public static int search2ResultBg = 0x7f0305b5;
  
  public static int search2StartFuncIcon = 0x7f0305b6;
  
  public static int searchBackImg = 0x7f0305b7;
  
  public static int searchBackImgMarginEnd = 0x7f0305b8;
  
  public static int searchBtnText = 0x7f0305b9;
  
  public static int searchCompatType = 0x7f0305ba;
  
  public static int searchContentBackground = 0x7f0305bb;
  
  public static int searchContentLineColor = 0x7f0305bc;
  
  public static int searchContentMinHeight = 0x7f0305bd;
  
  public static int searchFirstIcon = 0x7f0305be;
  
  public static int searchFirstImg = 0x7f0305bf;
  
  public static int searchFirstImgPaddingEnd = 0x7f0305c0;
  
  public static int searchFirstImgPaddingStart = 0x7f0305c1;
  
  public static int searchHint = 0x7f0305c2;
  
  public static int searchHintIcon = 0x7f0305c3;
  
  public static int searchIcon = 0x7f0305c4;
  
  public static int searchIconMarginEnd = 0x7f0305c5;
  
  public static int searchIconPaddingEnd = 0x7f0305c6;
  
  public static int searchIconPaddingStart = 0x7f0305c7;
  
  public static int searchImg = 0x7f0305c8;
  
  public static int searchIndicatorIcon = 0x7f0305c9;
  
  public static int searchResultBg = 0x7f0305ca;
  
  public static int searchSecondIcon = 0x7f0305cb;
  
  public static int searchSecondImg = 0x7f0305cc;
  
  public static int searchSecondImgPaddingEnd = 0x7f0305cd;
  
  public static int searchSecondImgPaddingStart = 0x7f0305ce;
  
  public static int searchView2SearchButtonStyle = 0x7f0305cf;
  
  public static int searchViewEditStyle = 0x7f0305d0;
  
  public static int searchViewRightButtonStyle = 0x7f0305d1;
  
  public static int searchViewStyle = 0x7f0305d2;
  
  public static int searchViewStyle2 = 0x7f0305d3;
  
  public static int searchViewType = 0x7f0305d4;
  
  public static int secondCenterButtonText = 0x7f0305d5;
  
  public static int secondItemMinHeight = 0x7f0305d6;
  
  public static int secondItemMinWidth = 0x7f0305d7;
  
  public static int secondItemPaddingHorizontal = 0x7f0305d8;
  
  public static int secondItemPaddingVertical = 0x7f0305d9;
  
  public static int secondItemTextSize = 0x7f0305da;
  
  public static int seekBarIncrement = 0x7f0305db;
  
  public static int seekBarPreferenceStyle = 0x7f0305dc;
  
  public static int seekBarStyle = 0x7f0305dd;
  
  public static int selectable = 0x7f0305de;
  
  public static int selectableItemBackground = 0x7f0305df;
  
  public static int selectableItemBackgroundBorderless = 0x7f0305e0;
  
  public static int selectedIconMarginStart = 0x7f0305e1;
  
  public static int selectedIconSize = 0x7f0305e2;
  
  public static int selectionRequired = 0x7f0305e3;
  
  public static int selectorSize = 0x7f0305e4;
  
  public static int shadowBackColor = 0x7f0305e5;
  
  public static int shadowBackColorClicked = 0x7f0305e6;
  
  public static int shadowBottomShow = 0x7f0305e7;
  
  public static int shadowColor = 0x7f0305e8;
  
  public static int shadowColorDark = 0x7f0305e9;
  
  public static int shadowColorEnd = 0x7f0305ea;
  
  public static int shadowColorLight = 0x7f0305eb;
  
  public static int shadowCornerRadius = 0x7f0305ec;
  
  public static int shadowDx = 0x7f0305ed;
  
  public static int shadowDy = 0x7f0305ee;
  
  public static int shadowLeftShow = 0x7f0305ef;
  
  public static int shadowLimit = 0x7f0305f0;
  
  public static int shadowRadius = 0x7f0305f1;
  
  public static int shadowRightShow = 0x7f0305f2;
  
  public static int shadowTopShow = 0x7f0305f3;
  
  public static int shadowX = 0x7f0305f4;
  
  public static int shadowY = 0x7f0305f5;
  
  public static int shadowmIsIntercept = 0x7f0305f6;
  
  public static int shapeAppearance = 0x7f0305f7;
  
  public static int shapeAppearanceLargeComponent = 0x7f0305f8;
  
  public static int shapeAppearanceMediumComponent = 0x7f0305f9;
  
  public static int shapeAppearanceOverlay = 0x7f0305fa;
  
  public static int shapeAppearanceSmallComponent = 0x7f0305fb;
  
  public static int shortcutMatchRequired = 0x7f0305fc;
  
  public static int shouldDisableView = 0x7f0305fd;
  
  public static int showAnimationBehavior = 0x7f0305fe;
  
  public static int showAsAction = 0x7f0305ff;
  
  public static int showBadge = 0x7f030600;
  
  public static int showButtonStyleForRom15 = 0x7f030601;
  
  public static int showDelay = 0x7f030602;
  
  public static int showDividers = 0x7f030603;
  
  public static int showItemSelector = 0x7f030604;
  
  public static int showItemSelectorColor = 0x7f030605;
  
  public static int showLoading = 0x7f030606;
  
  public static int showMotionSpec = 0x7f030607;
  
  public static int showPaths = 0x7f030608;
  
  public static int showSearch2BackImg = 0x7f030609;
  
  public static int showSeekBarValue = 0x7f03060a;
  
  public static int showText = 0x7f03060b;
  
  public static int showTitle = 0x7f03060c;
  
  public static int show_direction = 0x7f03060d;
  
  public static int shrinkMotionSpec = 0x7f03060e;
  
  public static int singleChoiceItemLayout = 0x7f03060f;
  
  public static int singleLine = 0x7f030610;
  
  public static int singleLineTitle = 0x7f030611;
  
  public static int singleSelection = 0x7f030612;
  
  public static int sizePercent = 0x7f030613;
  
  public static int skin_switch = 0x7f030614;
  
  public static int sliderStyle = 0x7f030615;
  
  public static int snackBarAnimationMode = 0x7f030616;
  
  public static int snackbarButtonStyle = 0x7f030617;
  
  public static int snackbarElevation = 0x7f030618;
  
  public static int snackbarStyle = 0x7f030619;
  
  public static int snackbarTextStyle = 0x7f03061a;
  
  public static int snackbarTextViewStyle = 0x7f03061b;
  
  public static int spanCount = 0x7f03061c;
  
  public static int spinBars = 0x7f03061d;
  
  public static int spinnerDropDownItemStyle = 0x7f03061e;
  
  public static int spinnerStyle = 0x7f03061f;
  
  public static int splitTrack = 0x7f030620;
  
  public static int srcCompat = 0x7f030621;
  
  public static int srcId = 0x7f030622;
  
  public static int srcLeftMargin = 0x7f030623;
  
  public static int srcRightMargin = 0x7f030624;
  
  public static int srcWidth = 0x7f030625;
  
  public static int src_replace = 0x7f030626;
  
  public static int stackFromEnd = 0x7f030627;
  
  public static int staggered = 0x7f030628;
  
  public static int startIconCheckable = 0x7f030629;
  
  public static int startIconContentDescription = 0x7f03062a;
  
  public static int startIconDrawable = 0x7f03062b;
  
  public static int startIconTint = 0x7f03062c;
  
  public static int startIconTintMode = 0x7f03062d;
  
  public static int startMargin = 0x7f03062e;
  
  public static int startViewDrawable = 0x7f03062f;
  
  public static int startViewHeight = 0x7f030630;
  
  public static int startViewMarginEnd = 0x7f030631;
  
  public static int startViewMarginStart = 0x7f030632;
  
  public static int startViewWidth = 0x7f030633;
  
  public static int start_anim_bottom = 0x7f030634;
  
  public static int stateButtonDefaultAnim = 0x7f030635;
  
  public static int stateButtonDefaultColor = 0x7f030636;
  
  public static int stateButtonDefaultSelected = 0x7f030637;
  
  public static int stateButtonDefaultTextColor = 0x7f030638;
  
  public static int stateButtonMultipleAccess = 0x7f030639;
  
  public static int stateButtonSelectedColor = 0x7f03063a;
  
  public static int stateButtonSelectedTextColor = 0x7f03063b;
  
  public static int state_above_anchor = 0x7f03063c;
  
  public static int state_collapsed = 0x7f03063d;
  
  public static int state_collapsible = 0x7f03063e;
  
  public static int state_dragged = 0x7f03063f;
  
  public static int state_liftable = 0x7f030640;
  
  public static int state_lifted = 0x7f030641;
  
  public static int statusBarBackground = 0x7f030642;
  
  public static int statusBarForeground = 0x7f030643;
  
  public static int statusBarScrim = 0x7f030644;
  
  public static int strokeAnimEnable = 0x7f030645;
  
  public static int strokeColor = 0x7f030646;
  
  public static int strokeEnable = 0x7f030647;
  
  public static int strokeEndWidth = 0x7f030648;
  
  public static int strokeScaleWidth = 0x7f030649;
  
  public static int strokeWidth = 0x7f03064a;
  
  public static int stroke_color = 0x7f03064b;
  
  public static int stroke_width = 0x7f03064c;
  
  public static int subFontWeight = 0x7f03064d;
  
  public static int subMenuArrow = 0x7f03064e;
  
  public static int subheaderColor = 0x7f03064f;
  
  public static int subheaderInsetEnd = 0x7f030650;
  
  public static int subheaderInsetStart = 0x7f030651;
  
  public static int subheaderTextAppearance = 0x7f030652;
  
  public static int submitBackground = 0x7f030653;
  
  public static int subtitle = 0x7f030654;
  
  public static int subtitleCentered = 0x7f030655;
  
  public static int subtitleTextAppearance = 0x7f030656;
  
  public static int subtitleTextColor = 0x7f030657;
  
  public static int subtitleTextStyle = 0x7f030658;
  
  public static int suffixText = 0x7f030659;
  
  public static int suffixTextAppearance = 0x7f03065a;
  
  public static int suffixTextColor = 0x7f03065b;
  
  public static int suggestionRowLayout = 0x7f03065c;
  
  public static int summary = 0x7f03065d;
  
  public static int summaryOff = 0x7f03065e;
  
  public static int summaryOn = 0x7f03065f;
  
  public static int swipeBackFactor = 0x7f030660;
  
  public static int switchMinWidth = 0x7f030661;
  
  public static int switchPadding = 0x7f030662;
  
  public static int switchPreferenceCompatStyle = 0x7f030663;
  
  public static int switchPreferenceStyle = 0x7f030664;
  
  public static int switchStyle = 0x7f030665;
  
  public static int switchTextAppearance = 0x7f030666;
  
  public static int switchTextOff = 0x7f030667;
  
  public static int switchTextOn = 0x7f030668;
  
  public static int tabBackground = 0x7f030669;
  
  public static int tabContentEnd = 0x7f03066a;
  
  public static int tabContentStart = 0x7f03066b;
  
  public static int tabGravity = 0x7f03066c;
  
  public static int tabIconTint = 0x7f03066d;
  
  public static int tabIconTintMode = 0x7f03066e;
  
  public static int tabIndicator = 0x7f03066f;
  
  public static int tabIndicatorAnimationDuration = 0x7f030670;
  
  public static int tabIndicatorAnimationMode = 0x7f030671;
  
  public static int tabIndicatorColor = 0x7f030672;
  
  public static int tabIndicatorFullWidth = 0x7f030673;
  
  public static int tabIndicatorGravity = 0x7f030674;
  
  public static int tabIndicatorHeight = 0x7f030675;
  
  public static int tabInlineLabel = 0x7f030676;
  
  public static int tabLayoutType = 0x7f030677;
  
  public static int tabMaxWidth = 0x7f030678;
  
  public static int tabMinWidth = 0x7f030679;
  
  public static int tabMode = 0x7f03067a;
  
  public static int tabNormalTextColor = 0x7f03067b;
  
  public static int tabNormalTextSize = 0x7f03067c;
  
  public static int tabPadding = 0x7f03067d;
  
  public static int tabPaddingBottom = 0x7f03067e;
  
  public static int tabPaddingEnd = 0x7f03067f;
  
  public static int tabPaddingStart = 0x7f030680;
  
  public static int tabPaddingTop = 0x7f030681;
  
  public static int tabRippleColor = 0x7f030682;
  
  public static int tabSecondaryStyle = 0x7f030683;
  
  public static int tabSelectedTextColor = 0x7f030684;
  
  public static int tabSelectedTextSize = 0x7f030685;
  
  public static int tabStyle = 0x7f030686;
  
  public static int tabTextAppearance = 0x7f030687;
  
  public static int tabTextColor = 0x7f030688;
  
  public static int tabTextColorMode = 0x7f030689;
  
  public static int tabTextSizeMode = 0x7f03068a;
  
  public static int tabTextWeight = 0x7f03068b;
  
  public static int tabUnboundedRipple = 0x7f03068c;
  
  public static int targetId = 0x7f03068d;
  
  public static int telltales_tailColor = 0x7f03068e;
  
  public static int telltales_tailScale = 0x7f03068f;
  
  public static int telltales_velocityMode = 0x7f030690;
  
  /**
   * The numbers skip again: telltales_velocityMode is 0x690 = 1680 and textAllCaps is 0x692 =
   * 1682. No field here takes 0x7f030691.
   */
  public static int textAllCaps = 0x7f030692;
  
  public static int textAppearanceBody1 = 0x7f030693;
  
  public static int textAppearanceBody2 = 0x7f030694;
  
  public static int textAppearanceBodyLarge = 0x7f030695;
  
  public static int textAppearanceBodyMedium = 0x7f030696;
  
  public static int textAppearanceBodySmall = 0x7f030697;
  
  public static int textAppearanceButton = 0x7f030698;
  
  public static int textAppearanceCaption = 0x7f030699;
  
  public static int textAppearanceDisplayLarge = 0x7f03069a;
  
  public static int textAppearanceDisplayMedium = 0x7f03069b;
  
  public static int textAppearanceDisplaySmall = 0x7f03069c;
  
  public static int textAppearanceHeadline1 = 0x7f03069d;
  
  public static int textAppearanceHeadline2 = 0x7f03069e;
  
  public static int textAppearanceHeadline3 = 0x7f03069f;
  
  public static int textAppearanceHeadline4 = 0x7f0306a0;
  
  public static int textAppearanceHeadline5 = 0x7f0306a1;
  
  public static int textAppearanceHeadline6 = 0x7f0306a2;
  
  public static int textAppearanceHeadlineLarge = 0x7f0306a3;
  
  public static int textAppearanceHeadlineMedium = 0x7f0306a4;
  
  public static int textAppearanceHeadlineSmall = 0x7f0306a5;
  
  public static int textAppearanceLabelLarge = 0x7f0306a6;
  
  public static int textAppearanceLabelMedium = 0x7f0306a7;
  
  public static int textAppearanceLabelSmall = 0x7f0306a8;
  
  public static int textAppearanceLargePopupMenu = 0x7f0306a9;
  
  public static int textAppearanceLineHeightEnabled = 0x7f0306aa;
  
  public static int textAppearanceListItem = 0x7f0306ab;
  
  public static int textAppearanceListItemSecondary = 0x7f0306ac;
  
  public static int textAppearanceListItemSmall = 0x7f0306ad;
  
  public static int textAppearanceOverline = 0x7f0306ae;
  
  public static int textAppearancePopupMenuHeader = 0x7f0306af;
  
  public static int textAppearanceSearchResultSubtitle = 0x7f0306b0;
  
  public static int textAppearanceSearchResultTitle = 0x7f0306b1;
  
  public static int textAppearanceSmallPopupMenu = 0x7f0306b2;
  
  public static int textAppearanceSubtitle1 = 0x7f0306b3;
  
  public static int textAppearanceSubtitle2 = 0x7f0306b4;
  
  public static int textAppearanceTitleLarge = 0x7f0306b5;
  
  public static int textAppearanceTitleMedium = 0x7f0306b6;
  
  public static int textAppearanceTitleSmall = 0x7f0306b7;
  
  public static int textColorAlertDialogListItem = 0x7f0306b8;
  
  public static int textColorSearchUrl = 0x7f0306b9;
  
  public static int textEndPadding = 0x7f0306ba;
  
  public static int textInputFilledDenseStyle = 0x7f0306bb;
  
  public static int textInputFilledExposedDropdownMenuStyle = 0x7f0306bc;
  
  public static int textInputFilledStyle = 0x7f0306bd;
  
  public static int textInputLayoutFocusedRectEnabled = 0x7f0306be;
  
  public static int textInputOutlinedDenseStyle = 0x7f0306bf;
  
  public static int textInputOutlinedExposedDropdownMenuStyle = 0x7f0306c0;
  
  public static int textInputOutlinedStyle = 0x7f0306c1;
  
  public static int textInputStyle = 0x7f0306c2;
  
  public static int textLocale = 0x7f0306c3;
  
  public static int textOffsetPercentInRadius = 0x7f0306c4;
  
  public static int textStartPadding = 0x7f0306c5;
  
  /**
   * textWidgetStr is 0x6c6 = 1734 and text_covercolor is 0x6c8 = 1736, with no field here at
   * 0x7f0306c7. textWidgetStr sorts first because 'W' (87) is lower than '_' (95).
   */
  public static int textWidgetStr = 0x7f0306c6;
  
  public static int text_covercolor = 0x7f0306c8;
  
  public static int text_downing = 0x7f0306c9;
  
  public static int text_finish = 0x7f0306ca;
  
  public static int text_normal = 0x7f0306cb;
  
  public static int text_pause = 0x7f0306cc;
  
  public static int text_size_limit = 0x7f0306cd;
  
  public static int theme = 0x7f0306ce;
  
  public static int themeLineHeight = 0x7f0306cf;
  
  public static int thickness = 0x7f0306d0;
  
  public static int thumb = 0x7f0306d1;
  
  public static int thumbColor = 0x7f0306d2;
  
  public static int thumbElevation = 0x7f0306d3;
  
  public static int thumbOffset = 0x7f0306d4;
  
  public static int thumbRadius = 0x7f0306d5;
  
  public static int thumbStrokeColor = 0x7f0306d6;
  
  public static int thumbStrokeWidth = 0x7f0306d7;
  
  public static int thumbTextPadding = 0x7f0306d8;
  
  public static int thumbTint = 0x7f0306d9;
  
  public static int thumbTintMode = 0x7f0306da;
  
  public static int tickColor = 0x7f0306db;
  
  public static int tickColorActive = 0x7f0306dc;
  
  public static int tickColorInactive = 0x7f0306dd;
  
  public static int tickMark = 0x7f0306de;
  
  public static int tickMarkTint = 0x7f0306df;
  
  public static int tickMarkTintMode = 0x7f0306e0;
  
  public static int tickVisible = 0x7f0306e1;
  
  public static int tint = 0x7f0306e2;
  
  public static int tintMode = 0x7f0306e3;
  
  public static int tipButtonMarginStart = 0x7f0306e4;
  
  public static int tipsButtonTextSize = 0x7f0306e5;
  
  public static int title = 0x7f0306e6;
  
  public static int titleBackground = 0x7f0306e7;
  
  public static int titleCentered = 0x7f0306e8;
  
  public static int titleCollapseMode = 0x7f0306e9;
  
  public static int titleEnabled = 0x7f0306ea;
  
  public static int titleMargin = 0x7f0306eb;
  
  public static int titleMarginBottom = 0x7f0306ec;
  
  public static int titleMarginEnd = 0x7f0306ed;
  
  public static int titleMarginStart = 0x7f0306ee;
  
  public static int titleMarginTop = 0x7f0306ef;
  
  public static int titleMargins = 0x7f0306f0;
  
  public static int titlePositionInterpolator = 0x7f0306f1;
  
  public static int titleTextAppearance = 0x7f0306f2;
  
  public static int titleTextColor = 0x7f0306f3;
  
  public static int titleTextStyle = 0x7f0306f4;
  
  public static int title_buttom_itemLayout = 0x7f0306f5;
  
  public static int title_right_itemLayout = 0x7f0306f6;
  
  public static int toolbarId = 0x7f0306f7;
  
  public static int toolbarNavigationButtonStyle = 0x7f0306f8;
  
  public static int toolbarStyle = 0x7f0306f9;
  
  public static int toolbarSurfaceStyle = 0x7f0306fa;
  
  public static int tooltipForegroundColor = 0x7f0306fb;
  
  public static int tooltipFrameBackground = 0x7f0306fc;
  
  public static int tooltipStyle = 0x7f0306fd;
  
  public static int tooltipText = 0x7f0306fe;
  
  public static int topInsetScrimEnabled = 0x7f0306ff;
  
  public static int touchAnchorId = 0x7f030700;
  
  public static int touchAnchorSide = 0x7f030701;
  
  public static int touchRegionId = 0x7f030702;
  
  public static int touch_enable = 0x7f030703;
  
  public static int track = 0x7f030704;
  
  public static int trackColor = 0x7f030705;
  
  public static int trackColorActive = 0x7f030706;
  
  public static int trackColorInactive = 0x7f030707;
  
  public static int trackCornerRadius = 0x7f030708;
  
  public static int trackHeight = 0x7f030709;
  
  public static int trackThickness = 0x7f03070a;
  
  public static int trackTint = 0x7f03070b;
  
  public static int trackTintMode = 0x7f03070c;
  
  public static int transitionDisable = 0x7f03070d;
  
  public static int transitionEasing = 0x7f03070e;
  
  public static int transitionFlags = 0x7f03070f;
  
  public static int transitionPathRotate = 0x7f030710;
  
  public static int transitionShapeAppearance = 0x7f030711;
  
  public static int triggerId = 0x7f030712;
  
  public static int triggerReceiver = 0x7f030713;
  
  public static int triggerSlack = 0x7f030714;
  
  public static int trv_color = 0x7f030715;
  
  public static int trv_direction = 0x7f030716;
  
  public static int tsv_bgIsNight = 0x7f030717;
  
  public static int tsv_just_black = 0x7f030718;
  
  public static int tsv_needRedDot = 0x7f030719;
  
  public static int tsv_needShadow = 0x7f03071a;
  
  public static int tsv_needUnderLine = 0x7f03071b;
  
  public static int tsv_needUnderLineAnim = 0x7f03071c;
  
  public static int tsv_need_sup = 0x7f03071d;
  
  public static int tsv_shadowColor = 0x7f03071e;
  
  public static int tsv_smoothScroll = 0x7f03071f;
  
  public static int tsv_tabLineColor = 0x7f030720;
  
  public static int tsv_tabSelectedTextSize = 0x7f030721;
  
  public static int tsv_tabTextEndColor = 0x7f030722;
  
  public static int tsv_tabTextEndColorId = 0x7f030723;
  
  public static int tsv_tabTextSize = 0x7f030724;
  
  public static int tsv_tabTextStartColor = 0x7f030725;
  
  public static int tsv_tabTextStartColorId = 0x7f030726;
  
  public static int tsv_underLineColor = 0x7f030727;
  
  public static int tsv_underLineRound = 0x7f030728;
  
  public static int tsv_upAndDownAnim = 0x7f030729;
  
  public static int ttcIndex = 0x7f03072a;
  
  public static int twoTargetPreferenceStyle = 0x7f03072b;
  
  public static int type_id = 0x7f03072c;
  
  public static int ucrv_needIntercept = 0x7f03072d;
  
  public static int ugc_interest_view_mode = 0x7f03072e;
  
  public static int ugc_seekBar_bottom_height = 0x7f03072f;
  
  public static int ugc_seekBar_mode = 0x7f030730;
  
  public static int ugc_seekBar_type = 0x7f030731;
  
  public static int unFoldMaxLine = 0x7f030732;
  
  public static int uninterested_img_bg = 0x7f030733;
  
  public static int uninterested_text = 0x7f030734;
  
  public static int unit = 0x7f030735;
  
  public static int unitColor = 0x7f030736;
  
  public static int unitSize = 0x7f030737;
  
  public static int unlike_fullScreen_drawble = 0x7f030738;
  
  public static int updatesContinuously = 0x7f030739;
  
  public static int useCompatPadding = 0x7f03073a;
  
  public static int useDisabledAlpha = 0x7f03073b;
  
  public static int useMaterialThemeColors = 0x7f03073c;
  
  public static int useSimpleSummaryProvider = 0x7f03073d;
  
  public static int use_theme_color = 0x7f03073e;
  
  /**
   * The v-prefixed names with a capital second letter (vAccessClickable to
   * vVFastScrollerPaddingTop) run ahead of value at 0x7ca. This is again because capitals have
   * lower character codes than lowercase letters.
   */
  public static int vAccessClickable = 0x7f03073f;
  
  public static int vActionButtonStyle = 0x7f030740;
  
  public static int vAppIconSize = 0x7f030741;
  
  public static int vArea = 0x7f030742;
  
  public static int vAutoApplyTheme = 0x7f030743;
  
  public static int vButtonAnimType = 0x7f030744;
  
  public static int vButton_size = 0x7f030745;
  
  public static int vCardMargin = 0x7f030746;
  
  public static int vCardPadding = 0x7f030747;
  
  public static int vCardRadius = 0x7f030748;
  
  public static int vCardSpacing = 0x7f030749;
  
  public static int vCardType = 0x7f03074a;
  
  public static int vCollapsingTabLayout = 0x7f03074b;
  
  public static int vCustomDefaultIndent = 0x7f03074c;
  
  public static int vCustomIndicator = 0x7f03074d;
  
  public static int vDisFocusDivider = 0x7f03074e;
  
  public static int vDisableReuse = 0x7f03074f;
  
  public static int vDownBgColor = 0x7f030750;
  
  public static int vFabFillColor = 0x7f030751;
  
  public static int vFabIcon = 0x7f030752;
  
  public static int vFabIconSize = 0x7f030753;
  
  public static int vFabSize = 0x7f030754;
  
  public static int vFoldPageMargin = 0x7f030755;
  
  public static int vFollowColor = 0x7f030756;
  
  public static int vFollowNightSystemColor = 0x7f030757;
  
  public static int vFrequentRefresh = 0x7f030758;
  
  public static int vGridAdapter = 0x7f030759;
  
  public static int vGridColumn = 0x7f03075a;
  
  public static int vGridGutter = 0x7f03075b;
  
  public static int vGridIndentOffset = 0x7f03075c;
  
  public static int vGridMargin = 0x7f03075d;
  
  public static int vGridReference = 0x7f03075e;
  
  public static int vIndentType = 0x7f03075f;
  
  public static int vIndicatorMoveType = 0x7f030760;
  
  public static int vIntentStyle = 0x7f030761;
  
  public static int vIsAlertDialog = 0x7f030762;
  
  public static int vIsAuthGoogle = 0x7f030763;
  
  public static int vIsAutoAdjustMultiLine = 0x7f030764;
  
  public static int vIsAutoAdjustRow = 0x7f030765;
  
  public static int vIsCardGroup = 0x7f030766;
  
  public static int vIsCardStyle = 0x7f030767;
  
  public static int vIsCoverCN = 0x7f030768;
  
  public static int vIsEditTextCache = 0x7f030769;
  
  public static int vIsGearSeekbar = 0x7f03076a;
  
  public static int vIsGridIndent = 0x7f03076b;
  
  public static int vIsItemClick = 0x7f03076c;
  
  public static int vIsLeftSplitScreen = 0x7f03076d;
  
  public static int vIsLoadingBtn = 0x7f03076e;
  
  public static int vIsNeedSelectedBackground = 0x7f03076f;
  
  public static int vIsOpenVibrancyEffect = 0x7f030770;
  
  public static int vIsRightIcon = 0x7f030771;
  
  public static int vIsSplitScreen = 0x7f030772;
  
  public static int vIsTitleCenter = 0x7f030773;
  
  public static int vItemMargin = 0x7f030774;
  
  public static int vKeepBackground = 0x7f030775;
  
  public static int vKeepLayoutHeight84 = 0x7f030776;
  
  public static int vLargeOp = 0x7f030777;
  
  public static int vLeftBottomRadius = 0x7f030778;
  
  public static int vLeftTopRadius = 0x7f030779;
  
  public static int vLinearMenuType = 0x7f03077a;
  
  public static int vListPadding = 0x7f03077b;
  
  public static int vMaxOp = 0x7f03077c;
  
  public static int vMediumOp = 0x7f03077d;
  
  public static int vMinOp = 0x7f03077e;
  
  public static int vModuleTabBgCornerRadius = 0x7f03077f;
  
  public static int vModuleTabClickableHeight = 0x7f030780;
  
  public static int vModuleTabFadingEdgeLength = 0x7f030781;
  
  public static int vModuleTabFollowColor = 0x7f030782;
  
  public static int vModuleTabFollowRadius = 0x7f030783;
  
  public static int vModuleTabHeight = 0x7f030784;
  
  public static int vModuleTabHorizontalPadding = 0x7f030785;
  
  public static int vModuleTabLayoutHeight = 0x7f030786;
  
  public static int vModuleTabMode = 0x7f030787;
  
  public static int vModuleTabTextAppearance = 0x7f030788;
  
  public static int vModuleTabUnSelectColor = 0x7f030789;
  
  public static int vModuleTabUnSelectedTextColor = 0x7f03078a;
  
  public static int vPrivacyAppContentTop = 0x7f03078b;
  
  public static int vPrivacyAppIconWidthHeight = 0x7f03078c;
  
  public static int vPrivacyAppNameTextSize = 0x7f03078d;
  
  public static int vPrivacyAppNameTop = 0x7f03078e;
  
  public static int vPrivacyButtonAreaBottom = 0x7f03078f;
  
  public static int vPrivacyButtonAreaMinHeight = 0x7f030790;
  
  public static int vPrivacyButtonMarginStartEnd = 0x7f030791;
  
  public static int vPrivacyButtonStyle = 0x7f030792;
  
  public static int vPrivacyCheckboxAreaTop = 0x7f030793;
  
  public static int vPrivacyCheckboxPaddingStart = 0x7f030794;
  
  public static int vPrivacyCheckboxTextColor = 0x7f030795;
  
  public static int vPrivacyCheckboxTextSize = 0x7f030796;
  
  public static int vPrivacyCheckboxTopMargin = 0x7f030797;
  
  public static int vPrivacyContentTop = 0x7f030798;
  
  public static int vPrivacyDialogCheckboxAreaMarginTop = 0x7f030799;
  
  public static int vPrivacyDialogCheckboxMarginBottom = 0x7f03079a;
  
  public static int vPrivacyDialogCheckboxMarginTop = 0x7f03079b;
  
  public static int vPrivacyDialogCheckboxPaddingStart = 0x7f03079c;
  
  public static int vPrivacyDialogCheckboxTextColor = 0x7f03079d;
  
  public static int vPrivacyDialogCheckboxTextSize = 0x7f03079e;
  
  public static int vPrivacyDialogMarginStartEnd = 0x7f03079f;
  
  public static int vPrivacyDialogOperateMarginBottom = 0x7f0307a0;
  
  public static int vPrivacyDialogOperateMarginTop = 0x7f0307a1;
  
  public static int vPrivacyDialogStateLineSpacing = 0x7f0307a2;
  
  public static int vPrivacyDialogStateMarginTop = 0x7f0307a3;
  
  public static int vPrivacyDialogStateTextColor = 0x7f0307a4;
  
  public static int vPrivacyDialogStateTextSize = 0x7f0307a5;
  
  public static int vPrivacyNegativeButtonStyle = 0x7f0307a6;
  
  public static int vPrivacyOperateTop = 0x7f0307a7;
  
  public static int vPrivacyPositiveButtonStyle = 0x7f0307a8;
  
  public static int vPrivacyScrollViewBottom = 0x7f0307a9;
  
  public static int vPrivacyScrollViewTop = 0x7f0307aa;
  
  public static int vPrivacySloganTop = 0x7f0307ab;
  
  public static int vPrivacyStateLineSpacing = 0x7f0307ac;
  
  public static int vPrivacyStateTextColor = 0x7f0307ad;
  
  public static int vPrivacyStateTextSize = 0x7f0307ae;
  
  public static int vPrivacyViewMarginStartEnd = 0x7f0307af;
  
  public static int vProgressIndicatorStyle = 0x7f0307b0;
  
  public static int vRightBottomRadius = 0x7f0307b1;
  
  public static int vRightTopRadius = 0x7f0307b2;
  
  public static int vScrollClickable = 0x7f0307b3;
  
  public static int vShadowBackColorClicked = 0x7f0307b4;
  
  public static int vShadowColor = 0x7f0307b5;
  
  public static int vShadowDx = 0x7f0307b6;
  
  public static int vShadowDy = 0x7f0307b7;
  
  public static int vShadowIsIntercept = 0x7f0307b8;
  
  public static int vShadowLimit = 0x7f0307b9;
  
  public static int vSmallOp = 0x7f0307ba;
  
  public static int vStatusBarScrollTopBack = 0x7f0307bb;
  
  public static int vSubText = 0x7f0307bc;
  
  public static int vSubTextColor = 0x7f0307bd;
  
  public static int vToolBarEditButtonStyle = 0x7f0307be;
  
  public static int vToolBarEditCenterTitleStyle = 0x7f0307bf;
  
  public static int vToolbarNavigationButtonStyle = 0x7f0307c0;
  
  public static int vToolbarStyle = 0x7f0307c1;
  
  public static int vTouchIntercept = 0x7f0307c2;
  
  public static int vUseDisplayCutout = 0x7f0307c3;
  
  public static int vUseFullColumn = 0x7f0307c4;
  
  public static int vVFastScrollerEnable = 0x7f0307c5;
  
  public static int vVFastScrollerPaddingBottom = 0x7f0307c6;
  
  public static int vVFastScrollerPaddingEnd = 0x7f0307c7;
  
  public static int vVFastScrollerPaddingStart = 0x7f0307c8;
  
  public static int vVFastScrollerPaddingTop = 0x7f0307c9;
  
  public static int value = 0x7f0307ca;
  
  public static int valueColor = 0x7f0307cb;
  
  public static int valueSize = 0x7f0307cc;
  
  public static int values = 0x7f0307cd;
  
  public static int vautoSizeMaxTextSize = 0x7f0307ce;
  
  public static int vautoSizeMinTextSize = 0x7f0307cf;
  
  public static int vautoSizePresetSizes = 0x7f0307d0;
  
  public static int vautoSizeStepGranularity = 0x7f0307d1;
  
  public static int vautoSizeTextEnableByRom = 0x7f0307d2;
  
  public static int vautoSizeTextType = 0x7f0307d3;
  
  public static int vbackgroundCornersRadius = 0x7f0307d4;
  
  public static int vbackgroundIsFitContentPadding = 0x7f0307d5;
  
  public static int vbackgroundPaddingBottom = 0x7f0307d6;
  
  public static int vbackgroundPaddingTop = 0x7f0307d7;
  
  public static int vbackgroundSizeHeight = 0x7f0307d8;
  
  public static int vbackgroundSolidColor = 0x7f0307d9;
  
  public static int vbackgroundSolidColorDisenable = 0x7f0307da;
  
  public static int vbackgroundStrokeBoundHide = 0x7f0307db;
  
  public static int vbackgroundStrokeColor = 0x7f0307dc;
  
  public static int vbackgroundStrokeWidth = 0x7f0307dd;
  
  public static int vbadgeBackgroundColor = 0x7f0307de;
  
  public static int vbadgeGravity = 0x7f0307df;
  
  public static int vbadgeHorizontalOffset = 0x7f0307e0;
  
  public static int vbadgeHorizontalOffsetWithText = 0x7f0307e1;
  
  public static int vbadgeInset = 0x7f0307e2;
  
  public static int vbadgeMaxCharacterCount = 0x7f0307e3;
  
  public static int vbadgeNumber = 0x7f0307e4;
  
  public static int vbadgeOuterAnchorView = 0x7f0307e5;
  
  public static int vbadgeRadius = 0x7f0307e6;
  
  public static int vbadgeStyle = 0x7f0307e7;
  
  public static int vbadgeTextColor = 0x7f0307e8;
  
  public static int vbadgeTextInset = 0x7f0307e9;
  
  public static int vbadgeVerticalOffset = 0x7f0307ea;
  
  public static int vbadgeVerticalOffsetWithText = 0x7f0307eb;
  
  public static int vbadgeWidePadding = 0x7f0307ec;
  
  public static int vbadgeWithTextRadius = 0x7f0307ed;
  
  public static int vblankAssistMarginTop = 0x7f0307ee;
  
  public static int vblankAssistTextColor = 0x7f0307ef;
  
  public static int vblankAssistTextSize = 0x7f0307f0;
  
  public static int vblankBottomButtonMarginBottom = 0x7f0307f1;
  
  public static int vblankBottomButtonMarginTop = 0x7f0307f2;
  
  public static int vblankBottomButtonMinHeight = 0x7f0307f3;
  
  public static int vblankIconSize = 0x7f0307f4;
  
  public static int vblankMarginStartEnd = 0x7f0307f5;
  
  public static int vblankOperateMarginTop = 0x7f0307f6;
  
  public static int vblankTextColor = 0x7f0307f7;
  
  public static int vblankTextMarginTop = 0x7f0307f8;
  
  public static int vblankTextSize = 0x7f0307f9;
  
  public static int vblurEnable = 0x7f0307fa;
  
  public static int vblurSource = 0x7f0307fb;
  
  public static int vbuttonGravity = 0x7f0307fc;
  
  public static int vbuttonIconMargin = 0x7f0307fd;
  
  public static int vclearInnerChildBackgroundLevel = 0x7f0307fe;
  
  public static int vclipChildren = 0x7f0307ff;
  
  public static int vclipToPadding = 0x7f030800;
  
  public static int vcollapseContentDescription = 0x7f030801;
  
  public static int vcollapseIcon = 0x7f030802;
  
  public static int vcolorPrimaryVariant = 0x7f030803;
  
  public static int vcolorSurface = 0x7f030804;
  
  public static int vcolorSurfaceInverse = 0x7f030805;
  
  public static int vcolorSurfaceVariant = 0x7f030806;
  
  public static int vcornerFamily = 0x7f030807;
  
  public static int vcornerFamilyBottomLeft = 0x7f030808;
  
  public static int vcornerFamilyBottomRight = 0x7f030809;
  
  public static int vcornerFamilyTopLeft = 0x7f03080a;
  
  public static int vcornerFamilyTopRight = 0x7f03080b;
  
  public static int vcornerSize = 0x7f03080c;
  
  public static int vcornerSizeBottomLeft = 0x7f03080d;
  
  public static int vcornerSizeBottomRight = 0x7f03080e;
  
  public static int vcornerSizeTopLeft = 0x7f03080f;
  
  public static int vcornerSizeTopRight = 0x7f030810;
  
  public static int vdrawableChildInvalidate = 0x7f030811;
  
  public static int veditDialogOutSideCancel = 0x7f030812;
  
  public static int veditKeyBoardFocusViewResId = 0x7f030813;
  
  public static int veditTextButton = 0x7f030814;
  
  public static int veditTextPreferenceStyle = 0x7f030815;
  
  public static int veditTextTitle = 0x7f030816;
  
  public static int vedittext_warningType = 0x7f030817;
  
  public static int velevationOverlayAccentColor = 0x7f030818;
  
  public static int velevationOverlayColor = 0x7f030819;
  
  public static int velevationOverlayEnabled = 0x7f03081a;
  
  public static int venableEdgeToEdge = 0x7f03081b;
  
  public static int venforceMaterialTheme = 0x7f03081c;
  
  public static int venforceTextAppearance = 0x7f03081d;
  
  public static int verticalLineColor = 0x7f03081e;
  
  public static int verticalOffset = 0x7f03081f;
  
  public static int verticalOffsetWithText = 0x7f030820;
  
  public static int vfollowColorAlpha = 0x7f030821;
  
  public static int vhideAnimationBehavior = 0x7f030822;
  
  public static int viconArrow = 0x7f030823;
  
  public static int viconColorViewModeBgSolid = 0x7f030824;
  
  public static int viewInflaterClass = 0x7f030825;
  
  public static int view_mode = 0x7f030826;
  
  public static int vigourCheckBoxMessageLayout = 0x7f030827;
  
  public static int vigourContentLayout = 0x7f030828;
  
  public static int vigourDescriptionMessageLayout = 0x7f030829;
  
  public static int vigourIconMessageLayout = 0x7f03082a;
  
  public static int vigourLoadingLayout = 0x7f03082b;
  
  public static int vigourMessageLayout1 = 0x7f03082c;
  
  public static int vigourMessageLayout2 = 0x7f03082d;
  
  public static int vigourMessageLayout3 = 0x7f03082e;
  
  public static int vigourProgressLayout = 0x7f03082f;
  
  public static int vigourTransportMessageLayout = 0x7f030830;
  
  public static int vindicatorColor = 0x7f030831;
  
  public static int vindicatorDirectionCircular = 0x7f030832;
  
  public static int vindicatorDirectionLinear = 0x7f030833;
  
  public static int vindicatorInset = 0x7f030834;
  
  public static int vindicatorSize = 0x7f030835;
  
  public static int vindicatorType = 0x7f030836;
  
  public static int visibilityMode = 0x7f030837;
  
  public static int vitemSpace = 0x7f030838;
  
  public static int vivo_upgrade_VAnimButtonStyle = 0x7f030839;
  
  /**
   * vivo_upgrade_VCheckBox_Background (0x83a) and VCheckBox_Background (0x006) share a suffix but
   * have separate IDs. The same holds for the Frame and Tick pairs, so the prefixed and bare names
   * are not interchangeable.
   */
  public static int vivo_upgrade_VCheckBox_Background = 0x7f03083a;
  
  public static int vivo_upgrade_VCheckBox_Frame = 0x7f03083b;
  
  public static int vivo_upgrade_VCheckBox_Tick = 0x7f03083c;
  
  public static int vivo_upgrade_bgcolor = 0x7f03083d;
  
  public static int vivo_upgrade_btn_height = 0x7f03083e;
  
  public static int vivo_upgrade_btn_layout_margin_top = 0x7f03083f;
  
  public static int vivo_upgrade_btn_text_size = 0x7f030840;
  
  public static int vivo_upgrade_checkbox_image = 0x7f030841;
  
  public static int vivo_upgrade_checkbox_margin_bottom = 0x7f030842;
  
  public static int vivo_upgrade_checkbox_margin_top = 0x7f030843;
  
  public static int vivo_upgrade_checkbox_padding_horizontal = 0x7f030844;
  
  public static int vivo_upgrade_checkbox_text_color = 0x7f030845;
  
  public static int vivo_upgrade_checkbox_text_size = 0x7f030846;
  
  public static int vivo_upgrade_checkbox_unselect_color = 0x7f030847;
  
  public static int vivo_upgrade_content_margin_horizontal = 0x7f030848;
  
  public static int vivo_upgrade_cornerRadius = 0x7f030849;
  
  public static int vivo_upgrade_desc_lineSpacingExtra = 0x7f03084a;
  
  public static int vivo_upgrade_desc_margin_end = 0x7f03084b;
  
  public static int vivo_upgrade_desc_margin_start = 0x7f03084c;
  
  public static int vivo_upgrade_desc_padding_end = 0x7f03084d;
  
  public static int vivo_upgrade_desc_padding_start = 0x7f03084e;
  
  public static int vivo_upgrade_desc_text_color = 0x7f03084f;
  
  public static int vivo_upgrade_desc_text_size = 0x7f030850;
  
  public static int vivo_upgrade_desc_title_margin_top = 0x7f030851;
  
  public static int vivo_upgrade_dialog_bg = 0x7f030852;
  
  public static int vivo_upgrade_dialog_bg_color = 0x7f030853;
  
  public static int vivo_upgrade_download_progress_bg_color = 0x7f030854;
  
  public static int vivo_upgrade_download_progress_drawable = 0x7f030855;
  
  public static int vivo_upgrade_download_progress_height = 0x7f030856;
  
  public static int vivo_upgrade_download_progress_layout_margin_top = 0x7f030857;
  
  public static int vivo_upgrade_download_progress_text_color = 0x7f030858;
  
  public static int vivo_upgrade_download_progress_text_margin_top = 0x7f030859;
  
  public static int vivo_upgrade_download_progress_text_size = 0x7f03085a;
  
  public static int vivo_upgrade_durationDown = 0x7f03085b;
  
  public static int vivo_upgrade_durationUp = 0x7f03085c;
  
  public static int vivo_upgrade_enableAnim = 0x7f03085d;
  
  public static int vivo_upgrade_error_message_margin_top = 0x7f03085e;
  
  public static int vivo_upgrade_error_message_text_color = 0x7f03085f;
  
  public static int vivo_upgrade_error_message_text_size = 0x7f030860;
  
  public static int vivo_upgrade_install_message_margin_top = 0x7f030861;
  
  public static int vivo_upgrade_install_message_text_color = 0x7f030862;
  
  public static int vivo_upgrade_install_message_text_size = 0x7f030863;
  
  public static int vivo_upgrade_interpolatorDown = 0x7f030864;
  
  public static int vivo_upgrade_interpolatorUp = 0x7f030865;
  
  public static int vivo_upgrade_line_color = 0x7f030866;
  
  public static int vivo_upgrade_line_height = 0x7f030867;
  
  public static int vivo_upgrade_linecolor = 0x7f030868;
  
  public static int vivo_upgrade_lineendwidth = 0x7f030869;
  
  public static int vivo_upgrade_linewidth = 0x7f03086a;
  
  public static int vivo_upgrade_negative_btn_bg = 0x7f03086b;
  
  public static int vivo_upgrade_negative_btn_text_color = 0x7f03086c;
  
  public static int vivo_upgrade_negative_btn_text_color_selector = 0x7f03086d;
  
  public static int vivo_upgrade_os11_negative_btn_bg_alpha = 0x7f03086e;
  
  public static int vivo_upgrade_os11_negative_btn_bg_color = 0x7f03086f;
  
  public static int vivo_upgrade_os20_btn_layout_padding_bottom = 0x7f030870;
  
  public static int vivo_upgrade_os20_download_progress_bg_color = 0x7f030871;
  
  public static int vivo_upgrade_os20_negative_btn_height = 0x7f030872;
  
  public static int vivo_upgrade_os20_positive_btn_height = 0x7f030873;
  
  public static int vivo_upgrade_os20_positive_btn_layout_height = 0x7f030874;
  
  public static int vivo_upgrade_os20_positive_btn_layout_margin_bottom = 0x7f030875;
  
  public static int vivo_upgrade_os20_positive_btn_width = 0x7f030876;
  
  public static int vivo_upgrade_positive_btn_bg = 0x7f030877;
  
  public static int vivo_upgrade_positive_btn_text_color = 0x7f030878;
  
  public static int vivo_upgrade_progress_text_gravity = 0x7f030879;
  
  public static int vivo_upgrade_scaleX = 0x7f03087a;
  
  public static int vivo_upgrade_scaleY = 0x7f03087b;
  
  public static int vivo_upgrade_showlinebg = 0x7f03087c;
  
  public static int vivo_upgrade_showroundrectbg = 0x7f03087d;
  
  public static int vivo_upgrade_single_btn_bg_color = 0x7f03087e;
  
  public static int vivo_upgrade_size_marginvertical = 0x7f03087f;
  
  public static int vivo_upgrade_slash_margin_horizontal = 0x7f030880;
  
  public static int vivo_upgrade_slash_visibility = 0x7f030881;
  
  public static int vivo_upgrade_subtitle_lineSpacingExtra = 0x7f030882;
  
  public static int vivo_upgrade_subtitle_scrollview_margin_end = 0x7f030883;
  
  public static int vivo_upgrade_subtitle_scrollview_margin_top = 0x7f030884;
  
  public static int vivo_upgrade_subtitle_size_layout_margin_horizontal = 0x7f030885;
  
  public static int vivo_upgrade_subtitle_slash_visibility = 0x7f030886;
  
  public static int vivo_upgrade_subtitle_text_color = 0x7f030887;
  
  public static int vivo_upgrade_subtitle_text_size = 0x7f030888;
  
  public static int vivo_upgrade_subtitle_version_layout_gravity = 0x7f030889;
  
  public static int vivo_upgrade_subtitle_version_layout_margin_horizontal = 0x7f03088a;
  
  public static int vivo_upgrade_subtitle_version_margin_horizontal = 0x7f03088b;
  
  public static int vivo_upgrade_theme_color = 0x7f03088c;
  
  public static int vivo_upgrade_theme_os20_btn_radius = 0x7f03088d;
  
  public static int vivo_upgrade_theme_pad_os20_btn_radius = 0x7f03088e;
  
  public static int vivo_upgrade_title_gravity = 0x7f03088f;
  
  public static int vivo_upgrade_title_margin_left = 0x7f030890;
  
  public static int vivo_upgrade_title_margin_top = 0x7f030891;
  
  public static int vivo_upgrade_title_text_color = 0x7f030892;
  
  public static int vivo_upgrade_title_text_size = 0x7f030893;
  
  public static int vivo_upgrade_versiontext_marginleft = 0x7f030894;
  
  public static int vlimitFontSize = 0x7f030895;
  
  public static int vlistitem_card_style = 0x7f030896;
  
  public static int vloadFragment = 0x7f030897;
  
  public static int vmarqueenEnableByRom = 0x7f030898;
  
  public static int vmaterialGroupId = 0x7f030899;
  
  public static int vminHideDelay = 0x7f03089a;
  
  public static int vminTouchTargetSize = 0x7f03089b;
  
  public static int voiceIcon = 0x7f03089c;
  
  public static int vshapeAppearance = 0x7f03089d;
  
  public static int vshapeAppearanceOverlay = 0x7f03089e;
  
  public static int vshowAnimationBehavior = 0x7f03089f;
  
  public static int vshowArrow = 0x7f0308a0;
  
  public static int vshowBadge = 0x7f0308a1;
  
  public static int vshowDelay = 0x7f0308a2;
  
  public static int vshowDivider = 0x7f0308a3;
  
  public static int vshowIcon = 0x7f0308a4;
  
  public static int vshowLoading = 0x7f0308a5;
  
  public static int vshowWidget = 0x7f0308a6;
  
  public static int vsrlAccentColor = 0x7f0308a7;
  
  public static int vsrlClassicsSpinnerStyle = 0x7f0308a8;
  
  public static int vsrlClassicsStyle = 0x7f0308a9;
  
  public static int vsrlDisableContentWhenLoading = 0x7f0308aa;
  
  public static int vsrlDisableContentWhenRefresh = 0x7f0308ab;
  
  public static int vsrlDragRate = 0x7f0308ac;
  
  public static int vsrlDrawableArrow = 0x7f0308ad;
  
  public static int vsrlEnableAutoLoadMore = 0x7f0308ae;
  
  public static int vsrlEnableClipFooterWhenFixedBehind = 0x7f0308af;
  
  public static int vsrlEnableClipHeaderWhenFixedBehind = 0x7f0308b0;
  
  public static int vsrlEnableFooterFollowWhenLoadFinished = 0x7f0308b1;
  
  public static int vsrlEnableFooterFollowWhenNoMoreData = 0x7f0308b2;
  
  public static int vsrlEnableFooterTranslationContent = 0x7f0308b3;
  
  public static int vsrlEnableHeaderTranslationContent = 0x7f0308b4;
  
  public static int vsrlEnableHorizontalDrag = 0x7f0308b5;
  
  public static int vsrlEnableLoadMore = 0x7f0308b6;
  
  public static int vsrlEnableLoadMoreWhenContentNotFull = 0x7f0308b7;
  
  public static int vsrlEnableNestedScrolling = 0x7f0308b8;
  
  public static int vsrlEnableOverScrollBounce = 0x7f0308b9;
  
  public static int vsrlEnableOverScrollDrag = 0x7f0308ba;
  
  public static int vsrlEnablePreviewInEditMode = 0x7f0308bb;
  
  public static int vsrlEnablePureScrollMode = 0x7f0308bc;
  
  public static int vsrlEnableRefresh = 0x7f0308bd;
  
  public static int vsrlEnableScrollContentWhenLoaded = 0x7f0308be;
  
  public static int vsrlEnableScrollContentWhenRefreshed = 0x7f0308bf;
  
  public static int vsrlFinishDuration = 0x7f0308c0;
  
  public static int vsrlFixedFooterViewId = 0x7f0308c1;
  
  public static int vsrlFixedHeaderViewId = 0x7f0308c2;
  
  public static int vsrlFooterHeight = 0x7f0308c3;
  
  public static int vsrlFooterInsetStart = 0x7f0308c4;
  
  public static int vsrlFooterInsetStartOverly = 0x7f0308c5;
  
  public static int vsrlFooterInsetStartOverlyColor = 0x7f0308c6;
  
  public static int vsrlFooterMaxDragRate = 0x7f0308c7;
  
  public static int vsrlFooterTranslationViewId = 0x7f0308c8;
  
  public static int vsrlFooterTriggerRate = 0x7f0308c9;
  
  public static int vsrlHeaderHeight = 0x7f0308ca;
  
  public static int vsrlHeaderInsetStart = 0x7f0308cb;
  
  public static int vsrlHeaderInsetStartOverly = 0x7f0308cc;
  
  public static int vsrlHeaderInsetStartOverlyColor = 0x7f0308cd;
  
  public static int vsrlHeaderMaxDragRate = 0x7f0308ce;
  
  public static int vsrlHeaderTranslationViewId = 0x7f0308cf;
  
  public static int vsrlHeaderTriggerRate = 0x7f0308d0;
  
  public static int vsrlPrimaryColor = 0x7f0308d1;
  
  public static int vsrlReboundDuration = 0x7f0308d2;
  
  public static int vsrlTextFailed = 0x7f0308d3;
  
  public static int vsrlTextFinish = 0x7f0308d4;
  
  public static int vsrlTextLoading = 0x7f0308d5;
  
  public static int vsrlTextNothing = 0x7f0308d6;
  
  public static int vsrlTextPulling = 0x7f0308d7;
  
  public static int vsrlTextRefreshing = 0x7f0308d8;
  
  public static int vsrlTextRelease = 0x7f0308d9;
  
  public static int vsrlTextSecondary = 0x7f0308da;
  
  public static int vst_animDuration = 0x7f0308db;
  
  public static int vst_default_name = 0x7f0308dc;
  
  public static int vst_scrollOrientation = 0x7f0308dd;
  
  public static int vst_singleLine = 0x7f0308de;
  
  public static int vst_sleepTime = 0x7f0308df;
  
  public static int vst_textColor = 0x7f0308e0;
  
  public static int vst_textSize = 0x7f0308e1;
  
  public static int vsubtitle = 0x7f0308e2;
  
  public static int vtabBackground = 0x7f0308e3;
  
  public static int vtabContentStart = 0x7f0308e4;
  
  public static int vtabGravity = 0x7f0308e5;
  
  public static int vtabIconTint = 0x7f0308e6;
  
  public static int vtabIconTintMode = 0x7f0308e7;
  
  public static int vtabIndicator = 0x7f0308e8;
  
  public static int vtabIndicatorAnimationDuration = 0x7f0308e9;
  
  public static int vtabIndicatorAnimationMode = 0x7f0308ea;
  
  public static int vtabIndicatorColor = 0x7f0308eb;
  
  public static int vtabIndicatorFullWidth = 0x7f0308ec;
  
  public static int vtabIndicatorGravity = 0x7f0308ed;
  
  public static int vtabIndicatorHeight = 0x7f0308ee;
  
  public static int vtabInlineLabel = 0x7f0308ef;
  
  public static int vtabMaxWidth = 0x7f0308f0;
  
  public static int vtabMinWidth = 0x7f0308f1;
  
  public static int vtabMode = 0x7f0308f2;
  
  public static int vtabPadding = 0x7f0308f3;
  
  public static int vtabPaddingBottom = 0x7f0308f4;
  
  public static int vtabPaddingEnd = 0x7f0308f5;
  
  public static int vtabPaddingStart = 0x7f0308f6;
  
  public static int vtabPaddingTop = 0x7f0308f7;
  
  public static int vtabRippleColor = 0x7f0308f8;
  
  public static int vtabSelectedTextColor = 0x7f0308f9;
  
  public static int vtabTextAppearance = 0x7f0308fa;
  
  public static int vtabTextColor = 0x7f0308fb;
  
  public static int vtabUnboundedRipple = 0x7f0308fc;
  
  public static int vtextAppearancePreferenceCategory = 0x7f0308fd;
  
  public static int vtextAppearancePreferenceSubtitle = 0x7f0308fe;
  
  public static int vtextAppearancePreferenceSummary = 0x7f0308ff;
  
  public static int vtextAppearancePreferenceTitle = 0x7f030900;
  
  public static int vtextColorViewModeBgNo = 0x7f030901;
  
  public static int vtextColorViewModeBgSolid = 0x7f030902;
  
  public static int vtoolbarCollapsingTextSize = 0x7f030903;
  
  public static int vtoolbarCurThemeId = 0x7f030904;
  
  public static int vtoolbarDividerColorResId = 0x7f030905;
  
  public static int vtoolbarExpandedHeight = 0x7f030906;
  
  public static int vtoolbarExpandedTextSize = 0x7f030907;
  
  public static int vtoolbarHeightType = 0x7f030908;
  
  public static int vtrackColor = 0x7f030909;
  
  public static int vtrackCornerRadius = 0x7f03090a;
  
  public static int vtrackThickness = 0x7f03090b;
  
  public static int vuseDefaultBgSolidcolor = 0x7f03090c;
  
  public static int warmth = 0x7f03090d;
  
  public static int waveDecay = 0x7f03090e;
  
  public static int waveOffset = 0x7f03090f;
  
  public static int wavePeriod = 0x7f030910;
  
  public static int waveShape = 0x7f030911;
  
  public static int waveVariesBy = 0x7f030912;
  
  public static int widgetLayout = 0x7f030913;
  
  public static int windowActionBar = 0x7f030914;
  
  public static int windowActionBarOverlay = 0x7f030915;
  
  public static int windowActionModeOverlay = 0x7f030916;
  
  public static int windowFixedHeightMajor = 0x7f030917;
  
  public static int windowFixedHeightMinor = 0x7f030918;
  
  public static int windowFixedWidthMajor = 0x7f030919;
  
  public static int windowFixedWidthMinor = 0x7f03091a;
  
  public static int windowMinWidthMajor = 0x7f03091b;
  
  public static int windowMinWidthMinor = 0x7f03091c;
  
  public static int windowNoTitle = 0x7f03091d;
  
  public static int yearSelectedStyle = 0x7f03091e;
  
  public static int yearStyle = 0x7f03091f;
  
  /**
   * Last field, entry 0x920 = 2336, giving 2130903040 + 2336 = 2130905376 in decimal.
   */
  public static int yearTodayStyle = 0x7f030920;
  
  /**
   * A private constructor, together with the final class, means no instance can be created. All
   * access goes through the static fields.
   */
  private R$attr() {}
}
