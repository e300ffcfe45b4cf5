/*
 * Holds the data for one wallpaper item, covering image, ad, video, group, collection and author
 * fields, as a Parcelable so it can be passed through a Parcel between components. Instances are
 * filled through setters or public fields, copied field by field with the copy constructor, or
 * rebuilt from a Parcel by CREATOR, which calls readFromParcel in the same order writeToParcel
 * wrote. The boolean helpers classify the item from a few fields. adId marks ads, imgType and
 * dataType pick local, online, video or recall kinds, groupId with groupPos and groupNum describe
 * groups, and collectionBean describes collections. Several getters fall back to the collection's
 * content or name, or to headPortrait, when the item's own value is empty, and equality rests on
 * imageId, uniqueId and keyId.
 */
package com.vivo.magazine;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.beans.AnalyzeCateListBean;
import com.vivo.base_library.beans.subscription.CollectionBean;
import com.vivo.base_library.okhttp.WallpaperTag;
import com.vivo.base_library.utils.KeyguardThemeManager2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.MagazineSettingsManager;
import com.vivo.base_library.utils.StringUtils2;
import com.vivo.base_library.utils.WallpaperFileUtils;
import com.vivo.magazine.service_module.ad.parcelable.AdInfo;
import com.vivo.magazine.service_module.ad.parcelable.PerformanceAd;
import com.vivo.magazine.service_module.ad.parcelable.PromotionAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * In this class isAppointmentAd, isPromotionAd, isPerformanceAd and isDownloadAd return false and
 * getImageScrimDrawable returns null. Only a type that overrides them can change those answers,
 * and isAdCanScrollUp and getWpSourceType-style checks read them through these methods.
 */
public class BaseWallpaperInfo implements Parcelable {
    private static final String TAG = "BaseWallpaperInfo";
    public static final String KEY_BUNDLE = "wallpaper_info";
    /**
     * These three values are the possible results of getMagazineType, which picks one from the
     * keyguard theme, keyId and imageId.
     */
    public static final int MAGAZINE_ONLINE = 1;
    public static final int MAGAZINE_CUSTOM = 2;
    public static final int OTHER_CUSTOM = 3;

    public static final int HARD_WALLPAPER = 1;

    public static final int AD_LEVEL_SOFT = 1;
    public static final int AD_LEVEL_HARD = 2;

    public static final int APPOINTMENT_GAME_AD_STYLE_ALL = 0;
    public static final int APPOINTMENT_GAME_AD_STYLE_PREVIEW = 1;

    /**
     * isVideoLink compares linkType against this exact string, so only a linkType equal to "1"
     * counts as a video link, and null or other text does not.
     */
    public static final String TYPE_LINK_VIDEO = "1";
    /**
     * Written first to the Parcel and read back first, but the copy constructor never assigns it,
     * so a copy starts with from as null.
     */
    public String from;
    public String imageId;
    /**
     * Takes part in equals, hashCode and isSameWallpaper. isTransactContinue tests it for -1000,
     * isCommercialWallpaper for -3, and getMagazineType for -1.
     */
    public int keyId;
    public String adId;
    /**
     * The same field backs getAdPos, setAdPos and setPosition, so those three setters overwrite
     * one another.
     */
    public int position; // 广告在列表中的位置
    /**
     * Travels through the Parcel but is not assigned by the copy constructor, so a copied item
     * starts at 0 here.
     */
    public int adPositionForAdSdk;
    public String content;
    public String provider;
    public String mPublisherName;
    public String md5;
    @Deprecated(since = "10.0")
    public String type;
    @Deprecated(since = "10.0")
    public String typeId;
    public String cpServiceName;
    public String headPortrait;
    /**
     * Starts at -1 rather than 0, so an item whose show type was never set reads back -1 from
     * getShowType.
     */
    public int showType = -1;
    /**
     * Defaults to Color.TRANSPARENT, whose int value is 0, and keeps that value until a setter,
     * the copy constructor or the Parcel supplies another color.
     */
    public int previewScrimColor = Color.TRANSPARENT;
    public int adKeyId;
    /**
     * Neither the copy constructor nor the Parcel carries this field, so it returns to 0 in both
     * kinds of copy.
     */
    public int wallpaperType = 0;
    public int collectStatus;
    public int hotTagId; // 热点ID
    public String packageName;
    public int adStyle = 0;
    public String algoId;
    public String title;
    public String url;
    public long startTime;
    public long endTime;
    public int level;
    public String shareLink;
    // 为 0 时不可上滑
    public int swipeUpEnable = 1;
    public String deeplink;
    public int fileTag;
    public String feedbackInfo;
    private int slipShowPosition = 0;
    /**
     * Starts as an empty list so readFromParcel can read entries into it. The copy constructor and
     * setAnalyzeCateList replace the reference, so a copy shares the source's list object.
     */
    public List<AnalyzeCateListBean> analyzeCateList = new ArrayList<>();
    public int sideslipShow = 0;
    /**
     * Starts at -1 until a caller sets it, and the copy constructor and Parcel both carry it
     * across.
     */
    public int positionInList = -1;
    public int positionInLockScreenList = -1; // 锁屏列表的位置
    public String passTime;
    public String rank;
    public String linkType;
    public String linkUrl;
    public String urlLocal;
    public int defaultClickable;
    public int playCount;
    public int playCountLeft;
    public String monitorUrls;
    public String mImgCopyright;
    public String groupId;
    public int groupPos;
    public int groupNum;
    public String createTime;
    public long createTimeStamp;
    /**
     * Protected and read through getVideoUrl in the copy constructor, so a type overriding that
     * getter decides what a copy receives.
     */
    protected String videoUrl;
    /**
     * playTimes, currentPlayTimes, playCount and playCountLeft are carried by neither the copy
     * constructor nor the Parcel, so any copy starts them at 0.
     */
    public int playTimes;
    public int currentPlayTimes;
    protected String videoUrlLocal;
    public String firstFrameUrlLocal; // 视频第一帧本地路径
    public int videoType;
    public long wallpaperUploadTimestamp;
    public String callback;
    public String thirdId;
    public PromotionAd promotionAd;
    public String authorPortraitsUrl;
    public String authorClick;
    public String cpClick;
    public String videoClick;
    public String thirdSource;
    public String authorId;
    public PerformanceAd performanceAd;
    public String cpServiceId;
    /**
     * getHeadPortraitLocal returns headPortrait when this is null or empty, so callers always get
     * one of the two values.
     */
    private String headPortraitLocal;
    public String  secondTypeId;
    public String  secondTypeAlias;
    public String  secondTypeIconUrl;
    public String  secondTypeIconLocal;
    private String localUrlSize;
    public String staticClick;
    /**
     * Sent through the Parcel as one byte, 1 for true and 0 for false, and not assigned by the
     * copy constructor. isGifAd also requires a non-empty urlLocal.
     */
    public boolean isGif;
    public String imgVersion;
    public String mImgProvider;
    /**
     * isGroupCannotShow exempts an item whose pinned value is exactly 1 from being hidden as a
     * later group member.
     */
    public int pinned;
    public int adGroupNum; // 广告组内壁纸总数量
    public int adGroupPos; // 广告组内位置
    public String adPicPath;
    public String adVideoPath;
    public int cpId;
    public int isExamination;
    public String requestId;
    public int dataType;
    /**
     * getWpSourceType returns "6" when this equals 3, provided the item is not an ad, commercial
     * or local wallpaper.
     */
    public int festival;
    public int shareType;
    public int mImgDescriptSecondType;
    private int shieldType;
    /**
     * Like analyzeCateList, this starts empty for readList, and the copy constructor and setter
     * share the reference instead of copying the entries.
     */
    public List<WallpaperTag> tagList = new ArrayList<>();
    public long imgExposureTime;
    public long realImgExposureTime;
    /**
     * Drives several checks. -1 is tested by isRecallWallpaper and canShowTitle, -2 by
     * isAutoPlayGuideWallpaper, 1 by isOnlineWallpaper, 2 by isLocalWallpaper, and 3 and 4 by the
     * short-video checks.
     */
    public int imgType;
    /**
     * Doubles as the liked flag. isLiked reads 1 as liked and setLiked stores 1 or 0, so
     * setPriority and setLiked change the same value.
     */
    public int priority;
    public String mLikeNumber;
    public String uniqueId;
    public boolean isPlayComplete;

