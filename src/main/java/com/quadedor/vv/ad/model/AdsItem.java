/*
 * Holds one ad as the server delivers it, with Gson filling fields by name (a few JSON keys are
 * remapped through @SerializedName), and carries it between Android components as a Parcelable.
 * AdsItem keeps flat settings and nests Parcelable types for app info, video, deep links,
 * materials, monitor URLs, dislikes, buttons, reservations and mini-program launch data. Each
 * type's Parcel constructor must read values in exactly the order its writeToParcel writes them,
 * because a Parcel is a flat stream with no field names. A few helpers turn the raw fields into
 * display decisions: finding and checking the top-view material, choosing a logo URL by fallback,
 * and testing style and flag codes.
 */
package com.quadedor.vv.ad.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.ad.baselibrary.utils.CollectionUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;

import java.util.List;

/**
 * 广告参数包含广告信息、素材信息、物料信息、目标信息、DeepLink信息等
 */
@Keep
public class AdsItem implements Parcelable {
    public String positionId; //广告位uuid

    public int subcode; //状态码

    public String adUuid; //广告uuid

    public int adType; //广告形式，如：视频广告上诉形式为视频

    public int adStyle; //展示形式，如：视频形式广告，组图展示类型

    public int dspId; //渠道

    public int fileFlag; //素材类型

    public int priority; //优先级

    public String targetTimes; //预估次数

    public String token; //token秘钥

    public String tag; // 广告tag

    public String linkUrl; //跳转url

    public int webviewType; //跳转方式 极速模式 普通模式

    /**
     * dldtype 跳转类型0-应用宝落地页 1-webview落地页 2-系统浏览器 (普通广告强制webview打开)
     */
    public int dldtype = 2;
    /**
     * 下载按钮样式。
     * 由于图片素材类和视频跳转类，下载类跳转样式不一样,
     * 由服务器下发业务配置
     *
     * 0: 跳转到下载的样式
     * 1: 跳转其它第三方落地页
     */
    public int dldStyle;

    public int linkUrlPreload; //如果开启跳转url预加载(点击后的跳转URL进行预加载，提升跳转速度)，默认1开启。

    public String nativeAdAnchorTitle; //上滑锚点

    public String nativeAdNickname; //子账号昵称

    public String nativeAdAvatar; //子账号头像地址

    public String rpkJumpToken; //rpk调起参数token

    public int pkgReplace; //是否自动替换包名-锚点(9游配置，云游戏参数替换结果)

    public int showTime; //广告展示时长 [仅作为和产品沟通使用]

    public int countdown; //广告倒计时 [仅作为和产品沟通使用]

    public int biddingAd; //是否是竞价广告

    public int jumpButton; //是否显示跳转按钮 1开启  0关闭

    /**
     * 应用宝点击后动作 1-应用宝 2-webview  (webview中如果点击下载会自动云缓存)
     */
    public int clickRedirect;

    public String dislikeUrl; //对应后台代码DISLIKEURL不是以前的negativeFeedback

    public String source; //标识

    public AppInfo appInfo; //描述信息

    public Video video; // 视频素材信息

    public DeepLink deepLink;

    public Materials materials; //素材信息

    public TopViewMaterials materialsV2; //质变版开屏素材信息

    public List<MonitorUrls> monitorUrls; //监控类接口url 上报用

    public List<Dislikes> dislikes; //点击优化 举报原因

    public List<Bullet> bullets; // 弹幕

    public List<Buttons> buttons; // 广告信息

    //可点击流动按钮
    public List<Buttons> flowButtons;

    public AdIndustryStyleDTO industryStyle;

    public String sourceAvatar; //头像

    public boolean imageSetAdMusicOff = false;

    public String adLogo; //推广平台的logo

    public String adText; // 广告语

    public int couponType; //优惠券类型

    public String couponThrehold; //优惠券阀值

    public int couponAmount; //优惠券金额

    public int hasCoupon; //是否有优惠券

    public String bidPrice; //竞价广告价格

    /**
     * 前端上报的支付ecpm和网盟传来的广告bidPrice对齐
     */
    public String payEcpm;

    /**
     * 沉浸式用，用来标记前后广告位置，针对多个广告
     */
    public int index;

    public int expoTime;

    //冷启相关

    /**
     * 判断当前是否拉去多广告中的首广告，针对冷启动
     */
    public boolean isPromoteShowed;

    /**
     * 广告请求源token。
     */
    public String installReferrer;

    public AdShortVideoScene shortVideoScene;

    public boolean isFullScreen;
    public String advertiserName;

    public int adRequestSource;

    public int adJumpImmersiveType;

    /**
     * Private, yet it still travels through the parcel, written and read between isVideoBox and
     * adBidType.
     */
    private int mButtonStyle = 0;

    /**
     * The defaults 1, 2, 3 and 5 for the four gaps hold when Gson builds the object through the
     * no-arg constructor and the JSON has no matching key. Parcelling writes all four near the
     * end, after easyPlayable.
     */
    public int immersiveGap1 = 1;

    public int immersiveGap2 = 2;

    public int immersiveGap3 = 3;

    public int immersiveGap4 = 5;

    /**
     * Default 4. It is the last value in the AdsItem parcel, so a value added after it must also
     * go last in both the constructor and writeToParcel.
     */
    public int lightInteractionShowTime = 4;

    public List<String> color;

    public String adDeclareUrl; //信息流广告标识的跳转地址（自身flag为31时为必填）

    public String dislikeUrlH5; //h5 dislike信息

    public List<String> barrageList;

    public boolean isPlayletAd;

    private String sdkExtConfig;

    /**
     * Static, so it is shared by every AdsItem in the process. Gson skips static fields by default
     * and the Parcelable code never writes it. Being volatile, a write on one thread is visible to
     * reads on other threads.
     */
    public static volatile boolean sIsPlayBiddingAdBySdk = true;

