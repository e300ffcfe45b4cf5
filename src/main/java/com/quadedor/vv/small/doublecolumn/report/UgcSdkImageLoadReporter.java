/*
 * Builds an image-load record for a double-column card's cover and registers it with the shared
 * image-load helper, keyed by the cover URL. The cover URL and the extra fields depend on
 * itemType. Before the record is added, it gets the card's expose state and expose time.
 */
package com.quadedor.vv.small.doublecolumn.report;

import android.text.TextUtils;

import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.image.ImageLoadReportBean;
import com.quadedor.vv.report.image.ImageLoadReportHelper;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnInfo;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnReportHelper;

public abstract class UgcSdkImageLoadReporter {

    /**
     * 设置图片上报数据
     *
     * @param columnInfo UgcSdkDoubleColumnInfo
     * @param hostEntrance ugc 页面标识
     */
    public static void reportImageLoad(UgcSdkDoubleColumnInfo columnInfo, String hostEntrance) {
        if (columnInfo == null) {
            return;
        }

        String coverUrl = null;
        ImageLoadReportBean imageLoadReportBean = null;
        // 2：广告卡片，封面取自广告数据
        if (columnInfo.itemType == 2) {
            // Without ad data nothing is built, so the check below returns.
            if (columnInfo.onlineVideo != null && columnInfo.onlineVideo.ad != null) {
                coverUrl = UgcSdkUnifyAdUtils.getCoverImageUrl(columnInfo.onlineVideo.ad);
                imageLoadReportBean = new ImageLoadReportBean(coverUrl,
                        UgcSdkDoubleColumnReportHelper.getContentId(columnInfo),
                        UgcSdkDoubleColumnReportHelper.getMagazineType(columnInfo),
                        null,
                        null,
                        null,
                        null, hostEntrance);
            }
        } else if (columnInfo.itemType == 3
                || columnInfo.itemType == 1
        ) {
            // Types 3 and 1 use the card's own cover URL and pass no size, ext or score fields.
            coverUrl = columnInfo.coverUrl;
            imageLoadReportBean = new ImageLoadReportBean(coverUrl,
                    UgcSdkDoubleColumnReportHelper.getContentId(columnInfo),
                    UgcSdkDoubleColumnReportHelper.getMagazineType(columnInfo),
                    null,
                    null,
                    null,
                    null, hostEntrance);
        } else if (columnInfo.itemType == 0) {
            // Type 0 adds the video's cover width, height, ext and score; without a video no
            // record is made.
            coverUrl = columnInfo.coverUrl;
            OnlineVideo onlineVideo = columnInfo.onlineVideo;
            if (onlineVideo != null) {
                imageLoadReportBean =
                        new ImageLoadReportBean(
                                coverUrl,
                                UgcSdkDoubleColumnReportHelper.getContentId(columnInfo),
                                UgcSdkDoubleColumnReportHelper.getMagazineType(columnInfo),
                                String.valueOf(onlineVideo.getCoverWidth()),
                                String.valueOf( onlineVideo.getCoverHeight()),
                                onlineVideo.getCoverExt(),
                                onlineVideo.getCoverScore(),
                                hostEntrance);
            }
        }
        // Any other itemType, a missing record or an empty URL ends here without reporting.
        if (imageLoadReportBean == null || TextUtils.isEmpty(coverUrl)) {
            return;
        }
        // hasExpose is sent as "1" or "0".
        imageLoadReportBean.exposeStatus = columnInfo.hasExpose ? "1" : "0";
        imageLoadReportBean.realExposeTime = columnInfo.exposeTime;
        // The URL is also stored on the card, and the same value keys the helper's entry.
        columnInfo.coverUrlAppend = coverUrl;
        ImageLoadReportHelper.getInstance().addImageLoadBaseInfo(columnInfo.coverUrlAppend, imageLoadReportBean);
    }
}
