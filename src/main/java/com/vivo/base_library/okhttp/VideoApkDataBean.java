/*
 * Carries an app download entry: an app id, a download url, a package name, an icon, a size, a
 * version, a title and an encrypt_param string. It also holds an app state, a download progress,
 * and a map of link data with a time value. Being Parcelable, it can be placed in a Bundle or
 * Intent. writeToParcel writes the fields in a fixed order, and CREATOR supplies new instances and
 * arrays.
 */
package com.vivo.base_library.okhttp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

/**
 *视频底部推广数据
 *
 */

public class VideoApkDataBean implements Parcelable {
    public int mid;
    public String mdownloadUrl;
    public String mpackageName;
    public String miconUrl;
    public String mtotalSize;
    public String mversionCode;
    public String titleZh;
    public String encrypt_param;

    /**
     * State fields changed through setmAppState and setmDownloadProgress; both default to 0 and
     * are written to the parcel right after mid.
     */
    public int mAppState;
    public int mDownloadProgress;
    public int typeLinkTime;
    /**
     * May be null when unset; it is written to the parcel with writeMap and printed by toString as
     * it stands.
     */
    public Map<String, String> typeLinkMap;

    public int getmAppState() {
        return mAppState;
    }

    public void setmAppState(int mAppState) {
        this.mAppState = mAppState;
    }

    public int getmDownloadProgress() {
        return mDownloadProgress;
    }

    public void setmDownloadProgress(int mDownloadProgress) {
        this.mDownloadProgress = mDownloadProgress;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public String getMdownloadUrl() {
        return mdownloadUrl;
    }

    public void setMdownloadUrl(String mdownloadUrl) {
        this.mdownloadUrl = mdownloadUrl;
    }

    public String getMpackageName() {
        return mpackageName;
    }

    public void setMpackageName(String mpackageName) {
        this.mpackageName = mpackageName;
    }

    public String getMiconUrl() {
        return miconUrl;
    }

    public void setMiconUrl(String miconUrl) {
        this.miconUrl = miconUrl;
    }

    public String getMtotalSize() {
        return mtotalSize;
    }

    public void setMtotalSize(String mtotalSize) {
        this.mtotalSize = mtotalSize;
    }

    public String getMversionCode() {
        return mversionCode;
    }

    public void setMversionCode(String mversionCode) {
        this.mversionCode = mversionCode;
    }

    public void setTitleZh(String titleZh) {
        this.titleZh = titleZh;
    }

    public void setEncrypt_param(String encrypt_param) {
        this.encrypt_param = encrypt_param;
    }

    public int getTypeLinkTime() {
        return typeLinkTime;
    }

    public void setTypeLinkTime(int typeLinkTime) {
        this.typeLinkTime = typeLinkTime;
    }

    public Map<String, String> getTypeLinkMap() {
        return typeLinkMap;
    }

    public void setTypeLinkMap(Map<String, String> typeLinkMap) {
        this.typeLinkMap = typeLinkMap;
    }

    public String getTitleZh() {
        return titleZh;
    }

    public String getEncrypt_param() {
        return encrypt_param;
    }

    public static final Parcelable.Creator<VideoApkDataBean> CREATOR = new Parcelable.Creator<VideoApkDataBean>() {
        @Override
        public VideoApkDataBean createFromParcel(Parcel source) {
            return new VideoApkDataBean();
        }

        @Override
        public VideoApkDataBean[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null, as the
            // Parcelable.Creator contract expects.
            return new VideoApkDataBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order is mid, mAppState, mDownloadProgress, then mdownloadUrl, mpackageName,
        // miconUrl, mtotalSize and mversionCode, then encrypt_param, the map and typeLinkTime.
        // Anything reading this parcel must take the values in exactly this order, since a Parcel
        // stores no field names; the flags argument is not used.
        parcel.writeInt(mid);
        parcel.writeInt(mAppState);
        parcel.writeInt(mDownloadProgress);
        parcel.writeString(mdownloadUrl);
        parcel.writeString(mpackageName);
        parcel.writeString(miconUrl);
        parcel.writeString(mtotalSize);
        parcel.writeString(mversionCode);
        parcel.writeString(encrypt_param);
        parcel.writeMap(typeLinkMap);
        parcel.writeInt(typeLinkTime);
    }

    @Override
    public String toString() {
        return "VideoApkDataBean{" +
                "mid=" + mid +
                ", mdownloadUrl='" + mdownloadUrl + '\'' +
                ", mpackageName='" + mpackageName + '\'' +
                ", miconUrl='" + miconUrl + '\'' +
                ", mtotalSize='" + mtotalSize + '\'' +
                ", mversionCode='" + mversionCode + '\'' +
                ", titleZh='" + titleZh + '\'' +
                ", encrypt_param='" + encrypt_param + '\'' +
                ", mAppState=" + mAppState +
                ", mDownloadProgress=" + mDownloadProgress +
                ", typeLinkTime=" + typeLinkTime +
                ", typeLinkMap=" + typeLinkMap +
                '}';
    }
}
