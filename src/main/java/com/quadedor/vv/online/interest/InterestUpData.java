/*
 * Carries one up's identity, follow state and request context as a Parcelable. Each constructor
 * first sets type "1", followed true, position -1 and sortIndex -1, then overwrites them with its
 * own values. writeToParcel and the Parcel constructor move 19 values in one fixed order, and
 * CREATOR rebuilds an instance through that constructor.
 */
package com.quadedor.vv.online.interest;

import android.os.Parcel;
import android.os.Parcelable;

public class InterestUpData implements Parcelable {
    public static final Parcelable.Creator<InterestUpData> CREATOR =
            new Parcelable.Creator<InterestUpData>() {
                public InterestUpData createFromParcel(Parcel parcel) {
                    return new InterestUpData(parcel);
                }

                public InterestUpData[] newArray(int size) {
                    return new InterestUpData[size];
                }
            };
    public boolean hidden;
    public String browserRequestString;
    public String followEntrance;
    public int position;
    public String type;
    public String upId;
    public String upUid;
    public String upName;
    public boolean followed;
    public String upAvatar;
    public String upType;
    public String status;
    public long firstTime;
    public long lastTime;
    public String sceneId;
    public String traceId;
    public String source;
    public int rank;
    public String resolvedName;
    /** The follow report's type and page type, set by the page that shows the follow button. */
    public String reportType, pageType;
    private int sortIndex;

    /**
     * followed ends up false here because the later assignment overrides the default, and the type
     * argument goes to upType, not to type.
     */
    public InterestUpData(String upId, String upUid, String upName, String type) {
        this.type = "1";
        this.followed = true;
        this.position = -1;
        this.sortIndex = -1;
        this.upId = upId;
        this.upUid = upUid;
        this.upName = upName;
        this.followed = false;
        this.upType = type;
    }

    /**
     * followStatus replaces the default followed value, and upUid, upName and upType stay null.
     */
    public InterestUpData(String upId, boolean followStatus, String source) {
        this.type = "1";
        this.followed = true;
        this.position = -1;
        this.sortIndex = -1;
        this.upId = upId;
        this.followed = followStatus;
        this.source = source;
    }

    /**
     * Reads must follow writeToParcel exactly, field by field. Moving, adding or dropping a single
     * read shifts every later value onto the wrong field.
     */
    protected InterestUpData(Parcel in) {
        this.type = "1";
        this.followed = true;
        this.position = -1;
        this.sortIndex = -1;
        this.upId = in.readString();
        this.upUid = in.readString();
        this.upName = in.readString();
        this.upAvatar = in.readString();
        this.upType = in.readString();
        this.status = in.readString();
        this.type = in.readString();
        // Booleans travel as one byte, 1 or 0, and any nonzero byte reads back as true.
        this.hidden = in.readByte() != 0;
        this.followed = in.readByte() != 0;
        this.firstTime = in.readLong();
        this.lastTime = in.readLong();
        this.sceneId = in.readString();
        this.traceId = in.readString();
        this.source = in.readString();
        this.rank = in.readInt();
        this.resolvedName = in.readString();
        this.browserRequestString = in.readString();
        this.position = in.readInt();
        this.sortIndex = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        // Lists only upId, upName, status, type and source.
        return "InterestUpData{"
                + "mUpId='"
                + this.upId
                + '\''
                + ", mUpName='"
                + this.upName
                + '\''
                + ", status='"
                + this.status
                + '\''
                + ", type='"
                + this.type
                + '\''
                + ", source='"
                + this.source
                + '\''
                + '}';
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor, and any new field has to be written and
        // read at the same position in both.
        dest.writeString(this.upId);
        dest.writeString(this.upUid);
        dest.writeString(this.upName);
        dest.writeString(this.upAvatar);
        dest.writeString(this.upType);
        dest.writeString(this.status);
        dest.writeString(this.type);
        dest.writeByte(hidden ? (byte) 1 : (byte) 0);
        dest.writeByte(followed ? (byte) 1 : (byte) 0);
        dest.writeLong(this.firstTime);
        dest.writeLong(this.lastTime);
        dest.writeString(this.sceneId);
        dest.writeString(this.traceId);
        dest.writeString(this.source);
        dest.writeInt(this.rank);
        dest.writeString(this.resolvedName);
        dest.writeString(this.browserRequestString);
        dest.writeInt(position);
        dest.writeInt(sortIndex);
    }
}
