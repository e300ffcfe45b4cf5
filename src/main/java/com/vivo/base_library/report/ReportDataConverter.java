/*
 * Holds one lazily created, stateless instance of helpers that turn wallpaper, video-feed,
 * collection and ad objects into behavior-report field values: ids, content-type codes, page
 * codes, collection ids and states, and whole Bundles. Most methods map their input onto fixed
 * codes and return a fallback such as "", 0, -1 or -100 on null or empty input, so every field
 * gets a value. getReportDataBundle builds its Bundle from getCompState and getWpContentType.
 * Multi-id fields are joined with "|". converterToPage reaches its results through
 * changeSourceToPage.
 */
package com.vivo.base_library.report;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnInfo;
import com.vivo.adsdk.ads.lockscreen.CacheLockScreenQueryData;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.base_library.beans.ImageDetailInfo;
import com.vivo.base_library.beans.ScreenImg;
import com.vivo.base_library.beans.subscription.CollectionBean;
import com.vivo.base_library.collection.CollectionDbHelper;
import com.vivo.base_library.collection.SaveImageHelperKt;
import com.vivo.base_library.okhttp.WallpaperTag;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.service_module.ad.parcelable.AdInfo;

import java.util.List;
import java.util.Map;
import java.util.Set;

import functions.BooleanProvider;
import functions.EntryConverter;

public class ReportDataConverter {
  /**
   * Volatile so that the double-checked locking in getInstance hands other threads a fully
   * constructed instance.
   */
  private static volatile ReportDataConverter _sInstance;
  private static String TAG = "ReportDataConverter";

  private ReportDataConverter() { }

  /**
   * The unlocked check skips synchronization once the instance exists. The second check inside the
   * lock stops two threads that both saw null from each creating one.
   */
  public static ReportDataConverter getInstance() {
    if (_sInstance == null) {
      synchronized (ReportDataConverter.class) {
        if (_sInstance == null) {
          _sInstance = new ReportDataConverter();
        }
      }
    }
    return _sInstance;
  }

  //wpid	string	壁纸id
  public String getWpId(BaseWallpaperInfo info) {
    // Null info yields an empty id rather than null. Short-video wallpapers report getThirdId and
    // all others report getImageId.
    if (info == null) {
      return "";
    }
    if (info.isShortVideoWallpaper()) {
      return info.getThirdId();
    } else {
      return info.getImageId();
    }
  }

  //wpid	string
  public String getWpId(UgcSdkDoubleColumnInfo info) {
    // Returns "" when info or onlineVideo is null, and, for non-video items, when imgFlowBO is
    // null. Video items report the video id and the rest report imgLibraryId.
    if (info != null) {
      OnlineVideo onlineVideo = info.onlineVideo;
      if (onlineVideo != null) {
        // itemType 0 为视频条目
        if (info.itemType == 0) {
          return onlineVideo.getVideoId();
        }
        Videos.ImgFlowBO imgFlowBO = onlineVideo.imgFlowBO;
        if (imgFlowBO == null) {
          return "";
        }
        return imgFlowBO.imgLibraryId;
      }
    }
    return "";
  }

  // 用 "|" 拼接各条目转换出的非空id
  public <K, V> String getReportIds(Set<Map.Entry<K, V>> entries, @NonNull EntryConverter<Map.Entry<K, V>, String> converter) {
    // A null or empty set gives "". Null or empty converted ids are skipped and leave no
    // separator, because "|" is added only after text is already present; e.g. "a", "", "b" gives
    // "a|b".
    if (entries != null && !entries.isEmpty()) {
      StringBuilder idBuilder = new StringBuilder();
      for (Map.Entry<K, V> entry : entries) {
        String id = (String) converter.convert(entry);
        if (!TextUtils.isEmpty(id)) {
          if (idBuilder.length() > 0) {
            idBuilder.append("|");
          }
          idBuilder.append(id);
        }
      }
      return idBuilder.toString();
    }
    return "";
  }