    /**
     * Null when the item has no collection, and every helper that reads it checks for null first.
     * isCollectionWallpaper also needs its id to be above 0.
     */
    private CollectionBean collectionBean;
    public long lockImgExposedTime;
    private String basicCoordinateRatio;
    // 1 表示已添加的自定义在线壁纸
    private int addCustomStatus;
    private int topGray = 0;

    /**
     * The three text-link methods read target, adId and adKeyId from this object, and the copy
     * constructor shares the same instance.
     */
    protected AdInfo adInfo;
    /**
     * Volatile so that a flag set by one thread through setVideoADIsReported is seen by others
     * reading isVideoADIsReported. It is not copied or parcelled.
     */
    private volatile boolean mVideoADIsReported = false;

    public BaseWallpaperInfo() {

    }

    /**
     * Builds a copy by assigning fields one at a time. Object and list fields such as tagList,
     * analyzeCateList, collectionBean, adInfo, promotionAd and performanceAd share references with
     * the source, so changing one of them through either object changes both.
     */
    public BaseWallpaperInfo(BaseWallpaperInfo info) {
        this.keyId = info.keyId;
        this.imageId = info.imageId;
        this.urlLocal = info.urlLocal;
        this.title = info.title;
        this.content = info.content;
        this.url = info.url;
        this.provider = info.provider;
        this.mImgProvider = info.mImgProvider;
        this.type = info.type;
        this.typeId = info.typeId;
        this.collectStatus = info.collectStatus;
        this.pinned = info.pinned;
        this.adId = info.adId;
        this.startTime = info.startTime;
        this.endTime = info.endTime;
        this.priority = info.priority;
        this.linkUrl = info.linkUrl;
        this.linkType = info.linkType;
        this.monitorUrls = info.monitorUrls;
        this.imgVersion = info.imgVersion;
        this.position = info.position;
        this.level = info.level;
        this.deeplink = info.deeplink;
        this.packageName = info.packageName;
        this.adStyle = info.adStyle;
        this.sideslipShow = info.sideslipShow;
        this.algoId = info.algoId;
        this.mImgCopyright = info.mImgCopyright;
        this.mPublisherName = info.mPublisherName;
        this.groupId = info.groupId;
        this.groupPos = info.groupPos;
        this.groupNum = info.groupNum;
        this.createTime = info.createTime;
        this.createTimeStamp = info.createTimeStamp;
        this.mLikeNumber = info.mLikeNumber;
        this.imgType = info.imgType;
        this.hotTagId = info.hotTagId;
        this.adGroupNum = info.adGroupNum;
        this.adGroupPos = info.adGroupPos;
        this.adPicPath = info.adPicPath;
        this.adVideoPath = info.adVideoPath;
        this.requestId = info.requestId;
        this.md5 = info.md5;
        this.mImgDescriptSecondType = info.mImgDescriptSecondType;
        this.callback = info.callback;
        this.shareType = info.shareType;
        this.isExamination = info.isExamination;
        this.positionInList = info.positionInList;
        this.dataType = info.dataType;
        this.videoUrl = info.getVideoUrl();
        this.festival = info.festival;
        this.videoUrlLocal = info.getVideoUrlLocal();
        this.firstFrameUrlLocal = info.firstFrameUrlLocal;
        this.cpId = info.cpId;
        this.authorPortraitsUrl = info.authorPortraitsUrl;
        this.authorClick = info.authorClick;
        this.cpClick = info.cpClick;
        this.shareLink = info.shareLink;
        this.thirdId = info.thirdId;
        this.videoClick = info.videoClick;
        this.defaultClickable = info.defaultClickable;
        this.cpServiceName = info.cpServiceName;
        this.headPortrait = info.headPortrait;
        this.headPortraitLocal = info.headPortraitLocal;
        this.cpServiceId = info.cpServiceId;
        this.showType = info.showType;
        this.previewScrimColor = info.previewScrimColor;
        // The list object is shared, so adding tags to the copy also adds them to the source.
        this.tagList = info.tagList;
        this.thirdSource = info.thirdSource;
        this.authorId = info.authorId;
        this.videoType = info.videoType;
        this.performanceAd = info.performanceAd;
        this.secondTypeId = info.secondTypeId;
        this.secondTypeAlias = info.secondTypeAlias;
        this.secondTypeIconUrl = info.secondTypeIconUrl;
        this.secondTypeIconLocal = info.secondTypeIconLocal;
        this.wallpaperUploadTimestamp = info.wallpaperUploadTimestamp;
        this.adInfo = info.adInfo;
        this.fileTag = info.fileTag;
        // 视频广告用广告图片作为本地路径
        if (isAdVideo()) {
            this.urlLocal = info.adPicPath;
        }
        this.adKeyId = info.adKeyId;
        this.promotionAd = info.promotionAd;
        this.staticClick = info.staticClick;
        this.imgExposureTime = info.imgExposureTime;
        this.realImgExposureTime = info.realImgExposureTime;
        this.feedbackInfo = info.feedbackInfo;
        this.basicCoordinateRatio = info.basicCoordinateRatio;
        this.collectionBean = info.collectionBean;
        this.lockImgExposedTime = info.lockImgExposedTime;
        this.addCustomStatus = info.addCustomStatus;
        this.slipShowPosition = info.slipShowPosition;
        this.localUrlSize = info.localUrlSize;
        this.uniqueId = info.uniqueId;
        this.swipeUpEnable = info.swipeUpEnable;
        this.shieldType = info.shieldType;
        this.analyzeCateList = info.analyzeCateList;
        this.passTime = info.passTime;
        this.rank = info.rank;
        this.topGray = info.topGray;
    }

    /**
     * True only for an ad (non-empty adId) that may also scroll up. For example, adId "a1" with
     * swipeUpEnable 0 gives false.
     */
    public boolean canUseAdStyle() {
        return isAdWallpaper() && isAdCanScrollUp();
    }

