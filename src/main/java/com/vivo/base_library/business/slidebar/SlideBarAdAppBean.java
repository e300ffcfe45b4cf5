/*
 * Holds one slide-bar ad and decides whether it can still be shown or opened. The bean is filled
 * either by initFromCache from the shared SlideBarAdHelper or from a Parcel through CREATOR, and
 * it can be passed on as a Parcel or as a Bundle. isAvailable combines isExpired with a check that
 * packageName is installed or, for adStyle 8, that both hybrid strings are set. hasJumpTarget only
 * checks that timing and a target are present. exposureTime and dpDelayTime together form the
 * validity window that both checks read.
 */
package com.vivo.base_library.business.slidebar;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.vivo.base_library.utils.PackageUtils;
import com.vivo.base_library.AppContextHolder;

import app.slidebar.SlideBarAdHelper;

/**
 * Ad record for the slide bar. It is carried as a Parcel, exported as a Bundle and filled from
 * SlideBarAdHelper; any field added here has to be handled in all of these paths.
 */
public class SlideBarAdAppBean implements Parcelable {
    /**
     * The five strings from here to deepLink are the first values in the Parcel, in this order.
     */
    public String packageName;
    public String adToken;
    public String adId;
    public String adPositionId;
    public String deepLink;

    public String adHybridIcon;            //如果是混合类型，则有此数据
    public String adHybridName;            //如果是混合类型，则有此数据
    public String adMaterialId;

    /**
     * Compared with System.currentTimeMillis in isExpired, so it holds epoch milliseconds. A value
     * of 0 makes hasJumpTarget false.
     */
    public long exposureTime;              //广告曝光的时间
    /**
     * Held in seconds, because isExpired multiplies it by 1000. initFromCache takes it from its
     * caller, not from SlideBarAdHelper.
     */
    public int dpDelayTime;
    public int sceneType;                  //广告类型的场景标识（NormalAdType）
    public int adType;                     //广告类型（AD_TYPE）
    public int adStyle;                    //广告类型（AD_STYLE）
    public int adGroupNum;                 //广告组数的索引
    public int adGroupPos;                 //广告组数的位置

    /**
     * Leaves all fields at null or 0, so until the bean is filled isExpired returns true and
     * hasJumpTarget returns false.
     */
    public SlideBarAdAppBean() {

    }

    /**
     * Reads back in exactly the order writeToParcel writes: five strings, four ints, the long, two
     * strings, two ints, then a final string. Reading out of that order would shift every later
     * field.
     */
    protected SlideBarAdAppBean(Parcel in) {
        packageName = in.readString();
        adToken = in.readString();
        adId = in.readString();
        adPositionId = in.readString();
        deepLink = in.readString();
        sceneType = in.readInt();
        adType = in.readInt();
        dpDelayTime = in.readInt();
        adStyle = in.readInt();
        exposureTime = in.readLong();
        adHybridIcon = in.readString();
        adHybridName = in.readString();
        adGroupNum = in.readInt();
        adGroupPos = in.readInt();
        adMaterialId = in.readString();
    }

    //投放的广告是否有效
    public boolean isAvailable() {
        // 未过期且已安装或为混合类型（adStyle 为 8）的广告认为是有效的广告
        return !isExpired() && (PackageUtils.isPackageInstalled(AppContextHolder.getContext(), packageName)
                || adStyle == 8 && !TextUtils.isEmpty(adHybridIcon) && !TextUtils.isEmpty(adHybridName));
    }

    //存活的广告是否有跳转目的地
    public boolean hasJumpTarget() {
        // Does not check expiry. It only checks that a window is set and that there is a package
        // or a deep link. For example, exposureTime 1000, dpDelayTime 5, a deepLink set and
        // packageName null gives true.
        return exposureTime > 0 && dpDelayTime > 0 && (!TextUtils.isEmpty(packageName) || !TextUtils.isEmpty(deepLink));
    }

    /**
     * 广告过期时间与上报延时时间一致
     * @return 广告是否过期
     */
    public boolean isExpired() {
        // The 1000L literal makes the product a long, so it cannot overflow an int. Math.abs also
        // expires an exposureTime more than one window in the future. For example, exposureTime
        // 10000 with dpDelayTime 5 gives a 5000 ms window: at 14000 the gap is 4000, so the ad is
        // not expired, and at 16000 the gap is 6000, so it is. An unset exposureTime of 0 always
        // expires.
        return Math.abs(System.currentTimeMillis() - exposureTime) > (long)(dpDelayTime * 1000L);
    }

