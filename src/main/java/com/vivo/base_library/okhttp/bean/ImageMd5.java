/*
 * Pairs a resolution string with an MD5 string and makes the pair Parcelable. The Parcel
 * constructor reads resolution and then md5, matching the order in which writeToParcel writes
 * them.
 */
package com.vivo.base_library.okhttp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageMd5 implements Parcelable {

    private String resolution;/*分辨率*/
    private String md5;

    public ImageMd5(){

    }

    protected ImageMd5(Parcel in) {
        resolution = in.readString();
        md5 = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep this order in step with the Parcel constructor; both fields are strings, so swapping
     * them would not fail but would exchange the two values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resolution);
        dest.writeString(md5);
    }

    public static final Parcelable.Creator<ImageMd5> CREATOR = new Parcelable.Creator<ImageMd5>() {
        public ImageMd5 createFromParcel(Parcel in) {
            return new ImageMd5(in);
        }

        public ImageMd5[] newArray(int size) {
            return new ImageMd5[size];
        }
    };

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

}
