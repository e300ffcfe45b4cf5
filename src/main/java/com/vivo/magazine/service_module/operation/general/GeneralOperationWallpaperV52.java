/*
 * A Parcelable value object that carries one wallpaper's id, title, image, link and thumbnail
 * URLs, md5, local path, type, position, status, subtitle, description and author across Android
 * Parcels. writeToParcel writes the 13 fields in a fixed order, and the Parcel constructor reads
 * them back in that same order. Parcel unmarshalling builds instances through CREATOR. With no
 * setters, field values come only from a Parcel.
 */
package com.vivo.magazine.service_module.operation.general;

import android.os.Parcel;
import android.os.Parcelable;

public class GeneralOperationWallpaperV52 implements Parcelable {
    private int id;
    private String title;
    private String imgUrl;
    private String linkUrl;
    private String md5;
    private String localPath;
    private String thumbUrl;
    private int imgType;
    private int position;
    private int status;

    private String subtitle;
    private String description;
    private String author;


    /**
     * Android looks up this public static final field by the name CREATOR when unmarshalling;
     * newArray returns an array of the given size filled with nulls.
     */
    public static final Parcelable.Creator<GeneralOperationWallpaperV52> CREATOR = new Parcelable.Creator<GeneralOperationWallpaperV52>() {
        @Override
        public GeneralOperationWallpaperV52 createFromParcel(Parcel in) {
            return new GeneralOperationWallpaperV52(in);
        }
        @Override
        public GeneralOperationWallpaperV52[] newArray(int size) {
            return new GeneralOperationWallpaperV52[size];
        }
    };

    /**
     * Reads must match writeToParcel step for step: one int, six strings, three ints, then three
     * strings. A field added to only one side, or at a different spot, shifts every later field.
     */
    public GeneralOperationWallpaperV52(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.imgUrl = in.readString();
        this.linkUrl = in.readString();
        this.md5 = in.readString();
        this.localPath = in.readString();
        this.thumbUrl = in.readString();
        this.imgType = in.readInt();
        this.position = in.readInt();
        this.status = in.readInt();

        this.subtitle = in.readString();
        this.description = in.readString();
        this.author = in.readString();
    }
    public String getLinkUrl() {
        return linkUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    /**
     * Returning 0 declares that no file descriptors or other special objects are written into the
     * Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }
    public String getImgUrl() {
        return imgUrl;
    }
    public String getTitle() {
        return title;
    }
    public String getMd5() {
        return md5;
    }
    public String getThumbUrl() {
        return thumbUrl;
    }
    public int getImgType() {
        return imgType;
    }
    public int getPosition() {
        return position;
    }
    public int getStatus() {
        return status;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(imgUrl);
        dest.writeString(linkUrl);
        dest.writeString(md5);
        dest.writeString(localPath);
        dest.writeString(thumbUrl);
        dest.writeInt(imgType);
        dest.writeInt(position);
        dest.writeInt(status);

        dest.writeString(subtitle);
        dest.writeString(description);
        dest.writeString(author);
    }
}
