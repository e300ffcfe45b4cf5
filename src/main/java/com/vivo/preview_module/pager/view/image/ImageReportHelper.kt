/*
 * Builds the Bundles of report parameters for the large-image page. buildReportBundle reads a
 * BaseWallpaperInfo, and buildExposeBundle reads a CollectionDoubleColumnData. Both record an
 * action time and a duration from it to now, and both write the same fixed comp_state, position
 * and wp_type values. The object keeps no state: callers pass in the last report time and get a
 * new Bundle on each call.
 */
package com.vivo.preview_module.pager.view.image

import android.os.Bundle
import android.text.TextUtils
import com.vivo.base_library.beans.subscription.CollectionDoubleColumnData
import com.vivo.base_library.report.ReportDataConverter
import com.vivo.base_library.utils.LogUtils2
import com.vivo.magazine.BaseWallpaperInfo

/**
 * 大图页面上报辅助，封装页面内通用参数。
 */
object ImageReportHelper {

    /**
     * Gives the expose bundle's graph_style: 1 when content is null or empty, 2 otherwise.
     */
    private fun contentStyle(content: String?): Int = if (TextUtils.isEmpty(content)) 1 else 2

    fun buildReportBundle(
        reportPosition: Int,
        wallpaper: BaseWallpaperInfo?,
        secondPage: Boolean,
        lastReportTime: Long,
        mWpFlowPosition: Int,
        mPositionId: Int
    ): Bundle {
        val extraData = Bundle()
        // A null wallpaper returns an empty Bundle, not null, so this method always hands back a
        // Bundle.
        if (wallpaper == null) {
            return extraData
        }

        extraData.putLong("action_time", lastReportTime)
        // Duration is wall-clock milliseconds since lastReportTime; for example, 1000 and a
        // current time of 4500 give 3500.
        extraData.putLong("duration", (System.currentTimeMillis() - lastReportTime))
        extraData.putString("wpid", wallpaper.imageId)
        extraData.putString("algoId", wallpaper.algoId)
        extraData.putString("request_id", wallpaper.requestId)
        // secondPage picks three values together (page_position here, plus exp_type and status
        // below), so a new page kind must set all three.
        extraData.putString("page_position", if (secondPage) "35" else "21")
        extraData.putString("hasUrl", if (TextUtils.isEmpty(wallpaper.linkUrl)) "0" else "1")
        extraData.putString("picUrl", wallpaper.linkUrl)
        extraData.putString("type", wallpaper.type)
        // guide_content_1 is written only for recall wallpapers; for other wallpapers the key is
        // absent.
        if (wallpaper.isRecallWallpaper()) {
            extraData.putString("guide_content_1", wallpaper.title)
        }
        extraData.putString("exp_type", if (secondPage) "26" else "25")
        extraData.putInt("graph_style", ReportDataConverter.getInstance().getGraphStyle(wallpaper))
        extraData.putInt("comp_id", wallpaper.collectionId)
        extraData.putInt("comp_state", -1)
        extraData.putInt("position", -100)
        extraData.putInt("wp_type", 2)
        extraData.putString("wp_source_type", wallpaper.wpSourceType)
        extraData.putString("img_size", wallpaper.localUrlSize)
        extraData.putInt("position_id", mPositionId)
        extraData.putString("status", if (secondPage) "5" else "3")
        extraData.putInt(
            "wpcontent_type",
            ReportDataConverter.getInstance().getWpContentType(wallpaper)
        )
        extraData.putInt("wp_flow_position", mWpFlowPosition)
        return extraData
    }

    // 曝光埋点参数
    fun buildExposeBundle(
        wallpaper: CollectionDoubleColumnData?,
        mLastReportTime: Long?,
        expType: String?,
        compId: Int?,
        status: String
    ): Bundle? {
        // Unlike buildReportBundle, a null item is logged and gives null, so callers must handle a
        // missing Bundle.
        if (wallpaper == null) {
            LogUtils2.error("ImagePageReportHelper", "reportNormalExpose, imageData is null.")
            return null
        }
        return Bundle().apply {
            // A null last report time is stored as 0, and the duration is then measured from 0.
            this.putLong("action_time", mLastReportTime ?: 0L)
            this.putLong("duration", (System.currentTimeMillis() - (mLastReportTime ?: 0L)))
            this.putString("wpid", wallpaper.imgId)
            this.putString("page_position", "14")
            this.putString("hasUrl", if (TextUtils.isEmpty(wallpaper.linkUrl)) "0" else "1")
            this.putString("picUrl", wallpaper.linkUrl)
            this.putString("type", wallpaper.type.toString())
            this.putString("exp_type", expType)
            this.putString("status", status)
            this.putInt("graph_style", contentStyle(wallpaper.content))
            this.putInt("comp_id", compId ?: 0)
            this.putInt("comp_state", -1)
            this.putInt("position", -100)
            this.putInt("wp_type", 2)
            this.putString("img_size", wallpaper.imgSize)
            // wp_source_type is a fixed "1" here, not read from the item.
            this.putString("wp_source_type", "1")
            // The content type comes from the item's dataType and fGroupId, not from a whole
            // wallpaper object.
            this.putInt(
                "wpcontent_type",
                ReportDataConverter.getInstance()
                    .getWpContentType(wallpaper.dataType, wallpaper.fGroupId)
            )
        }
    }

}
