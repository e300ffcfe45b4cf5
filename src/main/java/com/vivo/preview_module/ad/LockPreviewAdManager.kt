/*
 * Manages the ad slots placed among the wallpapers of a preview or lock page pager.
 * initPreviewAdConfig reads the slot list from system settings (or a default), builds a daily show
 * limiter and clears all per-session state, so it must run before anything else yields slots.
 * requestNextAd picks the next slot near the user's position, and requestAd launches a coroutine
 * that hands a Bundle, carrying ipcBinder, to the wallpaper delegate. Replies arrive in onAdGot
 * and onAdVideoGot, are matched to pending requests in adJobs by positionId plus position, and
 * reach the caller's AdCallback through notifyAdGot. Exposure, removal and wallpaper deletion move
 * the slots' absolute pager positions and currentPosition together, and countAdsBefore uses them
 * to map pager positions back to wallpaper indices.
 */
package com.vivo.preview_module.ad

import android.os.Bundle
import app.ad.report.AdStatusReporter
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.beans.RealTimeAdConfig
import com.vivo.base_library.beans.defaultLockAdConfig
import com.vivo.base_library.utils.AdShowTimesKeyUtils
import com.vivo.base_library.utils.JsonUtil2
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.MagazineSettingsManager
import com.vivo.base_library.utils.SettingGlobalHolder
import com.vivo.magazine.BaseWallpaperInfo
import com.vivo.magazine.service_module.ad.parcelable.AdInfoWrapper
import com.vivo.preview_module.pager.view.WallpaperHost
import com.vivo.preview_module.pager.view.wallpaper.MagazineServiceDelegate2
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo
import com.vivo.preview_module.util.AdWallpaperHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import limiter.ProcessTimesLimiter
import util.id.IdGenerator

/**
 * Acts as the receiver's callback itself, so all ad replies for every slot of one page land in
 * this single instance and share its maps.
 */
class LockPreviewAdManager : AdInfoReceiver.AdInfoCallback2 {
    companion object {
        private const val TAG = "PreviewAdManager"
    }

    // 提前请求广告的位置间隔
    private val positionGap = 2

    /**
     * Put into every request Bundle under "ipc_binder"; the receiver holds this manager, which is
     * how SDK replies get back to onAdGot and onAdVideoGot.
     */
    private val ipcBinder = AdInfoReceiver(this)

    // 预览页和锁屏页的配置key
    private var configKey: String = ""

    // 区分请求来源，预览页为 "preview"，锁屏页为 "lock_page"
    private var requestScene: String = ""

    // 广告请求，key为positionId与位置的拼接
    private val adJobs: MutableMap<String, AdRequest2> = mutableMapOf()

    // 广告位置对应的广告壁纸
    private val wallpaperInfos: MutableMap<Int, WallpaperInfo> = mutableMapOf()

    // 传给广告SDK的请求位置,在initPreviewAdConfig中设置
    private var adRequestPosition: Int = -1

    // 内部的 配置数据,相关和initPreviewAdConfig()函数绑定
    private var previewAdConfig: AdPositionConfig? = null

    // 次数限制器
    private var timesLimiter: ProcessTimesLimiter? = null

    // 是否可播
    var canPlay: Boolean = false
        /**
         * Written only by initPreviewAdConfig and only when the config is valid; an invalid config
         * leaves the previous value.
         */
        private set

    // 循环播放次数
    var loopPlayNum: Int = 1
        /**
         * Like canPlay, taken from a valid config only, so it keeps its old value otherwise.
         */
        private set

    // 当前展示的位置,用户侧的展示位置
    var currentPosition: Int = 0

    // 广告请求使用的协程作用域
    private val scope = CoroutineScope(Dispatchers.Default)

