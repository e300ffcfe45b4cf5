/*
 * Carries a server response for one general operation slot: a result code, message, type and a
 * Data payload that holds slot metadata and an array of ImageData entries. Each ImageData keeps
 * several candidate images, and its getResolutionUrl, getResolutionMd5 and getUrlList pick the one
 * that fits the current screen. They match on the screen resolution or aspect scale and fall back
 * to a 1080x1920 or 16:9 entry. The nested classes are inner (non-static) classes, so building one
 * in code needs an enclosing GeneralOperationResponse instance.
 */
package com.vivo.magazine.service_module.operation.general;

import android.text.TextUtils;

import com.vivo.base_library.beans.IMagazineBean;

import utils.ScreenUtil;
import u9.Logger;

import com.vivo.base_library.AppContextHolder;

/**
 * @Description 通用运营位数据实体类
 */
public class GeneralOperationResponse implements IMagazineBean {
    /**
     * Log tag for the debug lines written by the ImageData getters, which read it from the
     * enclosing class.
     */
    public static final String TAG = "GOSyncHelper";
    private int code;
    private String msg;
    /**
     * Stays null until setData is called, and getData then returns null, so callers must check it
     * before reading the payload.
     */
    private Data data;
    private int type;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getType() {
        return type;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // The payload is printed through Data.toString, or as "null" when no Data has been set.
        return "GeneralOperationResponse{" + "code=" + code + ", msg=\'" + msg + '\'' + ", data=" + data + ", type="  + type  + '}';
    }
    /**
     * Metadata for one slot plus its images; no selection happens here, because each ImageData
     * chooses its own per-screen URL and MD5.
     */
    public class Data implements IMagazineBean {
        private String activityImgGroupId;
        private String imgScale;
        private int imgType;
        private String startTime;
        private String endTime;
        private String name;
        /**
         * Left as given, with no filtering or ordering; position inside each ImageData is a
         * separate field and is not derived from the array index.
         */
        private ImageData[] imgList;
        private int hotTagId;
        private int shareType;
        private String linkType;
        private String typeId;
        private String iconUrl;
        //item的名称
        private String iconName;

