/*
 * Parcelable link from a short video to a long-form episode. It holds the cover URL, drama id,
 * episode id, recommendation text and episode title. writeToParcel writes the five strings in
 * field order, the Parcel constructor reads them back in that same order, and CREATOR uses that
 * constructor to rebuild instances.
 */
package com.quadedor.vv.online.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class ShortToLongVideo implements Parcelable {

    public String coverUrl; // 剧集封面
    public String dramaId; //剧id
    public String episodeId; //剧集id
    public String title;//推荐文案
    public String sketch;//剧集标题

    /**
     * Leaves every field null until the setters or public fields fill them.
     */
    public ShortToLongVideo() {
    }

    /**
     * Reads coverUrl, dramaId, episodeId, title and sketch, in that order. Changing the order here
     * or in writeToParcel alone would swap values between fields, since all five are strings and
     * no error would show.
     */
    protected ShortToLongVideo(Parcel in) {
        coverUrl = in.readString();
        dramaId = in.readString();
        episodeId = in.readString();
        title = in.readString();
        sketch = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(coverUrl);
        dest.writeString(dramaId);
        dest.writeString(episodeId);
        dest.writeString(title);
        dest.writeString(sketch);
    }

    public static final Creator<ShortToLongVideo> CREATOR = new Creator<ShortToLongVideo>() {
        @Override
        public ShortToLongVideo createFromParcel(Parcel in) {
            return new ShortToLongVideo(in);
        }

        @Override
        public ShortToLongVideo[] newArray(int size) {
            return new ShortToLongVideo[size];
        }
    };

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDramaId() {
        return dramaId;
    }

    public void setDramaId(String dramaId) {
        this.dramaId = dramaId;
    }

    public String getEpisodeId() {
        return episodeId;
    }

    public void setEpisodeId(String episodeId) {
        this.episodeId = episodeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSketch() {
        return sketch;
    }

    public void setSketch(String sketch) {
        this.sketch = sketch;
    }
}
