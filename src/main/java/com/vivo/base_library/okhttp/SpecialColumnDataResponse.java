/*
 * Models a paged server reply for a special column: a code and message around a data block. The
 * data block holds the image list, a flag for the previous page's last image and a hasNext marker.
 * Each ColumnImageData adapts itself to IImageBase, mapping its own fields onto the interface and
 * answering many members with constants, null or empty strings. Transient fields hold client-side
 * state such as header/footer placement and like status, which Gson and Java serialization leave
 * out. The video, share and feedback methods derive their answers from dataType, linkType and the
 * local video path.
 */
package com.vivo.base_library.okhttp;

import android.text.TextUtils;

import com.vivo.base_library.beans.ColumnAdInfoWrapper;
import com.vivo.base_library.beans.FeedBackReason;
import com.vivo.base_library.beans.FeedBackRequestInfo;
import com.vivo.base_library.beans.FeedbackInfoBean;
import com.vivo.base_library.beans.FeedbackKt;
import com.vivo.base_library.beans.IImageBase;
import com.vivo.base_library.beans.ImageDetailInfo;
import com.vivo.base_library.utils.MagazineSettingsManager;

import java.util.ArrayList;
import java.util.List;

public class SpecialColumnDataResponse {
    /**
     * Value of linkType that marks a video link; isVideoLink compares against it.
     */
    public static final String TYPE_LINK_VIDEO = "1";
    private int code;
    private String msg;
    private SpecialColumnData data;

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

    public SpecialColumnData getData() {
        return data;
    }

    public void setData(SpecialColumnData data) {
        this.data = data;
    }

    public static class SpecialColumnData {
        private List<ColumnImageData> imgs;
        private String preLastImgFlag;
        private boolean hasNext;

        public List<ColumnImageData> getImgs() {
            return imgs;
        }

        public void setImgs(List<ColumnImageData> imgs) {
            this.imgs = imgs;
        }

        public String getPreLastImgFlag() {
            return preLastImgFlag;
        }

        public void setPreLastImgFlag(String preLastImgFlag) {
            this.preLastImgFlag = preLastImgFlag;
        }

        public boolean hasNext() {
            return hasNext;
        }

        public void setHasNext(boolean hasNext) {
            this.hasNext = hasNext;
        }

    }

    /**
     * One column entry; plain getters and setters mirror its data fields, while the IImageBase
     * overrides translate them for shared image code.
     */
    public static class ColumnImageData implements IImageBase {
        private String content;
        private String title;
        private String img;

        private String imgId;
        private String click;
        private int cpId;
        private String cpServiceName;
        private int shareType;
        private String linkType;

        /**
         * These transient values are set by client code after parsing and are never taken from the
         * reply.
         */
        private transient boolean isFooter;
        private transient boolean isHeader;
        // 喜欢数，注意转化不为整形时的风险
        private String thumbUp;
        private transient boolean clickLiked;
        // 是否是专栏第一个进入的项目
        private transient boolean isFirstEnterItem;
        private transient String likeNum;
        private transient boolean originLike;

        /**
         * dataType drives several answers below: 2 blocks sharing and is required for
         * isVideoWallpaper, and getWPContentType reports 1 as 0.
         */
        private int dataType;
        private ColumnAdInfoWrapper adInfoWrapper;

        private String firstFrameUrlLocal;
        private String thirdId;
        private String videoUrl;
        private String videoUrlLocal;

        // 是否已经拉取过反馈
        public boolean mFeedBackHasRequested;

        /**
         * Stored by setFeedBackReasons and passed to getFeedBackReason; mFeedBackHasRequested
         * above backs hasLoaded and setHasLoaded.
         */
        public FeedbackInfoBean mFeedBackReasons;

        private String imgScale;

        private String detailIconUrl;

        @Override
        public String getDetailIconUrl() {
            return detailIconUrl;
        }

        public void setDetailIconUrl(String detailIconUrl) {
            this.detailIconUrl = detailIconUrl;
        }

        @Override
        public String getContent() {
            return content;
        }


        public void setContent(String content) {
            this.content = content;
        }

        @Override
        public String getTitle() {
            return title;
        }


        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg() {
            return img;
        }


        public void setImg(String img) {
            this.img = img;
        }

