/*
 * Shared values for the magazine code: Bundle, settings and Intent keys, package and activity
 * class names, integer codes for animation, ad style, wallpaper and screen types and plugin
 * commands, color and system-UI flag values, and the URI of the state table. CommonUtil reads
 * several of them, such as MAGAZINE_PAGER_PKG for version lookups, the verification keys for its
 * Bundle and the slide directions returned by getSlideType. Primitive and String constants with
 * literal initializers are inlined into callers at compile time, while the colors, the URI and the
 * array are computed when the class initializes. A few fields are static but not final, so any
 * code can reassign them at runtime.
 */
package com.vivo.magazine.classloader.util;

import android.graphics.Color;
import android.net.Uri;
import android.view.View;

/**
 * 文件描述: 常量大管家
 */
public class Constants {
    public static final String TAG = "Constants";

    /**
     * A compile-time true constant, so code guarded by it is always compiled in and always runs.
     */
    public static final boolean DEBUG = true;

    /*动画类型*/
    public static final int TYPE_ANIM_NONE = 0;
    public static final int TYPE_ANIM_SELF = 1;
    public static final int TYPE_ANIM_OTHRE = 2;
    /**
     * Animation type codes 0 to 3, each distinct.
     */
    public static final int TYPE_ANIM_DEFAULT = 3;

    /**
     * Bundle key under which getServiceVerification stores the int from getCustomMagazineVersion
     * and hasRightVerification reads it back; it holds a number, not a name.
     */
    public static final String KEY_VERSION_NAME = "MAGAZINE_VERSION";

    /** 广告的插入方向 */
    public static final int AD_INSERT_DIRECTION_LEFT = -1;
    /**
     * Direction is encoded by sign, -1 for left and 1 for right, with 2 reserved for both sides.
     */
    public static final int AD_INSERT_DIRECTION_RIGHT = 1;
    // 左右都插入
    public static final int AD_INSERT_DIRECTION_LEFT_RIGHT = 2;

    /**
     * Lets content lay out behind the status bar while keeping stable insets; the light variant
     * adds the flag that draws dark status bar icons for light backgrounds.
     */
    public static final int DARK_FULLSCREEN_STATUS_BAR = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    public static final int LIGHT_FULLSCREEN_STATUS_BAR = DARK_FULLSCREEN_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    /**
     * Alpha 00, so this scrim is fully transparent.
     */
    public static final int COLOR_SCRIM_SETTINGS = Color.parseColor("#00000000");
    /**
     * 链接标记文字颜色
     */
    public static final int COLOR_LINK_MARK_TEXT = Color.parseColor("#FFFFFFFF");
    /**
     * 链接文字蒙层颜色
     */
    public static final int SCRIM_COLOR_OF_LINK_TEXT = Color.parseColor("#4D000000");
    /**
     * Alpha 4D is 77 of 255, about 30% opaque white, the same opacity as the black link-text
     * scrim.
     */
    public static final int COLOR_LINK_MARK_BACKGROUND = Color.parseColor("#4DFFFFFF");

    public static final int DURATION_SHORT = 200;

    public static final int GRAY_VALUE_THRESHOLD = 200;

    /*** 简单链接 */
    public static final int AD_STYLE_SIMPLE_LINK = 1;
    /*** 下载链接 */
    public static final int AD_STYLE_DOWNLOAD_LINK = 2;
    /*** 小程序链接 */
    public static final int AD_STYLE_WX_MINI_PROGRAM = 11;
    /**
     * Ad style codes are not contiguous (1, 2, 5, 11, 100), so they cannot serve as array indexes.
     */
    public static final int AD_STYLE_GAME = 100;

    public static final int AD_STYLE_CUSTOM_H5 = 5;
    public static final String PREVIEW_KEEP_ALIVE_TIME_MILLIS = "PREVIEW_KEEP_ALIVE_TIME_MILLIS";
    /**
     * 900000 ms is 15 minutes.
     */
    public static final long DEFAULT_WEBVIEW_KEEP_ALIVE_TIME_MILLIS = 900000L;

