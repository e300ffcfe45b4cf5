/*
 * Carries browser-card parameters between components and can travel either as a Parcel or through
 * Java serialization. The Parcel form writes and reads a fixed sequence of nine fields, with
 * strings and ints interleaved. The only constructor takes a Parcel, and CREATOR is the entry
 * point Android uses to rebuild instances from one.
 */
package com.quadedor.vv.baselibrary.config;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class BrowserExtraParam implements Parcelable, Serializable
{
    private static final long serialVersionUID = 7249372584667334580L;

    public String appId;
    public String clientSource;
    public int recommendType;
    public int startSource;
    public int partnerSource;
    public String featureValues;
    public String clientFeatureValues;
    public int recType;
    public String channelId;
    public String channelName;
    public String ugcReferral;
    public String location;

    /**
     * Reads must follow writeToParcel's order exactly. A Parcel has no field names, so swapping
     * one line shifts every later value into the wrong field.
     */
    protected BrowserExtraParam(Parcel in)
    {
        appId = in.readString();
        clientSource = in.readString();
        recommendType = in.readInt();
        featureValues = in.readString();
        clientFeatureValues = in.readString();
        location = in.readString();
        startSource = in.readInt();
        partnerSource = in.readInt();
        recType = in.readInt();

    }

    @Override
    public int describeContents()
    {
        // 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(appId);
        dest.writeString(clientSource);
        dest.writeInt(recommendType);
        dest.writeString(featureValues);
        dest.writeString(clientFeatureValues);
        dest.writeString(location);
        dest.writeInt(startSource);
        dest.writeInt(partnerSource);
        dest.writeInt(recType);
    }

    /**
     * Android finds this field by name when unparcelling, so it must stay public, static and
     * called CREATOR.
     */
    public static final Creator<BrowserExtraParam> CREATOR = new Creator<BrowserExtraParam>()
    {
        @Override
        public BrowserExtraParam createFromParcel(Parcel in)
        {
            return new BrowserExtraParam(in);
        }

        @Override
        public BrowserExtraParam[] newArray(int size)
        {
            return new BrowserExtraParam[size];
        }
    };
}