  // 用 "|" 拼接各条目转换出的非空id
  public <F> String getReportIds(List<F> items, @NonNull EntryConverter<F, String> converter) {
    // Same joining rule as the Set overload, applied in list order.
    if (ListUtils.isEmpty(items)) {
      return "";
    }
    StringBuilder idBuilder = new StringBuilder();
    for (F item : items) {
      String id = (String) converter.convert(item);
      if (!TextUtils.isEmpty(id)) {
        if (idBuilder.length() > 0) {
          idBuilder.append("|");
        }
        idBuilder.append(id);
      }
    }
    return idBuilder.toString();
  }

  //page_position	int	壁纸来源页面  当前壁纸来源页面
  public String getPage(String defaultPage, String page) {
    // Falls back to defaultPage when page is null or empty.
    return TextUtils.isEmpty(page) ? defaultPage : page;
  }

  //comp_id	int	杂志合辑ID
  public int getCompId(CollectionBean collectionBean, boolean isDefault) {
    // With no collection, isDefault picks 0 and otherwise -1.
    return collectionBean != null ? collectionBean.getId() : (isDefault ? 0 : -1);
  }

  public CollectionBean getCollectionBean(BaseWallpaperInfo info) {
    if (info != null && info.getCollectionBean() != null) {
      return info.getCollectionBean();
    }
    return null;
  }

  //comp_state	int	杂志合辑状态  订阅 1 取消订阅 2
  public int getCompState(int compId, int oldState) {
    // Ids 10 through 13 force -1 whatever oldState is; every other id passes oldState through
    // unchanged.
    if (compId == 10 || compId == 11
        || compId == 12 || compId == 13) {
      return -1;
    }
    return oldState;
  }

  //comp_state	int
  public int getCompState(boolean isSubscribed) {
    return isSubscribed ? 1 : 2;
  }

  //comp_state	int
  public int getCompState(Context context, int compId, String screenImgId) {
    // groupId stays "" when screenImgId is empty or no group id is found, and the subscription
    // lookup still runs with that empty group. Its boolean becomes 1 or 2 through
    // getCompState(boolean).
    String groupId = "";
    if (!TextUtils.isEmpty(screenImgId)) {
      ScreenImg screenImg = SaveImageHelperKt.getScreenImgById(screenImgId);
      if (screenImg != null && screenImg.getGroupId() != null) {
        groupId = screenImg.getGroupId();
      }
    }
    boolean isSubscribe = CollectionDbHelper.instance.isSubscribed(context, compId, screenImgId, groupId);
    return getCompState(isSubscribe);
  }

  //wpcontent_type	int	内容类型
  public int getWpContentType(int style, String groupId) {
    // Delegates with isCollection false; a non-empty groupId then counts as lock-checked.
    return getWpContentType(style, groupId, false);
  }

  //wpcontent_type	int	内容类型
  public int getWpContentType(int style, boolean isLockChecked, boolean isCollection) {
    // Styles 1 and 5 give 1 when lock-checked, otherwise 6 for collections or 0. Style 3 gives 6
    // or 5 depending on isCollection, and any other style gives 0. For example, style 5 with no
    // lock and a collection gives 6.
    if (style != 1 && style != 5) {
      if (style == 3) {
        return isCollection ? 6 : 5;
      }
      return 0;
    }

    if (isLockChecked) {
      return 1;
    } else {
      return isCollection ? 6 : 0;
    }
  }

  //wpcontent_type	int	内容类型
  public int getWpContentType(int style, String groupId, boolean isCollection) {
    return getWpContentType(style, !TextUtils.isEmpty(groupId), isCollection);
  }

  //wpcontent_type	int
  public int getWpContentType(ImageDetailInfo info) {
    if (info == null) {
      return 0;
    }
    // A group flag or a non-empty group id gives 1 before collections are considered, so only
    // ungrouped items can report 6 or 0.
    if (!info.isGroup() && TextUtils.isEmpty(info.getGroupId())) {
      return info.isCollectionWallpaper() ? 6 : 0;
    }
    return 1;
  }

