/*
 * Carries one interest tag, a code, a name and two picture addresses, between components as a
 * Parcelable that writes and reads the four strings in one fixed order.
 */
package com.quadedor.vv.online.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class InterestTagBean implements Parcelable {
    public String tagCode;
    public String tagName;
    public String whitePicUrl;
    public String darkPicUrl;

    /**
     * Reads in the order writeToParcel writes; if only one side changed, values would swap, for
     * example tagName receiving whitePicUrl. This is the only constructor declared.
     */
    protected InterestTagBean(Parcel in) {
        tagCode = in.readString();
        tagName = in.readString();
        whitePicUrl = in.readString();
        darkPicUrl = in.readString();
    }

    public static final Creator<InterestTagBean> CREATOR = new Creator<InterestTagBean>() {
        @Override
        public InterestTagBean createFromParcel(Parcel in) {
            return new InterestTagBean(in);
        }

        @Override
        public InterestTagBean[] newArray(int size) {
            return new InterestTagBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tagCode);
        dest.writeString(tagName);
        dest.writeString(whitePicUrl);
        dest.writeString(darkPicUrl);
    }
}
