/*
 * Holds one feed ad's data, filled through setters, and derives display and tracking values from
 * it. Getters that reach into the nested material, app info or deeplink objects return "" or -1
 * when those objects are null. The monitor URL list is filtered into separate click, expose and
 * load lists. Each of the three report flags is paired with a timestamp: a caller checks
 * isXEventReported before sending an event and calls setXEventReported afterwards, and a flag
 * stops counting one minute after it was set.
 */
package com.vivo.base_library.beans;

import com.vivo.adsdk.common.model.ADDeepLink;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.base_library.beans.interfaces.FlowAdReporterSupport;
import com.vivo.base_library.utils.LogUtils2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FlowAdInfo implements FlowAdReporterSupport {
   public static final int AD_DEEPLINK = 2;
   public static final int AD_STYLE_URL = 1;
   private static final String TAG = "FlowAdInfo";
   private ADModel mADModel;
   private AdAppInfo mAdAppInfo;
   private ADDeepLink mAdDeeplinkInfo;
   private AdMaterial mAdMaterial;
   private int mAdPosition;
   private int mAdStyle;
   private String mAdText;
   /**
    * The back button name and back URL are package-private, so code in this package can read or
    * change them without the setters.
    */
   String mBackBtnName;
   String mBackUrl;
   private boolean mClickEventReported;
   private List<AdDislikeType> mDislikeTypes;
   private boolean mExposeEventReported;
   private int mFileFlag;
   private int mFrom;
   /**
    * These times are set only by the matching setXEventReported calls and stay 0 until then. With
    * a value of 0, now minus 0 exceeds 60000, so the isXEventReported check returns false before
    * the first set.
    */
   private long mLastClickTime;
   private long mLastExposeTime;
   private long mLastLoadTime;
   private String mLinkUrl;
   private boolean mLoadEventReported;
   private List<MonitorUrl> mMonitorUrlList;
   private int mPage;
   private String mPositionId;
   private String mTargetTimes;
   private String mToken;
   private String mUUId;

   public ADModel getADModel() {
      return this.mADModel;
   }

   public int getAdPosition() {
      return this.mAdPosition;
   }

   public int getAdStyle() {
      return this.mAdStyle;
   }

   public String getAdText() {
      return this.mAdText;
   }

   public long getAppId() {
      // -1 marks a missing app info, not an id from the app info.
      return this.mAdAppInfo == null ? -1L : this.mAdAppInfo.getAppId();
   }

   public String getAppName() {
      return this.mAdAppInfo == null ? "" : this.mAdAppInfo.getAppName();
   }

   public String getAppPackage() {
      return this.mAdAppInfo == null ? "" : this.mAdAppInfo.getPackage();
   }

   public String getBackBtnName() {
      return this.mBackBtnName;
   }

   public String getBackUrl() {
      return this.mBackUrl;
   }

   /**
    * Builds a new list on each call, empty when no monitor list is set. Each element is called
    * directly, so the stored list must not contain null entries.
    */
   public List<MonitorUrl> getClick() {
      ArrayList<MonitorUrl> urls = new ArrayList<>();
      if (this.mMonitorUrlList == null) {
         return urls;
      } else {
         Iterator<MonitorUrl> iterator = this.mMonitorUrlList.iterator();

         while(iterator.hasNext()) {
            MonitorUrl url = iterator.next();
            if (url.isClickUrl()) {
               urls.add(url);
            }
         }

         return urls;
      }
   }

   public String getContent() {
      return this.mAdMaterial != null ? this.mAdMaterial.getContent() : "";
   }

   public String getDeeplink() {
      return this.mAdDeeplinkInfo == null ? "" : this.mAdDeeplinkInfo.getUrl();
   }

   public List<AdDislikeType> getDislikeTypes() {
      // Returns the stored list itself, which may be null if setDislikeTypes was never called.
      return this.mDislikeTypes;
   }

   public String getEncryptParam() {
      return this.mAdAppInfo == null ? "" : this.mAdAppInfo.getEncryptParam();
   }

   /**
    * Works the same way as getClick, but keeps the URLs whose isExposeUrl returns true.
    */
   public List<MonitorUrl> getExpose() {
      ArrayList<MonitorUrl> urls = new ArrayList<>();
      if (this.mMonitorUrlList == null) {
         return urls;
      } else {
         Iterator<MonitorUrl> iterator = this.mMonitorUrlList.iterator();

         while(iterator.hasNext()) {
            MonitorUrl url = iterator.next();
            if (url.isExposeUrl()) {
               urls.add(url);
            }
         }

         return urls;
      }
   }

   public int getFileFlag() {
      return this.mFileFlag;
   }

   public int getFrom() {
      return this.mFrom;
   }

   public String getImageUrl() {
      return this.mAdMaterial != null ? this.mAdMaterial.getFileUrl() : "";
   }

   public String getLinkUrl() {
      return this.mLinkUrl;
   }

   /**
    * Works the same way as getClick, but keeps the URLs whose isLoadingUrl returns true.
    */
   public List<MonitorUrl> getLoad() {
      ArrayList<MonitorUrl> urls = new ArrayList<>();
      if (this.mMonitorUrlList == null) {
         return urls;
      } else {
         Iterator<MonitorUrl> iterator = this.mMonitorUrlList.iterator();

         while(iterator.hasNext()) {
            MonitorUrl url = iterator.next();
            if (url.isLoadingUrl()) {
               urls.add(url);
            }
         }

         return urls;
      }
   }

   public String getMaterialId() {
      return this.mAdMaterial != null ? this.mAdMaterial.getUUId() : "";
   }

   public String getMaterialScale() {
      return this.mAdMaterial != null ? this.mAdMaterial.getScale() : "";
   }

   public List<MonitorUrl> getMonitorUrlList() {
      return this.mMonitorUrlList;
   }

   public int getPage() {
      return this.mPage;
   }

   public String getPositionId() {
      return this.mPositionId;
   }

   public String getTargetTimes() {
      return this.mTargetTimes;
   }

   public String getThirdStParam() {
      return this.mAdAppInfo == null ? "" : this.mAdAppInfo.getThirdStParam();
   }

   public String getTitle() {
      return this.mAdMaterial != null ? this.mAdMaterial.getTitle() : "";
   }

   public String getToken() {
      return this.mToken;
   }

   public String getUUId() {
      return this.mUUId;
   }

   // 超过一分钟视为未上报，允许再次上报
   public boolean isClickEventReported() {
      // Example: with the flag set at time t, the check returns the stored flag up to t+60000 ms
      // and false from t+60001 ms on, which allows the event to be reported again.
      if (System.currentTimeMillis() - this.mLastClickTime > 60000L) {
         LogUtils2.debug("FlowAdInfo", "isClickEventReported, report again, mLastClickTime=" + this.mLastClickTime);
         return false;
      } else {
         return this.mClickEventReported;
      }
   }

   public boolean isExposeEventReported() {
      // Uses the same one-minute window as isClickEventReported, based on the time
      // setExposeEventReported was last called.
      if (System.currentTimeMillis() - this.mLastExposeTime > 60000L) {
         LogUtils2.debug("FlowAdInfo", "isExposeEventReported, report again, mLastExposeTime=" + this.mLastExposeTime);
         return false;
      } else {
         return this.mExposeEventReported;
      }
   }

   public boolean isLoadEventReported() {
      // Uses the same one-minute window, based on the time setLoadEventReported was last called.
      if (System.currentTimeMillis() - this.mLastLoadTime > 60000L) {
         LogUtils2.debug("FlowAdInfo", "isLoadEventReported, report again, mLastLoadTime=" + this.mLastLoadTime);
         return false;
      } else {
         return this.mLoadEventReported;
      }
   }

   public void setADModel(ADModel adModel) {
      this.mADModel = adModel;
   }

   public void setAdAppInfo(AdAppInfo adAppInfo) {
      this.mAdAppInfo = adAppInfo;
   }

   public void setAdDeeplinkInfo(ADDeepLink adDeeplinkInfo) {
      this.mAdDeeplinkInfo = adDeeplinkInfo;
   }

   public void setAdMaterial(AdMaterial adMaterial) {
      this.mAdMaterial = adMaterial;
   }

   public void setAdPosition(int adPosition) {
      this.mAdPosition = adPosition;
   }

   public void setAdStyle(int adStyle) {
      this.mAdStyle = adStyle;
   }

   public void setAdText(String adText) {
      this.mAdText = adText;
   }

   public void setBackBtnName(String backBtnName) {
      this.mBackBtnName = backBtnName;
   }

   public void setBackUrl(String backUrl) {
      this.mBackUrl = backUrl;
   }

   public void setClickEventReported(boolean clickEventReported) {
      // The timestamp is refreshed on every call, even when the passed value is false.
      this.mLastClickTime = System.currentTimeMillis();
      this.mClickEventReported = clickEventReported;
   }

   public void setDislikeTypes(List<AdDislikeType> dislikeTypes) {
      this.mDislikeTypes = dislikeTypes;
   }

   public void setExposeEventReported(boolean exposeEventReported) {
      // The timestamp is refreshed before the flag is stored, whatever the flag's value.
      this.mLastExposeTime = System.currentTimeMillis();
      this.mExposeEventReported = exposeEventReported;
   }

   public void setFileFlag(int fileFlag) {
      this.mFileFlag = fileFlag;
   }

   public void setFrom(int from) {
      this.mFrom = from;
   }

   public void setLinkUrl(String linkUrl) {
      this.mLinkUrl = linkUrl;
   }

   public void setLoadEventReported(boolean loadEventReported) {
      // The timestamp is refreshed on every call, which restarts the one-minute window for load
      // events.
      this.mLastLoadTime = System.currentTimeMillis();
      this.mLoadEventReported = loadEventReported;
   }

   public void setMonitorUrlList(List<MonitorUrl> monitorUrlList) {
      this.mMonitorUrlList = monitorUrlList;
   }

   public void setPage(int page) {
      this.mPage = page;
   }

   public void setPositionId(String positionId) {
      this.mPositionId = positionId;
   }

   public void setTargetTimes(String targetTimes) {
      this.mTargetTimes = targetTimes;
   }

   public void setToken(String token) {
      this.mToken = token;
   }

   public void setUUId(String uuid) {
      this.mUUId = uuid;
   }

   public String toShortString() {
      // The title goes through getTitle, so an ad without material shows an empty title rather
      // than null.
      return "FlowAdInfo{mUUId='" + this.mUUId + "'getTitle='" + this.getTitle() + "'}";
   }

   public String toString() {
      // Nested objects are printed through their own toString, and unset fields print as "null".
      return "FlowAdInfo" + "uuid: " + this.mUUId + ";page: " + this.mPage + ";position: " + this.mAdPosition + ";positionId: " + this.mPositionId + ";adStyle: " + this.mAdStyle + ";fileFlag: " + this.mFileFlag + ";token: " + this.mToken + ";material: " + this.mAdMaterial + ";appInfo: " + this.mAdAppInfo + ";deeplink: " + this.mAdDeeplinkInfo;
   }
}
