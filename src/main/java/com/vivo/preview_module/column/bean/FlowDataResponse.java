/*
 * Models one page of a column feed response: a status code and message around a body that holds
 * the image list, a paging flag and ad settings. Each FlowImage entry keeps its image, link,
 * provider, share and video fields. It exposes them twice, through plain getters and through the
 * IFlowDbFieldProvider field getters, which return the same values.
 * ColumnImageParcelData.createFrom turns a FlowImage into a parcelable copy. dataEmpty and
 * hasNextPage implement IFlowResponseChecker, so generic flow code can test the page without
 * knowing this body's shape.
 */
package com.vivo.preview_module.column.bean;

import android.text.TextUtils;

import com.vivo.base_library.beans.FlowBaseInfo;
import com.vivo.base_library.beans.interfaces.IFlowDbFieldProvider;
import com.vivo.base_library.beans.interfaces.IFlowResponseChecker;
import com.vivo.base_library.utils.MagazineSettingsManager;

import java.util.List;

/**
 * columnjson数据文件
 */

public class FlowDataResponse implements IFlowResponseChecker {

    /**
     * Status code and message are stored as received. Neither dataEmpty nor hasNextPage checks
     * them; both look only at data.
     */
    private int code;
    private String msg;
    private FlowDataBody data;


    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public FlowDataBody getData() {
        return data;
    }

    public void setData(FlowDataBody data) {
        this.data = data;
    }

    /**
     * Page payload: the image list plus paging and ad values. preLastImgFlag, frequency and
     * adClientId are only stored and returned here.
     */
    public static class FlowDataBody {
        private int preLastImgFlag;
        private List<FlowImage> imgs;
        /**
         * Starts as true, so a body whose flag is never set reports another page. hasNextPage
         * still returns false when the body itself is null.
         */
        private boolean hasNext = true;
        private int frequency;//广告轮播频次
        private String adClientId;

        public int getPreLastImgFlag() {
            return preLastImgFlag;
        }

        public void setPreLastImgFlag(int preLastImgFlag) {
            this.preLastImgFlag = preLastImgFlag;
        }

        public List<FlowImage> getImgs() {
            return imgs;
        }

        public void setImgs(List<FlowImage> imgs) {
            this.imgs = imgs;
        }

        /**
         * Getter for the hasNext field; hasNextPage in the outer class reads the field directly
         * instead.
         */
        public boolean getHasNext() {
            return hasNext;
        }

        public void setHasNext(boolean hasNext) {
            this.hasNext = hasNext;
        }

        public int getFrequency() {
            return frequency;
        }

        public void setFrequency(int frequency) {
            this.frequency = frequency;
        }

        public String getAdClientId() {
            return adClientId;
        }

        public void setAdClientId(String adClientId) {
            this.adClientId = adClientId;
        }
    }

    /**
     * One feed item. cpId stays a string here and is only turned into an int when copied into
     * ColumnImageParcelData.
     */
    public static class FlowImage extends FlowBaseInfo implements IFlowDbFieldProvider {
        private String title;
        private String content;
        /**
         * Backs both getImageUrl and getImgUrlField, and is the fallback for getThumbUrl.
         */
        private String img;
        private String click;
        private String imgId;
        private String thumbUrl;
        private String cpId;
        private String cpServiceName;
        /**
         * Kept as an int here, while ColumnImageParcelData stores it as String.valueOf of this
         * value.
         */
        private int linkType;
        private int shareType;
        private String imgScale;
        private String thumbUp;
        private int imgFlag;
        private int dataType;
        private String videoUrl;
        /**
         * A local path kept alongside the remote videoUrl. isVideoWallpaper depends on this path,
         * not on videoUrl.
         */
        private String videoUrlLocal;
        private String firstFrameUrlLocal;

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getVideoUrlLocal() {
            return videoUrlLocal;
        }

