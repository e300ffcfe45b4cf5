/*
 * Preview-side model of one wallpaper that adds ad, game-appointment, feedback and grouping data
 * to the shared base record. fromBaseInfo builds one from a base record, copying ad info through
 * the mapper and parsing the stored feedback JSON. A null base yields one shared placeholder with
 * keyId -1 and type 3. The class derives type flags such as online image, placeholder and ad
 * target. It also builds report Bundles and feedback request objects. For a group, listIndex and
 * groupWallpapers resolve which member is shown.
 */
package com.vivo.preview_module.pager.view.wallpaper;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.adsdk.common.model.ADModel;
import com.vivo.base_library.beans.DynamicWallpaperInfo;
import com.vivo.base_library.beans.FeedBackReason;
import com.vivo.base_library.beans.FeedBackRequestInfo;
import com.vivo.base_library.beans.FeedbackInfoBean;
import com.vivo.base_library.beans.FeedbackKt;
import com.vivo.base_library.beans.IFeedBackImgBean;
import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.utils.ActivityRequestBuilder;
import com.vivo.base_library.utils.JsonUtil2;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NumberUtil;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.service_module.ad.parcelable.AdAppointmentBean;
import com.vivo.magazine.service_module.ad.parcelable.AdWebviewBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import magazine.preview.service.AdAppDataBuilder;
import ad.wallpaper.AdWallpaperMapper;

public class WallpaperInfo extends BaseWallpaperInfo implements IFeedBackImgBean {

    /**
     * Created on the first null base and returned for every later one, so changes made to it are
     * seen by all holders.
     */
    private static WallpaperInfo emptyInstance;
    public AdWebviewBean webviewAd;
    public boolean showLikeView = true;
    public ArrayList feedBackReasons;
    /**
     * The no-argument constructor sets this to 0, 1 or 2; objects built from a base record keep 1.
     */
    public int style = 1;

    private volatile boolean loading = false;
    public Drawable imageScrim;

    public AdAppDataBuilder downloadAd;
    public ADModel adModel;
    public Boolean gameAppointed = false;

    public AdAppointmentBean appointmentBean;

    //游戏预约相关
    public boolean soldeNixAd;
    public String gameName;
    public String gamePkgName;
    public String gameVersion;
    public String gameIconUrl;
    public String gameTitle;
    public String gameDesc;
    public String gameTag;
    public String gameSize;
    public boolean hasLoaded;
    // the dynamic (live) wallpaper this one stands for, if any
    public DynamicWallpaperInfo dynamicWallpaperInfo;

    private FeedbackInfoBean feedbackInfoBean;

    /**
     * Excluded from Java serialization; -1 means no group member is selected.
     */
    private transient int listIndex = -1;
    private transient List groupWallpapers;
    public int position;

    public WallpaperInfo() {
        super();
        randomizeStyle();
    }

    public WallpaperInfo(BaseWallpaperInfo base) {
        super(base);
        if (adInfo != null) {
            AdWallpaperMapper.copyAdInfo(adInfo, this);
        }
        //反序列化feedbackInfo并加载
        try {
            // A parse failure is logged, leaving feedbackInfoBean null and hasLoaded false.
            if (!TextUtils.isEmpty(feedbackInfo)) {
                this.feedbackInfoBean = JsonUtil2.fromJson(feedbackInfo, FeedbackInfoBean.class);
            }
            if (null != this.feedbackInfoBean) {
                hasLoaded = true;
                LogUtils2.info("WallpaperInfoPreview", "feedbackInfo has loaded ");
            }
        } catch (Exception e) {
            LogUtils2.error("WallpaperInfoPreview", "setFeedbackInfo parse feedbackInfo failed " + e);
        }
    }

    public static WallpaperInfo fromBaseInfo(BaseWallpaperInfo base){
        if(base == null) {
            if(emptyInstance == null){
                emptyInstance = new WallpaperInfo();
                emptyInstance.wallpaperType = 3;
                emptyInstance.keyId = -1;
            }
            return emptyInstance;
        }else {
            return new WallpaperInfo(base);
        }
    }

