/*
 * Holds four strings for one ad card, a background picture path, an icon path, a title and ad
 * text, and moves them through a Parcel. Both the protected Parcel constructor and readFromParcel
 * read the four strings in the order writeToParcel writes them, so either one can restore a
 * written instance.
 */
package com.vivo.magazine.service_module.ad.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

public class PerformanceAd implements Parcelable {

    private String groundPicPath;

    private String iconPath;

    private String title;

    private String adText;

    public PerformanceAd() {
    }

    protected PerformanceAd(Parcel in) {
        groundPicPath = in.readString();
        iconPath = in.readString();
        title = in.readString();
        adText = in.readString();
    }

    public static final Creator<PerformanceAd> CREATOR = new Creator<PerformanceAd>() {
        @Override
        public PerformanceAd createFromParcel(Parcel in) {
            return new PerformanceAd(in);
        }

        @Override
        public PerformanceAd[] newArray(int size) {
            return new PerformanceAd[size];
        }
    };

    public String getAdText() {
        return adText;
    }

    public String getGroundPicPath() {
        return groundPicPath;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Refills an existing object in place instead of creating a new one, overwriting all four
     * fields; it must stay in step with writeToParcel and the Parcel constructor.
     */
    public void readFromParcel(Parcel in) {
        this.groundPicPath = in.readString();
        this.iconPath = in.readString();
        this.title = in.readString();
        this.adText = in.readString();
    }

    public void setAdText(String adText) {
        this.adText = adText;
    }

    public void setGroundPicPath(String groundPicPath) {
        this.groundPicPath = groundPicPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order groundPicPath, iconPath, title, adText is shared by both readers above.
        dest.writeString(groundPicPath);
        dest.writeString(iconPath);
        dest.writeString(title);
        dest.writeString(adText);
    }

    @Override
    public String toString() {
        return "PerformanceAd{" +
                "groundPicPath='" + groundPicPath + '\'' +
                ", iconPath='" + iconPath + '\'' +
                ", title='" + title + '\'' +
                ", adText='" + adText + '\'' +
                '}';
    }
}
