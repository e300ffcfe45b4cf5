/*
 * Shows favorite wallpapers one at a time in a detail pager backed by a FavoriteWallpaperColumn
 * presenter, and reports exposure, operation and video-play data for the item on screen.
 * onIntentReceived picks the start position, upserts the parcel from the intent into the
 * presenter's list, and only then registers the like listener, which onDestroy removes. onCreate
 * creates the operation reporter and starts the exposure timer before calling super. Each
 * reportPageExposure sends a data bundle through WallpaperHost, restarts that timer and compares
 * currentPosition with lastPosition to send a movement code. Touch events go to the operation
 * reporter before normal dispatch.
 */
package com.vivo.preview_module.favorite.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import com.vivo.base_library.beans.FavoriteWallpaperParcel
import com.vivo.base_library.beans.IImageBase
import com.vivo.base_library.report.ReportDataConverter
import com.vivo.base_library.utils.IntentExtraUtils
import com.vivo.base_library.utils.IntentUtil
import com.vivo.base_library.utils.LogUtils2
import com.vivo.magazine.ui.IMagazineSettingsActivity
import com.vivo.preview_module.column.base.CommonImageDetailActivity
import com.vivo.preview_module.column.base.CommonImageDetailPresenter
import com.vivo.preview_module.column.view.CommonViewPager2
import com.vivo.preview_module.pager.view.WallpaperHost
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo
import com.vivo.preview_module.pager.view.wallpaper.WallpaperOperateReporter
import favorite4.FavoriteWallpaperColumn
import like.LikeListener
import like.LikeManager
import eventreport.EventReporter

class FavoriteDetailActivity : CommonImageDetailActivity(), IMagazineSettingsActivity {
    /**
     * Its lambdas read currentPosition, the current imgId (an empty string when there is no
     * current image) and a freshly built WallpaperInfo each time they run, so the values come from
     * the page on screen at that moment rather than at construction.
     */
    private var operateReporter: WallpaperOperateReporter? = null
    /**
     * Start of the current exposure period; the bundle's duration is the time since this stamp,
     * and it is restamped only after a report is actually sent.
     */
    private var actionStartTime = -1L
    /**
     * Position at the previous exposure report; -1 means there is none yet, so the first report
     * sends no movement code.
     */
    private var lastPosition = -1
    /**
     * Keeps the favorite list in step with like changes made elsewhere. A match of imgId records
     * the position; the scan stops early, with nothing upserted, when the matching item's liked
     * state already equals the parcel's.
     */
    private val parcelListener: LikeListener = LikeListener { parcel: FavoriteWallpaperParcel ->
        run {
            val presenter = presenter as CommonImageDetailPresenter?
            val dataList = presenter?.imageList
            var position = -1
            if (dataList != null) {
                for (i in dataList.indices) {
                    val imageData = dataList[i] as IImageBase
                    if (imageData.imgId == parcel.imageId) {
                        position = i
                    }
                    // This check runs only for the matching item, so an item already in the
                    // parcel's liked state ends the update.
                    if (imageData.imgId == parcel.imageId && imageData.liked == parcel.isLike) {
                        return@run
                    }
                }
            }
            // A matching item is upserted at its own index; with no match the list size is passed,
            // one past the last index (a 4-item list gives upsertItem(4, parcel)). If the list or
            // the column presenter is missing, nothing is upserted.
            if (position != -1) {
                if (presenter is FavoriteWallpaperColumn) {
                    presenter.upsertItem(position, parcel)
                }
            } else {
                val target = (this.presenter as CommonImageDetailPresenter?)?.imageList?.size
                if (target != null && presenter is FavoriteWallpaperColumn) {
                    presenter.upsertItem(target, parcel)
                }
            }
            // Only refreshes the like state (notifyLikeState) when the changed item is the one on screen; a position
            // of -1 never matches a valid posInViewPager.
            if (position == (this.presenter as CommonImageDetailPresenter?)?.posInViewPager) {
                notifyLikeState()
            }
        }
    }

    private fun buildWallpaperInfo(): WallpaperInfo {
        val info = WallpaperInfo()
        val data = (presenter as CommonImageDetailPresenter).currentImageData
        info.content = data?.content
        return info
    }

    override fun initExtraViews() {
        pageIndicator?.visibility = View.GONE
    }

    override fun needShowWhenLocked(): Boolean {
        return false
    }

