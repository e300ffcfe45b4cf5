/*
 * Holds a reply with a status, a message and one VideoApkDataBean, and writes those three values
 * to a Parcel in that order.
 */
package com.vivo.base_library.okhttp;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.base_library.beans.IMagazineBean;

public class VideoApkData implements Parcelable , IMagazineBean {

    private int stat;
    private String msg;
    private VideoApkDataBean videoApkData;

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.stat);
        dest.writeString(this.msg);
        // writeParcelable records the nested bean's class name before its contents and passes the
        // same flags down. For that reason VideoApkDataBean must itself be Parcelable.
        dest.writeParcelable(this.videoApkData, flags);
    }

    public static final Creator<VideoApkData> CREATOR = new Creator<VideoApkData>() {
        @Override
        public VideoApkData createFromParcel(Parcel source) {
            return new VideoApkData();
        }

        @Override
        public VideoApkData[] newArray(int size) {
            return new VideoApkData[size];
        }
    };

    public String getMsg() {
        return msg;
    }

    public int getStat() {
        return stat;
    }

    public VideoApkDataBean getVideoApkData() {
        return videoApkData;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    public void setVideoApkData(VideoApkDataBean videoApkData) {
        this.videoApkData = videoApkData;
    }
}
