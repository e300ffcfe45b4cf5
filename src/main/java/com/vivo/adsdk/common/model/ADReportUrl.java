/*
 * Describes one report URL together with its delivery state: level, type, timestamp, whether it
 * has been reported, and how many retries were made. It also carries touch coordinates, ad
 * identifiers, a dislike reason, a scene code and an SDK type. It can be filled in three ways: the
 * no-argument constructor, the constructors that take level, type, URL and timestamp, or
 * jsonToReportUrl on an existing object. The row id is set only through setReportUrlRowID and
 * stays 0 otherwise.
 */
package com.vivo.adsdk.common.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 广告上报链接
 */
public class ADReportUrl implements Serializable {

  /** 广告位场景：默认 */
  public static final int MONITOR_SCENE_DEFAULT = 0;
  /** 广告位场景：桌面tv */
  public static final int MONITOR_SCENE_TOPVIEW = 1;
  /** 广告位场景：资讯流 */
  public static final int MONITOR_SCENE_INFOSTREAM = 2;
  /** 广告位场景：开屏1 */
  public static final int MONITOR_SCENE_SPLASH_ONE = 3;
  /** 广告位场景：开屏2 */
  public static final int MONITOR_SCENE_SPLASH_TWO = 4;

  /** sql表中的行号 */
  private int mReportUrlRowID = 0;

  /* 上报类型 */
  private int mType;
  /* 上报级别 */
  private int mLevel;
  /* 上报URL */
  private String mUrl;

  /** 上报时间戳 */
  private long mTimestamp;
  /** 是否已经上报 */
  private int mReportFlag;
  /** 上报的重试次数 */
  private int mRetryTime;
  /** 点击X轴的坐标*/
  private float mTouchX = -1;
  /** 点击Y轴的坐标*/
  private float mTouchY = -1;

  private String adUuid;
  private String adMuuid;
  private String materialId;
  private String subPuuid;

  private String topViewPart;
  private String vf;
  private String adToken;
  private String vd;

  // 不喜欢理由
  private String dislike = "";

  // 广告位场景，取值见 MONITOR_SCENE_*
  private int mScene = MONITOR_SCENE_DEFAULT;

  // SDK类型
  private int mSdkTpe = 0;

  private int vg;
  private int ve;
  private int vx;

  /**
   * Leaves level, type and report flag at 0 and the ad id strings null. The url starts as an empty
   * string rather than null.
   */
  public ADReportUrl() {
    this.mUrl = "";
    this.mTimestamp = 0;
    this.mRetryTime = 0;
    this.mTouchX = -1f;
    this.mTouchY = -1f;
    this.dislike = "";
    this.mScene = MONITOR_SCENE_DEFAULT;
    this.mSdkTpe = 0;
    this.vx = 0;
    this.ve = 0;
    this.vg = 0;
  }

  /**
   * Shorthand for a new entry that has not been sent yet: it delegates with reportFlag 0 and
   * retryTime 0.
   */
  public ADReportUrl(int level, int type, String url, long timestamp) {
    this(level, type, url, timestamp, 0, 0);
  }

  /**
   * ADReportUrl对象构造方法
   *
   * @param level      上报级别
   * @param type       上报类型
   * @param url        上报地址
   * @param timestamp  上报时间戳
   * @param reportFlag 是否已经上报
   * @param retryTime  上报的重试次数
   */
  public ADReportUrl(int level, int type, String url, long timestamp, int reportFlag, int retryTime) {
    // Repeats the field defaults, so every constructor path leaves both touch values at -1,
    // dislike empty and scene at MONITOR_SCENE_DEFAULT.
    this.mTouchX = -1f;
    this.mTouchY = -1f;
    this.dislike = "";
    this.mScene = MONITOR_SCENE_DEFAULT;
    this.mSdkTpe = 0;
    this.vx = 0;
    this.ve = 0;
    this.vg = 0;
    this.mLevel = level;
    this.mType = type;
    this.mUrl = url;
    this.mTimestamp = timestamp;
    this.mReportFlag = reportFlag;
    this.mRetryTime = retryTime;
  }

  public int getReportUrlRowID() {
    return mReportUrlRowID;
  }