        public void setVideoUrlLocal(String videoUrlLocal) {
            this.videoUrlLocal = videoUrlLocal;
        }

        public String getFirstFrameUrlLocal() {
            return firstFrameUrlLocal;
        }

        public void setFirstFrameUrlLocal(String firstFrameUrlLocal) {
            this.firstFrameUrlLocal = firstFrameUrlLocal;
        }

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public int getImgFlag() {
            return imgFlag;
        }

        public void setImgFlag(int imgFlag) {
            this.imgFlag = imgFlag;
        }

        /**
         * Falls back to the full image URL when no thumbnail is set, so a caller gets img for both
         * null and "".
         */
        public String getThumbUrl() {
            if (TextUtils.isEmpty(thumbUrl)) {
                return img;
            }
            return thumbUrl;
        }

        public void setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
        }

        /**
         * Named differently from its field: getImageUrl and setImageUrl read and write img.
         */
        public String getImageUrl() {
            return img;
        }

        public void setImageUrl(String img) {
            this.img = img;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getClick() {
            return click;
        }

        public void setClick(String click) {
            this.click = click;
        }

        public String getImgId() {
            return imgId;
        }

        public void setImgId(String imgId) {
            this.imgId = imgId;
        }

        public String getCpId() {
            return cpId;
        }

        public void setCpId(String cpId) {
            this.cpId = cpId;
        }

        public String getCpServiceName() {
            return cpServiceName;
        }

        public void setCpServiceName(String cpServiceName) {
            this.cpServiceName = cpServiceName;
        }

        public int getLinkType() {
            return linkType;
        }

        public void setLinkType(int linkType) {
            this.linkType = linkType;
        }

        public String getImgScale() {
            return imgScale;
        }

        public void setImgScale(String imgScale) {
            this.imgScale = imgScale;
        }

        public String getThumbUp() {
            return thumbUp;
        }

        public void setThumbUp(String thumbUp) {
            this.thumbUp = thumbUp;
        }

        public int getDataType() {
            return dataType;
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }

        /**
         * The IFlowDbFieldProvider getters from here on return the same fields as the plain
         * getters under other names. For example, getLinkUrlField returns click and getImgUrlField
         * returns img.
         */
        @Override
        public String getImgIdField() {
            return imgId;
        }

        @Override
        public String getCpIdField() {
            return cpId;
        }

        @Override
        public String getCpNameField() {
            return cpServiceName;
        }

        @Override
        public int getShareTypeField() {
            return shareType;
        }

        @Override
        public String getLinkUrlField() {
            return click;
        }

        @Override
        public int getLinkTypeField() {
            return linkType;
        }

        @Override
        public String getContentField() {
            return content;
        }

        @Override
        public String getTitleField() {
            return title;
        }

        @Override
        public String getImgUrlField() {
            return img;
        }

        @Override
        public String getThumbUpField() {
            return thumbUp;
        }

        @Override
        public String getVideoUrlField() {
            return videoUrl;
        }

        @Override
        public int getDataTypeField() {
            return dataType;
        }

        /**
         * True only when dataType is 2, video is not turned off by config, and a local video path
         * exists; a video entry not yet stored locally counts as a still image.
         */
        public boolean isVideoWallpaper() {
            return dataType == 2 && !MagazineSettingsManager.isEnabledByConfig() && !TextUtils.isEmpty(videoUrlLocal);
        }
    }

    /**
     * Ignores type. Reports empty for a null body, a null image list or a list of size 0, so
     * callers treat all three alike.
     */
    @Override
    public boolean dataEmpty(int type) {
        FlowDataBody data = getData();
        if (data == null) {
            return true;
        }
        if (data.getImgs() == null) {
            return true;
        }
        return data.getImgs().size() == 0;
    }

    /**
     * Reads the flag straight from the body; a missing body means no further page.
     */
    @Override
    public boolean hasNextPage() {
        FlowDataBody data = getData();
        return data != null && data.hasNext;
    }
}
