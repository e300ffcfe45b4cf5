package com.vivo.base_library.utils;

/**
 * Values shared by the lock screen, the preview screens and the ad requests: the ad SDK's keys, the
 * scrim and mark colours, the scroll-blur offsets and the description types of the lock-screen link
 * text.
 */
public final class ThemeConstants {

    /** The ad SDK's application key and media id. */
    public static final String appKey = "YOUR_AD_APP_KEY";
    public static final String APP_KEY = appKey;
    public static final String MEDIA_ID = "YOUR_AD_MEDIA_ID";

    /** Built-in prefixes of page-type links, used while the server sends none. */
    public static final String[] staticHosts = {"http://localhost"};

    public static final int colorScrim = 0x33000000;
    public static final int colorShadowTranslucent = 0x26000000;
    public static final int colorWhite = 0xFFFFFFFF;
    public static final int colorWhiteTranslucent = 0x4DFFFFFF;

    /** Fixed heights above the scrolled content that the scroll blur leaves out. */
    public static final int cornerRadiusPx = 0;
    public static final int blurCornerRadiusPx = 0;
    public static final int BLUR_SCROLL_OFFSET = 0;

    /** Description types of the lock-screen link text; 0 is the plain description. */
    public static final int KEY_OLD_CONTENT = 0;
    public static final int KEY_RECOMMAND_CONTENT = 1;
    public static final int KEY_HOT_CONTENT = 2;
    public static final int KEY_NEWLY_CONTENT = 3;
    public static final int KEY_DAILY_CONTENT = 4;
    public static final int KEY_SUBSCRIBE_CONTENT = 5;
    public static final int KEY_SUBSCRIBE_TIME = 6;
    public static final int KEY_LOCAL_CONTENT = 7;
    public static final int KEY_LOCAL_TIME = 8;
    /** The promotion (ad) text shown in the description's place. */
    public static final int boxedNine = 9;
    public static final int defaultLinkTextType = KEY_OLD_CONTENT;
    public static final int LINK_TEXT_TYPE_DEFAULT = KEY_OLD_CONTENT;

    /** Positions in a two-switch template ("1,0"): the first and the last. */
    public static final int TEMPLE_FIRST_POS = 1;
    public static final int TEMPLE_LAST_POS = 2;

    private ThemeConstants() {
    }
}
