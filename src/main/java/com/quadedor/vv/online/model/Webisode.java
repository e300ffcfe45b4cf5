/*
 * Holds one album or video entry that Gson fills from JSON through the SerializedName keys and
 * that can be passed between Android components as a Parcelable. The Parcel constructor reads the
 * ten strings in the same order that writeToParcel writes them, and CREATOR uses that constructor
 * to rebuild instances. Every field is a nullable String with a plain getter and setter, and @Keep
 * stops code shrinking from removing or renaming these members.
 */
package com.quadedor.vv.online.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Webisode implements Parcelable {
    /**
     * Each field takes its value from the JSON key named in its annotation and stays null when
     * that key is missing.
     */
    @SerializedName("albumId")
    private String mAlbumId;

    @SerializedName("albumSourceId")
    private String mAlbumSourceId;

    @SerializedName("albumName")
    private String mAlbumName;

    @SerializedName("albumUrl")
    private String mAlbumUrl;

    @SerializedName("albumStatus")
    private String mAlbumStatus;

    @SerializedName("videoIntro")
    private String mVideoIntro;

    @SerializedName("videoStage")
    private String mVideoStage;

    @SerializedName("videoCoverTag")
    private String mVideoCoverTag;

    @SerializedName("videoTitleIcon")
    private String mVideoTitleIcon;

    @SerializedName("videoTag")
    private String mVideoTag;

    /**
     * Gson can use this no-argument constructor, which leaves every field null until it is set or
     * deserialized.
     */
    public Webisode() {
    }

    /**
     * The read order must match writeToParcel one for one, because Parcel values are positional.
     * Swapping two lines on only one side moves every later value into the wrong field.
     */
    protected Webisode(Parcel in) {
        mAlbumId = in.readString();
        mAlbumSourceId = in.readString();
        mAlbumName = in.readString();
        mAlbumUrl = in.readString();
        mAlbumStatus = in.readString();
        mVideoIntro = in.readString();
        mVideoStage = in.readString();
        mVideoCoverTag = in.readString();
        mVideoTitleIcon = in.readString();
        mVideoTag = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR when it unparcels the class,
     * so the field's name and modifiers must stay as they are.
     */
    public static final Creator<Webisode> CREATOR = new Creator<Webisode>() {
        @Override
        public Webisode createFromParcel(Parcel in) {
            return new Webisode(in);
        }

        @Override
        public Webisode[] newArray(int size) {
            // The array comes back filled with nulls, and the platform fills in the elements.
            return new Webisode[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only strings and no file descriptors.
        return 0;
    }

    public String getAlbumId() {
        return mAlbumId;
    }

    public String getAlbumName() {
        return mAlbumName;
    }

    public String getAlbumSourceId() {
        return mAlbumSourceId;
    }

    public String getAlbumStatus() {
        return mAlbumStatus;
    }

    public String getAlbumUrl() {
        return mAlbumUrl;
    }

    public String getVideoCoverTag() {
        return mVideoCoverTag;
    }

    public String getVideoIntro() {
        return mVideoIntro;
    }

    public String getVideoStage() {
        return mVideoStage;
    }

    public String getVideoTag() {
        return mVideoTag;
    }

    public String getVideoTitleIcon() {
        return mVideoTitleIcon;
    }

    public void setAlbumId(String mAlbumId) {
        this.mAlbumId = mAlbumId;
    }

    public void setAlbumName(String mAlbumName) {
        this.mAlbumName = mAlbumName;
    }

    public void setAlbumSourceId(String mAlbumSourceId) {
        this.mAlbumSourceId = mAlbumSourceId;
    }

    public void setAlbumStatus(String mAlbumStatus) {
        this.mAlbumStatus = mAlbumStatus;
    }

    public void setAlbumUrl(String mAlbumUrl) {
        this.mAlbumUrl = mAlbumUrl;
    }

    public void setVideoCoverTag(String mVideoCoverTag) {
        this.mVideoCoverTag = mVideoCoverTag;
    }

    public void setVideoIntro(String mVideoIntro) {
        this.mVideoIntro = mVideoIntro;
    }

    public void setVideoStage(String mVideoStage) {
        this.mVideoStage = mVideoStage;
    }

    public void setVideoTag(String mVideoTag) {
        this.mVideoTag = mVideoTag;
    }

    public void setVideoTitleIcon(String mVideoTitleIcon) {
        this.mVideoTitleIcon = mVideoTitleIcon;
    }

    /**
     * writeString accepts null, so a null field comes back as null after the round trip through
     * the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAlbumId);
        dest.writeString(mAlbumSourceId);
        dest.writeString(mAlbumName);
        dest.writeString(mAlbumUrl);
        dest.writeString(mAlbumStatus);
        dest.writeString(mVideoIntro);
        dest.writeString(mVideoStage);
        dest.writeString(mVideoCoverTag);
        dest.writeString(mVideoTitleIcon);
        dest.writeString(mVideoTag);
    }
}
