/*
 * Parcelable wrapper carrying one ad's id, style, WebView jump bean, deep link and SDK ADModel
 * between components. The Parcel constructor reads the five values in the same order writeToParcel
 * writes them.
 */
package com.vivo.base_library.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.adsdk.common.model.ADModel;
import com.vivo.magazine.service_module.ad.parcelable.AdWebviewBean;

/**
 * 用于封装广告信息
 */
public class ColumnAdInfoWrapper implements Parcelable {

    public static final Parcelable.Creator<ColumnAdInfoWrapper> CREATOR = new Parcelable.Creator<ColumnAdInfoWrapper>() {
        @Override
        public ColumnAdInfoWrapper createFromParcel(Parcel source) {
            return new ColumnAdInfoWrapper(source);
        }

        @Override
        public ColumnAdInfoWrapper[] newArray(int size) {
            return new ColumnAdInfoWrapper[size];
        }
    };
    /**
     * 广告id
     */
    public String adId;
    /**
     * 广告样式
     */
    public int adStyle;
    /**
     * WebView跳转信息
     */
    public AdWebviewBean adWebviewBean;
    /**
     * 深度链接
     */
    public String deepLink;

    /**
     * Travels as a Serializable rather than a Parcelable, so writeSerializable needs ADModel and
     * every non-transient object it holds to be serializable.
     */
    public ADModel mADModel;

    public ColumnAdInfoWrapper() {
    }

    protected ColumnAdInfoWrapper(Parcel in) {
        adId = in.readString();
        adStyle = in.readInt();
        // Uses AdWebviewBean's own class loader so the nested Parcelable can be resolved when
        // unparceling.
        adWebviewBean = in.readParcelable(AdWebviewBean.class.getClassLoader());
        deepLink = in.readString();
        mADModel = (ADModel) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.adId);
        dest.writeInt(this.adStyle);
        dest.writeParcelable(this.adWebviewBean, flags);
        dest.writeString(this.deepLink);
        dest.writeSerializable(mADModel);
    }
}
