/*
 * Holds one public static int per attribute name, with no methods or logic beyond a private
 * constructor. Values start at 0x7f040000 for Align_End and rise by exactly one per field, in
 * declaration order, up to 0x7f040920 for yearTodayStyle. That makes 2337 fields, and each value
 * equals the base plus the field's rank counted from zero. Names appear in plain ASCII order:
 * uppercase letters sort before an underscore, which sorts before lowercase letters, so a field's
 * position and value follow from its spelling. The fields are not final, so they are read at run
 * time instead of being inlined, and Java does not accept them as switch case labels.
 */
package com.vivo.service_module;

/**
 * Declared final so it cannot be subclassed. Together with the private constructor at the end,
 * this leaves the class as a pure holder of static int fields that callers read by name.
 */
public final class R$attr {
  /**
   * Comes first because its leading 'A' (0x41) is the lowest first character of any name here. It
   * takes the base value, rank 0, and every later field's value is this base plus that field's
   * rank.
   */
  public static int Align_End = 0x7f040000;
  
  /**
   * The four names sharing this prefix sort by the text after it. is_ comes before line_ because
   * 'i' < 'l', line_ before log_ because 'i' < 'o', and log_ before maxLines because 'l' < 'm'.
   * They take ranks 1 through 4, 0x7f040001 to 0x7f040004.
   */
  public static int FlowLayout_is_one_line_one_item = 0x7f040001;
  
  public static int FlowLayout_line_space_extra = 0x7f040002;
  
  public static int FlowLayout_log_tag_extra = 0x7f040003;
  
  public static int FlowLayout_maxLines = 0x7f040004;
  
  /**
   * A leading 'S' (0x53) sorts before 'V' (0x56), so this name takes rank 5 and sits ahead of
   * every name starting with 'V'.
   */
  public static int SwipeBackLayoutStyle = 0x7f040005;
  
  /**
   * Within this three-name group the suffixes sort Background, Frame, Tick because 'B' < 'F' <
   * 'T'. That gives ranks 6, 7 and 8.
   */
  public static int VCheckBox_Background = 0x7f040006;
  
  public static int VCheckBox_Frame = 0x7f040007;
  
  public static int VCheckBox_Tick = 0x7f040008;
  
  /**
   * The digits '1' < '2' < '3' order these three names. Their values 0x7f040009, 0x7f04000a and
   * 0x7f04000b are ranks 9, 10 and 11, because the hex digit rolls from 9 to a while the decimal
   * rank just keeps counting.
   */
  public static int VDialogButton1Style = 0x7f040009;
  
  public static int VDialogButton2Style = 0x7f04000a;
  
  public static int VDialogButton3Style = 0x7f04000b;
  
  /**
   * 'P' sorts below 'R', so both names in this pair (ranks 12 and 13) come before the two names in
   * the next pair (ranks 14 and 15).
   */
  public static int VProgressBar_Circle = 0x7f04000c;
  
  public static int VProgressBar_Point = 0x7f04000d;
  
  public static int VRadioButton_Background = 0x7f04000e;
  
  /**
   * Last of the 16 uppercase-initial names. Its value 0x7f04000f, rank 15, is followed by
   * 0x7f040010, where the low hex digit rolls over from f to 0.
   */
  public static int VRadioButton_Frame = 0x7f04000f;
  
  /**
   * First lowercase-initial name. Every uppercase letter (0x41 to 0x5A) sorts below 'a' (0x61), so
   * ranks 0 to 15 belong to the uppercase-initial names and lowercase names begin here at rank 16.
   */
  public static int actionBarDivider = 0x7f040010;
  
  public static int actionBarItemBackground = 0x7f040011;
  
  public static int actionBarPopupTheme = 0x7f040012;
  
  public static int actionBarSize = 0x7f040013;
  
  public static int actionBarSplitStyle = 0x7f040014;
  
  public static int actionBarStyle = 0x7f040015;
  
  public static int actionBarTabBarStyle = 0x7f040016;
  
  public static int actionBarTabStyle = 0x7f040017;
  
  public static int actionBarTabTextStyle = 0x7f040018;
  
  public static int actionBarTheme = 0x7f040019;
  
  public static int actionBarWidgetTheme = 0x7f04001a;
  
  public static int actionButtonStyle = 0x7f04001b;
  
  public static int actionDropDownStyle = 0x7f04001c;
  
  /**
   * Follows actionDropDownStyle, rank 28, because 'D' < 'L' at the first character after the
   * shared seven-letter prefix. It takes rank 29, hex 0x1d.
   */
  public static int actionLayout = 0x7f04001d;
  
  public static int actionMenuTextAppearance = 0x7f04001e;
  
  public static int actionMenuTextColor = 0x7f04001f;
  
  /**
   * This run of names sharing a longer prefix starts at rank 32 (0x20). Its members sort by the
   * uppercase letter after the prefix: Background, Close, Copy, Cut, Find and so on.
   */
  public static int actionModeBackground = 0x7f040020;
  
  public static int actionModeCloseButtonStyle = 0x7f040021;
  
  public static int actionModeCloseContentDescription = 0x7f040022;
  
  public static int actionModeCloseDrawable = 0x7f040023;
  
  public static int actionModeCopyDrawable = 0x7f040024;
  
  public static int actionModeCutDrawable = 0x7f040025;
  
  public static int actionModeFindDrawable = 0x7f040026;
  
  public static int actionModePasteDrawable = 0x7f040027;
  
  public static int actionModePopupWindowStyle = 0x7f040028;
  
  public static int actionModeSelectAllDrawable = 0x7f040029;
  
  public static int actionModeShareDrawable = 0x7f04002a;
  
  public static int actionModeSplitBackground = 0x7f04002b;
  
  public static int actionModeStyle = 0x7f04002c;
  
  public static int actionModeTheme = 0x7f04002d;
  
  public static int actionModeWebSearchDrawable = 0x7f04002e;
  
  /**
   * Comes after the last name of the previous run, which ends with WebSearchDrawable, because 'M'
   * < 'O' at the same position. It takes rank 47 (0x2f).
   */
  public static int actionOverflowButtonStyle = 0x7f04002f;
  
  public static int actionOverflowMenuStyle = 0x7f040030;
  
  public static int actionProviderClass = 0x7f040031;
  
  public static int actionTextColorAlpha = 0x7f040032;
  
  public static int actionViewClass = 0x7f040033;
  
  public static int activityChooserViewStyle = 0x7f040034;
  
  /**
   * A prefix followed by '_' lands between activityChooserViewStyle ('c' < 'd' in the second
   * letter) and adjustable ('_' 0x5F < 'j' 0x6A). This field and the next take ranks 53 and 54.
   */
  public static int ad_radius = 0x7f040035;
  
  public static int ad_text_color = 0x7f040036;
  
  public static int adjustable = 0x7f040037;
  
  public static int agreementMarginBottom = 0x7f040038;
  
  public static int agreementMarginTop = 0x7f040039;
  
  public static int agreementTextSize = 0x7f04003a;
  
  public static int alertDialogButtonGroupStyle = 0x7f04003b;
  
  public static int alertDialogCenterButtons = 0x7f04003c;
  
  public static int alertDialogStyle = 0x7f04003d;
  
  public static int alertDialogTheme = 0x7f04003e;
  
  public static int allowDividerAbove = 0x7f04003f;
  
  public static int allowDividerAfterLastItem = 0x7f040040;
  
  public static int allowDividerBelow = 0x7f040041;
  
  public static int allowStacking = 0x7f040042;
  
  /**
   * Spelled as it stands. It sorts before alpha because the fourth letters compare 'a' < 'h'. That
   * puts it at rank 67 (0x43), one below alpha at 68.
   */
  public static int alpahEnd = 0x7f040043;
  
  /**
   * A name that is a strict prefix of another sorts first, so this comes directly before
   * alphabeticModifiers, ranks 68 and 69.
   */
  public static int alpha = 0x7f040044;
  
  public static int alphabeticModifiers = 0x7f040045;
  
  public static int altSrc = 0x7f040046;
  
  public static int animTime = 0x7f040047;
  
  public static int animType = 0x7f040048;
  
  /**
   * The shared stem ends at the sixth letter, where 'e' < 'i' puts this name before animationMode.
   * It takes rank 73 (0x49).
   */
  public static int animate_relativeTo = 0x7f040049;
  
  public static int animationMode = 0x7f04004a;
  
  /**
   * Follows animationMode, rank 74, because 'M' (0x4D) < '_' (0x5F). It is a distinct field with
   * its own value, rank 75 (0x4b), not an alias of animationMode.
   */
  public static int animation_duration = 0x7f04004b;
  
  public static int antiAlias = 0x7f04004c;
  
  /**
   * The second letter 'p' sorts after 'n', placing this after antiAlias. The third character '_'
   * sorts before 'p', placing it before appBarLayoutStyle. It takes rank 77.
   */
  public static int ap_iv_need_observer = 0x7f04004d;
  
  public static int appBarLayoutStyle = 0x7f04004e;
  
  public static int appIconMarginTop = 0x7f04004f;
  
  public static int appIconWidthHeight = 0x7f040050;
  
  public static int appNameMarginTop = 0x7f040051;
  
  public static int appNameTextSize = 0x7f040052;
  
  public static int appVersionMarginTop = 0x7f040053;
  
  public static int appVersionTextColor = 0x7f040054;
  
  public static int appVersionTextSize = 0x7f040055;
  
  public static int applyMotionScene = 0x7f040056;
  
  public static int arcColor = 0x7f040057;
  
  public static int arcMode = 0x7f040058;
  
  public static int arcWidth = 0x7f040059;
  
  /**
   * In the third letter 'c' < 'l' < 'r', so this pair falls between arcWidth and arrowHeadLength.
   * Its first member takes rank 90 (0x5a).
   */
  public static int arl_heightRatio = 0x7f04005a;
  
  public static int arl_widthRatio = 0x7f04005b;
  
  public static int arrowHeadLength = 0x7f04005c;
  
  public static int arrowShaftLength = 0x7f04005d;
  
  public static int attributeName = 0x7f04005e;
  
  public static int autoCompleteTextViewStyle = 0x7f04005f;
  
  public static int autoSizeMaxTextSize = 0x7f040060;
  
  public static int autoSizeMinTextSize = 0x7f040061;
  
  public static int autoSizePresetSizes = 0x7f040062;
  
  public static int autoSizeStepGranularity = 0x7f040063;
  
  public static int autoSizeTextType = 0x7f040064;
  
  public static int autoTransition = 0x7f040065;
  
  /**
   * Spelled as it stands. At the seventh letter 'd' < 'n', so this group of five names sorts ahead
   * of background and takes ranks 102 to 106.
   */
  public static int backgroud_color = 0x7f040066;
  
  public static int backgroud_color_scenes = 0x7f040067;
  
  public static int backgroud_second_color = 0x7f040068;
  
  public static int backgroud_strokeWidth = 0x7f040069;
  
  public static int backgroud_third_color = 0x7f04006a;
  
  /**
   * Begins a run in which this bare name, rank 107 (0x6b), precedes every longer name it prefixes,
   * such as backgroundColor at 108.
   */
  public static int background = 0x7f04006b;
  
  public static int backgroundColor = 0x7f04006c;
  
  public static int backgroundInsetBottom = 0x7f04006d;
  
  public static int backgroundInsetEnd = 0x7f04006e;
  
  public static int backgroundInsetStart = 0x7f04006f;
  
  public static int backgroundInsetTop = 0x7f040070;
  
  public static int backgroundOverlayColorAlpha = 0x7f040071;
  
  public static int backgroundSplit = 0x7f040072;
  
  public static int backgroundStacked = 0x7f040073;
  
  public static int backgroundTint = 0x7f040074;
  
  public static int backgroundTintMode = 0x7f040075;
  
  /**
   * Follows backgroundTintMode, rank 117, because 'T' < '_'. It is a separate field from
   * backgroundColor at rank 108, since Java identifiers differ by case and underscore. It takes
   * rank 118 (0x76).
   */
  public static int background_color = 0x7f040076;
  
  public static int background_radius = 0x7f040077;
  
  public static int background_width = 0x7f040078;
  
  public static int badgeGravity = 0x7f040079;
  
  public static int badgeRadius = 0x7f04007a;
  
  public static int badgeStyle = 0x7f04007b;
  
  public static int badgeTextColor = 0x7f04007c;
  
  public static int badgeWidePadding = 0x7f04007d;
  
  public static int badgeWithTextRadius = 0x7f04007e;
  
  /**
   * Names in this prefix group sort by suffix letter. The last two show the strict-prefix rule:
   * the name ending in ViewPager (rank 136) precedes the one ending in ViewPager2 (rank 137).
   */
  public static int bannerIndCount = 0x7f04007f;
  
  public static int bannerIndCustomSelectedColor = 0x7f040080;
  
  public static int bannerIndCustomUnselectedColor = 0x7f040081;
  
  public static int bannerIndFollowRtl = 0x7f040082;
  
  public static int bannerIndPaddingStartEnd = 0x7f040083;
  
  public static int bannerIndPaddingTopBottom = 0x7f040084;
  
  public static int bannerIndRadius = 0x7f040085;
  
  public static int bannerIndSpacing = 0x7f040086;
  
  public static int bannerIndType = 0x7f040087;
  
  public static int bannerIndViewPager = 0x7f040088;
  
  public static int bannerIndViewPager2 = 0x7f040089;
  
  /**
   * Follows the previous group because uppercase 'I' sorts below lowercase 't' after the shared
   * six letters. The six names here take ranks 138 to 143.
   */
  public static int bannertip_blurMaterialType = 0x7f04008a;
  
  public static int bannertip_contentWidgetType = 0x7f04008b;
  
  public static int bannertip_icon = 0x7f04008c;
  
  public static int bannertip_iconSize = 0x7f04008d;
  
  public static int bannertip_title = 0x7f04008e;
  
  public static int bannertip_widgetLayout = 0x7f04008f;
  
  public static int barLength = 0x7f040090;
  
  public static int barrierAllowsGoneWidgets = 0x7f040091;
  
  public static int barrierDirection = 0x7f040092;
  
  public static int barrierMargin = 0x7f040093;
  
  /**
   * The eleven names sharing this underscore prefix take ranks 148 to 158 (0x94 to 0x9e), ordered
   * by the text after the underscore.
   */
  public static int behavior_autoHide = 0x7f040094;
  
  public static int behavior_autoShrink = 0x7f040095;
  
  public static int behavior_draggable = 0x7f040096;
  
  public static int behavior_expandedOffset = 0x7f040097;
  
  public static int behavior_fitToContents = 0x7f040098;
  
  public static int behavior_halfExpandedRatio = 0x7f040099;
  
  public static int behavior_hideable = 0x7f04009a;
  
  public static int behavior_overlapTop = 0x7f04009b;
  
  public static int behavior_peekHeight = 0x7f04009c;
  
  public static int behavior_saveFlags = 0x7f04009d;
  
  public static int behavior_skipCollapsed = 0x7f04009e;
  
  /**
   * This pair sorts before bg_color because 'A' < '_' at the third character. bg_color then takes
   * rank 161 (0xa1).
   */
  public static int bgArcColor = 0x7f04009f;
  
  public static int bgArcWidth = 0x7f0400a0;
  
  public static int bg_color = 0x7f0400a1;
  
  public static int bg_radius = 0x7f0400a2;
  
  public static int blankAssistText = 0x7f0400a3;
  
  public static int blankText = 0x7f0400a4;
  
  public static int blurShareGroupId = 0x7f0400a5;
  
  /**
   * Opens an 18-name group, ranks 166 to 183 (0xa6 to 0xb7). Inside it, the name ending in Bg
   * precedes the one ending in BgOff by the strict-prefix rule, and BgOff precedes BgOn because
   * 'f' < 'n'.
   */
  public static int boolButtonBg = 0x7f0400a6;
  
  public static int boolButtonBgOff = 0x7f0400a7;
  
  public static int boolButtonBgOn = 0x7f0400a8;
  
  public static int boolButtonCircleColor = 0x7f0400a9;
  
  public static int boolButtonHand = 0x7f0400aa;
  
  public static int boolButtonHandDisabled = 0x7f0400ab;
  
  public static int boolButtonHandLeft = 0x7f0400ac;
  
  public static int boolButtonHandLeftDisabled = 0x7f0400ad;
  
  public static int boolButtonHandMaxWidth = 0x7f0400ae;
  
  public static int boolButtonHandRight = 0x7f0400af;
  
  public static int boolButtonHandRightDisabled = 0x7f0400b0;
  
  public static int boolButtonLoading = 0x7f0400b1;
  
  public static int boolButtonOff = 0x7f0400b2;
  
  public static int boolButtonOffDisable = 0x7f0400b3;
  
  public static int boolButtonOn = 0x7f0400b4;
  
  public static int boolButtonOnDisable = 0x7f0400b5;
  
  public static int boolButtonPaddingBottom = 0x7f0400b6;
  
  public static int boolButtonPaddingTop = 0x7f0400b7;
  
  /**
   * Four spellings of two ideas follow: camel case first, then underscore forms, because 'C' and
   * 'W' sort below '_'. Each is its own field with its own value.
   */
  public static int borderColor = 0x7f0400b8;
  
  public static int borderWidth = 0x7f0400b9;
  
  public static int border_color = 0x7f0400ba;
  
  public static int border_width = 0x7f0400bb;
  
  /**
   * Follows border_width, rank 187, because '_' (0x5F) < 'l' (0x6C) at the seventh character. It
   * takes rank 188 (0xbc).
   */
  public static int borderlessButtonStyle = 0x7f0400bc;
  
  public static int bottomAppBarStyle = 0x7f0400bd;
  
  public static int bottomBackground = 0x7f0400be;
  
  public static int bottomButtonColor = 0x7f0400bf;
  
  public static int bottomButtonText = 0x7f0400c0;
  
  public static int bottomInsetScrimEnabled = 0x7f0400c1;
  
  public static int bottomNavigationStyle = 0x7f0400c2;
  
  public static int bottomSheetDialogTheme = 0x7f0400c3;
  
  public static int bottomSheetStyle = 0x7f0400c4;
  
  /**
   * Spelled as it stands, all lowercase after the first word. Lowercase 't' sorts above 'S', so it
   * follows bottomSheetStyle and takes rank 197 (0xc5).
   */
  public static int bottomtoolspadding = 0x7f0400c5;
  
  public static int boxBackgroundColor = 0x7f0400c6;
  
  public static int boxBackgroundMode = 0x7f0400c7;
  
  public static int boxCollapsedPaddingTop = 0x7f0400c8;
  
  public static int boxCornerRadiusBottomEnd = 0x7f0400c9;
  
  public static int boxCornerRadiusBottomStart = 0x7f0400ca;
  
  public static int boxCornerRadiusTopEnd = 0x7f0400cb;
  
  public static int boxCornerRadiusTopStart = 0x7f0400cc;
  
  public static int boxStrokeColor = 0x7f0400cd;
  
  public static int boxStrokeErrorColor = 0x7f0400ce;
  
  public static int boxStrokeWidth = 0x7f0400cf;
  
  public static int boxStrokeWidthFocused = 0x7f0400d0;
  
  public static int brightness = 0x7f0400d1;
  
  public static int btn_radius = 0x7f0400d2;
  
  /**
   * Opens a 16-name group, ranks 211 to 226 (0xd3 to 0xe2). Members sort letter by letter after
   * the shared six letters: Arrow..., Bg..., Border..., Color..., then Left, Padding, Radius and
   * Right.
   */
  public static int bubbleArrowDownLeftRadius = 0x7f0400d3;
  
  public static int bubbleArrowDownRightRadius = 0x7f0400d4;
  
  public static int bubbleArrowTopLeftRadius = 0x7f0400d5;
  
  public static int bubbleArrowTopRightRadius = 0x7f0400d6;
  
  public static int bubbleBgRes = 0x7f0400d7;
  
  public static int bubbleBorderColorDark = 0x7f0400d8;
  
  public static int bubbleBorderColorLight = 0x7f0400d9;
  
  public static int bubbleBorderSize = 0x7f0400da;
  
  public static int bubbleColorDark = 0x7f0400db;
  
  public static int bubbleColorLight = 0x7f0400dc;
  
  public static int bubbleLeftDownRadius = 0x7f0400dd;
  
  public static int bubbleLeftTopRadius = 0x7f0400de;
  
  public static int bubblePadding = 0x7f0400df;
  
  public static int bubbleRadius = 0x7f0400e0;
  
  public static int bubbleRightDownRadius = 0x7f0400e1;
  
  public static int bubbleRightTopRadius = 0x7f0400e2;
  
  public static int buttonBarButtonStyle = 0x7f0400e3;
  
  public static int buttonBarNegativeButtonStyle = 0x7f0400e4;
  
  public static int buttonBarNeutralButtonStyle = 0x7f0400e5;
  
  public static int buttonBarPositiveButtonStyle = 0x7f0400e6;
  
  public static int buttonBarStyle = 0x7f0400e7;
  
