/*
 * Holds a topic banner, with its image address, type, package and a context string, and moves it
 * through a Parcel as string, int, string, string in that order.
 */
package com.quadedor.vv.online.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class TopicBanner implements Parcelable {

    public String bannerUrl;
    public int bannerType;
    public String bannerPackage;
    public String context;

    /**
     * The read order must match writeToParcel; a mismatch on bannerType, the only int, would throw
     * off every read after it.
     */
    protected TopicBanner(Parcel in) {
        bannerUrl = in.readString();
        bannerType = in.readInt();
        bannerPackage = in.readString();
        context = in.readString();
    }

    public static final Creator<TopicBanner> CREATOR = new Creator<TopicBanner>() {
        @Override
        public TopicBanner createFromParcel(Parcel in) {
            return new TopicBanner(in);
        }

        @Override
        public TopicBanner[] newArray(int size) {
            return new TopicBanner[size];
        }
    };

    /**
     * Returns the same static CREATOR instance through a getter.
     */
    public static Parcelable.Creator<TopicBanner> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bannerUrl);
        dest.writeInt(bannerType);
        dest.writeString(bannerPackage);
        dest.writeString(context);
    }

    public String getContext() {
        return context;
    }

    /**
     * Replaces only context; the other fields are public and set directly.
     */
    public void setContext(String context) {
        this.context = context;
    }
}
