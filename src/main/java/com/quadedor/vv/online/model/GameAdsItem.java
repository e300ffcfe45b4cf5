/*
 * Holds one ad entry together with its material, video, app-download details and dislike options,
 * and carries it between Android components through Parcel. Every type here writes its fields in
 * writeToParcel and reads them back in its Parcel constructor in exactly the same order and with
 * the same types, because a Parcel stores no field names. GameAdsItem writes its three nested
 * objects with writeParcelable, which also records their class, and writes its dislike list with
 * writeTypedList, which the reading side rebuilds through Dislikes.CREATOR. A new field must go in
 * at the same position in both methods.
 */
package com.quadedor.vv.online.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class GameAdsItem implements Parcelable {

    public int subcode;
    public String adUuid;
    public int adType;
    public int adStyle;
    public int fileFlag;
    public Materials materials;
    public String tag;
    public String linkUrl;
    public int webviewType;
    public int dldtype;
    public Video video;
    public AppInfo appInfo;
    /**
     * Parcelled with writeTypedList and rebuilt with Dislikes.CREATOR, so every element must be a
     * Dislikes.
     */
    public List<Dislikes> disLikes;
    //dislike反馈接口
    public String dislikeUrl;

    /**
     * Reads fields in the order writeToParcel writes them; a single mismatch shifts every later
     * read and gives wrong values or a failed read. Each nested object is read with its own
     * class's loader so the class name stored by writeParcelable can be resolved. No other
     * constructor is declared, so the compiler adds no public no-argument one.
     */
    protected GameAdsItem(Parcel in) {
        subcode = in.readInt();
        adUuid = in.readString();
        adType = in.readInt();
        adStyle = in.readInt();
        fileFlag = in.readInt();
        materials = in.readParcelable(Materials.class.getClassLoader());
        tag = in.readString();
        linkUrl = in.readString();
        webviewType = in.readInt();
        dldtype = in.readInt();
        video = in.readParcelable(Video.class.getClassLoader());
        appInfo = in.readParcelable(AppInfo.class.getClassLoader());
        // createTypedArrayList builds a new ArrayList through Dislikes.CREATOR; a list written as
        // null comes back as null, not as an empty list.
        disLikes = in.createTypedArrayList(Dislikes.CREATOR);
        dislikeUrl = in.readString();
    }

    /**
     * The Android framework uses this to rebuild items from a Parcel and to make arrays of them;
     * Parcelable requires it to be a public static field named CREATOR.
     */
    public static final Creator<GameAdsItem> CREATOR = new Creator<GameAdsItem>() {
        @Override
        public GameAdsItem createFromParcel(Parcel in) {
            return new GameAdsItem(in);
        }

        @Override
        public GameAdsItem[] newArray(int size) {
            return new GameAdsItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(subcode);
        dest.writeString(adUuid);
        dest.writeInt(adType);
        dest.writeInt(adStyle);
        dest.writeInt(fileFlag);
        // writeParcelable accepts null and writes a marker, so the matching readParcelable in the
        // constructor returns null for an absent material, video or app info.
        dest.writeParcelable(materials, flags);
        dest.writeString(tag);
        dest.writeString(linkUrl);
        dest.writeInt(webviewType);
        dest.writeInt(dldtype);
        dest.writeParcelable(video, flags);
        dest.writeParcelable(appInfo, flags);
        dest.writeTypedList(disLikes);
        dest.writeString(dislikeUrl);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ad material as three strings, id, title and file address, parcelled in that fixed order; the
     * public no-argument constructor lets callers build one without a Parcel.
     */
    @Keep
    public static class Materials implements Parcelable {

        public String uuid;
        public String title;
        public String fileUrl;

        protected Materials(Parcel in) {
            uuid = in.readString();
            title = in.readString();
            fileUrl = in.readString();
        }

        public Materials() {
        }

        public static final Creator<Materials> CREATOR = new Creator<Materials>() {
            @Override
            public Materials createFromParcel(Parcel in) {
                return new Materials(in);
            }

            @Override
            public Materials[] newArray(int size) {
                return new Materials[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(uuid);
            dest.writeString(title);
            dest.writeString(fileUrl);
        }
    }

    /**
     * Ad video details. Strings, ints and the long size each sit in a fixed slot; reading size
     * with readInt instead of readLong would misalign every field after it.
     */
    @Keep
    public static class Video implements Parcelable {

        public String videoId;
        public int duration;
        public String type;
        public int bitrate;
        public int width;
        public int height;
        public long size;
        public String videoUrl;
        public String title;
        public String previewImgUrl;

        protected Video(Parcel in) {
            videoId = in.readString();
            duration = in.readInt();
            type = in.readString();
            bitrate = in.readInt();
            width = in.readInt();
            height = in.readInt();
            size = in.readLong();
            videoUrl = in.readString();
            title = in.readString();
            previewImgUrl = in.readString();
        }

        public Video() {
        }

        public static final Creator<Video> CREATOR = new Creator<Video>() {
            @Override
            public Video createFromParcel(Parcel in) {
                return new Video(in);
            }

            @Override
            public Video[] newArray(int size) {
                return new Video[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(videoId);
            dest.writeInt(duration);
            dest.writeString(type);
            dest.writeInt(bitrate);
            dest.writeInt(width);
            dest.writeInt(height);
            dest.writeLong(size);
            dest.writeString(videoUrl);
            dest.writeString(title);
            dest.writeString(previewImgUrl);
        }
    }

    /**
     * Details of the app behind a download ad, parcelled as longs and strings plus one nullable
     * Integer.
     */
    @Keep
    public static class AppInfo implements Parcelable {

        public long id;
        public String name;
        public String appPackage;
        public String iconUrl;
        public String downloadUrl;
        public long size;
        public long versionCode;
        public Integer installedShow;
        public String channelTicket;
        public String gameps;

        /**
         * installedShow is a boxed Integer, so the stream holds a presence byte before it and the
         * int itself only when the byte is not 0.
         */
        protected AppInfo(Parcel in) {
            id = in.readLong();
            name = in.readString();
            appPackage = in.readString();
            iconUrl = in.readString();
            downloadUrl = in.readString();
            size = in.readLong();
            versionCode = in.readLong();
            // Example: for installedShow 5 the stream holds byte 1 then int 5, and this branch
            // reads the int; for null only byte 0 was written, so nothing further is read before
            // channelTicket.
            if (in.readByte() == 0) {
                installedShow = null;
            } else {
                installedShow = in.readInt();
            }
            channelTicket = in.readString();
            gameps = in.readString();
        }

        public AppInfo() {
        }

        public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
            @Override
            public AppInfo createFromParcel(Parcel in) {
                return new AppInfo(in);
            }

            @Override
            public AppInfo[] newArray(int size) {
                return new AppInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(name);
            dest.writeString(appPackage);
            dest.writeString(iconUrl);
            dest.writeString(downloadUrl);
            dest.writeLong(size);
            dest.writeLong(versionCode);
            // writeInt cannot take null, so the flag byte comes first; keep this check in step
            // with the constructor's.
            if (installedShow == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(installedShow);
            }
            dest.writeString(channelTicket);
            dest.writeString(gameps);
        }
    }

    /**
     * One dislike option, parcelled as id and name strings followed by the int type.
     */
    @Keep
    public static class Dislikes implements Parcelable {

        public String id;
        public String name;
        public int type;

        protected Dislikes(Parcel in) {
            id = in.readString();
            name = in.readString();
            type = in.readInt();
        }

        public Dislikes() {
        }

        public static final Creator<Dislikes> CREATOR = new Creator<Dislikes>() {
            @Override
            public Dislikes createFromParcel(Parcel in) {
                return new Dislikes(in);
            }

            @Override
            public Dislikes[] newArray(int size) {
                return new Dislikes[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeInt(type);
        }
    }
}
