/*
 * Holds one ad slot's string id plus four integer positions or type codes, and flattens them into
 * a Parcel so AdInfoWrapper can carry the slot with its ads. The Parcel constructor and
 * writeToParcel must keep one order: id, position, previewPosition, lockPosition, adPositionType.
 */
package com.vivo.magazine.service_module.ad.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

public class AdPosition implements Parcelable {

    public String id;
    public int position;
    public int previewPosition;
    public int lockPosition;
    public int adPositionType;

    public AdPosition(String id, int position, int previewPosition, int lockPosition, int adPositionType) {
        this.id = id;
        this.position = position;
        this.previewPosition = previewPosition;
        this.lockPosition = lockPosition;
        this.adPositionType = adPositionType;
    }

    /**
     * All four ints are read back by position alone, so swapping two writes would silently mix up
     * the fields rather than fail.
     */
    protected AdPosition(Parcel in) {
        id = in.readString();
        position = in.readInt();
        previewPosition = in.readInt();
        lockPosition = in.readInt();
        adPositionType = in.readInt();
    }

    public static final Creator<AdPosition> CREATOR = new Creator<AdPosition>() {
        @Override
        public AdPosition createFromParcel(Parcel in) {
            return new AdPosition(in);
        }

        @Override
        public AdPosition[] newArray(int size) {
            return new AdPosition[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "AdPosition{" +
                "id='" + id + '\'' +
                ", position=" + position +
                ", lockPosition=" + lockPosition +
                ", previePosition=" + previewPosition +
                ", adPositionType=" + adPositionType +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(position);
        dest.writeInt(previewPosition);
        dest.writeInt(lockPosition);
        dest.writeInt(adPositionType);
    }
}