    public static final String LOCK_DESCRIPTION_PLAN = "LOCK_DESCRIPTION_PLAN";
    /**
     * Default plan is 0, with plans A and B as 1 and 2.
     */
    public static final int DEFAULT_LOCK_DESCRIPTION_PLAN = 0;
    public static final int LOCK_DESCRIPTION_PLAN_A = 1;
    public static final int LOCK_DESCRIPTION_PLAN_B = 2;

    /** 可用于一些key字符串取值失败，返回默认形式 ，比null好处理等 */
    public static final String INVALID_STRING = "invalid_string";

    public static final String KEY_NEXT_WALLPAPER_ID = "next_wallpaper_key_id";

    public static final String KEY_INNER_LIVE_WALLPAPER_STATE = "innerLiveWallpaperState";

    public static final String KEY_SUB_LIVE_WALLPAPER_STATE = "subLiveWallpaperState";

    public static final String KEY_WALLPAPER_CHANGED_TYPE = "wallpaperChangedType";

    /**
     * Change type codes 0 to 3 follow the pin-state order below: inner, sub, both, then none.
     */
    public static final int VALUE_WALLPAPER_CHANGED_TYPE_INNER = 0;

    public static final int VALUE_WALLPAPER_CHANGED_TYPE_SUB = 1;

    public static final int VALUE_WALLPAPER_CHANGED_TYPE_INNER_AND_SUB = 2;

    public static final int VALUE_WALLPAPER_CHANGED_TYPE_NONE = 3;

    /*** 去设置切换单壁纸 */
    public static final String SETTING_ACTION = "vivo.intent.action.magazine.wallpaper_setting";

    public static final String KEY_MAGAZINE_SAVE_LOCK_LIVE_STATE_INNER = "key_magazine_save_lock_live_state_inner";

    public static final String KEY_MAGAZINE_RECEIVED_LOCK_LIVE_STATE = "key_magazine_received_lock_live_state";

    /*** 内屏 */
    public static final int VALUE_PIN_STATE_INNER = 0;

    /*** 外屏 */
    public static final int VALUE_PIN_STATE_SUB = 1;

    /*** 内外屏 */
    public static final int VALUE_PIN_STATE_INNER_AND_SUB = 2;

    /*** 锁屏对应的屏幕类型：内屏或外屏 */
    public static final int VALUE_SCREEN_TYPE_FOR_LOCK_INNER = 0;
    /**
     * Screen type for the lock screen, 0 for inner and 1 for sub, the same numbers as the
     * pin-state values.
     */
    public static final int VALUE_SCREEN_TYPE_FOR_LOCK_SUB = 1;

    /**
     * Plugin command codes 1 to 4, each distinct, so a receiver can branch on the exact value.
     */
    public static final int CMD_UPDATE_PLUGIN_ONLY = 0x01;
    public static final int CMD_SWITCH_PLUGIN_TO_MAGAZINE_APK = 0x02;
    public static final int CMD_USE_NONE_PLUGIN = 0x03;
    public static final int CMD_COPY_PLUGIN_AND_UPDATE = 0x04;
    /**
     * Upper bound of 3 plugin update attempts.
     */
    public static final int MAX_UPDATE_PLUGIN_TIMES = 3;
    public static final String BROADCAST_PLUGIN_UPDATE_ACTION = "action_update_plugin";
    /**
     * Extra key sent with BROADCAST_PLUGIN_UPDATE_ACTION; sender and receiver must use this exact
     * literal.
     */
    public static final String CMD_UPDATE_PLUGIN = "cmd_updat_plugin";

    /**
     * Package CommonUtil queries for the magazine version code and name; KEY_DETAIL_PACKAGE_NAME
     * holds the same string.
     */
    public static final String MAGAZINE_PAGER_PKG = "com.vivo.magazine";