    public Subscribe subscribe;
    /**
     * Gson fills this from the JSON key autoOpenDTO, not from the field name.
     */
    @SerializedName("autoOpenDTO")
    public AutoActiveInfo autoActiveInfo;

    public WxMiniProgram miniProgram;

    public AdDynamicVideo adDynamicVideo;

    public String easyPlayable;

    private int isVideoBox;

    private int adBidType; // wonotide使用

    private int boost; // 是否开启boost加速

    public boolean nativeViewExpand; // 双模广告是否展示收起

    private int installed; // 下载类广告是否已经安装

    public boolean isNormalAdNotShowCard;

    public PlayletAdStatus playletAdStatus;

    /**
     * SourceId
     */
    public String sourceVideoId;

    /**
     * SDK侧广告位uuid
     */
    public String sdkPositionId;

    public ExtMapInfo ext;
    /**
     * Gson fills this from the JSON key mixExtMap. It is parcelled just before isNativeAd.
     */
    @SerializedName("mixExtMap")
    public MixExtMapInfo mixExtMapInfo;
    /**
     * Gson uses this no-arg constructor when one exists, so field initializers such as dldtype = 2
     * and the immersive gap defaults still apply to values the JSON leaves out.
     */
    public AdsItem() {
    }

    /**
     * Only fileFlag 33 counts; checkTopViewAdValid requires this test to pass.
     */
    public boolean isFeedsTopView() {
        return fileFlag == 33;
    }

    /**
     * Scans materialsV2.materialsList for the first entry that is non-null, has a non-null
     * adResource and has subFlag 2. It returns null when materialsV2 is null, when CollectionUtils
     * reports the list empty, or when no entry matches.
     */
    public TopViewMaterials.TopViewMaterial getTopViewMaterial() {
        if (materialsV2 != null && !CollectionUtils.isCollectionEmpty(materialsV2.materialsList)) {
            TopViewMaterials.TopViewMaterial topViewMaterial = null;
            // The first match wins, so if several entries have subFlag 2 the earlier one in list
            // order is used. Null entries are skipped rather than causing an exception.
            for (TopViewMaterials.TopViewMaterial material : materialsV2.materialsList) {
                if (material != null && material.adResource != null &&
                        material.subFlag == 2) {
                    topViewMaterial = material;
                    break;
                }
            }
            return topViewMaterial;
        }
        return null;
    }

    /**
     * True only when fileFlag is 33 and the chosen top-view material has both a video and an image
     * in its adResource. For example, fileFlag 33 with a subFlag-2 material whose adResource.image
     * is null gives false, and any other fileFlag gives false before the material matters.
     */
    public boolean checkTopViewAdValid() {
        TopViewMaterials.TopViewMaterial topViewMaterial = getTopViewMaterial();
        return isFeedsTopView() && topViewMaterial != null
                && topViewMaterial.adResource != null
                && topViewMaterial.adResource.video != null
                && topViewMaterial.adResource.image != null;
    }

    /**
     * Picks a logo URL through a fallback chain; each text check relies on StringUtils2.isEmpty.
     * With rpkApp set, the order is sourceAvatar, rpkApp.iconUrl, adLogo, video.previewImgUrl,
     * then materials.fileUrl. Without rpkApp, appInfo.iconUrl takes the place of rpkApp.iconUrl.
     * For example, with no rpkApp, an empty sourceAvatar and appInfo.iconUrl "a.png", the result
     * is "a.png" even when adLogo is set.
     */
    public String getAdLogoUrl() {
        // The presence of rpkApp alone decides the branch; the two branches differ only in which
        // icon URL is tried second.
        if (rpkApp != null) {
            if (!StringUtils2.isEmpty(sourceAvatar)) {
                return sourceAvatar;
            } else if (!StringUtils2.isEmpty(rpkApp.iconUrl)) {
                return rpkApp.iconUrl;
            }

            if (!StringUtils2.isEmpty(adLogo)) {
                return adLogo;
            } else if (video != null && !StringUtils2.isEmpty(video.previewImgUrl)) {
                return video.previewImgUrl;
            }

            // materials.fileUrl is returned as is, without an emptiness check, so the result can
            // be null or empty here.
            if (materials != null) {
                return materials.fileUrl;
            }
        } else {
            if (!StringUtils2.isEmpty(sourceAvatar)) {
                return sourceAvatar;
            } else if (appInfo != null && !StringUtils2.isEmpty(appInfo.iconUrl)) {
                return appInfo.iconUrl;
            }

            if (!StringUtils2.isEmpty(adLogo)) {
                return adLogo;
            } else if (video != null && !StringUtils2.isEmpty(video.previewImgUrl)) {
                return video.previewImgUrl;
            }

            if (materials != null) {
                return materials.fileUrl;
            }
        }

        // Reached only when every earlier source is empty or absent and materials is null.
        return "";
    }

    /**
     * feeds流普通下载类广告
     *
     * @return
     */
    public boolean isDownloadStyleAd() {
        // True for adStyle 2, 4, 5 or 6 and false for anything else, including 3 and the default
        // 0.
        return adStyle == 2 ||
                adStyle == 4 || adStyle == 5 ||
                adStyle == 6;
    }

    /**
     * 是否为反明文广告
     *
     * @return bool
     */
    public boolean isUgcNativeAd() {
        // Only the exact value 1 counts; 0 and any other number give false. isNativeAd is declared
        // just below and is parcelled after mixExtMapInfo.
        return isNativeAd == 1;
    }

    /**
     * 内部使用，不做对外展示
     */
    public int isNativeAd;

