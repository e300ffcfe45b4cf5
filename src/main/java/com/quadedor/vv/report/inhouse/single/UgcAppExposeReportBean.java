/*
 * Startup and first-play payload made of timestamps, durations, flags, resource usage and counts.
 * Most fields are primitives, so an unset one is sent as 0 or false, the same as a real zero. Only
 * the string fields stay null when unset.
 */
package com.quadedor.vv.report.inhouse.single;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UgcAppExposeReportBean {
  @SerializedName("recommend_data_from")
  public String appRecommendDataFrom;
  @SerializedName("recommend_data_immediate")
  public boolean appRecommendImmediate;
  //花费的时间
  @SerializedName("app_time")
  public long applicationTime;
  /**
   * Paired with appEnd below; both are raw longs whose unit this class does not fix.
   */
  @SerializedName("app_start")
  public long appStart;
  @SerializedName("app_end")
  public long appEnd;
  @SerializedName("app_startup_time")
  public long appStartupTime;
  @SerializedName("splash_activity_start")
  public long splashStart;
  @SerializedName("deeplink_start")
  public long deeplinkStart;
  @SerializedName("is_first_startup")
  public boolean isFirstStartup;
  @SerializedName("first_video_start_time")
  public long firstVideoStartTime;
  // privacy auth time
  @SerializedName("privacy_auth_time")
  public long privacyAuthTime;
  @SerializedName("main_activity_start")
  public long mainActivityStart;
  @SerializedName("splash_time")
  public long splashTime;
  @SerializedName("main_time")
  public long mainTime;
  @SerializedName("main_render_time")
  public long mainRenderTime;
  /**
   * Floats, so fractional usage values are kept as is.
   */
  @SerializedName("mem_usage")
  public float memUsage;
  @SerializedName("cpu_usage")
  public float cpuUsage;

  @SerializedName("dp_url")
  public String dpUrl;
  /**
   * Has no SerializedName, so the key is duration; it is a string, unlike the long time fields
   * around it.
   */
  public String duration;

  @SerializedName("is_video_play")
  public boolean isVideoPlay;
  @SerializedName("is_video_cache")
  public boolean isVideoCache;
  @SerializedName("detail_request_start")
  public long detailRequestStart;
  @SerializedName("detail_request_end")
  public long detailRequestEnd;
  @SerializedName("player_create")
  public long playerCreate;
  @SerializedName("player_start")
  public long playerStart;
  @SerializedName("feeds_request_end")
  public long feedsRequestEnd;
  /**
   * The key is feeds_request_res, and the value is a long like the start and end times around it.
   */
  @SerializedName("feeds_request_res")
  public long feedsRequesResult;
  @SerializedName("feeds_request_start")
  public long feedsRequestStart;

  @SerializedName("window_focus_change_ts")
  public long windowFocusChangeTs;

  /**
   * Free text, unlike the numeric timing fields.
   */
  @SerializedName("startup_task")
  public String startupTask;

  //SP初始化
  @SerializedName("sp_init_time")
  public long spInitTime;
  //SP NUMBER
  @SerializedName("sp_init_num")
  public int spInitNum;

  /**
   * A float even though the key reads as a count.
   */
  @SerializedName("play_video_count")
  public float playVideoCount;
  //缓存类型
  @SerializedName("cache_type")
  public int cacheType;

  // exception count
  @SerializedName("detail_exception")
  public int detailException;

  @SerializedName("play_error_code")
  public String playErrorCode;

  /**
   * The retry number and time are both floats.
   */
  @SerializedName("play_retry_num")
  public float playRetryNum;
  @SerializedName("play_retry_time")
  public float playRetryTime;

  /**
   * An int code, not a boolean like the other is_ flags here.
   */
  @SerializedName("is_cache_time")
  public int isCacheTime;
  //是否有权限弹窗
  @SerializedName("has_permission_dialog")
  public boolean hasPermissionDialog;

}