    //启动详情页包名
    public static final String KEY_DETAIL_PACKAGE_NAME = "com.vivo.magazine";
    //网页
    public static final String MAGAZINE_WEBVIEW_ACTIVITY = "com.vivo.preview_module.pager.view.WebviewActivity";
    //我的订阅
    public static final String MAGAZINE_SUBSCRIBE_MANAGER_ACTIVITY = "com.vivo.preview_module.ui.LockStartSubscribeManagerActivity";
    //我的收藏
    public static final String MAGAZINE_COLLECTION_LIST_ACTIVITY = "com.vivo.preview_module.pager.view.collection.LockStartCollectionListActivity";
    //自定义H5 广告地址打开类型
    public static final String MAGAZINE_WEBVIEW_AD_ACTIVITY = "com.vivo.preview_module.adweb.AdCustomWebActivity";
    //预览页
    public static final String MAGAZINE_PAGER_ACTIVITY = "com.vivo.preview_module.pager.view.PreviewActivity";
    //专栏上次上滑时间
    public static final String MAGAZINE_SPECIAL_COLUMN_LAST_SWIPE_TIME = "mg_sc_last_swipe_up_time";

    /**
     * Activity targets are plain fully qualified class-name strings, so a renamed class is not
     * caught at compile time.
     */
    public static final String MAGAZINE_LOCKSCREEN_ACTIVITY = "com.vivo.preview_module.lockscreen.LockScreenPageActivity";

    public static final String MAGAZINE_WALLUSING_ACTIVITY = "com.vivo.preview_module.ui.WallUsingActivity";

    //操作
    public static final String KEY_OPERATION = "operation";
    //包名
    public static final String KEY_PACKAGE = "package_name";
    //方法名
    public static final String METHOD_NAME = "method_name";
    public static final String DISMISS_BEFORE_OPEN_LINK = "dismiss_before_open_link";

    public static final String FAVORITE_PKG = "com.vivo.favorite";
    public static final String FAVORITE_SERVICE_SDK_VERSION = "vivo.favorite.support.sdk.version";

    public static final String HI_BOARD_PACKAGE_NAME = "com.vivo.hiboard";
    public static final String KEY_HI_BOARD_SUPPORT_DEEPLINK = "vivo.hiboard.support.newsdeeplink";
    public static final String KEY_HI_BOARD_SUPPORT_VIDEO_FEED_DEEPLINK = "vivo.hiboard.support.videofeed.deeplink";
    public static final String KEY_HI_BOARD_SUPPORT_OPEN_NO_DISMISS = "vivo.hiboard.support.newsdeeplink.lockscreen";
    public static final String HI_BOARD_NEWS_BASE_URL = "hiboardnews://details/params?newsinfo=";

    public static final String EASY_LAUNCHER_PACKAGE = "com.vivo.simplelauncher";

    // 是否使用插件apk
    public static final String KEY_IS_USING_PLUGIN = "KEY_IS_USING_PLUGIN";
    // 插件版本
    public static final String KEY_PLUGIN_VERSION = "KEY_PLUGIN_VERSION";
    /** 广告ID */
    public static final String KEY_AD_ID = "ad_id";
    public static final String KEY_AD_KEY_ID = "ad_key_id";
    public static final String KEY_NEXT_WALLPAPER_URL = "next_wallpaper_key_url";

