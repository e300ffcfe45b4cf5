/*
 * Packs one column image entry so it can be written to a Parcel and read back. Two factories fill
 * it: one from a WallpaperInfo plus a given service name, one from a FlowDataResponse.FlowImage
 * feed entry. Each factory returns null for null input. writeToParcel and the Parcel constructor
 * must stay in step: they write and read the same fields in the same order, which is not the
 * declaration order.
 */
package com.vivo.preview_module.column.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.base_library.beans.ColumnAdInfoWrapper;
import com.vivo.base_library.utils.NumberUtil;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;

public class ColumnImageParcelData implements Parcelable {
    public String createTime;
    public String algoId;
    public String thirdId;
    public String requestId;
    /**
     * Neither factory sets this, so it stays null unless assigned directly. It is still written
     * and read with the other fields.
     */
    public String imgScale;
    public String click;
    public String img;
    public String title;
    public String thumbUp;
    public boolean clickLiked;
    public String likeNum;
    public String cpServiceName;
    public String linkType;
    public String content;
    public String imgId;
    public int cpId;
    public ColumnAdInfoWrapper adInfoWrapper;
    public int shareType;
    public int dataType;
    public String videoUrl;
    public String videoUrlLocal;
    public String firstFrameUrlLocal;

    /**
     * Copies a wallpaper entry field by field. Both thumbUp and likeNum take mLikeNumber, and img
     * takes info.urlLocal.
     */
    public static ColumnImageParcelData createFrom(WallpaperInfo info, String cpServiceName) {
        if (info == null) {
            return null;
        }
        ColumnImageParcelData data = new ColumnImageParcelData();
        data.imgId = info.imageId;
        data.thirdId = info.thirdId;
        data.img = info.urlLocal;
        data.click = info.getLinkUrl();
        data.linkType = info.linkType;
        data.thumbUp = info.mLikeNumber;
        data.likeNum = info.mLikeNumber;
        data.title = info.title;
        data.content = info.content;
        data.cpServiceName = cpServiceName;
        // clickLiked is true only when priority is exactly 1; any other value, such as 0 or 2,
        // gives false.
        data.clickLiked = info.priority == 1;
        data.algoId = info.algoId;
        data.requestId = info.requestId;
        data.createTime = info.createTime;
        // A new ColumnAdInfoWrapper is built on every call, even when the entry carries no ad
        // values.
        data.adInfoWrapper = createAdInfo(info);
        data.shareType = info.shareType;
        data.dataType = info.dataType;
        data.videoUrl = info.getVideoUrl();
        data.videoUrlLocal = info.getVideoUrlLocal();
        data.firstFrameUrlLocal = info.firstFrameUrlLocal;
        data.cpId = info.getCpId();
        return data;
    }

    /**
     * Fills only the fields the feed entry carries. thirdId, algoId, requestId, createTime,
     * likeNum, imgScale and adInfoWrapper stay null, and clickLiked stays false.
     */
    public static ColumnImageParcelData createFrom(FlowDataResponse.FlowImage flowImage) {
        if (flowImage == null) {
            return null;
        }
        ColumnImageParcelData data = new ColumnImageParcelData();
        data.imgId = flowImage.getImgId();
        data.img = flowImage.getImageUrl();
        data.click = flowImage.getClick();
        // The feed carries cpId as a string; -2 is the fallback when it is no number.
        data.cpId = NumberUtil.parseIntOrDefault(flowImage.getCpId(), -2);
        data.title = flowImage.getTitle();
        data.content = flowImage.getContent();
        data.thumbUp = flowImage.getThumbUp();
        data.cpServiceName = flowImage.getCpServiceName();
        data.shareType = flowImage.getShareType();
        // The feed's int link type becomes a decimal string, so 3 is stored as "3", matching the
        // String field that wallpaper entries fill.
        data.linkType = String.valueOf(flowImage.getLinkType());
        data.dataType = flowImage.getDataType();
        data.videoUrl = flowImage.getVideoUrl();
        data.videoUrlLocal = flowImage.getVideoUrlLocal();
        data.firstFrameUrlLocal = flowImage.getFirstFrameUrlLocal();
        return data;
    }

    /**
     * Copies only the ad-related fields of the wallpaper entry; the web view ad and ad model go over
     * unchanged.
     */
    private static ColumnAdInfoWrapper createAdInfo(WallpaperInfo info) {
        if (info == null) {
            return null;
        }
        ColumnAdInfoWrapper wrapper = new ColumnAdInfoWrapper();
        wrapper.deepLink = info.deeplink;
        wrapper.adId = info.adId;
        wrapper.adStyle = info.adStyle;
        wrapper.adWebviewBean = info.webviewAd;
        wrapper.mADModel = info.adModel;
        return wrapper;
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the parcel layout, and the Parcel constructor reads each value
        // back at the same position. A field added, removed or moved must change both methods
        // alike, or every later value is read from the wrong slot.
        dest.writeString(this.img);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.imgId);
        dest.writeString(this.thirdId);
        dest.writeString(this.cpServiceName);
        dest.writeString(this.linkType);
        dest.writeString(this.click);
        dest.writeInt(this.cpId);
        dest.writeString(this.thumbUp);
        // The flag is stored as byte 1 or 0 and read back as true for any nonzero byte.
        dest.writeByte(this.clickLiked ? (byte) 1 : (byte) 0);
        dest.writeString(this.likeNum);
        dest.writeString(this.imgScale);
        dest.writeString(this.algoId);
        dest.writeString(this.requestId);
        dest.writeString(this.createTime);
        // A null wrapper, as the feed factory leaves it, is written as a null marker and read back
        // as null.
        dest.writeParcelable(this.adInfoWrapper, flags);
        dest.writeInt(this.shareType);
        dest.writeInt(this.dataType);
        dest.writeString(this.videoUrl);
        dest.writeString(this.videoUrlLocal);
        dest.writeString(this.firstFrameUrlLocal);
    }

    public ColumnImageParcelData() {
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them. The ColumnAdInfoWrapper class
     * loader is passed so the nested Parcelable can be rebuilt.
     */
    protected ColumnImageParcelData(Parcel in) {
        this.img = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.imgId = in.readString();
        this.thirdId = in.readString();
        this.cpServiceName = in.readString();
        this.linkType = in.readString();
        this.click = in.readString();
        this.cpId = in.readInt();
        this.thumbUp = in.readString();
        this.clickLiked = in.readByte() != 0;
        this.likeNum = in.readString();
        this.imgScale = in.readString();
        this.algoId = in.readString();
        this.requestId = in.readString();
        this.createTime = in.readString();
        this.adInfoWrapper = in.readParcelable(ColumnAdInfoWrapper.class.getClassLoader());
        this.shareType = in.readInt();
        this.dataType = in.readInt();
        this.videoUrl = in.readString();
        this.videoUrlLocal = in.readString();
        this.firstFrameUrlLocal = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<ColumnImageParcelData> CREATOR = new Creator<ColumnImageParcelData>() {
        @Override
        public ColumnImageParcelData createFromParcel(Parcel source) {
            return new ColumnImageParcelData(source);
        }

        @Override
        public ColumnImageParcelData[] newArray(int size) {
            return new ColumnImageParcelData[size];
        }
    };
}
