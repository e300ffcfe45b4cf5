/*
 * Carries one interactive ad's type code, package name and address, target url, and material title
 * and summary as a Parcelable. The Parcel constructor and writeToParcel handle the six fields in
 * the same order, and the platform calls CREATOR to rebuild instances from a Parcel.
 */
package com.vivo.magazine.service_module.ad.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * 互动型广告
 */
public class InteractiveAd implements Parcelable {

    public int type;
    public String zipName;
    public String zipUrl;
    public String url;
    public String materialTitle;
    public String materialSummary;

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field has to go at the
     * same position in both methods, or every later field is read from the wrong slot.
     */
    protected InteractiveAd(Parcel in) {
        type = in.readInt();
        zipName = in.readString();
        zipUrl = in.readString();
        url = in.readString();
        materialTitle = in.readString();
        materialSummary = in.readString();
    }

    public static final Creator<InteractiveAd> CREATOR = new Creator<InteractiveAd>() {
        @Override
        public InteractiveAd createFromParcel(Parcel in) {
            return new InteractiveAd(in);
        }

        @Override
        public InteractiveAd[] newArray(int size) {
            return new InteractiveAd[size];
        }
    };

    public InteractiveAd() {
        // 空构造函数
    }

    @Override
    public int describeContents() {
        // Zero because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public String toString() {
        return "InteractiveAd{" +
            "type=" + type +
            ", zipName='" + zipName + '\'' +
            ", zipUrl='" + zipUrl + '\'' +
            ", url='" + url + '\'' +
            ", materialTitle='" + materialTitle + '\'' +
            ", materialSummary='" + materialSummary + '\'' +
            '}';
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(zipName);
        dest.writeString(zipUrl);
        dest.writeString(url);
        dest.writeString(materialTitle);
        dest.writeString(materialSummary);
    }
}
