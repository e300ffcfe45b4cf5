/*
 * Carries one slide-bar ad between components as a Parcelable. getSlideBarAdData loads its fields
 * from the SlideBarAdHelper singleton, or clears that helper's ad and returns null in one case.
 * checkAdInfoValid tests that the loaded data is usable, and checkAdAppValid adds the expiry check
 * and an installed-package or icon-and-name requirement. Expiry uses exposureTime as a millisecond
 * clock value and dpDelayTime as a number of seconds. The parcel constructor and writeToParcel
 * must keep the same field order.
 */
package com.vivo.base_library.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.slidebar.SlideBarAdHelper;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.PackageUtils;

public class SlideBarAdAppBean implements Parcelable, IMagazineBean {

    /*包名*/
    public String packageName;
    public String adToken;
    /*广告ID*/
    public String adId;
    /*广告位ID*/
    public String adPositionId;
    /*链接地址*/
    public String deepLink;
    /*场景类型*/
    public int sceneType;
    /*广告类型*/
    public int adType;
    /*广告停留时间*/
    public int dpDelayTime;
    /*广告样式*/
    public int adStyle;
    /*广告曝光时间*/
    public long exposureTime;
    /*三方广告Icon(hybrid)*/
    public String adHybridIcon;
    /*三方广告名称(hybrid)*/
    public String adHybridName;
    /*广告组数量*/
    public int adGroupNum;
    /*广告组位置*/
    public int adGroupPos;
    /*广告物料ID*/
    public String adMaterialIds;
    /*广告拉取类型*/
    public String adPullType;
    /**
     * This field is neither written by writeToParcel nor read by the parcel constructor, so a copy
     * rebuilt from a parcel always holds false here.
     */
    public boolean isHybridAvailable;

    /*广告校验时间*/
    public int adValidateTime;

