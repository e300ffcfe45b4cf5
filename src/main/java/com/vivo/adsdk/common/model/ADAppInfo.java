/*
 * Holds one app's store and download details parsed from a JSON object, together with its
 * permission list. The constructor is the only parsing path. It first keeps the whole input as
 * text in jsonStr, then copies each key into its own field through JsonParserUtil, and builds the
 * permission list through setPermissionList, so that list is filled before the constructor
 * returns. After that, the getters and setters only read or replace single fields. Changing a
 * field through a setter does not touch jsonStr, which still holds the object as it was first
 * parsed.
 */
package com.vivo.adsdk.common.model;

import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用模型。
 */
public class ADAppInfo implements Serializable {

  /**
   * Log tag used only by setPermissionList, when a permission entry fails to parse.
   */
  private static final String TAG = "ADAppInfo";

  //数据ID
  private long id;
  //名称
  private String name;

  //应用包名
  private String appPackage;
  //icon的URL
  private String iconUrl;

  //下载链接
  private String downloadUrl;
  //文件大小
  private long size;
  //版本号
  private long versionCode;

  //星级
  private float score;
  //下载量
  private String downloadCount;
  //是否显示已安装
  private int installedShow;
  //渠道ticket
  private String channelTIcket;
  //apkID
  private String apkId;
  //所属渠道
  private String channel;
  //所属包渠道
  private String packageChannel;
  //应用推广语
  private String promoteSlogan;

  //预约id
  private int appointmentId;
  //预约包名
  private String appointmentPackage;
  //加密的参数串
  private String encryptParam;
  //第三方曝光参数
  private String thirdStParam;
  //className
  private String className;

  //json字符串
  private String jsonStr;
  //权限列表
  private ArrayList<PermissionDTO> permissionList;

  //开发者
  private String developer;
  //版本号
  private String versionName;
  //隐私政策url
  private String privacyPolicyUrl;

  //应用介绍
  private String description;

  /**
   * These three display fields have no comment of their own; the constructor reads them from the
   * JSON keys of the same names, and toString leaves them out.
   */
  private String originGroundPic;
  private String videoGroundPic;
  private String bottomButtonRgb;

  /**
   * Builds the model from one app object. appJsonObj must not be null, because toString() is
   * called on it before anything else. The raw text is captured first, so getJsonStr returns the
   * input as received even if setters later change fields. The JSON key for channelTIcket is
   * spelled channelTicket, and the permissions come from the key permission.
   */
  public ADAppInfo(JSONObject appJsonObj) {
    jsonStr = appJsonObj.toString();
    id = JsonParserUtil.getLong("id", appJsonObj);
    name = JsonParserUtil.getString("name", appJsonObj);

    appPackage = JsonParserUtil.getString("appPackage", appJsonObj);
    iconUrl = JsonParserUtil.getString("iconUrl", appJsonObj);

    downloadUrl = JsonParserUtil.getString("downloadUrl", appJsonObj);
    size = JsonParserUtil.getLong("size", appJsonObj);
    versionCode = JsonParserUtil.getLong("versionCode", appJsonObj);

    // Unlike the other numeric reads, score passes an explicit 0 as a third argument to the float
    // reader.
    score = JsonParserUtil.getFloat("score", appJsonObj, 0);
    downloadCount = JsonParserUtil.getString("downloadCount", appJsonObj);
    installedShow = JsonParserUtil.getInt("installedShow", appJsonObj);
    channelTIcket = JsonParserUtil.getString("channelTicket", appJsonObj);

    apkId = JsonParserUtil.getString("apkId", appJsonObj);
    channel = JsonParserUtil.getString("channel", appJsonObj);
    packageChannel = JsonParserUtil.getString("packageChannel", appJsonObj);
    promoteSlogan = JsonParserUtil.getString("promoteSlogan", appJsonObj);

    appointmentId = JsonParserUtil.getInt("appointmentId", appJsonObj);
    appointmentPackage = JsonParserUtil.getString("appointmentPackage", appJsonObj);

    encryptParam = JsonParserUtil.getString("encryptParam", appJsonObj);
    thirdStParam = JsonParserUtil.getString("thirdStParam", appJsonObj);
    className = JsonParserUtil.getString("className", appJsonObj);

    originGroundPic = JsonParserUtil.getString("originGroundPic", appJsonObj);
    videoGroundPic = JsonParserUtil.getString("videoGroundPic", appJsonObj);
    bottomButtonRgb = JsonParserUtil.getString("bottomButtonRgb", appJsonObj);

    developer = JsonParserUtil.getString("developer", appJsonObj);
    versionName = JsonParserUtil.getString("versionName", appJsonObj);
    privacyPolicyUrl = JsonParserUtil.getString("privacyPolicyUrl", appJsonObj);
    // Goes through the setter rather than assigning directly, so this path gets the same null
    // handling and error logging; a null or empty array still leaves an empty, non-null list.
    setPermissionList(JsonParserUtil.getJSONArray("permission", appJsonObj));

    description = JsonParserUtil.getString("description", appJsonObj);
  }

