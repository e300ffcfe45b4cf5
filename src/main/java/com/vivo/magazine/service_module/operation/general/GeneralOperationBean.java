/*
 * A plain data holder for one operation entry: display name, image scale and type, schedule
 * strings, link type, download counters, ordering values, a cover URL, a hot tag and an untyped
 * List of images. The nested ImageBean2 holds per-image text, media and position fields in the
 * same way. Accessors only store and return values. isSpecialType is the only derived result, and
 * the two toString methods each print a fixed subset of fields.
 */
package com.vivo.magazine.service_module.operation.general;

import java.util.List;

public final class GeneralOperationBean {

    /**
     * Stored as a String id exactly as given; it is the first field toString prints.
     */
    private String activityImgGroupId;
    /**
     * Kept as text rather than a number, so any conversion to a ratio happens outside this class;
     * toString prints it without quotes, unlike name.
     */
    private String imgScale;
    private String name;
    /**
     * A plain int with no range check; setImgType accepts any value, and it stays 0 until set.
     */
    private int imgType;
    //热门标签id
    private int hotTagId;
    //开始时间
    private String startTime;
    //结束时间
    private String endTime;
    private String typeId;
    //链接类型
    private String linkType;

    /**
     * downloadStatus and downloadTimes are only stored here; nothing in this class increments the
     * count or checks the status, so callers keep both up to date.
     */
    private int downloadStatus;
    private int downloadTimes;

    /**
     * The one field the bean reads itself: isSpecialType compares it with 11.
     */
    private int operationType;
    //图片列表
    private List images;
    /**
     * sortOrder and priority are independent ints with no relation enforced between them, and
     * neither appears in toString.
     */
    private int sortOrder;

    private int priority;
    /**
     * coverUrl and hotTagName are also left out of toString, so beans that differ only in these
     * fields log the same text.
     */
    private String coverUrl;
    private String hotTagName;

    /**
     * Setters are final and assign directly, so a null String or any int is stored unchanged;
     * before a set, Strings read as null and ints as 0.
     */
    public final void setImgType(int imgType) {
        this.imgType = imgType;
    }

    public final void setHotTagName(String hotTagName) {
        this.hotTagName = hotTagName;
    }

    public final void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public final void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public final String getActivityImgGroupId() {
        return this.activityImgGroupId;
    }

    public final String getCoverUrl() {
        return this.coverUrl;
    }

    public final int getDownloadStatus() {
        return this.downloadStatus;
    }

    public final int getDownloadTimes() {
        return this.downloadTimes;
    }

    public final String getEndTime() {
        return this.endTime;
    }

    public final int getHotTagId() {
        return this.hotTagId;
    }

    /**
     * Returns the stored reference itself, so edits made through it change the bean's list; it is
     * null if setImages was never called. Elements carry no type, so callers must cast them.
     */
    public final List getImages() {
        return this.images;
    }

    public final String getImgScale() {
        return this.imgScale;
    }

    public final int getImgType() {
        return this.imgType;
    }

    public final String getHotTagName() {
        return this.hotTagName;
    }

    public final String getLinkType() {
        return this.linkType;
    }

    public final String getName() {
        return this.name;
    }

    public final int getOperationType() {
        return this.operationType;
    }

    public final int getSortOrder() {
        return this.sortOrder;
    }

    public final int getPriority() {
        return this.priority;
    }

    public final String getStartTime() {
        return this.startTime;
    }

    public final String getTypeId() {
        return this.typeId;
    }

    /**
     * Compares operationType with 11 exactly: after setOperationType(11) it returns true, and
     * after setOperationType(12) or with the default 0 it returns false.
     */
    public final boolean isSpecialType() {
        return this.operationType == 11;
    }

    public final void setActivityImgGroupId(String activityImgGroupId) {
        this.activityImgGroupId = activityImgGroupId;
    }

    public final void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public final void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public final void setDownloadTimes(int downloadTimes) {
        this.downloadTimes = downloadTimes;
    }

    public final void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public final void setHotTagId(int hotTagId) {
        this.hotTagId = hotTagId;
    }

    /**
     * Keeps the caller's list reference, so later changes by the caller are seen through
     * getImages; null is accepted.
     */
    public final void setImages(List images) {
        this.images = images;
    }

    public final void setImgScale(String imgScale) {
        this.imgScale = imgScale;
    }

