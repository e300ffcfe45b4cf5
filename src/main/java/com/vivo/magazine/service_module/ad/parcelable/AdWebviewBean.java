/*
 * Carries eight string parameters for one ad through a Parcel, from its ids and token to its
 * package name and its encrypted and third-party parameters, with a plain getter and setter for
 * each. Every field is written with writeString, so any of them may be null before and after a
 * round trip. Reading and writing follow the same field sequence, which is the only contract
 * between the two sides.
 */
package com.vivo.magazine.service_module.ad.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

public class AdWebviewBean implements Parcelable {
    // 广告id
    private String mId;
    // 广告token
    private String mToken;
    // 广告uuid
    private String mAdUuid;
    // 广告位id
    private String mPositionId;
    // 广告物料id
    private String mMaterialUuid;
    // 应用包名
    private String mPackageName;
    // 加密参数
    private String mEncryptParam;
    // 广告三方参数
    private String mThirdParam;

    public AdWebviewBean(){}

    /**
     * Public, unlike the other Parcel constructors in this package; reads the eight strings in the
     * exact order writeToParcel emits them.
     */
    public AdWebviewBean(Parcel in){
        mId = in.readString();
        mToken = in.readString();
        mAdUuid = in.readString();
        mPositionId = in.readString();
        mMaterialUuid = in.readString();
        mPackageName = in.readString();
        mEncryptParam = in.readString();
        mThirdParam = in.readString();
    }

    public String getAdUuid() {
        return mAdUuid;
    }

    public String getEncryptParam() {
        return mEncryptParam;
    }

    public String getId() {
        return mId;
    }

    public String getMaterialUuid() {
        return mMaterialUuid;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getPositionId() {
        return mPositionId;
    }

    public String getThirdParam() {
        return mThirdParam;
    }

    public String getToken() {
        return mToken;
    }

    public void setAdUuid(String adUuid) {
        mAdUuid = adUuid;
    }

    public void setEncryptParam(String encryptParam) {
        mEncryptParam = encryptParam;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setMaterialUuid(String materialUuid) {
        mMaterialUuid = materialUuid;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public void setPositionId(String positionId) {
        mPositionId = positionId;
    }

    public void setThirdParam(String thirdParam) {
        mThirdParam = thirdParam;
    }

    public void setToken(String token) {
        mToken = token;
    }

    /**
     * createFromParcel builds through the Parcel constructor; newArray only allocates, leaving
     * every slot null.
     */
    public static final Creator CREATOR = new Creator() {
        public AdWebviewBean createFromParcel(Parcel in) {
            return new AdWebviewBean(in);
        }

        public AdWebviewBean[] newArray(int size) {
            return new AdWebviewBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Sequence is id, token, ad uuid, position id, material uuid, package name, encrypted
        // param, third-party param, and it must match the constructor.
        dest.writeString(mId);
        dest.writeString(mToken);
        dest.writeString(mAdUuid);
        dest.writeString(mPositionId);
        dest.writeString(mMaterialUuid);
        dest.writeString(mPackageName);
        dest.writeString(mEncryptParam);
        dest.writeString(mThirdParam);
    }
}