  public static int buttonCompat = 0x7f0400e8;
  
  public static int buttonGravity = 0x7f0400e9;
  
  public static int buttonIconDimen = 0x7f0400ea;
  
  public static int buttonPanelSideLayout = 0x7f0400eb;
  
  public static int buttonStyle = 0x7f0400ec;
  
  public static int buttonStyleSmall = 0x7f0400ed;
  
  public static int buttonTint = 0x7f0400ee;
  
  public static int buttonTintMode = 0x7f0400ef;
  
  /**
   * Takes rank 240 (0xf0). Its lowercase second letter 'a' places it ahead of every name beginning
   * "ca" followed by 'r'.
   */
  public static int canSelect = 0x7f0400f0;
  
  public static int cardBackgroundColor = 0x7f0400f1;
  
  public static int cardCornerRadius = 0x7f0400f2;
  
  public static int cardElevation = 0x7f0400f3;
  
  public static int cardForegroundColor = 0x7f0400f4;
  
  public static int cardMaxElevation = 0x7f0400f5;
  
  public static int cardPreventCornerOverlap = 0x7f0400f6;
  
  public static int cardRoundMode = 0x7f0400f7;
  
  public static int cardRoundRadius = 0x7f0400f8;
  
  public static int cardUseCompatPadding = 0x7f0400f9;
  
  public static int cardViewStyle = 0x7f0400fa;
  
  /**
   * Follows cardViewStyle because 'V' < '_'. This group of nine underscore names starts at rank
   * 251 (0xfb) and continues past 0x100, where the value gains a third hex digit but still rises
   * by one.
   */
  public static int card_ap_iv_need_observer = 0x7f0400fb;
  
  public static int card_border_color = 0x7f0400fc;
  
  public static int card_border_width = 0x7f0400fd;
  
  public static int card_civ_border_color_ref = 0x7f0400fe;
  
  public static int card_civ_border_overlay = 0x7f0400ff;
  
  public static int card_civ_border_width = 0x7f040100;
  
  public static int card_civ_circle_background_color_ref = 0x7f040101;
  
  public static int card_corner_radius = 0x7f040102;
  
  public static int card_normal_src = 0x7f040103;
  
  public static int card_v_free_src = 0x7f040104;
  
  public static int centerBackground = 0x7f040105;
  
  public static int centerButtonColor = 0x7f040106;
  
  public static int centerButtonOrientation = 0x7f040107;
  
  public static int centerTitle = 0x7f040108;
  
  public static int chainUseRtl = 0x7f040109;
  
  public static int checkBoxPreferenceStyle = 0x7f04010a;
  
  public static int checkMarkCompat = 0x7f04010b;
  
  public static int checkMarkTint = 0x7f04010c;
  
  public static int checkMarkTintMode = 0x7f04010d;
  
  /**
   * At the sixth character lowercase 'b' sorts above uppercase 'M', so this follows the checkMark
   * names. It takes rank 270 (0x10e), ahead of its own underscore variants.
   */
  public static int checkboxStyle = 0x7f04010e;
  
  public static int checkbox_compat_type = 0x7f04010f;
  
  public static int checkbox_disable_global_theme = 0x7f040110;
  
  public static int checkbox_follow_sys_color = 0x7f040111;
  
  /**
   * Sorts after the checkbox_ names because 'e' > 'b' at the sixth character. It takes rank 274
   * (0x112).
   */
  public static int checkedButton = 0x7f040112;
  
  public static int checkedChip = 0x7f040113;
  
  public static int checkedIcon = 0x7f040114;
  
  public static int checkedIconEnabled = 0x7f040115;
  
  public static int checkedIconMargin = 0x7f040116;
  
  public static int checkedIconSize = 0x7f040117;
  
  public static int checkedIconTint = 0x7f040118;
  
  public static int checkedIconVisible = 0x7f040119;
  
  public static int checkedTextViewStyle = 0x7f04011a;
  
  public static int chipBackgroundColor = 0x7f04011b;
  
  public static int chipCornerRadius = 0x7f04011c;
  
  public static int chipEndPadding = 0x7f04011d;
  
  public static int chipGroupStyle = 0x7f04011e;
  
  public static int chipIcon = 0x7f04011f;
  
  public static int chipIconEnabled = 0x7f040120;
  
  public static int chipIconSize = 0x7f040121;
  
  public static int chipIconTint = 0x7f040122;
  
  public static int chipIconVisible = 0x7f040123;
  
  public static int chipMinHeight = 0x7f040124;
  
  public static int chipMinTouchTargetSize = 0x7f040125;
  
  public static int chipSpacing = 0x7f040126;
  
  public static int chipSpacingHorizontal = 0x7f040127;
  
  public static int chipSpacingVertical = 0x7f040128;
  
  public static int chipStandaloneStyle = 0x7f040129;
  
  public static int chipStartPadding = 0x7f04012a;
  
  public static int chipStrokeColor = 0x7f04012b;
  
  public static int chipStrokeWidth = 0x7f04012c;
  
  public static int chipStyle = 0x7f04012d;
  
  public static int chipSurfaceColor = 0x7f04012e;
  
  /**
   * After the shared four letters 'l' < 'u', so this precedes circularProgressIndicatorStyle. The
   * two take ranks 303 and 304.
   */
  public static int circleRadius = 0x7f04012f;
  
  public static int circularProgressIndicatorStyle = 0x7f040130;
  
  /**
   * The next two names differ only by a trailing suffix, so the shorter one comes first by the
   * strict-prefix rule, at ranks 305 and 306.
   */
  public static int civ_border_color_ref = 0x7f040131;
  
  public static int civ_border_color_ref_dark = 0x7f040132;
  
  public static int civ_border_overlay = 0x7f040133;
  
  public static int civ_border_width = 0x7f040134;
  
  public static int civ_circle_background_color_ref = 0x7f040135;
  
  public static int clearIcon = 0x7f040136;
  
  public static int clearIconPaddingEnd = 0x7f040137;
  
  public static int clearIconPaddingStart = 0x7f040138;
  
  public static int clearImg = 0x7f040139;
  
  public static int clickAction = 0x7f04013a;
  
  public static int click_color = 0x7f04013b;
  
  public static int clip_background = 0x7f04013c;
  
  public static int clockFaceBackgroundColor = 0x7f04013d;
  
  public static int clockHandColor = 0x7f04013e;
  
  public static int clockIcon = 0x7f04013f;
  
  public static int clockNumberTextColor = 0x7f040140;
  
  public static int closeIcon = 0x7f040141;
  
  public static int closeIconEnabled = 0x7f040142;
  
  public static int closeIconEndPadding = 0x7f040143;
  
  public static int closeIconSize = 0x7f040144;
  
  public static int closeIconStartPadding = 0x7f040145;
  
  public static int closeIconTint = 0x7f040146;
  
  public static int closeIconVisible = 0x7f040147;
  
  public static int closeImgHeight = 0x7f040148;
  
  public static int closeImgMarginEnd = 0x7f040149;
  
  public static int closeImgWidth = 0x7f04014a;
  
  public static int closeItemLayout = 0x7f04014b;
  
  public static int collapseContentDescription = 0x7f04014c;
  
  public static int collapseIcon = 0x7f04014d;
  
  public static int collapsedSize = 0x7f04014e;
  
  public static int collapsedTitleGravity = 0x7f04014f;
  
  public static int collapsedTitleTextAppearance = 0x7f040150;
  
  public static int collapsedTitleTextColor = 0x7f040151;
  
  public static int collapsingToolbarLayoutLargeSize = 0x7f040152;
  
  public static int collapsingToolbarLayoutLargeStyle = 0x7f040153;
  
  public static int collapsingToolbarLayoutMediumSize = 0x7f040154;
  
  public static int collapsingToolbarLayoutMediumStyle = 0x7f040155;
  
  public static int collapsingToolbarLayoutStyle = 0x7f040156;
  
  /**
   * The bare name takes rank 343 (0x157). It precedes the 34-field run of names that begin with it
   * and continue in uppercase, through the one ending in TertiaryContainer.
   */
  public static int color = 0x7f040157;
  
  public static int colorAccent = 0x7f040158;
  
  public static int colorBackgroundFloating = 0x7f040159;
  
  public static int colorButtonNormal = 0x7f04015a;
  
  public static int colorContainer = 0x7f04015b;
  
  public static int colorControlActivated = 0x7f04015c;
  
  public static int colorControlHighlight = 0x7f04015d;
  
  public static int colorControlNormal = 0x7f04015e;
  
  public static int colorError = 0x7f04015f;
  
  public static int colorErrorContainer = 0x7f040160;
  
  public static int colorOnBackground = 0x7f040161;
  
  public static int colorOnContainer = 0x7f040162;
  
  public static int colorOnError = 0x7f040163;
  
  public static int colorOnErrorContainer = 0x7f040164;
  
  public static int colorOnPrimary = 0x7f040165;
  
  public static int colorOnPrimaryContainer = 0x7f040166;
  
  public static int colorOnPrimarySurface = 0x7f040167;
  
  public static int colorOnSecondary = 0x7f040168;
  
  public static int colorOnSecondaryContainer = 0x7f040169;
  
  public static int colorOnSurface = 0x7f04016a;
  
  public static int colorOnSurfaceInverse = 0x7f04016b;
  
  public static int colorOnSurfaceVariant = 0x7f04016c;
  
  public static int colorOnTertiary = 0x7f04016d;
  
  public static int colorOnTertiaryContainer = 0x7f04016e;
  
  public static int colorOutline = 0x7f04016f;
  
  public static int colorPrimary = 0x7f040170;
  
  public static int colorPrimaryContainer = 0x7f040171;
  
  public static int colorPrimaryDark = 0x7f040172;
  
  public static int colorPrimaryInverse = 0x7f040173;
  
  public static int colorPrimarySurface = 0x7f040174;
  
  public static int colorPrimaryVariant = 0x7f040175;
  
  public static int colorSecondary = 0x7f040176;
  
  public static int colorSecondaryContainer = 0x7f040177;
  
  public static int colorSecondaryVariant = 0x7f040178;
  
  public static int colorSurface = 0x7f040179;
  
  public static int colorSurfaceInverse = 0x7f04017a;
  
  public static int colorSurfaceVariant = 0x7f04017b;
  
  public static int colorSwitchThumbNormal = 0x7f04017c;
  
  public static int colorTertiary = 0x7f04017d;
  
  public static int colorTertiaryContainer = 0x7f04017e;
  
  /**
   * 'i' < 'o' at the fifth letter puts this before the common_interest group. That group of 16
   * names then fills ranks 384 to 399 (0x180 to 0x18f).
   */
  public static int commitIcon = 0x7f04017f;
  
  public static int common_interest_animation_file = 0x7f040180;
  
  public static int common_interest_animation_type = 0x7f040181;
  
  public static int common_interest_click_feedback_type = 0x7f040182;
  
  public static int common_interest_customize_interested_bg = 0x7f040183;
  
  public static int common_interest_customize_text_size = 0x7f040184;
  
  public static int common_interest_customize_uninterest_bg = 0x7f040185;
  
  public static int common_interest_mantle_interested_bg = 0x7f040186;
  
  public static int common_interest_normal_interested_bg = 0x7f040187;
  
  public static int common_interest_normal_interested_text = 0x7f040188;
  
  public static int common_interest_normal_interested_text_color = 0x7f040189;
  
  public static int common_interest_normal_uninterest_bg = 0x7f04018a;
  
  public static int common_interest_normal_uninterest_text = 0x7f04018b;
  
  public static int common_interest_normal_uninterest_text_color = 0x7f04018c;
  
  public static int common_interest_support_theme = 0x7f04018d;
  
  public static int common_interest_text_size_limit = 0x7f04018e;
  
  public static int common_interest_view_mode = 0x7f04018f;
  
  /**
   * Takes rank 400 (0x190). In the names that follow, constraint_referenced_ids (rank 404) sorts
   * after constraintSetStart because 'S' < '_', and constraints (rank 405) sorts after it because
   * '_' < 's'.
   */
  public static int concern_text_color = 0x7f040190;
  
  public static int constraintSet = 0x7f040191;
  
  public static int constraintSetEnd = 0x7f040192;
  
  public static int constraintSetStart = 0x7f040193;
  
  public static int constraint_referenced_ids = 0x7f040194;
  
  public static int constraints = 0x7f040195;
  
  public static int content = 0x7f040196;
  
  public static int contentDescription = 0x7f040197;
  
  public static int contentInsetEnd = 0x7f040198;
  
  public static int contentInsetEndWithActions = 0x7f040199;
  
  public static int contentInsetLeft = 0x7f04019a;
  
  public static int contentInsetRight = 0x7f04019b;
  
  public static int contentInsetStart = 0x7f04019c;
  
  public static int contentInsetStartWithNavigation = 0x7f04019d;
  
  public static int contentMarginStart = 0x7f04019e;
  
  public static int contentPadding = 0x7f04019f;
  
  public static int contentPaddingBottom = 0x7f0401a0;
  
  public static int contentPaddingEnd = 0x7f0401a1;
  
  public static int contentPaddingLeft = 0x7f0401a2;
  
  public static int contentPaddingRight = 0x7f0401a3;
  
  public static int contentPaddingStart = 0x7f0401a4;
  
  public static int contentPaddingTop = 0x7f0401a5;
  
  public static int contentPaddingTopBottom = 0x7f0401a6;
  
  public static int contentScrim = 0x7f0401a7;
  
  public static int contentTextSize = 0x7f0401a8;
  
  public static int contentWidgetType = 0x7f0401a9;
  
  public static int contrast = 0x7f0401aa;
  
  public static int controlBackground = 0x7f0401ab;
  
  public static int coordinatorLayoutStyle = 0x7f0401ac;
  
  public static int copyRightMarginBottom = 0x7f0401ad;
  
  public static int copyRightTextColor = 0x7f0401ae;
  
  public static int copyRightTextViewLineExtra = 0x7f0401af;
  
  public static int cornerFamily = 0x7f0401b0;
  
  public static int cornerFamilyBottomLeft = 0x7f0401b1;
  
  public static int cornerFamilyBottomRight = 0x7f0401b2;
  
  public static int cornerFamilyTopLeft = 0x7f0401b3;
  
  public static int cornerFamilyTopRight = 0x7f0401b4;
  
  public static int cornerFillet = 0x7f0401b5;
  
  public static int cornerRadius = 0x7f0401b6;
  
  public static int cornerSize = 0x7f0401b7;
  
  public static int cornerSizeBottomLeft = 0x7f0401b8;
  
  public static int cornerSizeBottomRight = 0x7f0401b9;
  
  public static int cornerSizeTopLeft = 0x7f0401ba;
  
  public static int cornerSizeTopRight = 0x7f0401bb;
  
  /**
   * Follows cornerSizeTopRight because 'S' < '_'. It is a distinct field from cornerRadius earlier
   * in the list and takes rank 444 (0x1bc).
   */
  public static int corner_radius = 0x7f0401bc;
  
  public static int counterEnabled = 0x7f0401bd;
  
  public static int counterMaxLength = 0x7f0401be;
  
  public static int counterOverflowTextAppearance = 0x7f0401bf;
  
  public static int counterOverflowTextColor = 0x7f0401c0;
  
  public static int counterTextAppearance = 0x7f0401c1;
  
  public static int counterTextColor = 0x7f0401c2;
  
  public static int crossfade = 0x7f0401c3;
  
  /**
   * 's' < 'u' in the second letter puts this pair before currentState. They take ranks 452 and
   * 453.
   */
  public static int csv_background = 0x7f0401c4;
  
  public static int csv_status = 0x7f0401c5;
  
  public static int currentState = 0x7f0401c6;
  
  public static int curveFit = 0x7f0401c7;
  
  public static int customBoolean = 0x7f0401c8;
  
  public static int customColorDrawableValue = 0x7f0401c9;
  
  public static int customColorValue = 0x7f0401ca;
  
  public static int customDimension = 0x7f0401cb;
  
  public static int customFloatValue = 0x7f0401cc;
  
  public static int customIndicatorOffset = 0x7f0401cd;
  
  public static int customIntegerValue = 0x7f0401ce;
  
  public static int customNavigationLayout = 0x7f0401cf;
  
  public static int customPixelDimension = 0x7f0401d0;
  
  public static int customStringValue = 0x7f0401d1;
  
  public static int customStyle = 0x7f0401d2;
  
  public static int customTabIndicatorGravity = 0x7f0401d3;
  
  /**
   * The second letter 'v' follows 'u', so these come after the custom names. The next prefix
   * group, starting at rank 471, follows cv_text_size because '_' < 'b' at the third character.
   */
  public static int cv_count = 0x7f0401d4;
  
  public static int cv_text_color = 0x7f0401d5;
  
  public static int cv_text_size = 0x7f0401d6;
  
  public static int cvbv_anim_res_dark = 0x7f0401d7;
  
  public static int cvbv_anim_res_light = 0x7f0401d8;
  
  public static int dayInvalidStyle = 0x7f0401d9;
  
  public static int daySelectedStyle = 0x7f0401da;
  
  public static int dayStyle = 0x7f0401db;
  
  public static int dayTodayStyle = 0x7f0401dc;
  
  public static int defaultDuration = 0x7f0401dd;
  
  public static int defaultQueryHint = 0x7f0401de;
  
  public static int defaultState = 0x7f0401df;
  
  public static int defaultValue = 0x7f0401e0;
  
  public static int deltaPolarAngle = 0x7f0401e1;
  
  public static int deltaPolarRadius = 0x7f0401e2;
  
  public static int dependency = 0x7f0401e3;
  
  public static int deriveConstraintsFrom = 0x7f0401e4;
  
  /**
   * Opens the largest single-prefix run in this class: 106 names sharing the same six-letter
   * start, ranks 485 to 590 (0x1e5 to 0x24e). They sort by the letters that follow, Background
   * through Width.
   */
  public static int dialogBackground = 0x7f0401e5;
  
  public static int dialogBottomBoundsHeight = 0x7f0401e6;
  
  public static int dialogBottomMargin = 0x7f0401e7;
  
  public static int dialogButtonDividerColor = 0x7f0401e8;
  
  public static int dialogButtonDividerWidth = 0x7f0401e9;
  
  public static int dialogButtonPanelBottomMargin = 0x7f0401ea;
  
  public static int dialogButtonPanelButtonEndMargin = 0x7f0401eb;
  
  public static int dialogButtonPanelButtonMarkStartMargin = 0x7f0401ec;
  
  public static int dialogButtonPanelButtonStartMargin = 0x7f0401ed;
  
  public static int dialogButtonPanelDivider = 0x7f0401ee;
  
  public static int dialogButtonPanelEndMargin = 0x7f0401ef;
  
  public static int dialogButtonPanelStartMargin = 0x7f0401f0;
  
  public static int dialogButtonPanelTopMargin = 0x7f0401f1;
  
  public static int dialogButtonPanelTopStub = 0x7f0401f2;
  
  public static int dialogCheckboxBottomPadding = 0x7f0401f3;
  
  public static int dialogCheckboxStartPadding = 0x7f0401f4;
  
  public static int dialogCheckboxTopPadding = 0x7f0401f5;
  
  public static int dialogContentBottomPadding = 0x7f0401f6;
  
  public static int dialogContentBottomPaddingNoButton = 0x7f0401f7;
  
  public static int dialogContentEndMargin = 0x7f0401f8;
  
  public static int dialogContentEndPadding = 0x7f0401f9;
  
  public static int dialogContentStartMargin = 0x7f0401fa;
  
  public static int dialogContentStartPadding = 0x7f0401fb;
  
  public static int dialogContentTopPadding = 0x7f0401fc;
  
  public static int dialogContentTopPaddingNoTitle = 0x7f0401fd;
  
  public static int dialogCornerRadius = 0x7f0401fe;
  
  public static int dialogDescriptionStyle = 0x7f0401ff;
  
  public static int dialogDescriptionTextColor = 0x7f040200;
  
  public static int dialogDividerColor = 0x7f040201;
  
  public static int dialogDividerHeight = 0x7f040202;
  
  public static int dialogElevation = 0x7f040203;
  
  public static int dialogEndMargin = 0x7f040204;
  
  public static int dialogIcon = 0x7f040205;
  
  public static int dialogIconStyle = 0x7f040206;
  
  public static int dialogLayout = 0x7f040207;
  
  public static int dialogListItemBottomPadding = 0x7f040208;
  
  public static int dialogListItemDividerBackground = 0x7f040209;
  
  public static int dialogListItemEndPadding = 0x7f04020a;
  
  public static int dialogListItemIconContainerPadding = 0x7f04020b;
  
  public static int dialogListItemIconContainerSize = 0x7f04020c;
  
  public static int dialogListItemIconSize = 0x7f04020d;
  
  public static int dialogListItemMultiChoiceMinHeight = 0x7f04020e;
  
  public static int dialogListItemMultiMinHeight = 0x7f04020f;
  
  public static int dialogListItemMultiRadioPadding = 0x7f040210;
  