  public void setReportUrlRowID(int reportUrlRowID) {
    this.mReportUrlRowID = reportUrlRowID;
  }

  public int getType() {
    return mType;
  }

  public void setType(int type) {
    mType = type;
  }

  public int getLevel() {
    return mLevel;
  }

  public void setLevel(int level) {
    mLevel = level;
  }

  public String getUrl() {
    return mUrl;
  }

  public void setUrl(String url) {
    mUrl = url;
  }

  public long getTimestamp() {
    return mTimestamp;
  }

  public void setTimestamp(long timestamp) {
    mTimestamp = timestamp;
  }

  public int getReportFlag() {
    return mReportFlag;
  }

  public void setReportFlag(int reportFlag) {
    this.mReportFlag = reportFlag;
  }

  /**
   * Retry count as set by a constructor, jsonToReportUrl or this setter; nothing in this class
   * increments it.
   */
  public int getRetryTime() {
    return mRetryTime;
  }

  public void setRetryTime(int retryTime) {
    this.mRetryTime = retryTime;
  }

  public float getTouchX() {
    return mTouchX;
  }

  public void setTouchX(float touchX) {
    this.mTouchX = touchX;
  }

  public float getTouchY() {
    return mTouchY;
  }

  public void setTouchY(float touchY) {
    this.mTouchY = touchY;
  }

  public String getAdUuid() {
    return adUuid;
  }

  public void setAdUuid(String adUuid) {
    this.adUuid = adUuid;
  }

  public String getAdMuuid() {
    return adMuuid;
  }

  public void setAdMuuid(String adMuuid) {
    this.adMuuid = adMuuid;
  }

  public String getMaterialId() {
    return materialId;
  }

  public void setMaterialId(String materialId) {
    this.materialId = materialId;
  }

  public String getSubPuuid() {
    return subPuuid;
  }

  public void setSubPuuid(String subPuuid) {
    this.subPuuid = subPuuid;
  }

  public String getTopViewPart() {
    return topViewPart;
  }

  public void setTopViewPart(String topViewPart) {
    this.topViewPart = topViewPart;
  }

  public String getVf() {
    return vf;
  }

  public void setVf(String vf) {
    this.vf = vf;
  }

  public String getAdToken() {
    return adToken;
  }

  public void setAdToken(String adToken) {
    this.adToken = adToken;
  }

  public String getVd() {
    return vd;
  }

  public void setVd(String vd) {
    this.vd = vd;
  }

  public String getDislike() {
    return dislike;
  }

  public void setDislike(String dislike) {
    this.dislike = dislike;
  }

  public int getScene() {
    return mScene;
  }

  public void setScene(int scene) {
    this.mScene = scene;
  }

  public int getSdkTpe() {
    return mSdkTpe;
  }

  public void setSdkTpe(int sdkTpe) {
    this.mSdkTpe = sdkTpe;
  }

  public int getVg() {
    return vg;
  }

  public void setVg(int vg) {
    this.vg = vg;
  }

  public int getVx() {
    return vx;
  }

  public void setVx(int vx) {
    this.vx = vx;
  }

  public int getVe() {
    return ve;
  }

  public void setVe(int ve) {
    this.ve = ve;
  }

  /**
   * Overwrites type, level, url, scene and SDK type from the JSON object, and puts report flag,
   * retry count and timestamp back to 0. Touch coordinates, row id, ad ids, adToken, topViewPart,
   * dislike, vf, vd, vg, ve and vx keep their current values. Example: {type:1, level:2, url:u,
   * scene:3} sets mScene to 3, which is MONITOR_SCENE_SPLASH_ONE.
   */
  public void jsonToReportUrl(JSONObject obj) {
    this.mType = JsonParserUtil.getInt("type", obj);
    this.mLevel = JsonParserUtil.getInt("level", obj);
    this.mUrl = JsonParserUtil.getString("url", obj);
    this.mScene = JsonParserUtil.getInt("scene", obj, 0);
    // The JSON key is sdkType while the field is mSdkTpe; like scene, this read passes 0 as a
    // third argument.
    this.mSdkTpe = JsonParserUtil.getInt("sdkType", obj, 0);
    this.mReportFlag = 0;
    this.mRetryTime = 0;
    this.mTimestamp = 0;
  }
}