  public String getApkId() {
    return apkId;
  }

  public String getAppPackage() {
    return appPackage;
  }

  public int getAppointmentId() {
    return appointmentId;
  }

  public String getAppointmentPackage() {
    return appointmentPackage;
  }

  public String getBottomButtonRgb() {
    return bottomButtonRgb;
  }

  public String getChannel() {
    return channel;
  }

  public String getChannelTIcket() {
    return channelTIcket;
  }

  public String getClassName() {
    return className;
  }

  public String getDescription() {
    return description;
  }

  public String getDeveloper() {
    return developer;
  }

  public String getDownloadCount() {
    return downloadCount;
  }

  public String getDownloadUrl() {
    return downloadUrl;
  }

  public String getEncryptParam() {
    return encryptParam;
  }

  public String getIconUrl() {
    return iconUrl;
  }

  public long getId() {
    return id;
  }

  public int getInstalledShow() {
    return installedShow;
  }

  /**
   * Text of the whole object passed to the constructor, unless it has been replaced through
   * setJsonStr.
   */
  public String getJsonStr() {
    return jsonStr;
  }

  public String getName() {
    return name;
  }

  public String getOriginGroundPic() {
    return originGroundPic;
  }

  public String getPackageChannel() {
    return packageChannel;
  }

  /**
   * Returns the stored list itself, so a caller that adds or removes entries changes this object.
   * After construction it is never null, because the constructor always runs setPermissionList and
   * that method always assigns a list.
   */
  public ArrayList<PermissionDTO> getPermissionList() {
    return permissionList;
  }

  public String getPrivacyPolicyUrl() {
    return privacyPolicyUrl;
  }

  public String getPromoteSlogan() {
    return promoteSlogan;
  }

  public float getScore() {
    return score;
  }

  public long getSize() {
    return size;
  }

  public String getThirdStParam() {
    return thirdStParam;
  }

  public long getVersionCode() {
    return versionCode;
  }

  public String getVersionName() {
    return versionName;
  }

  public String getVideoGroundPic() {
    return videoGroundPic;
  }

  public void setApkId(String apkId) {
    this.apkId = apkId;
  }

  public void setAppPackage(String appPackage) {
    this.appPackage = appPackage;
  }

  public void setAppointmentId(int appointmentId) {
    this.appointmentId = appointmentId;
  }

  public void setAppointmentPackage(String appointmentPackage) {
    this.appointmentPackage = appointmentPackage;
  }

  public void setChannel(String channel) {
    this.channel = channel;
  }

  public void setChannelTIcket(String channelTIcket) {
    this.channelTIcket = channelTIcket;
  }