  public static int dialogListItemSingleChoiceMinHeight = 0x7f040211;
  
  public static int dialogListItemSingleIconMinHeight = 0x7f040212;
  
  public static int dialogListItemSingleMinHeight = 0x7f040213;
  
  public static int dialogListItemStartPadding = 0x7f040214;
  
  public static int dialogListItemTopPadding = 0x7f040215;
  
  public static int dialogListMainItem = 0x7f040216;
  
  public static int dialogListMainItemTextColor = 0x7f040217;
  
  public static int dialogListSubItem = 0x7f040218;
  
  public static int dialogListSubItemTextColor = 0x7f040219;
  
  public static int dialogLoadingBottomPaddingNoButton = 0x7f04021a;
  
  public static int dialogLoadingTopPaddingNoTitle = 0x7f04021b;
  
  public static int dialogMessage = 0x7f04021c;
  
  public static int dialogMessageBottomPaddingNoTitle = 0x7f04021d;
  
  public static int dialogMessageCheckboxStyle = 0x7f04021e;
  
  public static int dialogMessageCheckboxTextColor = 0x7f04021f;
  
  /**
   * The strict-prefix rule places this right after the name without the Rom15 suffix. It takes
   * rank 544 (0x220).
   */
  public static int dialogMessageCheckboxTextColorRom15 = 0x7f040220;
  
  public static int dialogMessageDescriptionStyle = 0x7f040221;
  
  public static int dialogMessageDescriptionTextColor = 0x7f040222;
  
  public static int dialogMessageIconSize = 0x7f040223;
  
  public static int dialogMessageIconTextColor = 0x7f040224;
  
  public static int dialogMessageIconTextStyle = 0x7f040225;
  
  public static int dialogMessageLoadingPaddingBottom = 0x7f040226;
  
  public static int dialogMessageLoadingPaddingTop = 0x7f040227;
  
  public static int dialogMessageLoadingTextColor = 0x7f040228;
  
  public static int dialogMessageLoadingTextStyle = 0x7f040229;
  
  public static int dialogMessagePaddingTop = 0x7f04022a;
  
  public static int dialogMessageProgressBarHeight = 0x7f04022b;
  
  public static int dialogMessageProgressBottomMargin = 0x7f04022c;
  
  public static int dialogMessageProgressMainTextStyle = 0x7f04022d;
  
  public static int dialogMessageProgressNumStyle = 0x7f04022e;
  
  public static int dialogMessageProgressNumTextColor = 0x7f04022f;
  
  public static int dialogMessageProgressPercentStyle = 0x7f040230;
  
  public static int dialogMessageProgressPercentTextColor = 0x7f040231;
  
  public static int dialogMessageProgressStyle = 0x7f040232;
  
  public static int dialogMessageProgressTopMargin = 0x7f040233;
  
  public static int dialogMessageStyle = 0x7f040234;
  
  public static int dialogMessageTextColor = 0x7f040235;
  
  public static int dialogMessageTopPaddingNoTitle = 0x7f040236;
  
  public static int dialogMessageTransportStyle = 0x7f040237;
  
  public static int dialogMessageTransportTextColor = 0x7f040238;
  
  public static int dialogMessageVigourStyle = 0x7f040239;
  
  public static int dialogMessageVigourTopPaddingNoTitle = 0x7f04023a;
  
  public static int dialogPreferenceStyle = 0x7f04023b;
  
  public static int dialogPreferredPadding = 0x7f04023c;
  
  public static int dialogScrollableBottomPadding = 0x7f04023d;
  
  public static int dialogScrollableTopPadding = 0x7f04023e;
  
  public static int dialogStartMargin = 0x7f04023f;
  
  public static int dialogTheme = 0x7f040240;
  
  public static int dialogTitle = 0x7f040241;
  
  public static int dialogTitleBottomMargin = 0x7f040242;
  
  public static int dialogTitleBottomMarginNoContent = 0x7f040243;
  
  public static int dialogTitleBottomMarginNoContentWithIcon = 0x7f040244;
  
  public static int dialogTitleEndMargin = 0x7f040245;
  
  public static int dialogTitleMinHeight = 0x7f040246;
  
  public static int dialogTitleStartMargin = 0x7f040247;
  
  public static int dialogTitleStyle = 0x7f040248;
  
  public static int dialogTitleTextColor = 0x7f040249;
  
  public static int dialogTitleTopMargin = 0x7f04024a;
  
  public static int dialogTopBoundsHeight = 0x7f04024b;
  
  public static int dialogTopMargin = 0x7f04024c;
  
  public static int dialogVigourItemDividerHeight = 0x7f04024d;
  
  public static int dialogWidth = 0x7f04024e;
  
  public static int direction = 0x7f04024f;
  
  public static int directionMode = 0x7f040250;
  
  public static int disableDependentsState = 0x7f040251;
  
  public static int disallowintercept_enable = 0x7f040252;
  
  public static int displayBorder = 0x7f040253;
  
  public static int displayLable = 0x7f040254;
  
  public static int displayOptions = 0x7f040255;
  
  public static int displayType = 0x7f040256;
  
  public static int divider = 0x7f040257;
  
  public static int dividerColor = 0x7f040258;
  
  public static int dividerHeight = 0x7f040259;
  
  public static int dividerHorizontal = 0x7f04025a;
  
  public static int dividerInsetEnd = 0x7f04025b;
  
  public static int dividerInsetStart = 0x7f04025c;
  
  public static int dividerPadding = 0x7f04025d;
  
  public static int dividerThickness = 0x7f04025e;
  
  public static int dividerVertical = 0x7f04025f;
  
  /**
   * 'i' < 'l' in the second letter puts this seven-name group after the divider names. It starts
   * at rank 608 (0x260).
   */
  public static int dlv_bg = 0x7f040260;
  
  public static int dlv_max_progress = 0x7f040261;
  
  public static int dlv_percentage_text_color = 0x7f040262;
  
  public static int dlv_percentage_text_size = 0x7f040263;
  
  public static int dlv_progress = 0x7f040264;
  
  public static int dlv_progress_bg = 0x7f040265;
  
  public static int dlv_width = 0x7f040266;
  
  /**
   * Opens a 12-name group, ranks 615 to 626. In it, the name with progressPause sorts before the
   * one with progress_ because 'P' < '_', at ranks 620 and 621.
   */
  public static int download_font_weight = 0x7f040267;
  
  public static int download_frame_color = 0x7f040268;
  
  public static int download_frame_drawable = 0x7f040269;
  
  public static int download_frame_drawable_night = 0x7f04026a;
  
  public static int download_night_mode = 0x7f04026b;
  
  public static int download_progressPause_color = 0x7f04026c;
  
  public static int download_progress_color = 0x7f04026d;
  
  public static int download_rounded_corner = 0x7f04026e;
  
  public static int download_textSize = 0x7f04026f;
  
  public static int download_text_bold = 0x7f040270;
  
  public static int download_text_color = 0x7f040271;
  
  public static int download_ui_use_server_config = 0x7f040272;
  
  public static int dragDirection = 0x7f040273;
  
  public static int dragScale = 0x7f040274;
  
  public static int dragThreshold = 0x7f040275;
  
  public static int drawInEdit = 0x7f040276;
  
  public static int drawPath = 0x7f040277;
  
  public static int drawType = 0x7f040278;
  
  public static int drawableBottomCompat = 0x7f040279;
  
  public static int drawableEndCompat = 0x7f04027a;
  
  public static int drawableLeftCompat = 0x7f04027b;
  
  public static int drawableRightCompat = 0x7f04027c;
  
  public static int drawableSize = 0x7f04027d;
  
  public static int drawableStartCompat = 0x7f04027e;
  
  public static int drawableTint = 0x7f04027f;
  
  public static int drawableTintMode = 0x7f040280;
  
  public static int drawableTopCompat = 0x7f040281;
  
  public static int drawerArrowStyle = 0x7f040282;
  
  public static int drawerLayoutCornerSize = 0x7f040283;
  
  public static int drawerLayoutStyle = 0x7f040284;
  
  public static int dropDownListViewStyle = 0x7f040285;
  
  public static int dropdownListPreferredItemHeight = 0x7f040286;
  
  public static int dropdownPreferenceStyle = 0x7f040287;
  
  /**
   * Takes rank 648 (0x288) and precedes durationDown and durationUp by the strict-prefix rule.
   * Those two sort 'D' < 'U'.
   */
  public static int duration = 0x7f040288;
  
  public static int durationDown = 0x7f040289;
  
  public static int durationUp = 0x7f04028a;
  
  public static int dynamicColorThemeOverlay = 0x7f04028b;
  
  public static int editTextBackground = 0x7f04028c;
  
  public static int editTextColor = 0x7f04028d;
  
  public static int editTextPreferenceStyle = 0x7f04028e;
  
  public static int editTextStyle = 0x7f04028f;
  
  /**
   * Follows editTextStyle because 'T' < '_'. It takes rank 656 (0x290).
   */
  public static int edit_size_limit = 0x7f040290;
  
  public static int elevation = 0x7f040291;
  
  public static int elevationOverlayAccentColor = 0x7f040292;
  
  public static int elevationOverlayColor = 0x7f040293;
  
  public static int elevationOverlayEnabled = 0x7f040294;
  
  public static int emojiAlignment = 0x7f040295;
  
  public static int emojiCompatEnabled = 0x7f040296;
  
  public static int emojiSize = 0x7f040297;
  
  public static int emojiTextLength = 0x7f040298;
  
  public static int emojiTextStart = 0x7f040299;
  
  public static int enableAnim = 0x7f04029a;
  
  public static int enableCopying = 0x7f04029b;
  
  public static int enableEdgeToEdge = 0x7f04029c;
  
  public static int enabled = 0x7f04029d;
  
  public static int endIconCheckable = 0x7f04029e;
  
  public static int endIconContentDescription = 0x7f04029f;
  
  public static int endIconDrawable = 0x7f0402a0;
  
  public static int endIconMode = 0x7f0402a1;
  
  public static int endIconTint = 0x7f0402a2;
  
  public static int endIconTintMode = 0x7f0402a3;
  
  public static int endViewDrawable = 0x7f0402a4;
  
  public static int endViewHeight = 0x7f0402a5;
  
  public static int endViewMarginEnd = 0x7f0402a6;
  
  public static int endViewMarginStart = 0x7f0402a7;
  
  public static int endViewWidth = 0x7f0402a8;
  
  public static int enforceMaterialTheme = 0x7f0402a9;
  
  public static int enforceTextAppearance = 0x7f0402aa;
  
  public static int ensureMinTouchTargetSize = 0x7f0402ab;
  
  public static int entries = 0x7f0402ac;
  
  public static int entryValues = 0x7f0402ad;
  
  /**
   * Opens a seven-name group, ranks 686 to 692 (0x2ae to 0x2b4), ordered by the uppercase letter
   * after the three-letter prefix.
   */
  public static int epvMaxShowNum = 0x7f0402ae;
  
  public static int epvRecycleMode = 0x7f0402af;
  
  public static int epvTextColor = 0x7f0402b0;
  
  public static int epvTextMaxScale = 0x7f0402b1;
  
  public static int epvTextMinAlpha = 0x7f0402b2;
  
  public static int epvTextPadding = 0x7f0402b3;
  
  public static int epvTextSize = 0x7f0402b4;
  
  public static int errorContentDescription = 0x7f0402b5;
  
  public static int errorEnabled = 0x7f0402b6;
  
  public static int errorIconDrawable = 0x7f0402b7;
  
  public static int errorIconTint = 0x7f0402b8;
  
  public static int errorIconTintMode = 0x7f0402b9;
  
  public static int errorTextAppearance = 0x7f0402ba;
  
  public static int errorTextColor = 0x7f0402bb;
  
  public static int expandActivityOverflowButtonDrawable = 0x7f0402bc;
  
  public static int expanded = 0x7f0402bd;
  
  public static int expandedHintEnabled = 0x7f0402be;
  
  public static int expandedTitleGravity = 0x7f0402bf;
  
  public static int expandedTitleMargin = 0x7f0402c0;
  
  public static int expandedTitleMarginBottom = 0x7f0402c1;
  
  public static int expandedTitleMarginEnd = 0x7f0402c2;
  
  public static int expandedTitleMarginStart = 0x7f0402c3;
  
  public static int expandedTitleMarginTop = 0x7f0402c4;
  
  public static int expandedTitleTextAppearance = 0x7f0402c5;
  
  public static int expandedTitleTextColor = 0x7f0402c6;
  
  public static int extendMotionSpec = 0x7f0402c7;
  
  public static int extendedFloatingActionButtonPrimaryStyle = 0x7f0402c8;
  
  public static int extendedFloatingActionButtonSecondaryStyle = 0x7f0402c9;
  
  public static int extendedFloatingActionButtonStyle = 0x7f0402ca;
  
  public static int extendedFloatingActionButtonSurfaceStyle = 0x7f0402cb;
  
  public static int extendedFloatingActionButtonTertiaryStyle = 0x7f0402cc;
  
  public static int extraMultilineHeightEnabled = 0x7f0402cd;
  
  public static int fabAlignmentMode = 0x7f0402ce;
  
  public static int fabAnimationMode = 0x7f0402cf;
  
  public static int fabCradleMargin = 0x7f0402d0;
  
  public static int fabCradleRoundedCornerRadius = 0x7f0402d1;
  
  public static int fabCradleVerticalOffset = 0x7f0402d2;
  
  public static int fabCustomSize = 0x7f0402d3;
  
  public static int fabSize = 0x7f0402d4;
  
  public static int fastScrollEnabled = 0x7f0402d5;
  
  public static int fastScrollHorizontalThumbDrawable = 0x7f0402d6;
  
  public static int fastScrollHorizontalTrackDrawable = 0x7f0402d7;
  
  public static int fastScrollVerticalThumbDrawable = 0x7f0402d8;
  
  public static int fastScrollVerticalTrackDrawable = 0x7f0402d9;
  
  public static int fillColor = 0x7f0402da;
  
  public static int fillet = 0x7f0402db;
  
  public static int filletEnable = 0x7f0402dc;
  
  public static int firstBaselineToTopHeight = 0x7f0402dd;
  
  public static int firstCenterButtonText = 0x7f0402de;
  
  public static int floatingActionButtonLargePrimaryStyle = 0x7f0402df;
  
  public static int floatingActionButtonLargeSecondaryStyle = 0x7f0402e0;
  
  public static int floatingActionButtonLargeStyle = 0x7f0402e1;
  
  public static int floatingActionButtonLargeSurfaceStyle = 0x7f0402e2;
  
  public static int floatingActionButtonLargeTertiaryStyle = 0x7f0402e3;
  
  public static int floatingActionButtonPrimaryStyle = 0x7f0402e4;
  
  public static int floatingActionButtonSecondaryStyle = 0x7f0402e5;
  
  public static int floatingActionButtonStyle = 0x7f0402e6;
  
  public static int floatingActionButtonSurfaceStyle = 0x7f0402e7;
  
  public static int floatingActionButtonTertiaryStyle = 0x7f0402e8;
  
  /**
   * After the shared three letters 'a' < 'w', so all the floatingActionButton names precede this
   * 19-name group, which runs from rank 745 to 763.
   */
  public static int flow_firstHorizontalBias = 0x7f0402e9;
  
  public static int flow_firstHorizontalStyle = 0x7f0402ea;
  
  public static int flow_firstVerticalBias = 0x7f0402eb;
  
  public static int flow_firstVerticalStyle = 0x7f0402ec;
  
  public static int flow_horizontalAlign = 0x7f0402ed;
  
  public static int flow_horizontalBias = 0x7f0402ee;
  
  public static int flow_horizontalGap = 0x7f0402ef;
  
  public static int flow_horizontalStyle = 0x7f0402f0;
  
  public static int flow_lastHorizontalBias = 0x7f0402f1;
  
  public static int flow_lastHorizontalStyle = 0x7f0402f2;
  
  public static int flow_lastVerticalBias = 0x7f0402f3;
  
  public static int flow_lastVerticalStyle = 0x7f0402f4;
  
  public static int flow_maxElementsWrap = 0x7f0402f5;
  
  public static int flow_padding = 0x7f0402f6;
  
  public static int flow_verticalAlign = 0x7f0402f7;
  
  public static int flow_verticalBias = 0x7f0402f8;
  
  public static int flow_verticalGap = 0x7f0402f9;
  
  public static int flow_verticalStyle = 0x7f0402fa;
  
  public static int flow_wrapMode = 0x7f0402fb;
  
  /**
   * 'l' < 'o' in the second letter places this after the flow_ group. It takes rank 764 (0x2fc).
   */
  public static int foldMaxLine = 0x7f0402fc;
  
  public static int foldTextInEnd = 0x7f0402fd;
  
  public static int followColor = 0x7f0402fe;
  
  public static int followFillet = 0x7f0402ff;
  
  public static int followSystemColor = 0x7f040300;
  
  public static int font = 0x7f040301;
  
  public static int fontFamily = 0x7f040302;
  
  public static int fontProviderAuthority = 0x7f040303;
  
  public static int fontProviderCerts = 0x7f040304;
  
  public static int fontProviderFetchStrategy = 0x7f040305;
  
  public static int fontProviderFetchTimeout = 0x7f040306;
  
  public static int fontProviderPackage = 0x7f040307;
  
  public static int fontProviderQuery = 0x7f040308;
  
  public static int fontProviderSystemFontFamily = 0x7f040309;
  
  public static int fontStyle = 0x7f04030a;
  
  public static int fontVariationSettings = 0x7f04030b;
  
  public static int fontWeight = 0x7f04030c;
  
  public static int forceApplySystemWindowInsetTop = 0x7f04030d;
  
  public static int forceDisableGlobalTheme = 0x7f04030e;
  
  public static int forcePictureModeScreenCenter = 0x7f04030f;
  
  public static int foregroundInsidePadding = 0x7f040310;
  
  public static int fragment = 0x7f040311;
  
  public static int framePosition = 0x7f040312;
  
  public static int frameworkDialogTitleLayout = 0x7f040313;
  
  public static int gapBetweenBars = 0x7f040314;
  
  public static int gestureInsetBottomIgnored = 0x7f040315;
  
  public static int goIcon = 0x7f040316;
  
  public static int haloColor = 0x7f040317;
  
  public static int haloRadius = 0x7f040318;
  
  public static int headWidgetType = 0x7f040319;
  
  public static int headerLayout = 0x7f04031a;
  
  public static int height = 0x7f04031b;
  
  public static int helperText = 0x7f04031c;
  
  public static int helperTextEnabled = 0x7f04031d;
  
  public static int helperTextTextAppearance = 0x7f04031e;
  
  public static int helperTextTextColor = 0x7f04031f;
  
  public static int hideAnimationBehavior = 0x7f040320;
  
  public static int hideMotionSpec = 0x7f040321;
  
  public static int hideOnContentScroll = 0x7f040322;
  
  public static int hideOnScroll = 0x7f040323;
  
  public static int hint = 0x7f040324;
  
  public static int hintAnimationEnabled = 0x7f040325;
  
  public static int hintColor = 0x7f040326;
  
  public static int hintEnabled = 0x7f040327;
  
  public static int hintSize = 0x7f040328;
  
  public static int hintTextAppearance = 0x7f040329;
  
  public static int hintTextColor = 0x7f04032a;
  
  public static int homeAsUpIndicator = 0x7f04032b;
  
  public static int homeLayout = 0x7f04032c;
  
  public static int horizontalLineColor = 0x7f04032d;
  
  public static int horizontalOffset = 0x7f04032e;
  
  public static int horizontalOffsetWithText = 0x7f04032f;
  
  public static int hoveredFocusedTranslationZ = 0x7f040330;
  
  /**
   * The bare name takes rank 817. Names extending it with an uppercase letter follow, then
   * icon_only_itemLayout (841) because 'T' < '_', then icon_size (842) because 'o' < 's', then
   * iconifiedByDefault (843) because '_' < 'i'.
   */
  public static int icon = 0x7f040331;
  
  public static int iconEndPadding = 0x7f040332;
  
  public static int iconGravity = 0x7f040333;
  
  public static int iconImageResource = 0x7f040334;
  
  public static int iconLottieJson = 0x7f040335;
  
  public static int iconPadding = 0x7f040336;
  
  public static int iconSize = 0x7f040337;
  
  public static int iconSpaceReserved = 0x7f040338;
  
  public static int iconStartPadding = 0x7f040339;
  
  public static int iconTextViewColor = 0x7f04033a;
  
  public static int iconTextViewIconColor = 0x7f04033b;
  
  public static int iconTextViewIconHeight = 0x7f04033c;
  
  public static int iconTextViewIconResId = 0x7f04033d;
  
  public static int iconTextViewLocation = 0x7f04033e;
  
  public static int iconTextViewPaddingSpace = 0x7f04033f;
  
  public static int iconTextViewSize = 0x7f040340;
  
  public static int iconTextViewStartEndPadding = 0x7f040341;
  
  public static int iconTextViewText = 0x7f040342;
  