    public static final String KEY_BURIED_PARCELABLE_DATA = "KEY_BURIED_PARCELABLE_DATA";
    /** 来自那个模块 */
    public static final String KEY_COME_FROM = "come_from";
    /** 详情来自锁屏 */
    public static final String COME_FROM_LOCK = "class_loader";
    public static final String COME_FROM_LOCK_SECOND = "class_loader_second";
    public static final String COME_FROM_LOCK_TEXT_LINK = "class_loader_text_link";
    /** 来自预览模块 */
    public static final String COME_FROM_PREVIEW = "preview_module";
    /** 滑入预览页的类型 */
    public static final String KEY_TYPE_SLIDE_INTO_PREVIEW = "type_slide_into_preview";
    public static final String KEY_TYPE_SLIDE_INTO_PREVIEW_FOR_SWIPE = "type_slide_into_preview_for_swipe";
    /**
     * Values returned by CommonUtil.getSlideType, 1 for left and 2 for right.
     */
    public static final int LEFT_SLIDE_INTO_PREVIEW = 1;
    public static final int RIGHT_SLIDE_INTO_PREVIEW = 2;
    /** 通知锁屏同步壁纸使用 */
    public static final String KEY_NOTIFY_KEYGUARD_SET_WHEN_LOAD = "notify_keyguard_set_when_load";
    // 壁纸 尺寸
    public static final String KEY_WALLPAPER_SIZE = "wallpaper_size";
    // 默认图片尺寸
    public static final String DEFAULT_IMAGE_SIZE = "1080x1920";
    //文字链广告ID
    public static final String KEY_TEXT_LINK_AD_ID = "text_link_ad_id";
    public static final String KEY_TEXT_LINK_AD_KEY_ID = "text_link_ad_key_id";
    /** 整型布尔值 */
    public static final int VALUE_INT_TRUE = 1;
    /**
     * Booleans stored as ints, 1 for true and 0 for false.
     */
    public static final int VALUE_INT_FALSE = 0;

    public static final String KEY_URL_LOCAL = "url_local";

    /*** 是否打开锁屏入口*/
    public static final String KEY_MAGAZINE_SLIDE_ENTRANCE_ENABLED = "magazine_lock_screen_entrance_enabled";

    //锁屏状态
    public static final String KEY_LOCK_STATUS = "lockStatus";
    public static final String KEY_LOCK_UI_CONFIG = "key_lock_ui_config";

    // 锁屏尺寸方案
    public static final int KEY_LOCK_SIZE_NORMAL = 1;
    /**
     * Lock size plans numbered from 1: normal, plan A, plan B.
     */
    public static final int KEY_LOCK_SIZE_PLAN_A = 2;
    public static final int KEY_LOCK_SIZE_PLAN_B = 3;
    /**
     * final fixes only the array reference; its two elements can still be overwritten, so readers
     * should not write to it.
     */
    public static final int[] EXAMINATION_LOCATION = {5, 10};

    /**
     * Authority for STATE_CONTENT_URI, which appends the path segment t_state to it.
     */
    public static final String CONTENT_AUTHORTY = "com.vivo.keyguard.model.provider.MagazineProvider";

    /*** 状态表 URI */
    public static final Uri STATE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORTY).buildUpon().appendPath("t_state").build();

    //收藏
    public static final String MAGAZINE_COLLECTED_TIPS = "mg_col_tips";
    /** 兼容处理版本 */
    public static final String STACKVERSION = "magazine_stack_version";
    /**
     * Key paired with STACKVERSION for the stack list value.
     */
    public static final String STACKLIST = "magazine_stack_list";

    public static final String KEY_CURRENT_INDEX = "current_index";

    /** 权限 */
    public static final String PERMISSION_MAGAZINE_READ = "com.vivo.magazine.permission.READ";
    /** 申请权限回调码 */
    public static int GRANT_PERMISSION_REQUEST_CODE = 1;


    /** 绑定key */
    public static final String KEY_KEY_ID = "key_id";

    /**
     * The leading dot makes this a hidden file name on the device file system.
     */
    public static final String SHARE_WALLPAPER_TEMP_NAME = ".shared_mgz_tmp";
    public static final String SHARE_WALLPAPER_TEMP_EX = "/storage/emulated/0/.yuetu_unlock/";

    /** 网页广告请求媒体ID */
    public static String WEBVIEW_AD_REQUEST_MEDIA_ID = "YOUR_AD_MEDIA_ID";

    // 预览页关联壁纸信息
    public static String KEY_START_PREVIEW_LINKED_WALLPAPER_INFO = "preview_linked_wallpaper_info";

    // 预览页所有已收藏壁纸ID列表
    public static String KEY_PREVIEW_ALL_COLLECTED_WALLPAPER_ID_LIST = "preview_all_collected_wallpaper_id_list";

    /** 允许曝光的总数 */
    public static final int EXAMINATION_ALLOW_EXPOSE_TOTAL_NUM = 10;
}
