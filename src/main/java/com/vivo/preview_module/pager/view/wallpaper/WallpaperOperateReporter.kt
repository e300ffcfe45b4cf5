/*
 * Turns gestures on a wallpaper page into analytics events. handleTouchEvent must see each
 * MotionEvent: it records a screen-normalized start point on down and an end point on up or
 * cancel. It then feeds the event to a GestureHost, whose callbacks emit click, double-click or
 * long-click reports, while reportPosition sends the upward-slide event. report reads the
 * providers on the calling thread, then builds and sends the event on a background coroutine,
 * using whatever coordinate is current when that coroutine runs.
 */
package com.vivo.preview_module.pager.view.wallpaper

import android.os.Handler
import android.text.TextUtils
import android.view.MotionEvent
import com.google.gson.Gson
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.operate.Coordinate
import com.vivo.base_library.operate.ReportCoordinate
import com.vivo.base_library.report.ReportDataConverter
import com.vivo.base_library.utils.CollectionStateBinder
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.PushParamUtils
import com.vivo.magazine.BaseWallpaperInfo
import app.buried.BuriedDataHelper
import interaction.GestureHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// 负责壁纸页点击/双击/长按 与 上滑位置的埋点上报，内部持有协程与坐标记录状态。

class WallpaperOperateReporter(
    private var posProvider: (() -> Int)?,
    private var idImageProvider: (() -> String)?,
    private var wallpaperInfoProvider: (() -> BaseWallpaperInfo?)?,
    compId: Int?,
    private val subSource: Int
) {
    private val gestureDetector: GestureHost
    private var compId: Int? = compId

    /**
     * When true, single clicks are not reported; double and long clicks ignore it.
     */
    private var recallFlag = false
    private var pageFromProvider: (() -> String?)? = null
    private var flowPositionProvider: (() -> Int)? = null
    /**
     * Created on each ACTION_DOWN; report sends nothing while it is null, so events before the
     * first touch are dropped.
     */
    private var coordinate: ReportCoordinate? = null
    private var reportEnabled = true

    private val touchListener = object : GestureHost.GestureCallback {
        override fun onClick(x: Float, y: Float) {
            LogUtils2.debug(TAG, "onClick")
            // Gesture callbacks clear the end point before reporting, so the serialized coordinate
            // carries only the press point.
            coordinate?.setEnd(null)
            reportUnlessSkipped("1", recallFlag)
        }

        override fun onDoubleClick(x: Float, y: Float) {
            LogUtils2.debug(TAG, "onDoubleClick")
            coordinate?.setEnd(null)
            reportUnlessSkipped("3", false)
        }

        override fun onLongClick(x: Float, y: Float) {
            LogUtils2.debug(TAG, "onLongClick")
            coordinate?.setEnd(null)
            if (reportEnabled) {
                reportUnlessSkipped("2", false)
            }
        }
    }

    init {
        // Handler() binds to the looper of the constructing thread, so the reporter must be
        // created on a thread that has a looper.
        gestureDetector = GestureHost(AppContextHolder.getApplication(), touchListener, Handler())
    }

    fun reportPosition(position: Int) {
        report("4", null, null, position)
    }

    /**
     * Open types used in this class are 1 click, 2 long click, 3 double click and 4 upward slide.
     * A non-null btn clears the end point and is sent as its own field.
     */
    fun report(type: String, realPosition: Int? = null, btn: Int? = null, upSlideTo: Int? = null) {
        val info = wallpaperInfoProvider?.invoke()
        var compId = compId ?: -1
        // Providers are invoked here, on the caller's thread, so their values match the moment of
        // the gesture.
        val idImage = idImageProvider?.invoke().orEmpty()
        val pos = posProvider?.invoke()
        val flowPosition = flowPositionProvider?.invoke()
        // Each call gets a new scope, so nothing cancels the work, and two reports may be sent in
        // either order.
        CoroutineScope(Dispatchers.Default).launch {
            // Read inside the coroutine, so a later ACTION_DOWN may already have replaced it.
            val localCoordinate = coordinate
            if (localCoordinate != null) {
                try {
                    val context = AppContextHolder.getApplication()
                    if (btn != null) {
                        localCoordinate.setEnd(null)
                    }
                    val coordinateStr = Gson().toJson(localCoordinate)
                    val collectionBean = info?.collectionBean
                    if (info != null && collectionBean != null) {
                        CollectionStateBinder.bindWallpaperCollection(context, info)
                    }
                    // 来源为 6 时沿用构造时传入的 compId
                    if (subSource != 6) {
                        // Example: a collection bean with id 12 gives comp_id 12, and no bean
                        // gives -1.
                        compId = collectionBean?.id ?: -1
                    }
                    val compState = ReportDataConverter.getInstance().getCompState(context, compId, idImage)
                    val graphStyle = ReportDataConverter.getInstance().getGraphStyle(info)
                    // position_id falls back from realPosition to the position provider, then to
                    // 0.
                    val newLambdaReportParam = BuriedDataHelper.getInstance()
                        .newLambdaReportParam("008|25|11|10")
                        .putInt("position_id", realPosition ?: pos ?: 0)
                        .putString("open_type", type)
                        .putString("coordinate", coordinateStr)
                        .putInt("graph_style", graphStyle)
                        .putInt("comp_id", compId)
                        .putInt("comp_state", compState)
                        .putInt("wpcontent_type", ReportDataConverter.getInstance().getWpContentType(info))
                    if (btn != null) {
                        newLambdaReportParam.putInt("btn", btn)
                    }
                    if (info != null) {
                        newLambdaReportParam.putString("wp_type", if (info.isAdWallpaper) "1" else "0")
                        newLambdaReportParam.putString("wp_source_type", info.wpSourceType)
                        newLambdaReportParam.putString("request_id", info.requestId)
                        newLambdaReportParam.putString("algo_id", info.algoId)
                        if (info.isRecallWallpaper) {
                            newLambdaReportParam.putString("guide_content_1", info.title)
                        }
                    }
                    // wpcontent_type is written again, with the same value, when an upward-slide
                    // position is given.
                    if (upSlideTo != null) {
                        newLambdaReportParam.putInt("up_slip_to", upSlideTo)
                        newLambdaReportParam.putInt("wpcontent_type", ReportDataConverter.getInstance().getWpContentType(info))
                    }
                    newLambdaReportParam.putInt("sub_source", subSource)
                    if (pageFromProvider != null) {
                        newLambdaReportParam.putString("page_from", pageFromProvider!!.invoke())
                    }
                    val adInfo = info?.adInfo
                    if (adInfo != null) {
                        newLambdaReportParam.putString("reqid", ReportDataConverter.getInstance().getAdReqId(adInfo))
                    }
                    if (flowPosition != null) {
                        newLambdaReportParam.putInt("wp_flow_position", flowPosition)
                    }
                    // Example: an empty or null ad id gives -1 even when a performance ad is
                    // present; a non-empty id gives 1 with a performance ad, otherwise 0.
                    val adTypeValue = when {
                        TextUtils.isEmpty(info?.adId) -> "-1"
                        info?.performanceAd != null -> "1"
                        else -> "0"
                    }
                    newLambdaReportParam.putString("ad_type", adTypeValue)
                    // The provider is invoked again on the background thread, and this value
                    // replaces the one captured before launch.
                    if (flowPositionProvider != null) {
                        newLambdaReportParam.putInt("wp_flow_position", flowPositionProvider!!.invoke())
                    }
                    PushParamUtils.putPushParam(newLambdaReportParam, "wp_id", idImage)
                    newLambdaReportParam.report()
                } catch (exception: Exception) {
                    // Any failure while building or sending is logged and dropped, so the event is
                    // lost with no retry.
                    LogUtils2.error(TAG, "report error $exception")
                }
            }
        }
    }

    /**
     * Sends a report of the given type unless skip is true; no position, button or slide value is
     * attached.
     */
    fun reportUnlessSkipped(type: String, skip: Boolean) {
        if (!skip) {
            report(type)
        }
    }

    fun setRecallFlag(recallFlag: Boolean) {
        this.recallFlag = recallFlag
    }

    fun setPageFromProvider(pageFromProvider: (() -> String?)?) {
        this.pageFromProvider = pageFromProvider
    }

    fun setFlowPositionProvider(flowPositionProvider: (() -> Int)?) {
        this.flowPositionProvider = flowPositionProvider
    }

    /**
     * Example: a down at x 540 on a 1080-pixel-wide screen stores 0.5. Coordinates are set before
     * the event reaches the gesture detector, so callbacks it fires synchronously see the new
     * start point.
     */
    fun handleTouchEvent(event: MotionEvent) {
        if (event.action == MotionEvent.ACTION_DOWN) {
            coordinate = ReportCoordinate(
                Coordinate(
                    event.x / CommonUtil2.getCachedScreenWidth(),
                    event.y / CommonUtil2.getCachedScreenHeight()
                ),
                null
            )
        } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            coordinate?.setEnd(
                Coordinate(
                    event.x / CommonUtil2.getCachedScreenWidth(),
                    event.y / CommonUtil2.getCachedScreenHeight()
                )
            )
        }
        gestureDetector.onTouchEvent(event)
    }

    fun isRecallFlag(): Boolean = recallFlag

    fun getPageFromProvider(): (() -> String?)? = pageFromProvider

    fun getFlowPositionProvider(): (() -> Int)? = flowPositionProvider

    fun isReportEnabled(): Boolean = reportEnabled

    companion object {
        private const val TAG = "WallpaperOperateReporter"
    }
}