    protected BaseWallpaperInfo(Parcel in) {
        // Field initializers run before this body, so tagList and analyzeCateList are empty lists
        // by the time readFromParcel appends into them.
        this.readFromParcel(in);
    }
    public boolean isAppointmentAd() {
        return false;
    }
    public boolean isPromotionAd() {
        return false;
    }
    public boolean isPerformanceAd() {
        return false;
    }


    /**
     * Android uses this to rebuild instances from a Parcel. createFromParcel always builds a
     * BaseWallpaperInfo itself, never a subtype.
     */
    public static final Creator<BaseWallpaperInfo> CREATOR = new Creator<BaseWallpaperInfo>() {
        @Override
        public BaseWallpaperInfo createFromParcel(Parcel in) {
            return new BaseWallpaperInfo(in);
        }

        @Override
        public BaseWallpaperInfo[] newArray(int size) {
            return new BaseWallpaperInfo[size];
        }
    };

    /**
     * Prints only keyId, adKeyId, imageId and title for short log lines, and returns an empty
     * string for a null info instead of throwing.
     */
    public static String shortString(BaseWallpaperInfo info) {
        if (info != null) {
            return "{keyId=" + info.keyId + ", adKeyId=" + info.adKeyId + ", imageId='" + info.imageId
                    + "', title='" + info.title + "'}";
        }
        return "";
    }

