/*
 * Constant string keys for global settings entries; only the string values matter at run time, and
 * several differ from their field names.
 */
package com.vivo.v5.extension;

import androidx.annotation.Keep;

@Keep
public final class GlobalSettingKeys {

    public static final String ANDROID_VERSION_INFO = "android_version";

    public static final String ANIMATION_BLACK_LIST = "animation_black_list";

    public static final String BROWSER_VERSION_INFO = "browser_version";

    /**
     * All four FIXED_ values begin with ad_, which their field names lack.
     */
    public static final String FIXED_ABLE = "ad_fixed_able";

    public static final String FIXED_RULE = "ad_fixed";

    public static final String FIXED_WHITE_LIST_STATISTICS = "ad_fixed_white_list_statistics";

    public static final String FIXED_WHITE_LIST_TYPE = "ad_fixed_white_list_type";

    public static final String MEDIA_PLAYER_TYPE_IN_DEBUG = "media_player_type_in_debug";

    public static final String OPEN_LINK_BLACK_HOST = "open_link_black_host";

    public static final String PRODUCT_MODEL_INFO = "product_model";

    /**
     * The value spells reader_mode although the field name says READ_MODE.
     */
    public static final String READ_MODE_HOST_LIST = "reader_mode_host_list";

    public static final String READ_MODE_HOST_LIST_ENABLE = "reader_mode_host_list_enable";

    /**
     * SPEC_USER_AGENT maps to the plain key user_agent.
     */
    public static final String SPEC_USER_AGENT = "user_agent";

    public static final String VIDEO_VIEW_STYLE_IN_DEBUG = "video_view_style_in_debug";

    public static final String WIFI_AUTH_ENABLED = "wifi_auth";
}
