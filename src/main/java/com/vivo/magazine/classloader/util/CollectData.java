/*
 * Holds constant names and values for data-collection reports: parameter keys, event ids, and
 * numeric codes for wallpaper types, click positions and lock states. The class keeps no state and
 * has no methods, so each value is used only where another class reads it.
 */
package com.vivo.magazine.classloader.util;

public class CollectData {

    public static final String KEY_PICTURE_MOVIE_ID = "picture_movie_id";
    //杂志线上分组
    public static final String MAGAZINE_GROUP_ID = "group_id";
    //杂志页id
    public static final String POS = "position_id";
    //杂志页类型
    public static final String TYPE = "type";
    //杂志名字
    public static final String NAME = "name";
    //杂志来源
    public static final String SOURCE = "source";
    //杂志状态类型
    public static final String STATUS = "status";
    //杂志锁屏状态
    public static final String LOCK_STATUS = "lock_status";
    // 解锁后页面位置
    public static final String PAGE = "page";
    // 杂志月份
    public static final String ISSUE = "issue";
    // 杂志状态变化前
    public static final String LAST_STATUS = "last_status";
    // 交互方式
    public static final String OPT_TRIGGER_TYPE = "trigger_type";
    // 状态变化时间
    public static final String ACTION_TIME = "action_time";

    public static final String KEY_AD_POSITION_FOR_AD_SDK = "ad_position_for_ad_sdk";

    /**
     * "id" is the ad id key here, while ADID and AD_ID below use "ad_id". They are different
     * parameter names.
     */
    public static final String KEY_AD_ID = "id";
    public static final String KEY_AD_METERAL_IDS = "materialids";
    public static final String KEY_AD_EXPOSE_TYPE = "status_type";
    public static final String KEY_AD_TYPE = "ad_type";

    public static final String KEY_PACKAGE = "package";

    public static final String KEY_CALLBACK = "rc_src";

    /**
     * Result, timing and wallpaper-type keys are plain parameter names. The wallpaper-type key
     * takes the int codes 1 to 3 below.
     */
    public static final String KEY_RESULT = "result";

    public static final String KEY_START_TIME = "start_time";
    public static final String KEY_REQ_TIME = "req_time";
    public static final String KEY_WP_TYPE = "wp_type";

    // 壁纸类型取值
    public static final int VALUE_WP_TYPE_RECOMMEND = 1;
    public static final int VALUE_WP_TYPE_COMP = 2;
    public static final int VALUE_WP_TYPE_LOCAL = 3;

    //  在上一页杂志上点击：0
    public static final String PREVIEW_POS = "0";
    public static final String MENU_PAGE_POSITION = "page_position";
    // 杂志菜单页->预览页
    public static final String MENU_PAGE_POSITION_PREVIEW = "1";
    public static final String MENU_PAGE_POSITION_PIC_MOVIE = "4";

    //杂志满屏广告点击位置
    public static final String CLICK_POS = "click_pos";

    //锁屏中点击的位置
    public static final int VALUE_CLICK_POS_ALL_AREA  = 4;//点击的是满屏的全局按钮
    public static final int VALUE_CLICK_POS_CONTENT  = 1;//点击的是满屏的内容
    public static final int VALUE_CLICK_POS_LINKMARK  = 3;//点击的是满屏的角标区域
    public static final int VALUE_CLICK_POS_TITLE  = 0;//点击的是满屏的title区域
    public static final int VALUE_CLICK_POS_TITLE_NEW  = 7;//横版新页的title点击
    public static final int VALUE_CLICK_POS_ENTER_ICON  = 6;//点击的是满屏的转场图标
    public static final int VALUE_CLICK_POS_LEFT_OR_RIGHT_SLIDE = 9;// 点击的是横版区域的上滑或左右滑

    //开启了图文杂志入口，点击的是图文杂志入口
    public static final int VALUE_CLICK_POS_ENTRANCE = 10;
    //上滑进入
    public static final int VALUE_CLICK_POS_SLIDE_UP_IN = 8;

    public static final String EXP_TYPE = "exp_type";

