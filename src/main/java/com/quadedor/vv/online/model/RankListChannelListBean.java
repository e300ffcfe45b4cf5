/*
 * Gson-mapped, Parcelable entry for a ranking channel. It pairs a drama name with its section name
 * and section channel id, plus a selection flag. writeToParcel and the Parcel constructor move the
 * four fields in the same order, and CREATOR rebuilds instances from a Parcel.
 */
package com.quadedor.vv.online.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
/**
 * 剧名数据结构
 */
public class RankListChannelListBean implements Parcelable {
    /**
     * 剧名
     */
    @SerializedName("partnerDirectoryName")
    private String mPartnerDirectoryName;
    /**
     * 分区
     */
    @SerializedName("directoryName")
    private String mDirectoryName;

    /**
     * 分区id
     */
    @SerializedName("directoryChannelId")
    private int mDirectoryChannelId;

    /**
     * Starts as false. Gson overwrites it when the data has an isSelected key, and setSelected
     * changes it locally after that.
     */
    @SerializedName("isSelected")
    private boolean mIsSelected = false;

    public RankListChannelListBean() {
    }

    /**
     * Mirrors writeToParcel in order: drama name, section name, channel id, selected flag. Any
     * mismatch shifts every later value into the wrong field.
     */
    protected RankListChannelListBean(Parcel in) {
        mPartnerDirectoryName = in.readString();
        mDirectoryName = in.readString();
        mDirectoryChannelId = in.readInt();
        // The flag comes back from a single byte, and any nonzero value counts as selected.
        mIsSelected = in.readByte() != 0;
    }

    public static final Creator<RankListChannelListBean> CREATOR = new Creator<RankListChannelListBean>() {
        @Override
        public RankListChannelListBean createFromParcel(Parcel in) {
            return new RankListChannelListBean(in);
        }

        @Override
        public RankListChannelListBean[] newArray(int size) {
            return new RankListChannelListBean[size];
        }
    };

    public String getPartnerDirectoryName() {
        return mPartnerDirectoryName;
    }

    public void setPartnerDirectoryName(String partnerDirectoryName) {
        mPartnerDirectoryName = partnerDirectoryName;
    }

    public String getDirectoryName() {
        return mDirectoryName;
    }

    public void setDirectoryName(String directoryName) {
        mDirectoryName = directoryName;
    }

    public int getDirectoryChannelId() {
        return mDirectoryChannelId;
    }

    public void setDirectoryChannelId(int directoryChannelId) {
        mDirectoryChannelId = directoryChannelId;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setSelected(boolean IsSelected) {
        mIsSelected = IsSelected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPartnerDirectoryName);
        dest.writeString(mDirectoryName);
        dest.writeInt(mDirectoryChannelId);
        dest.writeByte((byte) (mIsSelected ? 1 : 0));
    }
}