    /**
     * Routes one SDK reply: position -1 updates the cached ad, any other position is matched to
     * the pending request with key positionId + position (e.g. "abc" and 3 give "abc3") and
     * forwarded through notifyAdGot at most once per pending job.
     */
    override fun onAdGot( bundle: Bundle ) {
        val info = bundle.getParcelable<AdInfoWrapper>( "ad_info" )
        // 这个值来源锁屏或者预览页的配置数据，不同情况值不一样
        val positionId = bundle.getString("ad_position_id")
        val requestId = bundle.getString("request_id")
        // 广告位置
        val pos = bundle.getInt("ad_position")
        // The code is passed to the caller unchanged, while the cache flag is read only for the
        // log line.
        val code = bundle.getInt("code")
        val isCache = bundle.getBoolean("ad_is_cache")
        val errorMsg = bundle.getString("msg")
        LogUtils2.debug(TAG, "onAdGot positionId=$positionId, position=$pos, code=$code, isCache=$isCache, msg=$errorMsg, adInfo=$info")
        if (pos == -1) { // 缓存广告位置为-1
            // 如果广告缓存和当前的广告一样 直接return
            if ((cachedAdInfo != null) && (info != null) && (info.firstUniqueId == cachedAdInfo!!.firstUniqueId)) {
                LogUtils2.debug(TAG,"onAdGot cache is same, no need refresh.")
                return
            }
            // A null info also reaches this line, so a cache reply without an ad clears the cached
            // ad.
            cachedAdInfo = info
        } else { // 广告返回 显示广告位置
            // Replies whose key was never stored, such as cache-only requests made without a
            // callback, or keys dropped by initPreviewAdConfig or destroy, find nothing and are
            // ignored.
            val adJob = adJobs.get(positionId + pos)
            if (adJob != null) {
                // A non-null job marks the first reply to this request; nulling it makes later
                // replies for the same key take the else branch and makes requestAd report the key
                // as finished.
                if (adJob.job != null) {
                    adJob.job = null
                    notifyAdGot( pos, adJob.callback, code, false, info, requestId )
                } else {
                    var wallpaperInfo = getOrCreateWallpaperInfo(pos)
                    // getOrCreateWallpaperInfo returns null when no slot exists at pos, and
                    // otherwise creates a placeholder if none is cached, so only an ad wallpaper
                    // or a missing slot turns a repeat reply into a cache update.
                    if (wallpaperInfo == null || wallpaperInfo.isAdWallpaper()) {
                        // 广告已经被调用
                        // 如果可能广告已经在上一次调用中返回，此次是重复返回，则使用 此次返回数据
                        LogUtils2.info(TAG,"onAdGot: ,already called. key:"+positionId+"-"+pos);
                        if (info != null) {
                            cachedAdInfo = info
                        }
                    } else {
                        // 清除job
                        adJob.job = null
                        notifyAdGot( pos, adJob.callback, code, false, info, requestId )
                    }
                }
            }
        }
    }

    /**
     * Stores the video path on every cached ad wallpaper with a matching adId, not only the one at
     * this position, then tells the requesting callback.
     */
    override fun onAdVideoGot( bundle: Bundle ) {
        val adId = bundle.getString( "adId" )
        val videoPath = bundle.getString( "adVideoPath" )
        val position = bundle.getInt( "ad_position" )
        val positionId = bundle.getString( "ad_position_id" )
        for (entry in wallpaperInfos.entries) {
            val key = entry.key
            val info = entry.value
            if (adId.equals(info.adId)) {
                info.adVideoPath = videoPath
            }
        }
        // Uses the same positionId + position key as onAdGot; the callback is told even if its job
        // was already cleared by an earlier reply.
        val adJob = adJobs.get(positionId + position)
        if (adJob != null) {
            adJob.callback?.onAdVideoGot(adId, videoPath, position)
        }
    }

    /**
     * Set by onAdGot for cache replies and repeat replies, cleared whole by deleteCache when it
     * holds a given adId, and emptied by initPreviewAdConfig and destroy.
     */
    private var cachedAdInfo: AdInfoWrapper? = null

    // 单次广告请求的状态
    inner class AdRequest2(
        private val positionId: String,
        var job: Job?,
        val callback: AdCallback?,
        private val requestId: String
    )

    /**
     * Implemented by the caller of requestNextAd; onAdGot receives the slot looked up by the ad's
     * origin position at call time, which is null if no slot has that position.
     */
    interface AdCallback {
        /**
         * 广告请求结果回调
         */
        fun onAdGot(
            code: Int,
            adInfo: AdInfoWrapper?,
            requestId: String,
            positionInfo: AdPositionInfo?
        )