  public static int iconTextViewTextColor = 0x7f040343;
  
  public static int iconTextViewTextSize = 0x7f040344;
  
  public static int iconTextViewTopBottomPadding = 0x7f040345;
  
  public static int iconTextViewType = 0x7f040346;
  
  public static int iconTint = 0x7f040347;
  
  public static int iconTintMode = 0x7f040348;
  
  public static int icon_only_itemLayout = 0x7f040349;
  
  public static int icon_size = 0x7f04034a;
  
  public static int iconifiedByDefault = 0x7f04034b;
  
  /**
   * Spelled as it stands. 'i' < 'm' after the shared four letters places it right after
   * iconifiedByDefault, at rank 844.
   */
  public static int iconmore = 0x7f04034c;
  
  public static int icpTextViewDrawable = 0x7f04034d;
  
  public static int imageButtonStyle = 0x7f04034e;
  
  public static int image_src = 0x7f04034f;
  
  public static int indeterminateAnimationType = 0x7f040350;
  
  public static int indeterminateProgressStyle = 0x7f040351;
  
  public static int indicatorColor = 0x7f040352;
  
  public static int indicatorDirectionCircular = 0x7f040353;
  
  public static int indicatorDirectionLinear = 0x7f040354;
  
  public static int indicatorInset = 0x7f040355;
  
  public static int indicatorLineEndColor = 0x7f040356;
  
  public static int indicatorLineHeight = 0x7f040357;
  
  public static int indicatorLineMarginBottom = 0x7f040358;
  
  public static int indicatorLineMarginLeft = 0x7f040359;
  
  public static int indicatorLineMarginRight = 0x7f04035a;
  
  public static int indicatorLineMarginTop = 0x7f04035b;
  
  public static int indicatorLineRadius = 0x7f04035c;
  
  public static int indicatorLineScrollMode = 0x7f04035d;
  
  public static int indicatorLineStartColor = 0x7f04035e;
  
  public static int indicatorLineWidth = 0x7f04035f;
  
  public static int indicatorPaddingEnd = 0x7f040360;
  
  public static int indicatorPaddingStart = 0x7f040361;
  
  public static int indicatorSize = 0x7f040362;
  
  public static int initialActivityCount = 0x7f040363;
  
  public static int initialExpandedChildrenCount = 0x7f040364;
  
  public static int insetForeground = 0x7f040365;
  
  public static int inside_color = 0x7f040366;
  
  public static int interested_img_bg = 0x7f040367;
  
  public static int interested_text = 0x7f040368;
  
  public static int interpolatorDown = 0x7f040369;
  
  public static int interpolatorUp = 0x7f04036a;
  
  public static int interpolator_mode = 0x7f04036b;
  
  /**
   * Opens the names beginning "is" followed by uppercase, at rank 876 (0x36c). All of them precede
   * the underscore forms that start at is_adapter_text_size, rank 903, because every uppercase
   * letter sorts below '_'.
   */
  public static int isAdapterFontSize = 0x7f04036c;
  
  public static int isAllowStretch = 0x7f04036d;
  
  public static int isCompatible = 0x7f04036e;
  
  public static int isContentHeading = 0x7f04036f;
  
  public static int isDialogButton = 0x7f040370;
  
  public static int isEnableTitleMotionText = 0x7f040371;
  
  public static int isFitsSystemHeightByWindowInsets = 0x7f040372;
  
  public static int isInModalDialog = 0x7f040373;
  
  public static int isInPanel = 0x7f040374;
  
  public static int isInterceptFastClick = 0x7f040375;
  
  public static int isInterceptStateColorComp = 0x7f040376;
  
  public static int isLightTheme = 0x7f040377;
  
  public static int isLinearMenuViewFitSystemBarHeight = 0x7f040378;
  
  public static int isMaterial3Theme = 0x7f040379;
  
  public static int isMaterialTheme = 0x7f04037a;
  
  public static int isNativeId = 0x7f04037b;
  
  public static int isPreferenceVisible = 0x7f04037c;
  
  public static int isProgressInThumbCenter = 0x7f04037d;
  
  public static int isShowEffectColor = 0x7f04037e;
  
  public static int isShowThumbMaterial = 0x7f04037f;
  
  public static int isSwipeFromEdge = 0x7f040380;
  
  public static int isTabNormalTextBold = 0x7f040381;
  
  public static int isTabSelectedTextBold = 0x7f040382;
  
  public static int isUseLandStyleWhenOrientationLand = 0x7f040383;
  
  public static int isUseVToolbarOSBackground = 0x7f040384;
  
  public static int isVToolbarApplyGlobalTheme = 0x7f040385;
  
  public static int isVToolbarFitSystemBarHeight = 0x7f040386;
  
  /**
   * A separate field from isAdapterFontSize at rank 876. It takes rank 903 (0x387).
   */
  public static int is_adapter_text_size = 0x7f040387;
  
  public static int is_change_speed = 0x7f040388;
  
  public static int is_immersive = 0x7f040389;
  
  public static int is_layout_no_limits = 0x7f04038a;
  
  public static int is_observer_navigationBar = 0x7f04038b;
  
  public static int is_observer_taskBar = 0x7f04038c;
  
  public static int itemActiveIndicatorStyle = 0x7f04038d;
  
  public static int itemBackground = 0x7f04038e;
  
  public static int itemContentMarginStartEnd = 0x7f04038f;
  
  public static int itemContentPaddingTopBottom = 0x7f040390;
  
  public static int itemFillColor = 0x7f040391;
  
  public static int itemHorizontalPadding = 0x7f040392;
  
  public static int itemHorizontalTranslationEnabled = 0x7f040393;
  
  public static int itemIconPadding = 0x7f040394;
  
  public static int itemIconSize = 0x7f040395;
  
  public static int itemIconTint = 0x7f040396;
  
  public static int itemLeftIconPaddingTopBottom = 0x7f040397;
  
  public static int itemMarginEnd = 0x7f040398;
  
  public static int itemMarginStart = 0x7f040399;
  
  public static int itemMaxLines = 0x7f04039a;
  
  public static int itemMinHeight = 0x7f04039b;
  
  public static int itemPadding = 0x7f04039c;
  
  public static int itemPaddingBottom = 0x7f04039d;
  
  public static int itemPaddingTop = 0x7f04039e;
  
  public static int itemRippleColor = 0x7f04039f;
  
  public static int itemShapeAppearance = 0x7f0403a0;
  
  public static int itemShapeAppearanceOverlay = 0x7f0403a1;
  
  public static int itemShapeFillColor = 0x7f0403a2;
  
  public static int itemShapeInsetBottom = 0x7f0403a3;
  
  public static int itemShapeInsetEnd = 0x7f0403a4;
  
  public static int itemShapeInsetStart = 0x7f0403a5;
  
  public static int itemShapeInsetTop = 0x7f0403a6;
  
  public static int itemSpacing = 0x7f0403a7;
  
  public static int itemStrokeColor = 0x7f0403a8;
  
  public static int itemStrokeWidth = 0x7f0403a9;
  
  public static int itemTextAppearance = 0x7f0403aa;
  
  public static int itemTextAppearanceActive = 0x7f0403ab;
  
  public static int itemTextAppearanceInactive = 0x7f0403ac;
  
  public static int itemTextColor = 0x7f0403ad;
  
  public static int itemVerticalPadding = 0x7f0403ae;
  
  public static int key = 0x7f0403af;
  
  public static int keyPositionType = 0x7f0403b0;
  
  public static int keyboardIcon = 0x7f0403b1;
  
  public static int keylines = 0x7f0403b2;
  
  /**
   * Opens a 68-name group sharing a three-letter prefix, ranks 947 to 1014 (0x3b3 to 0x3f6). The
   * second underscore-delimited word orders its members: card, constraint, dark, edittext, frame
   * and so on.
   */
  public static int kxk_card_view_card_background_dark = 0x7f0403b3;
  
  public static int kxk_card_view_card_background_light = 0x7f0403b4;
  
  public static int kxk_constraint_dark_background = 0x7f0403b5;
  
  public static int kxk_constraint_light_background = 0x7f0403b6;
  
  public static int kxk_dark_second_src = 0x7f0403b7;
  
  public static int kxk_dark_src = 0x7f0403b8;
  
  public static int kxk_edittext_dark_background = 0x7f0403b9;
  
  public static int kxk_edittext_dark_hint_color = 0x7f0403ba;
  
  public static int kxk_edittext_dark_text_color = 0x7f0403bb;
  
  public static int kxk_edittext_light_background = 0x7f0403bc;
  
  public static int kxk_edittext_light_hint_color = 0x7f0403bd;
  
  public static int kxk_edittext_light_text_color = 0x7f0403be;
  
  public static int kxk_frame_dark_background = 0x7f0403bf;
  
  public static int kxk_frame_g2_radius_level = 0x7f0403c0;
  
  public static int kxk_frame_light_background = 0x7f0403c1;
  
  public static int kxk_frame_solid_color_dark = 0x7f0403c2;
  
  public static int kxk_frame_solid_color_light = 0x7f0403c3;
  
  public static int kxk_frame_stroke_color_dark = 0x7f0403c4;
  
  public static int kxk_frame_stroke_color_light = 0x7f0403c5;
  
  public static int kxk_frame_stroke_width = 0x7f0403c6;
  
  public static int kxk_imageview_dark_background = 0x7f0403c7;
  
  public static int kxk_imageview_g2_radius_level = 0x7f0403c8;
  
  public static int kxk_imageview_light_background = 0x7f0403c9;
  
  public static int kxk_imageview_solid_color_dark = 0x7f0403ca;
  
  public static int kxk_imageview_solid_color_light = 0x7f0403cb;
  
  public static int kxk_imageview_stroke_color_dark = 0x7f0403cc;
  
  public static int kxk_imageview_stroke_color_light = 0x7f0403cd;
  
  public static int kxk_imageview_stroke_width = 0x7f0403ce;
  
  public static int kxk_light_second_src = 0x7f0403cf;
  
  public static int kxk_light_src = 0x7f0403d0;
  
  public static int kxk_linear_dark_background = 0x7f0403d1;
  
  public static int kxk_linear_g2_radius_level = 0x7f0403d2;
  
  public static int kxk_linear_light_background = 0x7f0403d3;
  
  public static int kxk_linear_solid_color_dark = 0x7f0403d4;
  
  public static int kxk_linear_solid_color_light = 0x7f0403d5;
  
  public static int kxk_linear_stroke_color_dark = 0x7f0403d6;
  
  public static int kxk_linear_stroke_color_light = 0x7f0403d7;
  
  public static int kxk_linear_stroke_width = 0x7f0403d8;
  
  public static int kxk_radio_button_dark_color = 0x7f0403d9;
  
  public static int kxk_radio_button_light_color = 0x7f0403da;
  
  public static int kxk_recycler_dark_background = 0x7f0403db;
  
  public static int kxk_recycler_light_background = 0x7f0403dc;
  
  public static int kxk_relative_dark_background = 0x7f0403dd;
  
  public static int kxk_relative_g2_radius_level = 0x7f0403de;
  
  public static int kxk_relative_light_background = 0x7f0403df;
  
  public static int kxk_relative_solid_color_dark = 0x7f0403e0;
  
  public static int kxk_relative_solid_color_light = 0x7f0403e1;
  
  public static int kxk_relative_stroke_color_dark = 0x7f0403e2;
  
  public static int kxk_relative_stroke_color_light = 0x7f0403e3;
  
  public static int kxk_relative_stroke_width = 0x7f0403e4;
  
  public static int kxk_textview_dark_background = 0x7f0403e5;
  
  public static int kxk_textview_dark_text_color = 0x7f0403e6;
  
  public static int kxk_textview_g2_radius_level = 0x7f0403e7;
  
  public static int kxk_textview_light_background = 0x7f0403e8;
  
  public static int kxk_textview_light_text_color = 0x7f0403e9;
  
  public static int kxk_textview_solid_color_dark = 0x7f0403ea;
  
  public static int kxk_textview_solid_color_light = 0x7f0403eb;
  
  public static int kxk_textview_stroke_color_dark = 0x7f0403ec;
  
  public static int kxk_textview_stroke_color_light = 0x7f0403ed;
  
  public static int kxk_textview_stroke_width = 0x7f0403ee;
  
  public static int kxk_view_dark_background = 0x7f0403ef;
  
  public static int kxk_view_g2_radius_level = 0x7f0403f0;
  
  public static int kxk_view_light_background = 0x7f0403f1;
  
  public static int kxk_view_solid_color_dark = 0x7f0403f2;
  
  public static int kxk_view_solid_color_light = 0x7f0403f3;
  
  public static int kxk_view_stroke_color_dark = 0x7f0403f4;
  
  public static int kxk_view_stroke_color_light = 0x7f0403f5;
  
  public static int kxk_view_stroke_width = 0x7f0403f6;
  
  /**
   * 'k' < 'l' puts this after the previous group, and uppercase 'S' < 'a' puts it before
   * labelBehavior. It takes rank 1015 (0x3f7).
   */
  public static int lStar = 0x7f0403f7;
  
  public static int labelBehavior = 0x7f0403f8;
  
  public static int labelStyle = 0x7f0403f9;
  
  public static int labelVisibilityMode = 0x7f0403fa;
  
  /**
   * Spelled as it stands. 'e' < 'l' at the fourth letter places these three after every name
   * beginning with "label". They take ranks 1019 to 1021.
   */
  public static int lableBackground = 0x7f0403fb;
  
  public static int lableGravity = 0x7f0403fc;
  
  public static int lableWidth = 0x7f0403fd;
  
  public static int lastBaselineToBottomHeight = 0x7f0403fe;
  
  /**
   * The bare name takes rank 1023 (0x3ff). The next field, layoutDescription, takes 0x400 = 1024,
   * where the hex value rolls over into a new third digit.
   */
  public static int layout = 0x7f0403ff;
  
  public static int layoutDescription = 0x7f040400;
  
  public static int layoutDuringTransition = 0x7f040401;
  
  public static int layoutHeight = 0x7f040402;
  
  public static int layoutHeight_landscape = 0x7f040403;
  
  public static int layoutLightImage = 0x7f040404;
  
  public static int layoutManager = 0x7f040405;
  
  public static int layoutRadius = 0x7f040406;
  
  public static int layoutStyle = 0x7f040407;
  
  /**
   * Follows layoutStyle because 'S' < '_'. The underscore group begins here at rank 1032 (0x408).
   */
  public static int layout_anchor = 0x7f040408;
  
  public static int layout_anchorGravity = 0x7f040409;
  
  public static int layout_behavior = 0x7f04040a;
  
  public static int layout_collapseMode = 0x7f04040b;
  
  public static int layout_collapseParallaxMultiplier = 0x7f04040c;
  
  public static int layout_constrainedHeight = 0x7f04040d;
  
  public static int layout_constrainedWidth = 0x7f04040e;
  
  public static int layout_constraintBaseline_creator = 0x7f04040f;
  
  public static int layout_constraintBaseline_toBaselineOf = 0x7f040410;
  
  public static int layout_constraintBottom_creator = 0x7f040411;
  
  public static int layout_constraintBottom_toBottomOf = 0x7f040412;
  
  public static int layout_constraintBottom_toTopOf = 0x7f040413;
  
  public static int layout_constraintCircle = 0x7f040414;
  
  public static int layout_constraintCircleAngle = 0x7f040415;
  
  public static int layout_constraintCircleRadius = 0x7f040416;
  
  public static int layout_constraintDimensionRatio = 0x7f040417;
  
  public static int layout_constraintEnd_toEndOf = 0x7f040418;
  
  public static int layout_constraintEnd_toStartOf = 0x7f040419;
  
  public static int layout_constraintGuide_begin = 0x7f04041a;
  
  public static int layout_constraintGuide_end = 0x7f04041b;
  
  public static int layout_constraintGuide_percent = 0x7f04041c;
  
  public static int layout_constraintHeight_default = 0x7f04041d;
  
  public static int layout_constraintHeight_max = 0x7f04041e;
  
  public static int layout_constraintHeight_min = 0x7f04041f;
  
  public static int layout_constraintHeight_percent = 0x7f040420;
  
  public static int layout_constraintHorizontal_bias = 0x7f040421;
  
  public static int layout_constraintHorizontal_chainStyle = 0x7f040422;
  
  public static int layout_constraintHorizontal_weight = 0x7f040423;
  
  public static int layout_constraintLeft_creator = 0x7f040424;
  
  public static int layout_constraintLeft_toLeftOf = 0x7f040425;
  
  public static int layout_constraintLeft_toRightOf = 0x7f040426;
  
  public static int layout_constraintRight_creator = 0x7f040427;
  
  public static int layout_constraintRight_toLeftOf = 0x7f040428;
  
  public static int layout_constraintRight_toRightOf = 0x7f040429;
  
  public static int layout_constraintStart_toEndOf = 0x7f04042a;
  
  public static int layout_constraintStart_toStartOf = 0x7f04042b;
  
  public static int layout_constraintTag = 0x7f04042c;
  
  public static int layout_constraintTop_creator = 0x7f04042d;
  
  public static int layout_constraintTop_toBottomOf = 0x7f04042e;
  
  public static int layout_constraintTop_toTopOf = 0x7f04042f;
  
  public static int layout_constraintVertical_bias = 0x7f040430;
  
  public static int layout_constraintVertical_chainStyle = 0x7f040431;
  
  public static int layout_constraintVertical_weight = 0x7f040432;
  
  public static int layout_constraintWidth_default = 0x7f040433;
  
  public static int layout_constraintWidth_max = 0x7f040434;
  
  public static int layout_constraintWidth_min = 0x7f040435;
  
  public static int layout_constraintWidth_percent = 0x7f040436;
  
  public static int layout_dodgeInsetEdges = 0x7f040437;
  
  public static int layout_editor_absoluteX = 0x7f040438;
  
  public static int layout_editor_absoluteY = 0x7f040439;
  
  public static int layout_goneMarginBottom = 0x7f04043a;
  
  public static int layout_goneMarginEnd = 0x7f04043b;
  
  public static int layout_goneMarginLeft = 0x7f04043c;
  
  public static int layout_goneMarginRight = 0x7f04043d;
  
  public static int layout_goneMarginStart = 0x7f04043e;
  
  public static int layout_goneMarginTop = 0x7f04043f;
  
  public static int layout_insetEdge = 0x7f040440;
  
  public static int layout_keyline = 0x7f040441;
  
  public static int layout_optimizationLevel = 0x7f040442;
  
  public static int layout_os50_blur_effect = 0x7f040443;
  
  public static int layout_scrollEffect = 0x7f040444;
  
  public static int layout_scrollFlags = 0x7f040445;
  
  public static int layout_scrollInterpolator = 0x7f040446;
  
  public static int layout_vsrlBackgroundColor = 0x7f040447;
  
  public static int layout_vsrlSpinnerStyle = 0x7f040448;
  
  public static int leftBottomRadius = 0x7f040449;
  
  public static int leftIconMarginEnd = 0x7f04044a;
  
  public static int leftIconMarginStart = 0x7f04044b;
  
  public static int leftIconSize = 0x7f04044c;
  
  public static int leftIconWidthHeight = 0x7f04044d;
  
  public static int leftText = 0x7f04044e;
  
  public static int leftTopRadius = 0x7f04044f;
  
  public static int liftOnScroll = 0x7f040450;
  
  public static int liftOnScrollTargetViewId = 0x7f040451;
  
  public static int limitBoundsTo = 0x7f040452;
  
  public static int limitFontSizeLevel = 0x7f040453;
  
  public static int lineHeight = 0x7f040454;
  
  public static int lineSpacing = 0x7f040455;
  
  public static int linearProgressIndicatorStyle = 0x7f040456;
  
  public static int listChoiceBackgroundIndicator = 0x7f040457;
  
  public static int listChoiceIndicatorMultipleAnimated = 0x7f040458;
  
  public static int listChoiceIndicatorSingleAnimated = 0x7f040459;
  
  public static int listDividerAlertDialog = 0x7f04045a;
  
  public static int listItemLayout = 0x7f04045b;
  
  public static int listLayout = 0x7f04045c;
  
  public static int listMenuViewStyle = 0x7f04045d;
  
  public static int listPopupWindowStyle = 0x7f04045e;
  
  public static int listPreferredItemHeight = 0x7f04045f;
  
  public static int listPreferredItemHeightLarge = 0x7f040460;
  
  public static int listPreferredItemHeightSmall = 0x7f040461;
  
  public static int listPreferredItemPaddingEnd = 0x7f040462;
  
  public static int listPreferredItemPaddingLeft = 0x7f040463;
  
  public static int listPreferredItemPaddingRight = 0x7f040464;
  
  public static int listPreferredItemPaddingStart = 0x7f040465;
  
  /**
   * The fifth character '_' sorts below 'i', so both load_ names (ranks 1126 and 1127) precede
   * loading_view_mode at 1128.
   */
  public static int load_more_footer_view_mode = 0x7f040466;
  
  public static int load_more_view_mode = 0x7f040467;
  
