/*
 * Holds one server reply about wallpapers: an outer object with a status code, a message, an
 * algorithm name, a string-to-string callback map and a list of ImageInfo records. Each ImageInfo
 * can hold a list of further ImageInfo records as a collection, and can carry one VideoV2ApiVO
 * with video and author data. ImageInfo keys three parallel maps (image URL, file size and MD5) by
 * the same scale string, so a caller picks one key and passes it to the matching contain and get
 * methods. Several getter and setter pairs share one field, so a value written under one name is
 * read back under the other.
 */
package com.vivo.base_library.okhttp;

import com.vivo.base_library.beans.AnalyzeCateListBean;
import com.vivo.base_library.beans.FeedbackInfoBean;
import com.vivo.base_library.utils.LogUtils2;

import java.util.List;
import java.util.Map;

/**
 * Outer reply object; of its five data fields only the callback map has a setter, so stat, msg,
 * algName and resList keep their Java defaults (0 or null) unless something outside these methods
 * writes them.
 */
public class WallpaperInfosReturnByServer {

    /**
     * Log tag used by getFileSizeByScreenSize in the nested ImageInfo, which can read this private
     * constant because a static nested class shares the outer class's private access.
     */
    private static final String TAG = "WallpaperInfosReturnByS";

    /**
     * state 状态码
     * message 错误信息
     */
    private int stat;
    private String msg;
    /**
     * Algorithm name for the whole reply, read through getAlgName; there is no setter, so it is
     * null until something outside these methods fills it.
     */
    private String algName;
    /**
     * Per-reply callback map, separate from ImageInfo's own String callback field of the same
     * name; it is the one outer field that can be replaced after construction through setCallback.
     */
    private Map<String, String> callback;

    //所有的图片信息
    private List<ImageInfo> resList;

    public String getAlgName() {
        return algName;
    }

    public Map<String, String> getCallback() {
        return callback;
    }

    /**
     * Returns the resList field itself rather than a copy, so a caller that adds to or removes
     * from the returned list changes this reply; it is null if the list was never filled.
     */
    public List<ImageInfo> getImageList() {
        return resList;
    }

    public String getMessage() {
        return msg;
    }

    /**
     * Returns stat, which reads 0 when no value was ever written because int fields default to 0.
     */
    public int getState() {
        return stat;
    }

    /**
     * Replaces the whole map reference; the map passed in is stored as is, so later changes the
     * caller makes to it show up here too.
     */
    public void setCallback(Map<String, String> callback) {
        this.callback = callback;
    }

    /**
     * Prints status, message, algorithm name and callback map but not resList, so logging a reply
     * stays short however many images it holds.
     */
    @Override
    public String toString() {
        return "WallpaperInfosReturnByServer{" +
                "stat=" + stat +
                ", msg='" + msg + '\'' +
                ", algName='" + algName + '\'' +
                ", callback=" + callback +
                '}';
    }

    /**
     * Record for one wallpaper item. It may also describe a collection whose member items sit in
     * imgList, and a video item whose details sit in videoV2ApiVO. Scale-keyed lookups go through
     * the size, filesize and md5 maps.
     */
    public static class ImageInfo {
        //数据id
        private String img_id;
        //图片来源
        private String cfrom;
        //图片标题
        private String title;
        //图片描述
        private String content;
        //壁纸链接
        private String url_img;
        //起始时间
        private String start_time;
        //节日起始时间
        private String festivalStartTime;
        //结束时间
        private String endTime;
        //分类id
        private String type_id;
        //分类名字
        private String type_name;
        //缩略图链接
        private String thumb_pic;
        //点赞数量
        private String zan_num;
        //图片点击链接
        private String url_click;
        //静态壁纸点击区域
        private String staticClick;
        //图片size
        private Map<String, String> size;
        //图片filesize
        private Map<String, String> filesize;
        // 数据md5
        private Map<String, String> md5;
        //数据md5
        private String imgMd5;
        //排序序号
        private int orderIndex;
        //适用的屏幕分辨率
        private String imgScale;
        //版本号
        private String imgVersion;
        //上滑展示标记
        private int sideslipShow;
        //图片库ID
        private int imgLibraryId;
        //图片类型
        private int imgType;
        //第几个item
        private int position;
        //点赞数
        private String thumbUp;
        //链接类型
        private String linkType;
        //图片描述二级类型
        private int imgDescriptSecondType;
        //cpid
        private int cpId;
        //合集id
        private int collectionId = -1;
        //合集名称
        private String collectionName;
        //合集描述
        private String collectionContent;
        //合集封面
        private String collectionCoverUrl;
        //合集内图片列表
        private List<ImageInfo> imgList;
        //数据类型
        private int dataType;
        /**
         * Second-level category id, kept as a String and read or written only through
         * getSecondTypeId and setSecondTypeId.
         */
        private String secondTypeId;
        //二级分类的别名
        private String secondTypeAlias;

