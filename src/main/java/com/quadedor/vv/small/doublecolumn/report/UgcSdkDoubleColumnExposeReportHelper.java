/*
 * Prepares expose report items for double-column cards and tracks which content ids have been
 * recorded per host entrance. createExposeItem builds an item once and stores it on the column
 * info. bindSizeListener waits for a layout pass, fills that stored item's sizes through
 * fillItemSize and binds the item to an expose layout. recordExposedId and filterExposedList share
 * the locked id cache, so an id must be recorded before the report callback's filter lets its item
 * through.
 */
package com.quadedor.vv.small.doublecolumn.report;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnInfo;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnReportHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 曝光上报辅助类 {@link UgcSdkExposeReportCallback}
 *
 */
public abstract class UgcSdkDoubleColumnExposeReportHelper {
    /**
     * Reported content ids per host entrance. Reads and writes hold cacheLock.
     */
    private static final Map exposedIdCache = new HashMap<>();
    /**
     * Single monitor used by both recordExposedId and filterExposedList around the id cache.
     */
    private static final Object cacheLock = new Object();

    /**
     * These four fragments are joined with the measured sizes to build cardSize, giving for
     * example "coverWidth=300,coverHeight=400,rootWidth=360,rootHeight=520"; they are public and
     * non-final, so changing one changes every later card size string.
     */
    public static String coverWidthKey = "coverWidth=";
    public static String coverHeightKey = ",coverHeight=";
    public static String rootWidthKey = ",rootWidth=";
    public static String rootHeightKey = ",rootHeight=";

    /**
     * Returns the item already cached on columnInfo when present, so a later call with a different
     * hostEntrance keeps the first entrance; returns null when there is no info or no video.
     */
    public static UgcSdkDoubleColumnExposeReportItem createExposeItem(
            UgcSdkDoubleColumnInfo columnInfo,
            String hostEntrance) {
        if (columnInfo == null || columnInfo.onlineVideo == null) {
            return null;
        }
        UgcSdkDoubleColumnExposeReportItem exposeReportItem = columnInfo.reportItem;
        if (exposeReportItem != null) {
            return exposeReportItem;
        }
        exposeReportItem = new UgcSdkDoubleColumnExposeReportItem();
        exposeReportItem.contentId = UgcSdkDoubleColumnReportHelper.getContentId(columnInfo);
        exposeReportItem.requestId = columnInfo.onlineVideo.ugcReqId;
        exposeReportItem.algId = columnInfo.onlineVideo.traceId;
        exposeReportItem.contentTypeMagazine = UgcSdkDoubleColumnReportHelper.getMagazineType(columnInfo);
        exposeReportItem.hostEntrance = hostEntrance;
        exposeReportItem.hostSource = columnInfo.onlineVideo.hostSource;
        // Caching the item on columnInfo is what lets fillItemSize find it later, and fillItemSize
        // returns null until this has run.
        columnInfo.reportItem = exposeReportItem;
        return exposeReportItem;
    }

    /**
     * Writes the sizes as strings into the existing item and returns it; nothing is created here,
     * so a null reportItem yields null.
     */
    public static UgcSdkDoubleColumnExposeReportItem fillItemSize(UgcSdkDoubleColumnInfo columnInfo,
                                                                  String cardSize,
                                                                  int coverWidth, int coverHeight,
                                                                  int rootViewWidth, int rootViewHeight) {
        if (columnInfo == null || columnInfo.onlineVideo == null || columnInfo.reportItem == null) {
            return null;
        }
        UgcSdkDoubleColumnExposeReportItem reportItem = columnInfo.reportItem;

        reportItem.cardSize = cardSize;
        reportItem.coverWidth = String.valueOf(coverWidth);
        reportItem.coverHeight = String.valueOf(coverHeight);
        reportItem.rootWidth = String.valueOf(rootViewWidth);
        reportItem.rootHeight = String.valueOf(rootViewHeight);
        return columnInfo.reportItem;
    }

    /**
     * 过滤未曝光的上报卡片
     *
     * @param hostEntrance UGC入口
     * @param data         上报卡片集合
     */
    public static List filterExposedList(String hostEntrance, List data) {
        // Empty data or a missing entrance returns the input unchanged, without filtering.
        if (Utils.isEmpty(data) || TextUtils.isEmpty(hostEntrance)) {
            return data;
        }
        synchronized (cacheLock) {
            List list = (List) exposedIdCache.get(hostEntrance);
            // When nothing has been recorded for this entrance the result is null, which the
            // callback treats as nothing to report.
            if (Utils.isEmpty((List) list)) {
                return null;
            }
            Iterator iterator = data.iterator();
            while (iterator.hasNext()) {
                UgcSdkDoubleColumnExposeReportItem doubleColumnExposeReportItem = (UgcSdkDoubleColumnExposeReportItem) iterator.next();
                if (doubleColumnExposeReportItem != null) {
                    // Items whose content id was never recorded are removed in place, so the
                    // caller's list itself changes, while null items stay; for example, recorded
                    // [a, b] and data [a, c, null] leave [a, null].
                    if (!list.contains(doubleColumnExposeReportItem.contentId)) {
                        iterator.remove();
                    }
                }
            }

            return data;
        }
    }

    /**
     * 记录已上报曝光视频
     */
    public static void recordExposedId(String hostEntrance, String contentId) {
        // An empty entrance or an empty content id records nothing.
        if (TextUtils.isEmpty(hostEntrance)) {
            return;
        }
        if (TextUtils.isEmpty(contentId)) {
            return;
        }
        try {
            synchronized (cacheLock) {
                List list = (List) exposedIdCache.get(hostEntrance);
                // The list is created on first use for an entrance, and ids are appended without a
                // duplicate check, so one id can appear several times.
                if (list == null) {
                    list = new ArrayList();
                }
                list.add(contentId);
                exposedIdCache.put(hostEntrance, list);
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    /**
     * 绑定 控件尺寸变化 时机监听器
     * onGlobalLayout 此时 view 的 Width Height 已经测量完成
     */
    public static void bindSizeListener(UgcSdkDoubleColumnInfo columnInfo, View coverView, View rootView) {
        if (coverView == null || rootView == null) {
            return;
        }

        // The listener runs on the next global layout, when the measured sizes are available.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public final void onGlobalLayout() {

                        // Removing the listener first makes it fire once per bind, so later
                        // relayouts neither refill the sizes nor rebind the item.
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        //封面尺寸
                        int coverWidth = coverView.getMeasuredWidth();
                        int coverHeight = coverView.getMeasuredHeight();

                        //根布局尺寸
                        int rootViewWidth = rootView.getMeasuredWidth();
                        int rootViewHeight = rootView.getMeasuredHeight();

                        String cardSize = coverWidthKey + coverWidth + coverHeightKey + coverHeight + rootWidthKey + rootViewWidth + rootHeightKey + rootViewHeight;

                        UgcSdkDoubleColumnExposeReportItem exposeReportItem = fillItemSize(columnInfo,
                                cardSize
                                , coverWidth, coverHeight, rootViewWidth, rootViewHeight);

                        // The item is bound only after its sizes are filled and only to the expose
                        // layout type, so the reported item carries measured sizes.
                        if (exposeReportItem != null && rootView instanceof UgcSdkExposeRelativeLayout ) {
                            ((UgcSdkExposeRelativeLayout) rootView).bindExposeItem(exposeReportItem);
                        }
                    }
                }
        );
    }
}