  //wpcontent_type  int
  public int getWpContentType(UgcSdkDoubleColumnInfo info) {
    if (info == null) {
      return 0;
    }
    // itemType 0 为视频条目
    if (info.itemType == 0) {
      return 2;
    }
    // Non-video items report 1 only when the image flow has a non-empty group id. A missing
    // onlineVideo or imgFlowBO falls through to 0.
    if (info.onlineVideo != null
        && info.onlineVideo.imgFlowBO != null
        && !TextUtils.isEmpty(info.onlineVideo.imgFlowBO.imgGroupId)) {
      return 1;
    }
    return 0;
  }

  //wpcontent_type  int
  public int getWpContentType(BaseWallpaperInfo info) {
    if (info == null) {
      return 0;
    }
    // Checks run in priority order: local 5, ad (1 for an ad group, else 0), short or regular
    // video 2, collection 6, then dataType. So an ad that is also a video reports 0 or 1, never 2.
    if (info.isLocalWallpaper()) {
      return 5;
    }
    if (info.isAdWallpaper()) {
      return info.isAdGroupWallpaper() ? 1 : 0;
    }
    if (info.isShortVideoWallpaper() || info.isVideoWallpaper()) {
      return 2;
    }
    if (info.isLocalWallpaper()) {
      return 5;
    }
    if (info.isCollectionWallpaper()) {
      return 6;
    }
    LogUtils2.info(TAG, "getWpContentType: " + info.dataType + " isgroup: " + info.isGroup());
    // Collections have already returned 6, so dataType 3 yields 5 here. Types 1 and 5 split on
    // isGroup, and any other type yields 0.
    switch (info.dataType) {
      case 1:
      case 5:
        return info.isGroup() ? 1 : 0;
      case 3:
        return info.isCollectionWallpaper() ? 6 : 5;
      default:
        return 0;
    }
  }

  //view_from	int	页面位置来源  当前壁纸显示位置的页面来源
  public int getViewFrom(int viewFrom, boolean isLiveWp) {
    // Only viewFrom 13 on a live wallpaper is remapped, to 25; every other combination passes
    // viewFrom through.
    return viewFrom == 13 && isLiveWp ? 25 : viewFrom;
  }

  //graph_style	int	杂志样式
  public int getGraphStyle(BaseWallpaperInfo info) {
    // Null info gives -100. The result is 2 only for a non-collection item whose dataType is not
    // 3, that may show its title and has a non-empty title; otherwise it is 1.
    if (info == null) {
      return -100;
    }

    return !info.isCollectionWallpaper()
        && info.dataType != 3
        && info.canShowTitle()
        && !TextUtils.isEmpty(info.title)
        ? 2 : 1;
  }

  //graph_style	int
  public int getGraphStyle(int compId, boolean isLockCollection) {
    LogUtils2.debug(TAG, "getGraphStyle compId: " + compId + " isLockCollection: " + isLockCollection);
    // compId -1 yields 2, while 0 and every other id yield 1. isLockCollection appears only in the
    // debug log.
    return compId == 0 ? 1 : (compId == -1 ? 2 : 1);
  }

  //deeplink_param	String	拓展字段
  public String getDpType(int scence) {
    // scence 8 maps to "2", 11 to "3", and anything else to "1".
    return scence == 8
      ? "2" : (scence == 11
        ? "3" : "1");
  }

  //label_id  Int 标签id 标签id
  public String getLabelId(List<WallpaperTag> tags) {
    if (ListUtils.isEmpty(tags)) {
      return "";
    }
    // Unlike getReportIds, every tag is appended with no emptiness check, so tag ids 3 and 7 give
    // "3|7".
    StringBuilder labelIdBuilder = new StringBuilder();
    for (WallpaperTag labelBean : tags) {
      if (labelIdBuilder.length() > 0) {
        labelIdBuilder.append("|");
      }
      labelIdBuilder.append(labelBean.getTagId());
    }
    return labelIdBuilder.toString();
  }

  //smrctrgy	Int	标签类别
  public String getTagPage(int fromScreenLock) {
    // 1 maps to "2", 2 to "1", and any other value to "3".
    return fromScreenLock == 1
      ? "2" : (fromScreenLock == 2
        ? "1" : "3");
  }