        public String getActivityImgGroupId() {
            return activityImgGroupId;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getHotTagId() {
            return hotTagId;
        }

        public String getIconName() {
            return iconName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public ImageData[] getImgList() {
            return imgList;
        }

        public String getImgScale() {
            return imgScale;
        }

        public int getImgType() {
            return imgType;
        }

        public String getLinkType() {
            return linkType;
        }

        public String getName() {
            return name;
        }

        public int getShareType() {
            return shareType;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getTypeId() {
            return typeId;
        }

        public void setActivityImgGroupId(String activityImgGroupId) {
            this.activityImgGroupId = activityImgGroupId;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setHotTagId(int hotTagId) {
            this.hotTagId = hotTagId;
        }

        public void setIconName(String iconName) {
            this.iconName = iconName;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setImgList(ImageData[] imgList) {
            this.imgList = imgList;
        }

        public void setImgScale(String imgScale) {
            this.imgScale = imgScale;
        }

        public void setImgType(int imgType) {
            this.imgType = imgType;
        }

        public void setLinkType(String linkType) {
            this.linkType = linkType;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        @Override
        public String toString() {
            // typeId, linkType, iconUrl and iconName are not printed, and imgList is a Java array,
            // so it prints as its type-and-hash identity rather than its elements.
            return "Data{" +
                    "activityImgGroupId='" + activityImgGroupId + '\'' +
                    ", imgScale='" + imgScale + '\'' +
                    ", imgType=" + imgType +
                    ", startTime='" + startTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", name='" + name + '\'' +
                    ", imgList=" + imgList +
                    ", hotTagId=" + hotTagId +
                    ", shareType=" + shareType +
                    '}';
        }
    }
    /**
     * One candidate image: getResolutionUrl matches entries on resolution and getUrlList matches
     * them on scale, and both return url from the matching entry.
     */
    public class ResourceUrl implements IMagazineBean {
        private String resolution;
        private String url;
        private String scale;


        public String getResolution() {
            return resolution;
        }

        public String getScale() {
            return scale;
        }

        public String getUrl() {
            return url;
        }

        public void setResolution(String resolution) {
            this.resolution = resolution;
        }

        public void setScale(String scale) {
            this.scale = scale;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "ResourceUrl{" +
                    "resolution='" + resolution + '\'' +
                    ", url='" + url + '\'' +
                    ", scale='" + scale + '\'' +
                    '}';
        }
    }
    /**
     * Pairs a resolution string with a file MD5; getResolutionMd5 matches it with the same rule
     * getResolutionUrl uses, so for a given screen both pick entries with equal resolution strings
     * when both arrays list them.
     */
    public class ResourceMd5 implements IMagazineBean {
        private String resolution;
        private String md5;

        public String getMd5() {
            return md5;
        }

        public String getResolution() {
            return resolution;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setResolution(String resolution) {
            this.resolution = resolution;
        }

        @Override
        public String toString() {
            return "ResourceMd5{" +
                    "resolution='" + resolution + '\'' +
                    ", md5='" + md5 + '\'' +
                    '}';
        }
    }

    /**
     * One image in the slot with its display text, provider fields and three candidate lists; the
     * getters for those lists resolve a single value for this device rather than returning the
     * arrays.
     */
    public class ImageData implements IMagazineBean {
        private String imgLibraryId;
        private String title;
        private String content;
        private String click;
        private String cpServiceName;
        //图片序号
        private int position;
        // 像素url数组
        private ResourceUrl[] resolutionUrl;
        // 图片url
        private ResourceUrl[] urlList;
        // 像素对应的文件md5数组
        private ResourceMd5[] resolutionMd5;
        private int dataType;
        private String videoUrl;
        private String headPortrait;
        private String cpServiceId;
        private String thumbUp;
        private int  sideslipShow;



        public String getClick() {
            return click;
        }

        public String getContent() {
            return content;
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

        public String getHeadPortrait() {
            return headPortrait;
        }

        public String getImgLibraryId() {
            return imgLibraryId;
        }

        public int getPosition() {
            return position;
        }

        /**
         * Returns the MD5 of the entry whose resolution equals this screen's resolution, otherwise
         * the last 1080x1920 entry, otherwise null. For example, on a 720x1280 screen with entries
         * [1080x1920:A, 1440x2560:B] the loop keeps A as fallback, finds no exact match and
         * returns A.
         */
        public String getResolutionMd5() {
            // A missing or empty array yields "" but an array with no usable entry yields null, so
            // callers have to handle both.
            if (resolutionMd5 == null || resolutionMd5.length == 0) {
                return "";
            }
            // The screen resolution is queried again on every call; nothing is cached, so the
            // result follows the current screen each time.
            String screenResolution = ScreenUtil.getScreenResolution(AppContextHolder.getApplication());
            String temp = null;
            for (ResourceMd5 url : resolutionMd5) {
                // An exact match returns at once, even when a 1080x1920 entry was already stored
                // as fallback earlier in the loop.
                if (screenResolution.equals(url.getResolution())) {
                    return url.md5;
                } else if ("1080x1920".equals(url.getResolution())) {
                    // If several entries say 1080x1920, each one overwrites temp, so the last of
                    // them is the one used.
                    temp = url.md5; //先用1080的md5
                }
            }
            Logger.debug(TAG, "resolutionMd5: " + temp);
            // Reached only when no entry matched the screen exactly; temp is null if no 1080x1920
            // entry was seen.
            return temp;
        }

        /**
         * Same selection as getResolutionMd5 but returns the URL: with screen 1440x2560 and
         * entries [1080x1920:u1, 1440x2560:u2] it returns u2 on the second pass, and with screen
         * 720x1280 it returns u1.
         */
        public String getResolutionUrl() {
            if (resolutionUrl == null || resolutionUrl.length == 0) {
                // An empty string, not null, for a missing or empty array, which differs from the
                // null returned when nothing matches.
                return "";
            }
            String screenResolution = ScreenUtil.getScreenResolution(AppContextHolder.getApplication());
            String temp = null;
            for (ResourceUrl url : resolutionUrl) {
                if (screenResolution.equals(url.getResolution())) {
                    return url.getUrl();
                } else  if ("1080x1920".equals(url.getResolution())) {
                    temp = url.getUrl(); //先用1080的url
                }
            }
            Logger.debug(TAG, "resolutionUrl：" + temp);
            return temp;
        }

        public int getSideslipShow() {
            return sideslipShow;
        }

        public String getThumbUp() {
            return thumbUp;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Picks an image by aspect scale rather than pixel size: an entry whose scale equals the
         * screen scale wins at once, otherwise the last 16:9 entry is used, otherwise null. With
         * screen scale "20:9" and entries [16:9:a, 20:9:b] the loop stores a, then returns b.
         */
        public String getUrlList() {
            if (urlList == null || urlList.length == 0) {
                return "";
            }
            String scale = ScreenUtil.getScreenScale(AppContextHolder.getApplication());
            String temp = null;
            for (ResourceUrl url : urlList) {
                // TextUtils.equals counts two nulls as equal, so an entry with no scale matches
                // when the screen scale is also null.
                if (TextUtils.equals(url.getScale(), scale)) {
                    return url.getUrl();
                } else  if (TextUtils.equals(url.getScale(), "16:9")) {
                    temp = url.getUrl(); //先用正常比例的url
                }
            }
            Logger.debug(TAG, "urlList: " + temp);
            return temp;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setClick(String click) {
            this.click = click;
        }

        public void setContent(String content) {
            this.content = content;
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

        public void setHeadPortrait(String headPortrait) {
            this.headPortrait = headPortrait;
        }

        public void setImgLibraryId(String imgLibraryId) {
            this.imgLibraryId = imgLibraryId;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setSideslipShow(int sideslipShow) {
            this.sideslipShow = sideslipShow;
        }

        public void setThumbUp(String thumbUp) {
            this.thumbUp = thumbUp;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        @Override
        public String toString() {
            // resolutionUrl and resolutionMd5 print as array identities, not contents, and
            // urlList, thumbUp and sideslipShow are left out.
            return "ImageData{" +
                    "imgLibraryId='" + imgLibraryId + '\'' +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", click='" + click + '\'' +
                    ", cpServiceName='" + cpServiceName + '\'' +
                    ", position=" + position +
                    ", resolutionUrl=" + resolutionUrl +
                    ", resolutionMd5=" + resolutionMd5 +
                    ", dataType=" + dataType +
                    ", videoUrl=" + videoUrl +
                    ", headPortrait=" + headPortrait +
                    ", cpServiceId=" + cpServiceId +
                    '}';
        }
    }
}
