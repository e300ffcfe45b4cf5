/*
 * Carries a keyword string with the mOriginId, mModuleId and mNeedKeepStore fields between
 * processes as a Parcelable. writeToParcel, the Parcel constructor used by CREATOR and
 * readFromParcel all use the order origin id, module id, keyword, then the keep-store int.
 */
package com.evmerel.appstore.openinterface;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchData implements Parcelable {
    public int mOriginId;
    public String mModuleId;
    public String mKeyWord;
    public int mNeedKeepStore;
    
    /**
     * Reads the four values in writeToParcel's order; readFromParcel repeats the same sequence on
     * an existing object.
     */
    public SearchData(Parcel in) {
		mOriginId = in.readInt();
		mModuleId = in.readString();
		mKeyWord = in.readString();
		mNeedKeepStore=in.readInt();
	}

    public SearchData() {
		super();

	}

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel localParcel) {
        mOriginId = localParcel.readInt();
        mModuleId = localParcel.readString();
        mKeyWord = localParcel.readString();
        mNeedKeepStore= localParcel.readInt();
    }
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(" mOriginId ").append(mOriginId)
                .append(" mModuleId ").append(mModuleId)
                .append(" mKeyWord ").append(mKeyWord)
        		.append("mNeedKeepStore ").append(mNeedKeepStore);
        return sb.toString();
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(mOriginId);
        parcel.writeString(mModuleId);
        parcel.writeString(mKeyWord);
        parcel.writeInt(mNeedKeepStore);
    }

    public static final Parcelable.Creator<SearchData> CREATOR = new Parcelable.Creator<SearchData>() {
        public SearchData createFromParcel(Parcel in) {
            return new SearchData(in);
        }

        public SearchData[] newArray(int size) {
            return new SearchData[size];
        }
    };

   
}