  //upslide_from	string	上滑大卡来源
  public static String converterUpSlideFrom(String formId) {
    // A null or empty formId gives "77". The three known ids map to "76", "73" and "74", and any
    // other id to "75".
    if (TextUtils.isEmpty(formId)) {
      return "77";
    }
    switch (formId) {
      case "magazine_wallpaper_recommend":
        return "76";
      case "magazine_slide_large_card":
        return "73";
      case "magazine_lock_screen_page":
        return "74";
      default:
        return "75";
    }
  }

  public static String changeSourceToPage(String source) {
    // source must not be null, because a switch on a null String throws NullPointerException.
    switch (source) {
      case "54":
        return "57";
      case "55":
        return "58";
      case "56":
        return "59";
      default:
        return "70";
    }
  }

  public static String converterToPage(String source, String lastSource) {
    // A null source, or any source not listed, returns lastSource. "12" to "14" pass through
    // changeSourceToPage, e.g. "13" becomes "55" and then "58"; "15" gives "70" directly.
    if (source == null) {
      return lastSource;
    }
    switch (source) {
      case "12":
        return changeSourceToPage("54");
      case "13":
        return changeSourceToPage("55");
      case "14":
        return changeSourceToPage("56");
      case "15":
        return "70";
      default:
        return lastSource;
    }
  }

  public static String getMagazinePageFrom(String source) {
    // Needs a non-null source. "54" to "56" map to "12" to "14", "67" to "15", and everything else
    // to "8".
    switch (source) {
      case "54":
        return "12";
      case "55":
        return "13";
      case "56":
        return "14";
      case "67":
        return "15";
      default:
        return "8";
    }
  }

  public int converterFrom(int from) {
    // Only 1 becomes 2; every other value becomes 1.
    return from == 1 ? 2 : 1;
  }

  public String getAdBtnType(boolean hasButton) {
    return hasButton ? "1" : "0";
  }

  public String getAdCombineId(CacheLockScreenQueryData data) {
    if (data == null) {
      return "";
    }
    // Joins three ids into a query-style string; ids r, u and d give
    // "ad_req_id=r&cache_ad_id=u&dspid=d".
    return "ad_req_id=" + data.getExtReqId() + "&cache_ad_id=" + data.getAdUuid() + "&dspid=" + data.getDspId();
  }

  //ad_req_id	string	请求广告时候生成的唯一标识
  public String getAdReqId(AdInfo adInfo) {
    // Returns "-1" when the ADModel exists but has no ad ext. Returns "" with a debug log when
    // adInfo or its ADModel is null.
    if (adInfo != null) {
      ADModel mADModel = adInfo.mADModel;
      if (mADModel != null) {
        if (mADModel.getAdExt() != null) {
          return adInfo.mADModel.getAdExt().getReqId();
        }
        return "-1";
      }
    }
    LogUtils2.debug(TAG, "getAdReqId error, something null.");
    return "";
  }

  public int getAdSdkScenes(int scenes) {
    // 0 maps to 2, 1 to 3, and any other value to 1.
    if (scenes == 0) {
      return 2;
    }
    if (scenes == 1) {
      return 3;
    }
    return 1;
  }

  public int getClickPos(int clickArea) {
    // Areas 0 and 1 keep their value, 2 becomes 3, and every other area, negatives included,
    // becomes 4.
    switch (clickArea) {
      case 0:
        return 0;
      case 1:
        return 1;
      case 2:
        return 3;
      default:
        return 4;
    }
  }

  public String getDoubleColumnImageFeedBackEventId(int type) {
    // Only type 1 has an event id; other types get "".
    if (type != 1) {
      return "";
    }
    return "008|44|1|7";
  }