    /**
     * Leaves every field at its Java default, so exposureTime and dpDelayTime are 0 and
     * checkAdInfoValid returns false until getSlideBarAdData or direct assignment fills them.
     */
    public SlideBarAdAppBean() {
        //default constructor
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side only shifts every later value into the wrong field.
     */
    protected SlideBarAdAppBean(Parcel in) {
        packageName = in.readString();
        adToken = in.readString();
        adId = in.readString();
        adPositionId = in.readString();
        deepLink = in.readString();
        sceneType = in.readInt();
        adStyle = in.readInt();
        adType = in.readInt();
        dpDelayTime = in.readInt();
        exposureTime = in.readLong();
        adHybridIcon = in.readString();
        adHybridName = in.readString();
        adGroupNum = in.readInt();
        adGroupPos = in.readInt();
        adMaterialIds = in.readString();
        adPullType = in.readString();
        adValidateTime = in.readInt();
    }

    /**
     * Fails at once when the ad is expired. Otherwise it passes if packageName is installed, or if
     * adStyle is 8 and both the hybrid icon and name are non-empty. For example, with adStyle 8,
     * an uninstalled package and a non-empty icon and name, the result is true as long as the ad
     * is not expired.
     */
    public boolean checkAdAppValid() {
        return !isSlideBarAdExpired() && (PackageUtils.isPackageInstalled(AppContextHolder.getApplication(), packageName) ||
                (adStyle == 8 && !TextUtils.isEmpty(adHybridIcon) && !TextUtils.isEmpty(adHybridName)));
    }

    /**
     * Checks only the loaded data, not the clock. Both times must be positive, and at least one of
     * packageName or deepLink must be non-empty.
     */
    public boolean checkAdInfoValid() {
        return exposureTime > 0 && dpDelayTime > 0 && (!TextUtils.isEmpty(packageName) || !TextUtils.isEmpty(deepLink));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fills this same object and returns it rather than making a new one. dpDelayTime comes from
     * the argument, and every other value comes from the helper.
     */
    public SlideBarAdAppBean getSlideBarAdData(int dpDelayTime, boolean isCorsConfigEnabled) {
        SlideBarAdHelper slideBarAdHelper = SlideBarAdHelper.INSTANCE;
        this.adStyle = slideBarAdHelper.getAdStyleValue();
        // Only style 8 refreshes the icon and name. For other styles these two fields keep
        // whatever they held before this call.
        if (this.adStyle == 8) {
            // When the config flag is off for style 8, the helper's stored ad is cleared before
            // returning null. adStyle has already been overwritten at this point, but the other
            // fields have not.
            if (!isCorsConfigEnabled) {
                slideBarAdHelper.clearSlideBarAd();
                return null;
            }

            this.adHybridIcon = slideBarAdHelper.getAdHybridIconValue();
            this.adHybridName = slideBarAdHelper.getAdHybridNameValue();
        }

        this.exposureTime = slideBarAdHelper.getExposureTimeValue();
        this.dpDelayTime = dpDelayTime;
        this.packageName = slideBarAdHelper.getPackageNameValue();
        this.adToken = slideBarAdHelper.getAdTokenValue();
        this.adId = slideBarAdHelper.getAdIdValue();
        this.adPositionId = slideBarAdHelper.getAdPositionIdValue();
        this.adMaterialIds = slideBarAdHelper.getAdMaterialIdsValue();
        this.deepLink = slideBarAdHelper.getDeepLinkValue();
        this.adType = slideBarAdHelper.getAdTypeValue();
        this.sceneType = slideBarAdHelper.getSceneTypeValue();
        this.adGroupNum = slideBarAdHelper.getAdGroupNumValue();
        this.adGroupPos = slideBarAdHelper.getAdGroupPosValue();
        this.adPullType = slideBarAdHelper.getAdPullTypeValue();
        return this;
    }

    /**
     * slidebar广告是否过期
     *
     * @return true->过期，false->未过期
     */
    public boolean isSlideBarAdExpired() {
        // dpDelayTime is in seconds, and multiplying by 1000L makes the product a long in
        // milliseconds. For example, with exposureTime 10000 and dpDelayTime 5, the window is
        // 5000; a current time of 14000 gives a difference of 4000, which is not expired, while
        // 16000 gives 6000, which is expired. Because of abs, an exposureTime more than the window
        // ahead of the clock also counts as expired, and a dpDelayTime of 0 makes any nonzero
        // difference expired.
        return Math.abs(System.currentTimeMillis() - exposureTime) > dpDelayTime * 1000L;
    }

    @Override
    @NonNull
    public String toString() {
        return "SlideBarAdAppBean{" +
                "packageName = " + packageName +
                ", adToken = " + adToken +
                ", adId = " + adId +
                ", adPositionId = " + adPositionId +
                ", adMaterialIds = " + adMaterialIds +
                ", adStyle = " + adStyle +
                ", deepLink = " + deepLink +
                ", sceneType = " + sceneType +
                ", adType = " + adType +
                ", exposureTime = " + exposureTime +
                ", adHybridIcon = " + adHybridIcon +
                ", adHybridName = " + adHybridName +
                ", adGroupNum = " + adGroupNum +
                ", adGroupPos = " + adGroupPos +
                ", adPullType = " + adPullType +
                ", adValidateTime = " + adValidateTime +
                ", dpDelayTime = " + dpDelayTime +
                '}';
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The write order must match the parcel constructor field for field, including adStyle
        // before adType and the long exposureTime after dpDelayTime.
        dest.writeString(packageName);
        dest.writeString(adToken);
        dest.writeString(adId);
        dest.writeString(adPositionId);
        dest.writeString(deepLink);
        dest.writeInt(sceneType);
        dest.writeInt(adStyle);
        dest.writeInt(adType);
        dest.writeInt(dpDelayTime);
        dest.writeLong(exposureTime);
        dest.writeString(adHybridIcon);
        dest.writeString(adHybridName);
        dest.writeInt(adGroupNum);
        dest.writeInt(adGroupPos);
        dest.writeString(adMaterialIds);
        dest.writeString(adPullType);
        dest.writeInt(adValidateTime);
    }

    /**
     * Android uses this to rebuild instances from a Parcel; newArray only allocates a null-filled
     * array of the requested size.
     */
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