    /**
     * Rebuilds an AdsItem from a Parcel in the exact order writeToParcel wrote it. Moving, adding
     * or removing one read without the same change in writeToParcel shifts every later value onto
     * the wrong field or type.
     */
    protected AdsItem(Parcel in) {
        positionId = in.readString();
        subcode = in.readInt();
        adUuid = in.readString();
        adType = in.readInt();
        adStyle = in.readInt();
        dspId = in.readInt();
        fileFlag = in.readInt();
        priority = in.readInt();
        targetTimes = in.readString();
        token = in.readString();
        tag = in.readString();
        linkUrl = in.readString();
        webviewType = in.readInt();
        dldtype = in.readInt();
        showTime = in.readInt();
        countdown = in.readInt();
        biddingAd = in.readInt();
        jumpButton = in.readInt();
        clickRedirect = in.readInt();
        dislikeUrl = in.readString();
        source = in.readString();
        // Each nested object is read with its own class's loader so the framework can find that
        // type's CREATOR. A null written by writeParcelable comes back as null.
        appInfo = in.readParcelable(AppInfo.class.getClassLoader());
        video = in.readParcelable(Video.class.getClassLoader());
        deepLink = in.readParcelable(DeepLink.class.getClassLoader());
        materials = in.readParcelable(Materials.class.getClassLoader());
        materialsV2 = in.readParcelable(TopViewMaterials.class.getClassLoader());
        // createTypedArrayList pairs with writeTypedList: a null list written on the other side
        // reads back as null, and an empty list as an empty list.
        monitorUrls = in.createTypedArrayList(MonitorUrls.CREATOR);
        dislikes = in.createTypedArrayList(Dislikes.CREATOR);
        bullets = in.createTypedArrayList(Bullet.CREATOR);
        buttons = in.createTypedArrayList(Buttons.CREATOR);
        // buttons and flowButtons share the Buttons type, so both are decoded with
        // Buttons.CREATOR, buttons first.
        flowButtons = in.createTypedArrayList(Buttons.CREATOR);
        sourceAvatar = in.readString();
        // Booleans cross the parcel as a byte; any non-zero byte reads as true, matching the 1 or
        // 0 written.
        imageSetAdMusicOff = in.readByte() != 0;
        adLogo = in.readString();
        adText = in.readString();
        installReferrer = in.readString();
        rpkApp = in.readParcelable(RpkApp.class.getClassLoader());
        quickLink = in.readParcelable(QuickLink.class.getClassLoader());
        packageName = in.readString();
        loadParam = in.readString();
        sdkPositionId = in.readString();
        commentUrl = in.readString();
        from = in.readString();
        authorNickname = in.readString();
        miniProgram = in.readParcelable(WxMiniProgram.class.getClassLoader());
        autoActiveInfo = in.readParcelable(AutoActiveInfo.class.getClassLoader());
        adDynamicVideo = in.readParcelable(AdDynamicVideo.class.getClassLoader());
        adDeclareUrl = in.readString();
        dislikeUrlH5 = in.readString();
        // Pairs with writeStringList(barrageList) in writeToParcel.
        barrageList = in.createStringArrayList();
        subscribe = in.readParcelable(Subscribe.class.getClassLoader());
        sdkExtConfig = in.readString();
        isVideoBox = in.readInt();
        mButtonStyle = in.readInt();
        adBidType = in.readInt();
        boost = in.readInt();
        installed = in.readInt();
        isNormalAdNotShowCard = in.readByte() != 0;
        dldStyle = in.readInt();
        linkUrlPreload = in.readInt();
        nativeAdAnchorTitle = in.readString();
        nativeAdNickname = in.readString();
        nativeAdAvatar = in.readString();
        rpkJumpToken = in.readString();
        pkgReplace = in.readInt();
        sourceVideoId = in.readString();
        mixExtMapInfo = in.readParcelable(MixExtMapInfo.class.getClassLoader());
        isNativeAd = in.readInt();
        ext = in.readParcelable(ExtMapInfo.class.getClassLoader());
        easyPlayable = in.readString();

        // The immersive gaps and lightInteractionShowTime are read last because they are written
        // last.
        immersiveGap1 = in.readInt();
        immersiveGap2 = in.readInt();
        immersiveGap3 = in.readInt();
        immersiveGap4 = in.readInt();
        lightInteractionShowTime = in.readInt();
    }

