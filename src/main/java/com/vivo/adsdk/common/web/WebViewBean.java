/*
 * Carries the string fields a web page needs about an ad (ids, token, package, parameters, style
 * and raw ad JSON) as a Parcelable, so they can travel in an Intent or Bundle. writeToParcel and
 * the Parcel constructor move the ten fields in the same fixed order, and CREATOR rebuilds an
 * instance from that stream.
 */
package com.vivo.adsdk.common.web;

import android.os.Parcel;
import android.os.Parcelable;

public class WebViewBean implements Parcelable {
    private String mId;//app_id
    private String mToken;//三方token
    private String mAdUuid;
    private String mPositionId;
    private String mMaterialUuid;//广告素材id
    private String mPackageName;
    private String mEncryptParam;
    private String mThirdParam;//第三方传过来的参数
    private String mAdStyle;//代码位样式类型
    private String mAdInfoRaw;//Raw广告的JSON数据

    public String getAdInfoRaw() {
        return mAdInfoRaw;
    }

    public void setAdInfoRaw(final String adInfoRaw) {
        mAdInfoRaw = adInfoRaw;
    }

    public WebViewBean() {

    }

    public String getId() {
        return mId;
    }

    public void setId(final String id) {
        mId = id;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(final String token) {
        mToken = token;
    }

    public String getAdUuid() {
        return mAdUuid;
    }

    public void setAdUuid(final String adUuid) {
        mAdUuid = adUuid;
    }

    public String getAdStyle() {
        return mAdStyle;
    }

    public void setAdStyle(final String adStyle) {
        mAdStyle = adStyle;
    }

    public String getPositionId() {
        return mPositionId;
    }

    public void setPositionId(final String positionId) {
        mPositionId = positionId;
    }

    public String getMaterialUuid() {
        return mMaterialUuid;
    }

    public void setMaterialUuid(final String materialUuid) {
        mMaterialUuid = materialUuid;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(final String packageName) {
        mPackageName = packageName;
    }

    public String getEncryptParam() {
        return mEncryptParam;
    }

    public void setEncryptParam(final String encryptParam) {
        mEncryptParam = encryptParam;
    }

    public String getThirdParam() {
        return mThirdParam;
    }

    public void setThirdParam(final String thirdParam) {
        mThirdParam = thirdParam;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The write order must exactly match the read order in the Parcel constructor. Adding a
        // field means appending it at the same position in both places; otherwise every later
        // field is read into the wrong member.
        dest.writeString(mId);
        dest.writeString(mToken);
        dest.writeString(mAdUuid);
        dest.writeString(mPositionId);
        dest.writeString(mMaterialUuid);
        dest.writeString(mPackageName);
        dest.writeString(mEncryptParam);
        dest.writeString(mThirdParam);
        dest.writeString(mAdStyle);
        dest.writeString(mAdInfoRaw);
    }

    /**
     * readString returns null for any field that was written as null, so unset fields round-trip
     * as null.
     */
    public WebViewBean(final Parcel in) {
        mId = in.readString();
        mToken = in.readString();
        mAdUuid = in.readString();
        mPositionId = in.readString();
        mMaterialUuid = in.readString();
        mPackageName = in.readString();
        mEncryptParam = in.readString();
        mThirdParam = in.readString();
        mAdStyle = in.readString();
        mAdInfoRaw = in.readString();
    }

    /**
     * Declared with the raw Creator type; createFromParcel delegates to the Parcel constructor,
     * and newArray returns an array filled with nulls.
     */
    public static final Creator CREATOR = new Creator() {

        @Override
        public WebViewBean createFromParcel(final Parcel in) {
            return new WebViewBean(in);
        }

        @Override
        public WebViewBean[] newArray(final int size) {
            return new WebViewBean[size];
        }
    };

}
