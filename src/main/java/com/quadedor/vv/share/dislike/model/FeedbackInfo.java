/*
 * Parcelable holder for the list of dislike reasons, which Gson fills from the dislikeReasons key.
 */
package com.quadedor.vv.share.dislike.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class FeedbackInfo implements Parcelable {
    @SerializedName("dislikeReasons")
    public List<FeedbackSelectItem> feedbackSelectList;

    /**
     * Reads back feedbackSelectList in the same order that writeToParcel writes it.
     */
    protected FeedbackInfo(Parcel in) {
        // Elements are loaded with FeedbackSelectItem's class loader. A null list written by
        // writeList comes back as null.
        this.feedbackSelectList = in.readArrayList(FeedbackSelectItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.feedbackSelectList);
    }

    /**
     * Parcelable requires this; it rebuilds instances through the protected parcel constructor.
     */
    public static final Creator<FeedbackInfo> CREATOR = new Creator<FeedbackInfo>() {
        @Override
        public FeedbackInfo createFromParcel(Parcel in) {
            return new FeedbackInfo(in);
        }

        @Override
        public FeedbackInfo[] newArray(int size) {
            return new FeedbackInfo[size];
        }
    };
}