    /**
     * The keys match the field names, but exposureTime and dpDelayTime are not written, so the
     * expiry window cannot be rebuilt from the Bundle.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("sceneType", sceneType);
        bundle.putString("packageName", packageName);
        bundle.putString("adToken", adToken);
        bundle.putString("adId", adId);
        bundle.putString("adPositionId", adPositionId);
        bundle.putString("adMaterialId", adMaterialId);
        bundle.putInt("adStyle", adStyle);
        bundle.putString("deepLink", deepLink);
        // firstShow is not a field of this bean and is always written as false.
        bundle.putBoolean("firstShow", false);
        bundle.putInt("adType", adType);
        bundle.putString("adHybridIcon", adHybridIcon);
        bundle.putString("adHybridName", adHybridName);
        bundle.putInt("adGroupNum", adGroupNum);
        bundle.putInt("adGroupPos", adGroupPos);
        return bundle;
    }

    /**
     * Copies the current state of the shared SlideBarAdHelper into this bean and replaces every
     * field. dpDelayTime comes from the caller rather than the source. Returns this so calls can
     * be chained.
     */
    public SlideBarAdAppBean initFromCache(int dpDelayTime) {
        // Copies values from the single shared instance at the moment of the call. The fields are
        // strings and numbers, so later changes in the helper do not reach this bean.
        SlideBarAdHelper source = SlideBarAdHelper.INSTANCE;
        this.exposureTime = source.getExposureTimeValue();
        this.dpDelayTime = dpDelayTime;
        this.packageName = source.getPackageNameValue();
        this.adToken = source.getAdTokenValue();
        this.adId = source.getAdIdValue();
        this.adPositionId = source.getAdPositionIdValue();
        this.adMaterialId = source.getAdMaterialIdsValue();
        this.adStyle = source.getAdStyleValue();
        this.deepLink = source.getDeepLinkValue();
        this.adType = source.getAdTypeValue();
        this.sceneType = source.getSceneTypeValue();
        this.adHybridIcon = source.getAdHybridIconValue();
        this.adHybridName = source.getAdHybridNameValue();
        this.adGroupNum = source.getAdGroupNumValue();
        this.adGroupPos = source.getAdGroupPosValue();
        return this;
    }

    @Override
    public String toString() {
        return "SlideBarAdAppBean{" +
                "packageName = " + packageName + ", " +
                "adToken = " + adToken + ", " +
                "adId = " + adId + ", " +
                "adPositionId = " + adPositionId + ", " +
                "adMaterialIds = " + adMaterialId + ", " +
                "adStyle = " + adStyle + ", " +
                "deepLink = " + deepLink + ", " +
                "sceneType = " + sceneType + ", " +
                "adType = " + adType + ", " +
                "exposureTime = " + exposureTime + ", " +
                "adHybridIcon = " + adHybridIcon + ", " +
                "adHybridName = " + adHybridName + ", " +
                "adGroupNum = " + adGroupNum + ", " +
                "adGroupPos = " + adGroupPos + ", " +
                "dpDelayTime = " + dpDelayTime +
                "}";
    }

    /**
     * Returns 0 because the parcel holds only strings and numbers, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the contract with the Parcel constructor. A new field must be read back
     * there at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(adToken);
        dest.writeString(adId);
        dest.writeString(adPositionId);
        dest.writeString(deepLink);
        dest.writeInt(sceneType);
        dest.writeInt(adType);
        dest.writeInt(dpDelayTime);
        dest.writeInt(adStyle);
        dest.writeLong(exposureTime);
        dest.writeString(adHybridIcon);
        dest.writeString(adHybridName);
        dest.writeInt(adGroupNum);
        dest.writeInt(adGroupPos);
        dest.writeString(adMaterialId);
    }

    public static final Creator<SlideBarAdAppBean> CREATOR = new Creator<SlideBarAdAppBean>() {
        @Override
        public SlideBarAdAppBean createFromParcel(Parcel in) {
            return new SlideBarAdAppBean(in);
        }

        @Override
        public SlideBarAdAppBean[] newArray(int size) {
            return new SlideBarAdAppBean[size];
        }
    };
}
