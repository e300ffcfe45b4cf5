/*
 * Parcelable ad record holding everything one ad needs on its way through the app: SDK position
 * and ids, display text, links and deeplink, local image and video paths, and nested webview, app,
 * appointment, performance and promotion beans. It also carries dislike options, the SDK ADModel
 * and report flags. The Parcel constructor and writeToParcel move fields in one shared order so an
 * AdInfo can cross components intact. getReqId derives a request identifier from ADModel, with
 * "-1" as fallback.
 */
package com.vivo.magazine.service_module.ad.parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.vivo.adsdk.ads.info.InfoAdResponse;
import com.vivo.adsdk.ads.lockscreen.LockScreenADInfo;
import com.vivo.adsdk.common.model.ADModel;

import java.util.ArrayList;
import java.util.List;

public class AdInfo implements Parcelable {
    public String adId;
    public int adPositionForAdSdk;
    public String urlLocal;
    public int keyId;
    public int adKeyId;
    public String imageId;
    public String title;
    public String content;
    public String provider;
    public String type;
    public int pinned;//是否置顶
    public String linkUrl;
    public String packageName;//应用包名
    public String deeplink;
    public int adStyle;
    public int position;//轮播id
    public int groupPos;//壁纸组位置
    public int groupNum;//壁纸组数量
    public int level;//层级
    public String picPath;//预览图地址
    public String videoPath;
    public AdWebviewBean webViewBean;
    public ADAppBean mAdAppBean;
    public long buttonDelayShow;
    public List<ADDislikeBean> mADDislikeBeans;
    public ADModel mADModel;

    public boolean isSoldeNixAd;     //动态广告数据中是否包含预约游戏广告
    public String gameId; // 广告id
    public String gamePkgName; //广告包名
    public int gameScene; //启动方式
    public String aptUrl; // 下载地址
    public String gameps; //动态广告的附加字
    public String beforeTip; // 预约tip
    public String afterTip; // 开始游戏tip
    public String token; //大数据广告地址加密token
    public String adPositionId;//广告位id
    public PerformanceAd performanceAd;
    public AdAppointmentBean adAppointmentBean;          //动态广告

    /**
     * Parceled with writeLong; this class never compares it with the clock itself.
     */
    public long cacheExpires; // 广告过期时间


    public String uniqueId;   //唯一标识一个广告
    /**
     * volatile so a set report flag is seen at once by other threads; it gives visibility only,
     * not an atomic check-and-set.
     */
    public volatile boolean isClickReported;
    public volatile boolean isExposeReported;
    public boolean isGif;
    public String scene;
    public int targetPosition;
    public String requestId;

    /**
     * infoAdResponse, lockScreenADInfo and the two volatile report flags are not parceled, so a
     * copy rebuilt from a Parcel has them null or false.
     */
    public InfoAdResponse infoAdResponse;

    public String target;

    public LockScreenADInfo lockScreenADInfo;
    public PromotionAd promotionAd;
    //用来存放是否对dsp扩展曝光
    public boolean isExposed;
    /**
     * Non-zero default of 1 for new instances; a parceled copy gets whatever value was written.
     */
    public int swipeUpEnable = 1;
    public int fileTag;
    /**
     * -1 is the default for a new instance; it is parceled last, so any new field must go after it
     * on both sides.
     */
    public int mixIndex = -1;

    public AdInfo() {
    }

