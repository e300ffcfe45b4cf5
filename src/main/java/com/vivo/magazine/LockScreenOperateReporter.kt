/*
 * Records where a lock-screen touch starts and ends, as fractions of the screen size, and sends
 * that with details of the current wallpaper to MagazineDataReporter. onTouchEvent opens a
 * coordinate on ACTION_DOWN and closes it on ACTION_UP or ACTION_CANCEL. The gesture callbacks and
 * reportClick clear the end point, so taps report only their start. report serializes the
 * coordinate on the calling thread, then builds and sends the bundle on a ThreadDispatcher worker,
 * which also reads and empties guideContents.
 */
package com.vivo.magazine

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.MotionEvent

import com.google.gson.Gson
import com.vivo.base_library.operate.Coordinate
import com.vivo.base_library.operate.ReportCoordinate
import com.vivo.base_library.report.ReportDataConverter
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.ThreadDispatcher
import com.vivo.magazine.classloader.datacollect.MagazineDataReporter
import com.vivo.magazine.classloader.wallpaper.LinkTextInfo
import com.vivo.magazine.classloader.wallpaper.WallpaperInfo

import interaction.GestureHost

/**
 * The lambdas are invoked on the worker thread each time a report is built, so they supply values
 * current at send time.
 */
class LockScreenOperateReporter(private var imageId: () -> String,
                                private var currentWallpaperInfoCallback: () -> WallpaperInfo?,
                                private val subSource: Int,
                                private var context: Context?,
                                private val mDataReporter: MagazineDataReporter,
                                private val reportBlocker: () -> Boolean) {

    /**
     * Only the guide_content_2 entry is read, and doReport removes it, so each value is sent with
     * at most one report.
     */
    val guideContents = HashMap<String, String>()

    /**
     * Start and optional end of the latest gesture. It is null until the first ACTION_DOWN and
     * replaced on each later one.
     */
    private var reportCoordinate: ReportCoordinate? = null

    /**
     * Any recognized tap, double tap or long press drops the end point, leaving only the press
     * position in the report.
     */
    private val operateListener = object : GestureHost.GestureCallback {
        override fun onLongClick(x: Float, y: Float) {
            LogUtils2.debug(TAG, "onLongClick")
            reportCoordinate?.setEnd(null)
        }

        override fun onClick(x: Float, y: Float) {
            LogUtils2.debug(TAG, "onClick")
            reportCoordinate?.setEnd(null)
        }

        override fun onDoubleClick(x: Float, y: Float) {
            LogUtils2.debug(TAG, "onDoubleClick")
            reportCoordinate?.setEnd(null)
        }
    }
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so this class must be
     * created on a thread that has one.
     */
    private val gestureDetector: GestureHost = GestureHost(context, operateListener, Handler())

    private fun doReport(type: String, btn: String?, coordinate: String?) {
        // The blocker is checked when the worker runs, not when report was called.
        if (reportBlocker()) {
            LogUtils2.info(TAG, "report:reportBlocker blocked.")
            return
        }

        // With no recorded touch the coordinate is null and nothing is sent.
        coordinate?.let {
            try {
                val info = currentWallpaperInfoCallback()
                val bundle = Bundle().apply {
                    putString("wp_id", imageId())
                    putInt("position_id", 0)
                    putString("open_type", type)
                    putString("coordinate", coordinate)
                    putString("lock_link_text", LinkTextInfo.getInstance().getLockLinkText())
                    putString("lock_link_text_type", LinkTextInfo.getInstance().getLockLinkTextType().toString())
                    val guidContent2 = guideContents.remove("guide_content_2")
                    if (!TextUtils.isEmpty(guidContent2)) {
                        putString("guide_content_2", guidContent2)
                    }
                    info?.let {
                        putString("wp_type", if (info.isAdWallpaper()) "1" else "0")
                        putString("wp_source_type", info.getWpSourceType())
                        putString("algo_id", info.algoId)
                        putInt("wpcontent_type", ReportDataConverter.getInstance().getWpContentType(info))
                        if (info.isRecallWallpaper()) {
                            putString("guide_content_1", info.title)
                        }
                    }
                    putInt("sub_source", subSource)
                    // ad_type is "1" for an ad id with a performance ad, "0" for an ad id without
                    // one, and "-1" when there is no ad id or no wallpaper info.
                    if (!TextUtils.isEmpty(info?.adId)) {
                        putString("ad_type", if (info?.getPerformanceAd() != null) "1" else "0")
                    } else {
                        putString("ad_type", "-1")
                    }
                    if (!TextUtils.isEmpty(btn)) {
                        putString("btn", btn)
                    }
                }
                mDataReporter.reportLockScreenOperateReporter(bundle)
            } catch (e: Exception) {
                LogUtils2.error(TAG, "report error $e")
            }
        }
    }


    fun report(type: String, btn: String? = null) {
        // Serializing here snapshots the coordinate, so a later ACTION_DOWN that replaces
        // reportCoordinate cannot change what this report sends.
        val coordinate = reportCoordinate?.let { Gson().toJson(it) }
        ThreadDispatcher.getInstance().postWork { doReport(type, btn, coordinate) }
    }

    fun reportOpen(openType: String) {
        report(openType)
    }

    fun reportClick(clickArea: String) {
        // A click reports only where the press began, with type "1" and the area as btn.
        reportCoordinate?.setEnd(null)
        report("1", clickArea)
    }

    fun onTouchEvent(event: MotionEvent) {
        if (event.action == MotionEvent.ACTION_DOWN) {
            // A touch at x=540 on a 1080-pixel-wide screen is stored as 0.5.
            reportCoordinate = ReportCoordinate(Coordinate(event.x / CommonUtil2.getScreenWidth(context), event.y / CommonUtil2.getScreenHeight(context)), null)
        } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            reportCoordinate?.setEnd(Coordinate(event.x / CommonUtil2.getScreenWidth(context), event.y / CommonUtil2.getScreenHeight(context)))
        }
        // Runs after setEnd, so a click callback fired on this same ACTION_UP can clear the end
        // point just set.
        gestureDetector.onTouchEvent(event)
    }

    companion object {
        private const val TAG = "LockScreenOperateReporter"
    }

}