    public boolean isTablet() {
        // True only when the test switch is on, which is what sends buildReportBundle down the
        // page_position "4" path.
        if (ActivityRequestBuilder.isOwnTestEnabled()) {
            return true;
        }
        return false;
    }

    public static Bundle buildReportBundle(WallpaperInfo wallpaperInfo, String triggerType, boolean needReversePriority) {
        // 构建Bundle，用于Report收集数据
        Bundle bundle = new Bundle();
        // A null wallpaper yields an empty Bundle, not null.
        if (wallpaperInfo == null) {
            LogUtils2.warn("WallpaperInfoPreview", "wallpaperInfo is null");
            return bundle;
        }
        if (needReversePriority) { // 需要reserve
            // Changes the passed object itself, so the flip persists after the call: 0 becomes 1,
            // 1 becomes 0, and 3 or -1 become 0.
            wallpaperInfo.priority = (wallpaperInfo.priority + 1) % 2;
        }
        bundle.putInt("priority", wallpaperInfo.priority);
        bundle.putString("algoId", wallpaperInfo.algoId);
        if (wallpaperInfo.isTablet()) {
            bundle.putString("page_position", "4");
            bundle.putString("picture_movie_id", wallpaperInfo.imageId);
        } else {
            if (wallpaperInfo.isAdVideo() || wallpaperInfo.isShortVideoWallpaper()) {
                bundle.putString("page_position", "5");
            } else {
                bundle.putString("page_position", "1");
            }
        }
        bundle.putString("trigger_type", triggerType);
        bundle.putString("like_number", wallpaperInfo.mLikeNumber);
        bundle.putString("request_id", wallpaperInfo.requestId);
        bundle.putInt("wpcontent_type", ReportDataConverter.getInstance().getWpContentType(wallpaperInfo));
        return bundle;
    }

    public boolean isOnlineImage() {
        // Needs a non-negative keyId, no ad, and an imageId that is non-null and not "0".
        return keyId >= 0 && !isAdWallpaper() && resolveWallpaperType() == 1;
    }

    /**
     * keyId -1 gives 3; otherwise imageId "0" gives 2, any other non-null imageId gives 1, and a
     * null imageId gives -1.
     */
    private int resolveWallpaperType() {
        if (keyId == -1) {
            return 3;
        } else if (imageId != null) {
            if ("0".equals(imageId)) {
                return 2;
            } else {
                return 1;
            }
        }
        return -1;
    }

    public boolean isSideslipShown() {
        if (isCommercialWallpaper() && sideslipShow == 1) {
            return true;
        }
        return false;
    }

    public boolean isDefaultImage() {
        return "0".equals(imageId);
    }

    @Override
    public boolean hasLoaded() {
        // Ad and video wallpapers always count as loaded; others depend on the flag set from
        // feedback parsing or setHasLoaded.
        if (isAdWallpaper() || isVideoWallpaper()) {
            return true;
        }
        return hasLoaded;
    }

