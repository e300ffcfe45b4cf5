/*
 * Holds a tag id and name and makes them Parcelable. writeToParcel writes the int and then the
 * string, and readFromParcel reads them back in the same order. readFromParcel is called by the
 * Parcel constructor that CREATOR uses.
 */
package com.vivo.base_library.okhttp;

import android.os.Parcel;
import android.os.Parcelable;

public class WallpaperTag implements Parcelable {
    private int tagId;
    private String tagName;
    public WallpaperTag() {
    }

    public WallpaperTag(int tagId, String tagName) {
        this.tagId = tagId;
        this.tagName = tagName;
    }

    /**
     * Delegates to readFromParcel, so building a new object from a Parcel and refilling an
     * existing one share a single read order.
     */
    protected WallpaperTag(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<WallpaperTag> CREATOR = new Creator<WallpaperTag>() {
        @Override
        public WallpaperTag createFromParcel(Parcel in) {
            return new WallpaperTag(in);
        }

        @Override
        public WallpaperTag[] newArray(int size) {
            return new WallpaperTag[size];
        }
    };

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public String toString() {
        return "Tag{" +
                "tagId=" + tagId +
                ", tagName='" + tagName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match readFromParcel exactly; swapping the two writes would
     * misread both the int and the string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tagId);
        dest.writeString(tagName);
    }
    public void readFromParcel(Parcel source) {
        tagId = source.readInt();
        tagName = source.readString();
    }
}
