/*
 * Carries a Bitmap and an int of flags through a Parcel; the Parcel constructor reads the fields
 * in the same order writeToParcel writes them, bitmap first and flags second, and a change to one
 * needs the same change to the other.
 */
package com.vivo.magazine;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class WallpaperBitmapInfo implements Parcelable {
    /**
     * Lets Parcel readers rebuild instances; newArray gives an array of nulls of the requested
     * size.
     */
    public static final Parcelable.Creator<WallpaperBitmapInfo> CREATOR = new Parcelable.Creator<WallpaperBitmapInfo>() {
        @Override
        public WallpaperBitmapInfo createFromParcel(Parcel parcel) {
            return new WallpaperBitmapInfo(parcel);
        }

        @Override
        public WallpaperBitmapInfo[] newArray(int i) {
            return new WallpaperBitmapInfo[i];
        }
    };
    private Bitmap bitmap;
    /**
     * Set only by the Parcel constructor; the no-argument constructor leaves it 0, and no getter
     * or setter exists.
     */
    private int flags;

    public WallpaperBitmapInfo() {
    }

    protected WallpaperBitmapInfo(Parcel parcel) {
        this.bitmap = (Bitmap) parcel.readParcelable(Bitmap.class.getClassLoader());
        this.flags = parcel.readInt();
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(this.bitmap, i);
        parcel.writeInt(this.flags);
    }
}