  public void setClassName(String className) {
    this.className = className;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setDeveloper(String developer) {
    this.developer = developer;
  }

  public void setDownloadCount(String downloadCount) {
    this.downloadCount = downloadCount;
  }

  public void setDownloadUrl(String downloadUrl) {
    this.downloadUrl = downloadUrl;
  }

  public void setEncryptParam(String encryptParam) {
    this.encryptParam = encryptParam;
  }

  public void setIconUrl(String iconUrl) {
    this.iconUrl = iconUrl;
  }

  public void setId(long id) {
    this.id = id;
  }

  public void setInstalledShow(int installedShow) {
    this.installedShow = installedShow;
  }

  public void setJsonStr(String jsonStr) {
    this.jsonStr = jsonStr;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setOriginGroundPic(String originGroundPic) {
    this.originGroundPic = originGroundPic;
  }

  public void setPackageChannel(String packageChannel) {
    this.packageChannel = packageChannel;
  }

  /**
   * Replaces the permission list with one built from the given array, one PermissionDTO per
   * element, in order. Null or empty input yields an empty list rather than null. Example: for
   * three elements where the second is not an object, getJSONObject throws at index 1, the warning
   * is logged, and the list keeps only the first entry; the third is never read.
   */
  public void setPermissionList(JSONArray permissionListArr) {
    // Built locally and assigned only at the end, so the field is swapped in one step instead of
    // being filled in place.
    ArrayList<PermissionDTO> permissionList = new ArrayList<>();
    if (permissionListArr == null || permissionListArr.length() == 0) {
      this.permissionList = permissionList;
      return;
    }
    try {
      for (int i = 0; i < permissionListArr.length(); i++) {
        JSONObject permissionObj = permissionListArr.getJSONObject(i);
        PermissionDTO permission = new PermissionDTO(permissionObj);
        permissionList.add(permission);
      }
    } catch (JSONException e) {
      VOpenLog.w(TAG, "setPermissionList error : " + e.getMessage());
    }
    // Runs after the catch as well, so a partial list replaces the old one even when parsing
    // stopped early.
    this.permissionList = permissionList;
  }

  public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
    this.privacyPolicyUrl = privacyPolicyUrl;
  }

  public void setPromoteSlogan(String promoteSlogan) {
    this.promoteSlogan = promoteSlogan;
  }

  public void setScore(float score) {
    this.score = score;
  }

  public void setSize(long size) {
    this.size = size;
  }

  public void setThirdStParam(String thirdStParam) {
    this.thirdStParam = thirdStParam;
  }

  public void setVersionCode(long versionCode) {
    this.versionCode = versionCode;
  }

  public void setVersionName(String versionName) {
    this.versionName = versionName;
  }

  public void setVideoGroundPic(String videoGroundPic) {
    this.videoGroundPic = videoGroundPic;
  }

  /**
   * Prints the identity, download, channel and store fields. Appointment data, background
   * pictures, button colour, the permission list and the raw JSON are not printed. A null string
   * shows as null between quotes.
   */
  @Override
  public String toString() {
    return "ADAppInfo{" +
        "id=" + id +
        ", name='" + name + '\'' +
        ", appPackage='" + appPackage + '\'' +
        ", iconUrl='" + iconUrl + '\'' +
        ", downloadUrl='" + downloadUrl + '\'' +
        ", size=" + size +
        ", versionCode=" + versionCode +
        ", score=" + score +
        ", downloadCount='" + downloadCount + '\'' +
        ", installedShow=" + installedShow +
        ", channelTIcket='" + channelTIcket + '\'' +
        ", apkId='" + apkId + '\'' +
        ", channel='" + channel + '\'' +
        ", packageChannel='" + packageChannel + '\'' +
        ", promoteSlogan='" + promoteSlogan + '\'' +
        ", encryptParam='" + encryptParam + '\'' +
        ", thirdStParam='" + thirdStParam + '\'' +
        ", className='" + className + '\'' +
        ", developer='" + developer + '\'' +
        ", versionName='" + versionName + '\'' +
        ", privacyPolicyUrl='" + privacyPolicyUrl + '\'' +
        ", description='" + description + '\'' +
        '}';
  }
}
