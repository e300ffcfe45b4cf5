/*
 * Holds the data for one wallpaper image as a serializable bean: its ids, type, text, online and
 * local paths, collection and group placement, video details, author and source info, tracking
 * strings and exposure times. Most methods are plain getters and setters over package-private or
 * public fields, so code in the same package can also read and write the fields directly. A few
 * accessor pairs use names that differ from their field, which matters when searching for where a
 * value is set. The only derived result is isOverEndTime, which compares the end time with the
 * clock for festival entries.
 */
package com.vivo.base_library.beans;

import com.vivo.base_library.okhttp.WallpaperTag;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization covers every non-transient field here, including the two lists, so their
 * elements must themselves be serializable or writing an instance fails at runtime.
 */
public class ScreenImg implements Serializable {

    /**
     * Read and written through getImgId and setImgId, not through a method named after the field.
     */
    String mId;
    String mTypeId;
    String mTypeName;
    String mTitle;
    String mContent;
    String mOnlineUrl;
    String mMonitorUrls;
    String mImgCopyright;
    String mImgProvider;
    String mLinkType;
    String mLinkUrl;
    String mImgVersion;
    /**
     * Starts at 0 until setFileSize runs.
     */
    long mFileSize = 0;
    String mPath;
    /**
     * Starts as an empty string rather than null, so getMd5 returns a non-null value until setMd5
     * is called with null.
     */
    String md5 = "";
    String mThumbUrl;
    /**
     * Despite the field name, it is written by setIsCollection and read by getCollectStatus.
     */
    int mCollectionNum;
    /**
     * Together with mEndTime, read as epoch milliseconds by isOverEndTime when compared with
     * System.currentTimeMillis.
     */
    long mStartTime;
    long mEndTime;
    String mProvider;
    int mPriority;
    int mDownloadId;
    String mGroupId;
    /**
     * Stays -1 until setGroupPos assigns it, so -1 is a different state from a stored position 0.
     */
    int mGroupPos = -1;
    /**
     * Also starts at -1 rather than 0 until setGroupImgsNum runs.
     */
    int mGroupImgsNum = -1;
    String mTypeLanguageImg;
    int mNeedMultiLang;
    String mDownStatus;
    int mImageType;
    /**
     * Starts at -1, so an instance that never received a collection id reports -1, not 0.
     */
    private int collectionId = -1;
    private String collectionCoverUrl;
    private String collectionName;
    private String collectionContent;
    private String collectionImageUrl;
    private int collectionImageNum;

    /**
     * The getter and setter pass this list reference through as-is, so changes made by a caller
     * are seen by this bean and the reverse.
     */
    private List<AnalyzeCateListBean> analyzeCateList;

    String mCreateTime;
    String mPublisherName;
    int mImgDescriptSecondType;
    String mAdId;
    int mCpId;
    //是否精选 0:否1:是
    int mPinned;

    //视频壁纸相关
    private String videoUrl;
    /**
     * Together with firstFrameUrlLocal, a local counterpart of the online video data, filled only
     * through its setter.
     */
    private String videoUrlLocal;
    private String firstFrameUrlLocal;
    /**
     * Public, so code can assign it directly as well as through setAuthorId.
     */
    public String authorId;
    //壁纸专辑ID
    private String secondTypeId;
    private String secondTypeAlias;
    //壁纸来源服务名称
    private String cpServiceName;
    //壁纸来源ID
    private String cpServiceId;
    private String authorPortraitsUrl;
    //壁纸作者头像地址
    private String headPortrait;
    private String headPortraitLocal;
    //壁纸展示类型
    private int showType;
    //审核状态
    public int isExamination;
    //视频类型
    private int videoType;
    private String passTime;
    private int addCustomStatus;
    private int defaultClickable;
    //当前壁纸搜索结果里的排名
    private String rank;
    //请求的唯一ID
    private String requestId;
    //节日壁纸标识
    private int festival;
    //侧滑引导入口展示
    private int sideslipShow;

    private int exposedTime;
    int shareType;
    int keyId;
    String callback;
    public String feedbackTags;

    /**
     * Public longs like this one and lockImgExposedTime can be written without their setters, so
     * the getters return whatever was last assigned either way.
     */
    public long imgExposureTime;

    public long lockImgExposedTime;

    private String staticClick;

    private String cpClick;

    private String authorClick;

    public String videoClick;

    String algoId;

    private String basicCoordinateRatio;

    private int hotTagId;

    /**
     * Public and passed through its getter and setter by reference, like analyzeCateList.
     */
    public List<WallpaperTag> tagList;

    private String thirdId;

    public String thirdSource;

    /**
     * Exposed through getWallPaperUpdateTime and setWallPaperUpdateTime, whose names differ from
     * the field.
     */
    public long wallpaperUploadTimestamp;