  public static int loading_view_mode = 0x7f040468;
  
  public static int logo = 0x7f040469;
  
  public static int logoDescription = 0x7f04046a;
  
  public static int logoMargin = 0x7f04046b;
  
  public static int logoMarginBottom = 0x7f04046c;
  
  public static int logoMarginEnd = 0x7f04046d;
  
  public static int logoMarginStart = 0x7f04046e;
  
  public static int logoMarginTop = 0x7f04046f;
  
  public static int logoWidthHeight = 0x7f040470;
  
  public static int longTextCloseImgWidth = 0x7f040471;
  
  public static int lookAt = 0x7f040472;
  
  public static int lookLength = 0x7f040473;
  
  public static int lookPosition = 0x7f040474;
  
  public static int lookWidth = 0x7f040475;
  
  /**
   * Opens an 18-name underscore group, ranks 1142 to 1159 (0x476 to 0x487), ordered by the text
   * after the prefix.
   */
  public static int lottie_autoPlay = 0x7f040476;
  
  public static int lottie_cacheComposition = 0x7f040477;
  
  public static int lottie_colorFilter = 0x7f040478;
  
  public static int lottie_enableMergePathsForKitKatAndAbove = 0x7f040479;
  
  public static int lottie_fallbackRes = 0x7f04047a;
  
  public static int lottie_fileName = 0x7f04047b;
  
  public static int lottie_imageAssetsFolder = 0x7f04047c;
  
  public static int lottie_loop = 0x7f04047d;
  
  public static int lottie_open_night_mode = 0x7f04047e;
  
  public static int lottie_progress = 0x7f04047f;
  
  public static int lottie_rawRes = 0x7f040480;
  
  public static int lottie_renderMode = 0x7f040481;
  
  public static int lottie_repeatCount = 0x7f040482;
  
  public static int lottie_repeatMode = 0x7f040483;
  
  public static int lottie_scale = 0x7f040484;
  
  public static int lottie_speed = 0x7f040485;
  
  public static int lottie_url = 0x7f040486;
  
  public static int lottie_view_mode = 0x7f040487;
  
  public static int mainTextSize = 0x7f040488;
  
  public static int marginHorizontal = 0x7f040489;
  
  public static int maskAlpha = 0x7f04048a;
  
  public static int materialAlertDialogBodyTextStyle = 0x7f04048b;
  
  public static int materialAlertDialogButtonSpacerVisibility = 0x7f04048c;
  
  public static int materialAlertDialogTheme = 0x7f04048d;
  
  public static int materialAlertDialogTitleIconStyle = 0x7f04048e;
  
  public static int materialAlertDialogTitlePanelStyle = 0x7f04048f;
  
  public static int materialAlertDialogTitleTextStyle = 0x7f040490;
  
  public static int materialButtonOutlinedStyle = 0x7f040491;
  
  public static int materialButtonStyle = 0x7f040492;
  
  public static int materialButtonToggleGroupStyle = 0x7f040493;
  
  public static int materialCalendarDay = 0x7f040494;
  
  public static int materialCalendarDayOfWeekLabel = 0x7f040495;
  
  public static int materialCalendarFullscreenTheme = 0x7f040496;
  
  public static int materialCalendarHeaderCancelButton = 0x7f040497;
  
  public static int materialCalendarHeaderConfirmButton = 0x7f040498;
  
  public static int materialCalendarHeaderDivider = 0x7f040499;
  
  public static int materialCalendarHeaderLayout = 0x7f04049a;
  
  public static int materialCalendarHeaderSelection = 0x7f04049b;
  
  public static int materialCalendarHeaderTitle = 0x7f04049c;
  
  public static int materialCalendarHeaderToggleButton = 0x7f04049d;
  
  public static int materialCalendarMonth = 0x7f04049e;
  
  public static int materialCalendarMonthNavigationButton = 0x7f04049f;
  
  public static int materialCalendarStyle = 0x7f0404a0;
  
  public static int materialCalendarTheme = 0x7f0404a1;
  
  public static int materialCalendarYearNavigationButton = 0x7f0404a2;
  
  public static int materialCardViewElevatedStyle = 0x7f0404a3;
  
  public static int materialCardViewFilledStyle = 0x7f0404a4;
  
  public static int materialCardViewOutlinedStyle = 0x7f0404a5;
  
  public static int materialCardViewStyle = 0x7f0404a6;
  
  public static int materialCircleRadius = 0x7f0404a7;
  
  public static int materialClockStyle = 0x7f0404a8;
  
  public static int materialDisplayDividerStyle = 0x7f0404a9;
  
  public static int materialDividerHeavyStyle = 0x7f0404aa;
  
  public static int materialDividerStyle = 0x7f0404ab;
  
  public static int materialThemeOverlay = 0x7f0404ac;
  
  public static int materialTimePickerStyle = 0x7f0404ad;
  
  public static int materialTimePickerTheme = 0x7f0404ae;
  
  public static int materialTimePickerTitleStyle = 0x7f0404af;
  
  public static int maxAcceleration = 0x7f0404b0;
  
  public static int maxActionInlineWidth = 0x7f0404b1;
  
  public static int maxButtonHeight = 0x7f0404b2;
  
  public static int maxCharacterCount = 0x7f0404b3;
  
  public static int maxFontLevel = 0x7f0404b4;
  
  public static int maxHeight = 0x7f0404b5;
  
  public static int maxImageSize = 0x7f0404b6;
  
  public static int maxLines = 0x7f0404b7;
  
  public static int maxValue = 0x7f0404b8;
  
  public static int maxVelocity = 0x7f0404b9;
  
  public static int maxWidth = 0x7f0404ba;
  
  public static int max_progress = 0x7f0404bb;
  
  public static int measureWithLargestChild = 0x7f0404bc;
  
  public static int menu = 0x7f0404bd;
  
  public static int menuChoiceMode = 0x7f0404be;
  
  public static int menuGravity = 0x7f0404bf;
  
  public static int menuItemIconTint = 0x7f0404c0;
  
  public static int menuItemTitleTint = 0x7f0404c1;
  
  /**
   * 'e' < 'h' in the second letter puts this after the menu names. It takes rank 1218 (0x4c2).
   */
  public static int mhsv_max_height = 0x7f0404c2;
  
  /**
   * The three-letter bare name takes rank 1219 and precedes minHeight and the other names it
   * prefixes.
   */
  public static int min = 0x7f0404c3;
  
  public static int minHeight = 0x7f0404c4;
  
  public static int minHideDelay = 0x7f0404c5;
  
  public static int minSeparation = 0x7f0404c6;
  
  public static int minTouchTargetSize = 0x7f0404c7;
  
  public static int minWidth = 0x7f0404c8;
  
  public static int mirrorForRtl = 0x7f0404c9;
  
  /**
   * 'i' < 'o' in the second letter places this six-name group after mirrorForRtl. It starts at
   * rank 1226.
   */
  public static int mock_diagonalsColor = 0x7f0404ca;
  
  public static int mock_label = 0x7f0404cb;
  
  public static int mock_labelBackgroundColor = 0x7f0404cc;
  
  public static int mock_labelColor = 0x7f0404cd;
  
  public static int mock_showDiagonals = 0x7f0404ce;
  
  public static int mock_showLabel = 0x7f0404cf;
  
  public static int motionDebug = 0x7f0404d0;
  
  public static int motionDurationLong1 = 0x7f0404d1;
  
  public static int motionDurationLong2 = 0x7f0404d2;
  
  public static int motionDurationMedium1 = 0x7f0404d3;
  
  public static int motionDurationMedium2 = 0x7f0404d4;
  
  public static int motionDurationShort1 = 0x7f0404d5;
  
  public static int motionDurationShort2 = 0x7f0404d6;
  
  public static int motionEasingAccelerated = 0x7f0404d7;
  
  public static int motionEasingDecelerated = 0x7f0404d8;
  
  public static int motionEasingEmphasized = 0x7f0404d9;
  
  public static int motionEasingLinear = 0x7f0404da;
  
  public static int motionEasingStandard = 0x7f0404db;
  
  public static int motionInterpolator = 0x7f0404dc;
  
  public static int motionPath = 0x7f0404dd;
  
  public static int motionPathRotate = 0x7f0404de;
  
  public static int motionProgress = 0x7f0404df;
  
  public static int motionStagger = 0x7f0404e0;
  
  public static int motionTarget = 0x7f0404e1;
  
  public static int motion_postLayoutCollision = 0x7f0404e2;
  
  public static int motion_triggerOnCollision = 0x7f0404e3;
  
  public static int moveBoolButtonStyle = 0x7f0404e4;
  
  public static int moveWhenScrollAtTop = 0x7f0404e5;
  
  public static int multiChoiceItemLayout = 0x7f0404e6;
  
  public static int multiListItemLayout = 0x7f0404e7;
  
  public static int multiTypeListItemLayout = 0x7f0404e8;
  
  public static int mvAnimDuration = 0x7f0404e9;
  
  public static int mvDirection = 0x7f0404ea;
  
  public static int mvFont = 0x7f0404eb;
  
  public static int mvGravity = 0x7f0404ec;
  
  public static int mvInterval = 0x7f0404ed;
  
  public static int mvSingleLine = 0x7f0404ee;
  
  public static int mvTextColor = 0x7f0404ef;
  
  public static int mvTextSize = 0x7f0404f0;
  
  public static int navigationContentDescription = 0x7f0404f1;
  
  public static int navigationIcon = 0x7f0404f2;
  
  public static int navigationIconTint = 0x7f0404f3;
  
  public static int navigationMode = 0x7f0404f4;
  
  public static int navigationRailStyle = 0x7f0404f5;
  
  public static int navigationViewStyle = 0x7f0404f6;
  
  public static int needShowSecret = 0x7f0404f7;
  
  public static int need_scale = 0x7f0404f8;
  
  public static int negativeButtonText = 0x7f0404f9;
  
  public static int nestedScrollFlags = 0x7f0404fa;
  
  public static int nestedScrollViewStyle = 0x7f0404fb;
  
  public static int nestedScrollable = 0x7f0404fc;
  
  public static int nested_scrolling_enable = 0x7f0404fd;
  
  public static int number = 0x7f0404fe;
  
  public static int numericModifiers = 0x7f0404ff;
  
  public static int onCross = 0x7f040500;
  
  public static int onHide = 0x7f040501;
  
  public static int onNegativeCross = 0x7f040502;
  
  public static int onPositiveCross = 0x7f040503;
  
  public static int onShow = 0x7f040504;
  
  public static int onTouchUp = 0x7f040505;
  
  public static int order = 0x7f040506;
  
  public static int orderingFromXml = 0x7f040507;
  
  /**
   * 'd' < 'i' at the third letter places this four-name group after the order names. It starts at
   * rank 1288 (0x508).
   */
  public static int origin_image_view_dark_resource = 0x7f040508;
  
  public static int origin_image_view_loop = 0x7f040509;
  
  public static int origin_image_view_resource = 0x7f04050a;
  
  public static int origin_image_view_type = 0x7f04050b;
  
  public static int outside_color = 0x7f04050c;
  
  public static int outside_radius = 0x7f04050d;
  
  public static int over_scroll_orientation = 0x7f04050e;
  
  public static int overlapAnchor = 0x7f04050f;
  
  public static int overlay = 0x7f040510;
  
  public static int paddingBottomNoButtons = 0x7f040511;
  
  public static int paddingBottomSystemWindowInsets = 0x7f040512;
  
  public static int paddingEnd = 0x7f040513;
  
  public static int paddingLeftSystemWindowInsets = 0x7f040514;
  
  public static int paddingRightSystemWindowInsets = 0x7f040515;
  
  public static int paddingStart = 0x7f040516;
  
  public static int paddingTopNoTitle = 0x7f040517;
  
  public static int paddingTopSystemWindowInsets = 0x7f040518;
  
  public static int pageCenterVertical = 0x7f040519;
  
  public static int pagerIndicatorMode = 0x7f04051a;
  
  public static int pagerIndicatorScrollToCenterMode = 0x7f04051b;
  
  public static int panelBackground = 0x7f04051c;
  
  public static int panelMenuListTheme = 0x7f04051d;
  
  public static int panelMenuListWidth = 0x7f04051e;
  
  /**
   * Opens the names sharing this eight-letter prefix at rank 1311 (0x51f), ordered by the
   * uppercase letter that follows.
   */
  public static int passwordColor = 0x7f04051f;
  
  public static int passwordEnterColor = 0x7f040520;
  
  public static int passwordNumber = 0x7f040521;
  
  public static int passwordRadius = 0x7f040522;
  
  public static int passwordStroke = 0x7f040523;
  
  public static int passwordStrokeColor = 0x7f040524;
  
  public static int passwordStrokeDarkColor = 0x7f040525;
  
  public static int passwordToggleContentDescription = 0x7f040526;
  
  public static int passwordToggleDrawable = 0x7f040527;
  
  public static int passwordToggleEnabled = 0x7f040528;
  
  public static int passwordToggleTint = 0x7f040529;
  
  public static int passwordToggleTintMode = 0x7f04052a;
  
  public static int pathInterpolator = 0x7f04052b;
  
  public static int pathMotionArc = 0x7f04052c;
  
  public static int path_percent = 0x7f04052d;
  
  public static int pause_replace_src = 0x7f04052e;
  
  public static int percentHeight = 0x7f04052f;
  
  public static int percentWidth = 0x7f040530;
  
  public static int percentX = 0x7f040531;
  
  public static int percentY = 0x7f040532;
  
  public static int perpendicularPath_percent = 0x7f040533;
  
  public static int persistent = 0x7f040534;
  
  public static int pivotAnchor = 0x7f040535;
  
  public static int placeholderText = 0x7f040536;
  
  public static int placeholderTextAppearance = 0x7f040537;
  
  public static int placeholderTextColor = 0x7f040538;
  
  public static int placeholder_emptyVisibility = 0x7f040539;
  
  public static int play_replace_src = 0x7f04053a;
  
  public static int play_src = 0x7f04053b;
  
  public static int player_view_layout = 0x7f04053c;
  
  public static int popPushAnimationMode = 0x7f04053d;
  
  public static int popPushElevation = 0x7f04053e;
  
  public static int pop_Background = 0x7f04053f;
  
  public static int pop_horizontalOffset = 0x7f040540;
  
  public static int pop_itemTextAppearance = 0x7f040541;
  
  public static int pop_maxPopWidth = 0x7f040542;
  
  public static int pop_minPopWidth = 0x7f040543;
  
  public static int pop_verticalOffset = 0x7f040544;
  
  public static int popupMenuBackground = 0x7f040545;
  
  public static int popupMenuStyle = 0x7f040546;
  
  public static int popupTheme = 0x7f040547;
  
  public static int popupWindowStyle = 0x7f040548;
  
  public static int positiveButtonText = 0x7f040549;
  
  public static int preferenceCategoryStyle = 0x7f04054a;
  
  public static int preferenceCategoryTitleTextAppearance = 0x7f04054b;
  
  public static int preferenceCategoryTitleTextColor = 0x7f04054c;
  
  public static int preferenceFragmentCompatStyle = 0x7f04054d;
  
  public static int preferenceFragmentListStyle = 0x7f04054e;
  
  public static int preferenceFragmentStyle = 0x7f04054f;
  
  public static int preferenceInformationStyle = 0x7f040550;
  
  public static int preferenceListMarginTop = 0x7f040551;
  
  public static int preferenceScreenStyle = 0x7f040552;
  
  public static int preferenceStyle = 0x7f040553;
  
  public static int preferenceTheme = 0x7f040554;
  
  public static int prefixText = 0x7f040555;
  
  public static int prefixTextAppearance = 0x7f040556;
  
  public static int prefixTextColor = 0x7f040557;
  
  public static int preserveIconSpacing = 0x7f040558;
  
  public static int pressedTranslationZ = 0x7f040559;
  
  public static int progress = 0x7f04055a;
  
  public static int progressBarPadding = 0x7f04055b;
  
  public static int progressBarStyle = 0x7f04055c;
  
  public static int progress_color = 0x7f04055d;
  
  public static int progress_text_color = 0x7f04055e;
  
  public static int progress_text_size = 0x7f04055f;
  
  public static int progress_width = 0x7f040560;
  
  public static int pull_down_height = 0x7f040561;
  
  public static int pull_up_height = 0x7f040562;
  
  public static int queryBackground = 0x7f040563;
  
  public static int queryHint = 0x7f040564;
  
  public static int queryPatterns = 0x7f040565;
  
  public static int radioButtonStyle = 0x7f040566;
  
  public static int radio_compat_type = 0x7f040567;
  
  public static int radio_follow_sys_color = 0x7f040568;
  
  public static int radius = 0x7f040569;
  
  public static int radius_corner = 0x7f04056a;
  
  public static int rangeFillColor = 0x7f04056b;
  
  public static int ratingBarStyle = 0x7f04056c;
  
  public static int ratingBarStyleIndicator = 0x7f04056d;
  
  public static int ratingBarStyleSmall = 0x7f04056e;
  
  /**
   * Opens a 16-name group, ranks 1391 to 1406 (0x56f to 0x57e). The names differ from earlier
   * unprefixed names such as borderColor or lableGravity only by prefix, and each is still its own
   * field.
   */
  public static int rciBorderColor = 0x7f04056f;
  
  public static int rciBorderWidth = 0x7f040570;
  
  public static int rciDisplayBorder = 0x7f040571;
  
  public static int rciDisplayLable = 0x7f040572;
  
  public static int rciDisplayType = 0x7f040573;
  
  public static int rciLableBackground = 0x7f040574;
  
  public static int rciLableGravity = 0x7f040575;
  
  public static int rciLableWidth = 0x7f040576;
  
  public static int rciLeftBottomRadius = 0x7f040577;
  
  public static int rciLeftTopRadius = 0x7f040578;
  
  public static int rciRadius = 0x7f040579;
  
  public static int rciRightBottomRadius = 0x7f04057a;
  
  public static int rciRightTopRadius = 0x7f04057b;
  
  public static int rciRivTextStyle = 0x7f04057c;
  
  public static int rciRivTypeface = 0x7f04057d;
  
  public static int rciStartMargin = 0x7f04057e;
  
  public static int realtimeBlurRadius = 0x7f04057f;
  
  public static int realtimeBlurRoundCornerRadius = 0x7f040580;
  
  public static int realtimeDownsampleFactor = 0x7f040581;
  
  public static int realtimeOverlayColor = 0x7f040582;
  
  public static int recyclerViewStyle = 0x7f040583;
  
  public static int refresh_position = 0x7f040584;
  
  public static int region_heightLessThan = 0x7f040585;
  
  public static int region_heightMoreThan = 0x7f040586;
  
  public static int region_widthLessThan = 0x7f040587;
  
  public static int region_widthMoreThan = 0x7f040588;
  
  public static int reverseLayout = 0x7f040589;
  
  public static int rightBottomRadius = 0x7f04058a;
  
  public static int rightButtonLineColor = 0x7f04058b;
  
  public static int rightButtonMarginStart = 0x7f04058c;
  
  public static int rightIconMarginStart = 0x7f04058d;
  
  public static int rightIconSize = 0x7f04058e;
  
  public static int rightIconWidthHeight = 0x7f04058f;
  
  public static int rightText = 0x7f040590;
  
  public static int rightTopRadius = 0x7f040591;
  
  public static int rippleColor = 0x7f040592;
  
  public static int rivTextStyle = 0x7f040593;
  
  public static int rivTypeface = 0x7f040594;
  
  /**
   * Opens a ten-name underscore group, ranks 1429 to 1438. Members sort by the word after the
   * underscore: disallow, load, nested, refresh, swipe, touch.
   */
  public static int rl_disallow_intercept_enable = 0x7f040595;
  
  public static int rl_load_more_enabled = 0x7f040596;
  
  public static int rl_load_more_footer_index = 0x7f040597;
  
  public static int rl_load_more_footer_max_offset = 0x7f040598;
  
  public static int rl_nested_scrolling_enable = 0x7f040599;
  
  public static int rl_refresh_enabled = 0x7f04059a;
  
  public static int rl_refresh_header_index = 0x7f04059b;
  
  public static int rl_refresh_header_max_offset = 0x7f04059c;
  
  public static int rl_swipe_target_index = 0x7f04059d;
  
  public static int rl_touch_enable = 0x7f04059e;
  
  public static int rootLayoutPaddingTopBottom = 0x7f04059f;
  
  public static int rootViewMarginStartEnd = 0x7f0405a0;
  
  public static int round = 0x7f0405a1;
  
  public static int roundLightImage = 0x7f0405a2;
  
  public static int roundPercent = 0x7f0405a3;
  
  public static int roundRadius = 0x7f0405a4;
  
  /**
   * Follows roundRadius because 'R' < '_'. It takes rank 1445 (0x5a5).
   */
  public static int round_as_circle = 0x7f0405a5;
  
  public static int round_corner = 0x7f0405a6;
  
  public static int round_corner_bottom_left = 0x7f0405a7;
  
