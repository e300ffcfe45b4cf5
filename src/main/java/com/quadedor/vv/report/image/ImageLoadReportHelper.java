/*
 * Keeps a process-wide map from image id to ImageLoadReportBean and reports load results for those
 * images. Callers register a bean with addImageLoadBaseInfo, then call reportImageLoadAsync. That
 * call runs reportImageLoadResult on a pool thread, which fills timing and status into the stored
 * bean and sends it as event "00302|203". Adding and reporting are skipped while MagazineConfig's
 * image-load switch is off, and failures are logged rather than thrown.
 */
package com.quadedor.vv.report.image;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtilsNew;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.report.ReportFacade;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @description 图片加载上报信息
 **/

public class ImageLoadReportHelper {

    /**
     * mImageBaseInfoMap
     */
    private Map baseInfoMap = new ConcurrentHashMap();
    /**
     * instance
     */
    private static volatile ImageLoadReportHelper instance;

    /**
     * getInstance
     *
     * @return ImageLoadReportHelper
     */
    public static ImageLoadReportHelper getInstance() {
        // Double-checked lazy creation. Because instance is volatile, another thread cannot see
        // the reference before construction has finished.
        if (instance == null) {
            synchronized (ImageLoadReportHelper.class) {
                if (instance == null) {
                    instance = new ImageLoadReportHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 增加Image BaseInfo
     *
     * @param id       ID
     * @param baseInfo ImageLoadReportBean
     */
    public final void addImageLoadBaseInfo(String id, ImageLoadReportBean baseInfo) {
        try {
            if (!MagazineConfig.getInstance().isUseImageLoad()) {
                VideoLog.info("ImageLoadReportHelper", "addImageLoadBaseInfo return for config is close");
                return;
            }
            if (baseInfoMap == null) {
                VideoLog.info("ImageLoadReportHelper",
                        "addImageLoadBaseInfo return for mImageBaseInfoMap is null");
                return;
            }
            // The first bean for an id is kept and later ones are ignored, so replacing a bean
            // needs a remove first. ConcurrentHashMap rejects a null id or bean with
            // NullPointerException, which lands in the catch and stores nothing.
            if (!baseInfoMap.containsKey(id)) {
                baseInfoMap.put(id, baseInfo);
            }
        } catch (Throwable e) {
            VideoLog.printStackTrace(e);
        }
    }

    /**
     * 移除key中包含id的信息
     *
     * @param id id
     */
    public final void removeImageLoadBaseInfo(String id) {
        try {
            if (!StringUtils2.isEmpty(id) && baseInfoMap != null) {
                // ConcurrentHashMap iterators allow removal while other threads add entries,
                // without ConcurrentModificationException.
                Iterator imageIterator = baseInfoMap.entrySet().iterator();
                while (imageIterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) imageIterator.next();
                    if (entry != null) {
                        String key = (String) entry.getKey();
                        // Substring match: removing "12" also drops "123" and "a12".
                        if (key.contains(id)) {
                            imageIterator.remove();
                        }
                    }
                }
            }
        } catch (Throwable e) {
            VideoLog.printStackTrace(e);
        }
    }

    private void reportImageLoadResult(String id, long endTime, long beginTime, Exception e,
                                       boolean isCacheHit) {
        try {
            if (!MagazineConfig.getInstance().isUseImageLoad()) {
                VideoLog.info("ImageLoadReportHelper", "reportCoverLoad return for config is close");
                return;
            }
            ImageLoadReportBean info = getImageLoadBaseInfo(id);
            if (info == null) {
                VideoLog.debug("ImageLoadReportHelper",
                        "reportImageLoad return for getImageLoadBaseInfo is null");
                return;
            }
            // White-screen time is set only for an exposed image whose exposure came before the
            // end. With begin 100 and end 400, exposure at 250 gives 150, and exposure at 50 gives
            // 300 because the image was visible when loading began. Otherwise any earlier value
            // stays.
            if (TextUtils.equals(info.exposeStatus, "1")) {
                if (info.realExposeTime > 0 && info.realExposeTime < endTime) {
                    if (info.realExposeTime <= beginTime) {
                        info.whiteScreenTime = endTime - beginTime;
                    } else {
                        info.whiteScreenTime = endTime - info.realExposeTime;
                    }
                }
            }

            // Stored as text; for example, begin 100 and end 400 give "300".
            info.renderingTakesTime = String.valueOf(endTime - beginTime);
            info.loadStatus = e == null ? "1" : "0";
            // Written only on failure, so a later success for the same bean still carries the
            // earlier message; a null message becomes "null".
            if (e != null) {
                info.exceptionInfo = String.valueOf(e.getMessage());
            }
            info.isCache = isCacheHit ? "1" : "0";
            // Reflects the switch and Wi-Fi state at report time, not when the load started.
            info.openPreload = isPreloadEnabled() ? "1" : "0";
            //上报Cover加载结果
            ReportFacade.onSingleImmediateEvent("00302|203", info);
        } catch (Throwable e1) {
            VideoLog.printStackTrace(e1);
        }
    }

    /**
     * isPreloadEnabled
     *
     * @return boolean
     */
    public static boolean isPreloadEnabled() {
        // 封面预加载开关打开 && WIFi网络
        if (!MagazineConfig.getInstance().isDoubleColumnCoverPreload()) {
            return false;
        }
        return NetworkUtilsNew.isWifiConnected();
    }


    /**
     * 获取
     *
     * @param id ID
     * @return ImageLoadReportBean
     */
    public final ImageLoadReportBean getImageLoadBaseInfo(String id) {
        try {
            if (baseInfoMap == null) {
                VideoLog.debug("ImageLoadReportHelper",
                        "getImageLoadBaseInfo return for mImageBaseInfoMap is null");
                return null;
            }
            // Returns the stored bean itself, so the caller's changes show up in later reports; a
            // null id throws inside get and ends in the catch, returning null.
            ImageLoadReportBean info = (ImageLoadReportBean) baseInfoMap.get(id);
            return info;
        } catch (Throwable e) {
            VideoLog.printStackTrace(e);
        }
        return null;
    }

    /**
     * Returns at once. The order here is begin then end, while reportImageLoadResult takes end
     * then begin, and the lambda matches them by name. The bean lookup runs on the pool thread, so
     * if a remove for the id runs first, nothing is reported.
     */
    public final void reportImageLoadAsync(
            long beginTime,
            long endTime,
            boolean isCacheHit,
            String id,
            Exception e) {
        ImageLoadReportHelper helper = this;
        ExecutorUtils.getThreadPoolExecutor().execute(() ->
                helper.reportImageLoadResult(id, endTime, beginTime, e, isCacheHit));
    }

}