    private String shareLink;

    /**
     * Held as a String rather than a number, so callers must parse it before doing arithmetic.
     */
    String likeNumber;

    private int dataType;

    private String localUrlSize;

    public String getAdId() {
        return mAdId;
    }

    public int getAddCustomStatus() {
        return addCustomStatus;
    }

    public String getAlgoId() {
        return algoId;
    }

    public List<AnalyzeCateListBean> getAnalyzeCateList() {
        return analyzeCateList;
    }

    public String getAuthorClick() {
        return authorClick;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getAuthorPortraitsUrl() {
        return authorPortraitsUrl;
    }

    public String getBasicCoordinateRatio() {
        return basicCoordinateRatio;
    }

    public String getCallback() {
        return callback;
    }

    /**
     * Returns mCollectionNum, the value stored by setIsCollection.
     */
    public int getCollectStatus() {
        return mCollectionNum;
    }

    public String getCollectionContent() {
        return collectionContent;
    }

    public String getCollectionCoverUrl() {
        return collectionCoverUrl;
    }

    public int getCollectionId() {
        return collectionId;
    }

    public int getCollectionImageNum() {
        return collectionImageNum;
    }

    public String getCollectionImageUrl() {
        return collectionImageUrl;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public String getContent() {
        return mContent;
    }

    public String getCpClick() {
        return cpClick;
    }

    public int getCpId() {
        return mCpId;
    }

    public String getCpServiceId() {
        return cpServiceId;
    }

    public String getCpServiceName() {
        return cpServiceName;
    }

    /**
     * Pairs with setCreate_time, which is the only setter for mCreateTime.
     */
    public String getCreateTime() {
        return mCreateTime;
    }

    public int getDataType() {
        return dataType;
    }

    public int getDefaultClickable() {
        return defaultClickable;
    }

    public String getDownStatus() {
        return mDownStatus;
    }

    public int getDownloadId() {
        return mDownloadId;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public int getExposedTime() {
        return exposedTime;
    }

    public String getFeedbackTags() {
        return feedbackTags;
    }

    public int getFestival() {
        return festival;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public String getFirstFrameUrlLocal() {
        return firstFrameUrlLocal;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public int getGroupImgsNum() {
        return mGroupImgsNum;
    }

    public int getGroupPos() {
        return mGroupPos;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public String getHeadPortraitLocal() {
        return headPortraitLocal;
    }

    public int getHotTagId() {
        return hotTagId;
    }

    public String getImgCopyright() {
        return mImgCopyright;
    }

    public int getImgDescriptSecondType() {
        return mImgDescriptSecondType;
    }

    public long getImgExposureTime() {
        return imgExposureTime;
    }

    /**
     * Returns mId, which setImgId stores.
     */
    public String getImgId() {
        return mId;
    }

    public String getImgProvider() {
        return mImgProvider;
    }

    /**
     * Returns mImageType, written by setImgType.
     */
    public int getImgType() {
        return mImageType;
    }

    public String getImgVersion() {
        return mImgVersion;
    }

    public int getIsExamination() {
        return isExamination;
    }

    public int getKeyId() {
        return keyId;
    }

    public String getLikeNumber() {
        return likeNumber;
    }

    public String getLinkType() {
        return mLinkType;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }

    public String getLocalUrlSize() {
        return localUrlSize;
    }

    public long getLockImgExposedTime() {
        return lockImgExposedTime;
    }

    /**
     * Returns an empty string rather than null if setMd5 was never called.
     */
    public String getMd5() {
        return md5;
    }

    public String getMonitorUrls() {
        return mMonitorUrls;
    }

    public int getNeedMultiLang() {
        return mNeedMultiLang;
    }

    public String getOnlineUrl() {
        return mOnlineUrl;
    }

    public String getPassTime() {
        return passTime;
    }

    public String getPath() {
        return mPath;
    }

    /**
     * Returns mPinned, written by setPinnedStatus.
     */
    public int getPinnedStatus() {
        return mPinned;
    }

    public int getPriority() {
        return mPriority;
    }

    public String getProvider() {
        return mProvider;
    }

    public String getPublisherName() {
        return mPublisherName;
    }

    public String getRank() {
        return rank;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSecondTypeAlias() {
        return secondTypeAlias;
    }

    public String getSecondTypeId() {
        return secondTypeId;
    }

    public String getShareLink() {
        return shareLink;
    }

    public int getShareType() {
        return shareType;
    }

    public int getShowType() {
        return showType;
    }

    public int getSideslipShow() {
        return sideslipShow;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public String getStaticClick() {
        return staticClick;
    }

    public List<WallpaperTag> getTagList() {
        return tagList;
    }

    public String getThirdId() {
        return thirdId;
    }

    public String getThirdSource() {
        return thirdSource;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getTypeId() {
        return mTypeId;
    }

    public String getTypeLanguageImg() {
        return mTypeLanguageImg;
    }

    public String getTypeName() {
        return mTypeName;
    }

    public String getVideoClick() {
        return videoClick;
    }

    public int getVideoType() {
        return videoType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoUrlLocal() {
        return videoUrlLocal;
    }

    /**
     * Returns wallpaperUploadTimestamp, written by setWallPaperUpdateTime or by direct assignment
     * to the public field.
     */
    public long getWallPaperUpdateTime() {
        return wallpaperUploadTimestamp;
    }

    /**
     * True only when all three checks hold: festival is 1, 2 or 3, an end time is set above 0, and
     * the clock is past it. For example, with festival 2, mEndTime 1000 and a current time of
     * 2000, the result is true. Any festival value outside 1 to 3, or an mEndTime of 0, gives
     * false whatever the time.
     */
    public boolean isOverEndTime() {
        return (festival == 1 || festival == 2 || festival ==3) && mEndTime > 0 && System.currentTimeMillis() > mEndTime;
    }

    public void setAdId(String adId) {
        mAdId = adId;
    }

    public void setAddCustomStatus(int addCustomStatus) {
        this.addCustomStatus = addCustomStatus;
    }

    public void setAlgoId(String algoId) {
        this.algoId = algoId;
    }

    public void setAnalyzeCateList(List<AnalyzeCateListBean> analyzeCateList) {
        this.analyzeCateList = analyzeCateList;
    }

    public void setAuthorClick(String authorClick) {
        this.authorClick = authorClick;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setAuthorPortraitsUrl(String authorPortraitsUrl) {
        this.authorPortraitsUrl = authorPortraitsUrl;
    }

    public void setBasicCoordinateRatio(String basicCoordinateRatio) {
        this.basicCoordinateRatio = basicCoordinateRatio;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public void setCollectionContent(String collectionContent) {
        this.collectionContent = collectionContent;
    }

    public void setCollectionCoverUrl(String collectionCoverUrl) {
        this.collectionCoverUrl = collectionCoverUrl;
    }

    public void setCollectionId(int collectionId) {
        this.collectionId = collectionId;
    }

    public void setCollectionImageNum(int collectionImageNum) {
        this.collectionImageNum = collectionImageNum;
    }

    public void setCollectionImageUrl(String collectionImageUrl) {
        this.collectionImageUrl = collectionImageUrl;
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setCpClick(String cpClick) {
        this.cpClick = cpClick;
    }

    public void setCpId(int cpId) {
        this.mCpId = cpId;
    }

    public void setCpServiceId(String cpServiceId) {
        this.cpServiceId = cpServiceId;
    }

    public void setCpServiceName(String cpServiceName) {
        this.cpServiceName = cpServiceName;
    }

    /**
     * Its name differs from getCreateTime, but both use mCreateTime.
     */
    public void setCreate_time(String createTime) {
        mCreateTime = createTime;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setDefaultClickable(int defaultClickable) {
        this.defaultClickable = defaultClickable;
    }

    public void setDownStatus(String downStatus) {
        this.mDownStatus = downStatus;
    }

    public void setDownloadId(int downloadId) {
        this.mDownloadId = downloadId;
    }

    public void setEndTime(long endTime) {
        this.mEndTime = endTime;
    }

    public void setExposedTime(int exposedTime) {
        this.exposedTime = exposedTime;
    }

    public void setFeedbackTags(String feedbackTags) {
        this.feedbackTags = feedbackTags;
    }

    public void setFestival(int festival) {
        this.festival = festival;
    }

    public void setFileSize(long fileSize) {
        this.mFileSize = fileSize;
    }

    public void setFirstFrameUrlLocal(String firstFrameUrlLocal) {
        this.firstFrameUrlLocal = firstFrameUrlLocal;
    }

    public void setGroupId(String groupId) {
        this.mGroupId = groupId;
    }

    public void setGroupImgsNum(int groupImgsNum) {
        this.mGroupImgsNum = groupImgsNum;
    }

    public void setGroupPos(int groupPos) {
        this.mGroupPos = groupPos;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public void setHeadPortraitLocal(String headPortraitLocal) {
        this.headPortraitLocal = headPortraitLocal;
    }

    public void setHotTagId(int hotTagId) {
        this.hotTagId = hotTagId;
    }

    public void setImgCopyright(String imgCopyright) {
        this.mImgCopyright = imgCopyright;
    }

    public void setImgDescriptSecondType(int imgDescriptSecondType) {
        this.mImgDescriptSecondType = imgDescriptSecondType;
    }

    public void setImgExposureTime(long imgExposureTime) {
        this.imgExposureTime = imgExposureTime;
    }

    public void setImgId(String id) {
        this.mId = id;
    }

    public void setImgProvider(String imgProvider) {
        this.mImgProvider = imgProvider;
    }

    public void setImgType(int imageType) {
        this.mImageType = imageType;
    }

    public void setImgVersion(String imgVersion) {
        this.mImgVersion = imgVersion;
    }

    /**
     * Stores into mCollectionNum, which getCollectStatus returns.
     */
    public void setIsCollection(int is_collection) {
        this.mCollectionNum = is_collection;
    }

    public void setIsExamination(int isExamination) {
        this.isExamination = isExamination;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public void setLikeNumber(String likeNumber) {
        this.likeNumber = likeNumber;
    }

    public void setLinkType(String linkType) {
        this.mLinkType = linkType;
    }

    public void setLinkUrl(String linkUrl) {
        this.mLinkUrl = linkUrl;
    }

    public void setLocalUrlSize(String localUrlSize) {
        this.localUrlSize = localUrlSize;
    }

    public void setLockImgExposedTime(long lockImgExposedTime) {
        this.lockImgExposedTime = lockImgExposedTime;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMonitorUrls(String monitorUrls) {
        mMonitorUrls = monitorUrls;
    }

    public void setNeedMultiLang(int needMultiLang) {
        this.mNeedMultiLang = needMultiLang;
    }

    public void setOnlineUrl(String onlineUrl) {
        this.mOnlineUrl = onlineUrl;
    }

    public void setPassTime(String passTime) {
        this.passTime = passTime;
    }

    public void setPath(String path) {
        this.mPath = path;
    }

    /**
     * The existing field comment gives 0 and 1 as its values, but the code does no range check, so
     * any int is stored.
     */
    public void setPinnedStatus(int pinned) {
        this.mPinned = pinned;
    }

    public void setPriority(int imgPriority) {
        this.mPriority = imgPriority;
    }

    public void setProvider(String provider) {
        this.mProvider = provider;
    }

    public void setPublisherName(String publisherName) {
        mPublisherName = publisherName;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSecondTypeAlias(String secondTypeAlias) {
        this.secondTypeAlias = secondTypeAlias;
    }

    public void setSecondTypeId(String secondTypeId) {
        this.secondTypeId = secondTypeId;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setSideslipShow(int sideslipShow) {
        this.sideslipShow = sideslipShow;
    }

    public void setStartTime(long startTime) {
        this.mStartTime = startTime;
    }

    public void setStaticClick(String staticClick) {
        this.staticClick = staticClick;
    }

    public void setTagList(List<WallpaperTag> tagList) {
        this.tagList = tagList;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public void setThirdSource(String thirdSource) {
        this.thirdSource = thirdSource;
    }

    /**
     * Writes mThumbUrl; this class has no getter for that field.
     */
    public void setThumb(String thumb) {
        mThumbUrl = thumb;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTypeId(String typeId) {
        this.mTypeId = typeId;
    }

    public void setTypeLanguageImg(String typeLanguageImg) {
        this.mTypeLanguageImg = typeLanguageImg;
    }

    public void setTypeName(String typeName) {
        this.mTypeName = typeName;
    }

    public void setVideoClick(String videoClick) {
        this.videoClick = videoClick;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoUrlLocal(String videoUrlLocal) {
        this.videoUrlLocal = videoUrlLocal;
    }

    /**
     * Stores into wallpaperUploadTimestamp, the field behind getWallPaperUpdateTime.
     */
    public void setWallPaperUpdateTime(long timestamp) {
        this.wallpaperUploadTimestamp = timestamp;
    }

    /**
     * Prints only a subset of the fields, mainly identity, type, video, author, source and
     * tracking values, so values such as paths, md5 or times are not shown in logs built from it.
     */
    @Override
    public String toString() {
        return "ScreenImg{" +
                "mImgId='" + mId + "'" +
                "mTypeId='" + mTypeId + '\'' +
                ", mTypeName='" + mTypeName + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mImageType='" + mImageType + '\'' +
                ", mContent='" + mContent + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", videoUrlLocal='" + videoUrlLocal + '\'' +
                ", firstFrameUrlLocal='" + firstFrameUrlLocal + '\'' +
                ", cpServiceName='" + cpServiceName + '\'' +
                ", cpServiceId='" + cpServiceId + '\'' +
                ", headPortrait='" + headPortrait + '\'' +
                ", headPortraitLocal='" + headPortraitLocal + '\'' +
                ", showType='" + showType + '\'' +
                ", wallpaperUploadTimestamp='" + wallpaperUploadTimestamp + '\'' +
                ", staticClick='" + staticClick + '\'' +
                ", imgExposureTime='" + imgExposureTime + '\'' +
                ", feedbackTags='" + feedbackTags + '\'' +
                ", basicCoordinateRatio='" + basicCoordinateRatio + '\'' +
                '}';
    }
}