    /**
     * Prints 12 of the 17 fields in declaration order, from activityImgGroupId to operationType,
     * and leaves out images, sortOrder, priority, coverUrl and hotTagName.
     */
    @Override
    public String toString(){
        return "GeneralOperationBean{" +
                "activityImgGroupId='" + activityImgGroupId + '\'' +
                ", imgScale=" + imgScale +
                ", name='" + name + '\'' +
                ", imgType=" + imgType +
                ", hotTagId=" + hotTagId +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", typeId=" + typeId +
                ", linkType=" + linkType +
                ", downloadStatus=" + downloadStatus +
                ", downloadTimes=" + downloadTimes +
                ", operationType=" + operationType +
                '}';
    }

    /**
     * Being a static nested class, an instance needs no outer bean and holds no reference to one.
     * Like the outer class, it only stores and returns values.
     */
    public final static class ImageBean2 {

        /**
         * click and thumbUp are Strings while viewCount is an int, so the three are held in
         * different types and no arithmetic is done on them here.
         */
        private String click;
        private String audioUrl;
        private String summary;

        private int flag;
        private String sourceTag;

        /**
         * sortIndex, position, posInLockScreenList and slipShowPosition are separate ints; nothing
         * here keeps them consistent with each other.
         */
        private int sortIndex;

        private String content;
        private String cpServiceId;
        private String cpServiceName;
        private int dataType;
        private String firstFrameUrlLocal;
        private String headPortrait;
        private String headPortraitLocal;
        private String imageTag;
        private String imgLibraryId;
        private String localUrl;
        /**
         * Stored as given, with no check on length or characters.
         */
        private String md5;
        private int position;
        /**
         * The only long field, so values beyond the int range fit.
         */
        private long timestamp;
        private String title;
        private int viewCount;
        private String webUrl;
        private String thumbUp;
        /**
         * videoUrl and videoUrlLocal, like headPortrait and headPortraitLocal, are set
         * independently; nothing here fills one from the other.
         */
        private String videoUrl;
        private String videoUrlLocal;
        private int shareType;
        private String subTitle;
        /**
         * sideslipShow and sideslipShowNew are separate plain ints, with no link enforced between
         * them.
         */
        private int sideslipShow;
        private int sideslipShowNew;
        private int slipShowPosition;
        private String extraInfo;
        private int posInLockScreenList;


        public final int getSlipShowPosition() {
            return this.slipShowPosition;
        }

        public final String getThumbUp() {
            return this.thumbUp;
        }

        public final String getTitle() {
            return this.title;
        }

        public final String getVideoUrl() {
            return this.videoUrl;
        }

        public final String getVideoUrlLocal() {
            return this.videoUrlLocal;
        }
        public final String getWebUrl() {
            return this.webUrl;
        }

        public final void setClick(String click) {
            this.click = click;
        }

        public final void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }
        public final void setSummary(String summary) {
            this.summary = summary;
        }

        public final void setSortIndex(int sortIndex) {
           this.sortIndex = sortIndex;
        }

        public final void setFlag(int flag){
            this.flag = flag;
        }

        public final void setSourceTag(String sourceTag) {
            this.sourceTag = sourceTag;
        }

        public final void setContent(String content) {
            this.content = content;
        }

        public final void setCpServiceId(String cpServiceId) {
            this.cpServiceId = cpServiceId;
        }

        public final void setCpServiceName(String cpServiceName) {
            this.cpServiceName = cpServiceName;
        }

        public final void setDataType(int dataType) {
            this.dataType = dataType;
        }

        public final void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public final void setFirstFrameUrlLocal(String firstFrameUrlLocal) {
            this.firstFrameUrlLocal = firstFrameUrlLocal;
        }

        public final void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public final void setHeadPortrait(String headPortrait) {
            this.headPortrait = headPortrait;
        }

        public final void setHeadPortraitLocal(String headPortraitLocal) {
            this.headPortraitLocal = headPortraitLocal;
        }

        public final void setImageTag(String imageTag) {
            this.imageTag = imageTag;
        }

        public final void setImgLibraryId(String imgLibraryId) {
            this.imgLibraryId = imgLibraryId;
        }

