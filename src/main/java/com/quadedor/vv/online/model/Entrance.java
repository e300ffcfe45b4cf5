/*
 * Model of an external-site entrance that Android can pass between components as a Parcelable.
 * writeToParcel writes the fields to a Parcel, and the Parcel constructor reads them back in
 * exactly the same order. CREATOR uses that constructor to rebuild single instances and builds
 * arrays of the requested size.
 */
package com.quadedor.vv.online.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * 外站入口模型
 */
@Keep
public class Entrance implements Parcelable {

    public String alienEntranceId;
    public String coverUrl;
    public String albumId;
    public int albumType;
    public String name;
    public String h5Url;
    public String deepLinkUrl;
    public boolean isMore;

    public Entrance() {

    }

    /**
     * Leaves deepLinkUrl null and isMore false. deepLinkUrl has no setter, so it can only be set
     * through the public field.
     */
    public Entrance(String alienEntranceId, String coverUrl, String albumId, int albumType, String name, String h5Url) {
        this.alienEntranceId = alienEntranceId;
        this.coverUrl = coverUrl;
        this.albumId = albumId;
        this.albumType = albumType;
        this.name = name;
        this.h5Url = h5Url;
    }

    /**
     * The read order must match writeToParcel field by field. A new field has to be added at the
     * same position in both methods, or every later value is read into the wrong field.
     */
    protected Entrance(Parcel in) {
        alienEntranceId = in.readString();
        coverUrl = in.readString();
        albumId = in.readString();
        albumType = in.readInt();
        name = in.readString();
        h5Url = in.readString();
        deepLinkUrl = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads back
        // as true.
        isMore = in.readByte() != 0;
    }

    public static final Creator<Entrance> CREATOR = new Creator<Entrance>() {
        @Override
        public Entrance createFromParcel(Parcel in) {
            return new Entrance(in);
        }

        @Override
        public Entrance[] newArray(int size) {
            return new Entrance[size];
        }
    };

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public int getAlbumType() {
        return albumType;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getAlienEntranceId() {
        return alienEntranceId;
    }

    public void setAlienEntranceId(String alienEntranceId) {
        this.alienEntranceId = alienEntranceId;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(alienEntranceId);
        dest.writeString(coverUrl);
        dest.writeString(albumId);
        dest.writeInt(albumType);
        dest.writeString(name);
        dest.writeString(h5Url);
        dest.writeString(deepLinkUrl);
        dest.writeByte((byte) (isMore ? 1 : 0));
    }
}
