/*
 * Holds a status value, a message and one top-level ImageInfo record. Each ImageInfo can carry a
 * list of child ImageInfo records, so the data forms a tree, and getImageList returns the first
 * level of that tree. ImageInfo keeps per-screen-size image URLs, file sizes and MD5 strings in
 * three maps keyed by the same screen-size string. The get...ByScreenSize and
 * contain...WithTargetScale methods look up those maps and treat a null map as a missing entry.
 * Most other members are plain accessors, and several of them have names that differ from the
 * field they read.
 */
package com.vivo.base_library.okhttp;

import com.vivo.base_library.beans.AnalyzeCateListBean;
import com.vivo.base_library.utils.LogUtils2;

import java.util.List;
import java.util.Map;

public class WallpaperInfosReturnByServerV2 {
    /**
     * Log tag used by the warning in getFileSizeByScreenSize.
     */
    private static final String TAG = "WallpaperInfosReturnByServerV2";
    private int stat;
    private String msg;
    /**
     * getImageList reads imgList from this record, so a null here yields a null list rather than
     * an exception.
     */
    private ImageInfo magzineImgV2ApiVO;
    /**
     * One image entry; its imgList field lets an entry hold nested entries of the same type.
     */
    public static class ImageInfo {

        private String img_id;
        private String cfrom;
        private String title;
        private String content;
        private String url_img;
        private String start_time;
        private String end_time;
        private String type_id;
        private String type_name;
        private String thumb_pic;
        private String zan_num;
        private String url_click;
        /**
         * size, filesize and md5 share one key space, so a single screen-size string fetches the
         * URL, byte count and checksum of one variant; any of the three maps may be null.
         */
        private Map<String, String> size;
        /**
         * Byte counts are stored as strings; getFileSizeByScreenSize parses them to long.
         */
        private Map<String, String> filesize;
        private Map<String, String> md5;
        private String imgMd5;
        private int orderIndex;
        private String imgScale;
        private String imgVersion;
        private int sideslipShow;
        private int imgLibraryId;
        private int imgType;
        private int position;
        private String thumbUp;
        private String linkType;
        private int imgDescriptSecondType;
        private int cpId;
        private String callback;
        private int shareType;
        /**
         * Child entries, read through getChildrens and, for the top record, through the outer
         * class's getImageList.
         */
        private List<ImageInfo> imgList;
        private String staticClick;
        private String passTime;
        private int dataType;
        private String videoUrl;
        private int hotTagId;
        private int festival;
        private String cpServiceName;
        private String headPortrait;
        private List<WallpaperTag> tagList;
        private String cpServiceId;
        private List<AnalyzeCateListBean> analyzeCateList;
        private String rank;


        /**
         * Every field starts at null or 0, so the screen-size lookups take their null-map branches
         * until the maps are filled.
         */
        public ImageInfo() {
        }

        public List<AnalyzeCateListBean> getAnalyzeCateList() {
            return analyzeCateList;
        }

        public void setAnalyzeCateList(List<AnalyzeCateListBean> analyzeCateList) {
            this.analyzeCateList = analyzeCateList;
        }

        public List<WallpaperTag> getTagList() {
            return tagList;
        }

        public void setTagList(List<WallpaperTag> tagList) {
            this.tagList = tagList;
        }

