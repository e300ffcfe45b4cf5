/*
 * A Parcelable bean for one image: ids, a position, an md5, local and online urls, per-resolution
 * md5 and url lists, and a downloaded flag. Only the six scalar and string fields cross a Parcel.
 */
package com.vivo.base_library.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.base_library.okhttp.bean.ImageMd5;
import com.vivo.base_library.okhttp.bean.ImageUrl;

import java.util.List;

public class MovieImageInfo implements Parcelable {
    private String imgLibraryId;
    private String originalCpServiceName;
    private int position;
    private String md5;
    private String localUrl;
    private String onlineUrl;
    private List<ImageMd5> resolutionMd5;
    /**
     * Neither resolution list is parceled, so a copy rebuilt through CREATOR has both lists null
     * even when the sender had them.
     */
    private List<ImageUrl> resolutionUrl;
    /**
     * volatile makes a write from one thread visible to reads on others. The flag is not parceled
     * either, so a rebuilt copy starts false.
     */
    private transient volatile boolean downloaded;

    public MovieImageInfo() {

    }

    /**
     * Reads the six values in the order writeToParcel writes them; the lists and the flag keep
     * their defaults.
     */
    protected MovieImageInfo(Parcel in) {
        imgLibraryId = in.readString();
        originalCpServiceName = in.readString();
        position = in.readInt();
        md5 = in.readString();
        localUrl = in.readString();
        onlineUrl = in.readString();
    }

    public static final Creator<MovieImageInfo> CREATOR = new Creator<MovieImageInfo>() {
        @Override
        public MovieImageInfo createFromParcel(Parcel in) {
            return new MovieImageInfo(in);
        }

        @Override
        public MovieImageInfo[] newArray(int size) {
            return new MovieImageInfo[size];
        }
    };

    public String getImgLibraryId() {
        return imgLibraryId;
    }

    public void setImgLibraryId(String imgLibraryId) {
        this.imgLibraryId = imgLibraryId;
    }

    public String getOriginalCpServiceName() {
        return originalCpServiceName;
    }

    public void setOriginalCpServiceName(String originalCpServiceName) {
        this.originalCpServiceName = originalCpServiceName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getOnlineUrl() {
        return onlineUrl;
    }

    public void setOnlineUrl(String onlineUrl) {
        this.onlineUrl = onlineUrl;
    }

    public List<ImageMd5> getResolutionMd5() {
        return resolutionMd5;
    }

    public void setResolutionMd5(List<ImageMd5> resolutionMd5) {
        this.resolutionMd5 = resolutionMd5;
    }

    public List<ImageUrl> getResolutionUrl() {
        return resolutionUrl;
    }

    public void setResolutionUrl(List<ImageUrl> resolutionUrl) {
        this.resolutionUrl = resolutionUrl;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only these six fields. A field added here must also be read in the Parcel constructor
     * at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgLibraryId);
        dest.writeString(originalCpServiceName);
        dest.writeInt(position);
        dest.writeString(md5);
        dest.writeString(localUrl);
        dest.writeString(onlineUrl);
    }
}
