/*
 * Report payload giving an image item's form, type and collection id. It can be serialized to JSON
 * under snake_case keys or passed through a Parcel.
 */
package com.quadedor.vv.small.doublecolumn;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.netlibrary.JsonUtils2;

@Keep
public class DoubleColumnReportInfo implements Parcelable {

    // 单图
    public static final String IMAGE_FORMAT_SINGLE = "1";
    // 组图
    public static final String IMAGE_FORMAT_MULTI = "2";

    // 内容图
    public static final String IMAGE_TYPE_CONTENT = "1";
    // 壁纸
    public static final String IMAGE_TYPE_WALL_PAPER = "2";

    // 图片形态：1单图 2组图
    @SerializedName("image_format")
    public String imageFormat;
    // 图片类型：1 内容图 2壁纸
    @SerializedName("image_type")
    public String imageType;
    // 图集的唯一id
    @SerializedName("collection_id")
    public String collectionId;

    public String toJsonString() {
        return JsonUtils2.toJson(this);
    }
    public DoubleColumnReportInfo() {
    }

    /**
     * Reads the three strings in exactly the order writeToParcel writes them; changing the order
     * on one side only would swap fields on read.
     */
    protected DoubleColumnReportInfo(Parcel in) {
        imageFormat = in.readString();
        imageType = in.readString();
        collectionId = in.readString();
    }

    /**
     * Android uses this factory to rebuild instances from a Parcel through the protected
     * constructor.
     */
    public static final Creator<DoubleColumnReportInfo> CREATOR = new Creator<DoubleColumnReportInfo>() {
        @Override
        public DoubleColumnReportInfo createFromParcel(Parcel in) {
            return new DoubleColumnReportInfo(in);
        }

        @Override
        public DoubleColumnReportInfo[] newArray(int size) {
            return new DoubleColumnReportInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parceled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageFormat);
        dest.writeString(imageType);
        dest.writeString(collectionId);
    }
}
