/*
 * Shared string constants that name Intent extras, SharedPreferences entries and preference files
 * used across the SDK. The class holds no state or logic. Its values act as storage and message
 * keys, so changing any string changes which stored data or extras are found.
 */
package com.vivo.adsdk.common.util;

public class ADIDUtils {
   /**
    * These bare keys carry no prefix; they are matched exactly as written.
    */
   public static final String AD_ID = "AD_ID";
   public static final String AD_MATERIAL_ID = "AD_MATERIAL_ID";
   public static final String AD_TOKEN = "AD_TOKEN";
   /**
    * The stored value is matched character for character, so it must keep this exact spelling or
    * lookups under it will stop matching.
    */
   public static final String AD_POSTION_ID = "AD_POSTION_ID";
   /**
    * Intent-extra prefix. The public intent keys below write it out literally rather than
    * concatenating it, so editing this constant alone does not change them.
    */
   private static final String PRE_INTENT_KEY = "com.vivo.adsdk.ikey.";
   /**
    * SharedPreferences prefix, also repeated literally in the spkey constants below rather than
    * referenced.
    */
   private static final String PRE_SP_KEY = "com.vivo.adsdk.spkey.";
   public static final String LOCAL_MEDIA_ID = "com.vivo.adsdk.spkey.LOCAL_MEDIA_ID";
   public static final String LOCAL_ALL_POSITION_CONFIGS = "com.vivo.adsdk.spkey.LOCAL_ALL_POSITION_CONFIGS";
   public static final String LOCAL_SPLASH_POSITION_CONFIGS = "com.vivo.adsdk.spkey.LOCAL_SPLASH_POSITION_CONFIGS";
   public static final String LOCAL_AD_CONDITION = "com.vivo.adsdk.spkey.LOCAL_AD_CONDITION";
   public static final String LOCAL_AD_CONDITION_DATE = "com.vivo.adsdk.spkey.LOCAL_AD_CONDITION_DATE";
   public static final String LOCAL_MEDIA_STATUS = "com.vivo.adsdk.spkey.LOCAL_MEDIA_STATUS";
   /**
    * The constant name and the stored suffix differ: the key ends in APP_ID, without the LOCAL_
    * part, and readers depend on that exact value.
    */
   public static final String LOCAL_APP_ID = "com.vivo.adsdk.spkey.APP_ID";
   /**
    * Keys from here to ALLOW_SHOW_TOP_VIDEO use the intent prefix and are meant for Intent extras.
    */
   public static final String MODULE_ID = "com.vivo.adsdk.ikey.MODULE_ID";
   public static final String WEB_URL = "com.vivo.adsdk.ikey.WEB_URL";
   public static final String REQ_ID = "com.vivo.adsdk.ikey.REQ_ID";
   public static final String REMOVE_HEADER_FOOTER = "com.vivo.adsdk.ikey.REMOVE_HEADER_FOOTER";
   public static final String ALLOW_SHOW_TOP_VIDEO = "com.vivo.adsdk.ikey.ALLOW_SHOW_TOP_VIDEO";
   /**
    * Keys from here on mostly use plain lowercase or camelCase strings with no SDK prefix.
    */
   public static final String CURRENT_SPLASH_MATERIAL_CACHE = "current_splash_material_cache";
   public static final String DOWNLOAD_SPLASH_MATERIAL_CACHE = "download_splash_material_cache";
   public static final String PACKAGE_NAME = "packageName";
   public static final String EXPOSURE_AREA = "exposure_area";
   public static final String IS_VIDEO_BOX = "isVideoBox";
   public static final String LINK_SECURITY = "linkSecurity";
   public static final String GET_DESKTOP_ITEM_TYPE_APPWIDGET_LIST = "GET_DESKTOP_ITEM_TYPE_APPWIDGET_LIST";
   public static final String LAST_GET_DESKTOP_ITEM_TYPE_APPWIDGET_LIST = "LAST_GET_DESKTOP_ITEM_TYPE_APPWIDGET_LIST";
   public static final String AD_DOWNLOADBTNINFO = "ad_downloadBtnInfo";
   public static final String AD_MODEL = "ad_model";
   public static final String AD_ALLOW_SILENT_DOWNLOAD = "ad_allow_silent_download";
   public static final String DIRECT_DOWNLOAD = "direct_download";
   public static final String EVENT_REPORTING = "event_reporting";
   public static final String IMMERSIVE_DOWNLOAD_SIZE = "immersive_download_size";
   public static final String JS_SDK_URL = "jssdk_url";
   public static final String JS_SDK_VERSION = "jssdk_version";
   public static final String WHITELIST_SP_ID = "whitelist_sp_id";
   public static final String WHITELIST_FILE_UPDATE = "file_update";
   public static final String LAST_ALLOW_PLAY_VIDEO_TIME_KEY = "last_allow_play_video_time";
   public static final String LAST_PLAY_VIDEO_PROGRESS = "last_play_video_progress";
   public static final String LAST_PLAY_VIDEO_URL = "last_play_video_url";
   /**
    * Names of preference files, not keys; renaming them points reads at a different, empty file.
    */
   public static final String PLAY_VIDEO_PREF_FILENAME = "video_pref";
   public static final String ADD_DESK_TOP_PREF_FILENAME = "add_desk_top_pref";
   public static final String MIGRATE_SUCCESS = "migrate_success";
   /**
    * These keys return to the spkey prefix used for SharedPreferences entries.
    */
   public static final String LAST_CLEAR_DATA_TIME = "com.vivo.adsdk.spkey.LAST_CLEAR_DATA_TIME";
   public static final String LAST_TEMP_CLEAR_TIME = "com.vivo.adsdk.spkey.LAST_TEMP_CLEAR_TIME";
   public static final String UFSID = "com.vivo.adsdk.spkey.ufsid";
   public static final String LOCAL_VHS_CONFIG = "com.vivo.adsdk.spkey.LOCAL_VHS_CONFIG";
   public static final String LOCAL_MAC_ADDRESS = "com.vivo.adsdk.spkey.LOCAL_MAC_ADDRESS";

   /**
    * Only the constants are used, so no instance is needed, though this public constructor still
    * allows one.
    */
   public ADIDUtils() {
   }
}
