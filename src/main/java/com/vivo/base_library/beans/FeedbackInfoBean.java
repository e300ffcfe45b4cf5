/*
 * Carries a wallpaper's feedback tags and low-quality flag between components as a Parcelable,
 * writing and reading the list and then the flag in the same order.
 */
package com.vivo.base_library.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The feedback facts the server sends with a wallpaper: its tags (offered as "not interested"
 * reasons) and whether it may be reported as low quality.
 */
public class FeedbackInfoBean implements Parcelable {

    private List<String> tagList;
    private boolean lowQuality;

    public FeedbackInfoBean() {
    }

    protected FeedbackInfoBean(Parcel in) {
        tagList = in.createStringArrayList();
        // The flag travels as one byte, 1 for true and 0 for false, so any nonzero byte reads back
        // as true.
        lowQuality = in.readByte() != 0;
    }

    public static final Creator<FeedbackInfoBean> CREATOR = new Creator<FeedbackInfoBean>() {
        @Override
        public FeedbackInfoBean createFromParcel(Parcel in) {
            return new FeedbackInfoBean(in);
        }

        @Override
        public FeedbackInfoBean[] newArray(int size) {
            return new FeedbackInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(tagList);
        dest.writeByte((byte) (lowQuality ? 1 : 0));
    }

    public List<String> getTagList() {
        return tagList;
    }

    public void setTagList(List<String> tagList) {
        // Stores a copy, so later changes to the caller's list do not reach this bean; null stays
        // null, and a null list also comes back as null from a parcel.
        this.tagList = tagList == null ? null : new ArrayList<>(tagList);
    }

    public boolean isLowQuality() {
        return lowQuality;
    }

    public void setLowQuality(boolean lowQuality) {
        this.lowQuality = lowQuality;
    }
}