  public static int round_corner_bottom_right = 0x7f0405a8;
  
  public static int round_corner_top_left = 0x7f0405a9;
  
  public static int round_corner_top_right = 0x7f0405aa;
  
  public static int saturation = 0x7f0405ab;
  
  public static int scaleX = 0x7f0405ac;
  
  public static int scaleY = 0x7f0405ad;
  
  public static int scrimAnimationDuration = 0x7f0405ae;
  
  public static int scrimBackground = 0x7f0405af;
  
  public static int scrimVisibleHeightTrigger = 0x7f0405b0;
  
  /**
   * The digit '2' (0x32) sorts below every letter, so all names with this digit sort ahead of
   * searchBackImg. This one takes rank 1457, searchBackImg takes 1463.
   */
  public static int search2BackImg = 0x7f0405b1;
  
  public static int search2BackImgMarginStart = 0x7f0405b2;
  
  public static int search2ContentMinHeight = 0x7f0405b3;
  
  public static int search2EndFuncIcon = 0x7f0405b4;
  
  public static int search2ResultBg = 0x7f0405b5;
  
  public static int search2StartFuncIcon = 0x7f0405b6;
  
  public static int searchBackImg = 0x7f0405b7;
  
  public static int searchBackImgMarginEnd = 0x7f0405b8;
  
  public static int searchBtnText = 0x7f0405b9;
  
  public static int searchCompatType = 0x7f0405ba;
  
  public static int searchContentBackground = 0x7f0405bb;
  
  public static int searchContentLineColor = 0x7f0405bc;
  
  public static int searchContentMinHeight = 0x7f0405bd;
  
  public static int searchFirstIcon = 0x7f0405be;
  
  public static int searchFirstImg = 0x7f0405bf;
  
  public static int searchFirstImgPaddingEnd = 0x7f0405c0;
  
  public static int searchFirstImgPaddingStart = 0x7f0405c1;
  
  public static int searchHint = 0x7f0405c2;
  
  public static int searchHintIcon = 0x7f0405c3;
  
  public static int searchIcon = 0x7f0405c4;
  
  public static int searchIconMarginEnd = 0x7f0405c5;
  
  public static int searchIconPaddingEnd = 0x7f0405c6;
  
  public static int searchIconPaddingStart = 0x7f0405c7;
  
  public static int searchImg = 0x7f0405c8;
  
  public static int searchIndicatorIcon = 0x7f0405c9;
  
  public static int searchResultBg = 0x7f0405ca;
  
  public static int searchSecondIcon = 0x7f0405cb;
  
  public static int searchSecondImg = 0x7f0405cc;
  
  public static int searchSecondImgPaddingEnd = 0x7f0405cd;
  
  public static int searchSecondImgPaddingStart = 0x7f0405ce;
  
  /**
   * After the shared ten letters '2' < 'E', so this precedes searchViewEditStyle. It takes rank
   * 1487.
   */
  public static int searchView2SearchButtonStyle = 0x7f0405cf;
  
  public static int searchViewEditStyle = 0x7f0405d0;
  
  public static int searchViewRightButtonStyle = 0x7f0405d1;
  
  public static int searchViewStyle = 0x7f0405d2;
  
  /**
   * Strict-prefix rule: this follows searchViewStyle (1490) and takes rank 1491, before
   * searchViewType at 1492 because '2' < 'T'.
   */
  public static int searchViewStyle2 = 0x7f0405d3;
  
  public static int searchViewType = 0x7f0405d4;
  
  public static int secondCenterButtonText = 0x7f0405d5;
  
  public static int secondItemMinHeight = 0x7f0405d6;
  
  public static int secondItemMinWidth = 0x7f0405d7;
  
  public static int secondItemPaddingHorizontal = 0x7f0405d8;
  
  public static int secondItemPaddingVertical = 0x7f0405d9;
  
  public static int secondItemTextSize = 0x7f0405da;
  
  public static int seekBarIncrement = 0x7f0405db;
  
  public static int seekBarPreferenceStyle = 0x7f0405dc;
  
  public static int seekBarStyle = 0x7f0405dd;
  
  public static int selectable = 0x7f0405de;
  
  public static int selectableItemBackground = 0x7f0405df;
  
  public static int selectableItemBackgroundBorderless = 0x7f0405e0;
  
  public static int selectedIconMarginStart = 0x7f0405e1;
  
  public static int selectedIconSize = 0x7f0405e2;
  
  public static int selectionRequired = 0x7f0405e3;
  
  public static int selectorSize = 0x7f0405e4;
  
  public static int shadowBackColor = 0x7f0405e5;
  
  public static int shadowBackColorClicked = 0x7f0405e6;
  
  public static int shadowBottomShow = 0x7f0405e7;
  
  public static int shadowColor = 0x7f0405e8;
  
  public static int shadowColorDark = 0x7f0405e9;
  
  public static int shadowColorEnd = 0x7f0405ea;
  
  public static int shadowColorLight = 0x7f0405eb;
  
  public static int shadowCornerRadius = 0x7f0405ec;
  
  public static int shadowDx = 0x7f0405ed;
  
  public static int shadowDy = 0x7f0405ee;
  
  public static int shadowLeftShow = 0x7f0405ef;
  
  public static int shadowLimit = 0x7f0405f0;
  
  public static int shadowRadius = 0x7f0405f1;
  
  public static int shadowRightShow = 0x7f0405f2;
  
  public static int shadowTopShow = 0x7f0405f3;
  
  public static int shadowX = 0x7f0405f4;
  
  public static int shadowY = 0x7f0405f5;
  
  /**
   * Spelled as it stands. Lowercase 'm' sorts above uppercase 'Y', so it follows shadowY and takes
   * rank 1526 (0x5f6).
   */
  public static int shadowmIsIntercept = 0x7f0405f6;
  
  public static int shapeAppearance = 0x7f0405f7;
  
  public static int shapeAppearanceLargeComponent = 0x7f0405f8;
  
  public static int shapeAppearanceMediumComponent = 0x7f0405f9;
  
  public static int shapeAppearanceOverlay = 0x7f0405fa;
  
  public static int shapeAppearanceSmallComponent = 0x7f0405fb;
  
  public static int shortcutMatchRequired = 0x7f0405fc;
  
  public static int shouldDisableView = 0x7f0405fd;
  
  public static int showAnimationBehavior = 0x7f0405fe;
  
  public static int showAsAction = 0x7f0405ff;
  
  public static int showBadge = 0x7f040600;
  
  public static int showButtonStyleForRom15 = 0x7f040601;
  
  public static int showDelay = 0x7f040602;
  
  public static int showDividers = 0x7f040603;
  
  public static int showItemSelector = 0x7f040604;
  
  public static int showItemSelectorColor = 0x7f040605;
  
  public static int showLoading = 0x7f040606;
  
  public static int showMotionSpec = 0x7f040607;
  
  public static int showPaths = 0x7f040608;
  
  public static int showSearch2BackImg = 0x7f040609;
  
  public static int showSeekBarValue = 0x7f04060a;
  
  public static int showText = 0x7f04060b;
  
  public static int showTitle = 0x7f04060c;
  
  public static int show_direction = 0x7f04060d;
  
  public static int shrinkMotionSpec = 0x7f04060e;
  
  public static int singleChoiceItemLayout = 0x7f04060f;
  
  public static int singleLine = 0x7f040610;
  
  public static int singleLineTitle = 0x7f040611;
  
  public static int singleSelection = 0x7f040612;
  
  public static int sizePercent = 0x7f040613;
  
  public static int skin_switch = 0x7f040614;
  
  public static int sliderStyle = 0x7f040615;
  
  public static int snackBarAnimationMode = 0x7f040616;
  
  public static int snackbarButtonStyle = 0x7f040617;
  
  public static int snackbarElevation = 0x7f040618;
  
  public static int snackbarStyle = 0x7f040619;
  
  public static int snackbarTextStyle = 0x7f04061a;
  
  public static int snackbarTextViewStyle = 0x7f04061b;
  
  public static int spanCount = 0x7f04061c;
  
  public static int spinBars = 0x7f04061d;
  
  public static int spinnerDropDownItemStyle = 0x7f04061e;
  
  public static int spinnerStyle = 0x7f04061f;
  
  public static int splitTrack = 0x7f040620;
  
  public static int srcCompat = 0x7f040621;
  
  public static int srcId = 0x7f040622;
  
  public static int srcLeftMargin = 0x7f040623;
  
  public static int srcRightMargin = 0x7f040624;
  
  public static int srcWidth = 0x7f040625;
  
  public static int src_replace = 0x7f040626;
  
  public static int stackFromEnd = 0x7f040627;
  
  public static int staggered = 0x7f040628;
  
  public static int startIconCheckable = 0x7f040629;
  
  public static int startIconContentDescription = 0x7f04062a;
  
  public static int startIconDrawable = 0x7f04062b;
  
  public static int startIconTint = 0x7f04062c;
  
  public static int startIconTintMode = 0x7f04062d;
  
  public static int startMargin = 0x7f04062e;
  
  public static int startViewDrawable = 0x7f04062f;
  
  public static int startViewHeight = 0x7f040630;
  
  public static int startViewMarginEnd = 0x7f040631;
  
  public static int startViewMarginStart = 0x7f040632;
  
  public static int startViewWidth = 0x7f040633;
  
  public static int start_anim_bottom = 0x7f040634;
  
  public static int stateButtonDefaultAnim = 0x7f040635;
  
  public static int stateButtonDefaultColor = 0x7f040636;
  
  public static int stateButtonDefaultSelected = 0x7f040637;
  
  public static int stateButtonDefaultTextColor = 0x7f040638;
  
  public static int stateButtonMultipleAccess = 0x7f040639;
  
  public static int stateButtonSelectedColor = 0x7f04063a;
  
  public static int stateButtonSelectedTextColor = 0x7f04063b;
  
  /**
   * Follows the stateButton names because 'B' < '_'. The six underscore names start here at rank
   * 1596 (0x63c).
   */
  public static int state_above_anchor = 0x7f04063c;
  
  public static int state_collapsed = 0x7f04063d;
  
  public static int state_collapsible = 0x7f04063e;
  
  public static int state_dragged = 0x7f04063f;
  
  public static int state_liftable = 0x7f040640;
  
  public static int state_lifted = 0x7f040641;
  
  public static int statusBarBackground = 0x7f040642;
  
  public static int statusBarForeground = 0x7f040643;
  
  public static int statusBarScrim = 0x7f040644;
  
  public static int strokeAnimEnable = 0x7f040645;
  
  public static int strokeColor = 0x7f040646;
  
  public static int strokeEnable = 0x7f040647;
  
  public static int strokeEndWidth = 0x7f040648;
  
  public static int strokeScaleWidth = 0x7f040649;
  
  public static int strokeWidth = 0x7f04064a;
  
  /**
   * Follows strokeWidth because 'W' < '_'. It is separate from strokeColor at rank 1606 and takes
   * rank 1611.
   */
  public static int stroke_color = 0x7f04064b;
  
  public static int stroke_width = 0x7f04064c;
  
  public static int subFontWeight = 0x7f04064d;
  
  public static int subMenuArrow = 0x7f04064e;
  
  public static int subheaderColor = 0x7f04064f;
  
  public static int subheaderInsetEnd = 0x7f040650;
  
  public static int subheaderInsetStart = 0x7f040651;
  
  public static int subheaderTextAppearance = 0x7f040652;
  
  public static int submitBackground = 0x7f040653;
  
  public static int subtitle = 0x7f040654;
  
  public static int subtitleCentered = 0x7f040655;
  
  public static int subtitleTextAppearance = 0x7f040656;
  
  public static int subtitleTextColor = 0x7f040657;
  
  public static int subtitleTextStyle = 0x7f040658;
  
  public static int suffixText = 0x7f040659;
  
  public static int suffixTextAppearance = 0x7f04065a;
  
  public static int suffixTextColor = 0x7f04065b;
  
  public static int suggestionRowLayout = 0x7f04065c;
  
  public static int summary = 0x7f04065d;
  
  public static int summaryOff = 0x7f04065e;
  
  public static int summaryOn = 0x7f04065f;
  
  public static int swipeBackFactor = 0x7f040660;
  
  public static int switchMinWidth = 0x7f040661;
  
  public static int switchPadding = 0x7f040662;
  
  public static int switchPreferenceCompatStyle = 0x7f040663;
  
  public static int switchPreferenceStyle = 0x7f040664;
  
  public static int switchStyle = 0x7f040665;
  
  public static int switchTextAppearance = 0x7f040666;
  
  public static int switchTextOff = 0x7f040667;
  
  public static int switchTextOn = 0x7f040668;
  
  public static int tabBackground = 0x7f040669;
  
  public static int tabContentEnd = 0x7f04066a;
  
  public static int tabContentStart = 0x7f04066b;
  
  public static int tabGravity = 0x7f04066c;
  
  public static int tabIconTint = 0x7f04066d;
  
  public static int tabIconTintMode = 0x7f04066e;
  
  public static int tabIndicator = 0x7f04066f;
  
  public static int tabIndicatorAnimationDuration = 0x7f040670;
  
  public static int tabIndicatorAnimationMode = 0x7f040671;
  
  public static int tabIndicatorColor = 0x7f040672;
  
  public static int tabIndicatorFullWidth = 0x7f040673;
  
  public static int tabIndicatorGravity = 0x7f040674;
  
  public static int tabIndicatorHeight = 0x7f040675;
  
  public static int tabInlineLabel = 0x7f040676;
  
  public static int tabLayoutType = 0x7f040677;
  
  public static int tabMaxWidth = 0x7f040678;
  
  public static int tabMinWidth = 0x7f040679;
  
  public static int tabMode = 0x7f04067a;
  
  public static int tabNormalTextColor = 0x7f04067b;
  
  public static int tabNormalTextSize = 0x7f04067c;
  
  public static int tabPadding = 0x7f04067d;
  
  public static int tabPaddingBottom = 0x7f04067e;
  
  public static int tabPaddingEnd = 0x7f04067f;
  
  public static int tabPaddingStart = 0x7f040680;
  
  public static int tabPaddingTop = 0x7f040681;
  
  public static int tabRippleColor = 0x7f040682;
  
  public static int tabSecondaryStyle = 0x7f040683;
  
  public static int tabSelectedTextColor = 0x7f040684;
  
  public static int tabSelectedTextSize = 0x7f040685;
  
  public static int tabStyle = 0x7f040686;
  
  public static int tabTextAppearance = 0x7f040687;
  
  public static int tabTextColor = 0x7f040688;
  
  public static int tabTextColorMode = 0x7f040689;
  
  public static int tabTextSizeMode = 0x7f04068a;
  
  public static int tabTextWeight = 0x7f04068b;
  
  public static int tabUnboundedRipple = 0x7f04068c;
  
  public static int targetId = 0x7f04068d;
  
  public static int telltales_tailColor = 0x7f04068e;
  
  public static int telltales_tailScale = 0x7f04068f;
  
  public static int telltales_velocityMode = 0x7f040690;
  
  /**
   * The bare name takes rank 1681 (0x691) and precedes the long run of names it prefixes.
   */
  public static int text = 0x7f040691;
  
  public static int textAllCaps = 0x7f040692;
  
  public static int textAppearanceBody1 = 0x7f040693;
  
  public static int textAppearanceBody2 = 0x7f040694;
  
  public static int textAppearanceBodyLarge = 0x7f040695;
  
  public static int textAppearanceBodyMedium = 0x7f040696;
  
  public static int textAppearanceBodySmall = 0x7f040697;
  
  public static int textAppearanceButton = 0x7f040698;
  
  public static int textAppearanceCaption = 0x7f040699;
  
  public static int textAppearanceDisplayLarge = 0x7f04069a;
  
  public static int textAppearanceDisplayMedium = 0x7f04069b;
  
  public static int textAppearanceDisplaySmall = 0x7f04069c;
  
  public static int textAppearanceHeadline1 = 0x7f04069d;
  
  public static int textAppearanceHeadline2 = 0x7f04069e;
  
  public static int textAppearanceHeadline3 = 0x7f04069f;
  
  public static int textAppearanceHeadline4 = 0x7f0406a0;
  
  public static int textAppearanceHeadline5 = 0x7f0406a1;
  
  public static int textAppearanceHeadline6 = 0x7f0406a2;
  
  public static int textAppearanceHeadlineLarge = 0x7f0406a3;
  
  public static int textAppearanceHeadlineMedium = 0x7f0406a4;
  
  public static int textAppearanceHeadlineSmall = 0x7f0406a5;
  
  public static int textAppearanceLabelLarge = 0x7f0406a6;
  
  public static int textAppearanceLabelMedium = 0x7f0406a7;
  
  public static int textAppearanceLabelSmall = 0x7f0406a8;
  
  public static int textAppearanceLargePopupMenu = 0x7f0406a9;
  
  public static int textAppearanceLineHeightEnabled = 0x7f0406aa;
  
  public static int textAppearanceListItem = 0x7f0406ab;
  
  public static int textAppearanceListItemSecondary = 0x7f0406ac;
  
  public static int textAppearanceListItemSmall = 0x7f0406ad;
  
  public static int textAppearanceOverline = 0x7f0406ae;
  
  public static int textAppearancePopupMenuHeader = 0x7f0406af;
  
  public static int textAppearanceSearchResultSubtitle = 0x7f0406b0;
  
  public static int textAppearanceSearchResultTitle = 0x7f0406b1;
  
  public static int textAppearanceSmallPopupMenu = 0x7f0406b2;
  
  public static int textAppearanceSubtitle1 = 0x7f0406b3;
  
  public static int textAppearanceSubtitle2 = 0x7f0406b4;
  
  public static int textAppearanceTitleLarge = 0x7f0406b5;
  
  public static int textAppearanceTitleMedium = 0x7f0406b6;
  
  public static int textAppearanceTitleSmall = 0x7f0406b7;
  
  public static int textColorAlertDialogListItem = 0x7f0406b8;
  
  public static int textColorSearchUrl = 0x7f0406b9;
  
  public static int textEndPadding = 0x7f0406ba;
  
  public static int textInputFilledDenseStyle = 0x7f0406bb;
  
  public static int textInputFilledExposedDropdownMenuStyle = 0x7f0406bc;
  
  public static int textInputFilledStyle = 0x7f0406bd;
  
  public static int textInputLayoutFocusedRectEnabled = 0x7f0406be;
  
  public static int textInputOutlinedDenseStyle = 0x7f0406bf;
  
  public static int textInputOutlinedExposedDropdownMenuStyle = 0x7f0406c0;
  
  public static int textInputOutlinedStyle = 0x7f0406c1;
  
  public static int textInputStyle = 0x7f0406c2;
  
  public static int textLocale = 0x7f0406c3;
  
  public static int textOffsetPercentInRadius = 0x7f0406c4;
  
  public static int textStartPadding = 0x7f0406c5;
  
  public static int textWidgetStr = 0x7f0406c6;
  
  /**
   * Follows textWidgetStr because 'W' < '_'. It opens a seven-name underscore run from rank 1735
   * (0x6c7).
   */
  public static int text_color = 0x7f0406c7;
  
  public static int text_covercolor = 0x7f0406c8;
  
  public static int text_downing = 0x7f0406c9;
  
  public static int text_finish = 0x7f0406ca;
  
  public static int text_normal = 0x7f0406cb;
  
  public static int text_pause = 0x7f0406cc;
  
  public static int text_size_limit = 0x7f0406cd;
  
  public static int theme = 0x7f0406ce;
  
  public static int themeLineHeight = 0x7f0406cf;
  
  public static int thickness = 0x7f0406d0;
  
  public static int thumb = 0x7f0406d1;
  
  public static int thumbColor = 0x7f0406d2;
  
  public static int thumbElevation = 0x7f0406d3;
  
  public static int thumbOffset = 0x7f0406d4;
  
  public static int thumbRadius = 0x7f0406d5;
  
  public static int thumbStrokeColor = 0x7f0406d6;
  
  public static int thumbStrokeWidth = 0x7f0406d7;
  
  public static int thumbTextPadding = 0x7f0406d8;
  
  public static int thumbTint = 0x7f0406d9;
  
  public static int thumbTintMode = 0x7f0406da;
  
  public static int tickColor = 0x7f0406db;
  
  public static int tickColorActive = 0x7f0406dc;
  
  public static int tickColorInactive = 0x7f0406dd;
  
  public static int tickMark = 0x7f0406de;
  
  public static int tickMarkTint = 0x7f0406df;
  
  public static int tickMarkTintMode = 0x7f0406e0;
  
  public static int tickVisible = 0x7f0406e1;
  
  public static int tint = 0x7f0406e2;
  
  public static int tintMode = 0x7f0406e3;
  
  public static int tipButtonMarginStart = 0x7f0406e4;
  
  public static int tipsButtonTextSize = 0x7f0406e5;
  
  public static int title = 0x7f0406e6;
  
  public static int titleBackground = 0x7f0406e7;
  
  public static int titleCentered = 0x7f0406e8;
  