    /**
     * Reads fields in exactly writeToParcel's order, which in places departs from declaration
     * order (gameScene follows adPositionId, and the appointment, performance and promotion beans
     * sit among the later primitives). Adding a field means adding it at the same point on both
     * sides.
     */
    protected AdInfo(Parcel in) {
        adId = in.readString();
        adPositionForAdSdk = in.readInt();
        urlLocal = in.readString();
        keyId = in.readInt();
        adKeyId = in.readInt();
        imageId = in.readString();
        title = in.readString();
        content = in.readString();
        provider = in.readString();
        type = in.readString();
        pinned = in.readInt();
        linkUrl = in.readString();
        packageName = in.readString();
        deeplink = in.readString();
        adStyle = in.readInt();
        position = in.readInt();
        groupPos = in.readInt();
        groupNum = in.readInt();
        level = in.readInt();
        picPath = in.readString();
        videoPath = in.readString();
        // Nested Parcelables are read with their own class loader, and a null written by
        // writeParcelable reads back as null.
        webViewBean = in.readParcelable(AdWebviewBean.class.getClassLoader());
        mAdAppBean = in.readParcelable(ADAppBean.class.getClassLoader());
        buttonDelayShow = in.readLong();
        // readList appends into the given list, so the list is created first; a null list written
        // by writeList reads back as this empty list.
        mADDislikeBeans = new ArrayList<>();
        in.readList(mADDislikeBeans,ADDislikeBean.class.getClassLoader());
        // ADModel travels through Java serialization inside the Parcel, so it must stay
        // Serializable for this read and the matching write.
        mADModel = (ADModel) in.readSerializable();
        // Booleans travel as ints: 1 means true and any other value false, matching the 1 or 0
        // that writeToParcel writes.
        isSoldeNixAd = in.readInt() == 1;
        gameId = in.readString();
        gamePkgName = in.readString();
        aptUrl = in.readString();
        gameps = in.readString();
        beforeTip = in.readString();
        afterTip = in.readString();
        token = in.readString();
        adPositionId = in.readString();
        gameScene = in.readInt();
        adAppointmentBean = in.readParcelable(AdAppointmentBean.class.getClassLoader());
        performanceAd = in.readParcelable(PerformanceAd.class.getClassLoader());
        isGif = in.readInt() == 1;
        promotionAd = in.readParcelable(PromotionAd.class.getClassLoader());
        cacheExpires = in.readLong();
        uniqueId = in.readString();
        scene = in.readString();
        targetPosition = in.readInt();
        requestId = in.readString();
        target = in.readString();
        isExposed = in.readInt()==1;
        swipeUpEnable = in.readInt();
        fileTag = in.readInt();
        mixIndex = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay the mirror of the Parcel constructor; every typed write here has a typed read
        // there in the same position.
        dest.writeString(adId);
        dest.writeInt(adPositionForAdSdk);
        dest.writeString(urlLocal);
        dest.writeInt(keyId);
        dest.writeInt(adKeyId);
        dest.writeString(imageId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(provider);
        dest.writeString(type);
        dest.writeInt(pinned);
        dest.writeString(linkUrl);
        dest.writeString(packageName);
        dest.writeString(deeplink);
        dest.writeInt(adStyle);
        dest.writeInt(position);
        dest.writeInt(groupPos);
        dest.writeInt(groupNum);
        dest.writeInt(level);
        dest.writeString(picPath);
        dest.writeString(videoPath);
        dest.writeParcelable(webViewBean, flags);
        dest.writeParcelable(mAdAppBean, flags);
        dest.writeLong(buttonDelayShow);
        // writeList writes each ADDislikeBean with its class name, which is why the reader passes
        // ADDislikeBean's class loader.
        dest.writeList(mADDislikeBeans);
        dest.writeSerializable(mADModel);
        dest.writeInt(isSoldeNixAd ? 1 : 0);
        dest.writeString(gameId);
        dest.writeString(gamePkgName);
        dest.writeString(aptUrl);
        dest.writeString(gameps);
        dest.writeString(beforeTip);
        dest.writeString(afterTip);
        dest.writeString(token);
        dest.writeString(adPositionId);
        dest.writeInt(gameScene);
        dest.writeParcelable(adAppointmentBean, flags);
        dest.writeParcelable(performanceAd, flags);
        dest.writeInt(isGif ? 1 : 0);
        dest.writeParcelable(promotionAd, flags);
        dest.writeLong(cacheExpires);
        dest.writeString(uniqueId);
        dest.writeString(scene);
        dest.writeInt(targetPosition);
        dest.writeString(requestId);
        dest.writeString(target);
        dest.writeInt(isExposed ? 1 : 0);
        dest.writeInt(swipeUpEnable);
        dest.writeInt(fileTag);
        dest.writeInt(mixIndex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * createFromParcel runs the protected Parcel constructor; newArray allocates an array of
     * nulls.
     */
    public static final Creator<AdInfo> CREATOR = new Creator<AdInfo>() {
        @Override
        public AdInfo createFromParcel(Parcel in) {
            return new AdInfo(in);
        }

        @Override
        public AdInfo[] newArray(int size) {
            return new AdInfo[size];
        }
    };

    //获取唯一的标识
    public String getReqId() {
        // Example: with no ADModel or no ad extension the result is "-1", and a null or empty
        // reqId from the extension is also replaced by "-1"; a reqId of "abc" is returned as is.
        // It never returns null and is separate from the requestId field.
        String reqId = "-1";
        if (mADModel != null && mADModel.getAdExt() != null) {
            reqId = mADModel.getAdExt().getReqId();
        }
        if (TextUtils.isEmpty(reqId)) {
            // 未知的用-1处理
            reqId = "-1";
        }
        return reqId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    @Override
    public String toString() {
        // Omits several fields such as pinned, level, provider, type, swipeUpEnable, fileTag and
        // mixIndex, so it is not a full dump of the record.
        return "AdInfo{" +
                "adId='" + adId + '\'' +
                ", uniqueId='" + uniqueId + '\'' +
                ", adPositionForAdSdk=" + adPositionForAdSdk +
                ", urlLocal='" + urlLocal + '\'' +
                ", keyId=" + keyId +
                ", adKeyId=" + adKeyId +
                ", imageId='" + imageId + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", scene='" + scene + '\'' +
                ", targetPosition='" + targetPosition + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", packageName='" + packageName + '\'' +
                ", deeplink='" + deeplink + '\'' +
                ", adStyle=" + adStyle +
                ", position=" + position +
                ", groupPos=" + groupPos +
                ", groupNum=" + groupNum +
                ", picPath='" + picPath + '\'' +
                ", videoPath='" + videoPath + '\'' +
                ", webViewBean=" + webViewBean +
                ", mAdAppBean=" + mAdAppBean +
                ", buttonDelayShow=" + buttonDelayShow +
                ", mADDislikeBeans=" + mADDislikeBeans +
                ", mADModel=" + mADModel +
                ", adAppointmentBean=" + adAppointmentBean +
                ", isSoldeNixAd=" + isSoldeNixAd +
                ", gameId='" + gameId + '\'' +
                ", gamePkgName='" + gamePkgName + '\'' +
                ", gameScene=" + gameScene +
                ", aptUrl='" + aptUrl + '\'' +
                ", gameps='" + gameps + '\'' +
                ", beforeTip='" + beforeTip + '\'' +
                ", afterTip='" + afterTip + '\'' +
                ", token='" + token + '\'' +
                ", adPositionId='" + adPositionId + '\'' +
                ", performanceAd=" + performanceAd +
                ", promotionAd=" + promotionAd +
                ", isGif=" + isGif +
                ", cacheExpires=" + cacheExpires +
                '}';
    }
}