  public Bundle getNullReportDataBundle(Bundle dataBundle, boolean requestLockScreen, String pageFrom) {
    // An empty pageFrom defaults to "6" for lock-screen requests and "1" otherwise. Both branches
    // below use this default.
    if (TextUtils.isEmpty(pageFrom)) {
      pageFrom = requestLockScreen
        ? "6"
        : "1";
    }
    // A lock-screen request always gets a fresh placeholder bundle, even when dataBundle is
    // supplied. Otherwise the supplied bundle is modified in place and returned.
    if (dataBundle == null || requestLockScreen) {
      Bundle bundle = new Bundle();
      bundle.putString("wpid", "");
      bundle.putString("page_title", "");
      bundle.putString("page_position", pageFrom);
      bundle.putInt("comp_id", -1);
      bundle.putInt("comp_state", -1);
      bundle.putString("position", String.valueOf(-100));
      bundle.putString("graph_style", String.valueOf(-100));
      return bundle;
    }
    dataBundle.putString("page_position", pageFrom);
    return dataBundle;
  }

  public Bundle getReportDataBundle(BaseWallpaperInfo info,
                                    String pageFrom,
                                    int positionOfRecent,
                                    int graphStyle,
                                    boolean isRecentPage) {
    Bundle dataBundle = new Bundle();
    // Null info writes only position, graph_style and page_position. Local wallpapers report wpid
    // "0" and, with no collection, comp_id 0; other wallpapers without a collection report -1.
    if (info != null) {
      dataBundle.putString("wpid", info.isLocalWallpaper() ? String.valueOf(0) : info.imageId);
      dataBundle.putString("page_title", info.getTitle());
      CollectionBean collectionBean = info.getCollectionBean();
      if (collectionBean != null) {
        dataBundle.putInt("comp_id", collectionBean.getId());
      } else {
        dataBundle.putInt("comp_id", !info.isLocalWallpaper() ? -1 : 0);
      }
      dataBundle.putInt("comp_state", getCompState(info.isSubscribed()));
      dataBundle.putString("img_size", info.getLocalUrlSize());
      dataBundle.putInt("wpcontent_type", getWpContentType(info));
    }
    // Recent pages keep pageFrom and the given position. Pages other than "2-2" and "2-3" get -100
    // placeholders, with page "0" for "2-1" and "6" otherwise. "2-2" and "2-3" get the position,
    // page "1" and graphStyle, with 0 replaced by -100.
    if (isRecentPage) {
      dataBundle.putString("position", String.valueOf(positionOfRecent));
      dataBundle.putString("graph_style", String.valueOf(-100));
      dataBundle.putString("page_position", pageFrom);
    } else if (!TextUtils.equals(pageFrom, "2-2") && !TextUtils.equals(pageFrom, "2-3")) {
      dataBundle.putString("position", String.valueOf(-100));
      dataBundle.putString("graph_style", String.valueOf(-100));
      dataBundle.putString("page_position", TextUtils.equals(pageFrom, "2-1") ? "0" : "6");
    } else {
      dataBundle.putString("position", String.valueOf(positionOfRecent));
      dataBundle.putString("graph_style", String.valueOf(graphStyle == 0 ? -100 : graphStyle));
      dataBundle.putString("page_position", "1");
    }
    return dataBundle;
  }

  public int getSspLockStatus(@NonNull BooleanProvider provider) {
    // Inverts the provider's answer: false gives 1 and true gives 0.
    if (!(Boolean) provider.call()) {
      return 1;
    }
    return 0;
  }

  public int getWallpaperType(int count, boolean isVideo) {
    // Video wins regardless of count. Otherwise a count of zero or less gives 1 and any positive
    // count gives 2.
    if (isVideo) {
      return 3;
    }
    if (count <= 0) {
      return 1;
    }
    return 2;
  }

  public boolean isLocalWallpaper(BaseWallpaperInfo info) {
    return info != null && info.isLocalWallpaper();
  }

  // 循环滑动时首尾相接的位置单独判断方向
  public boolean isLoopSlideToRight(int lastPosition, int currentPosition) {
    // On a looping pager, a wrap to 0 from beyond 1 counts as rightward and a jump from 0 to
    // beyond 1 as leftward. Otherwise plain order decides: 5→0 is right, 0→5 is left, 2→3 is right
    // and 1→0 is left.
    if (currentPosition == 0 && lastPosition > 1) {
      return true;
    }
    if (lastPosition == 0 && currentPosition > 1) {
      return false;
    }
    return lastPosition < currentPosition;
  }
}
