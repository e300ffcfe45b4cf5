/*
 * Carries a video's placement as two rectangles, one in float coordinates and one in int
 * coordinates, and makes the whole structure Parcelable. The outer type writes each nested
 * rectangle with writeParcelable and reads it back with readParcelable. Each nested type writes
 * its four coordinates in the order x0, y0, x1, y1 and reads them in the same order. The nested
 * fields carry SerializedName keys x0, y0, x1 and y1 for Gson. The outer fields have no
 * annotation, so Gson maps them by their own names, locationRelative and locationAbsolute.
 */
package com.quadedor.vv.online.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

@Keep
public class ThreeSegmentVideo implements Parcelable {

    /**
     * Either rectangle may be null; writeParcelable stores a null marker and readParcelable
     * returns null for it.
     */
    private LocationRelative locationRelative;

    private LocationAbsolute locationAbsolute;

    /**
     * Reads relative before absolute, the order writeToParcel uses; if only one side were swapped,
     * each field would receive an object of the other class.
     */
    protected ThreeSegmentVideo(Parcel in) {
        locationRelative = in.readParcelable(LocationRelative.class.getClassLoader());
        locationAbsolute = in.readParcelable(LocationAbsolute.class.getClassLoader());
    }

    public static final Creator<ThreeSegmentVideo> CREATOR = new Creator<ThreeSegmentVideo>() {
        @Override
        public ThreeSegmentVideo createFromParcel(Parcel in) {
            return new ThreeSegmentVideo(in);
        }

        @Override
        public ThreeSegmentVideo[] newArray(int size) {
            return new ThreeSegmentVideo[size];
        }
    };

    /**
     * Returns 0; neither this object nor its nested rectangles hold a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public LocationAbsolute getLocationAbsolute() {
        return locationAbsolute;
    }

    public LocationRelative getLocationRelative() {
        return locationRelative;
    }

    public void setLocationAbsolute(LocationAbsolute locationAbsolute) {
        this.locationAbsolute = locationAbsolute;
    }

    public void setLocationRelative(LocationRelative locationRelative) {
        this.locationRelative = locationRelative;
    }

    /**
     * Writes the rectangles in the order the constructor reads them, passing flags on unchanged.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(locationRelative, flags);
        dest.writeParcelable(locationAbsolute, flags);
    }

    /**
     * Rectangle as four floats. Reader and writer both use the order x0, y0, x1, y1, and each
     * value written with writeFloat must be read with readFloat or it is misread.
     */
    @Keep
    public static class LocationRelative implements Parcelable {
        @SerializedName("x0")
        private float mX0;
        @SerializedName("y0")
        private float mY0;
        @SerializedName("x1")
        private float mX1;
        @SerializedName("y1")
        private float mY1;

        /**
         * Example: x0 = 0.25 written first comes back in mX0 only while this order matches
         * writeToParcel. No public constructor is declared besides this one.
         */
        protected LocationRelative(Parcel in) {
            mX0 = in.readFloat();
            mY0 = in.readFloat();
            mX1 = in.readFloat();
            mY1 = in.readFloat();
        }

        /**
         * readParcelable in the outer constructor uses this to rebuild the relative rectangle.
         */
        public static final Creator<LocationRelative> CREATOR = new Creator<LocationRelative>() {
            @Override
            public LocationRelative createFromParcel(Parcel in) {
                return new LocationRelative(in);
            }

            @Override
            public LocationRelative[] newArray(int size) {
                return new LocationRelative[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public float getX0() {
            return mX0;
        }

        public float getX1() {
            return mX1;
        }

        public float getY0() {
            return mY0;
        }

        public float getY1() {
            return mY1;
        }

        public void setX0(float x0) {
            mX0 = x0;
        }

        public void setX1(float x1) {
            mX1 = x1;
        }

        public void setY0(float y0) {
            mY0 = y0;
        }

        public void setY1(float y1) {
            mY1 = y1;
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            dest.writeFloat(mX0);
            dest.writeFloat(mY0);
            dest.writeFloat(mX1);
            dest.writeFloat(mY1);
        }
    }

    /**
     * The same rectangle in whole numbers, parcelled as four ints.
     */
    @Keep
    public static class LocationAbsolute implements Parcelable {
        @SerializedName("x0")
        private int mX0;
        @SerializedName("y0")
        private int mY0;
        @SerializedName("x1")
        private int mX1;
        @SerializedName("y1")
        private int mY1;

        /**
         * Reads the ints in the same x0, y0, x1, y1 order that writeToParcel below writes them.
         */
        protected LocationAbsolute(Parcel in) {
            mX0 = in.readInt();
            mY0 = in.readInt();
            mX1 = in.readInt();
            mY1 = in.readInt();
        }

        /**
         * readParcelable in the outer constructor uses this to rebuild the absolute rectangle.
         */
        public static final Creator<LocationAbsolute> CREATOR = new Creator<LocationAbsolute>() {
            @Override
            public LocationAbsolute createFromParcel(Parcel in) {
                return new LocationAbsolute(in);
            }

            @Override
            public LocationAbsolute[] newArray(int size) {
                return new LocationAbsolute[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public int getX0() {
            return mX0;
        }

        public int getX1() {
            return mX1;
        }

        public int getY0() {
            return mY0;
        }

        public int getY1() {
            return mY1;
        }

        public void setX0(int x0) {
            mX0 = x0;
        }

        public void setX1(int x1) {
            mX1 = x1;
        }

        public void setY0(int y0) {
            mY0 = y0;
        }

        public void setY1(int y1) {
            mY1 = y1;
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            dest.writeInt(mX0);
            dest.writeInt(mY0);
            dest.writeInt(mX1);
            dest.writeInt(mY1);
        }
    }
}
