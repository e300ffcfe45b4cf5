/*
 * Models a dynamic wallpaper API reply as a code, a message and a Data payload. Data describes one
 * image with its id, type, click info, time bounds, and per-resolution download URLs and MD5
 * digests for a static and a dynamic variant. The four lookup methods scan the matching array for
 * the first entry whose resolution string equals the device's screen size string, and return its
 * URL or MD5, or "" when the array is null or nothing matches. Dynamic lookups first pass the
 * screen size through getTargetDynamicResolution, so on MTK devices the URL and MD5 are picked for
 * the same adjusted resolution.
 */
package com.vivo.base_library.beans;

import android.content.Context;

import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.MtkPlatformUtils;

/**
 * 动态壁纸接口返回数据
 */
public class DynamicWallpaperResponse implements IMagazineBean {

    /**
     * code and msg are copied as received; nothing here interprets code.
     */
    private int code;
    private Data data;
    private String msg;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public String getMsg() {
        return msg;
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

    @Override
    public String toString() {
        return "DynamicWallpaperResponse{"
                + "code=" + code
                + ", msg='" + msg + '\''
                + ", data=" + data
                + '}';
    }

    /**
     * Non-static inner class, so each Data instance is tied to an enclosing
     * DynamicWallpaperResponse; the same holds for ResourceMd5 and ResourceUrl.
     */
    public class Data implements IMagazineBean {

        private String imgId;
        private String imgScale;
        private String clickPosition;
        private ResourceUrl[] staticResolutionUrl;
        private ResourceUrl[] dynamicResolutionUrl;
        private ResourceMd5[] staticResolutionMd5;
        private ResourceMd5[] dynamicResolutionMd5;
        private int imgType;
        private String click;
        private String startTime;
        private String endTime;

        /**
         * MTK平台返回分辨率作适当调整
         */
        private String getTargetDynamicResolution(final Context context) {
            // Starts from CommonUtil2.getScreenSizeString, and only on MTK platforms rebuilds it
            // from getScreenSize, reading index 0 as width and index 1 as height. Other platforms,
            // and MTK screens 720 wide or less, get the unchanged string.
            String screenSize = CommonUtil2.getScreenSizeString(context);
            if (MtkPlatformUtils.isMtkPlatform()) {
                int[] screenSizes = CommonUtil2.getScreenSize(context);
                int width = screenSizes[0];
                // 宽度超过720时按比例缩放到720宽
                if (width > 720) {
                    // Keeps the aspect ratio at width 720 with float math and an int cast: a
                    // 1080x2400 screen gives 2400 / 1080 * 720 = 1600, so the key becomes
                    // "720x1600".
                    screenSize = "720x" + (int) ((float) screenSizes[1] / width * 720.0F);
                    LogUtils2.info("DynamicSyncHelper", "Adjust dynamic resolution: screenSize = " + screenSize);
                }
            }
            return screenSize;
        }

        public String getClick() {
            return click;
        }

        public String getClickPosition() {
            return clickPosition;
        }

        public ResourceMd5[] getDynamicResolutionMd5() {
            return dynamicResolutionMd5;
        }

        public ResourceUrl[] getDynamicResolutionUrl() {
            return dynamicResolutionUrl;
        }

        public String getDynamicWallpaperMd5(final Context context) {
            // Returns the MD5 of the first dynamic entry whose resolution equals the adjusted
            // size, so it pairs with getDynamicWallpaperUrl; returns "" when the array is null or
            // no entry matches.
            if (dynamicResolutionMd5 == null) {
                return "";
            }
            for (ResourceMd5 resourceMd5 : dynamicResolutionMd5) {
                if (getTargetDynamicResolution(context).equals(resourceMd5.getResolution())) {
                    return resourceMd5.getMd5();
                }
            }
            return "";
        }

        public String getDynamicWallpaperUrl(Context context) {
            // Same scan as getDynamicWallpaperMd5 over dynamicResolutionUrl; because both use
            // getTargetDynamicResolution, for the same context the URL and MD5 are looked up under
            // the same resolution key.
            if (dynamicResolutionUrl == null) {
                return "";
            }
            for (ResourceUrl resourceUrl : dynamicResolutionUrl) {
                if (getTargetDynamicResolution(context).equals(resourceUrl.getResolution())) {
                    return resourceUrl.getUrl();
                }
            }
            return "";
        }

        public String getEndTime() {
            return endTime;
        }

        public String getImgId() {
            return imgId;
        }

        public String getImgScale() {
            return imgScale;
        }

        public int getImgType() {
            return imgType;
        }

        public String getStartTime() {
            return startTime;
        }

        public ResourceMd5[] getStaticResolutionMd5() {
            return staticResolutionMd5;
        }

        public ResourceUrl[] getStaticResolutionUrl() {
            return staticResolutionUrl;
        }

        public String getStaticWallpaperMd5(Context context) {
            // Static lookups compare against the raw screen size string with no MTK adjustment, so
            // on an MTK device wider than 720 the static and dynamic variants are matched at
            // different resolutions.
            if (staticResolutionMd5 == null) {
                return "";
            }
            String screenSize = CommonUtil2.getScreenSizeString(context);
            for (ResourceMd5 resourceMd5 : staticResolutionMd5) {
                if (screenSize.equals(resourceMd5.getResolution())) {
                    return resourceMd5.getMd5();
                }
            }
            return "";
        }

        public String getStaticWallpaperUrl(Context context) {
            // Scans staticResolutionUrl in array order and returns the URL of the first entry
            // matching the raw screen size; duplicates later in the array are never reached.
            if (staticResolutionUrl == null) {
                return "";
            }
            String screenSize = CommonUtil2.getScreenSizeString(context);
            for (ResourceUrl resourceUrl : staticResolutionUrl) {
                if (screenSize.equals(resourceUrl.getResolution())) {
                    return resourceUrl.getUrl();
                }
            }
            return "";
        }

        public void setClick(String click) {
            this.click = click;
        }

        public void setClickPosition(String clickPosition) {
            this.clickPosition = clickPosition;
        }

        public void setDynamicResolutionMd5(ResourceMd5[] dynamicResolutionMd5) {
            this.dynamicResolutionMd5 = dynamicResolutionMd5;
        }

        public void setDynamicResolutionUrl(ResourceUrl[] dynamicResolutionUrl) {
            this.dynamicResolutionUrl = dynamicResolutionUrl;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setImgId(String imgId) {
            this.imgId = imgId;
        }

        public void setImgScale(String imgScale) {
            this.imgScale = imgScale;
        }

        public void setImgType(int imgType) {
            this.imgType = imgType;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setStaticResolutionMd5(ResourceMd5[] staticResolutionMd5) {
            this.staticResolutionMd5 = staticResolutionMd5;
        }

        public void setStaticResolutionUrl(ResourceUrl[] staticResolutionUrl) {
            this.staticResolutionUrl = staticResolutionUrl;
        }

        @Override
        public String toString() {
            // Arrays are concatenated directly, so their default Object text appears rather than
            // their entries; each element's toString shows the contents.
            return "Data{"
                    + "imgId='" + imgId + '\''
                    + ", imgScale='" + imgScale + '\''
                    + ", clickPosition='" + clickPosition + '\''
                    + ", staticResolutionUrl=" + staticResolutionUrl
                    + ", dynamicResolutionUrl=" + dynamicResolutionUrl
                    + ", staticResolutionMd5=" + staticResolutionMd5
                    + ", dynamicResolutionMd5=" + dynamicResolutionMd5
                    + ", imgType=" + imgType
                    + ", click='" + click + '\''
                    + ", startTime='" + startTime + '\''
                    + ", endTime='" + endTime + '\''
                    + '}';
        }
    }

    /**
     * One resolution-to-digest pair; its resolution must equal the screen size string, or the
     * adjusted MTK string for dynamic entries, character for character to be selected.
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
            return "ResourceMd5{"
                    + "resolution='" + resolution + '\''
                    + ", md5='" + md5 + '\''
                    + '}';
        }
    }

    /**
     * Resolution-to-URL pair matched the same way as ResourceMd5; a URL and its MD5 are linked
     * only by sharing the same resolution string, not by position in their arrays.
     */
    public class ResourceUrl implements IMagazineBean {

        private String resolution;
        private String url;

        public String getResolution() {
            return resolution;
        }

        public String getUrl() {
            return url;
        }

        public void setResolution(String resolution) {
            this.resolution = resolution;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "ResourceUrl{"
                    + "resolution='" + resolution + '\''
                    + ", url='" + url + '\''
                    + '}';
        }
    }
}