    /**
     * The framework calls this to rebuild AdsItem objects, and the typed-array methods use it to
     * build arrays.
     */
    public static final Creator<AdsItem> CREATOR = new Creator<AdsItem>() {
        @Override
        public AdsItem createFromParcel(Parcel in) {
            return new AdsItem(in);
        }

        @Override
        public AdsItem[] newArray(int size) {
            return new AdsItem[size];
        }
    };

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(positionId);
        dest.writeInt(subcode);
        dest.writeString(adUuid);
        dest.writeInt(adType);
        dest.writeInt(adStyle);
        dest.writeInt(dspId);
        dest.writeInt(fileFlag);
        dest.writeInt(priority);
        dest.writeString(targetTimes);
        dest.writeString(token);
        dest.writeString(tag);
        dest.writeString(linkUrl);
        dest.writeInt(webviewType);
        dest.writeInt(dldtype);
        dest.writeInt(showTime);
        dest.writeInt(countdown);
        dest.writeInt(biddingAd);
        dest.writeInt(jumpButton);
        dest.writeInt(clickRedirect);
        dest.writeString(dislikeUrl);
        dest.writeString(source);
        // The caller's flags are passed on unchanged to each nested Parcelable.
        dest.writeParcelable(appInfo, flags);
        dest.writeParcelable(video, flags);
        dest.writeParcelable(deepLink, flags);
        dest.writeParcelable(materials, flags);
        dest.writeParcelable(materialsV2, flags);
        dest.writeTypedList(monitorUrls);
        dest.writeTypedList(dislikes);
        dest.writeTypedList(bullets);
        dest.writeTypedList(buttons);
        dest.writeTypedList(flowButtons);
        dest.writeString(sourceAvatar);
        // Written as 1 or 0 because Parcel has no boolean write here; the constructor maps it back
        // with != 0.
        dest.writeByte((byte) (imageSetAdMusicOff ? 1 : 0));
        dest.writeString(adLogo);
        dest.writeString(adText);
        dest.writeString(installReferrer);
        dest.writeParcelable(rpkApp, flags);
        dest.writeParcelable(quickLink, flags);
        dest.writeString(packageName);
        dest.writeString(loadParam);
        dest.writeString(sdkPositionId);
        dest.writeString(commentUrl);
        dest.writeString(from);
        dest.writeString(authorNickname);
        dest.writeParcelable(miniProgram, flags);
        dest.writeParcelable(autoActiveInfo, flags);
        dest.writeParcelable(adDynamicVideo, flags);
        dest.writeString(adDeclareUrl);
        dest.writeString(dislikeUrlH5);
        dest.writeStringList(barrageList);
        dest.writeParcelable(subscribe, flags);
        dest.writeString(sdkExtConfig);
        dest.writeInt(isVideoBox);
        dest.writeInt(mButtonStyle);
        dest.writeInt(adBidType);
        dest.writeInt(boost);
        dest.writeInt(installed);
        dest.writeByte((byte) (isNormalAdNotShowCard ? 1 : 0));
        dest.writeInt(dldStyle);
        dest.writeInt(linkUrlPreload);
        dest.writeString(nativeAdAnchorTitle);
        dest.writeString(nativeAdNickname);
        dest.writeString(nativeAdAvatar);
        dest.writeString(rpkJumpToken);
        dest.writeInt(pkgReplace);
        dest.writeString(sourceVideoId);
        dest.writeParcelable(mixExtMapInfo, flags);
        dest.writeInt(isNativeAd);
        dest.writeParcelable(ext, flags);
        dest.writeString(easyPlayable);
        dest.writeInt(immersiveGap1);
        dest.writeInt(immersiveGap2);
        dest.writeInt(immersiveGap3);
        dest.writeInt(immersiveGap4);
        dest.writeInt(lightInteractionShowTime);
    }

    /**
     * App download details for an ad, parcelled in its own fixed order. description is declared
     * last but is written and read right after privacyPolicyUrl, so its parcel slot does not
     * follow declaration order.
     */
    @Keep
    public static class AppInfo implements Parcelable {
        public long id; //id

        public String name; //名称

        public String appPackage; //包名

        public String iconUrl; //图标url

        public String downloadUrl; //下载url

        public long size; //apk大小

        public long versionCode; //应用versionCode

        //已安装是否展示

        //1:展示（默认）

        //0:不展示（可能是无效包）
        public int installedShow;

        //跳应用宝的加密参数
        public String encryptParam;
        //联投二期第三方上报：虚拟app安装，需要添加参数，来自广告信息：thirdStParam
        public String thirdStParam;
        //联投二期第三方上报：虚拟app安装，需要添加参数，来自广告信息：channelTicket
        public String channelTicket;
        //应用内6秒拓展落地页：底导主文案
        public String promoteSlogan;
        //应用内6秒拓展落地页：渐变主色
        public String videoGroundPic;
        //应用内6秒拓展落地页：底gif
        public String originGroundPic;
        //应用内6秒拓展落地页：底导按钮色
        public String bottomButtonRgb;

        public String versionName;//应用versionName

        public String developer;//应用开发者

        /**
         * Parcelled with writeTypedList and read with PermissionItem.CREATOR, so each item must be
         * a PermissionItem.
         */
        public List<PermissionItem> permission;
        public String privacyPolicyUrl; //隐私协议
        public float score; //应用得分
        //下载量（10000 以内显示具体的下载量，大于 10000 的按万显示）（原格式：10086）
        public String downloadCount;

        /**
         * Private and separate from the public channelTicket; both are parcelled, channelTicket
         * early and this one after downloadCount.
         */
        private String channelTIcket;

        private String apkId;
        private String channel;
        private String packageChannel;
        private String className;
        public String description; //描述信息

        /**
         * Lets Gson build the object and keep its field initializers.
         */
        public AppInfo() {
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * The read order must match writeToParcel below: long id first, then strings and longs in
         * sequence, with score as a float after description.
         */
        protected AppInfo(Parcel in) {
            id = in.readLong();
            name = in.readString();
            appPackage = in.readString();
            iconUrl = in.readString();
            downloadUrl = in.readString();
            size = in.readLong();
            versionCode = in.readLong();
            installedShow = in.readInt();
            encryptParam = in.readString();
            thirdStParam = in.readString();
            channelTicket = in.readString();
            promoteSlogan = in.readString();
            videoGroundPic = in.readString();
            originGroundPic = in.readString();
            bottomButtonRgb = in.readString();
            versionName = in.readString();
            developer = in.readString();
            // Read through PermissionItem.CREATOR; a null list written by writeTypedList comes
            // back as null.
            permission = in.createTypedArrayList(PermissionItem.CREATOR);
            privacyPolicyUrl = in.readString();
            description = in.readString();
            score = in.readFloat();
            downloadCount = in.readString();
            channelTIcket = in.readString();
            apkId = in.readString();
            channel = in.readString();
            packageChannel = in.readString();
            className = in.readString();
        }

        public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
            @Override
            public AppInfo createFromParcel(Parcel in) {
                return new AppInfo(in);
            }

            @Override
            public AppInfo[] newArray(int size) {
                return new AppInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(name);
            dest.writeString(appPackage);
            dest.writeString(iconUrl);
            dest.writeString(downloadUrl);
            dest.writeLong(size);
            dest.writeLong(versionCode);
            dest.writeInt(installedShow);
            dest.writeString(encryptParam);
            dest.writeString(thirdStParam);
            dest.writeString(channelTicket);
            dest.writeString(promoteSlogan);
            dest.writeString(videoGroundPic);
            dest.writeString(originGroundPic);
            dest.writeString(bottomButtonRgb);
            dest.writeString(versionName);
            dest.writeString(developer);
            dest.writeTypedList(permission);
            dest.writeString(privacyPolicyUrl);
            dest.writeString(description);
            dest.writeFloat(score);
            dest.writeString(downloadCount);
            dest.writeString(channelTIcket);
            dest.writeString(apkId);
            dest.writeString(channel);
            dest.writeString(packageChannel);
            dest.writeString(className);
        }
    }

    /**
     * Video material for an ad. The three string lists travel through the parcel with
     * writeStringList and createStringArrayList.
     */
    @Keep
    public static class Video implements Parcelable {
        public String videoId; //视频uuid

        public String videoAdId; //视频广告标识

        public int duration; //视频时长

        public String type; //视频格式

        public int bitrate; //视频码率

        public int width; //视频宽度

        public int height; //视频高度

        /**
         * An int, so it is parcelled with writeInt; sizes beyond the int range cannot be held.
         */
        public int size; //视频大小

        public int videoAttribution; //视频归属

        public String videoUrl; //视频地址

        public String title; //内容title

        public String desc; //内容的描述简介

        public String previewImgUrl; //视频预览图地址

        public List<String> cacheImgUrls; //图片预缓存地址

        public List<String> cacheVideoUrls; //视频预缓存地址

        public List<String> previewImgUrlList; //视频预览图列表

        public Video() {
        }

        /**
         * Reads in the same order as writeToParcel: ids and format strings, then the int
         * dimensions, the URLs and text, and finally the three lists.
         */
        protected Video(Parcel in) {
            videoId = in.readString();
            videoAdId = in.readString();
            duration = in.readInt();
            type = in.readString();
            bitrate = in.readInt();
            width = in.readInt();
            height = in.readInt();
            size = in.readInt();
            videoAttribution = in.readInt();
            videoUrl = in.readString();
            title = in.readString();
            desc = in.readString();
            previewImgUrl = in.readString();
            // createStringArrayList mirrors writeStringList; a null list stays null after the
            // round trip.
            cacheImgUrls = in.createStringArrayList();
            cacheVideoUrls = in.createStringArrayList();
            previewImgUrlList = in.createStringArrayList();
        }

        public static final Creator<Video> CREATOR = new Creator<Video>() {
            @Override
            public Video createFromParcel(Parcel in) {
                return new Video(in);
            }

            @Override
            public Video[] newArray(int size) {
                return new Video[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(videoId);
            dest.writeString(videoAdId);
            dest.writeInt(duration);
            dest.writeString(type);
            dest.writeInt(bitrate);
            dest.writeInt(width);
            dest.writeInt(height);
            dest.writeInt(size);
            dest.writeInt(videoAttribution);
            dest.writeString(videoUrl);
            dest.writeString(title);
            dest.writeString(desc);
            dest.writeString(previewImgUrl);
            dest.writeStringList(cacheImgUrls);
            dest.writeStringList(cacheVideoUrls);
            dest.writeStringList(previewImgUrlList);
        }
    }

    /**
     * A deep-link target, parcelled as url then status. Schedule embeds one and parcels it with
     * writeParcelable.
     */
    @Keep
    public static class DeepLink implements Parcelable {
        public String url;

        public int status; // 0：默认值  1：直接跳转  2：出提示跳转

        public DeepLink() {

        }

        protected DeepLink(Parcel in) {
            url = in.readString();
            status = in.readInt();
        }

        public static final Creator<DeepLink> CREATOR = new Creator<DeepLink>() {
            @Override
            public DeepLink createFromParcel(Parcel in) {
                return new DeepLink(in);
            }

            @Override
            public DeepLink[] newArray(int size) {
                return new DeepLink[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeInt(status);
        }
    }

    /**
     * Creative material; getAdLogoUrl falls back to fileUrl when every other logo source is empty.
     */
    @Keep
    public static class Materials implements Parcelable {
        public String uuid; //素材id

        public String title; //物料标题

        public String dimensions; //素材尺寸

        public String format; //素材格式，图片/tif

        public String fileUrl; //文件url

        public int materialLevel; //素材级别，一/二/三（图文、组图、视频）

        public List<String> fileUrls; //文件列表

        public String summary;

        public Materials() {

        }

        /**
         * Reads fileUrls after materialLevel and summary last, matching writeToParcel.
         */
        protected Materials(Parcel in) {
            uuid = in.readString();
            title = in.readString();
            dimensions = in.readString();
            format = in.readString();
            fileUrl = in.readString();
            materialLevel = in.readInt();
            fileUrls = in.createStringArrayList();
            summary = in.readString();
        }

        public static final Creator<Materials> CREATOR = new Creator<Materials>() {
            @Override
            public Materials createFromParcel(Parcel in) {
                return new Materials(in);
            }

            @Override
            public Materials[] newArray(int size) {
                return new Materials[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(uuid);
            dest.writeString(title);
            dest.writeString(dimensions);
            dest.writeString(format);
            dest.writeString(fileUrl);
            dest.writeInt(materialLevel);
            dest.writeStringList(fileUrls);
            dest.writeString(summary);
        }
    }

    /**
     * One reporting URL. AdsItem keeps a list of these and parcels it as a typed list.
     */
    @Keep
    public static class MonitorUrls implements Parcelable {
        public int type; //上报url类型，http/曝光、click/点击、download/下载

        public int level; //上报url级别

        public String url; //上报Url

        public MonitorUrls() {

        }

        /**
         * The two ints come before the url, in the same order writeToParcel uses.
         */
        protected MonitorUrls(Parcel in) {
            type = in.readInt();
            level = in.readInt();
            url = in.readString();
        }

        public static final Creator<MonitorUrls> CREATOR = new Creator<MonitorUrls>() {
            @Override
            public MonitorUrls createFromParcel(Parcel in) {
                return new MonitorUrls(in);
            }

            @Override
            public MonitorUrls[] newArray(int size) {
                return new MonitorUrls[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(type);
            dest.writeInt(level);
            dest.writeString(url);
        }
    }

    /**
     * One dislike reason; AdsItem parcels a list of these through Dislikes.CREATOR.
     */
    @Keep
    public static class Dislikes implements Parcelable {
        public String id;
        public String name;
        public int type; //反馈类型，0为 细化反馈，1为 粗放反馈

        public Dislikes() {
        }

        protected Dislikes(Parcel in) {
            id = in.readString();
            name = in.readString();
            type = in.readInt();
        }

        public static final Creator<Dislikes> CREATOR = new Creator<Dislikes>() {
            @Override
            public Dislikes createFromParcel(Parcel in) {
                return new Dislikes(in);
            }

            @Override
            public Dislikes[] newArray(int size) {
                return new Dislikes[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeInt(type);
        }
    }

    /**
     * A bullet-comment entry holding text and an optional Avatar. Only the Parcel constructor is
     * shown for it.
     */
    @Keep
    public static class Bullet implements Parcelable {
        public String content;

        public Avatar avatar;

        protected Bullet(Parcel in) {
            content = in.readString();
            // The Avatar is read with its own class loader; a null avatar written on the other
            // side comes back as null.
            avatar = in.readParcelable(Avatar.class.getClassLoader());
        }

        public static final Creator<Bullet> CREATOR = new Creator<Bullet>() {
            @Override
            public Bullet createFromParcel(Parcel in) {
                return new Bullet(in);
            }

            @Override
            public Bullet[] newArray(int size) {
                return new Bullet[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(content);
            dest.writeParcelable(avatar, flags);
        }
    }

    /**
     * Reservation schedule details kept private behind getters and setters. Its parcel order is
     * title, desc, pkgName, linkUrl, the two long dates, reminderDate, deepLink, imgUrl, which is
     * not the declaration order.
     */
    @Keep
    public static class Schedule implements Parcelable {
        private String title;
        private long startDate;
        private long endDate;
        /**
         * An int, unlike the two long dates, so it is parcelled with writeInt.
         */
        private int reminderDate;
        private String desc;
        private String pkgName;
        private String linkUrl;
        private DeepLink deepLink;
        private String imgUrl;

        public Schedule() {
        }

        /**
         * Must read in the order writeToParcel writes: desc comes right after title even though it
         * is declared after reminderDate.
         */
        protected Schedule(Parcel in) {
            title = in.readString();
            desc = in.readString();
            pkgName = in.readString();
            linkUrl = in.readString();
            startDate = in.readLong();
            endDate = in.readLong();
            reminderDate = in.readInt();
            deepLink = in.readParcelable(DeepLink.class.getClassLoader());
            imgUrl = in.readString();
        }

        /**
         * Uses the qualified name AdsItem.Schedule; Subscribe reads its schedule field with this
         * creator's class loader.
         */
        public static final Creator<AdsItem.Schedule> CREATOR = new Creator<AdsItem.Schedule>() {
            @Override
            public AdsItem.Schedule createFromParcel(Parcel in) {
                return new AdsItem.Schedule(in);
            }

            @Override
            public AdsItem.Schedule[] newArray(int size) {
                return new AdsItem.Schedule[size];
            }
        };

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public long getStartDate() {
            return startDate;
        }

        public void setStartDate(long startDate) {
            this.startDate = startDate;
        }

        public long getEndDate() {
            return endDate;
        }

        public void setEndDate(long endDate) {
            this.endDate = endDate;
        }

        public int getReminderDate() {
            return reminderDate;
        }

        public void setReminderDate(int reminderDate) {
            this.reminderDate = reminderDate;
        }

        public String getPkgName() {
            return pkgName;
        }

        public void setPkgName(String pkgName) {
            this.pkgName = pkgName;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public DeepLink getDeepLink() {
            return deepLink;
        }

        public void setDeepLink(DeepLink deepLink) {
            this.deepLink = deepLink;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(desc);
            dest.writeString(pkgName);
            dest.writeString(linkUrl);
            dest.writeLong(startDate);
            dest.writeLong(endDate);
            dest.writeInt(reminderDate);
            dest.writeParcelable(deepLink, flags);
            dest.writeString(imgUrl);
        }
    }

    /**
     * 一个页面中需要显示按钮的配置
     */
    @Keep
    public static class Buttons implements Parcelable {
        /**
         * Shared by buttons and flowButtons in AdsItem; parcelled as area, status, text.
         */
        public int area; //区域

        public int status; //状态

        public String text; //文案

        public Buttons() {

        }

        protected Buttons(Parcel in) {
            area = in.readInt();
            status = in.readInt();
            text = in.readString();
        }

        public static final Creator<Buttons> CREATOR = new Creator<Buttons>() {
            @Override
            public Buttons createFromParcel(Parcel in) {
                return new Buttons(in);
            }

            @Override
            public Buttons[] newArray(int size) {
                return new Buttons[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(area);
            dest.writeInt(status);
            dest.writeString(text);
        }
    }

    /**
     * 预约
     */
    @Keep
    public static class Subscribe implements Parcelable {

        /**
         * type, status and schedule are private and reached only through the getters and setters
         * below.
         */
        private int type;
        private int status;
        /**
         * Nested Parcelable written with writeParcelable, so it may be null.
         */
        private Schedule schedule;

        // 1: 预约有礼
        public int getType() {
            return type;
        }

        // 预约状态 0 预约 1 已预约
        public int getStatus() {
            return status;
        }

        //        预约时间 发布方可以配置，用于应用宝预约
        public Schedule getSchedule() {
            return schedule;
        }

        public Subscribe() {
        }

        /**
         * Reads type, status, then schedule, the same order writeToParcel uses.
         */
        protected Subscribe(Parcel in) {
            type = in.readInt();
            status = in.readInt();
            schedule = in.readParcelable(Schedule.class.getClassLoader());
        }

        public static final Creator<Subscribe> CREATOR = new Creator<Subscribe>() {
            @Override
            public Subscribe createFromParcel(Parcel in) {
                return new Subscribe(in);
            }

            @Override
            public Subscribe[] newArray(int size) {
                return new Subscribe[size];
            }
        };

        /**
         * The setters sit after CREATOR but do not change the parcel order.
         */
        public void setType(int type) {
            this.type = type;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setSchedule(Schedule schedule) {
            this.schedule = schedule;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(type);
            dest.writeInt(status);
            dest.writeParcelable(schedule, flags);
        }
    }

    /**
     * Launch settings that Gson fills from the autoOpenDTO key of AdsItem. All five values are
     * ints and are parcelled in declaration order.
     */
    @Keep
    public static class AutoActiveInfo implements Parcelable {

        // 是否支持免浮窗快应用
        public int supportRemain;
        // 1-手动激活 2-自动激活 3-侧边卡片激活
        public int activateStyle;
        // 自动激活倒计时秒数
        public int countDown;
        // 是否支持跳出应用
        public int supportLinkOuter;
        // 跳出应用倒计时秒数
        public int linkOuterCountDown;

        public AutoActiveInfo() {
        }

        /**
         * Reads the five ints in declaration order, matching writeToParcel.
         */
        protected AutoActiveInfo(Parcel in) {
            supportRemain = in.readInt();
            activateStyle = in.readInt();
            countDown = in.readInt();
            supportLinkOuter = in.readInt();
            linkOuterCountDown = in.readInt();
        }

        public static final Creator<AutoActiveInfo> CREATOR = new Creator<AutoActiveInfo>() {
            @Override
            public AutoActiveInfo createFromParcel(Parcel in) {
                return new AutoActiveInfo(in);
            }

            @Override
            public AutoActiveInfo[] newArray(int size) {
                return new AutoActiveInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(supportRemain);
            dest.writeInt(activateStyle);
            dest.writeInt(countDown);
            dest.writeInt(supportLinkOuter);
            dest.writeInt(linkOuterCountDown);
        }
    }

    /**
     * One permission entry in AppInfo.permission, parcelled as three strings.
     */
    @Keep
    public static class PermissionItem implements Parcelable {

        // 权限名称
        public String permissionType;
        // 权限说明
        public String describe;
        // 权限标题
        public String title;

        /**
         * Reads permissionType, describe and title in the same order writeToParcel writes them.
         */
        protected PermissionItem(Parcel in) {
            permissionType = in.readString();
            describe = in.readString();
            title = in.readString();
        }

        public static final Creator<PermissionItem> CREATOR = new Creator<PermissionItem>() {
            @Override
            public PermissionItem createFromParcel(Parcel in) {
                return new PermissionItem(in);
            }

            @Override
            public PermissionItem[] newArray(int size) {
                return new PermissionItem[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(permissionType);
            dest.writeString(describe);
            dest.writeString(title);
        }
    }

    /**
     * Mini-program launch data; four strings followed by the int sourceId cross the parcel.
     */
    @Keep
    public static class WxMiniProgram implements Parcelable {
        // 微信小程序原始 ID
        public String originId;
        // 激活拉起到小程序的路径
        public String path;
        // 微信小程序补充参数（直接透传给投放小程序）
        public String wechatExtInfo;
        // 微信小程序补充参数（直接透传给投放小程序）
        public String wechatExtData;
        // 拉起方SDK id
        public int sourceId;

        /**
         * sourceId is read last, as an int, matching writeToParcel.
         */
        protected WxMiniProgram(Parcel in) {
            originId = in.readString();
            path = in.readString();
            wechatExtInfo = in.readString();
            wechatExtData = in.readString();
            sourceId = in.readInt();
        }

        public static final Creator<WxMiniProgram> CREATOR = new Creator<WxMiniProgram>() {
            @Override
            public WxMiniProgram createFromParcel(Parcel in) {
                return new WxMiniProgram(in);
            }

            @Override
            public WxMiniProgram[] newArray(int size) {
                return new WxMiniProgram[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(originId);
            dest.writeString(path);
            dest.writeString(wechatExtInfo);
            dest.writeString(wechatExtData);
            dest.writeInt(sourceId);
        }
    }

    /**
     * Holds a single URL string, which is its whole parcel content.
     */
    @Keep
    public static class AdDynamicVideo implements Parcelable {
        public String dynamicVideoUrl; //动态视频地址

        protected AdDynamicVideo(Parcel in) {
            dynamicVideoUrl = in.readString();
        }

        public static final Creator<AdDynamicVideo> CREATOR = new Creator<AdDynamicVideo>() {
            @Override
            public AdDynamicVideo createFromParcel(Parcel in) {
                return new AdDynamicVideo(in);
            }

            @Override
            public AdDynamicVideo[] newArray(int size) {
                return new AdDynamicVideo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(dynamicVideoUrl);
        }
    }

    /**
     * Its one field is filled from the JSON key is_in_effect rather than from the field name. Gson
     * fills the enclosing field from mixExtMap.
     */
    @Keep
    public static class MixExtMapInfo implements Parcelable {
        /**
         * 投放广告的营销中心标识（用于流程梳理，可以不接)
         */
        @SerializedName(value = "is_in_effect")
        public String isInEffect;


        /**
         * Reads the one string written by writeToParcel.
         */
        protected MixExtMapInfo(Parcel in) {
            isInEffect = in.readString();
        }

        public static final Creator<MixExtMapInfo> CREATOR = new Creator<MixExtMapInfo>() {
            @Override
            public MixExtMapInfo createFromParcel(Parcel in) {
                return new MixExtMapInfo(in);
            }

            @Override
            public MixExtMapInfo[] newArray(int size) {
                return new MixExtMapInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(isInEffect);
        }
    }

    /**
     * Two strings, reqId then expId, in both Gson mapping and parcel order.
     */
    @Keep
    public static class ExtMapInfo implements Parcelable {
        public String reqId;
        public String expId;

        protected ExtMapInfo(Parcel in) {
            reqId = in.readString();
            expId = in.readString();
        }

        public static final Creator<ExtMapInfo> CREATOR = new Creator<ExtMapInfo>() {
            @Override
            public ExtMapInfo createFromParcel(Parcel in) {
                return new ExtMapInfo(in);
            }

            @Override
            public ExtMapInfo[] newArray(int size) {
                return new ExtMapInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(reqId);
            dest.writeString(expId);
        }
    }

    /**
     * Sized image reference used by Bullet; parcelled as width, height, url.
     */
    @Keep
    public static class Avatar implements Parcelable {
        public int width;
        public int height;
        public String url;

        protected Avatar(Parcel in) {
            width = in.readInt();
            height = in.readInt();
            url = in.readString();
        }

        public static final Creator<Avatar> CREATOR = new Creator<Avatar>() {
            @Override
            public Avatar createFromParcel(Parcel in) {
                return new Avatar(in);
            }

            @Override
            public Avatar[] newArray(int size) {
                return new Avatar[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(width);
            dest.writeInt(height);
            dest.writeString(url);
        }
    }

    /**
     * status is declared before url, but both the parcel constructor and writeToParcel handle url
     * first, and the two must stay in step.
     */
    @Keep
    public static class QuickLink implements Parcelable {
        public int status; // 1：正常 2：出提示
        public String url; //快应用跳转url

        /**
         * url is read before status, matching writeToParcel below.
         */
        protected QuickLink(Parcel in) {
            url = in.readString();
            status = in.readInt();
        }

        /**
         * Lets Gson create the object without a Parcel.
         */
        public QuickLink() {
        }

        public static final Creator<QuickLink> CREATOR = new Creator<QuickLink>() {
            @Override
            public QuickLink createFromParcel(Parcel in) {
                return new QuickLink(in);
            }

            @Override
            public QuickLink[] newArray(int size) {
                return new QuickLink[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeInt(status);
        }
    }

    /**
     * Declared after the nested classes, but parcelled in the middle of AdsItem, right after
     * sdkPositionId.
     */
    public String commentUrl;

    public String from;

    // 联投二期新增参数（虚拟app下载需要添加的的参数）
    public String packageName;
    /**
     * Parcelled right after packageName and before sdkPositionId.
     */
    public String loadParam;

    public QuickLink quickLink;  //为转换率较好的快应用广告提供可点击 URL

    /**
     * 作者昵称，直接广告下载类广告不展示
     */
    public String authorNickname;

    /**
     * When non-null, getAdLogoUrl tries rpkApp.iconUrl second instead of appInfo.iconUrl. It is
     * parcelled right after installReferrer.
     */
    public RpkApp rpkApp; // 快游戏

    /**
     * A lighter app record than AppInfo; its two longs and three strings are parcelled in
     * declaration order.
     */
    @Keep
    public static class RpkApp implements Parcelable {
        public long id; //id

        public String name; //名称

        public String appPackage; //包名

        public String iconUrl; //图标url

        public long versionCode; //应用versionCode

        /**
         * Reads id and versionCode as longs around the three strings, in the same order
         * writeToParcel uses.
         */
        protected RpkApp(Parcel in) {
            id = in.readLong();
            name = in.readString();
            appPackage = in.readString();
            iconUrl = in.readString();
            versionCode = in.readLong();
        }

        public RpkApp() {
        }

        public static final Creator<RpkApp> CREATOR = new Creator<RpkApp>() {
            @Override
            public RpkApp createFromParcel(Parcel in) {
                return new RpkApp(in);
            }

            @Override
            public RpkApp[] newArray(int size) {
                return new RpkApp[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The parameters parcel and i play the same roles as dest and flags in the other types.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeLong(id);
            parcel.writeString(name);
            parcel.writeString(appPackage);
            parcel.writeString(iconUrl);
            parcel.writeLong(versionCode);
        }
    }

    /**
     * Style data for the industryStyle field of AdsItem, parcelled as int, string, int, string.
     */
    @Keep
    public static class AdIndustryStyleDTO implements Parcelable {
        public int styleId;
        public String hotText;
        public int atmosphereId;
        public String interactionText;


        /**
         * Unlike the other nested types, this Parcel constructor is public. Its read order must
         * still match writeToParcel.
         */
        public AdIndustryStyleDTO(Parcel in) {
            styleId = in.readInt();
            hotText = in.readString();
            atmosphereId = in.readInt();
            interactionText = in.readString();
        }

        public static final Creator<AdIndustryStyleDTO> CREATOR = new Creator<AdIndustryStyleDTO>() {
            @Override
            public AdIndustryStyleDTO createFromParcel(Parcel in) {
                return new AdIndustryStyleDTO(in);
            }

            @Override
            public AdIndustryStyleDTO[] newArray(int size) {
                return new AdIndustryStyleDTO[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(styleId);
            parcel.writeString(hotText);
            parcel.writeInt(atmosphereId);
            parcel.writeString(interactionText);
        }
    }
}
