/*
 * Holds a topic-feed response: a status code, a message, an ad client id, a frequency and a list
 * of TopicImageData items. dataEmpty treats a null or empty list as no data, and hasNextPage
 * always reports false, so the list is the whole result. Each TopicImageData carries one image or
 * video item and answers the image-interface queries from its own fields. Most answers are plain
 * lookups; a few are derived, such as sharing, content type, grouping, video-wallpaper state and
 * feedback requests. Items built from a server ImageInfo are marked as magazine pictures, while
 * items built empty count as the other type until setPictureType is called.
 */
package com.vivo.base_library.okhttp;

import android.text.TextUtils;

import com.vivo.base_library.beans.ColumnAdInfoWrapper;
import com.vivo.base_library.beans.FeedBackReason;
import com.vivo.base_library.beans.FeedBackRequestInfo;
import com.vivo.base_library.beans.FeedbackInfoBean;
import com.vivo.base_library.beans.FeedbackKt;
import com.vivo.base_library.beans.FlowBaseInfo;
import com.vivo.base_library.beans.IImageBase;
import com.vivo.base_library.beans.ImageDetailInfo;
import com.vivo.base_library.beans.interfaces.IFlowResponseChecker;
import com.vivo.base_library.utils.MagazineSettingsManager;

import java.util.ArrayList;
import java.util.List;

/**
 *特别专题展示的数据
 *
 */

public class SynoLorData implements IFlowResponseChecker {
    private static final int LIKE_NUMBER_UNIT = 10000;
    /**
     * Status code returned through getCode; stat, msg and data have no setters in this class.
     */
    private int stat;
    private String msg;
    private String adClientId;
    private int frequency;
    /**
     * Items of the response; may be null, which dataEmpty treats the same as an empty list.
     */
    private List<TopicImageData> data;

    /**
     * The mode argument is ignored and the result depends only on the list, so null or size 0 both
     * give true.
     */
    @Override
    public boolean dataEmpty(int mode) {
        if (getDataList() == null) {
            return true;
        }
        return getDataList().size() == 0;
    }

    public String getAdClientId() {
        return adClientId;
    }

    public int getCode() {
        return stat;
    }

    public List<TopicImageData> getDataList() {
        return data;
    }