        private String cpServiceId;
        private String cpServiceName;
        private String headPortrait;
        private String videoUrl;
        /**
         * Stored as an int with default 0; read and written only through getFestival and
         * setFestival.
         */
        private int festival;
        private String basicCoordinateRatio;
        private String collectionSplicedImgUrl;
        private int collectionImgNum;
        /**
         * Optional nested video record; it stays null unless setVideoV2ApiVO is called, and
         * toString prints it after a line break.
         */
        private VideoV2ApiVO videoV2ApiVO;
        private String rank;
        private int shareType;
        /**
         * Tag list of the same WallpaperTag type that VideoV2ApiVO also holds; the two lists are
         * separate fields and are not kept in step.
         */
        private List<WallpaperTag> tagList;
        private int hotTagId;
        /**
         * Per-item callback String, distinct from the outer class's Map callback even though both
         * are read through a method named getCallback.
         */
        private String callback;
        //算法id
        private String algId;
        //算法标记标签
        private List<AnalyzeCateListBean> analyzeCateList;
        //反馈信息
        private FeedbackInfoBean feedbackInfo;


        /**
         * Leaves every field at its declared default: null for references, 0 for ints, and -1 for
         * collectionId.
         */
        public ImageInfo() {

        }

        /**
         * 尺寸判断，是否包含对应的包含对应图片尺寸的数据
         *
         * @param scaleReal
         * @return
         */
        public boolean containFileSizeWithTargetScale(String scaleReal) {
            // Returns false both when the filesize map is null and when it lacks the key, so a
            // true result means getFileSizeByScreenSize will at least find an entry to parse.
            return filesize != null && filesize.containsKey(scaleReal);
        }

        /**
         * 尺寸对应的关系中，是否包含对应的尺寸
         *
         * @param scaleReal
         * @return
         */
        public boolean containImageUrlsWithTargetScale(String scaleReal) {
            // Guards getImageUrlsByScreenSize: false for a null size map or a missing key, so a
            // caller can check first instead of testing that method's result for null.
            return size != null && size.containsKey(scaleReal);
        }

        /**
         * 尺寸对应的关系中，是否包含对应的尺寸
         *
         * @param scaleReal
         * @return
         */
        public boolean containMd5WithTargetScale(String scaleReal) {
            // Same check as the two methods above but against the md5 map, so one scale key can be
            // tested for URL, size and checksum in turn.
            return md5 != null && md5.containsKey(scaleReal);
        }

        //返回算法id
        public String getAlgId() {
            return algId;
        }

        public List<AnalyzeCateListBean> getAnalyzeCateList() {
            return analyzeCateList;
        }

        public String getBasicCoordinateRatio() {
            return basicCoordinateRatio;
        }

        public String getCallback() {
            return callback;
        }

        /**
         * Returns position, which has no setter in this class, so it stays 0 unless written from
         * outside these methods.
         */
        public int getChildPosition() {
            return position;
        }

        /**
         * 如果是合集，取合集内容
         *
         * @return
         */
        public List<ImageInfo> getChildrens() {
            // Returns the nested imgList of ImageInfo records, which is null for an item that is
            // not a collection; each child can in turn hold its own list.
            return imgList;
        }

        /**
         * 获取图片点击的url链接
         *
         * @return
         */
        public String getClickUrl() {
            // Reads url_click, the same field getUrl_click returns, and setUrl_click writes it.
            return url_click;
        }

