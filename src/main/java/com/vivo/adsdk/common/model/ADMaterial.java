/*
 * Holds the description of one ad creative: image and zip URLs and names, format, video
 * parameters, colours, and entry and incentive data. Nothing here parses input; callers fill it
 * through setters and read it back through getters. The material id, title, summary, dimensions,
 * picture name, picture URL and zip name start as empty strings. The preload and incentive lists
 * start empty, and the other references start null. Setters store whatever they get, null
 * included. Format is the one field with logic: setFormat lowercases it, and isGif and isPAG
 * compare it against the GIF and PAG constants.
 */
package com.vivo.adsdk.common.model;

import android.text.TextUtils;

import com.vivo.adsdk.ads.lockscreen.IncentiveTextDataClass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ADMaterial implements Serializable {
  /* 图片素材id */
  private String mMaterialUUID = "";

  /* 图片素材名字：比如开屏图片、icon图片等等 */
  private String mMaterialTitle = "";

  /* 图片素材描述 */
  private String mMaterialSummary = "";

  /* 图片素材尺寸（长*宽）：960*640，这个必须是实际图片的尺寸，不然点击区域会有误差 */
  private String mMaterialDimensions = "";

  /* 图片名,格式：id-md5，比如：1234-qwe234qrwer3rfgr */
  private String mPicName = "";

  /* 图片类型：1表示图片，2表示压缩包，3表示图集 */
  private int mPicType;

  /* 图片url（如果是压缩包，则该字段表示压缩包的url） */
  private String mPicUrl = "";

  /* 预下载图片url list */
  private List<String> mPreloadUrls = new ArrayList<>();

  /* 图片加载优先级 */
  private int materialLevel;

  /* 压缩包url */
  private String mZipUrl;

  /* 文件是否已存在 */
  private boolean mFileExist;

  /* 压缩包名称：格式：id-md5.zip */
  private String mZipName = "";

  /**
   * 素材的文件格式：GIF：见static final String GIF定义，PAG：见static final String PAG定义
   */
  private String mFormat;

  /**
   * 视频参数
   */
  private String searchColor;

  private String sightColor;

  private String bitrate;

  /**
   * Kept separately from durationMS. Neither setter derives one value from the other, so each must
   * be set on its own.
   */
  private int duration;

  private int durationMS;

  private int height;

  private int width;

  private int videoAttribution;

  private int playType;

  private long size;

  private String sightButtonText;

  /* 是否为视频 */
  private boolean videoFlag = false;

  /* 视频贴片是否为图片 */
  private boolean previewImageFlag;

  /* 长图的背景颜色 */
  private String mBackgroundColor;

  private String statusBarColor;

  private long mADID;

  private String entryRankDeepLink;

  private String entryRankH5Link;

  private String entryHotTextUrl;

  /**
   * Both incentive lists start empty, but their setters accept null, so readers can't assume a
   * non-null list once a setter has run.
   */
  private List<String> incentiveIconList = new ArrayList<>();

  private List<IncentiveTextDataClass> incentiveTextDataClasses = new ArrayList<>();

  private String subFlag;

  /**
   * Unlike mPreloadUrls, this list has no initializer and stays null until setZipUrls is called.
   * It is separate from the single mZipUrl.
   */
  private List<String> zipUrls;

  /* 图片格式：gif */
  public static final String GIF = "gif";

  /* 图片格式：pag */
  public static final String PAG = "pag";

  /**
   * A null or empty format returns false without throwing, because TextUtils.isEmpty is checked
   * before equalsIgnoreCase. Otherwise the result is true only when the format equals gif.
   */
  public boolean isGif() {
    return !TextUtils.isEmpty(mFormat) && mFormat.equalsIgnoreCase(GIF);
  }

  /**
   * Same test against the PAG constant. mFormat holds one value, so isGif and isPAG are never both
   * true.
   */
  public boolean isPAG() {
    return !TextUtils.isEmpty(mFormat) && mFormat.equalsIgnoreCase(PAG);
  }

  public String getBitrate() {
    return bitrate;
  }

  public int getDuration() {
    return duration;
  }

  public int getDurationMS() {
    return durationMS;
  }

  public int getHeight() {
    return height;
  }

  public int getWidth() {
    return width;
  }

  public int getVideoAttribution() {
    return videoAttribution;
  }

  public long getSize() {
    return size;
  }

  public void setBitrate(String bit_rate) {
    this.bitrate = bit_rate;
  }

  public void setDuration(int duration) {
    this.duration = duration;
  }

  public void setDurationMS(int durationMS) {
    this.durationMS = durationMS;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public void setVideoAttribution(int videoAttribution) {
    this.videoAttribution = videoAttribution;
  }

  public void setSize(long size) {
    this.size = size;
  }

  public String getSightButtonText() {
    return sightButtonText;
  }

  public void setSightButtonText(String sightButtonText) {
    this.sightButtonText = sightButtonText;
  }

  public int getPlayType() {
    return playType;
  }

  public void setPlayType(int playType) {
    this.playType = playType;
  }

  public void setSearchColor(String search_color) {
    this.searchColor = search_color;
  }

  public void setSightColor(String sight_color) {
    this.sightColor = sight_color;
  }

  public String getSearchColor() {
    return this.searchColor;
  }

  public String getSightColor() {
    return this.sightColor;
  }

  public long getADID() {
    return mADID;
  }

  public void setADID(long ADID) {
    mADID = ADID;
  }

  public String getMaterialUUID() {
    return mMaterialUUID;
  }

  public void setMaterialUUID(String materialUUID) {
    mMaterialUUID = materialUUID;
  }

  public String getMaterialTitle() {
    return mMaterialTitle;
  }

  public void setMaterialTitle(String materialTitle) {
    mMaterialTitle = materialTitle;
  }

  public String getMaterialSummary() {
    return mMaterialSummary;
  }

  public void setMaterialSummary(String materialSummary) {
    mMaterialSummary = materialSummary;
  }

  public String getMaterialDimensions() {
    return mMaterialDimensions;
  }

  public void setMaterialDimensions(String materialDimensions) {
    mMaterialDimensions = materialDimensions;
  }

  public String getPicName() {
    return mPicName;
  }

  public void setPicName(String picName) {
    mPicName = picName;
  }

  public int getPicType() {
    return mPicType;
  }

  public void setPicType(int picType) {
    mPicType = picType;
  }

  public String getPicUrl() {
    return mPicUrl;
  }

  public void setPicUrl(String picURL) {
    mPicUrl = picURL;
  }

  /**
   * Stores the caller's list itself, so later changes made by the caller show up here. Passing
   * null replaces the initial empty list with null.
   */
  public void setPreloadUrls(List<String> preloadUrls) {
    mPreloadUrls = preloadUrls;
  }

  public List<String> getPreloadUrls() {
    return mPreloadUrls;
  }

  public void setMaterialLevel(int level) {
    materialLevel = level;
  }

  public int getMaterialLevel() {
    return materialLevel;
  }

  public String getZipUrl() {
    return mZipUrl;
  }

  public void setZipUrl(String url) {
    mZipUrl = url;
  }

  public boolean getFileExist() {
    return mFileExist;
  }

  public void setFileExist(boolean fileExist) {
    mFileExist = fileExist;
  }

  public String getZipName() {
    return mZipName;
  }

  public void setZipName(String ZipName) {
    mZipName = ZipName;
  }

  /**
   * Lowercases any non-empty value before storing it, so setFormat("PAG") makes getFormat return
   * pag. Null and empty strings are stored as given.
   */
  public void setFormat(String format) {
    //统一转为小写
    if (!TextUtils.isEmpty(format)) {
      format = format.toLowerCase();
    }
    mFormat = format;
  }

  public String getFormat() {
    return mFormat;
  }

  /**
   * 是否为视频素材
   */
  public boolean isVideo() {
    return getVideoFlag();
  }

  public boolean getVideoFlag() {
    return videoFlag;
  }

  /**
   * The only way to change what isVideo reports.
   */
  public void setVideoFlag(boolean videoFlag) {
    this.videoFlag = videoFlag;
  }

  public void setBackgroundColor(String backgroundColor) {
    mBackgroundColor = backgroundColor;
  }

  public String getBackgroundColor() {
    return mBackgroundColor;
  }

  public String getStatusBarColor() {
    return statusBarColor;
  }

  public void setStatusBarColor(String statusBarColor) {
    this.statusBarColor = statusBarColor;
  }

  public boolean getPreviewImageFlag() {
    return previewImageFlag;
  }

  public void setPreviewImageFlag(boolean imageFlag) {
    this.previewImageFlag = imageFlag;
  }

  public void setEntryRankDeepLink(String entryRankDeepLink) {
    this.entryRankDeepLink = entryRankDeepLink;
  }

  public String getEntryRankDeepLink() {
    return entryRankDeepLink;
  }

  public void setEntryRankH5Link(String entryRankH5Link) {
    this.entryRankH5Link = entryRankH5Link;
  }

  public String getEntryRankH5Link() {
    return entryRankH5Link;
  }

  public void setEntryHotTextUrl(String entryHotTextUrl) {
    this.entryHotTextUrl = entryHotTextUrl;
  }

  public String getEntryHotTextUrl() {
    return entryHotTextUrl;
  }

  public void setIncentiveIconList(List<String> incentiveIconList) {
    this.incentiveIconList = incentiveIconList;
  }

  public List<String> getIncentiveIconList() {
    return this.incentiveIconList;
  }

  public void setIncentiveTextDataClasses(List<IncentiveTextDataClass> incentiveTextDataClasses) {
    this.incentiveTextDataClasses = incentiveTextDataClasses;
  }

  public List<IncentiveTextDataClass> getIncentiveTextDataClasses() {
    return this.incentiveTextDataClasses;
  }

  public void setSubFlag(String subFlag) {
    this.subFlag = subFlag;
  }

  public String getSubFlag() {
    return subFlag;
  }

  public List<String> getZipUrls() {
    return zipUrls;
  }

  public void setZipUrls(List<String> zipUrls) {
    this.zipUrls = zipUrls;
  }

  /**
   * Prints the id, title, summary, dimensions, picture, preload, level, file-exists and format
   * fields, plus playType and duration. Video sizes, colours, links, incentive data and zip fields
   * are left out.
   */
  @Override
  public String toString() {
    return "ADMaterial{" +
        "mMaterialUUID='" + mMaterialUUID + '\'' +
        ", mMaterialTitle='" + mMaterialTitle + '\'' +
        ", mMaterialSummary='" + mMaterialSummary + '\'' +
        ", mMaterialDimensions='" + mMaterialDimensions + '\'' +
        ", mPicName='" + mPicName + '\'' +
        ", mPicType=" + mPicType +
        ", mPicUrl='" + mPicUrl + '\'' +
        ", mPreloadUrls=" + mPreloadUrls +
        ", materialLevel=" + materialLevel +
        ", mFileExist=" + mFileExist +
        ", mFormat='" + mFormat + '\'' +
        ", playType=" + playType +
        ", duration=" + duration +
        '}';
  }
}
