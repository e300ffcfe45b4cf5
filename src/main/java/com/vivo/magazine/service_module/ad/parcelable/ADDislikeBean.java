/*
 * Parcelable holder for one dislike option on an ad: an id, a label name, a type and a level,
 * written and read in that same order.
 */
package com.vivo.magazine.service_module.ad.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

public class ADDislikeBean implements Parcelable {

    /**
     * Two level constants; the class itself never checks mLevel against them.
     */
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    /**
     * id
     */
    public String mId;

    /**
     * 对应的标签
     */
    public String mName;


    public int mType;
    public int mLevel;

    public ADDislikeBean() {
    }


    /**
     * Must read id, name, type and level in the order writeToParcel writes them; a mismatch would
     * put the ints into the wrong fields.
     */
    protected ADDislikeBean(Parcel in) {
        mId = in.readString();
        mName = in.readString();
        mType = in.readInt();
        mLevel = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeInt(mType);
        dest.writeInt(mLevel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ADDislikeBean> CREATOR = new Creator<ADDislikeBean>() {
        @Override
        public ADDislikeBean createFromParcel(Parcel in) {
            return new ADDislikeBean(in);
        }

        @Override
        public ADDislikeBean[] newArray(int size) {
            return new ADDislikeBean[size];
        }
    };
}