        @Override
        public String getUrl() {
            // getUrl and getImg both return img, so the interface url is the image address.
            return img;
        }

        @Override
        public int getType() {
            // Constant type 0 for every column item, independent of dataType.
            return 0;
        }

        @Override
        public String getImgId() {
            return imgId;
        }

        public void setImgId(String imgId) {
            this.imgId = imgId;
        }


        public String getClick() {
            return click;
        }


        public void setClick(String click) {
            this.click = click;
        }

        @Override
        public String getLinkUrl() {
            return click;
        }

        @Override
        public String getAuthorId() {
            // Author id, photographer, service id, from, ad id and third source return null, while
            // the author portrait, author click, category list, time, rank, request id, third id
            // and share link return empty strings, so callers must handle both.
            return null;
        }

        @Override
        public String getPhotographer() {
            return null;
        }

        @Override
        public String getAuthorPortraitsUrl() {
            return "";
        }

        @Override
        public String getAuthorClick() {
            return "";
        }

        @Override
        public String getAnalyzeCateList() {
            return "";
        }

        @Override
        public int getCpId() {
            return cpId;
        }


        public void setCpId(int cpId) {
            this.cpId = cpId;
        }

        @Override
        public String getCpServiceId() {
            return null;
        }

        @Override
        public String getCpServiceName() {
            return cpServiceName;
        }


        public void setCpServiceName(String cpServiceName) {
            this.cpServiceName = cpServiceName;
        }

        @Override
        public String getEntrance() {
            // Every item reports the fixed entrance "column_detail".
            return "column_detail";
        }

        @Override
        public String getPassTime() {
            return "";
        }

        @Override
        public String getRank() {
            return "";
        }

        @Override
        public String getReqId() {
            return "";
        }

        @Override
        public String getFrom() {
            return null;
        }

        @Override
        public boolean hasLoaded() {
            // Backed by the public mFeedBackHasRequested field, which code may also set directly.
            return mFeedBackHasRequested;
        }

        @Override
        public void setHasLoaded(boolean hasLoaded) {
            this.mFeedBackHasRequested = hasLoaded;
        }

        @Override
        public ArrayList<FeedBackReason> getFeedBackReason() {
            // Builds the reason list from three inputs: whether the item has text content, whether
            // it counts as a video wallpaper, and the reasons stored by setFeedBackReasons, which
            // may still be null.
            return FeedbackKt.createFeedBackReasons(!TextUtils.isEmpty(getContent()), isVideoWallpaper(),
                    mFeedBackReasons);
        }

        @Override
        public ImageDetailInfo getImageDetailInfo() {
            // Returns a fresh empty ImageDetailInfo on each call, so changes made to it are not
            // kept.
            return new ImageDetailInfo();
        }

        @Override
        public FeedBackRequestInfo getFeedBackInfo() {
            FeedBackRequestInfo info = new FeedBackRequestInfo();
            // Video wallpapers are reported by thirdId and others by imgId, unlike getWallpaperId,
            // which always returns imgId; the type is always 1 from getImgType.
            info.setWallpaperId(isVideoWallpaper() ? thirdId : imgId);
            info.setWallPaperType(getImgType());
            info.setCpServiceName(getCpServiceName());
            return info;
        }

        @Override
        public int getShareType() {
            return shareType;
        }


        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        @Override
        public boolean canShare() {
            // Sharing needs shareType other than 1 and dataType other than 2; for example
            // shareType 0 with dataType 2 cannot share.
            return shareType != 1 && dataType != 2;
        }

        @Override
        public String getThirdID() {
            return "";
        }

        @Override
        public String getShareLink() {
            return "";
        }

        @Override
        public int getVideoType() {
            // Stays 0 even when isVideoWallpaper is true.
            return 0;
        }

        @Override
        public Boolean isShortVideo() {
            // Same test as isVideoWallpaper, boxed into a Boolean.
            return isVideoWallpaper();
        }

        @Override
        public String getFirstFrameUrlLocal() {
            return firstFrameUrlLocal;
        }

        @Override
        public String getVideoUrlLocal() {
            return videoUrlLocal;
        }

        @Override
        public String getVideoUrl() {
            return videoUrl;
        }

