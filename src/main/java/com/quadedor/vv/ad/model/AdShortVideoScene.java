/*
 * Parcelable holder for four short-video ad scene values: guide text, view count, industry type
 * and hook text. CREATOR rebuilds an instance from a Parcel, and writeToParcel writes it back out.
 */
package com.quadedor.vv.ad.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class AdShortVideoScene implements Parcelable {
    public String guideText;// 小文案字段
    public int viewNum; // 阅读量
    public String outsideIndustry; // 行业类型
    public String adOutsideText; // 吸引字段

    /**
     * Fields are read in the exact order writeToParcel writes them: string, int, string, string.
     * Changing either side alone shifts every later value and also misreads the rest of the
     * Parcel.
     */
    protected AdShortVideoScene(Parcel in) {
        guideText = in.readString();
        viewNum = in.readInt();
        outsideIndustry = in.readString();
        adOutsideText = in.readString();
    }

    public static final Creator<AdShortVideoScene> CREATOR = new Creator<AdShortVideoScene>() {
        @Override
        public AdShortVideoScene createFromParcel(Parcel in) {
            return new AdShortVideoScene(in);
        }

        @Override
        public AdShortVideoScene[] newArray(int size) {
            return new AdShortVideoScene[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(guideText);
        dest.writeInt(viewNum);
        dest.writeString(outsideIndustry);
        dest.writeString(adOutsideText);
    }
}
