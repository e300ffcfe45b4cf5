/*
 * String keys, and two flag values, kept in one place for lock-screen code.
 */
package com.vivo.adsdk.ads.lockscreen;

public class LockScreenConstant {
    // 是否支持新版不感兴趣按钮
    public static final String SUPPORT_NEW_DISLIKE_BUTTON = "supportNewDislike";

    public static final String REQ_TYPE = "reqType";
    public static final String REQ_DTO = "reqDTO";
    public static final String CLIENT_INFO_DTO = "clientInfoDTO";
    public static final String POSITION_ID = "positionId";
    public static final String REQUEST_ID = "requestId";
    public static final String FEEDS_FROM = "feedsFrom";
    /**
     * USE_MIX_DISABLE and USE_MIX_ENABLE are flag values, not keys, for the USE_MIX key below.
     */
    public static final String USE_MIX_DISABLE = "0";
    public static final String USE_MIX_ENABLE = "1";

    public static final String USE_MIX = "useMix";

    public static final String AD_INFO_DTO_LIST = "adInfoDTOList";

    public static final String DOC_LIST = "docList";

    public static final String SCENE_ID = "sceneId";

    public static final String TOP_INDEX = "topIndex";

    /**
     * PLAY_TIME and CLICK_STYLE use snake_case, unlike the camelCase keys above, so their spelling
     * must match the receiver exactly.
     */
    public static final String PLAY_TIME = "play_time";

    public static final String CLICK_STYLE = "click_style";

    public static final String LAST_REFRESH_INFO = "lastRefreshInfo";
}