    override fun adjustWindowState() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both are assigned before super.onCreate, so any base-class code that runs there already
        // sees them.
        sourceType = 7
        actionStartTime = System.currentTimeMillis()
        operateReporter = WallpaperOperateReporter(
            { currentPosition },
            {
                (presenter as CommonImageDetailPresenter).currentImageData?.imgId ?: ""
            },
            { buildWallpaperInfo() },
            -1,
            5
        )
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the listener added in onIntentReceived, so like changes no longer reach this
        // activity after it is destroyed.
        LikeManager.getInstance().removeListener(parcelListener)
    }

    private fun buildReportBundle(viewType: Int): Bundle? {
        // Without a current image no bundle is built and null is returned to the caller.
        val imageData: IImageBase = (presenter as CommonImageDetailPresenter).currentImageData
            ?: run {
                LogUtils2.error(TAG, "createSaveFilePath, imageData is null.")
                return null
            }
        // Example: actionStartTime 10_000 and now 13_500 give a duration of 3_500 ms.
        val duration = System.currentTimeMillis() - actionStartTime
        val bundle = Bundle().apply {
            putLong("action_time", actionStartTime)
            putLong("duration", duration)
            putString("wpid", imageData.imgId)
            putString("page_position", "3")
            // A null or empty linkUrl gives "0"; any other value gives "1".
            putString("hasUrl", if (imageData.linkUrl.isNullOrEmpty()) "0" else "1")
            putString("picUrl", imageData.linkUrl)
            putString("type", imageData.type.toString())
            // A viewType of 0 falls back to the exposeType read from the intent: viewType 0 with
            // exposeType 2 gives "2", while viewType 3 gives "3".
            putString("exp_type", "${if (viewType == 0) exposeType else viewType}")
            // 以下字段仅填充默认值
            putInt("graph_style", -100)
            putInt("comp_id", -1)
            putInt("comp_state", -1)
            putInt("position", -100)
            if (imageData.isVideoWallpaper) {
                // A play period that is still open (startTime not -1) is closed first. For
                // example, totalDuration 4_000 with a start 1_000 ms ago reports 5_000.
                if (startTime != -1L) {
                    totalDuration += System.currentTimeMillis() - startTime
                    startTime = -1L
                }
                putLong("play_video_duration", totalDuration)
                LogUtils2.debug(
                    "_V_MS-VCodeSDKHelper",
                    "mMuteClicked $isMuteInit, mVideoPlayResult $scrollState"
                )
                putInt("is_open_audio", if (isMuteInit) 1 else 0)
                putInt("play_video_result", scrollState)
                // The video counters are cleared after they are written, so the next report counts
                // only playback that happens after this one.
                totalDuration = 0
                startTime = -1
                stopTime = -1
                isMuteInit = false
                scrollState = 0
            }
            val detailInfo = imageData.imageDetailInfo
            // img_size and wpcontent_type are added only when detail info exists.
            if (detailInfo != null) {
                putString("img_size", detailInfo.localUrlSize)
                putInt("wpcontent_type", ReportDataConverter.getInstance().getWpContentType(imageData.dataType, detailInfo.groupId))
            }
        }
        return bundle
    }

    override fun reportPageExposure(type: Int) {
        // Sends only while a wallpaper host exists; otherwise the timer is not restamped and the
        // next duration also covers this period.
        if (actionStartTime != 0L && WallpaperHost.getWallpaper() != null) {
            WallpaperHost.getWallpaper()?.reportData(buildReportBundle(type))
            actionStartTime = System.currentTimeMillis()
        }
        // Example: lastPosition 3 and currentPosition 2 give "7"; a currentPosition of 3 or 4
        // gives "6", so staying in place also counts as "6".
        if (lastPosition != -1) {
            val s = if (currentPosition < lastPosition) {
                "7"
            } else {
                "6"
            }
            operateReporter?.report(s)
        }
        lastPosition = currentPosition
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            // The reporter gets the event before super dispatches it, so it sees the event even if
            // a child view consumes it.
            operateReporter?.handleTouchEvent(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun isTouchListenerEnabled(): Boolean {
        return false
    }

    // 上报播放视频按钮点击事件
    override fun onScreenOn() {
        // Without a current image nothing is reported.
        val imageData: IImageBase = (presenter as CommonImageDetailPresenter).currentImageData
            ?: return
        EventReporter.newEvent()
            .setEventId("002|014|01|008")
            .putString("btn", "play_video")
            .putInt("page_position", 1)
            .putString("request_id", menuController.getReportInfo().requestId)
            .putInt("type", imageData.type)
            .putString("wpid", imageData.imgId)
            .putString("rc_src", menuController.getReportInfo().callback)
            .putString("req_time", menuController.getReportInfo().createTime)
            .putInt("exp_type", exposeType)
            .report()
    }

    override fun getCpServiceId(): String {
        val data = (presenter as CommonImageDetailPresenter).currentImageData
        return data?.cpServiceId ?: ""
    }

    override fun onIntentReceived(intent: Intent) {
        // hasHeader().compareTo(false) is 1 when there is a header and 0 otherwise, so a header
        // shifts the intent position down by one, for example 5 becomes 4.
        var pos = IntentExtraUtils.getIntExtraOrDefault(intent, "position", 0)
            .minus(((presenter as CommonImageDetailPresenter).hasHeader()).compareTo(false))
        exposeType = IntentExtraUtils.getIntExtraOrDefault(intent, "exp_type", 0)
        val parcel = IntentUtil.getParcelableExtra(
            intent,
            "imageData"
        ) as FavoriteWallpaperParcel?
        val dataList = (presenter as CommonImageDetailPresenter?)?.imageList
        // A list item whose imgId matches the parcel overrides that position with its own index;
        // the loop does not stop, so the last match wins.
        if (!dataList.isNullOrEmpty()) {
            for (i in dataList.indices) {
                val imageData = dataList[i] as IImageBase
                if (imageData.imgId == parcel?.imageId) {
                    pos = i
                }
            }
        }
        (presenter as CommonImageDetailPresenter).setPosInViewPager(pos)
        if (parcel != null) {
            (presenter as CommonImageDetailPresenter).takeIf { presenter ->
                presenter is FavoriteWallpaperColumn
            }?.also { presenter ->
                (presenter as FavoriteWallpaperColumn).upsertItem(pos, parcel)
            }
        }
        // Registered after the initial upsert, so the first like callback works on a list that
        // already holds the intent's parcel.
        LikeManager.getInstance().addListener(parcelListener)
    }

    override fun onViewPagerReady() {
        // Scrolling is turned off, so the pager stays on the item chosen in onIntentReceived.
        viewPager?.setScrollEnable(false)
    }

    override fun onVolumeIconClicked() {
    }

    override fun createPresenter(): CommonImageDetailPresenter {
        // Because this presenter is a FavoriteWallpaperColumn, the type checks before each
        // upsertItem call pass.
        return FavoriteWallpaperColumn(this)
    }

    companion object {
        private const val TAG = "FavoriteDetailActivity"
    }
}