        /**
         * 有广告视频信息返回
         *
         * @param adId          adId
         * @param videoPath     广告视频路径
         * @param adAbsPos      广告位置
         */
        fun onAdVideoGot(adId: String, videoPath: String, adAbsPos: Int)
    }

    /**
     * Rebuilds all slot state for one page; entries in adShowPositions give slots whose origin
     * position is the entry's value.
     */
    fun initPreviewAdConfig(
        configKey: String,
        wallpaperRealCount: Int
    ) {
        this.configKey = configKey
        // Kept for refreshAds and sent to the SDK as "ad_request_position" with every request.
        this.adRequestPosition = wallpaperRealCount
        // Only the exact key "preview_page_ad_config" counts as the preview page; any other key,
        // empty included, is treated as the lock page.
        this.requestScene = if (configKey == "preview_page_ad_config") {
            "preview"
        } else {
            "lock_page"
        }
        val positions: MutableList<AdPositionInfo> = mutableListOf()
        var config: RealTimeAdConfig? = null
        // 从系统设置中读取数据
        val jsonData = SettingGlobalHolder
            .getSystemSettingsManager()
            .getString(
                AppContextHolder.getInstance(),
                configKey
            )
        // A missing or unparsable setting leaves config null, so the default for this key is used
        // instead.
        config = JsonUtil2.fromJson(jsonData, RealTimeAdConfig::class.java)
        // 获取不到配置,使用默认配置
        if (config == null) config = defaultLockAdConfig(configKey)
        if (config != null && config.isValid) {
            for (adPositionInfo in config.adShowPositions) {
                val position = adPositionInfo.toInt()
                // A null adPositionId makes the constructor call throw inside this try, so every
                // entry is logged and skipped and the page gets no slots.
                try {
                    // The entry's value is passed for both of the first two arguments, and the
                    // load time is multiplied by 1000 (5 becomes 5000).
                    val positionInfo = AdPositionInfo(
                        position,
                        position,
                        config.adPositionId!!,
                        (config.maxAdLoadTime * 1000L).toLong(),
                        config.maxDailyShowTime
                    )
                    positions.add(positionInfo)
                } catch (e: Exception) {
                    LogUtils2.debug(TAG,"initPreviewAdConfig error: $e")
                }
            }
            canPlay = config.canPlay()
            loopPlayNum = config.loopPlayNum
        }
        // A fresh limiter is built on each call, keyed by the config key, with a daily maximum of
        // 0 when no config was found.
        timesLimiter = ProcessTimesLimiter(
            AppContextHolder.getInstance(),
            AdShowTimesKeyUtils.getAdShowTimesKey(this.configKey),
            if (config != null) config.maxDailyShowTime else 0
        )
        LogUtils2.info(TAG,"initPreviewAdConfig ,mTimesLimiter:$timesLimiter");
        // Once today's limit is reached, the page gets an empty slot list, so requestNextAd finds
        // nothing to request.
        if (timesLimiter!!.isLimitReached) {
            previewAdConfig = AdPositionConfig(mutableListOf())
        } else {
            previewAdConfig = AdPositionConfig(positions)
        }
        LogUtils2.info(TAG,"initPreviewAdConfig: $config ,previewAdConfig:$previewAdConfig")
        // 清空缓存
        adJobs.clear()
        wallpaperInfos.clear()
        cachedAdInfo = null
    }

    /**
     * Records where the ad of a slot was first shown and counts one exposure; a second call for
     * the same slot returns without counting again.
     */
    fun exposeAdPosition( adInfo: BaseWallpaperInfo, curPosition: Int ) {
        var posConfig: AdPositionInfo? = this.getAdPosition( adInfo.adPositionForAdSdk )
        if ( posConfig != null && posConfig.hasExposePosAbsolute() ) {
            // 广告已经曝光
            return
        }
        if (posConfig != null) {
            // 记录曝光位置
            posConfig.exposePosAbsolute = curPosition
            // 一旦广告成功曝光，则取消预测
            posConfig.predicatePosAbsolute = -1
            // Both predicted positions are cleared, so countAdsBefore counts this slot once, by
            // its exposure position.
            posConfig.predicatePosAbsoluteLeft = -1
        }
        // The count is raised on the calling thread, so the limit check in a request made
        // straight after this call sees the new count.
        increaseExposeCount()
        // Logs after the count is raised, so it shows the slots after any reset done when the
        // limit was reached.
        LogUtils2.info(TAG,"exposeAdPosition: ,positionInfos:${ getAdPositions() },orig-position:${ adInfo.adPositionForAdSdk }, cur-position=${ curPosition }")
    }