        @Override
        public boolean isFooter() {
            return isFooter;
        }

        @Override
        public boolean isHeader() {
            return isHeader;
        }

        @Override
        public boolean getLiked() {
            return clickLiked;
        }

        @Override
        public void setLiked(boolean isClickLiked) {
            this.clickLiked = isClickLiked;
        }

        @Override
        public String getLikeNum() {
            // Like counts are read from and written to thumbUp; the transient likeNum field is not
            // touched by these two methods.
            return getThumbUp();
        }

        @Override
        public void setLikeNum(String likeNum) {
            this.thumbUp = likeNum;
        }

        public String getThumbUp() {
            return thumbUp;
        }

        public void setThumbUp(String thumbUp) {
            this.thumbUp = thumbUp;
        }

        public boolean isFirstEnterItem() {
            return isFirstEnterItem;
        }

        public void setIsFooter(boolean isFooter) {
            this.isFooter = isFooter;
        }

        public void setIsHeader(boolean isHeader) {
            this.isHeader = isHeader;
        }

        public void setFirstEnterItem(boolean firstEnterItem) {
            isFirstEnterItem = firstEnterItem;
        }

        @Override
        public String getWallpaperId() {
            return getImgId();
        }

        @Override
        public ColumnAdInfoWrapper getAdInfoWrapper() {
            return adInfoWrapper;
        }

        @Override
        public int getImgType() {
            // Always 1 for column items; getFeedBackInfo sends this value as the wallpaper type.
            return 1;
        }

        @Override
        public boolean canShowLink() {
            // Shows a link when click is non-empty, or else when an ad wrapper exists with a
            // non-empty deepLink; with both empty, or with no wrapper, it returns false.
            return !TextUtils.isEmpty(click) || (adInfoWrapper != null && !TextUtils.isEmpty(adInfoWrapper.deepLink));
        }

        public boolean isOriginLike() {
            return originLike;
        }

        public void setOriginLike(boolean originLike) {
            this.originLike = originLike;
        }

        @Override
        public boolean isVideoWallpaper() {
            // All three must hold: dataType is 2, MagazineSettingsManager.isEnabledByConfig()
            // returns false, and a local video path has been set. An item with dataType 2 but an
            // empty videoUrlLocal is therefore not treated as a video wallpaper.
            return dataType == 2 && !MagazineSettingsManager.isEnabledByConfig()
                    && !TextUtils.isEmpty(videoUrlLocal);
        }

        @Override
        public int getDataType() {
            return dataType;
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }

        @Override
        public int getWPContentType() {
            // Maps 1 to 0 and passes other values through; for example 0 stays 0 and 2 stays 2.
            return dataType == 1 ? 0 : dataType;
        }

        @Override
        public String getAdId() {
            return null;
        }

        public void setAdInfoWrapper(ColumnAdInfoWrapper adInfoWrapper) {
            this.adInfoWrapper = adInfoWrapper;
        }

        public String getImgScale() {
            return imgScale;
        }

        public void setImgScale(String imgScale) {
            this.imgScale = imgScale;
        }

        public void setFirstFrameUrlLocal(String firstFrameUrlLocal) {
            this.firstFrameUrlLocal = firstFrameUrlLocal;
        }

        public String getThirdId() {
            return thirdId;
        }

        public void setThirdId(String thirdId) {
            this.thirdId = thirdId;
        }

        public String getLinkType() {
            return linkType;
        }

        public void setLinkType(String linkType) {
            this.linkType = linkType;
        }

        public void setVideoUrlLocal(String videoUrlLocal) {
            this.videoUrlLocal = videoUrlLocal;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        @Override
        public boolean isVideoLink() {
            // TextUtils.equals handles null, so a missing linkType simply yields false; only "1"
            // counts as a video link.
            return TextUtils.equals(linkType, TYPE_LINK_VIDEO);
        }

        @Override
        public String getThirdSource() {
            return null;
        }

        @Override
        public boolean isMoreWonderful() {
            return false;
        }

        @Override
        public void setFeedBackReasons(FeedbackInfoBean infoBean) {
            // Stores the reasons that getFeedBackReason uses; null is accepted.
            mFeedBackReasons = infoBean;
        }
    }
}
