/*
 * Holds one template cover clip and moves it across a Parcel: writeToParcel writes id, url, width
 * and height in that order, and the Parcel constructor, reached through CREATOR, reads them back
 * in the same order.
 */
package com.quadedor.vv.online.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * A feed item's template (dynamic) cover: the clip's id, address and size. Gson fills it from the
 * feed's dynamicCover2 list; OnlineVideo carries it through a Parcel.
 */
@Keep
public class DynamicCover implements Parcelable {

    private String id;
    private String url;
    private int width;
    private int height;

    public DynamicCover() {
    }

    /**
     * Reads must follow writeToParcel's order exactly; id and url are both strings, so swapping
     * their reads would silently put the address into id.
     */
    protected DynamicCover(Parcel in) {
        id = in.readString();
        url = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    public static final Creator<DynamicCover> CREATOR = new Creator<DynamicCover>() {
        @Override
        public DynamicCover createFromParcel(Parcel in) {
            return new DynamicCover(in);
        }

        @Override
        public DynamicCover[] newArray(int size) {
            return new DynamicCover[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because the object holds only strings and ints and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field has to be written here and read in the Parcel constructor at the same
        // position.
        dest.writeString(id);
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