    /**
     * Moves the expected position of a valid slot and of every valid slot with a larger origin by
     * n; e.g. slots at 3, 6 and 9 delayed at 3 by 2 expect 5, 8 and 11.
     */
    fun delayAdPosition(position: Int, n: Int) {
        val positionInfo = getAdPosition(position) ?: return
        // An invalid slot stops the call, so the later slots do not move either.
        if (!positionInfo.isValid()) return

        // 延时当前广告位置
        positionInfo.expectPos = positionInfo.expectPos + n

        // 所有此广告之后的 位置，都顺延 n
        val adPositions = getAdPositions()
        val subPositionInfos: MutableList<AdPositionInfo> = mutableListOf()
        for (info in adPositions) {
            if (info.originPos > position) {
                if (info.isValid()) {
                    subPositionInfos.add(info)
                }
            }
        }
        for (info in subPositionInfos) {
            info.expectPos = info.expectPos + n
        }
        LogUtils2.debug(TAG,"delayAdPosition, delayCount=$n:${ getAdPositions() }", )
    }

    /**
     * Picks the first valid, unexposed slot in list order that is close enough to the user and
     * requests its ad; the manager's currentPosition and the argument are compared in opposite
     * directions for first and later calls.
     */
    fun requestNextAd(
        isFirst: Boolean,
        currentPosition: Int,
        callback: AdCallback?
    ) {
        val timesLimiter = this.timesLimiter
        if(timesLimiter != null){
            // Reaching the limit is only reported here; requestAd refuses the request further
            // down.
            if(timesLimiter.isLimitReached){
                AdStatusReporter.reportFailReason("1")
            }
        }
        // A first request goes on only when the argument is not past the manager's position; later
        // requests need the argument at or past it.
        if (isFirst && this.currentPosition < currentPosition) {
            return
        }
        if (!isFirst && this.currentPosition > currentPosition) {
            return
        }
        // 找到下一个未曝光的有效广告位置
        var nextPositionInfo: AdPositionInfo? = null
        val positionInfos = getAdPositions()
        for (info in positionInfos) {
            // 过滤无效广告位
            if (!info.isValid()) {
                continue
            }
            // 已经曝光的广告过滤
            if (info.hasExposePosAbsolute()) {
                continue
            }
            if (isFirst) {
                // 如果这是第一个广告，那么需要根据当前位置判断，是否需要提前加载广告
                if (info.expectPos - 1 - this.positionGap > (this.currentPosition - currentPosition)) {
                    // 距离还远，暂不请求
                    continue
                }
                // 如果当前位置大于期望展示位置,说明当前广告可能曝光
                if (!((this.currentPosition > currentPosition) && (this.currentPosition - info.expectPos) >= 0)) {
                    continue
                }
            } else {
                // 非首次请求，判断与当前位置的距离
                if (info.expectPos - 1 - this.positionGap > currentPosition - this.currentPosition) {
                    // 距离还远，暂不请求
                    continue
                }
            }
            nextPositionInfo = info
            break
        }
        // 未找到预加载的广告
        if (nextPositionInfo == null) return
        // 该位置已是广告壁纸，不再请求
        val wallpaperInfo : BaseWallpaperInfo? = getAdWallpaperInfo(nextPositionInfo.originPos)
        if (wallpaperInfo != null) {
            if (wallpaperInfo.isAdWallpaper()) {
                AdStatusReporter.reportFailReason("3")
                return
            }
        }
        // When a request for this slot is still pending, requestAd reuses it and this id goes
        // unused; the reply then carries the pending request's id.
        val requestId = IdGenerator.generateId()
        val positionId = nextPositionInfo.positionId
        // A refused request reaches the caller as code 1 with no ad, and notifyAdGot then
        // invalidates the slot.
        if (!requestAd(nextPositionInfo.originPos, positionId, callback, requestId)) {
            // 未发起请求，直接回调
            notifyAdGot(nextPositionInfo.originPos, callback, 1, false, null, requestId )
        }
    }