    // 读取顺序须与 writeToParcel 的写入顺序一致
    public void readFromParcel(Parcel in) {
        // Each read here pairs with the write at the same step in writeToParcel. Moving, adding or
        // removing one on only one side shifts every later field and leaves them with wrong values
        // or unreadable data.
        this.from = in.readString();
        this.keyId = in.readInt();
        this.adKeyId = in.readInt();
        this.imageId = in.readString();
        this.urlLocal = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.url = in.readString();
        this.provider = in.readString();
        this.mImgProvider = in.readString();
        this.type = in.readString();
        this.typeId = in.readString();
        this.collectStatus = in.readInt();
        this.pinned = in.readInt();
        this.adId = in.readString();
        this.adPositionForAdSdk = in.readInt();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.priority = in.readInt();
        this.linkUrl = in.readString();
        this.linkType = in.readString();
        this.monitorUrls = in.readString();
        this.imgVersion = in.readString();
        this.position = in.readInt();
        this.level = in.readInt();
        this.deeplink = in.readString();
        this.packageName = in.readString();
        this.adStyle = in.readInt();
        this.sideslipShow = in.readInt();
        this.algoId = in.readString();
        this.mImgCopyright = in.readString();
        this.mPublisherName = in.readString();
        this.groupId = in.readString();
        this.groupPos = in.readInt();
        this.groupNum = in.readInt();
        this.createTime = in.readString();
        this.createTimeStamp = in.readLong();
        this.mLikeNumber = in.readString();
        this.imgType = in.readInt();
        this.hotTagId = in.readInt();
        this.adGroupPos = in.readInt();
        this.adGroupNum = in.readInt();
        this.adPicPath = in.readString();
        this.adVideoPath = in.readString();
        this.requestId = in.readString();
        this.md5 = in.readString();
        this.mImgDescriptSecondType = in.readInt();
        this.cpId = in.readInt();
        this.callback = in.readString();
        this.shareType = in.readInt();
        this.isExamination = in.readInt();
        this.positionInList = in.readInt();
        this.dataType = in.readInt();
        this.videoUrl = in.readString();
        this.festival = in.readInt();
        this.videoUrlLocal = in.readString();
        this.firstFrameUrlLocal = in.readString();
        this.authorPortraitsUrl = in.readString();
        this.authorClick = in.readString();
        this.cpClick = in.readString();
        this.shareLink = in.readString();
        this.thirdId = in.readString();
        this.videoClick = in.readString();
        this.defaultClickable = in.readInt();
        this.cpServiceName = in.readString();
        this.headPortrait = in.readString();
        this.headPortraitLocal = in.readString();
        this.cpServiceId = in.readString();
        this.showType = in.readInt();
        this.previewScrimColor = in.readInt();
        // Parcel.readList adds the read entries to the existing list rather than replacing it, so
        // calling this on an already filled instance appends duplicates.
        in.readList(tagList, getClass().getClassLoader());
        this.thirdSource = in.readString();
        this.authorId = in.readString();
        this.videoType = in.readInt();
        // readParcelable returns null when writeToParcel wrote a null performanceAd, and the same
        // holds for adInfo, promotionAd and collectionBean below.
        this.performanceAd = in.readParcelable(PerformanceAd.class.getClassLoader());
        // The flag travels as a byte, so any non-zero value reads back as true.
        this.isGif = in.readByte() != 0;
        this.secondTypeId = in.readString();
        this.secondTypeAlias = in.readString();
        this.secondTypeIconUrl = in.readString();
        this.secondTypeIconLocal = in.readString();
        this.wallpaperUploadTimestamp = in.readLong();
        this.adInfo = in.readParcelable(AdInfo.class.getClassLoader());
        this.promotionAd = in.readParcelable(PromotionAd.class.getClassLoader());
        this.staticClick = in.readString();
        this.imgExposureTime = in.readLong();
        this.realImgExposureTime = in.readLong();
        this.feedbackInfo = in.readString();
        this.basicCoordinateRatio = in.readString();
        this.collectionBean = in.readParcelable(CollectionBean.class.getClassLoader());
        this.lockImgExposedTime = in.readLong();
        this.addCustomStatus = in.readInt();
        this.basicCoordinateRatio = in.readString();
        this.slipShowPosition = in.readInt();
        this.localUrlSize = in.readString();
        this.uniqueId = in.readString();
        this.swipeUpEnable = in.readInt();
        this.shieldType = in.readInt();
        in.readList(analyzeCateList, getClass().getClassLoader());
        this.passTime = in.readString();
        this.rank = in.readString();
        this.topGray = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.from);
        dest.writeInt(this.keyId);
        dest.writeInt(this.adKeyId);
        dest.writeString(this.imageId);
        dest.writeString(this.urlLocal);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.url);
        dest.writeString(this.provider);
        dest.writeString(this.mImgProvider);
        dest.writeString(this.type);
        dest.writeString(this.typeId);
        dest.writeInt(this.collectStatus);
        dest.writeInt(this.pinned);
        dest.writeString(this.adId);
        dest.writeInt(this.adPositionForAdSdk);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeInt(this.priority);
        dest.writeString(this.linkUrl);
        dest.writeString(this.linkType);
        dest.writeString(this.monitorUrls);
        dest.writeString(this.imgVersion);
        dest.writeInt(this.position);
        dest.writeInt(this.level);
        dest.writeString(this.deeplink);
        dest.writeString(this.packageName);
        dest.writeInt(this.adStyle);
        dest.writeInt(this.sideslipShow);
        dest.writeString(this.algoId);
        dest.writeString(this.mImgCopyright);
        dest.writeString(this.mPublisherName);
        dest.writeString(this.groupId);
        dest.writeInt(this.groupPos);
        dest.writeInt(this.groupNum);
        dest.writeString(this.createTime);
        dest.writeLong(this.createTimeStamp);
        dest.writeString(this.mLikeNumber);
        dest.writeInt(this.imgType);
        dest.writeInt(this.hotTagId);
        dest.writeInt(this.adGroupPos);
        dest.writeInt(this.adGroupNum);
        dest.writeString(this.adPicPath);
        dest.writeString(this.adVideoPath);
        dest.writeString(this.requestId);
        dest.writeString(this.md5);
        dest.writeInt(this.mImgDescriptSecondType);
        dest.writeInt(this.cpId);
        dest.writeString(this.callback);
        dest.writeInt(this.shareType);
        dest.writeInt(this.isExamination);
        dest.writeInt(this.positionInList);
        dest.writeInt(this.dataType);
        dest.writeString(this.videoUrl);
        dest.writeInt(this.festival);
        dest.writeString(this.videoUrlLocal);
        dest.writeString(this.firstFrameUrlLocal);
        dest.writeString(this.authorPortraitsUrl);
        dest.writeString(this.authorClick);
        dest.writeString(this.cpClick);
        dest.writeString(this.shareLink);
        dest.writeString(this.thirdId);
        dest.writeString(this.videoClick);
        dest.writeInt(this.defaultClickable);
        dest.writeString(this.cpServiceName);
        dest.writeString(this.headPortrait);
        dest.writeString(this.headPortraitLocal);
        dest.writeString(this.cpServiceId);
        dest.writeInt(this.showType);
        dest.writeInt(this.previewScrimColor);
        // writeList writes each element with its type, so every tag must be a type Parcel can
        // write or the call throws at run time.
        dest.writeList(tagList);
        dest.writeString(this.thirdSource);
        dest.writeString(this.authorId);
        dest.writeInt(this.videoType);
        dest.writeParcelable(this.performanceAd, flags);
        dest.writeByte(isGif ? (byte) 1 : (byte) 0);
        dest.writeString(secondTypeId);
        dest.writeString(secondTypeAlias);
        dest.writeString(secondTypeIconUrl);
        dest.writeString(secondTypeIconLocal);
        dest.writeLong(wallpaperUploadTimestamp);
        dest.writeParcelable(adInfo, flags);
        dest.writeParcelable(promotionAd, flags);
        dest.writeString(staticClick);
        dest.writeLong(imgExposureTime);
        dest.writeLong(realImgExposureTime);
        dest.writeString(feedbackInfo);
        dest.writeString(basicCoordinateRatio);
        dest.writeParcelable(collectionBean, flags);
        dest.writeLong(lockImgExposedTime);
        dest.writeInt(addCustomStatus);
        dest.writeString(basicCoordinateRatio);
        dest.writeInt(slipShowPosition);
        dest.writeString(localUrlSize);
        dest.writeString(uniqueId);
        dest.writeInt(swipeUpEnable);
        dest.writeInt(shieldType);
        dest.writeList(analyzeCateList);
        dest.writeString(passTime);
        dest.writeString(rank);
        dest.writeInt(topGray);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj instanceof BaseWallpaperInfo) {
            BaseWallpaperInfo info = (BaseWallpaperInfo) obj;
            return TextUtils.equals(info.imageId, imageId)
                    && TextUtils.equals(info.uniqueId, uniqueId)
                    && info.keyId == keyId;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // uniqueId is left out, as the subclasses' equals may ignore it.
        return Objects.hash(imageId, keyId);
    }

    public Drawable getImageScrimDrawable() {
        return null;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public int getAdPositionForAdSdk() {
        return adPositionForAdSdk;
    }

    public void setAdPositionForAdSdk(int adPositionForAdSdk) {
        this.adPositionForAdSdk = adPositionForAdSdk;
    }

    public void setAdGroupPos(int adGroupPos) {
        this.adGroupPos = adGroupPos;
    }

    public void setAdGroupNum(int adGroupNum) {
        this.adGroupNum = adGroupNum;
    }

    /**
     * 是否是召回壁纸
     */
    public boolean isRecallWallpaper() {
        // True only when imgType is exactly -1, the same value canShowTitle also accepts.
        return imgType == -1;
    }

    /**
     * 判断是否是广告壁纸
     *
     * @return true 广告壁纸
     */
    public boolean isAdWallpaper() {
        // Any non-empty adId makes the item an ad, and many other checks, including
        // getWpSourceType and isAdGroupWallpaper, depend on this one test.
        return !TextUtils.isEmpty(adId);
    }

    /**
     * 是否是视频广告
     */
    public boolean isAdVideo() {
        // Requires a non-empty adId and a fileTag equal to 31. The copy constructor uses this
        // result to choose adPicPath as the local path.
        return !TextUtils.isEmpty(adId) && getFileTag() == 31;
    }

    /**
     * 是否是多张一组的广告壁纸
     */
    public boolean isAdGroupWallpaper() {
        // A group size of 1 or less counts as a single ad even when adId is set. For example,
        // adGroupNum 3 with adId "a1" gives true.
        return isAdWallpaper() && adGroupNum > 1;
    }

    /**
     * 获取广告在组内的位置
     *
     * @return 组内位置
     */
    public int getAdGroupPos() {
        return adGroupPos;
    }

    /**
     * 获取广告组的该组总数
     *
     * @return 组内总数
     */
    public int getAdGroupNum() {
        return adGroupNum;
    }

    /**
     * 判断该壁纸是否属于已订阅的合集
     */
    public boolean isSubscribed() {
        // False both when there is no collection and when the collection reports itself
        // unsubscribed.
        return collectionBean != null && collectionBean.isSubscribed();
    }

    public boolean isSetWallpaper() {
        return collectionBean != null && collectionBean.isSetWallpaper();
    }

    public boolean isSameWallpaper(Object obj) {
        // Compares like equals but ignores uniqueId, so two items with the same imageId and keyId
        // but different uniqueId are the same wallpaper here while equals returns false.
        if (obj == this) {
            return true;
        }

        if (obj instanceof BaseWallpaperInfo) {
            return TextUtils.equals(((BaseWallpaperInfo) obj).imageId, imageId)
                    && ((BaseWallpaperInfo) obj).keyId == keyId;
        }

        return false;
    }

    /**
     * 组内非首张且不属于置顶、自定义在线、已订阅或已设置的壁纸不展示
     */
    public boolean isGroupCannotShow() {
        // For example, groupId "g1", groupPos 2, pinned 0, addCustomStatus 0 and no collection
        // gives true and hides the item. The same item with groupPos 1 or pinned 1 gives false.
        return isNotGroupFirstWallpaper() && pinned != 1 && !isCustomOnlineWallpaper() && !isSubscribed()
                && !isSetWallpaper();
    }


    /**
     * 判断是否是自定义的"在线"壁纸
     */
    public boolean isCustomOnlineWallpaper() {
        // Only the exact value 1 counts, and any other stored value means not added.
        return addCustomStatus == 1;
    }

    public boolean isDownloadAd() {
        return false;
    }

    /**
     * 判断是否是系统自带壁纸
     *
     * @return true or false
     */
    public boolean isSystemWallpaper() {
        // Tests that the local path starts with the fixed system media prefix. A null or empty
        // urlLocal gives false without calling startsWith.
        return !TextUtils.isEmpty(urlLocal) && urlLocal.startsWith("/system/media/wallpaper");
    }

    /**
     * 是否是过渡 Loading Item 对应的壁纸数据模型
     *
     * @return 是否是
     */
    public boolean isTransactContinue() {
        // keyId -1000 marks the placeholder item. Only that exact value matches.
        return keyId == -1000;
    }

    /**
     * 商业化壁纸
     *
     * @return 是否是
     */
    public boolean isCommercialWallpaper() {
        // keyId -3 makes canShowLinkInTitle true and getWpSourceType return "2" when the item has
        // no adId.
        return keyId == -3;
    }

    /**
     * 本地壁纸
     *
     * @return 是否是
     */

    public boolean isLocalWallpaper() {
        return imgType == 2;
    }

    /**
     * 在线壁纸
     *
     * @return 是否是
     */
    public boolean isOnlineWallpaper() {
        return imgType == 1;
    }

    /**
     * True only when imgType is 1 and the collection exists and reports itself subscribed.
     */
    public boolean isOnlineWallpaperSubscribed() {
        return isOnlineWallpaper() && isSubscribed();
    }

    /**
     * 自动播放引导页
     *
     * @return 是否是
     */
    public boolean isAutoPlayGuideWallpaper() {
        return imgType == -2;
    }

    /**
     * 是否是组内非首张壁纸
     *
     * @return 是否是
     */
    public boolean isNotGroupFirstWallpaper() {
        // Needs a non-empty groupId and a groupPos above 1, so positions 0 and 1 both count as the
        // first of a group.
        return !TextUtils.isEmpty(getGroupId()) && getGroupPos() > 1;
    }

    /**
     * 是否是一组
     *
     * @return 是否是
     */
    public boolean isGroup() {
        // Needs a non-empty groupId and more than one member. groupNum 1 with a groupId is treated
        // as a single image.
        return !TextUtils.isEmpty(groupId) && groupNum > 1;
    }

    /**
     * 是否是合集或一组壁纸
     *
     * @return 是否是
     */
    public boolean isMultipleWallpaper() {
        // True when the collection id is positive or the group has more than one member, so either
        // path is enough.
        return isCollectionWallpaper() || isGroup();
    }

    /**
     * 是否是短视频
     *
     * @return 是否是
     */
    public boolean isShortVideoWallpaper() {
        // imgType 3 and 4 both count as short video. isNormalVideo and isSubVideo each match one
        // of them.
        return imgType == 3 || imgType == 4;
    }

    /**
     * 是否是普通视频
     *
     * @return 是否是
     */
    public boolean isNormalVideo() {
        return imgType == 3;
    }

    /**
     * 是否是子视频
     *
     * @return 是否是
     */
    public boolean isSubVideo() {
        return imgType == 4;
    }

    /**
     * 视频类型且本地视频路径不为空
     *
     * @return 是否是
     */
    public boolean isVideoWallpaper() {
        // All three conditions must hold: dataType 2, MagazineSettingsManager.isEnabledByConfig
        // returning false, and a non-empty local video path. If any fails, the result is false.
        if (dataType == 2
                && !MagazineSettingsManager.isEnabledByConfig()) {
            return !TextUtils.isEmpty(videoUrlLocal);
        }

        return false;
    }

    /**
     * 是否是没有在线地址的本地壁纸
     *
     * @return 是否是
     */
    public boolean isRealLocalWallpaper() {
        // A local item (imgType 2) that still has a remote url is not a real local wallpaper here,
        // only one with an empty url is.
        return isLocalWallpaper() && TextUtils.isEmpty(url);
    }

    /**
     * 是否是 gif 广告壁纸
     *
     * @return 是否是
     */
    public boolean isAdGifWallpaper() {
        // Needs a non-empty adId, a non-empty urlLocal and isGif set.
        return isAdWallpaper() && isGifAd();
    }

    /**
     * 是否有本地路径的 gif
     *
     * @return 是否是
     */
    public boolean isGifAd() {
        return !TextUtils.isEmpty(urlLocal) && isGif;
    }

    /**
     * 是否是内置目录下的壁纸
     *
     * @return 是否是
     */
    public boolean isInnerWallpaper() {
        // Uses contains rather than startsWith, so the directory may appear anywhere in the local
        // path. A null path gives false.
        return this.urlLocal != null && urlLocal.contains(WallpaperFileUtils.wallpaperDir);
    }

    /**
     * 商业化壁纸在标题中展示链接
     *
     * @return 是否是
     */
    public boolean canShowLinkInTitle() {
        return isCommercialWallpaper();
    }

    /**
     * 根据数据类型决定title是否展示
     *
     * @return 是否是
     */
    public boolean canShowTitle() {
        // dataType 1, 3 or 5 shows the title, and so does a recall item (imgType -1) of any
        // dataType.
        return (dataType == 1 || dataType == 5 || dataType == 3) || imgType == -1;
    }

    public boolean canShowCollectionPendantBottomPage() {
        // Uses getContent, which falls back to the collection's content, so a collection item with
        // empty own content still passes when its collection has content.
        return isCollectionWallpaper() && !TextUtils.isEmpty(getContent());
    }

    public boolean hasTextLinkAdInfo() {
        try {
            // Only an adInfo whose target equals the text-link string counts. Any exception while
            // reading it is logged and the method returns false.
            return adInfo != null && "class_loader_text_link".equals(adInfo.target);
        } catch (Exception e) {
            LogUtils2.error(TAG, "hasTextLinkAdInfo :e " + e);
        }

        return false;
    }

    public String getTextLinkAdId() {
        try {
            // Returns the text-link ad's id under the same target check, or an empty string when
            // there is none or an exception is caught and logged.
            if (adInfo != null && "class_loader_text_link".equals(adInfo.target)) {
                return adInfo.adId;
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "getTextLinkAdId :e " + e);
        }
        return "";
    }

    public int getTextLinkAdKeyId() {
        try {
            // Returns the text-link ad's key id, or 0 when adInfo is missing, has another target,
            // or an exception is caught and logged.
            if (adInfo != null && "class_loader_text_link".equals(adInfo.target)) {
                return adInfo.adKeyId;
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "getTextLinkAdKeyId :e " + e);
        }
        return 0;
    }

    public boolean showLikeView() {
        return true;
    }

    public boolean isCollectionWallpaper() {
        // A collection with id 0 or a negative id does not count, so getCollectionId's -1 result
        // for a missing bean and a non-positive stored id both give false.
        return collectionBean != null && collectionBean.getId() > 0;
    }

    public boolean canShowCollectionPendant() {
        // Reads the raw content field with no fallback. For a collection item this is exactly the
        // opposite of isJumpCollectionDoubleColumn.
        return isCollectionWallpaper() && !TextUtils.isEmpty(content);
    }

    public boolean isContentEmptyWallpaper() {
        // Uses getContent and getTitle, so the collection's content and name count when the item's
        // own content is empty, and either one still empty makes the item empty.
        return TextUtils.isEmpty(getContent())
                || TextUtils.isEmpty(getTitle());
    }

    // 描述为空或没有链接时内容不可点击
    public boolean isContentCanNotClick() {
        // Uses getLinkUrl, so a system wallpaper with defaultClickable 0 counts as unclickable
        // even when linkUrl is stored.
        return TextUtils.isEmpty(content) || TextUtils.isEmpty(getLinkUrl());
    }

    public boolean lockShouldShowCollectionInfo() {
        // Checks the raw title, so a collection name only shows when the item carries no title of
        // its own.
        return TextUtils.isEmpty(title) && !TextUtils.isEmpty(getCollectionName());
    }

    public boolean isJumpCollectionDoubleColumn() {
        return isCollectionWallpaper() && TextUtils.isEmpty(content);
    }

    public String getImgProvider() {
        return mImgProvider;
    }

    public void setImgProvider(String imgProvider) {
        mImgProvider = imgProvider;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getCpClick() {
        return cpClick;
    }

    public void setCpClick(String cpClick) {
        this.cpClick = cpClick;
    }

    public String getAuthorClick() {
        return authorClick;
    }

    public void setAuthorClick(String authorClick) {
        this.authorClick = authorClick;
    }

    public String getAuthorPortraitsUrl() {
        return authorPortraitsUrl;
    }

    public void setAuthorPortraitsUrl(String authorPortraitsUrl) {
        this.authorPortraitsUrl = authorPortraitsUrl;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public int getShieldType() {
        return shieldType;
    }

    public void setShieldType(int shieldType) {
        this.shieldType = shieldType;
    }

    public int getDefaultClickable() {
        return defaultClickable;
    }

    public void setDefaultClickable(int defaultClickable) {
        this.defaultClickable = defaultClickable;
    }

    public String getCpServiceName() {
        return cpServiceName;
    }

    public void setCpServiceName(String cpServiceName) {
        this.cpServiceName = cpServiceName;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortraitUrl) {
        this.headPortrait = headPortraitUrl;
    }

    public String getCpServiceId() {
        return cpServiceId;
    }

    public void setCpServiceId(String cpServiceId) {
        this.cpServiceId = cpServiceId;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getImgCopyright() {
        return mImgCopyright;
    }

    public void setImgCopyright(String imgCopyright) {
        mImgCopyright = imgCopyright;
    }

    public String getPublisherName() {
        return mPublisherName;
    }

    public void setPublisherName(String publisherName) {
        mPublisherName = publisherName;
    }

    public int getImgType() {
        return imgType;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    public int getCpId() {
        return cpId;
    }

    public void setCpId(int cpId) {
        this.cpId = cpId;
    }

    public long getWallpaperUploadTimestamp() {
        return wallpaperUploadTimestamp;
    }

    public void setWallpaperUploadTimestamp(long wallpaperUploadTimestamp) {
        this.wallpaperUploadTimestamp = wallpaperUploadTimestamp;
    }

    public String getFrom() {
        return from;
    }

    public String getWpSourceType() {
        // Checks run in order and the first match wins. An ad gives "0" even if it is also local
        // or commercial. Otherwise commercial gives "2", local gives "4", festival 3 gives "6", a
        // subscribed collection gives "3", other subscribed items give "5", and everything else
        // gives "1".
        if (isAdWallpaper()) {
            return "0";
        } else if (isCommercialWallpaper()) {
            return "2";
        } else if (isLocalWallpaper()) {
            return "4";
        } else if (festival == 3) {
            return "6";
        } else if (isSubscribed()) {
            return isCollectionWallpaper() ? "3" : "5";
        } else {
            return "1";
        }
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getThirdSource() {
        return thirdSource;
    }

    public void setThirdSource(String thirdSource) {
        this.thirdSource = thirdSource;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getAlgoId() {
        return algoId;
    }

    public void setAlgoId(String algoId) {
        this.algoId = algoId;
    }

    public int getAdPos() {
        return position;
    }

    public void setAdPos(int adPos) {
        this.position = adPos;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSwipeUpEnable() {
        return swipeUpEnable;
    }

    public void setSwipeUpEnable(int swipeUpEnable) {
        this.swipeUpEnable = swipeUpEnable;
    }

    public boolean isAdCanScrollUp() {
        // isAppointmentAd returns false in this class, so here the answer rests on swipeUpEnable
        // alone. Any value other than 0 allows scrolling, and an override returning true blocks it
        // regardless.
        if (isAppointmentAd()) {
            return false;
        }

        return getSwipeUpEnable() != 0;
    }

    public PromotionAd getPromotionAd() {
        return promotionAd;
    }

    public void setPromotionAd(PromotionAd promotionAd) {
        this.promotionAd = promotionAd;
    }

    public int getTopGray() {
        return topGray;
    }

    public void setTopGray(int topGray) {
        this.topGray = topGray;
    }

    public PerformanceAd getPerformanceAd() {
        return performanceAd;
    }

    public void setPerformanceAd(PerformanceAd performanceAd) {
        this.performanceAd = performanceAd;
    }

    public String getSecondTypeId() {
        return secondTypeId;
    }

    public void setSecondTypeId(String secondTypeId) {
        this.secondTypeId = secondTypeId;
    }

    public String getSecondTypeAlias() {
        return secondTypeAlias;
    }

    public void setSecondTypeAlias(String secondTypeAlias) {
        this.secondTypeAlias = secondTypeAlias;
    }

    public String getSecondTypeIconUrl() {
        return secondTypeIconUrl;
    }

    public void setSecondTypeIconUrl(String secondTypeIconUrl) {
        this.secondTypeIconUrl = secondTypeIconUrl;
    }

    public String getSecondTypeIconLocal() {
        return secondTypeIconLocal;
    }

    public void setSecondTypeIconLocal(String secondTypeIconLocal) {
        this.secondTypeIconLocal = secondTypeIconLocal;
    }

    public long getRealImgExposureTime() {
        return realImgExposureTime;
    }

    public void setRealImgExposureTime(long realImgExposureTime) {
        this.realImgExposureTime = realImgExposureTime;
    }

    public void setFeedbackInfo(String feedbackInfo) {
        this.feedbackInfo = feedbackInfo;
    }

    public long getImgExposureTime() {
        return imgExposureTime;
    }

    public void setImgExposureTime(long imgExposureTime) {
        this.imgExposureTime = imgExposureTime;
    }

    public String getBasicCoordinateRatio() {
        return basicCoordinateRatio;
    }

    public void setBasicCoordinateRatio(String basicCoordinateRatio) {
        this.basicCoordinateRatio = basicCoordinateRatio;
    }

    public CollectionBean getCollectionBean() {
        return collectionBean;
    }

    public void setCollectionBean(CollectionBean collectionBean) {
        this.collectionBean = collectionBean;
    }

    public String getContent() {
        // Falls back to the collection's content only when the own content is empty and the item
        // is a collection. Newlines are removed from whichever text is returned.
        if (TextUtils.isEmpty(content) && isCollectionWallpaper()) {
            return StringUtils2.removeNewlines(collectionBean.getContent());
        }

        return StringUtils2.removeNewlines(content);
    }

    public String getRealContent() {
        // Same newline removal as getContent, but never falls back to the collection.
        return StringUtils2.removeNewlines(content);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        // The fallback is decided by whether content is empty, not title, so title and content
        // switch to the collection's values together. For example, content "" with a collection
        // named "Sea" returns "Sea" even when title is set.
        if (TextUtils.isEmpty(content) && isCollectionWallpaper()) {
            return collectionBean.getName();
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isLocalOrCustomOnlineWallpaper() {
        return isLocalWallpaper() || isCustomOnlineWallpaper();
    }

    public long getLockImgExposedTime() {
        return lockImgExposedTime;
    }

    public void setLockImgExposedTime(long lockImgExposedTime) {
        this.lockImgExposedTime = lockImgExposedTime;
    }

    public boolean isLockExposed() {
        // Any non-zero exposure time, including a negative one, counts as exposed.
        return lockImgExposedTime != 0L;
    }

    public void setAddCustomStatus(int addCustomStatus) {
        this.addCustomStatus = addCustomStatus;
    }

    public int getAddCustomStatus() {
        return addCustomStatus;
    }

    public int getSlipShowPosition() {
        return slipShowPosition;
    }

    public void setSlipShowPosition(int slipShowPosition) {
        this.slipShowPosition = slipShowPosition;
    }

    public int getPositionInList() {
        return positionInList;
    }

    public void setPositionInList(int positionInList) {
        this.positionInList = positionInList;
    }

    public int getSideslipShow() {
        return sideslipShow;
    }

    public void setSideslipShow(int sideslipShow) {
        this.sideslipShow = sideslipShow;
    }

    public String getLocalUrlSize() {
        return localUrlSize;
    }

    public void setLocalUrlSize(String localUrlSize) {
        this.localUrlSize = localUrlSize;
    }

    public List<AnalyzeCateListBean> getAnalyzeCateList() {
        return analyzeCateList;
    }

    public void setAnalyzeCateList(List<AnalyzeCateListBean> analyzeCateList) {
        this.analyzeCateList = analyzeCateList;
    }

    public String getPassTime() {
        return passTime;
    }

    public void setPassTime(String passTime) {
        this.passTime = passTime;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getStaticClick() {
        return staticClick;
    }

    public void setStaticClick(String staticClick) {
        this.staticClick = staticClick;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public String getAdVideoPath() {
        return adVideoPath;
    }

    public void setAdVideoPath(String adVideoPath) {
        this.adVideoPath = adVideoPath;
    }

    public String getAdPicPath() {
        return adPicPath;
    }

    public void setAdPicPath(String adPicPath) {
        this.adPicPath = adPicPath;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getUrlLocal() {
        return urlLocal;
    }

    public void setUrlLocal(String urlLocal) {
        this.urlLocal = urlLocal;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getImgVersion() {
        return imgVersion;
    }

    public void setImgVersion(String imgVersion) {
        this.imgVersion = imgVersion;
    }

    public int getAdKeyId() {
        return adKeyId;
    }

    public void setAdKeyId(int adKeyId) {
        this.adKeyId = adKeyId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    public int getHotTagId() {
        return hotTagId;
    }

    public void setHotTagId(int hotTagId) {
        this.hotTagId = hotTagId;
    }

    public String getLikeNumber() {
        return mLikeNumber;
    }

    public void setLikeNumber(String likeNumber) {
        mLikeNumber = likeNumber;
    }

    public String getmLikeNumber() {
        return mLikeNumber;
    }

    public void setmLikeNumber(String mLikeNumber) {
        this.mLikeNumber = mLikeNumber;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public int getWallpaperType() {
        return wallpaperType;
    }

    public void setWallpaperType(int wallpaperType) {
        this.wallpaperType = wallpaperType;
    }

    public String getLinkUrl() {
        // A system wallpaper that is not clickable by default (defaultClickable 0) hides its link
        // and returns an empty string. isContentCanNotClick and canShowLinkInContent see this
        // filtered value.
        if (defaultClickable == 0 && isSystemWallpaper()) {
            return "";
        }
        return linkUrl;
    }

    public boolean isVideoLink() {
        return TextUtils.equals(linkType, TYPE_LINK_VIDEO);
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public boolean canShowLinkInContent() {
        // Either a link from getLinkUrl or a deeplink is enough. A system wallpaper with
        // defaultClickable 0 still qualifies if it has a deeplink.
        return !TextUtils.isEmpty(getLinkUrl()) || !TextUtils.isEmpty(getDeeplink());
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public int getFestival() {
        return festival;
    }

    public void setFestival(int festival) {
        this.festival = festival;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getVideoClick() {
        return videoClick;
    }

    public void setVideoClick(String videoClick) {
        this.videoClick = videoClick;
    }

    public String getVideoUrlLocal() {
        return videoUrlLocal;
    }

    public void setVideoUrlLocal(String videoUrlLocal) {
        this.videoUrlLocal = videoUrlLocal;
    }

    public String getFirstFrameUrlLocal() {
        return firstFrameUrlLocal;
    }

    public void setFirstFrameUrlLocal(String firstFrameUrlLocal) {
        this.firstFrameUrlLocal = firstFrameUrlLocal;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getPlayTimes() {
        return playTimes;
    }

    public void setPlayTimes(int playTimes) {
        this.playTimes = playTimes;
    }

    public int getCurrentPlayTimes() {
        return currentPlayTimes;
    }

    public void setCurrentPlayTimes(int currentPlayTimes) {
        this.currentPlayTimes = currentPlayTimes;
    }

    public List<WallpaperTag> getTagList() {
        return tagList;
    }

    public void setTagList(List<WallpaperTag> tagList) {
        this.tagList = tagList;
    }

    public String getThirdId() {
        return thirdId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public int getPlayCount() {
        return playCount;
    }

    public int getPlayCountLeft() {
        return playCountLeft;
    }

    public String getMonitorUrls() {
        return monitorUrls;
    }

    public void setMonitorUrls(String monitorUrls) {
        this.monitorUrls = monitorUrls;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setPlayCountLeft(int playCountLeft) {
        this.playCountLeft = playCountLeft;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getIsExamination() {
        return isExamination;
    }

    public void setIsExamination(int isExamination) {
        this.isExamination = isExamination;
    }

    public int getMagazineType() {
        // Only under the magazine keyguard theme can this return anything but OTHER_CUSTOM. There
        // keyId -1 gives OTHER_CUSTOM, imageId "0" gives MAGAZINE_CUSTOM, any other non-null
        // imageId gives MAGAZINE_ONLINE, and a null imageId falls through to OTHER_CUSTOM.
        if (KeyguardThemeManager2.isMagazineTheme(AppContextHolder.getApplication())) {
            if (keyId == -1) {
                return OTHER_CUSTOM;
            } else if (imageId != null) {
                return "0".equals(imageId) ? MAGAZINE_CUSTOM : MAGAZINE_ONLINE;
            }
        }

        return OTHER_CUSTOM;
    }

    public int getFileTag() {
        return fileTag;
    }

    public void setFileTag(int fileTag) {
        this.fileTag = fileTag;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getGroupPos() {
        return groupPos;
    }

    public void setGroupPos(int groupPos) {
        this.groupPos = groupPos;
    }

    public int getGroupNum() {
        return groupNum;
    }

    /**
     * Reads the same groupNum field as getGroupNum, and setGroupImgsNum writes it, so both names
     * stay in step.
     */
    public int getGroupImgsNum() {
        return groupNum;
    }

    public void setGroupImgsNum(int num) {
        groupNum = num;
    }

    public int getImgDescriptSecondType() {
        return mImgDescriptSecondType;
    }

    public void setImgDescriptSecondType(int imgDescriptSecondType) {
        mImgDescriptSecondType = imgDescriptSecondType;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setCollectStatus(int collectStatus) {
        this.collectStatus = collectStatus;
    }

    public int getCollectStatus() {
        return collectStatus;
    }

    public boolean isLiked() {
        // True only when priority is 1, so priority values such as 2 read as not liked.
        return priority == 1;
    }

    public void setLiked(boolean priority) {
        // Stores 1 or 0 into priority, replacing whatever priority value was there before.
        this.priority = priority ? 1 : 0;
    }

    public boolean isGif() {
        return isGif;
    }

    public void setGif(boolean gif) {
        isGif = gif;
    }

    public int getPinned() {
        return pinned;
    }

    public void setPinned(int pinned) {
        this.pinned = pinned;
    }

    public String getCollectionName() {
        // Returns null when there is no collection, which lockShouldShowCollectionInfo treats as
        // an empty name.
        return collectionBean == null ? null : collectionBean.getName();
    }

    public int getCollectionNum() {
        // Returns 0 when there is no collection, and otherwise whatever count the bean reports.
        return collectionBean != null ? collectionBean.getCollectionImgNum() : 0;
    }

    public boolean isVideoADIsReported() {
        return mVideoADIsReported;
    }

    public void setVideoADIsReported(boolean videoADIsReported) {
        mVideoADIsReported = videoADIsReported;
    }

    public int getCollectionId() {
        // Returns -1 when there is no collection, so callers can tell a missing collection apart
        // from a stored id.
        return collectionBean != null ? collectionBean.getId() : -1;
    }

    public boolean isPlayComplete() {
        return isPlayComplete;
    }

    public void setPlayComplete(boolean playComplete) {
        isPlayComplete = playComplete;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getCreateTimeStamp() {
        return createTimeStamp;
    }

    public void setCreateTimeStamp(long createTimeStamp) {
        this.createTimeStamp = createTimeStamp;
    }

    public String getHeadPortraitLocal() {
        // Prefers the local portrait path and falls back to the headPortrait URL when the local
        // path is null or empty.
        if (TextUtils.isEmpty(headPortraitLocal)) {
            return headPortrait;
        }

        return headPortraitLocal;
    }

    public void setHeadPortraitLocal(String headPortraitLocal) {
        this.headPortraitLocal = headPortraitLocal;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public int getKeyId() {
        return keyId;
    }

    @Override
    public String toString() {
        // Some labels differ from the field names. position prints as adPos, groupId, groupPos,
        // groupNum and createTime print with an m prefix, and cpId prints as mCpId, so log
        // searches must use these labels.
        return "ParcelWallpaperInfo{keyId=" + keyId
                + ", adKeyId=" + adKeyId
                + ", imageId='" + imageId + '\''
                + ", uniqueId='" + uniqueId + '\''
                + ", urlLocal='" + urlLocal + '\''
                + ", title='" + title + '\''
                + ", content='" + content + '\''
                + ", url='" + url + '\''
                + ", staticClick='" + staticClick + '\''
                + ", provider='" + provider + '\''
                + ", mImgProvider='" + mImgProvider + '\''
                + ", type='" + type + '\''
                + ", typeId='" + typeId + '\''
                + ", collectStatus=" + collectStatus
                + ", pinned=" + pinned
                + ", adId='" + adId + '\''
                + ", adPositionForAdSdk='" + adPositionForAdSdk + '\''
                + ", startTime=" + startTime
                + ", endTime=" + endTime
                + ", priority=" + priority
                + ", linkUrl='" + linkUrl + '\''
                + ", linkType='" + linkType + '\''
                + ", monitorUrls='" + monitorUrls + '\''
                + ", imgVersion='" + imgVersion + '\''
                + ", adPos=" + position
                + ", level=" + level
                + ", deeplink='" + deeplink + '\''
                + ", packageName='" + packageName + '\''
                + ", adStyle=" + adStyle
                + ", sideslipShow=" + sideslipShow
                + ", algoId='" + algoId + '\''
                + ", mImgCopyright='" + mImgCopyright + '\''
                + ", mPublisherName='" + mPublisherName + '\''
                + ", mGroupId='" + groupId + '\''
                + ", mGroupPos=" + groupPos
                + ", mGroupImgsNum=" + groupNum
                + ", mCreateTime='" + createTime + '\''
                + ", mLikeNumber='" + mLikeNumber + '\''
                + ", imgType=" + imgType
                + ", hotTagId=" + hotTagId
                + ", adGroupPos=" + adGroupPos
                + ", adGroupNum=" + adGroupNum
                + ", adPicPath='" + adPicPath + '\''
                + ", adVideoPath='" + adVideoPath + '\''
                + ", requestId='" + requestId + '\''
                + ", md5='" + md5 + '\''
                + ", mImgDescriptSecondType=" + mImgDescriptSecondType
                + ", mCpId=" + cpId
                + ", callback='" + callback + '\''
                + ", shareType=" + shareType
                + ", isExamination=" + isExamination
                + ", positionInList=" + positionInList
                + ", dataType=" + dataType
                + ", videoUrl='" + videoUrl + '\''
                + ", festival=" + festival
                + ", videoUrlLocal='" + videoUrlLocal + '\''
                + ", firstFrameUrlLocal='" + firstFrameUrlLocal + '\''
                + ", authorPortraitsUrl='" + authorPortraitsUrl + '\''
                + ", authorClick='" + authorClick + '\''
                + ", cpClick='" + cpClick + '\''
                + ", shareLink='" + shareLink + '\''
                + ", thirdId='" + thirdId + '\''
                + ", videoClick='" + videoClick + '\''
                + ", defaultClickable=" + defaultClickable
                + ", cpServiceName='" + cpServiceName + '\''
                + ", headPortrait='" + headPortrait + '\''
                + ", headPortraitLocal='" + headPortraitLocal + '\''
                + ", cpServiceId='" + cpServiceId + '\''
                + ", tagList=" + tagList
                + ", performanceAd=" + performanceAd
                + ", promotionAd=" + promotionAd
                + ", isGif=" + isGif
                + ", wallpaperUploadTimestamp=" + wallpaperUploadTimestamp
                + ", imgExposureTime=" + imgExposureTime
                + ", realImgExposureTime=" + realImgExposureTime
                + ", basicCoordinateRatio='" + basicCoordinateRatio + '\''
                + ", lockImgExposedTime=" + lockImgExposedTime
                + ", basicCoordinateRatio='" + basicCoordinateRatio + '\''
                + '}';
    }
}