    @Override
    public void setHasLoaded(boolean hasLoad) {
        hasLoaded = hasLoad;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setGroupWallpapers(List wallpaperList) {
        this.groupWallpapers = wallpaperList;
    }

    public void setListIndex(int index) {
        this.listIndex = index;
    }

    public boolean isPlaceholder(){
        return -1 == keyId;
    }

    public void setPosition2(int position) {
        this.position = position;
    }

    /**
     * Copies only text, link, group, ad-path and second-type fields; the fields equals compares
     * stay as they were. The link goes through getLinkUrl, so a non-clickable system wallpaper's
     * empty link is copied as "".
     */
    public void copyFrom(WallpaperInfo other) {
        if (other == null) {
            return;
        }
        title = other.title;
        content = other.content;
        linkType = other.linkType;
        setLinkUrl(other.getLinkUrl());
        deeplink = other.deeplink;
        provider = other.provider;
        hotTagId = other.hotTagId;
        groupId = other.groupId;
        groupPos = other.groupPos;
        groupNum = other.groupNum;
        adId = other.adId;
        adGroupPos = other.adGroupPos;
        adGroupNum = other.adGroupNum;
        adPicPath = other.adPicPath;
        adVideoPath = other.adVideoPath;
        mLikeNumber = other.mLikeNumber;
        defaultClickable = other.defaultClickable;
        secondTypeId = other.secondTypeId;
        secondTypeAlias = other.secondTypeAlias;
        secondTypeIconUrl = other.secondTypeIconUrl;
        secondTypeIconLocal = other.secondTypeIconLocal;
    }

    @Override
    public String toString() {
        return "WallpaperInfo{" +
                "keyId=" + keyId +
                ", imageId='" + imageId + '\'' +
                ", uniqueId='" + uniqueId + '\'' +
                ", urlLocal='" + urlLocal + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", priority=" + priority +
                ", groupId='" + groupId + '\'' +
                ", groupPos=" + groupPos +
                ", groupNum=" + groupNum +
                ", adGroupPos=" + adGroupPos +
                ", adGroupNum=" + adGroupNum +
                ", showType=" + showType +
                ", hotTagId=" + hotTagId +
                ", algo=" + algoId +
                ", requestId=" + requestId +
                ", secondTypeId=" + secondTypeId +
                ", secondTypeAlias=" + secondTypeAlias +
                ", secondTypeIconUrl=" + secondTypeIconUrl +
                ", secondTypeIconLocal=" + secondTypeIconLocal +
                ", wallpaperType=" + wallpaperType +
                ", isGameAppointed=" + gameAppointed +
                ", gamePkgName='" + gamePkgName + '\'' +
                ", \nmADAppModel=" + downloadAd +
                ", \nmADModel=" + adModel +
                ", tagList=" + tagList +
                ", performanceAd='"+performanceAd+'\''+
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof WallpaperInfo) {
            WallpaperInfo target = (WallpaperInfo) obj;
            // Two objects are equal when keyId, imageId, urlLocal, uniqueId, collection bean and
            // custom-add status all match.
            result = (this.keyId == target.keyId)
                    && TextUtils.equals(this.imageId, target.imageId)
                    && TextUtils.equals(this.urlLocal, target.urlLocal)
                    && TextUtils.equals(this.uniqueId, target.uniqueId)
                    && NumberUtil.equalsNullSafe(this.getCollectionBean(), target.getCollectionBean())
                    && this.getAddCustomStatus() == target.getAddCustomStatus();
        }
        return result;
    }

    public boolean hasAdTarget() {
        // The whole OR is the ternary condition. Ad video, solde-nix and ad-group wallpapers need
        // a non-empty adId, adStyle 2 or 5, and a downloadAd. Any other wallpaper needs only a
        // non-empty adId.
        return isAdVideo()
                || isSoldeNixAd() || isAdGroupWallpaper()
                ? !TextUtils.isEmpty(adId) && (adStyle == 2 || adStyle == 5) && downloadAd != null
                : !TextUtils.isEmpty(adId);
    }


    public boolean isSoldeNixAd() {
        return soldeNixAd;
    }

    /**
     * 是不是预约广告
     */
    @Override
    public boolean isAppointmentAd() {
        return appointmentBean != null;
    }

    @Override
    public boolean isDownloadAd() {
        return downloadAd != null;
    }

    @Override
    public boolean isPromotionAd() {
        return promotionAd != null;
    }

    /**
     * performanceAd 字段不为空，即为效果广告
     */
    @Override
    public boolean isPerformanceAd() {
        return performanceAd != null;
    }

    @Override
    public boolean isAdPerformance() {
        return isPerformanceAd();
    }

    @Override
    public boolean isAdGifWallpaper() {
        return isAdWallpaper() && isGifAd();
    }

    public List getGroupWallpapers() {
        return groupWallpapers;
    }

    @Override
    public FeedBackRequestInfo getFeedBackInfo() {
        FeedBackRequestInfo info = new FeedBackRequestInfo();
        if (isShortVideoWallpaper()) {
            info.setWallpaperId(getThirdId());
            info.setCpServiceName(getTitle());
            info.setVideoType(String.valueOf(getVideoType()));
            info.setAuthorSource(thirdSource);
            info.setAuthorId(authorId);
            info.setWallPaperType(13);
        } else {
            info.setWallpaperId(getImageId());
            info.setCpServiceName(getCpServiceName());
            // Type 13 for ad video, 2 for a group or ad group, 1 otherwise; short videos take 13
            // in the branch above.
            info.setWallPaperType(isAdVideo() ? 13 :
                    isGroup() || isAdGroupWallpaper() ? 2 : 1);
        }

        info.setAlgoId(getAlgoId());
        info.setDataType(getDataType());
        info.setLocalUrlSize(getLocalUrlSize());
        info.setGroupId(getGroupId());
        info.setCollectionWallpaper(isCollectionWallpaper());
        info.setLocalUrlSize(getLocalUrlSize());
        return info;
    }

