/*
 * Carries a list cover's screen rectangle, image fields and display settings between components as
 * a Parcelable. The five-argument constructor sets only the rectangle and url, leaving the rest at
 * zero, null or needMask true.
 */
package com.quadedor.vv.dragbacklayout;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 列表封面的位置与外观: where the clicked cover stands on screen (top, left, width, height), its
 * image, shape and corner, handed to the detail page in the "imageBean" extra for the enter and exit
 * transitions.
 */
public class ImageBean implements Parcelable {
    public int top;
    public int left;
    public int width;
    public int height;
    public int x;
    public int y;
    public String url;
    public String imageUrl;
    public String videoId;
    public String shapeType;
    public String coverTag;
    public float radio;
    public float minScale;
    public boolean needMask = true;

    public ImageBean() {
    }

    public ImageBean(int top, int left, int width, int height, String url) {
        this.top = top;
        this.left = left;
        this.width = width;
        this.height = height;
        this.url = url;
    }

    /**
     * Reads in exactly the order writeToParcel writes; a new field must go at the same position in
     * both, or every later field reads the wrong bytes.
     */
    protected ImageBean(Parcel in) {
        top = in.readInt();
        left = in.readInt();
        width = in.readInt();
        height = in.readInt();
        x = in.readInt();
        y = in.readInt();
        url = in.readString();
        imageUrl = in.readString();
        videoId = in.readString();
        shapeType = in.readString();
        coverTag = in.readString();
        radio = in.readFloat();
        minScale = in.readFloat();
        // The boolean travels as one byte, 1 for true and 0 for false.
        needMask = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(top);
        dest.writeInt(left);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(x);
        dest.writeInt(y);
        dest.writeString(url);
        dest.writeString(imageUrl);
        dest.writeString(videoId);
        dest.writeString(shapeType);
        dest.writeString(coverTag);
        dest.writeFloat(radio);
        dest.writeFloat(minScale);
        dest.writeByte((byte) (needMask ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this public static CREATOR to rebuild the bean, for example from
     * getParcelableExtra.
     */
    public static final Creator<ImageBean> CREATOR = new Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(Parcel in) {
            return new ImageBean(in);
        }

        @Override
        public ImageBean[] newArray(int size) {
            return new ImageBean[size];
        }
    };

    @Override
    public String toString() {
        // Lists only some fields; x, y, imageUrl, coverTag, radio, minScale and needMask are left
        // out.
        return "ImageBean{top=" + top + ", left=" + left + ", width=" + width + ", height=" + height
                + ", url='" + url + "', videoId='" + videoId + "', shapeType='" + shapeType + "'}";
    }
}