    //杂志锁定页设置状态
    public static final String LABEL_TYPE = "label_type";
    /**
     * Lock-state values are 1, 0 and 3. None of these constants has the value 2.
     */
    public static final int LOCK_STATUS_LOCKED = 1;
    public static final int LOCK_STATUS_UNLOCKED = 0;
    public static final int LOCK_STATUS_NO_LOCK = 3;

    //活动菜单点击位置
    public static final String CLICK_AREA = "click_area";
    //点击角标进入
    public static final int CLICK_AREA_DESCRIPTION = 1;

    //活动菜单曝光状态
    public static final String G_POSITION = "g_position";

    // 按钮信息
    public static final String KEY_BTN = "btn";
    /**
     * BTN and KEY_BTN hold the same string, so either writes the same parameter.
     */
    public static final String BTN = "btn";

    // 按钮图样式
    public static final String GRAPH_STYLE = "graph_style";
    // 按钮类型
    public static final String KEY_DP_TYPE = "dp_type";

    // 返回按钮值
    public static final String POSITION = "position";

    // 点击图文杂志能力上报的 弹窗属性 点击按钮上报
    public static final String EVENT_CLICK_DIALOG = "010|002|01|008";

    // 锁屏点击图文杂志特色专栏相关事件
    public static final String EVENT_SPECIAL_COLUMN_CLICK = "026|002|01|008";

    // 第五页的超链接点击上报
    public static final String CLICK_BUTTON_TYPE = "click_button_type";
    /**
     * Values for CLICK_BUTTON_TYPE are Strings "1" and "2", not ints.
     */
    public static final String CLICK_BUTTON_HYPER_LINK = "1";
    public static final String CLICK_BUTTON_PLAY_VIDEO = "2";

    // 采集第四页点击区域
    public static final String AD_GROUP_POS = "ad_group_pos";
    public static final String AD_GROUP_NUM = "ad_group_num";
    public static final String KEY_IS_CHECK = "is_check";

    // 第五页按钮
    public static final String KEY_BUTTON_NAME = "button_name";

    // 第五页功能按钮
    public static final String KEY_FOUNCTION_BUTTON_TYPE = "function_button_type";

    // 竞价素材相关上报点
    public static final String KEY_LINK_CLICK_POS = "link_click_pos";

    // 采集 群刺内点击的坐标
    public static final String KEY_GROUP_PICTURE_POSITION = "group_picture_position";


    /**
     * "final static" and "static final" mean the same; the modifier order has no effect.
     */
    public final static String KEY_DOWNLOAD_TYPE = "download_type";
    public static final String AD_STYLE = "ad_style";
    //是否为游戏广告/快应用广告/网页广告
    public static final String VALUE_IS_GAME_AD="is_game_ad";
    public static final String VALUE_GAME_PKG="game_pkg";
    public static final String VALUE_GAME_ID="game_id";
    public static final String VALUE_GAMEPS="gameps";

    /**
     * "positionid" is a separate key from POS, whose value is "position_id".
     */
    public static final String POSITION_ID = "positionid";
    /**
     * ADID and AD_ID hold the same text "ad_id". Putting both into one map keeps only the later
     * value.
     */
    public static final String ADID = "ad_id";
    public static final String WPID = "wpid";
    public static final String AD_ID = "ad_id";
    public static final String ALGO_ID = "algo_id";
    public static final String REQUEST_ID = "request_id";
    public static final String CONTENT_EXPOSE = "content_exposed";
    public static final String ENTER_POS = "enter_pos";
    //采集event id
    public static final String EVENT_COLLECT = "001|007|01|008";

    public static final String SEND_TYPE = "send_type";

    /**
     * A String code for an exposure type, stored as text rather than as a number.
     */
    public static final String WP_EXP_TYPE_SCREEN_ON = "1";

    public static final String REASON = "reason";
    public static final String DURATION = "duration";

    // 分享按钮类型
    public static final String SHARE_BUTTON_TYPE = "button_type";

    // 网页退出时机与地址
    public static final String WEBVIEW_EXIT_TIMING = "exit_timing";
    /**
     * "url" is only the parameter name; the address itself is supplied by callers.
     */
    public static final String WEBVIEW_URL = "url";

}
