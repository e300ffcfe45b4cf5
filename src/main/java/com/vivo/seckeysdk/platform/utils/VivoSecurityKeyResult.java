/*
 * Carries a status, two byte arrays, a key type, a token string and flags between components
 * through Android's Parcel mechanism, with all fields immutable once read. Instances are rebuilt
 * through CREATOR, which calls the protected Parcel constructor, so writeToParcel and that
 * constructor must keep the same field order.
 */
package com.vivo.seckeysdk.platform.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class VivoSecurityKeyResult implements Parcelable {
    public static final Creator<VivoSecurityKeyResult> CREATOR = new Creator<VivoSecurityKeyResult>() {
        public VivoSecurityKeyResult createFromParcel(Parcel parcel) {
            return new VivoSecurityKeyResult(parcel);
        }

        public VivoSecurityKeyResult[] newArray(int i) {
            return new VivoSecurityKeyResult[i];
        }
    };
    public final byte[] extra;
    public final int flags;
    public final int keyType;
    public final String keyToken;
    public final byte[] payload;
    public final int status;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A null parcel writes nothing rather than throwing.
        if (parcel != null) {
            parcel.writeInt(this.status);
            parcel.writeByteArray(this.payload);
            parcel.writeInt(this.keyType);
            parcel.writeString(this.keyToken);
            parcel.writeByteArray(this.extra);
            parcel.writeInt(this.flags);
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes: status, payload, keyType, keyToken, extra,
     * flags; if one read is moved, every later field is read from the wrong bytes.
     */
    protected VivoSecurityKeyResult(Parcel parcel) {
        this.status = parcel.readInt();
        this.payload = parcel.createByteArray();
        this.keyType = parcel.readInt();
        this.keyToken = parcel.readString();
        this.extra = parcel.createByteArray();
        this.flags = parcel.readInt();
    }
}
