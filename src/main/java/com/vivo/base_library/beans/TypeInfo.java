/*
 * Describes one selectable type with an id, a name, an image resource int, a thumbnail URL, a
 * choice flag, a video-type string and icon URL and local path. It implements Parcelable so it can
 * be passed in Android Bundles and Intents. writeToParcel writes the fields in a fixed order, and
 * the Parcel constructor reads them back in that same order.
 */
package com.vivo.base_library.beans;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class TypeInfo implements Parcelable
{
	/**
	 * Android uses this to rebuild instances and typed arrays from a Parcel. The name CREATOR and
	 * the public static modifier are required by Parcelable.
	 */
	public static final Creator<TypeInfo> CREATOR = new Creator<TypeInfo>()
	{
		@Override public TypeInfo createFromParcel(Parcel in)
		{
			return new TypeInfo(in);
		}

		@Override public TypeInfo[] newArray(int size)
		{
			return new TypeInfo[size];
		}
	};
	public String mTypeId;
	public String mTypeName;
	public int mTypeImg;
	public String mThumbUrl;
	public boolean mIsChoice;
	public String mIsVideoType;
	private String mIconUrl;
	private String mIconLocal;

	/**
	 * The reads must follow the same order and types as writeToParcel. Adding or reordering a
	 * field in only one of the two methods shifts every later value.
	 */
	protected TypeInfo(Parcel in)
	{
		mTypeId = in.readString();
		mTypeName = in.readString();
		mTypeImg = in.readInt();
		mThumbUrl = in.readString();
		// A Parcel holds the boolean as one byte: 1 for true and 0 for false, matching the write
		// below.
		mIsChoice = in.readByte() != 0;
		mIsVideoType = in.readString();
		mIconUrl = in.readString();
		mIconLocal = in.readString();
	}

	/**
	 * Only the id and video type are set here; the other strings stay null, mTypeImg stays 0 and
	 * mIsChoice stays false.
	 */
	public TypeInfo(String typeId, String isVideoType)
	{
		mTypeId = typeId;
		mIsVideoType = isVideoType;
	}

	public TypeInfo()
	{
	}

	@Override public int describeContents()
	{
		return 0;
	}

	@Override public void writeToParcel(@NonNull Parcel dest, int flags)
	{
		dest.writeString(mTypeId);
		dest.writeString(mTypeName);
		dest.writeInt(mTypeImg);
		dest.writeString(mThumbUrl);
		dest.writeByte((byte) (mIsChoice ? 1 : 0));
		dest.writeString(mIsVideoType);
		dest.writeString(mIconUrl);
		dest.writeString(mIconLocal);
	}

	public String getIconLocal()
	{
		return mIconLocal;
	}

	public String getIconUrl()
	{
		return mIconUrl;
	}

	public void setIconLocal(String iconLocal)
	{
		mIconLocal = iconLocal;
	}

	public void setIconUrl(String iconUrl)
	{
		mIconUrl = iconUrl;
	}

	@Override public String toString()
	{
		return "TypeInfo{" + "mTypeId='" + mTypeId + '\'' + ", mTypeName='" + mTypeName + '\'' +
				", mTypeImg=" + mTypeImg + ", mThumbUrl='" + mThumbUrl + '\'' + ", mIsChoice=" +
				mIsChoice + ", mIsVideoType='" + mIsVideoType + '\'' + ", mIconUrl='" + mIconUrl +
				'\'' + ", mIconLocal='" + mIconLocal + '\'' + '}';
	}
}