        public String getCollectionContent() {
            return collectionContent;
        }

        public String getCollectionCoverUrl() {
            return collectionCoverUrl;
        }

        public int getCollectionId() {
            // Reads -1 when setCollectionId was never called, because the field starts at -1
            // rather than the int default 0.
            return collectionId;
        }

        public int getCollectionImgNum() {
            return collectionImgNum;
        }

        public String getCollectionName() {
            return collectionName;
        }

        public String getCollectionSplicedImgUrl() {
            return collectionSplicedImgUrl;
        }

        public String getContent() {
            return content;
        }

        public int getCpId() {
            return cpId;
        }

        /**
         * Returns cfrom, the source field, under a different name; there is no setter for cfrom
         * here.
         */
        public String getCpName() {
            return cfrom;
        }

        public String getCpServiceId() {
            return cpServiceId;
        }

        public String getCpServiceName() {
            return cpServiceName;
        }

        public int getDataType() {
            return dataType;
        }

        public String getEndTime() {
            return endTime;
        }

        public FeedbackInfoBean getFeedbackInfo() {
            return feedbackInfo;
        }

        public int getFestival() {
            return festival;
        }

        public String getFestivalStartTime() {
            return festivalStartTime;
        }

        /**
         * 根据目标的应用场景，获取文件的大小
         *
         * @param scaleReal 应用场景
         * @return 返回对应的图片大小
         */
        public long getFileSizeByScreenSize(String scaleReal) {
            // A null map short-circuits to 0 without logging, so 0 means either no map, no entry
            // or an unparsable entry.
            if (filesize == null) {
                return 0L;
            }
            // Starts at 0 so any parse failure below falls through to a 0 result.
            long lengthReal = 0L;
            try {
                // Parses the decimal string stored for the key. For example, with filesize holding
                // {"A": "524288"}, the key "A" yields 524288 and "-1" would yield -1. A missing
                // key gives null from a standard map, and Long.parseLong(null) throws
                // NumberFormatException.
                lengthReal = Long.parseLong(filesize.get(scaleReal));
            } catch (Exception e) {
                // Catches any exception, including a null entry, text such as "12.5" or a number
                // beyond the long range, logs it as a warning and leaves lengthReal at 0, so the
                // caller never sees the exception.
                LogUtils2.warn(TAG, " " + e);
            }
            // Returns the parsed size or 0; callers cannot tell a real size of 0 from a failed
            // lookup.
            return lengthReal;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public int getHotTagId() {
            return hotTagId;
        }


        /**
         * 获取图片的ID
         *
         * @return 返回图片的ID
         */
        public String getImageId() {
            // Same field as getImg_id, and setImg_id writes it.
            return img_id;
        }

        public int getImageLibraryId() {
            return imgLibraryId;
        }

        /**
         * 获取图片的MD5
         *
         * @return 返回图片的MD5
         */
        public String getImageMd5() {
            // Returns imgMd5, the single-value checksum, which is separate from the scale-keyed
            // md5 map that getMd5sByScreenSize reads.
            return imgMd5;
        }

        /**
         * 获取图片的尺寸
         *
         * @return 返回图片的尺寸
         */
        public String getImageScale() {
            // Same field as getImgScale, and setImgScale writes it.
            return imgScale;
        }

        /**
         * Same field as getImgType; setImageType and setImgType both write it.
         */
        public int getImageType() {
            return imgType;
        }

        /**
         * 获取图片的地址
         *
         * @return 返回图片的地址
         */
        public String getImageUrl() {
            return url_img;
        }

        /**
         * 根据应用范围获取图片地址
         *
         * @param scaleRealKey 应用范围
         * @return 返回图片的url地址
         */
        public String getImageUrlsByScreenSize(String scaleRealKey) {
            // Returns null for a missing map, matching what a standard map's get gives for a
            // missing key, so callers handle a single null case.
            if (size == null) {
                return null;
            }
            // Looks up the URL stored under the key; an absent key gives null from a standard map.
            return size.get(scaleRealKey);
        }

        /**
         * 获取图片的版本号
         *
         * @return 返回图片的版本号
         */
        public String getImageVersion() {
            return imgVersion;
        }

        public int getImgDescriptSecondType() {
            return imgDescriptSecondType;
        }

        public String getImgScale() {
            return imgScale;
        }

        public int getImgType() {
            return imgType;
        }

        public String getImg_id() {
            return img_id;
        }

        /**
         * 获取点赞数
         *
         * @return 返回点赞数量
         */
        public String getLikeNum() {
            // Returns thumbUp, the same field getThumbUp reads.
            return thumbUp;
        }

        public String getLinkType() {
            return linkType;
        }

        public Map<String, String> getMd5() {
            return md5;
        }

        /**
         * 根据应用范围获取md5
         *
         * @param scaleRealKey 应用范围
         * @return 返回图片的md5
         */
        public String getMd5sByScreenSize(String scaleRealKey) {
            // Null map returns null, mirroring getImageUrlsByScreenSize so the two lookups behave
            // the same way for one key.
            if (md5 == null) {
                return null;
            }
            // Returns the checksum string stored under this scale key, or null from a standard map
            // when the key is absent.
            return md5.get(scaleRealKey);
        }

        /**
         * 获取当前图片的展示序列
         *
         * @return 返回当前图片的序列号
         */
        public int getOrderIndex() {
            return orderIndex;
        }

        /**
         * Reads passTime, which is declared near the end of the class; Java allows a method to use
         * a field declared later in the class body.
         */
        public String getPassTime() {
            return passTime;
        }

        public String getRank() {
            return rank;
        }

        public String getSecondTypeAlias() {
            return secondTypeAlias;
        }

        public String getSecondTypeId() {
            return secondTypeId;
        }

        public int getShareType() {
            return shareType;
        }

        public int getSideslipShow() {
            return sideslipShow;
        }

        public Map<String, String> getSize() {
            return size;
        }

        public String getStartTime() {
            return start_time;
        }

        public String getStaticClick() {
            return staticClick;
        }

        public List<WallpaperTag> getTagList() {
            return tagList;
        }

        /**
         * 获取点赞数
         *
         * @return 返回点赞数量
         */
        public String getThumbUp() {
            return thumbUp;
        }

        /**
         * Same field as getThumb_pic; setThumbUrl and setThumb_pic both write thumb_pic.
         */
        public String getThumbUrl() {
            return thumb_pic;
        }

        public String getThumb_pic() {
            return thumb_pic;
        }

        public String getTitle() {
            return title;
        }

        public String getTypeId() {
            return type_id;
        }

        public String getTypeName() {
            return type_name;
        }

        public String getUrl_click() {
            return url_click;
        }

        /**
         * 获取当前图片的展示地址
         *
         * @return 返回当前图片的展示地址
         */
        public String getUrl_img() {
            // Same field as getImageUrl; setUrl_img writes it.
            return url_img;
        }

        /**
         * 获取当前视频的展示地址
         *
         * @return 返回当前视频的展示地址
         */
        public String getVideoUrl() {
            return videoUrl;
        }

        public VideoV2ApiVO getVideoV2ApiVO() {
            return videoV2ApiVO;
        }

        public void setAlgId(String algId) {
            this.algId = algId;
        }

        public void setAnalyzeCateList(List<AnalyzeCateListBean> analyzeCateList) {
            this.analyzeCateList = analyzeCateList;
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

        public void setCollectionImgNum(int collectionImgNum) {
            this.collectionImgNum = collectionImgNum;
        }

        public void setCollectionName(String collectionName) {
            this.collectionName = collectionName;
        }

        public void setCollectionSplicedImgUrl(String collectionSplicedImgUrl) {
            this.collectionSplicedImgUrl = collectionSplicedImgUrl;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCpId(int cpId) {
            this.cpId = cpId;
        }

        public void setCpServiceId(String cpServiceId) {
            this.cpServiceId = cpServiceId;
        }

        public void setCpServiceName(String cpServiceName) {
            this.cpServiceName = cpServiceName;
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setFeedbackInfo(FeedbackInfoBean feedbackInfo) {
            this.feedbackInfo = feedbackInfo;
        }

        public void setFestival(int festival) {
            this.festival = festival;
        }

        public void setFestivalStartTime(String festivalStartTime) {
            this.festivalStartTime = festivalStartTime;
        }

        public void setHeadPortrait(String headPortrait) {
            this.headPortrait = headPortrait;
        }

        public void setHotTagId(int hotTagId) {
            this.hotTagId = hotTagId;
        }

        /**
         * 设置当前图片的类型
         *
         * @param imgType 图片类型
         */
        public void setImageType(int imgType) {
            // Writes the same imgType field as setImgType, so whichever is called last decides the
            // value.
            this.imgType = imgType;
        }

        public void setImgMd5(String imgMd5) {
            this.imgMd5 = imgMd5;
        }

        public void setImgScale(String imgScale) {
            this.imgScale = imgScale;
        }

        public void setImgType(int imgType) {
            this.imgType = imgType;
        }

        public void setImg_id(String img_id) {
            this.img_id = img_id;
        }

        public void setLinkType(String linkType) {
            this.linkType = linkType;
        }

        public void setMd5(Map<String, String> md5) {
            this.md5 = md5;
        }

        /**
         * Sets passTime, which toString does not print.
         */
        public void setPassTime(String passTime) {
            this.passTime = passTime;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public void setSecondTypeAlias(String secondTypeAlias) {
            this.secondTypeAlias = secondTypeAlias;
        }

        public void setSecondTypeId(String secondTypeId) {
            this.secondTypeId = secondTypeId;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        /**
         * Stores the scale-to-URL map that containImageUrlsWithTargetScale and
         * getImageUrlsByScreenSize read; there is no matching setter for filesize.
         */
        public void setSize(Map<String, String> size) {
            this.size = size;
        }

        public void setStaticClick(String staticClick) {
            this.staticClick = staticClick;
        }

        public void setTagList(List<WallpaperTag> tagList) {
            this.tagList = tagList;
        }

        public void setThumbUp(String thumbUp) {
            this.thumbUp = thumbUp;
        }

        /**
         * Writes thumb_pic, the same field setThumb_pic writes.
         */
        public void setThumbUrl(String thumbUrl) {
            this.thumb_pic = thumbUrl;
        }

        public void setThumb_pic(String thumb_pic) {
            this.thumb_pic = thumb_pic;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl_click(String url_click) {
            this.url_click = url_click;
        }

        /**
         * 设置当前图片的url
         *
         * @param url_img 图片地址
         */
        public void setUrl_img(String url_img) {
            this.url_img = url_img;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }


        public void setVideoV2ApiVO(VideoV2ApiVO videoV2ApiVO) {
            this.videoV2ApiVO = videoV2ApiVO;
        }

        /**
         * Builds a log string of most fields. It prints endTime under the label end_time and
         * prints videoV2ApiVO after a newline. Because imgList is concatenated, every child's
         * toString runs in turn, so a collection with many children gives a long string. It does
         * not print the collection name, cover or content fields, second type fields, rank, tag
         * list, category list, feedback info or passTime.
         */
        @Override
        public String toString() {
            return "ImageInfo{" +
                    "img_id='" + img_id + '\'' +
                    ", cfrom='" + cfrom + '\'' +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", url_img='" + url_img + '\'' +
                    ", start_time='" + start_time + '\'' +
                    ", festivalStartTime='" + festivalStartTime + '\'' +
                    ", end_time='" + endTime + '\'' +
                    ", type_id='" + type_id + '\'' +
                    ", type_name='" + type_name + '\'' +
                    ", thumb_pic='" + thumb_pic + '\'' +
                    ", zan_num='" + zan_num + '\'' +
                    ", url_click='" + url_click + '\'' +
                    ", staticClick='" + staticClick + '\'' +
                    ", size=" + size +
                    ", filesize=" + filesize +
                    ", md5=" + md5 +
                    ", imgMd5='" + imgMd5 + '\'' +
                    ", orderIndex=" + orderIndex +
                    ", imgScale='" + imgScale + '\'' +
                    ", imgVersion='" + imgVersion + '\'' +
                    ", sideslipShow=" + sideslipShow +
                    ", imgLibraryId=" + imgLibraryId +
                    ", imgType=" + imgType +
                    ", position=" + position +
                    ", thumbUp='" + thumbUp + '\'' +
                    ", linkType='" + linkType + '\'' +
                    ", imgDescriptSecondType=" + imgDescriptSecondType +
                    ", cpId=" + cpId +
                    ", callback='" + callback + '\'' +
                    ", shareType=" + shareType +
                    ", imgList=" + imgList +
                    ", dataType=" + dataType +
                    ", videoUrl='" + videoUrl + '\'' +
                    ", hotTagId=" + hotTagId +
                    ", festival=" + festival +
                    ", cpServiceName='" + cpServiceName + '\'' +
                    ", headPortrait='" + headPortrait + '\'' +
                    ", cpServiceId=" + cpServiceId +
                    "\n, videoV2ApiVO=" + videoV2ApiVO +
                    ", collectionSplicedImgUrl=" + collectionSplicedImgUrl +
                    ", collectionImgNum=" + collectionImgNum +
                    ", basicCoordinateRatio=" + basicCoordinateRatio +
                    ", algId=" + algId +
                    '}';
        }

        /**
         * Declared after the methods that use it; it has its own getter and setter and starts as
         * null.
         */
        private String passTime;


    }

    /**
     * Video details attached to an ImageInfo through videoV2ApiVO; a plain holder with a getter
     * and setter for each of its twenty fields and no logic.
     */
    public static class VideoV2ApiVO {
        private String authorClick;
        private String authorId;
        private String authorName;
        private String authorPortraits;
        private String content;
        private String cpCopyright;
        private String cpCopyrightClick;
        private String imgSha256;
        private String imgUrl;
        private String img_id;
        private String shareLink;
        private int sideslipShow;
        private List<WallpaperTag> tagList;
        private String thirdId;
        private String thirdSource;
        private String thumbUp;
        private int typeId;
        private String videoClick;
        private int videoType;
        private String videoUrl;

        /**
         * Leaves all fields null or 0 until the setters are called.
         */
        public VideoV2ApiVO() {
        }

        public String getAuthorClick() {
            return authorClick;
        }

        public String getAuthorId() {
            return authorId;
        }

        public String getAuthorName() {
            return authorName;
        }

        public String getAuthorPortraits() {
            return authorPortraits;
        }

        public String getContent() {
            return content;
        }

        public String getCpCopyright() {
            return cpCopyright;
        }

        public String getCpCopyrightClick() {
            return cpCopyrightClick;
        }

        public String getImgSha256() {
            return imgSha256;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getImg_id() {
            return img_id;
        }

        public String getShareLink() {
            return shareLink;
        }

        public int getSideslipShow() {
            return sideslipShow;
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

        public String getThumbUp() {
            return thumbUp;
        }

        public int getTypeId() {
            return typeId;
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

        public void setAuthorClick(String authorClick) {
            this.authorClick = authorClick;
        }

        public void setAuthorId(String authorId) {
            this.authorId = authorId;
        }

        public void setAuthorName(String authorName) {
            this.authorName = authorName;
        }

        public void setAuthorPortraits(String authorPortraits) {
            this.authorPortraits = authorPortraits;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCpCopyright(String cpCopyright) {
            this.cpCopyright = cpCopyright;
        }

        public void setCpCopyrightClick(String cpCopyrightClick) {
            this.cpCopyrightClick = cpCopyrightClick;
        }

        public void setImgSha256(String imgSha256) {
            this.imgSha256 = imgSha256;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setImg_id(String img_id) {
            this.img_id = img_id;
        }

        public void setShareLink(String shareLink) {
            this.shareLink = shareLink;
        }

        public void setSideslipShow(int sideslipShow) {
            this.sideslipShow = sideslipShow;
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

        public void setThumbUp(String thumbUp) {
            this.thumbUp = thumbUp;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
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

        /**
         * Prints only img_id, content and videoUrl, so ImageInfo's toString shows this nested
         * record in that short form.
         */
        @Override
        public String toString() {
            return "VideoV2ApiVO{" +
                    "img_id='" + img_id + '\'' +
                    ", content='" + content + '\'' +
                    ", videoUrl='" + videoUrl + '\'' +
                    '}';
        }
    }

}
