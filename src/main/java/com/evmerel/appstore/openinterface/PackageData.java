/*
 * Describes one app package entry (titles, rating, version, download URL, size, icon, patch
 * string, several int and string fields and a string map) and moves it between processes as a
 * Parcelable. writeToParcel defines the order of the nineteen values, ending with the mThirdParams
 * map, and both the Parcel constructor used by CREATOR and readFromParcel read them in the same
 * order. A freshly built object holds -1 in mVersionCode and mOffical, 0 in other numbers, null in
 * strings and an empty map.
 */
package com.evmerel.appstore.openinterface;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class PackageData implements Parcelable {
	public long mId=0;
	public String mTitleZh=null;
	public String mTitleEn=null;
	public float mScore=0;
	public int mRatersCount=0;
	public String mPackageName=null;
	public int mVersionCode=-1;
	public String mVersionName=null;
	public String mDownloadUrl=null;
	public long mTotalSize=0l;
	public String mIconUrl=null;
	public String mPatchStr=null;
	public int mOffical=-1;
    public String mTarget;
    public int mOriginId;
    public String mModuleId;
    public int mIsUpdate;
    public int mNeedKeepStore;
    /**
     * Starts as an empty map but is replaced by whatever readHashMap returns when read from a
     * Parcel; a null map passed to writeMap reads back as null.
     */
    public HashMap<String, String> mThirdParams = new HashMap<String, String>();
    
	public PackageData() {
		super();
	}
	
	public int describeContents() {
		return 0;
	}

	public void readFromParcel(Parcel localParcel) {
		mId = localParcel.readLong();
		mTitleZh = localParcel.readString();
		mTitleEn = localParcel.readString();
		mScore = localParcel.readFloat();
		mRatersCount = localParcel.readInt();
		mPackageName = localParcel.readString();
		mVersionCode = localParcel.readInt();
		mVersionName = localParcel.readString();
		mDownloadUrl = localParcel.readString();
		mTotalSize = localParcel.readLong();
		mIconUrl = localParcel.readString();
		mPatchStr = localParcel.readString();
		mOffical = localParcel.readInt();
        mTarget = localParcel.readString();
        mOriginId = localParcel.readInt();
        mModuleId = localParcel.readString();
        mIsUpdate = localParcel.readInt();
        mNeedKeepStore = localParcel.readInt();
        // HashMap.class.getClassLoader() is the loader used for map entries; String keys and
        // values need no custom class to be loaded.
        mThirdParams = localParcel.readHashMap(HashMap.class.getClassLoader());
	}
	
	/**
	 * Prints most fields as space-separated name value pairs; mTitleEn, mTarget, mNeedKeepStore
	 * and mThirdParams are not included.
	 */
	public String toString(){
		StringBuffer sb=new StringBuffer();
		sb.append(" id ").append(mId)
		.append(" titleZh ").append(mTitleZh)
		.append(" score ").append(mScore)
		.append(" ratersCount ").append(mRatersCount)
		.append(" packageName ").append(mPackageName)
		.append(" versionCode ").append(mVersionCode)
		.append(" versionName ").append(mVersionName)
		.append(" downloadUrl ").append(mDownloadUrl)
		.append(" totalSize ").append(mTotalSize)
		.append(" iconUrl ").append(mIconUrl)
		.append(" patchStr ").append(mPatchStr)
		.append(" offical ").append(mOffical)
        .append(" originId ").append(mOriginId)
        .append(" modelId ").append(mModuleId)
        .append(" isUpdate ").append(mIsUpdate);
		return sb.toString();
	}
	
	/**
	 * This order is the format; both readers must match it field for field, with the map last.
	 */
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeLong(mId);
		parcel.writeString(mTitleZh);
		parcel.writeString(mTitleEn);
		parcel.writeFloat(mScore);
		parcel.writeInt(mRatersCount);
		parcel.writeString(mPackageName);
		parcel.writeInt(mVersionCode);
		parcel.writeString(mVersionName);
		parcel.writeString(mDownloadUrl);
		parcel.writeLong(mTotalSize);
		parcel.writeString(mIconUrl);
		parcel.writeString(mPatchStr);
		parcel.writeInt(mOffical);
        parcel.writeString(mTarget);
        parcel.writeInt(mOriginId);
        parcel.writeString(mModuleId);
        parcel.writeInt(mIsUpdate);
        parcel.writeInt(mNeedKeepStore);
        parcel.writeMap(mThirdParams);
	}
	
	public static final Parcelable.Creator<PackageData> CREATOR = new Parcelable.Creator<PackageData>() {
		public PackageData createFromParcel(Parcel in) {
			return new PackageData(in);
		}

		public PackageData[] newArray(int size) {
			return new PackageData[size];
		}
	};
	
	/**
	 * Mirrors readFromParcel exactly and is what CREATOR calls, so writeToParcel, readFromParcel
	 * and this constructor change together.
	 */
	public PackageData(Parcel in) {
		mId = in.readLong();
		mTitleZh = in.readString();
		mTitleEn = in.readString();
		mScore = in.readFloat();
		mRatersCount = in.readInt();
		mPackageName = in.readString();
		mVersionCode = in.readInt();
		mVersionName = in.readString();
		mDownloadUrl = in.readString();
		mTotalSize = in.readLong();
		mIconUrl = in.readString();
		mPatchStr = in.readString();
		mOffical = in.readInt();
        mTarget = in.readString();
        mOriginId = in.readInt();
        mModuleId = in.readString();
        mIsUpdate = in.readInt();
        mNeedKeepStore= in.readInt();
        mThirdParams = in.readHashMap(HashMap.class.getClassLoader());
	}
}
