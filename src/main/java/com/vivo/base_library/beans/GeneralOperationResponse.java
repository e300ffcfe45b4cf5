/*
 * Models one server response for a general operation activity: a code, a message and a type wrap a
 * Data record describing the activity, and Data carries an array of ImageData entries. ImageData
 * chooses the download URL and md5 for the current device by comparing per-resolution entries with
 * a screen size string, and chooses a video URL by matching the screen aspect ratio, with 16:9 as
 * the fallback. Each of these lookups reads the application context through AppContextHolder on
 * every call and logs its result under TAG. Data, ResourceMd5, ResourceUrl and ImageData are inner
 * classes, not static ones, so creating one directly needs an enclosing GeneralOperationResponse
 * instance.
 */
package com.vivo.base_library.beans;

import android.text.TextUtils;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;

import java.util.Arrays;
import java.util.List;

/**
 * Plain holder; toString prints data through Data.toString, so the nested image list is written
 * out as well.
 */
public class GeneralOperationResponse implements IMagazineBean {

    private int code;
    private String msg;
    private Data data;
    private int type;
    /**
     * Shared log tag; the URL, md5 and video lookups in ImageData write their debug and warn lines
     * under it.
     */
    public static final String TAG = "GOSyncHelper";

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
        return "GeneralOperationResponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", type=" + type +
                '}';
    }

    /**
     * Describes one activity; getHotTagId chooses between two tag fields, and toString expands
     * imgList one element at a time.
     */
    public class Data implements IMagazineBean {
        private String activityImgGroupId; //活动标识
        private String imgScale; //画面比例，如1:1,不足的自行补白,以中心为基准 ,imgType=0才有
        private int imgType; //1:壁纸，应用背景 0：图片库
        private String startTime; //开始生效的时间
        private String endTime; //活动截止时间
        private String name; //活动名称
        private ImageData[] imgList; //活动图片路径
        private int hotTagId; //单壁纸信息条目 设计的 hottagid ,目前默认传63,为年度精选的hottagid
        private int shareType; //在桌面主推的样式下，是否支持分享,0：不支持 1：支持（imgType==2）
        private String typeId; //如乾隆等的类型标识
        private String iconUrl; //如乾隆等的类型图标
        private String iconName; //如乾隆等的类型名称
        private String linkType; //跳转类型1:软件商店；2：H5链接；0：无动作
        /**
         * Boxed so that a missing value stays null, which makes getHotTagId fall back to hotTagId.
         */
        private Integer newHotTagId; //新增hottagid查询条件
        private int shieldType; //是否屏蔽 默认否

        public String getActivityImgGroupId() {
            return activityImgGroupId;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getHotTagId() {
            // A non-null newHotTagId takes priority. For example, hotTagId 63 with newHotTagId 12
            // returns 12, and hotTagId 63 with newHotTagId null returns 63.
            return (newHotTagId != null) ? newHotTagId : hotTagId;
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

        public Integer getNewHotTagId() {
            return newHotTagId;
        }

        public int getShareType() {
            return shareType;
        }

        public int getShieldType() {
            return shieldType;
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
            // Sets only the fallback value; getHotTagId ignores it while newHotTagId is non-null.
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

        public void setNewHotTagId(Integer newHotTagId) {
            this.newHotTagId = newHotTagId;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setShieldType(int shieldType) {
            this.shieldType = shieldType;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            // A null imgList prints as an empty list; each element is followed by "; ", so two
            // images print as "A; B; ".
            if (imgList != null) {
                for (ImageData data : imgList) {
                    builder.append(data.toString());
                    builder.append("; ");
                }

            }
            // Prints the raw hotTagId field, not the resolved getHotTagId value, and leaves out
            // the type, icon, link, shield and newHotTagId fields.
            return "Data{" +
                    "activityImgGroupId='" + activityImgGroupId + '\'' +
                    ", imgScale='" + imgScale + '\'' +
                    ", imgType=" + imgType +
                    ", startTime='" + startTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", name='" + name + '\'' +
                    ", imgList=" + builder.toString() +
                    ", hotTagId=" + hotTagId +
                    ", shareType=" + shareType +
                    '}';
        }
    }

    /**
     * 这个类表示将同一个图片id的图片在不同分辨率下
     * 的md5一处储存，放一个resolutionMd5[数组]中
     */
    public class ResourceMd5 implements IMagazineBean {
        /**
         * Compared by exact string with the screen size string in ImageData.getResolutionMd5.
         */
        private String resolution; //分辨率（如720_1280）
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
     * 这个类表示将同一个图片id的图片在不同分辨率下
     * 的url一处储存，放一个resolutionUrl[数组]中
     */
    public class ResourceUrl implements IMagazineBean {
        /**
         * Compared by exact string with the screen size string in ImageData.getResolutionUrl.
         */
        private String resolution; //分辨率（如720_1280）
        private String url; //采用按分辨率存储url的方式来达到兼容挂载路径的问题。也可以用一个分辨率
        /**
         * Compared with the screen ratio string in ImageData.getUrlList; an entry whose scale is
         * "16:9" serves as the fallback.
         */
        private String scale; //视频比例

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
     * One image or video item of an activity. Besides plain fields, it chooses the device-specific
     * download URL and md5 and the ratio-matched video URL.
     */
    public class ImageData implements IMagazineBean {
        private String imgLibraryId; //图片id
        private int imgType; //图片类型，比如4k图
        private List<AnalyzeCateListBean> analyzeCateList;
        private String rank; //推荐星级
        private String title; //通知图片的标题
        private String content; //正文
        private String passTime; //通过审核的时间
        private String click; //点击数量(点击图)
        private String staticClick; //（静态图）点击量
        private String thumbUp; //点赞数量(点赞图)
        private String cpServiceName; //cp服务名称
        private String maxResolutionUrl; //最大分辨率原始串
        private String maxResolutionMd5; //最大分辨率md5
        private int position; //显示位置 在显示活动时最好从1开始
        private ResourceUrl[] resolutionUrl; //各个分辨率下的url
        private ResourceMd5[] resolutionMd5; //各个分辨率下的md5
        private int dataType; //0:图片 1:视频
        private String videoUrl; //dataType==1时,返回视频播放路径. 视频路径需由 域名+单个视频路径组成。
        private String headPortrait; //创作者头像地址
        private String cpServiceId; //创作者id
        private ResourceUrl[] urlList;
        private int slipShowPosition;
        private int sideslipShowNew;
        /**
         * A value of 1 makes getResolutionUrl and getResolutionMd5 take the first array entry
         * without looking for a screen size match.
         */
        private int standardType; //标准动态壁纸
        private String collectionName; //组名
        /**
         * Boxed so that an unset id stays null; getCollectionId reports that case as -1.
         */
        private Integer collectionId; //组 ID
        private int collectionImgNum; //组内图片数
        private String collectionCoverUrl; //组背景图 URL
        private String collectionContent; //组描述
        private int cpId; //cp ID
        private String imgGroupId; //分组图片存在一个id，把他和imgLibraryId绑定
        private int sideslipShow; // cps图片来源标识，1:图片行和侧滑都显示(0:每日推荐专用,gp的这个值为空);已上传但未审核的还未确定用途
                                  // -2:屏蔽在侧滑； -1：不需要推荐
        private String imgSingleId;

        public List<AnalyzeCateListBean> getAnalyzeCateList() {
            return analyzeCateList;
        }

        public String getClick() {
            return click;
        }

        public String getCollectionContent() {
            return collectionContent;
        }

        public String getCollectionCoverUrl() {
            return collectionCoverUrl;
        }

        public Integer getCollectionId() {
            // Maps null to -1, so an unset id and a real -1 look the same. For example, an unset
            // id gives -1 and a stored 7 gives 7.
            return (collectionId == null) ? -1 : collectionId.intValue();
        }

        public int getCollectionImgNum() {
            return collectionImgNum;
        }

        public String getCollectionName() {
            return collectionName;
        }

        public String getContent() {
            return content;
        }

        public int getCpId() {
            return cpId;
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

        public String getImgGroupId() {
            return imgGroupId;
        }

        public String getImgLibraryId() {
            return imgLibraryId;
        }

        public String getImgSingleId() {
            return imgSingleId;
        }

        public int getImgType() {
            return imgType;
        }

        public String getMaxResolutionMd5() {
            return maxResolutionMd5;
        }

        public String getMaxResolutionUrl() {
            return maxResolutionUrl;
        }

        public String getPassTime() {
            return passTime;
        }

        public int getPosition() {
            return position;
        }

        public String getRank() {
            return rank;
        }

        /**
         * 获得数组中对应分辨率的本图片的md5值 （ 不使用list来存储resolution-md5的关系是因为想得到perf等特定分辨率时不好处理）
         *
         * @return PERF 要下载的图片的md5
         */
        public String getResolutionMd5() {
            // Recomputed from the application context on every call, so a change in the reported
            // size is picked up on the next call.
            String screenSize = CommonUtil2.getAdjustedSizeString(AppContextHolder.getApplication());
            String defResourceMd5 = "";
            // Fallback order: the empty string, then maxResolutionMd5 when it is non-empty, then
            // the first array entry, then an exact resolution match.
            if (!TextUtils.isEmpty(maxResolutionMd5)) {
                defResourceMd5 = maxResolutionMd5;
            }

            if (null != resolutionMd5 && resolutionMd5.length > 0) {
                // Any non-empty array replaces maxResolutionMd5 with its first entry, even if that
                // entry's md5 is null or empty.
                defResourceMd5 = resolutionMd5[0].getMd5();
                // For example, entries 720_1280→a and 1080_2340→b on a 1080_2340 screen give b.
                // With standardType 1, or on a 1440_3200 screen, the result stays a. With no array
                // the result is maxResolutionMd5, or "" if that is empty.
                if (standardType != 1) {
                    //非标准化
                    for (ResourceMd5 md5 : resolutionMd5) {
                        if (screenSize.equals(md5.getResolution())) {
                            defResourceMd5 = md5.getMd5();
                            // The first matching entry wins; later entries with the same
                            // resolution are ignored.
                            break;
                        }
                    }
                }
            }
            // Logged at debug level, unlike the warn-level log in getResolutionUrl.
            LogUtils2.debug(TAG, "resolutionMd5: " + defResourceMd5);
            return defResourceMd5;
        }

        /**
         * 获得数组中对应分辨率的本图片的URL （ 不使用list来存储resolution-url的关系是因为想得到perf等特定分辨率时不好处理）
         *
         * @return PERF 要下载的图片的URL
         */
        public String getResolutionUrl() {
            // Applies the same selection as getResolutionMd5 to resolutionUrl and
            // maxResolutionUrl. The two methods choose independently, so the chosen URL and md5
            // belong together only when both arrays list the same resolutions in the same order.
            String screenSize = CommonUtil2.getAdjustedSizeString(AppContextHolder.getApplication());
            String defResourceUrl = "";
            if (!TextUtils.isEmpty(maxResolutionUrl)) {
                defResourceUrl = maxResolutionUrl;
            }

            if (null != resolutionUrl && resolutionUrl.length > 0) {
                // As in the md5 lookup, a non-empty array overrides maxResolutionUrl with its
                // first entry.
                defResourceUrl = resolutionUrl[0].getUrl();
                if (standardType != 1) {
                    //非标准化
                    for (ResourceUrl url : resolutionUrl) {
                        if (screenSize.equals(url.getResolution())) {
                            defResourceUrl = url.getUrl();
                            break;
                        }
                    }
                }
            }
            // Logged at warn level with the whole array; Arrays.toString calls each
            // ResourceUrl.toString, so every resolution, URL and scale is written out.
            LogUtils2.warn(TAG, "getResolutionUrl: ,screenSize:" + screenSize
                    + ",defResourceUrl:" + defResourceUrl
                    + ",resolutionUrl:" + Arrays.toString(resolutionUrl));
            return defResourceUrl;
        }

        public int getSideslipShow() {
            return sideslipShow;
        }

        public int getSideslipShowNew() {
            return sideslipShowNew;
        }

        public int getSlipShowPosition() {
            return slipShowPosition;
        }

        public int getStandardType() {
            return standardType;
        }

        public String getStaticClick() {
            return staticClick;
        }

        public String getThumbUp() {
            return thumbUp;
        }

        public String getTitle() {
            return title;
        }

        public String getUrlList() {
            // A missing or empty list returns "", but a list with no usable match returns null, so
            // callers must handle both.
            if (urlList == null || urlList.length == 0) {
                return "";
            }
            String ratioStr = CommonUtil2.getScreenRatio(AppContextHolder.getApplication());
            String _16_9_url = null;
            // An exact ratio match returns at once; otherwise the last "16:9" entry seen is kept.
            // For example, scales 16:9→u1 and 20:9→u2 give u2 on a 20:9 screen and u1 on a 19.5:9
            // screen, and a lone 4:3 entry gives null.
            for (ResourceUrl resourceUrl : urlList) {
                // TextUtils.equals treats two nulls as equal, so an entry with no scale matches
                // when the ratio string is null.
                if (TextUtils.equals(resourceUrl.getScale(), ratioStr)) {
                    return resourceUrl.getUrl();
                }

                if (TextUtils.equals(resourceUrl.getScale(), "16:9")) {
                    _16_9_url = resourceUrl.getUrl();
                }
            }

            LogUtils2.debug(TAG, "urlList: " + _16_9_url);
            return _16_9_url;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setAnalyzeCateList(List<AnalyzeCateListBean> analyzeCateList) {
            this.analyzeCateList = analyzeCateList;
        }

        public void setClick(String click) {
            this.click = click;
        }

        public void setCollectionContent(String collectionContent) {
            this.collectionContent = collectionContent;
        }

        public void setCollectionCoverUrl(String collectionCoverUrl) {
            this.collectionCoverUrl = collectionCoverUrl;
        }

        /**
         * Takes a primitive that is boxed when stored, so once an id is set this setter cannot put
         * it back to null.
         */
        public void setCollectionId(int collectionId) {
            this.collectionId = collectionId;
        }

        public void setCollectionImgNum(int collectionImgNum) {
            this.collectionImgNum = collectionImgNum;
        }

        public void setCollectionName(String collectionName) {
            this.collectionName = collectionName;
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

        public void setHeadPortrait(String headPortrait) {
            this.headPortrait = headPortrait;
        }

        public void setImgGroupId(String imgGroupId) {
            this.imgGroupId = imgGroupId;
        }

        public void setImgLibraryId(String imgLibraryId) {
            this.imgLibraryId = imgLibraryId;
        }

        public void setImgSingleId(String imgSingleId) {
            this.imgSingleId = imgSingleId;
        }

        public void setImgType(int imgType) {
            this.imgType = imgType;
        }

        public void setMaxResolutionMd5(String maxResolutionMd5) {
            this.maxResolutionMd5 = maxResolutionMd5;
        }

        public void setMaxResolutionUrl(String maxResolutionUrl) {
            this.maxResolutionUrl = maxResolutionUrl;
        }

        public void setPassTime(String passTime) {
            this.passTime = passTime;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public void setSideslipShow(int sideslipShow) {
            this.sideslipShow = sideslipShow;
        }

        public void setSideslipShowNew(int sideslipShowNew) {
            this.sideslipShowNew = sideslipShowNew;
        }

        public void setSlipShowPosition(int slipShowPosition) {
            this.slipShowPosition = slipShowPosition;
        }

        public void setStandardType(int standardType) {
            this.standardType = standardType;
        }

        public void setStaticClick(String staticClick) {
            this.staticClick = staticClick;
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
            // The two arrays are joined into the string directly, so they print as type and hash
            // code rather than as their entries, unlike the log in getResolutionUrl.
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
                    ", slipShowPosition=" + slipShowPosition +
                    ", sideslipShowNew=" + sideslipShowNew +
                    '}';
        }
    }
}