        public final void setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
        }

        public final void setLocalUrl(String localUrl) {
            this.localUrl = localUrl;
        }

        public final void setMd5(String md5) {
            this.md5 = md5;
        }

        public final String getClick() {
            return this.click;
        }

        public final void setViewCount(int viewCount) {
            this.viewCount = viewCount;
        }

        public final String getAudioUrl() {
            return this.audioUrl;
        }

        public final void setPosInLockScreenList(int posInLockScreenList) {
            this.posInLockScreenList = posInLockScreenList;
        }

        public final String getSummary() {
            return this.summary;
        }

        public final void setPosition(int position) {
            this.position = position;
        }

        public final int getSortIndex() {
            return this.sortIndex;
        }

        public final void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public final int getFlag() {
            return this.flag;
        }

        public final void setSideslipShow(int sideslipShow) {
            this.sideslipShow = sideslipShow;
        }

        public final String getSourceTag() {
            return this.sourceTag;
        }

        public final void setSideslipShowNew(int sideslipShowNew) {
            this.sideslipShowNew = sideslipShowNew;
        }

        public final String getContent() {
            return this.content;
        }
        public final void setSlipShowPosition(int slipShowPosition) {
            this.slipShowPosition = slipShowPosition;
        }

        public final String getCpServiceId() {
            return this.cpServiceId;
        }

        public final void setThumbUp(String thumbUp) {
            this.thumbUp = thumbUp;
        }

        public final String getCpServiceName() { return this.cpServiceName; }

        public final void setTitle(String title) {
            this.title = title;
        }

        public final int getDataType() {
            return this.dataType;
        }

        public final void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public final long getTimestamp() {
            return this.timestamp;
        }

        public final void setVideoUrlLocal(String videoUrlLocal) {
            this.videoUrlLocal = videoUrlLocal;
        }

        public final String getFirstFrameUrlLocal() {
            return this.firstFrameUrlLocal;
        }

        public final void setWebUrl(String webUrl) {
            this.webUrl = webUrl;
        }

        public final String getSubTitle() {
            return this.subTitle;
        }

        public final String getHeadPortrait() {
            return this.headPortrait;
        }

        public final String getHeadPortraitLocal() {
            return this.headPortraitLocal;
        }

        public final String getImageTag() {
            return this.imageTag;
        }

        public final String getImgLibraryId() {
            return this.imgLibraryId;
        }

        public final String getExtraInfo() {
            return this.extraInfo;
        }

        public final String getLocalUrl() {
            return this.localUrl;
        }

        public final String getMd5() {
            return this.md5;
        }

        public final int getViewCount() {
            return this.viewCount;
        }

        public final int getPosInLockScreenList() {
            return this.posInLockScreenList;
        }

        public final int getPosition() {
            return this.position;
        }

        public final int getShareType() {
            return this.shareType;
        }

        public final int getSideslipShow() {
            return this.sideslipShow;
        }

        public final int getSideslipShowNew() {
            return this.sideslipShowNew;
        }

        /**
         * Labelled "Image", it prints 22 of the 32 fields and leaves out audioUrl, summary, flag,
         * sourceTag, sortIndex, timestamp, viewCount, subTitle, imageTag and extraInfo. position
         * prints bare, while shareType and the ints after it are wrapped in quotes.
         */
        @Override
        public String toString() {
            return "Image{" +
                    "imgLibraryId='" + imgLibraryId + '\'' +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", click='" + click + '\'' +
                    ", cpServiceName='" + cpServiceName + '\'' +
                    ", position=" + position +
                    ", webUrl='" + webUrl + '\'' +
                    ", md5='" + md5 + '\'' +
                    ", localUrl='" + localUrl + '\'' +
                    ", thumbUp='" + thumbUp + '\'' +
                    ", shareType='" + shareType + '\'' +
                    ", dataType='" + dataType + '\'' +
                    ", videoUrl='" + videoUrl + '\'' +
                    ", videoUrlLocal='" + videoUrlLocal + '\'' +
                    ", firstFrameUrlLocal='" + firstFrameUrlLocal + '\'' +
                    ", headPortrait='" + headPortrait + '\'' +
                    ", cpServiceId='" + cpServiceId + '\'' +
                    ", headPortraitLocal='" + headPortraitLocal + '\'' +
                    ", sideslipShow='" + sideslipShow + '\'' +
                    ", sideslipShowNew='" + sideslipShowNew + '\'' +
                    ", slipShowPosition='" + slipShowPosition + '\'' +
                    ", posInLockScreenList='" + posInLockScreenList + '\'' +
                    '}';
        }
    }
}
