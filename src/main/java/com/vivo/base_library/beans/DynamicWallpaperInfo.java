/*
 * Carries the metadata of one wallpaper entry: ids, scale, click target, validity times, remote
 * URLs, local file paths and checksums. It is filled from one of three sources: a network response
 * through createFrom(Context, response), a database row through createFrom(Cursor), or a Parcel
 * when passed between components, and setters adjust single fields afterwards. The response path
 * never touches the two local path fields, so those come only from the cursor, the parcel or the
 * setters. writeToParcel and the Parcel constructor must list the same thirteen values in the same
 * order.
 */
package com.vivo.base_library.beans;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class DynamicWallpaperInfo implements Parcelable {
    private String imageId;  // 图片ID
    private String imageScale; // 尺寸
    private String clickPosition;
    private String staticWallpaperUrl; // 静态壁纸地址
    private String dynamicWallpaperUrl; // 动态壁纸地址
    private String staticWallpaperPath; // 本地静态壁纸地址
    private String dynamicWallpaperPath; // 本地动态壁纸地址
    /**
     * A primitive, so it stays 0 until a source sets it.
     */
    private int imageType;
    private String clickUrl; // 点击跳转url
    private String startTime; // 有效期开始时间
    private String endTime; // 有效期结束时间
    private String dynamicWallpaperMd5;
    private String staticWallpaperMd5;

    public DynamicWallpaperInfo() {
        // DO NOTHING
    }

    /**
     * response itself must be non-null because getData is called on it; when its data is null the
     * method returns and every field keeps its earlier value.
     */
    public void createFrom(Context context, DynamicWallpaperResponse response) {
        DynamicWallpaperResponse.Data data = response.getData();
        if (data == null) {
            return;
        }
        // Local paths are not assigned here, so paths already set survive a refresh from a
        // response.
        imageId = data.getImgId();
        imageScale = data.getImgScale();
        clickPosition = data.getClickPosition();
        staticWallpaperUrl = data.getStaticWallpaperUrl(context);
        dynamicWallpaperUrl = data.getDynamicWallpaperUrl(context);
        imageType = data.getImgType();
        clickUrl = data.getClick();
        startTime = data.getStartTime();
        endTime = data.getEndTime();
        dynamicWallpaperMd5 = data.getDynamicWallpaperMd5(context);
        staticWallpaperMd5 = data.getStaticWallpaperMd5(context);
    }

    /**
     * Reads in exactly the order writeToParcel writes, with imageType as the one int in eighth
     * place; adding or moving a field in one method without the other shifts every later value.
     */
    protected DynamicWallpaperInfo(Parcel in) {
        imageId = in.readString();
        imageScale = in.readString();
        clickPosition = in.readString();
        staticWallpaperUrl = in.readString();
        dynamicWallpaperUrl = in.readString();
        staticWallpaperPath = in.readString();
        dynamicWallpaperPath = in.readString();
        imageType = in.readInt();
        clickUrl = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        dynamicWallpaperMd5 = in.readString();
        staticWallpaperMd5 = in.readString();
    }

    /**
     * The annotation silences the lint check on getColumnIndex results; a column missing from the
     * query gives index -1, which is passed straight to the getter.
     */
    @SuppressLint("Range")
    public void createFrom(Cursor c) {
        // A null or closed cursor returns without changing any field; otherwise the row the cursor
        // currently points at is read, so the caller must position it first.
        if (c == null || c.isClosed()) {
            return;
        }

        imageId = c.getString(c.getColumnIndex("img_id"));
        imageScale = c.getString(c.getColumnIndex("img_scale"));
        clickPosition = c.getString(c.getColumnIndex("click_position"));
        staticWallpaperUrl = c.getString(c.getColumnIndex("static_w_url"));
        dynamicWallpaperUrl = c.getString(c.getColumnIndex("dynamic_w_url"));
        staticWallpaperPath = c.getString(c.getColumnIndex("static_w_local_url"));
        dynamicWallpaperPath = c.getString(c.getColumnIndex("dynamic_w_local_url"));
        // The only column read as an int.
        imageType = c.getInt(c.getColumnIndex("img_type"));
        clickUrl = c.getString(c.getColumnIndex("click_url"));
        startTime = c.getString(c.getColumnIndex("start_time"));
        endTime = c.getString(c.getColumnIndex("end_time"));
        dynamicWallpaperMd5 = c.getString(c.getColumnIndex("dynamic_md5"));
        staticWallpaperMd5 = c.getString(c.getColumnIndex("static_md5"));
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor field for field.
        dest.writeString(imageId);
        dest.writeString(imageScale);
        dest.writeString(clickPosition);
        dest.writeString(staticWallpaperUrl);
        dest.writeString(dynamicWallpaperUrl);
        dest.writeString(staticWallpaperPath);
        dest.writeString(dynamicWallpaperPath);
        dest.writeInt(imageType);
        dest.writeString(clickUrl);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(dynamicWallpaperMd5);
        dest.writeString(staticWallpaperMd5);
    }

    /**
     * Used by the Parcelable framework to rebuild instances through the Parcel constructor.
     */
    public static final Creator<DynamicWallpaperInfo> CREATOR = new Creator<DynamicWallpaperInfo>() {
        @Override
        public DynamicWallpaperInfo createFromParcel(Parcel in) {
            return new DynamicWallpaperInfo(in);
        }

        @Override
        public DynamicWallpaperInfo[] newArray(int size) {
            return new DynamicWallpaperInfo[size];
        }
    };

    /**
     * String getters return null for any field that no source or setter has filled.
     */
    public String getClickPosition() {
        return clickPosition;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getDynamicWallpaperMd5() {
        return dynamicWallpaperMd5;
    }

    public String getDynamicWallpaperPath() {
        return dynamicWallpaperPath;
    }

    public String getDynamicWallpaperUrl() {
        return dynamicWallpaperUrl;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getImageId() {
        return imageId;
    }

    public String getImageScale() {
        return imageScale;
    }

    public int getImageType() {
        return imageType;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStaticWallpaperMd5() {
        return staticWallpaperMd5;
    }

    public String getStaticWallpaperPath() {
        return staticWallpaperPath;
    }

    public String getStaticWallpaperUrl() {
        return staticWallpaperUrl;
    }

    /**
     * Setters only assign the field; nothing is validated.
     */
    public void setClickPosition(String clickPosition) {
        this.clickPosition = clickPosition;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setDynamicWallpaperMd5(String dynamicWallpaperMd5) {
        this.dynamicWallpaperMd5 = dynamicWallpaperMd5;
    }

    public void setDynamicWallpaperPath(String dynamicWallpaperPath) {
        this.dynamicWallpaperPath = dynamicWallpaperPath;
    }

    public void setDynamicWallpaperUrl(String dynamicWallpaperUrl) {
        this.dynamicWallpaperUrl = dynamicWallpaperUrl;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setImageScale(String imageScale) {
        this.imageScale = imageScale;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStaticWallpaperMd5(String staticWallpaperMd5) {
        this.staticWallpaperMd5 = staticWallpaperMd5;
    }

    public void setStaticWallpaperPath(String staticWallpaperPath) {
        this.staticWallpaperPath = staticWallpaperPath;
    }

    public void setStaticWallpaperUrl(String staticWallpaperUrl) {
        this.staticWallpaperUrl = staticWallpaperUrl;
    }

    @Override
    public String toString() {
        // Both checksum fields are left out of this text.
        return "DynamicWallpaperInfo{" +
                "id='" + imageId + '\'' +
                ", imageScale='" + imageScale + '\'' +
                ", clickPosition='" + clickPosition + '\'' +
                ", staticWallpaperUrl='" + staticWallpaperUrl + '\'' +
                ", dynamicWallpaperUrl='" + dynamicWallpaperUrl + '\'' +
                ", staticWallpaperPath='" + staticWallpaperPath + '\'' +
                ", dynamicWallpaperPath='" + dynamicWallpaperPath + '\'' +
                ", imageType=" + imageType +
                ", clickUrl='" + clickUrl + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                '}';
    }
}