    /**
     * Drops the whole cached ad, not only the matching entry, when any of its infos has the given
     * adId; null or empty ids do nothing.
     */
    fun deleteCache(adId: String?) {
        if(adId.isNullOrEmpty()){
            return
        }
        try {
            val cachedInfo = this.cachedAdInfo?.infos?.find { info -> info.adId == adId }
            if (cachedInfo != null) {
                LogUtils2.info(TAG,"deleteCache:remove cache info ,cacheAdInfo:${ this.cachedAdInfo }")
                cachedAdInfo = null
            }
        } catch (e: Exception) {
            LogUtils2.error(TAG,"exposeAd :e " + e)
        }
    }

    // 判断某个位置是否在当前展示位置之前
    fun isBeforeCurrent(position: Int): Boolean {
        val posInfo = getAdPosition(position)
        if (posInfo == null) return false
        // Compares the stored exposure position without checking hasExposePosAbsolute, so the
        // result for an unexposed slot depends on whatever value is stored there.
        return posInfo.exposePosAbsolute < this.currentPosition
    }

    /**
     * Turns a pager position into a wallpaper index by subtracting one for each ad page before it;
     * e.g. pos 5, one ad exposed at 2 and an unexposed slot predicted at 4 give 3.
     */
    fun countAdsBefore(pos: Int): Int {
        var posOrigin = pos
        val adPositions = this.getAdPositions()
        for (info in adPositions) {
            if (!info.isValid()) {
                continue
            }
            if (info.exposePosAbsolute >= 0 && info.exposePosAbsolute < pos) {
                posOrigin -= 1
            } else if (!info.hasExposePosAbsolute()) {
                if (info.predicatePosAbsolute >= 0 && info.predicatePosAbsolute < pos) {
                    posOrigin -= 1
                }
                if (info.predicatePosAbsoluteLeft >= 0 && (info.predicatePosAbsoluteLeft < pos)) {
                    posOrigin -= 1
                }
            }
        }
        return posOrigin
    }

    fun getAdPositions(): MutableList<AdPositionInfo> {
        // Without a config this gives a new empty list, so changes made to it are lost.
        return previewAdConfig?.positions ?: mutableListOf()
    }

    fun getAdPosition(position: Int): AdPositionInfo? {
        // Matches on originPos only, and takes the first match if several slots share it.
        return getAdPositions().find { it.originPos == position }
    }

    /**
     * Only configured slots get a wallpaper; the first call makes a placeholder and caches it, so
     * later calls and notifyAdGot fill in the same object.
     */
    fun getOrCreateWallpaperInfo( position: Int ): WallpaperInfo? {
        val info = this.getAdPosition(position)
        if (info == null) return null
        var wallpaperInfo : WallpaperInfo? = null
        // 广告位置已经设置，取出或创建广告位置信息
        wallpaperInfo = this.wallpaperInfos[position]
            // 广告信息还没有设置
        if (wallpaperInfo == null) {
            wallpaperInfo = WallpaperInfo()
                // 设置广告信息二级标识
            wallpaperInfo.keyId = -2
                // 壁纸位置
            wallpaperInfo.position = position
            wallpaperInfo.adPositionForAdSdk = position
            wallpaperInfo.title = "    "
            // 缓存
            wallpaperInfos[position] = wallpaperInfo
        }
        return wallpaperInfo
    }

    /**
     * Unlike getOrCreateWallpaperInfo, never creates an entry, so a slot whose ad never arrived
     * returns null.
     */
    fun getAdWallpaperInfo( position: Int ): WallpaperInfo? {
        val info: AdPositionInfo? = this.getAdPosition(position)
        if (info == null) return null
        return wallpaperInfos[position]
    }

    // The wallpaper-list index of a pager position (ads inserted): the image page opens at it.
    fun getPositionId(position: Int): Int = countAdsBefore(position)

    // Builds the slots of the same page again, so requests start anew for the shortened list.
    fun refreshAds() {
        // Before the first initPreviewAdConfig the key is empty and nothing happens; afterwards
        // the limiter, slots and caches are all rebuilt.
        if (configKey.isNotEmpty()) {
            initPreviewAdConfig(configKey, adRequestPosition)
        }
    }