        public String getCpServiceId() {
            return cpServiceId;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public void setCpServiceId(String cpServiceId) {
            this.cpServiceId = cpServiceId;
        }


        public String getCpServiceName() {
            return cpServiceName;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public int getFestival() {
            return festival;
        }

        public void setHeadPortrait(String headPortrait) {
            this.headPortrait = headPortrait;
        }

        public void setCpServiceName(String cpServiceName) {
            this.cpServiceName = cpServiceName;
        }

        public void setFestival(int festival) {
            this.festival = festival;
        }

        public int getHotTagId() {
            return hotTagId;
        }

        public void setHotTagId(int hotTagId) {
            this.hotTagId = hotTagId;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public int getDataType() {
            return dataType;
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPassTime() {
            return passTime;
        }

        public void setPassTime(String passTime) {
            this.passTime = passTime;
        }

        public String getStaticClick() {
            return staticClick;
        }

        public void setStaticClick(String staticClick) {
            this.staticClick = staticClick;
        }

        /**
         * Returns the imgList field itself, so callers share the same list object and may receive
         * null.
         */
        public List<ImageInfo> getChildrens() {
            return imgList;
        }

        public String getCallback() {
            return callback;
        }

        public void setCallback(String callback) {
            this.callback = callback;
        }

        public int getCpId() {
            return cpId;
        }

        public int getImgDescriptSecondType() {
            return imgDescriptSecondType;
        }

        public String getLinkType() {
            return linkType;
        }

        /**
         * Reads thumbUp, not zan_num.
         */
        public String getLikeNum() {
            return thumbUp;
        }

        /**
         * Returns the position field.
         */
        public int getChildPosition() {
            return position;
        }

        public String getImageId() {
            return img_id;
        }

        /**
         * Returns the cfrom field.
         */
        public String getCpName() {
            return cfrom;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImageUrl() {
            return url_img;
        }

        public String getStartTime() {
            return start_time;
        }

        public String getEndTime() {
            return end_time;
        }

        public String getTypeId() {
            return type_id;
        }

        public String getTypeName() {
            return type_name;
        }

        public String getThumbUrl() {
            return thumb_pic;
        }

        public String getClickUrl() {
            return url_click;
        }

        public String getImageScale() {
            return imgScale;
        }

        public String getImageMd5() {
            return imgMd5;
        }
        public int getImageLibraryId() {
            return imgLibraryId;
        }

        public int getImageType() {
            return imgType;
        }

        public String getImageVersion() {
            return imgVersion;
        }

        public int getSideslipShow() {
            return sideslipShow;
        }


        /**
         * Returns 0 in three cases: a null map, no entry for screen_size (Long.parseLong(null)
         * throws NumberFormatException), or a value that is not a decimal long. For example,
         * filesize {"1080x2340" -> "524288"} gives 524288 for that key and 0 for "720x1600".
         * Because 0 also means missing, use containFileSizeWithTargetScale to tell the two apart.
         */
        public long getFileSizeByScreenSize(String screen_size) {
            if(filesize == null){
                return 0l;
            }

            try {
               return Long.parseLong(filesize.get(screen_size));
            }catch (Exception ex){
                // Only a warning is logged; the exception is swallowed and 0 is returned instead.
                LogUtils2.warn(TAG," "+ex);
                return 0l;
            }
        }

        /**
         * Returns null both when the map is null and when the key is absent;
         * containImageUrlsWithTargetScale tells a missing key apart from a stored null value.
         */
        public String getImageUrlsByScreenSize(String screen_size) {
            if(size == null){
                return null;
            }
            return size.get(screen_size);
        }

        /**
         * Follows the same null rules as getImageUrlsByScreenSize, applied to the md5 map.
         */
        public String getMd5sByScreenSize(String screen_size) {
            if(md5 == null){
                return null;
            }
            return md5.get(screen_size);
        }

        /**
         * containsKey is true even when the stored value is null, so true does not promise a
         * non-null URL from getImageUrlsByScreenSize.
         */
        public boolean containImageUrlsWithTargetScale(String screen_size) {
            if(size == null){
                return false;
            }
            return size.containsKey(screen_size);
        }

        public boolean containFileSizeWithTargetScale(String screen_size) {
            if(filesize == null){
                return false;
            }
            return filesize.containsKey(screen_size);
        }

        public boolean containMd5WithTargetScale(String screen_size) {
            if(md5 == null){
                return false;
            }
            return md5.containsKey(screen_size);
        }

        public int getOrderIndex() {
            return orderIndex;
        }

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        /**
         * Lists most fields but not staticClick, passTime, analyzeCateList or rank, and prints
         * imgList, so nested children are rendered recursively through this same method.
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
                    ", end_time='" + end_time + '\'' +
                    ", type_id='" + type_id + '\'' +
                    ", type_name='" + type_name + '\'' +
                    ", thumb_pic='" + thumb_pic + '\'' +
                    ", zan_num='" + zan_num + '\'' +
                    ", url_click='" + url_click + '\'' +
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
                    ", tagList=" + tagList +
                    '}';
        }

        public void setImageType(int imgType) {
            this.imgType = imgType;
        }
    }

    public ImageInfo getMagzineImgV2ApiVO() {
        return magzineImgV2ApiVO;
    }


    public int getState() {
        return stat;
    }

    public String getMessage() {
        return msg;
    }

    /**
     * Returns null when magzineImgV2ApiVO is null, and otherwise whatever its imgList holds, which
     * may itself be null.
     */
    public List<ImageInfo> getImageList() {
        return magzineImgV2ApiVO != null ? magzineImgV2ApiVO.imgList : null;
    }

    @Override
    public String toString() {
        // Embeds the full ImageInfo text, including every nested child, so the output grows with
        // the size of the tree.
        return "WallpaperInfosReturnByServer{" +
                "stat=" + stat +
                ", msg='" + msg + '\'' +
                ", magzineImgV2ApiVO=" + magzineImgV2ApiVO +
                '}';
    }

    public void setMagzineImgV2ApiVO(ImageInfo magzineImgV2ApiVO) {
        this.magzineImgV2ApiVO = magzineImgV2ApiVO;
    }
}