    public int getListIndex() {
        return listIndex;
    }

    public WallpaperInfo getDisplayedWallpaper() {
        WallpaperInfo displayedWallpaper = this;
        // Falls back to this object when the index is negative or out of range, or when the list
        // is null or empty.
        if (listIndex >= 0 && groupWallpapers != null && !groupWallpapers.isEmpty() && listIndex < groupWallpapers.size()) {
            displayedWallpaper = (WallpaperInfo) groupWallpapers.get(listIndex);
        }
        return displayedWallpaper;
    }


    @Override
    public ArrayList getFeedBackReason() {
        // Built once and cached. Ad wallpapers get no reasons and return null, unless the field
        // was set directly.
        if (feedBackReasons == null && !isAdWallpaper()) {
            feedBackReasons = FeedbackKt.createFeedBackReasons(!TextUtils.isEmpty(content),isShortVideoWallpaper(),feedbackInfoBean);
        }
        return feedBackReasons;
    }



    @Override
    public void setFeedBackReasons(FeedbackInfoBean feedbackInfo) {
    }


    public FeedbackInfoBean getFeedbackInfo() {
        return feedbackInfoBean;
    }

    /**
     * A reason matches when its name equals one of the feedback tags exactly; no reason, bean or
     * tags gives false.
     */
    public boolean isReasonInTagList(FeedBackReason reason) {
        if (reason == null || feedbackInfoBean == null || ListUtils.isEmpty(feedbackInfoBean.getTagList())) {
            return false;
        }
        for (String tag : feedbackInfoBean.getTagList()) {
            if (TextUtils.equals(reason.getName(), tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Example: selected reasons with id 3 type 1 and id 7 type 2 give "3:1,7:2". No selected
     * reasons, or reasons never built, give "".
     */
    public String getSelectedReasonsString() {
        StringBuilder reasonBuilder = new StringBuilder();
        boolean hasAddReceipt = false;
        if (feedBackReasons != null && !feedBackReasons.isEmpty()) {
            for (int i = 0; i < feedBackReasons.size(); i++) {
                FeedBackReason reason = (FeedBackReason) feedBackReasons.get(i);
                if (reason != null && reason.isSelected()) {
                    if (hasAddReceipt) {
                        reasonBuilder.append(",");
                    }
                    reasonBuilder.append(reason.getId());
                    reasonBuilder.append(":");
                    reasonBuilder.append(reason.getType());
                    hasAddReceipt = true;
                }
            }
        }
        return reasonBuilder.toString();
    }


    public boolean canShare() {
        // Shareable unless shareType is 1 or dataType is 2.
        return shareType != 1
                && dataType != 2;
    }

    @Override
    public String getReqId() {
        return requestId;
    }

    @Override
    public String getLinkUrl() {
        // A system wallpaper with defaultClickable 0 reports an empty link.
        return (this.defaultClickable == 0 && isSystemWallpaper()) ? "" : linkUrl;
    }

    public void randomizeStyle() {
        style = new Random().nextInt(3);
    }

    public int getPosition() {
        return position;
    }

    public boolean isLocalWallpaper2() {
        // Requires keyId -1 and type 1 or 2, so the type-3 placeholder from fromBaseInfo is not
        // local.
        return keyId == -1 && (wallpaperType == 1 || wallpaperType == 2);
    }

    @Override
    public String getWallpaperId() {
        return getImageId();
    }

    @Override
    public boolean showLikeView() {
        return showLikeView;
    }

    @Override
    public Drawable getImageScrimDrawable() {
        return imageScrim;
    }

    public boolean isPromotionOrAppointmentAd(){
        return isPromotionAd() || hasAdTarget() || isAppointmentAd();
    }
}