    // Drops the ad shown at this slot; the later slots move back with it.
    fun removeAd(position: Int) {
        // Removing the cached wallpaper first lets requestNextAd request this slot again instead
        // of reporting reason "3".
        wallpaperInfos.remove(position)
        invalidAdPosition(position)
    }

    fun getIpcBinder() : AdInfoReceiver {
        return ipcBinder
    }

    /**
     * Closes the gap left by a deleted pager page: the manager's position and each valid slot's
     * absolute positions above it move down by one.
     */
    private fun shiftAdPositions( delPosition: Int ) {
        // A negative position, such as a prediction cleared to -1, shifts nothing.
        if (delPosition < 0)
            return

        // E.g. deleting position 3 moves currentPosition 6 to 5 and an exposure at 5 to 4, while
        // values at 3 or below stay.
        if (currentPosition > delPosition) {
            currentPosition--
        }
        for (originPosition in this.getAdPositions()) {
            if (!originPosition.isValid()) {
                continue
            }
            if (originPosition.exposePosAbsolute > delPosition) {
                originPosition.exposePosAbsolute = originPosition.exposePosAbsolute - 1
            }
            if (originPosition.predicatePosAbsoluteLeft > delPosition) {
                originPosition.predicatePosAbsoluteLeft = originPosition.predicatePosAbsoluteLeft - 1
            }
            if (originPosition.predicatePosAbsolute > delPosition) {
                originPosition.predicatePosAbsolute = originPosition.predicatePosAbsolute - 1
            }
        }
    }

    fun invalidAdPosition(position: Int) {
        val adPosition = getAdPosition(position)
        if (adPosition == null) return
        // The shift uses the exposure position read before reset() runs, so the pages after this
        // ad move back by one.
        shiftAdPositions(adPosition.exposePosAbsolute)
        adPosition.reset()
        LogUtils2.debug(TAG,"invalidAdPosition:$adPosition")
        LogUtils2.info(TAG,"invalidAdPosition: ,positionInfos:${this.getAdPositions()}");
    }

    fun destroy() {
        LogUtils2.info(TAG,"destroy");
        // Cancels only the running requests; the scope stays usable, and previewAdConfig stays
        // null until initPreviewAdConfig runs again.
        scope.coroutineContext.cancelChildren()
        adJobs.clear()
        wallpaperInfos.clear()
        previewAdConfig = null
        cachedAdInfo = null
    }

    fun onWallpaperDeleted( delPosition: Int ) {
        // 壁纸被删除：当前位置及大于被删除位置的广告位置都前移1
        this.shiftAdPositions( delPosition )
        LogUtils2.info(TAG,"updateAdPositionAfterWallpaperDeleted: deletePos=$delPosition,positionInfos:${this.getAdPositions()}");
    }

