/*
 * Carries an image's local path, URL and name between Android components as a Parcelable.
 * writeToParcel writes the three strings as path, URL, name, and the Parcel constructor reads them
 * back in that same order, so the two must be changed together whenever a field is added or moved.
 */
package com.quadedor.vv.baselibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class ImageUploadBean implements Parcelable {

    public String imagePath;
    public String imageUrl;
    public String imageName;

    public static final Creator<ImageUploadBean> CREATOR = new Creator<ImageUploadBean>() {
        @Override
        public ImageUploadBean createFromParcel(Parcel in) {
            return new ImageUploadBean(in);
        }

        @Override
        public ImageUploadBean[] newArray(int size) {
            return new ImageUploadBean[size];
        }
    };

    public ImageUploadBean() {
    }

    protected ImageUploadBean(Parcel in) {
        imagePath = in.readString();
        imageUrl = in.readString();
        imageName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagePath);
        dest.writeString(imageUrl);
        dest.writeString(imageName);
    }
}
