/*
 * Pairs a similarity tag with a count. Gson fills them from the keys similarTag and similarNum,
 * and a Parcel carries them as a string followed by an int.
 */
package com.quadedor.vv.online.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Similarity implements Parcelable {

    @SerializedName("similarTag")
    public String mSimilarTag;
    @SerializedName("similarNum")
    public int mSimilarNum;

    /**
     * The string must be read before the int, the order writeToParcel uses; swapped reads would
     * misread both values.
     */
    protected Similarity(Parcel in) {
        mSimilarTag = in.readString();
        mSimilarNum = in.readInt();
    }

    public static final Creator<Similarity> CREATOR = new Creator<Similarity>() {
        @Override
        public Similarity createFromParcel(Parcel in) {
            return new Similarity(in);
        }

        @Override
        public Similarity[] newArray(int size) {
            return new Similarity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSimilarTag);
        dest.writeInt(mSimilarNum);
    }
}