    // 发起广告请求，返回是否已有或新发起了请求
    private fun requestAd(
        originalPos: Int,
        positionId: String?,
        adCallback: AdCallback?,
        requestId: String
    ): Boolean {
        // Without a position id no request can be keyed, so the caller treats this as a refused
        // request.
        if (positionId == null) {
            return false
        }
        if(timesLimiter!=null && timesLimiter!!.isLimitReached){
            LogUtils2.info(TAG,"requestAd is reach max times return.");
            return false
        }
        try {
            var adJob = adJobs.get(positionId + originalPos)
            LogUtils2.debug(TAG,"requestAd:position=$originalPos, adJob=$adJob");
            // 如果已经有广告请求 直接反馈
            if (adJob != null) {
                // A pending job means the reply is still expected, so no duplicate is sent; a job
                // cleared by onAdGot returns false and requestNextAd then reports code 1.
                return adJob.job != null
            } else {
                // 没有广告请求 发起新的广告请求
                if (MagazineSettingsManager.getInstance(AppContextHolder.getInstance()).isReCallOpenAutoPlay()
                    || WallpaperHost.getWallpaper() == null) {
                    LogUtils2.debug(TAG,"requestAd can not request lockscreen ad now");
                    return false
                }
                // launch starts the coroutine on Dispatchers.Default right away, so the request
                // may be sent before this method returns.
                adJob = AdRequest2(
                    positionId,
                    scope.launch {
                        // The setting is checked before the request is stored, and again here
                        // in case it changed before the coroutine ran.
                        if (MagazineSettingsManager.getInstance(AppContextHolder.getInstance()).isReCallOpenAutoPlay()) {
                            LogUtils2.debug(TAG,"ReCallOpenAutoPlay can not request  lockscreen ad ");
                            return@launch
                        }
                        var delegate: MagazineServiceDelegate2? = WallpaperHost.getWallpaper()
                        // 将当前壁纸位置 传递给广告SDK 放在 bundle 中
                        var bundle = Bundle()
                        bundle.putInt("ad_position", originalPos )
                        bundle.putString("ad_config_key", configKey )
                        bundle.putString("ad_request_scene", requestScene )
                        bundle.putString("ad_position_id", positionId )
                        bundle.putString("request_id", requestId )
                        // 将 binder 传递给广告SDK
                        bundle.putBinder("ipc_binder", getIpcBinder())
                        // 请求广告数据（缓存广告）
                        bundle.putBoolean("ad_request_cache", adCallback == null)
                        bundle.putInt("ad_request_position", adRequestPosition)
                        delegate?.requestPreviewAd(bundle)
                    },
                    adCallback,
                    requestId
                )
                // 此处如果为空 callback 则不记录，而是服务进行缓存广告数据
                if (adCallback != null) {
                    adJobs.put(positionId + originalPos, adJob)
                }
                // Also true for cache requests, which are sent but not stored.
                return true
            }
        } catch (e: Exception) {
            LogUtils2.warn(TAG,"requestAd error:$e");
            return false
        }
    }

    /**
     * Turns one reply into a filled ad wallpaper, or invalidates the slot when no ad came, and
     * then tells the caller.
     */
    private fun notifyAdGot(
        position: Int,
        callback: AdCallback?,
        code: Int,
        isCache: Boolean,
        info: AdInfoWrapper?,
        requestId: String
    ) {
        if (info != null) {
            val wallpaperInfo: WallpaperInfo? = getOrCreateWallpaperInfo( position )
            if (wallpaperInfo != null) {
                wallpaperInfo.requestId = requestId
                // Groups are attached before the position fields are set, so each group wallpaper
                // below gets the slot's position too.
                attachAdGroups(info, wallpaperInfo)
                // 一般都是主要广告位置
                wallpaperInfo.position = position
                wallpaperInfo.adPositionForAdSdk = position
                // 设置一下广告分组信息
                wallpaperInfo.groupWallpapers?.run {
                    forEach {
                        (it as WallpaperInfo).adPositionForAdSdk = position
                    }
                }
            }
        }
        if (info == null) {
           // A reply without an ad frees the slot, so its later slots and currentPosition move
           // back if it had been exposed.
           invalidAdPosition(position)
        }
        // 广告回调
        if (callback != null) {
            callback.onAdGot(code, info, requestId, getAdPosition(position))
        }
    }

    private fun attachAdGroups(adInfo: AdInfoWrapper, adWallpaper: WallpaperInfo) {
        val groupWallpapers = AdWallpaperHelper.createFromAdInfos(adInfo, adWallpaper)
        // Group wallpapers are attached only when there is more than one. A single result leaves
        // the group wallpapers as they were.
        if ( groupWallpapers.size > 1 ) {
            adWallpaper.groupWallpapers = groupWallpapers
        }
    }

    /**
     * Raises today's count and, once the limit is reached, resets every slot not yet exposed so
     * none of them is requested again; exposed slots keep their positions for countAdsBefore.
     */
    private fun increaseExposeCount() {
        timesLimiter?.recordUse()
        LogUtils2.info(TAG,"increaseExposeCount: ,mTimesLimiter:$timesLimiter");
        if(timesLimiter?.isLimitReached == true){
            previewAdConfig?.positions?.forEach {
                if(!it.hasExposePosAbsolute()){
                    it.reset()
                }
            }
            LogUtils2.info(TAG,"increaseExposeCount: reach max,previewAdConfig:$previewAdConfig");
        }
    }
}