  public static int titleCollapseMode = 0x7f0406e9;
  
  public static int titleEnabled = 0x7f0406ea;
  
  public static int titleMargin = 0x7f0406eb;
  
  public static int titleMarginBottom = 0x7f0406ec;
  
  public static int titleMarginEnd = 0x7f0406ed;
  
  public static int titleMarginStart = 0x7f0406ee;
  
  public static int titleMarginTop = 0x7f0406ef;
  
  public static int titleMargins = 0x7f0406f0;
  
  public static int titlePositionInterpolator = 0x7f0406f1;
  
  public static int titleTextAppearance = 0x7f0406f2;
  
  public static int titleTextColor = 0x7f0406f3;
  
  public static int titleTextStyle = 0x7f0406f4;
  
  public static int title_buttom_itemLayout = 0x7f0406f5;
  
  public static int title_right_itemLayout = 0x7f0406f6;
  
  public static int toolbarId = 0x7f0406f7;
  
  public static int toolbarNavigationButtonStyle = 0x7f0406f8;
  
  public static int toolbarStyle = 0x7f0406f9;
  
  public static int toolbarSurfaceStyle = 0x7f0406fa;
  
  public static int tooltipForegroundColor = 0x7f0406fb;
  
  public static int tooltipFrameBackground = 0x7f0406fc;
  
  public static int tooltipStyle = 0x7f0406fd;
  
  public static int tooltipText = 0x7f0406fe;
  
  public static int topInsetScrimEnabled = 0x7f0406ff;
  
  public static int touchAnchorId = 0x7f040700;
  
  public static int touchAnchorSide = 0x7f040701;
  
  public static int touchRegionId = 0x7f040702;
  
  public static int touch_enable = 0x7f040703;
  
  public static int track = 0x7f040704;
  
  public static int trackColor = 0x7f040705;
  
  public static int trackColorActive = 0x7f040706;
  
  public static int trackColorInactive = 0x7f040707;
  
  public static int trackCornerRadius = 0x7f040708;
  
  public static int trackHeight = 0x7f040709;
  
  public static int trackThickness = 0x7f04070a;
  
  public static int trackTint = 0x7f04070b;
  
  public static int trackTintMode = 0x7f04070c;
  
  public static int transitionDisable = 0x7f04070d;
  
  public static int transitionEasing = 0x7f04070e;
  
  public static int transitionFlags = 0x7f04070f;
  
  public static int transitionPathRotate = 0x7f040710;
  
  public static int transitionShapeAppearance = 0x7f040711;
  
  public static int triggerId = 0x7f040712;
  
  public static int triggerReceiver = 0x7f040713;
  
  public static int triggerSlack = 0x7f040714;
  
  public static int trv_color = 0x7f040715;
  
  public static int trv_direction = 0x7f040716;
  
  /**
   * 'r' < 's' in the second letter places this 19-name group after trv_direction. It runs from
   * rank 1815 to 1833.
   */
  public static int tsv_bgIsNight = 0x7f040717;
  
  public static int tsv_just_black = 0x7f040718;
  
  public static int tsv_needRedDot = 0x7f040719;
  
  public static int tsv_needShadow = 0x7f04071a;
  
  public static int tsv_needUnderLine = 0x7f04071b;
  
  public static int tsv_needUnderLineAnim = 0x7f04071c;
  
  public static int tsv_need_sup = 0x7f04071d;
  
  public static int tsv_shadowColor = 0x7f04071e;
  
  public static int tsv_smoothScroll = 0x7f04071f;
  
  public static int tsv_tabLineColor = 0x7f040720;
  
  public static int tsv_tabSelectedTextSize = 0x7f040721;
  
  public static int tsv_tabTextEndColor = 0x7f040722;
  
  public static int tsv_tabTextEndColorId = 0x7f040723;
  
  public static int tsv_tabTextSize = 0x7f040724;
  
  public static int tsv_tabTextStartColor = 0x7f040725;
  
  public static int tsv_tabTextStartColorId = 0x7f040726;
  
  public static int tsv_underLineColor = 0x7f040727;
  
  public static int tsv_underLineRound = 0x7f040728;
  
  public static int tsv_upAndDownAnim = 0x7f040729;
  
  public static int ttcIndex = 0x7f04072a;
  
  public static int twoTargetPreferenceStyle = 0x7f04072b;
  
  public static int type_id = 0x7f04072c;
  
  public static int ucrv_needIntercept = 0x7f04072d;
  
  public static int ugc_interest_view_mode = 0x7f04072e;
  
  public static int ugc_seekBar_bottom_height = 0x7f04072f;
  
  public static int ugc_seekBar_mode = 0x7f040730;
  
  public static int ugc_seekBar_type = 0x7f040731;
  
  public static int unFoldMaxLine = 0x7f040732;
  
  public static int uninterested_img_bg = 0x7f040733;
  
  public static int uninterested_text = 0x7f040734;
  
  public static int unit = 0x7f040735;
  
  public static int unitColor = 0x7f040736;
  
  public static int unitSize = 0x7f040737;
  
  public static int unlike_fullScreen_drawble = 0x7f040738;
  
  public static int updatesContinuously = 0x7f040739;
  
  public static int useCompatPadding = 0x7f04073a;
  
  public static int useDisabledAlpha = 0x7f04073b;
  
  public static int useMaterialThemeColors = 0x7f04073c;
  
  public static int useSimpleSummaryProvider = 0x7f04073d;
  
  public static int use_theme_color = 0x7f04073e;
  
  /**
   * Opens the names that begin with lowercase 'v' followed by uppercase. There are 139 of them,
   * ranks 1855 to 1993. They all sort before value because every uppercase letter sorts below 'a'.
   */
  public static int vAccessClickable = 0x7f04073f;
  
  public static int vActionButtonStyle = 0x7f040740;
  
  public static int vAppIconSize = 0x7f040741;
  
  public static int vArea = 0x7f040742;
  
  public static int vAutoApplyTheme = 0x7f040743;
  
  public static int vButtonAnimType = 0x7f040744;
  
  public static int vButton_size = 0x7f040745;
  
  public static int vCardMargin = 0x7f040746;
  
  public static int vCardPadding = 0x7f040747;
  
  public static int vCardRadius = 0x7f040748;
  
  public static int vCardSpacing = 0x7f040749;
  
  public static int vCardType = 0x7f04074a;
  
  public static int vCollapsingTabLayout = 0x7f04074b;
  
  public static int vCustomDefaultIndent = 0x7f04074c;
  
  public static int vCustomIndicator = 0x7f04074d;
  
  public static int vDisFocusDivider = 0x7f04074e;
  
  public static int vDisableReuse = 0x7f04074f;
  
  public static int vDownBgColor = 0x7f040750;
  
  public static int vFabFillColor = 0x7f040751;
  
  public static int vFabIcon = 0x7f040752;
  
  public static int vFabIconSize = 0x7f040753;
  
  public static int vFabSize = 0x7f040754;
  
  public static int vFoldPageMargin = 0x7f040755;
  
  public static int vFollowColor = 0x7f040756;
  
  public static int vFollowNightSystemColor = 0x7f040757;
  
  public static int vFrequentRefresh = 0x7f040758;
  
  public static int vGridAdapter = 0x7f040759;
  
  public static int vGridColumn = 0x7f04075a;
  
  public static int vGridGutter = 0x7f04075b;
  
  public static int vGridIndentOffset = 0x7f04075c;
  
  public static int vGridMargin = 0x7f04075d;
  
  public static int vGridReference = 0x7f04075e;
  
  public static int vIndentType = 0x7f04075f;
  
  public static int vIndicatorMoveType = 0x7f040760;
  
  public static int vIntentStyle = 0x7f040761;
  
  public static int vIsAlertDialog = 0x7f040762;
  
  public static int vIsAuthGoogle = 0x7f040763;
  
  public static int vIsAutoAdjustMultiLine = 0x7f040764;
  
  public static int vIsAutoAdjustRow = 0x7f040765;
  
  public static int vIsCardGroup = 0x7f040766;
  
  public static int vIsCardStyle = 0x7f040767;
  
  public static int vIsCoverCN = 0x7f040768;
  
  public static int vIsEditTextCache = 0x7f040769;
  
  public static int vIsGearSeekbar = 0x7f04076a;
  
  public static int vIsGridIndent = 0x7f04076b;
  
  public static int vIsItemClick = 0x7f04076c;
  
  public static int vIsLeftSplitScreen = 0x7f04076d;
  
  public static int vIsLoadingBtn = 0x7f04076e;
  
  public static int vIsNeedSelectedBackground = 0x7f04076f;
  
  public static int vIsOpenVibrancyEffect = 0x7f040770;
  
  public static int vIsRightIcon = 0x7f040771;
  
  public static int vIsSplitScreen = 0x7f040772;
  
  public static int vIsTitleCenter = 0x7f040773;
  
  public static int vItemMargin = 0x7f040774;
  
  public static int vKeepBackground = 0x7f040775;
  
  public static int vKeepLayoutHeight84 = 0x7f040776;
  
  public static int vLargeOp = 0x7f040777;
  
  public static int vLeftBottomRadius = 0x7f040778;
  
  public static int vLeftTopRadius = 0x7f040779;
  
  public static int vLinearMenuType = 0x7f04077a;
  
  public static int vListPadding = 0x7f04077b;
  
  public static int vMaxOp = 0x7f04077c;
  
  public static int vMediumOp = 0x7f04077d;
  
  public static int vMinOp = 0x7f04077e;
  
  public static int vModuleTabBgCornerRadius = 0x7f04077f;
  
  public static int vModuleTabClickableHeight = 0x7f040780;
  
  public static int vModuleTabFadingEdgeLength = 0x7f040781;
  
  public static int vModuleTabFollowColor = 0x7f040782;
  
  public static int vModuleTabFollowRadius = 0x7f040783;
  
  public static int vModuleTabHeight = 0x7f040784;
  
  public static int vModuleTabHorizontalPadding = 0x7f040785;
  
  public static int vModuleTabLayoutHeight = 0x7f040786;
  
  public static int vModuleTabMode = 0x7f040787;
  
  public static int vModuleTabTextAppearance = 0x7f040788;
  
  public static int vModuleTabUnSelectColor = 0x7f040789;
  
  public static int vModuleTabUnSelectedTextColor = 0x7f04078a;
  
  public static int vPrivacyAppContentTop = 0x7f04078b;
  
  public static int vPrivacyAppIconWidthHeight = 0x7f04078c;
  
  public static int vPrivacyAppNameTextSize = 0x7f04078d;
  
  public static int vPrivacyAppNameTop = 0x7f04078e;
  
  public static int vPrivacyButtonAreaBottom = 0x7f04078f;
  
  public static int vPrivacyButtonAreaMinHeight = 0x7f040790;
  
  public static int vPrivacyButtonMarginStartEnd = 0x7f040791;
  
  public static int vPrivacyButtonStyle = 0x7f040792;
  
  public static int vPrivacyCheckboxAreaTop = 0x7f040793;
  
  public static int vPrivacyCheckboxPaddingStart = 0x7f040794;
  
  public static int vPrivacyCheckboxTextColor = 0x7f040795;
  
  public static int vPrivacyCheckboxTextSize = 0x7f040796;
  
  public static int vPrivacyCheckboxTopMargin = 0x7f040797;
  
  public static int vPrivacyContentTop = 0x7f040798;
  
  public static int vPrivacyDialogCheckboxAreaMarginTop = 0x7f040799;
  
  public static int vPrivacyDialogCheckboxMarginBottom = 0x7f04079a;
  
  public static int vPrivacyDialogCheckboxMarginTop = 0x7f04079b;
  
  public static int vPrivacyDialogCheckboxPaddingStart = 0x7f04079c;
  
  public static int vPrivacyDialogCheckboxTextColor = 0x7f04079d;
  
  public static int vPrivacyDialogCheckboxTextSize = 0x7f04079e;
  
  public static int vPrivacyDialogMarginStartEnd = 0x7f04079f;
  
  public static int vPrivacyDialogOperateMarginBottom = 0x7f0407a0;
  
  public static int vPrivacyDialogOperateMarginTop = 0x7f0407a1;
  
  public static int vPrivacyDialogStateLineSpacing = 0x7f0407a2;
  
  public static int vPrivacyDialogStateMarginTop = 0x7f0407a3;
  
  public static int vPrivacyDialogStateTextColor = 0x7f0407a4;
  
  public static int vPrivacyDialogStateTextSize = 0x7f0407a5;
  
  public static int vPrivacyNegativeButtonStyle = 0x7f0407a6;
  
  public static int vPrivacyOperateTop = 0x7f0407a7;
  
  public static int vPrivacyPositiveButtonStyle = 0x7f0407a8;
  
  public static int vPrivacyScrollViewBottom = 0x7f0407a9;
  
  public static int vPrivacyScrollViewTop = 0x7f0407aa;
  
  public static int vPrivacySloganTop = 0x7f0407ab;
  
  public static int vPrivacyStateLineSpacing = 0x7f0407ac;
  
  public static int vPrivacyStateTextColor = 0x7f0407ad;
  
  public static int vPrivacyStateTextSize = 0x7f0407ae;
  
  public static int vPrivacyViewMarginStartEnd = 0x7f0407af;
  
  public static int vProgressIndicatorStyle = 0x7f0407b0;
  
  public static int vRightBottomRadius = 0x7f0407b1;
  
  public static int vRightTopRadius = 0x7f0407b2;
  
  public static int vScrollClickable = 0x7f0407b3;
  
  public static int vShadowBackColorClicked = 0x7f0407b4;
  
  public static int vShadowColor = 0x7f0407b5;
  
  public static int vShadowDx = 0x7f0407b6;
  
  public static int vShadowDy = 0x7f0407b7;
  
  public static int vShadowIsIntercept = 0x7f0407b8;
  
  public static int vShadowLimit = 0x7f0407b9;
  
  public static int vSmallOp = 0x7f0407ba;
  
  public static int vStatusBarScrollTopBack = 0x7f0407bb;
  
  public static int vSubText = 0x7f0407bc;
  
  public static int vSubTextColor = 0x7f0407bd;
  
  public static int vToolBarEditButtonStyle = 0x7f0407be;
  
  public static int vToolBarEditCenterTitleStyle = 0x7f0407bf;
  
  public static int vToolbarNavigationButtonStyle = 0x7f0407c0;
  
  public static int vToolbarStyle = 0x7f0407c1;
  
  public static int vTouchIntercept = 0x7f0407c2;
  
  public static int vUseDisplayCutout = 0x7f0407c3;
  
  public static int vUseFullColumn = 0x7f0407c4;
  
  public static int vVFastScrollerEnable = 0x7f0407c5;
  
  public static int vVFastScrollerPaddingBottom = 0x7f0407c6;
  
  public static int vVFastScrollerPaddingEnd = 0x7f0407c7;
  
  public static int vVFastScrollerPaddingStart = 0x7f0407c8;
  
  public static int vVFastScrollerPaddingTop = 0x7f0407c9;
  
  /**
   * Takes rank 1994 (0x7ca). It directly follows the uppercase-second-letter group that ends at
   * rank 1993.
   */
  public static int value = 0x7f0407ca;
  
  public static int valueColor = 0x7f0407cb;
  
  public static int valueSize = 0x7f0407cc;
  
  public static int values = 0x7f0407cd;
  
  /**
   * 'l' < 'u' at the third letter puts this six-name group after values. It starts at rank 1998
   * (0x7ce).
   */
  public static int vautoSizeMaxTextSize = 0x7f0407ce;
  
  public static int vautoSizeMinTextSize = 0x7f0407cf;
  
  public static int vautoSizePresetSizes = 0x7f0407d0;
  
  public static int vautoSizeStepGranularity = 0x7f0407d1;
  
  public static int vautoSizeTextEnableByRom = 0x7f0407d2;
  
  public static int vautoSizeTextType = 0x7f0407d3;
  
  public static int vbackgroundCornersRadius = 0x7f0407d4;
  
  public static int vbackgroundIsFitContentPadding = 0x7f0407d5;
  
  public static int vbackgroundPaddingBottom = 0x7f0407d6;
  
  public static int vbackgroundPaddingTop = 0x7f0407d7;
  
  public static int vbackgroundSizeHeight = 0x7f0407d8;
  
  public static int vbackgroundSolidColor = 0x7f0407d9;
  
  public static int vbackgroundSolidColorDisenable = 0x7f0407da;
  
  public static int vbackgroundStrokeBoundHide = 0x7f0407db;
  
  public static int vbackgroundStrokeColor = 0x7f0407dc;
  
  public static int vbackgroundStrokeWidth = 0x7f0407dd;
  
  public static int vbadgeBackgroundColor = 0x7f0407de;
  
  public static int vbadgeGravity = 0x7f0407df;
  
  public static int vbadgeHorizontalOffset = 0x7f0407e0;
  
  public static int vbadgeHorizontalOffsetWithText = 0x7f0407e1;
  
  public static int vbadgeInset = 0x7f0407e2;
  
  public static int vbadgeMaxCharacterCount = 0x7f0407e3;
  
  public static int vbadgeNumber = 0x7f0407e4;
  
  public static int vbadgeOuterAnchorView = 0x7f0407e5;
  
  public static int vbadgeRadius = 0x7f0407e6;
  
  public static int vbadgeStyle = 0x7f0407e7;
  
  public static int vbadgeTextColor = 0x7f0407e8;
  
  public static int vbadgeTextInset = 0x7f0407e9;
  
  public static int vbadgeVerticalOffset = 0x7f0407ea;
  
  public static int vbadgeVerticalOffsetWithText = 0x7f0407eb;
  
  public static int vbadgeWidePadding = 0x7f0407ec;
  
  public static int vbadgeWithTextRadius = 0x7f0407ed;
  
  public static int vblankAssistMarginTop = 0x7f0407ee;
  
  public static int vblankAssistTextColor = 0x7f0407ef;
  
  public static int vblankAssistTextSize = 0x7f0407f0;
  
  public static int vblankBottomButtonMarginBottom = 0x7f0407f1;
  
  public static int vblankBottomButtonMarginTop = 0x7f0407f2;
  
  public static int vblankBottomButtonMinHeight = 0x7f0407f3;
  
  public static int vblankIconSize = 0x7f0407f4;
  
  public static int vblankMarginStartEnd = 0x7f0407f5;
  
  public static int vblankOperateMarginTop = 0x7f0407f6;
  
  public static int vblankTextColor = 0x7f0407f7;
  
  public static int vblankTextMarginTop = 0x7f0407f8;
  
  public static int vblankTextSize = 0x7f0407f9;
  
  public static int vblurEnable = 0x7f0407fa;
  
  public static int vblurSource = 0x7f0407fb;
  
  public static int vbuttonGravity = 0x7f0407fc;
  
  public static int vbuttonIconMargin = 0x7f0407fd;
  
  public static int vclearInnerChildBackgroundLevel = 0x7f0407fe;
  
  public static int vclipChildren = 0x7f0407ff;
  
  public static int vclipToPadding = 0x7f040800;
  
  public static int vcollapseContentDescription = 0x7f040801;
  
  public static int vcollapseIcon = 0x7f040802;
  
  public static int vcolorPrimaryVariant = 0x7f040803;
  
  public static int vcolorSurface = 0x7f040804;
  
  public static int vcolorSurfaceInverse = 0x7f040805;
  
  public static int vcolorSurfaceVariant = 0x7f040806;
  
  public static int vcornerFamily = 0x7f040807;
  
  public static int vcornerFamilyBottomLeft = 0x7f040808;
  
  public static int vcornerFamilyBottomRight = 0x7f040809;
  
  public static int vcornerFamilyTopLeft = 0x7f04080a;
  
  public static int vcornerFamilyTopRight = 0x7f04080b;
  
  public static int vcornerSize = 0x7f04080c;
  
  public static int vcornerSizeBottomLeft = 0x7f04080d;
  
  public static int vcornerSizeBottomRight = 0x7f04080e;
  
  public static int vcornerSizeTopLeft = 0x7f04080f;
  
  public static int vcornerSizeTopRight = 0x7f040810;
  
  public static int vdrawableChildInvalidate = 0x7f040811;
  
  public static int veditDialogOutSideCancel = 0x7f040812;
  
  public static int veditKeyBoardFocusViewResId = 0x7f040813;
  
  public static int veditTextButton = 0x7f040814;
  
  public static int veditTextPreferenceStyle = 0x7f040815;
  
  public static int veditTextTitle = 0x7f040816;
  
  public static int vedittext_warningType = 0x7f040817;
  
  public static int velevationOverlayAccentColor = 0x7f040818;
  
  public static int velevationOverlayColor = 0x7f040819;
  
  public static int velevationOverlayEnabled = 0x7f04081a;
  
  public static int venableEdgeToEdge = 0x7f04081b;
  
  public static int venforceMaterialTheme = 0x7f04081c;
  
  public static int venforceTextAppearance = 0x7f04081d;
  
