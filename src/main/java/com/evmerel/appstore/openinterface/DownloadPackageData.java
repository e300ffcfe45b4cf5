/*
 * Carries the state of one package download (names, icon path and URL, progress, version, key,
 * type, status, byte counts and speed) between processes as a Parcelable. writeToParcel writes the
 * thirteen fields in a fixed order, and both the Parcel constructor used by CREATOR and
 * readFromParcel read them back in that order. Any field added, removed or moved must change all
 * three together, or every later field is read from the wrong position. The no-argument
 * constructor leaves every field at its Java default.
 */
package com.evmerel.appstore.openinterface;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadPackageData implements Parcelable {

    /**
     * Public and mutable; string fields may be null, since writeString and readString carry null
     * through.
     */
    public String mPackageName;
    public String mTitle;
    public String mOrginalTitle;
    public String mIconPath;	
    public String mIconUrl;
    public int mProgress;
    public int mVersion;
    public String mKey;
    public int mType;
    public int mStatus;
    /**
     * The three long fields are written with writeLong and read with readLong; reading one with a
     * narrower call would shift the fields after it.
     */
    public long mTotalSize;
    public long mCurrentSize;
    public long mSpeed;

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Refills an existing object in place, with the same read order as the Parcel constructor.
     */
    public void readFromParcel(Parcel parcel) {
        mPackageName = parcel.readString();
        mTitle = parcel.readString();
        mOrginalTitle = parcel.readString();
        mIconPath = parcel.readString();
        mIconUrl = parcel.readString();
        mProgress = parcel.readInt();
        mVersion = parcel.readInt();
        mKey = parcel.readString();
        mType = parcel.readInt();
        mStatus = parcel.readInt();
        mTotalSize = parcel.readLong();
        mCurrentSize = parcel.readLong();
        mSpeed = parcel.readLong();
    }

    @Override
    public String toString() {
        // Lists the fields from mPackageName through mStatus, then mSpeed, each as name=value
        // inside the DownloadPackageData bracket; the two size fields are not printed.
        StringBuffer localStringBuffer = new StringBuffer();
        localStringBuffer.append("DownloadPackageData [");
        localStringBuffer.append(new StringBuilder()
                .append("mPackageName=").append(this.mPackageName).append(", ")
                .toString());
        localStringBuffer.append(new StringBuilder().append("mTitle=")
                .append(this.mTitle).append(", ").toString());
        localStringBuffer.append(new StringBuilder()
                .append("mOrginalTitle=").append(this.mOrginalTitle)
                .append(", ").toString());
        localStringBuffer.append(new StringBuilder().append("mIconPath=")
                .append(this.mIconPath).append(", ").toString());
        localStringBuffer.append(new StringBuilder().append("mIconUrl=")
                .append(this.mIconUrl).append(", ").toString());
        localStringBuffer.append(new StringBuilder().append("mProgress=")
                .append(this.mProgress).append(", ").toString());
        localStringBuffer.append(new StringBuilder().append("mVersion=")
                .append(this.mVersion).append(", ").toString());
        localStringBuffer.append(new StringBuilder().append("mKey=")
                .append(this.mKey).append(", ").toString());
        localStringBuffer.append(new StringBuilder().append("mType=")
                .append(this.mType).append(", ").toString());
        localStringBuffer.append(new StringBuilder().append("mStatus=")
                .append(this.mStatus).append("mSpeed").append(this.mSpeed)
                .append("]").toString());
        return localStringBuffer.toString();

    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This write order is the format both readers follow field for field.
        parcel.writeString(mPackageName);
        parcel.writeString(mTitle);
        parcel.writeString(mOrginalTitle);
        parcel.writeString(mIconPath);
        parcel.writeString(mIconUrl);
        parcel.writeInt(mProgress);
        parcel.writeInt(mVersion);
        parcel.writeString(mKey);
        parcel.writeInt(mType);
        parcel.writeInt(mStatus);
        parcel.writeLong(mTotalSize);
        parcel.writeLong(mCurrentSize);
        parcel.writeLong(mSpeed);
    }

    /**
     * The Parcelable machinery looks up this static CREATOR to rebuild instances; it delegates to
     * the Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<DownloadPackageData> CREATOR =
            new Parcelable.Creator<DownloadPackageData>() {
                @Override
                public DownloadPackageData createFromParcel(Parcel in) {
                    return new DownloadPackageData(in);
                }

                @Override
                public DownloadPackageData[] newArray(int size) {
                    return new DownloadPackageData[size];
                }
            };

    /**
     * Repeats readFromParcel's sequence exactly, so a format change must be made here as well.
     */
    public DownloadPackageData(Parcel in) {
        mPackageName = in.readString();
        mTitle = in.readString();
        mOrginalTitle = in.readString();
        mIconPath = in.readString();
        mIconUrl = in.readString();
        mProgress = in.readInt();
        mVersion = in.readInt();
        mKey = in.readString();
        mType = in.readInt();
        mStatus = in.readInt();
        mTotalSize = in.readLong();
        mCurrentSize = in.readLong();
        mSpeed = in.readLong();
    }

    public DownloadPackageData() {

    }

}
