/*
 * A parcelable title/content pair, so rows can travel in Bundles or Intents. writeToParcel and the
 * Parcel constructor must keep the same field order, or the title and content swap.
 */
package com.quadedor.vv.ad.view.sixelements;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the ad's six-element list: a title and its content.
 */
public class UgcAdPopItemBean implements Parcelable {
    public String mTitle;
    public String mContent;

    public UgcAdPopItemBean(String title, String content) {
        mTitle = title;
        mContent = content;
    }

    /**
     * Reads in the order writeToParcel writes, title first and then content; null strings survive
     * the round trip.
     */
    protected UgcAdPopItemBean(Parcel in) {
        mTitle = in.readString();
        mContent = in.readString();
    }

    public static final Creator<UgcAdPopItemBean> CREATOR = new Creator<UgcAdPopItemBean>() {
        @Override
        public UgcAdPopItemBean createFromParcel(Parcel in) {
            return new UgcAdPopItemBean(in);
        }

        @Override
        public UgcAdPopItemBean[] newArray(int size) {
            return new UgcAdPopItemBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mContent);
    }
}