  /**
   * After the shared "ve", 'n' < 'r' places this after venforceTextAppearance. It takes rank 2095
   * (0x81e).
   */
  public static int verticalLineColor = 0x7f04081e;
  
  public static int verticalOffset = 0x7f04081f;
  
  public static int verticalOffsetWithText = 0x7f040820;
  
  public static int vfollowColorAlpha = 0x7f040821;
  
  public static int vhideAnimationBehavior = 0x7f040822;
  
  public static int viconArrow = 0x7f040823;
  
  public static int viconColorViewModeBgSolid = 0x7f040824;
  
  /**
   * 'c' < 'e' at the third letter puts this after viconColorViewModeBgSolid. It takes rank 2085.
   * The following view_mode, at 2086, sorts after it because 'I' < '_'.
   */
  public static int viewInflaterClass = 0x7f040825;
  
  public static int view_mode = 0x7f040826;
  
  /**
   * 'e' < 'g' at the third letter puts this ten-name group after view_mode. It starts at rank 2087
   * (0x827).
   */
  public static int vigourCheckBoxMessageLayout = 0x7f040827;
  
  public static int vigourContentLayout = 0x7f040828;
  
  public static int vigourDescriptionMessageLayout = 0x7f040829;
  
  public static int vigourIconMessageLayout = 0x7f04082a;
  
  public static int vigourLoadingLayout = 0x7f04082b;
  
  public static int vigourMessageLayout1 = 0x7f04082c;
  
  public static int vigourMessageLayout2 = 0x7f04082d;
  
  public static int vigourMessageLayout3 = 0x7f04082e;
  
  public static int vigourProgressLayout = 0x7f04082f;
  
  public static int vigourTransportMessageLayout = 0x7f040830;
  
  public static int vindicatorColor = 0x7f040831;
  
  public static int vindicatorDirectionCircular = 0x7f040832;
  
  public static int vindicatorDirectionLinear = 0x7f040833;
  
  public static int vindicatorInset = 0x7f040834;
  
  public static int vindicatorSize = 0x7f040835;
  
  public static int vindicatorType = 0x7f040836;
  
  public static int visibilityMode = 0x7f040837;
  
  public static int vitemSpace = 0x7f040838;
  
  /**
   * Opens a 92-name underscore group, ranks 2105 to 2196 (0x839 to 0x894). Its first four members
   * have an uppercase letter after the prefix, so they sort ahead of the lowercase ones.
   */
  public static int vivo_upgrade_VAnimButtonStyle = 0x7f040839;
  
  public static int vivo_upgrade_VCheckBox_Background = 0x7f04083a;
  
  public static int vivo_upgrade_VCheckBox_Frame = 0x7f04083b;
  
  public static int vivo_upgrade_VCheckBox_Tick = 0x7f04083c;
  
  public static int vivo_upgrade_bgcolor = 0x7f04083d;
  
  public static int vivo_upgrade_btn_height = 0x7f04083e;
  
  public static int vivo_upgrade_btn_layout_margin_top = 0x7f04083f;
  
  public static int vivo_upgrade_btn_text_size = 0x7f040840;
  
  public static int vivo_upgrade_checkbox_image = 0x7f040841;
  
  public static int vivo_upgrade_checkbox_margin_bottom = 0x7f040842;
  
  public static int vivo_upgrade_checkbox_margin_top = 0x7f040843;
  
  public static int vivo_upgrade_checkbox_padding_horizontal = 0x7f040844;
  
  public static int vivo_upgrade_checkbox_text_color = 0x7f040845;
  
  public static int vivo_upgrade_checkbox_text_size = 0x7f040846;
  
  public static int vivo_upgrade_checkbox_unselect_color = 0x7f040847;
  
  public static int vivo_upgrade_content_margin_horizontal = 0x7f040848;
  
  public static int vivo_upgrade_cornerRadius = 0x7f040849;
  
  public static int vivo_upgrade_desc_lineSpacingExtra = 0x7f04084a;
  
  public static int vivo_upgrade_desc_margin_end = 0x7f04084b;
  
  public static int vivo_upgrade_desc_margin_start = 0x7f04084c;
  
  public static int vivo_upgrade_desc_padding_end = 0x7f04084d;
  
  public static int vivo_upgrade_desc_padding_start = 0x7f04084e;
  
  public static int vivo_upgrade_desc_text_color = 0x7f04084f;
  
  public static int vivo_upgrade_desc_text_size = 0x7f040850;
  
  public static int vivo_upgrade_desc_title_margin_top = 0x7f040851;
  
  public static int vivo_upgrade_dialog_bg = 0x7f040852;
  
  public static int vivo_upgrade_dialog_bg_color = 0x7f040853;
  
  public static int vivo_upgrade_download_progress_bg_color = 0x7f040854;
  
  public static int vivo_upgrade_download_progress_drawable = 0x7f040855;
  
  public static int vivo_upgrade_download_progress_height = 0x7f040856;
  
  public static int vivo_upgrade_download_progress_layout_margin_top = 0x7f040857;
  
  public static int vivo_upgrade_download_progress_text_color = 0x7f040858;
  
  public static int vivo_upgrade_download_progress_text_margin_top = 0x7f040859;
  
  public static int vivo_upgrade_download_progress_text_size = 0x7f04085a;
  
  public static int vivo_upgrade_durationDown = 0x7f04085b;
  
  public static int vivo_upgrade_durationUp = 0x7f04085c;
  
  public static int vivo_upgrade_enableAnim = 0x7f04085d;
  
  public static int vivo_upgrade_error_message_margin_top = 0x7f04085e;
  
  public static int vivo_upgrade_error_message_text_color = 0x7f04085f;
  
  public static int vivo_upgrade_error_message_text_size = 0x7f040860;
  
  public static int vivo_upgrade_install_message_margin_top = 0x7f040861;
  
  public static int vivo_upgrade_install_message_text_color = 0x7f040862;
  
  public static int vivo_upgrade_install_message_text_size = 0x7f040863;
  
  public static int vivo_upgrade_interpolatorDown = 0x7f040864;
  
  public static int vivo_upgrade_interpolatorUp = 0x7f040865;
  
  /**
   * line_color (2150) and line_height (2151) precede linecolor (2152) because '_' < 'c'. They are
   * three separate fields.
   */
  public static int vivo_upgrade_line_color = 0x7f040866;
  
  public static int vivo_upgrade_line_height = 0x7f040867;
  
  public static int vivo_upgrade_linecolor = 0x7f040868;
  
  public static int vivo_upgrade_lineendwidth = 0x7f040869;
  
  public static int vivo_upgrade_linewidth = 0x7f04086a;
  
  public static int vivo_upgrade_negative_btn_bg = 0x7f04086b;
  
  public static int vivo_upgrade_negative_btn_text_color = 0x7f04086c;
  
  public static int vivo_upgrade_negative_btn_text_color_selector = 0x7f04086d;
  
  /**
   * The digit '1' < '2' puts the os11 names (ranks 2158 and 2159) before the os20 names, which
   * start at 2160.
   */
  public static int vivo_upgrade_os11_negative_btn_bg_alpha = 0x7f04086e;
  
  public static int vivo_upgrade_os11_negative_btn_bg_color = 0x7f04086f;
  
  public static int vivo_upgrade_os20_btn_layout_padding_bottom = 0x7f040870;
  
  public static int vivo_upgrade_os20_download_progress_bg_color = 0x7f040871;
  
  public static int vivo_upgrade_os20_negative_btn_height = 0x7f040872;
  
  public static int vivo_upgrade_os20_positive_btn_height = 0x7f040873;
  
  public static int vivo_upgrade_os20_positive_btn_layout_height = 0x7f040874;
  
  public static int vivo_upgrade_os20_positive_btn_layout_margin_bottom = 0x7f040875;
  
  public static int vivo_upgrade_os20_positive_btn_width = 0x7f040876;
  
  public static int vivo_upgrade_positive_btn_bg = 0x7f040877;
  
  public static int vivo_upgrade_positive_btn_text_color = 0x7f040878;
  
  public static int vivo_upgrade_progress_text_gravity = 0x7f040879;
  
  public static int vivo_upgrade_scaleX = 0x7f04087a;
  
  public static int vivo_upgrade_scaleY = 0x7f04087b;
  
  public static int vivo_upgrade_showlinebg = 0x7f04087c;
  
  public static int vivo_upgrade_showroundrectbg = 0x7f04087d;
  
  public static int vivo_upgrade_single_btn_bg_color = 0x7f04087e;
  
  public static int vivo_upgrade_size_marginvertical = 0x7f04087f;
  
  public static int vivo_upgrade_slash_margin_horizontal = 0x7f040880;
  
  public static int vivo_upgrade_slash_visibility = 0x7f040881;
  
  public static int vivo_upgrade_subtitle_lineSpacingExtra = 0x7f040882;
  
  public static int vivo_upgrade_subtitle_scrollview_margin_end = 0x7f040883;
  
  public static int vivo_upgrade_subtitle_scrollview_margin_top = 0x7f040884;
  
  public static int vivo_upgrade_subtitle_size_layout_margin_horizontal = 0x7f040885;
  
  public static int vivo_upgrade_subtitle_slash_visibility = 0x7f040886;
  
  public static int vivo_upgrade_subtitle_text_color = 0x7f040887;
  
  public static int vivo_upgrade_subtitle_text_size = 0x7f040888;
  
  public static int vivo_upgrade_subtitle_version_layout_gravity = 0x7f040889;
  
  public static int vivo_upgrade_subtitle_version_layout_margin_horizontal = 0x7f04088a;
  
  public static int vivo_upgrade_subtitle_version_margin_horizontal = 0x7f04088b;
  
  public static int vivo_upgrade_theme_color = 0x7f04088c;
  
  public static int vivo_upgrade_theme_os20_btn_radius = 0x7f04088d;
  
  public static int vivo_upgrade_theme_pad_os20_btn_radius = 0x7f04088e;
  
  public static int vivo_upgrade_title_gravity = 0x7f04088f;
  
  public static int vivo_upgrade_title_margin_left = 0x7f040890;
  
  public static int vivo_upgrade_title_margin_top = 0x7f040891;
  
  public static int vivo_upgrade_title_text_color = 0x7f040892;
  
  public static int vivo_upgrade_title_text_size = 0x7f040893;
  
  public static int vivo_upgrade_versiontext_marginleft = 0x7f040894;
  
  /**
   * 'i' < 'l' at the second letter puts this after the 92-name group. It takes rank 2197 (0x895).
   */
  public static int vlimitFontSize = 0x7f040895;
  
  public static int vlistitem_card_style = 0x7f040896;
  
  public static int vloadFragment = 0x7f040897;
  
  public static int vmarqueenEnableByRom = 0x7f040898;
  
  public static int vmaterialGroupId = 0x7f040899;
  
  public static int vminHideDelay = 0x7f04089a;
  
  public static int vminTouchTargetSize = 0x7f04089b;
  
  public static int voiceIcon = 0x7f04089c;
  
  public static int vshapeAppearance = 0x7f04089d;
  
  public static int vshapeAppearanceOverlay = 0x7f04089e;
  
  public static int vshowAnimationBehavior = 0x7f04089f;
  
  public static int vshowArrow = 0x7f0408a0;
  
  public static int vshowBadge = 0x7f0408a1;
  
  public static int vshowDelay = 0x7f0408a2;
  
  public static int vshowDivider = 0x7f0408a3;
  
  public static int vshowIcon = 0x7f0408a4;
  
  public static int vshowLoading = 0x7f0408a5;
  
  public static int vshowWidget = 0x7f0408a6;
  
  /**
   * Opens a 52-name group sharing a four-letter prefix, ranks 2215 to 2266 (0x8a7 to 0x8da).
   * Members are ordered by the word that follows.
   */
  public static int vsrlAccentColor = 0x7f0408a7;
  
  public static int vsrlClassicsSpinnerStyle = 0x7f0408a8;
  
  public static int vsrlClassicsStyle = 0x7f0408a9;
  
  public static int vsrlDisableContentWhenLoading = 0x7f0408aa;
  
  public static int vsrlDisableContentWhenRefresh = 0x7f0408ab;
  
  public static int vsrlDragRate = 0x7f0408ac;
  
  public static int vsrlDrawableArrow = 0x7f0408ad;
  
  public static int vsrlEnableAutoLoadMore = 0x7f0408ae;
  
  public static int vsrlEnableClipFooterWhenFixedBehind = 0x7f0408af;
  
  public static int vsrlEnableClipHeaderWhenFixedBehind = 0x7f0408b0;
  
  public static int vsrlEnableFooterFollowWhenLoadFinished = 0x7f0408b1;
  
  public static int vsrlEnableFooterFollowWhenNoMoreData = 0x7f0408b2;
  
  public static int vsrlEnableFooterTranslationContent = 0x7f0408b3;
  
  public static int vsrlEnableHeaderTranslationContent = 0x7f0408b4;
  
  public static int vsrlEnableHorizontalDrag = 0x7f0408b5;
  
  public static int vsrlEnableLoadMore = 0x7f0408b6;
  
  public static int vsrlEnableLoadMoreWhenContentNotFull = 0x7f0408b7;
  
  public static int vsrlEnableNestedScrolling = 0x7f0408b8;
  
  public static int vsrlEnableOverScrollBounce = 0x7f0408b9;
  
  public static int vsrlEnableOverScrollDrag = 0x7f0408ba;
  
  public static int vsrlEnablePreviewInEditMode = 0x7f0408bb;
  
  public static int vsrlEnablePureScrollMode = 0x7f0408bc;
  
  public static int vsrlEnableRefresh = 0x7f0408bd;
  
  public static int vsrlEnableScrollContentWhenLoaded = 0x7f0408be;
  
  public static int vsrlEnableScrollContentWhenRefreshed = 0x7f0408bf;
  
  public static int vsrlFinishDuration = 0x7f0408c0;
  
  public static int vsrlFixedFooterViewId = 0x7f0408c1;
  
  public static int vsrlFixedHeaderViewId = 0x7f0408c2;
  
  public static int vsrlFooterHeight = 0x7f0408c3;
  
  public static int vsrlFooterInsetStart = 0x7f0408c4;
  
  public static int vsrlFooterInsetStartOverly = 0x7f0408c5;
  
  public static int vsrlFooterInsetStartOverlyColor = 0x7f0408c6;
  
  public static int vsrlFooterMaxDragRate = 0x7f0408c7;
  
  public static int vsrlFooterTranslationViewId = 0x7f0408c8;
  
  public static int vsrlFooterTriggerRate = 0x7f0408c9;
  
  public static int vsrlHeaderHeight = 0x7f0408ca;
  
  public static int vsrlHeaderInsetStart = 0x7f0408cb;
  
  public static int vsrlHeaderInsetStartOverly = 0x7f0408cc;
  
  public static int vsrlHeaderInsetStartOverlyColor = 0x7f0408cd;
  
  public static int vsrlHeaderMaxDragRate = 0x7f0408ce;
  
  public static int vsrlHeaderTranslationViewId = 0x7f0408cf;
  
  public static int vsrlHeaderTriggerRate = 0x7f0408d0;
  
  public static int vsrlPrimaryColor = 0x7f0408d1;
  
  public static int vsrlReboundDuration = 0x7f0408d2;
  
  public static int vsrlTextFailed = 0x7f0408d3;
  
  public static int vsrlTextFinish = 0x7f0408d4;
  
  public static int vsrlTextLoading = 0x7f0408d5;
  
  public static int vsrlTextNothing = 0x7f0408d6;
  
  public static int vsrlTextPulling = 0x7f0408d7;
  
  public static int vsrlTextRefreshing = 0x7f0408d8;
  
  public static int vsrlTextRelease = 0x7f0408d9;
  
  public static int vsrlTextSecondary = 0x7f0408da;
  
  /**
   * 'r' < 't' at the third letter puts this seven-name group after the previous one. It starts at
   * rank 2267, and vsubtitle follows at 2274 because 't' < 'u'.
   */
  public static int vst_animDuration = 0x7f0408db;
  
  public static int vst_default_name = 0x7f0408dc;
  
  public static int vst_scrollOrientation = 0x7f0408dd;
  
  public static int vst_singleLine = 0x7f0408de;
  
  public static int vst_sleepTime = 0x7f0408df;
  
  public static int vst_textColor = 0x7f0408e0;
  
  public static int vst_textSize = 0x7f0408e1;
  
  public static int vsubtitle = 0x7f0408e2;
  
  /**
   * Opens a 26-name group, ranks 2275 to 2300. Each member mirrors an unprefixed tab name earlier
   * in the list but holds its own separate value.
   */
  public static int vtabBackground = 0x7f0408e3;
  
  public static int vtabContentStart = 0x7f0408e4;
  
  public static int vtabGravity = 0x7f0408e5;
  
  public static int vtabIconTint = 0x7f0408e6;
  
  public static int vtabIconTintMode = 0x7f0408e7;
  
  public static int vtabIndicator = 0x7f0408e8;
  
  public static int vtabIndicatorAnimationDuration = 0x7f0408e9;
  
  public static int vtabIndicatorAnimationMode = 0x7f0408ea;
  
  public static int vtabIndicatorColor = 0x7f0408eb;
  
  public static int vtabIndicatorFullWidth = 0x7f0408ec;
  
  public static int vtabIndicatorGravity = 0x7f0408ed;
  
  public static int vtabIndicatorHeight = 0x7f0408ee;
  
  public static int vtabInlineLabel = 0x7f0408ef;
  
  public static int vtabMaxWidth = 0x7f0408f0;
  
  public static int vtabMinWidth = 0x7f0408f1;
  
  public static int vtabMode = 0x7f0408f2;
  
  public static int vtabPadding = 0x7f0408f3;
  
  public static int vtabPaddingBottom = 0x7f0408f4;
  
  public static int vtabPaddingEnd = 0x7f0408f5;
  
  public static int vtabPaddingStart = 0x7f0408f6;
  
  public static int vtabPaddingTop = 0x7f0408f7;
  
  public static int vtabRippleColor = 0x7f0408f8;
  
  public static int vtabSelectedTextColor = 0x7f0408f9;
  
  public static int vtabTextAppearance = 0x7f0408fa;
  
  public static int vtabTextColor = 0x7f0408fb;
  
  public static int vtabUnboundedRipple = 0x7f0408fc;
  
  public static int vtextAppearancePreferenceCategory = 0x7f0408fd;
  
  public static int vtextAppearancePreferenceSubtitle = 0x7f0408fe;
  
  public static int vtextAppearancePreferenceSummary = 0x7f0408ff;
  
  public static int vtextAppearancePreferenceTitle = 0x7f040900;
  
  public static int vtextColorViewModeBgNo = 0x7f040901;
  
  public static int vtextColorViewModeBgSolid = 0x7f040902;
  
  public static int vtoolbarCollapsingTextSize = 0x7f040903;
  
  public static int vtoolbarCurThemeId = 0x7f040904;
  
  public static int vtoolbarDividerColorResId = 0x7f040905;
  
  public static int vtoolbarExpandedHeight = 0x7f040906;
  
  public static int vtoolbarExpandedTextSize = 0x7f040907;
  
  public static int vtoolbarHeightType = 0x7f040908;
  
  public static int vtrackColor = 0x7f040909;
  
  public static int vtrackCornerRadius = 0x7f04090a;
  
  public static int vtrackThickness = 0x7f04090b;
  
  public static int vuseDefaultBgSolidcolor = 0x7f04090c;
  
  /**
   * Takes rank 2317 (0x90d), the first name beginning with 'w'.
   */
  public static int warmth = 0x7f04090d;
  
  public static int waveDecay = 0x7f04090e;
  
  public static int waveOffset = 0x7f04090f;
  
  public static int wavePeriod = 0x7f040910;
  
  public static int waveShape = 0x7f040911;
  
  public static int waveVariesBy = 0x7f040912;
  
  public static int widgetLayout = 0x7f040913;
  
  public static int windowActionBar = 0x7f040914;
  
  public static int windowActionBarOverlay = 0x7f040915;
  
  public static int windowActionModeOverlay = 0x7f040916;
  
  public static int windowFixedHeightMajor = 0x7f040917;
  
  public static int windowFixedHeightMinor = 0x7f040918;
  
  public static int windowFixedWidthMajor = 0x7f040919;
  
  public static int windowFixedWidthMinor = 0x7f04091a;
  
  public static int windowMinWidthMajor = 0x7f04091b;
  
  public static int windowMinWidthMinor = 0x7f04091c;
  
  public static int windowNoTitle = 0x7f04091d;
  
  /**
   * 'y' is the highest first letter used, so this three-name group closes the list. This one takes
   * rank 2334.
   */
  public static int yearSelectedStyle = 0x7f04091e;
  
  public static int yearStyle = 0x7f04091f;
  
  /**
   * The highest value in the class, rank 2336. Adding one for rank 0 gives the total of 2337
   * fields.
   */
  public static int yearTodayStyle = 0x7f040920;
  
  /**
   * Private so no instance can be created outside the class. Nothing here needs one, since every
   * member besides this constructor is a static field.
   */
  private R$attr() {}
}