    public int getFrequency() {
        return frequency;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Always false, so callers going through IFlowResponseChecker see no further page after this
     * one.
     */
    @Override
    public boolean hasNextPage() {
        return false;
    }

    public void setAdClientId(String adClientId) {
        this.adClientId = adClientId;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    /**
     * data prints through the list's own toString, which calls TopicImageData.toString for each
     * item.
     */
    @Override
    public String toString() {
        return "SynoLorData{" +
                "stat=" + stat +
                ", msg='" + msg + '\'' +
                ", adClientId='" + adClientId + '\'' +
                ", frequency=" + frequency +
                ", data=" + data +
                '}';
    }

    /**
     * One feed item. Fields marked transient are skipped by Java serialization and hold in-memory
     * view state; the public mFeedBackReasons and mFeedBackHasRequested back setFeedBackReasons
     * and hasLoaded/setHasLoaded.
     */
    public static class TopicImageData extends FlowBaseInfo implements IImageBase {
        private transient boolean clickLiked;// 是否已经点赞，每次启动程序都丢失
        private int imgType;
        private String imgGroupId;
        private int groupImgCount;
        private int groupImgPosition;
        /**
         * Layout flags set only through setIsFooter, setIsHeader and setIsMoreWonderful; they
         * default to false.
         */
        private transient boolean isFooter;
        private transient boolean isHeader;
        private transient boolean isMoreWonderful;
        private String imgId;
        private String img;
        private String title;
        private String content;
        private String cpServiceName;
        private String thumbUp;
        private String thumbUrl;
        private String photographer;
        private String url;
        private String likeNum;
        private String owner;
        private int pictureType;
        private int high;
        private String click;
        private int shareType;
        private int cpId;
        private int dataType;
        private String videoUrl;
        private String videoUrlLocal;
        private String firstFrameUrlLocal;
        public String cpServiceId;
        public FeedbackInfoBean mFeedBackReasons;
        public boolean mFeedBackHasRequested;
        /**
         * Values returned by getType; VIVO_MAGAZINE is also stored in pictureType by the ImageInfo
         * constructor.
         */
        public static final int VIVO_MAGAZINE = 1;
        public static final int VIVO_SHOT = 2;


        /**
         * Leaves every field at its default, so pictureType is 0 and getType reports VIVO_SHOT
         * until setPictureType is called.
         */
        public TopicImageData() {

        }

        /**
         * img and url both take the image url, and thumbUp and likeNum both take the like count,
         * while pictureType is fixed to VIVO_MAGAZINE. Group fields, photographer, owner, height
         * and the local video and first-frame paths are not set here and stay at their defaults,
         * so isGroup and isVideoWallpaper stay false until the matching setters run.
         */
        public TopicImageData(WallpaperInfosReturnByServerV2.ImageInfo imageInfo){
            this.imgId = imageInfo.getImageId();
            this.img = imageInfo.getImageUrl();
            this.title = imageInfo.getTitle();
            this.content = imageInfo.getContent();
            this.cpServiceName = imageInfo.getCpServiceName();
            this.thumbUp = imageInfo.getLikeNum();
            this.thumbUrl = imageInfo.getThumbUrl();
            this.url = imageInfo.getImageUrl();
            this.cpId = imageInfo.getCpId();
            this.likeNum = imageInfo.getLikeNum();
            this.pictureType = VIVO_MAGAZINE;
            this.click = imageInfo.getClickUrl();
            this.shareType = imageInfo.getShareType();
            this.dataType = imageInfo.getDataType();
            this.videoUrl = imageInfo.getVideoUrl();
            this.imgType = imageInfo.getImageType();
            this.cpServiceId = imageInfo.getCpServiceId();
        }

        @Override
        public Boolean isShortVideo() {
            // Only image type 13 counts as a short video; every other value, including the default
            // 0, yields false.
            if (imgType == 13) {
                return true;
            }
            return false;
        }

        @Override
        public boolean isVideoLink() {
            return false;
        }

        @Override
        public int getVideoType() {
            return 0;
        }

        @Override
        public String getCpServiceId() {
            return cpServiceId;
        }

        @Override
        public boolean getLiked() {
            return clickLiked;
        }

        @Override
        public void setLiked(boolean liked) {
            clickLiked = liked;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getLikeNum() {
            return likeNum;
        }

        @Override
        public void setLikeNum(String likeNum) {
            this.likeNum = likeNum;
        }

        @Override
        public String getUrl() {
            return url;
        }

        public String getImageId() {
            return imgId;
        }



        @Override
        public String getWallpaperId() {
            return getImageId();
        }

        @Override
        public int getType() {
            // Any nonzero pictureType maps to VIVO_MAGAZINE and only 0 maps to VIVO_SHOT; for
            // example pictureType 1 or 5 gives 1, and pictureType 0 gives 2.
            if (pictureType == 0) {
                return VIVO_SHOT;
            } else {
                return VIVO_MAGAZINE;
            }
        }

        public String getImgGroupId() {
            return imgGroupId;
        }

        public int getGroupImgCount() {
            return groupImgCount;
        }

        public int getGroupImgPosition() {
            return groupImgPosition;
        }

        public boolean isGroup() {
            // Needs both a non-empty group id and more than one image: id "g" with count 1 is not
            // a group, and neither is count 3 with a null id.
            return !TextUtils.isEmpty(imgGroupId) && groupImgCount > 1;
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
        public boolean isMoreWonderful() {
            return isMoreWonderful;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImgId(String imgId) {
            this.imgId = imgId;
        }

        public void setImgGroupId(String imgGroupId) {
            this.imgGroupId = imgGroupId;
        }

        public void setGroupImgCount(int groupImgCount) {
            this.groupImgCount = groupImgCount;
        }

        @Override
        public String getAdId() {
            return null;
        }

        @Override
        public ColumnAdInfoWrapper getAdInfoWrapper() {
            return null;
        }

        /**
         * Returns an empty string rather than null; getFeedBackInfo reads this value for video
         * wallpapers.
         */
        @Override
        public String getThirdID() {
            return "";
        }

        @Override
        public String getThirdSource() {
            return null;
        }

        @Override
        public String getEntrance() {
            // Every item reports the same constant entrance, "column".
            return "column";
        }

        @Override
        public String getPassTime() {
            return "";
        }

        @Override
        public String getAuthorPortraitsUrl() {
            return "";
        }

        @Override
        public String getLinkUrl() {
            // The link is the click url; canShowLink reports whether it is non-empty.
            return click;
        }

        @Override
        public boolean canShare() {
            // true ^ x equals !x, so sharing is refused when shareType is 1 or dataType is 2. For
            // example, shareType 0 with dataType 1 can share, while shareType 1 with dataType 0,
            // or dataType 2 with any shareType, cannot.
            return true ^ (shareType == 1 || dataType == 2);
        }

        @Override
        public int getWPContentType() {
            int wpContentType;
            // Only dataType 1 is remapped, to 0, so dataType 0 and 1 both give content type 0,
            // while dataType 2 gives 2.
            if (dataType == 1) {
                wpContentType = 0;
            } else {
                // 其他 dataType 与 wpContentType 相同
                wpContentType = dataType;
            }
            return wpContentType;
        }

        @Override
        public String getAnalyzeCateList() {
            return "";
        }

        @Override
        public String getPhotographer() {
            // Returns the cp service name, not the photographer field; getPhotoGrapher returns
            // that field.
            return cpServiceName;
        }

        @Override
        public String getDetailIconUrl() {
            return null;
        }

        @Override
        public boolean canShowLink() {
            return !TextUtils.isEmpty(click);
        }

        @Override
        public int getCpId() {
            return cpId;
        }

        @Override
        public boolean isVideoWallpaper() {
            // True only when dataType is 2, MagazineSettingsManager.isEnabledByConfig returns
            // false and a local video path has been set; the ImageInfo constructor never sets
            // videoUrlLocal, so such items start out false.
            return (dataType == 2) && !MagazineSettingsManager.isEnabledByConfig() && !TextUtils.isEmpty(videoUrlLocal);
        }

        @Override
        public int getShareType() {
            return shareType;
        }

        @Override
        public String getImgId() {
            return imgId;
        }



        @Override
        public String getCpServiceName() {
            return cpServiceName;
        }



        @Override
        public int getImgType() {
            return imgType;
        }

        @Override
        public int getDataType() {
            return dataType;
        }

        @Override
        public String getVideoUrl() {
            return videoUrl;
        }

        public int getImgHeight() {
            // Height comes from the high field, which is set only through setHigh and is 0
            // otherwise.
            return high;
        }

        public String getImg() {
            return img;
        }

        public String getClickUrl() {
            return click;
        }

        @Override
        public String getVideoUrlLocal() {
            return videoUrlLocal;
        }

        public void setImgType(int imgType) {
            this.imgType = imgType;
        }

        public void setClick(String clickUrl) {
            this.click = clickUrl;
        }

        public void setVideoUrlLocal(String videoUrlLocal) {
            this.videoUrlLocal = videoUrlLocal;
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        @Override
        public String getFirstFrameUrlLocal() {
            return firstFrameUrlLocal;
        }

        @Override
        public String getAuthorId() {
            return null;
        }

        public void setFirstFrameUrlLocal(String firstFrameUrlLocal) {
            this.firstFrameUrlLocal = firstFrameUrlLocal;
        }

        public void setCpId(int cpId) {
            this.cpId = cpId;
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
        public String getShareLink() {
            return "";
        }

        @Override
        public String getAuthorClick() {
            return "";
        }

        @Override
        public ArrayList<FeedBackReason> getFeedBackReason() {
            // Rebuilt on every call from three inputs: whether content is non-empty, whether the
            // item is a video wallpaper, and the reasons cached through setFeedBackReasons, which
            // may still be null.
            return FeedbackKt.createFeedBackReasons(!TextUtils.isEmpty(content), isVideoWallpaper(), mFeedBackReasons);
        }

        @Override
        public FeedBackRequestInfo getFeedBackInfo() {
            // A new request is built on every call; the wallpaper id comes from getThirdID for a
            // video wallpaper and from the image id otherwise, and the image type and cp service
            // name are copied alongside.
            FeedBackRequestInfo info = new FeedBackRequestInfo();
            info.setWallpaperId(isVideoWallpaper()? getThirdID():getImageId());
            info.setWallPaperType(getImgType());
            info.setCpServiceName(cpServiceName);
            return info;
        }

        @Override
        public void setFeedBackReasons(FeedbackInfoBean feedBackReasons) {
            mFeedBackReasons = feedBackReasons;
        }

        @Override
        public boolean hasLoaded() {
            // Reads mFeedBackHasRequested, which setHasLoaded writes; unlike the layout flags, it
            // is not transient.
            return mFeedBackHasRequested;
        }

        @Override
        public void setHasLoaded(boolean hasLoaded) {
           mFeedBackHasRequested = hasLoaded;
        }

        @Override
        public ImageDetailInfo getImageDetailInfo() {
            // Group detail is chosen by count alone: groupImgCount 3 at position 1 gives a detail
            // with 3, 1 and the group id, even if that id is null, while count 0 or 1 gives an
            // empty detail. This differs from isGroup, which also needs a non-empty id.
            if (groupImgCount > 1) {
                return new ImageDetailInfo(groupImgCount, groupImgPosition, imgGroupId);
            } else {
                return new ImageDetailInfo();
            }
        }

        public String getPhotoGrapher() {
            return photographer;
        }

        public String getThumbUp() {
            return thumbUp;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        @Override
        public String getContent() {
            return content;
        }

        public void setIsMoreWonderful(boolean isMoreWonderful) {
            this.isMoreWonderful = isMoreWonderful;
        }

        public void setIsHeader(boolean isHeader) {
            this.isHeader = isHeader;
        }

        public void setIsFooter(boolean isFooter) {
            this.isFooter = isFooter;
        }


        public void setImg(String img) {
            this.img = img;
        }

        public void setOwner(String owner) {
            this.owner = owner;
        }

        public void setThumbUp(String thumbUp) {
            this.thumbUp = thumbUp;
        }

        public void setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
        }

        public void setPictureType(int pictureType) {
            this.pictureType = pictureType;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCpServiceName(String cpServiceName) {
            this.cpServiceName = cpServiceName;
        }

        public void setHigh(int high) {
            this.high = high;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setPhotographer(String photographer) {
            this.photographer = photographer;
        }

        public void setGroupImgPosition(int groupImgPosition) {
            this.groupImgPosition = groupImgPosition;
        }

        @Override
        public String toString() {
            // Lists the fields, the transient flags included; mFeedBackReasons prints through its
            // own toString.
            return "TopicImageData{" +
                    "clickLiked=" + clickLiked +
                    ", imgType=" + imgType +
                    ", imgGroupId='" + imgGroupId + '\'' +
                    ", groupImgCount=" + groupImgCount +
                    ", groupImgPosition=" + groupImgPosition +
                    ", isFooter=" + isFooter +
                    ", isHeader=" + isHeader +
                    ", isMoreWonderful=" + isMoreWonderful +
                    ", imgId='" + imgId + '\'' +
                    ", img='" + img + '\'' +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", cpServiceName='" + cpServiceName + '\'' +
                    ", thumbUp='" + thumbUp + '\'' +
                    ", thumbUrl='" + thumbUrl + '\'' +
                    ", photographer='" + photographer + '\'' +
                    ", url='" + url + '\'' +
                    ", likeNum='" + likeNum + '\'' +
                    ", owner='" + owner + '\'' +
                    ", pictureType=" + pictureType +
                    ", high=" + high +
                    ", click='" + click + '\'' +
                    ", shareType=" + shareType +
                    ", cpId=" + cpId +
                    ", dataType=" + dataType +
                    ", videoUrl='" + videoUrl + '\'' +
                    ", videoUrlLocal='" + videoUrlLocal + '\'' +
                    ", firstFrameUrlLocal='" + firstFrameUrlLocal + '\'' +
                    ", mFeedBackReasons=" + mFeedBackReasons +
                    ", mFeedBackHasRequested=" + mFeedBackHasRequested +
                    '}';
        }
    }
}
